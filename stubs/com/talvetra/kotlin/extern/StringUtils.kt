// Replacement for the Kotlin extension library (com.talvetra.kotlin.extern): string checks.
package com.talvetra.kotlin.extern

object StringUtils {
    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    /** Runs the block with the text when it is not null. */
    @JvmStatic
    fun ifNotNull(text: String?, block: (String) -> Unit) {
        if (text != null) {
            block(text)
        }
    }
}

/** The text as a number, or the default when it is null or no number. */
fun String?.toLongSafe(default: Long = 0L): Long = this?.trim()?.toLongOrNull() ?: default
