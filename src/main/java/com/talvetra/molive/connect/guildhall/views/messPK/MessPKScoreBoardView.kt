/*
 * Hosts a horizontally scrolling score strip for mess PK users inside an inflated layout, feeding
 * each new user list to one MessPKAdapter.
 */
package com.talvetra.molive.connect.guildhall.views.messPK

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvetra.molive.impb.bean.DownProtos.HallPKUser
import com.talvetra.molive.sdk.R

class MessPKScoreBoardView : FrameLayout {

    private var recyclerView: RecyclerView? = null
    private var adapter: MessPKAdapter?

    constructor(context: Context) : super(context) {
        val view = inflate(context, R.layout.hani_view_guild_hall_mess_pk_score_view, this)
        // Clipping is turned off so seat content can draw past this view's bounds.
        clipChildren = false
        clipToPadding = false
        // The adapter is created before initRecyclerView so the RecyclerView receives a non-null
        // adapter.
        adapter = MessPKAdapter()
        initRecyclerView(view)
    }

    private fun initRecyclerView(view: View) {
        recyclerView = view.findViewById(R.id.rv_pk_info_list)
        recyclerView?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView?.adapter = adapter
    }

    fun setMessPKScore(userBarsList: List<HallPKUser>) {
        adapter?.setData(userBarsList)
    }
}
