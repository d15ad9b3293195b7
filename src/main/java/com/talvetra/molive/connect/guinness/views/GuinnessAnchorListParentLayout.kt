/*
 * Implements a collapsible anchor panel: a card header sits above a RecyclerView of anchors, and
 * tapping the card opens or closes the list by animating its height. initViews must run first,
 * because it sets the list and card that every other method reaches through nullable fields.
 * Whole-list replacements and per-row thumb refreshes go through two lazily created DataThrottler
 * instances built with 1000L, and only their pushData callbacks touch the adapter. Link-state and
 * invite changes skip the throttlers and notify rows directly. onDetach clears the view and
 * adapter references, after which the adapter-guarded updates return without effect.
 */
package com.talvetra.molive.connect.guinness.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.molive.api.beans.GuinnessCompereAnchorEntity.AnchorInfo
import com.talvetra.molive.api.beans.GuinnessCompereAnchorEntity.DataEntity
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity
import com.talvetra.molive.foundation.log.Logger
import com.talvetra.molive.foundation.throttle.DataThrottler
import com.talvetra.molive.foundation.util.ScreenUtils
import com.talvetra.molive.gui.activities.live.component.guinness.IGuinnessView
import com.talvetra.molive.sdk.R

class GuinnessAnchorListParentLayout : BaseGuinnessWindowView, IGuinnessView {

    private var recyclerView: RecyclerView? = null
    private var anchorAdapter: GuinnessAnchorListAdapter? = null
    private var cardLayout: GuinnessAnchorCardLayout? = null
    private var toggleListener: ToggleListener? = null
    private var expandListener: OnExpandListener? = null
    /**
     * Created on the first updateAnchorRV call and reused afterwards. Its pushData replaces the
     * adapter's whole DataEntity.
     */
    private var updateHandler: DataThrottler<DataEntity>? = null
    /**
     * Carries adapter positions rather than data. Thumb values are written into the model at once,
     * and only the row refresh passes through here.
     */
    private var itemChangeHandler: DataThrottler<Int>? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setToggleListener(l: ToggleListener) {
        toggleListener = l
    }

    fun getOnExpandListener(): OnExpandListener? = expandListener

    fun setOnExpandListener(l: OnExpandListener?) {
        expandListener = l
    }

    fun getMGuinnessAnchorCardLayout(): GuinnessAnchorCardLayout? = cardLayout

    fun setMGuinnessAnchorCardLayout(layout: GuinnessAnchorCardLayout?) {
        cardLayout = layout
    }

    override fun getWindowType(): Int = 72

    override fun initAnchorCard(anchorInfo: AnchorInfo?) {
        setVisibility(View.VISIBLE)
        cardLayout?.setAnchor(anchorInfo)
    }

    /**
     * Returns early before initViews or after onDetach. Each call builds a fresh adapter, so
     * earlier per-row changes survive only if they are in the given dataEntity.
     */
    override fun initAnchorRV(isOwner: Boolean, dataEntity: DataEntity?, listener: GuinnessAnchorListAdapter.OnAnchorClickListener?) {
        if (recyclerView == null) return
        anchorAdapter = GuinnessAnchorListAdapter(isOwner, dataEntity, listener)
        recyclerView?.setAdapter(anchorAdapter)
    }

    override fun initViews() {
        val root = inflate(context, R.layout.hani_live_guiness_anchor_parent, this)
        val layoutManager = LinearLayoutManager(context)
        recyclerView = root.findViewById(R.id.rv_anchor)
        val animator = recyclerView?.itemAnimator
        (animator as SimpleItemAnimator).supportsChangeAnimations = false
        recyclerView?.layoutManager = layoutManager
        cardLayout = root.findViewById(R.id.guinness_card)
        cardLayout?.setOnClickListener { view ->
            MomoAutoTrackerHelper.trackViewOnClick(view)
            // Visibility is read before toggleRVVisible flips it, so the listener gets true when a
            // hidden list is about to open.
            toggleListener?.onToggleChanged(recyclerView?.visibility == View.GONE)
            toggleRVVisible()
        }
    }

    override fun onAttach() {
        // no-op
    }

    override fun onDetach() {
        // The throttlers are kept, but with anchorAdapter null their later callbacks find no
        // adapter to update.
        recyclerView = null
        anchorAdapter = null
        cardLayout = null
    }

    override fun updateConferenceData(visible: Boolean, data: ConferenceItemEntity?) {
        // No-op
    }

    fun isRecyclerViewVisible(): Boolean {
        return recyclerView?.visibility == View.VISIBLE
    }

    override fun toggleRVVisible() {
        // The open height is the parent height minus the card height. For example, a 400 px parent
        // and the 40 dp fallback at density 3 (120 px) give a 280 px list. The fallback applies
        // when the card is missing or its height is a negative size constant.
        val parentHeight = layoutParams.height
        val cardHeight = cardLayout?.layoutParams?.height?.takeIf { it >= 0 } ?: ScreenUtils.dpToPx(40f)
        Logger.d("Guinness", "parentHeight : $parentHeight --- cardHeight : $cardHeight")

        Logger.d("Guinness", "mRvAnchor : " + if (recyclerView?.visibility == View.VISIBLE) "View.VISIBLE" else "View.GONE")
        if (recyclerView?.visibility == View.VISIBLE) {
            // 收回
            recyclerView?.let { rv -> animateHeight(rv, 260, 0) }
            // Resets scrolling so the next open starts at the first anchor.
            recyclerView?.layoutManager?.scrollToPosition(0)
            expandListener?.onExpandChanged(false)
            cardLayout?.setArrowUp(false)
        } else {
            // 展开
            recyclerView?.bringToFront()
            // Must be visible before the animation starts from its current height, which is 0
            // after a collapse.
            recyclerView?.visibility = View.VISIBLE
            recyclerView?.let { rv -> animateHeight(rv, 260, parentHeight - cardHeight) }
            expandListener?.onExpandChanged(true)
            cardLayout?.setArrowUp(true)
        }
    }

    override fun updateAnchorRVItem(star: AnchorInfo?) {
        if (star == null || anchorAdapter == null) return
        anchorAdapter?.data?.let { dataEntity ->
            if (dataEntity.getCompere()?.momoid.equals(star.momoid)) {
                dataEntity.setCompere(star)
                updateAnchorRV(dataEntity)
            } else {
                dataEntity.star_list?.forEachIndexed { index, anchorInfo ->
                    if (anchorInfo.momoid == star.momoid) {
                        dataEntity.star_list?.set(index, star)
                    }
                }
                updateAnchorRV(dataEntity)
            }
        }
    }

    override fun updateAnchorRV(data: DataEntity?) {
        if (anchorAdapter == null) return
        if (updateHandler == null) {
            updateHandler = object : DataThrottler<DataEntity>(1000L) {
                override fun pushData(data: DataEntity?) {
                    anchorAdapter?.data = data
                }
            }
        }
        // The data reaches the adapter only when the throttler calls pushData, not during this
        // call.
        updateHandler?.addData(data)
    }

    /**
     * 锚点卡片显示
     */
    fun showAnchorCard(dataDTO: ConferenceItemEntity?) {
        dataDTO ?: return
        setVisibility(View.VISIBLE)
        // Looks the anchor up by momoid in the current adapter list. With no match the panel still
        // becomes visible, but the card keeps its previous anchor.
        var anchorInfo = anchorAdapter?.anchors?.firstOrNull { it.momoid == dataDTO.momoid }
        anchorInfo?.let { initAnchorCard(it) }
    }

    fun updateLinkedAnchors(linked: Set<String>?) {
        if (linked == null) {
            return
        }

        val adapter = anchorAdapter ?: return
        val anchors = adapter.anchors ?: return

        anchors.forEachIndexed { index, info ->
            if (info != null) {
                val shouldLinked = linked.contains(info.momoid)
                // Only rows whose linked flag actually differs are changed and notified, so
                // repeated identical sets cause no rebinds.
                if (shouldLinked != info.isLinked) {
                    info.setLinked(shouldLinked)
                    anchorAdapter?.notifyItemChanged(index)
                }
            }
        }
    }

    fun updateThumbIfShown(momoid: String?, thumb: Long?) {
        // While the list is hidden the count is not stored at all, so the rows keep their old
        // values until new data arrives.
        if (!isRecyclerViewVisible()) {
            return
        }

        // Empty ids and missing or negative counts are ignored.
        if (TextUtils.isEmpty(momoid) || thumb == null || thumb < 0) {
            return
        }

        anchorAdapter?.data ?: return

        updateAnchorThumb(momoid, thumb)
    }

    private fun updateAnchorThumb(momoid: String?, thumb: Long?) {
        if (momoid == null || thumb == null) {
            return;
        }

        if (itemChangeHandler == null) {
            itemChangeHandler = object : DataThrottler<Int>(1000L) {
                override fun pushData(data: Int?) {
                    // Visibility is checked again at delivery time, because the list may have
                    // closed since the index was queued.
                    if (!isRecyclerViewVisible()) {
                        return
                    }

                    data?.let { anchorAdapter?.notifyItemChanged(it) }
                }
            }
        }

        anchorAdapter?.anchors?.forEachIndexed { index, info ->
            if (momoid == info.momoid) {
                // Both the raw count and its formatted text are updated in place, ahead of the
                // throttled redraw.
                info.thumb = thumb
                info.thumb_str = ScreenUtils.formatNumber(thumb)
                itemChangeHandler?.addData(index)
            }
        }
    }

    fun updateCardThumb(momoid: String?, thumb: Long?) {
        if (!TextUtils.isEmpty(momoid) && thumb != null && thumb >= 0) {
            // Unlike the list update, this runs whether or not the list is open.
            cardLayout?.updateStarLight(momoid, thumb)
        }
    }

    fun updateAnchorLinkState(momoid: String?, isInLinkmic: Boolean?, isLinked: Boolean?) {
        if (!TextUtils.isEmpty(momoid) && isInLinkmic != null && isLinked != null) {
            anchorAdapter?.anchors?.forEachIndexed { index, info ->
                if (momoid == info.momoid) {
                    // The invited flag comes from isInLinkmic. Each matching row is redrawn
                    // immediately without throttling.
                    info.setInvited(isInLinkmic)
                    info.setLinked(isLinked)
                    anchorAdapter?.notifyItemChanged(index)
                }
            }
        }
    }

    interface OnExpandListener {
        fun onExpandChanged(show: Boolean)
    }

    interface ToggleListener {
        fun onToggleChanged(isToggleOpen: Boolean)
    }
}
