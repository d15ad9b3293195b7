/*
 * Classifies launch intents by their "src" extra: isFlashChatSource accepts only the create and
 * quit source strings, and isSinkSource is a separate substring test on a non-null source.
 */
package com.talvetra.molive.connect.flashchat

import android.content.Intent
import android.text.TextUtils
import com.talvetra.molive.livesdk.template.base.ITemplate

object FlashChatIntentChecker {
    private var role: ITemplate.Role = ITemplate.Role.Slaver

    fun isFlashChatSource(intent: Intent?): Boolean {
        // A null intent, or a null or empty extra, returns false before any comparison runs.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("src"))) {
            val src = intent.getStringExtra("src")
            return isCreateSource(src) || isQuitSource(src)
        } else {
            return false
        }
    }

    fun isCreateSource(src: String?): Boolean {
        return TextUtils.equals(src, "flash_chat_star_create")
    }

    fun isQuitSource(src: String?): Boolean {
        return TextUtils.equals(src, "falsh_chat_star_quit_normal")
    }

    fun isSinkSource(src: String): Boolean {
        return src.contains("sinkid164")
    }
}
