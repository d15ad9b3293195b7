/*
 * Binds a list of mess PK users to seat rows, replacing the whole list on setData and allowing
 * partial refreshes that carry only a new avatar and score.
 */
package com.talvetra.molive.connect.guildhall.views.messPK

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talvetra.molive.impb.bean.DownProtos.HallPKUser
import com.talvetra.molive.sdk.R

class MessPKAdapter : RecyclerView.Adapter<PkSeatViewHolder>() {

    companion object {
        const val PARAM_AVATAR = "avatar"
        const val PARAM_SCORE = "score"
    }

    private var hallPKUsers: List<HallPKUser> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PkSeatViewHolder {
        val view = LayoutInflater
                .from(parent.context)
                .inflate(R.layout.hani_view_window_guild_hall_mess_pk_seat_item, parent, false)
        return PkSeatViewHolder(view)
    }

    override fun onBindViewHolder(holder: PkSeatViewHolder, position: Int) {
        holder.bind(hallPKUsers[position], position)
    }

    override fun onBindViewHolder(holder: PkSeatViewHolder, position: Int, payloads: MutableList<Any>) {
        super.onBindViewHolder(holder, position, payloads)

        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only the first payload is read and it must be a Bundle; an empty avatar keeps the
            // current image, while a missing score reads as 0 from getLong and is shown as such.
            val bundle: Bundle = payloads[0] as Bundle;
            val avatar = bundle.getString(PARAM_AVATAR);
            if (!TextUtils.isEmpty(avatar)) {
                holder.setAvatar(avatar)
            }
            holder.setScore(bundle.getLong(PARAM_SCORE))
        }
    }

    fun setData(hallPKUsers: List<HallPKUser>) {
        // The list is kept by reference and every row is rebound; a later change to the caller's
        // list shows only after another notify.
        this.hallPKUsers = hallPKUsers
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return hallPKUsers.size
    }

}
