/*
 * Shows a full-screen, transparent bottom list dialog whose rows come from a PopItemAdapter and
 * whose clicks go to a FlashChatDataListener. Setters store options in fields that onCreateView
 * reads once, through configureWindow and initViews, so they only take effect when called before
 * the view is created. The dialog closes from the cancel text, or from a tap on the root view when
 * cancel-on-touch-outside is on; the back key is consumed. Lifecycle callbacks are forwarded to
 * the auto-tracker helper.
 */
package com.talvetra.molive.connect.flashchat.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper
import com.talvetra.autotracker.android.sdk.autotrack.aop.MATFragmentTrackHelper
import com.talvetra.molive.sdk.R

class CommonBottomPopDialog : DialogFragment(),
    DialogInterface.OnDismissListener, DialogInterface.OnKeyListener {

    private lateinit var contentView: RecyclerView
    private lateinit var cancelTv: TextView
    private val adapter: PopItemAdapter = PopItemAdapter()
    private var canceledOnTouchOutside = false
    private var cancelVisibility = View.VISIBLE

    fun setCancelVisibility(visibility: Int) {
        cancelVisibility = visibility
    }

    fun setListener(listener: FlashChatDataListener?) {
        adapter.setListener(listener)
    }

    /**
     * Items are copied into the adapter with no change notification, so setting them after the
     * list is shown does not redraw it; null keeps the current items.
     */
    fun setItems(items: List<BottomPopData>?) {
        items?.let {
            adapter.setItems(items)
        }
    }

    fun setCanceledOnTouchOutside(canceledOnTouchOutside: Boolean) {
        this.canceledOnTouchOutside = canceledOnTouchOutside
    }

    /**
     * False when no dialog has been created yet.
     */
    fun isDialogShowing(): Boolean = dialog?.isShowing ?: false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Runs before inflation. Every call inside is null-safe, so window setup is skipped when
        // the fragment has no dialog.
        configureWindow()

        val view = inflater.inflate(
            R.layout.hani_common_bottom_pop_dialog_layout,
            container, false
        )

        initViews(view)

        return view
    }

    private fun configureWindow() {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setBackgroundDrawable(
            ContextCompat.getDrawable(
                requireContext(), R.color.transparent
            )
        )
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT
        )
        dialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog?.window?.decorView?.setPadding(0, 0, 0, 0)
        // Lets the layout extend under the status bar while keeping a stable layout size.
        dialog?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        val windowAttributes = dialog?.window?.attributes
        windowAttributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        windowAttributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        // The dim flag is set but with a zero dim amount, so the area behind the dialog is not
        // darkened.
        windowAttributes?.dimAmount = 0.0f
        if (windowAttributes != null) {
            windowAttributes.flags = windowAttributes.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        }
        windowAttributes?.windowAnimations = R.style.Video_Match_Dialog_Anim
        dialog?.window?.attributes = windowAttributes
        dialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
        dialog?.setOnKeyListener(this)
        dialog?.setOnDismissListener(this)
    }

    private fun initViews(view: View) {
        // The window fills the screen, so a tap around the list lands on this root view, which
        // dismisses only when cancel-on-touch-outside is on.
        view.setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            if (canceledOnTouchOutside) dismissAllowingStateLoss()
        }
        cancelTv = view.findViewById<TextView>(R.id.dialog_cancel_tv)!!
        cancelTv.visibility = cancelVisibility
        cancelTv.setOnClickListener {
            MomoAutoTrackerHelper.trackViewOnClick(it)
            // dismissAllowingStateLoss avoids an exception when the host's state has already been
            // saved.
            dismissAllowingStateLoss()
        }
        contentView = view.findViewById<RecyclerView>(R.id.dialog_content_view)!!
        contentView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        contentView.adapter = adapter
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    // 拦截返回键的抬起事件。
    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true for the back key's up event consumes it before the dialog handles it, so
        // back does not close the dialog; the down event is passed on.
        return (keyCode == KeyEvent.KEYCODE_BACK) && (event?.action == KeyEvent.ACTION_UP)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        MATFragmentTrackHelper.onFragmentViewCreated(this, view, bundle)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        MATFragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    override fun onResume() {
        super.onResume()
        MATFragmentTrackHelper.trackFragmentResume(this)
    }

    override fun onPause() {
        super.onPause()
        MATFragmentTrackHelper.trackFragmentPause(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        MATFragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
