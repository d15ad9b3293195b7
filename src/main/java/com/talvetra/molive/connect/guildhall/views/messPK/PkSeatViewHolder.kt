/*
 * Fills one PK seat row with avatar, rank badge, star icon and formatted score; bind sets all
 * fields, while setAvatar and setScore serve partial updates.
 */
package com.talvetra.molive.connect.guildhall.views.messPK

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.foundation.util.UriUtils
import com.talvetra.molive.gui.common.view.MoliveImageView
import com.talvetra.molive.impb.bean.DownProtos.HallPKUser
import com.talvetra.molive.sdk.R

class PkSeatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val avatar: MoliveImageView = itemView.findViewById(R.id.pk_item_iv_avatar);
    private val thumbIcon: MoliveImageView = itemView.findViewById(R.id.pk_item_iv_thumb_icon);
    private val rank: MoliveImageView = itemView.findViewById(R.id.pk_item_rank);
    private val scoreView: TextView = itemView.findViewById(R.id.pk_item_tv_score);

    init {
        // The star icon is the same for every row, so it is set once per holder rather than on
        // each bind.
        thumbIcon.setImageURI(UriUtils.parse("https://cdn.example/s1/u/gigficggc/icon_star.png"))
    }

    fun setScore(score: Long) {
        scoreView.text = ScreenUtils.formatNumber(score)
    }

    fun bind(user: HallPKUser?, position: Int) {
        // A null user leaves the row untouched, so a recycled holder keeps the previous user's
        // content.
        user?.let {
            setAvatar(user.avatar)
            val rankView = rank;
            // Rank is one-based: position 0 loads the icon numbered 1, position 2 the one numbered
            // 3.
            rankView.setImageURI(UriUtils.parse("https://cdn.example/s1/u/gigficggc/icon_${position + 1}.png"))
            setScore(user.score.toLong())
        }
    }

    fun setAvatar(avatarUrl: String?) {
        val iconUrl = ScreenUtils.getImageUrl(avatarUrl);
        avatar.setImageURI(UriUtils.parse(iconUrl))
    }
}
