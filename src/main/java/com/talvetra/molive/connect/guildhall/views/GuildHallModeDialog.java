/*
 * Bottom popup that lets the user pick a window mode for a hall. On construction it loads the mode
 * groups for the hall. It builds a tab for each of the first three groups and, for every group, a
 * title and an item list wrapped in a GuildHallModeView. Tabs choose the parent mode, items choose
 * the child mode, and two switches set the mask and auto-fit flags; when auto-fit is on, the item
 * lists are hidden. The chosen values live in package-visible fields, which
 * ChooseWindowClickListener and ChooseWindowCallback read when the done button is tapped.
 */
package com.talvetra.molive.connect.guildhall.views;

import android.app.Activity;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.api.GuildHallWindowModeListRequest;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.GuildHallModeGroupBean;
import com.talvetra.molive.api.beans.GuildHallModeGroupDataBean;
import com.talvetra.molive.connect.guildhall.GuildHallModeView;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.foundation.util.UriUtils;
import com.talvetra.molive.foundation.util.ToastUtils;
import com.talvetra.molive.gui.common.view.MoliveImageView;
import com.talvetra.molive.gui.common.view.MoliveRecyclerView;
import com.talvetra.molive.gui.common.view.ShSwitchView;
import com.talvetra.molive.gui.common.view.popupwindow.BasePopupWindow;
import com.talvetra.molive.sdk.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GuildHallModeDialog extends BasePopupWindow {
    /**
     * Positions in the server's mode list that the three fixed tabs stand for; groups at any other
     * index get a title and a list but no tab.
     */
    private static int normalIndex = 0;
    private static int directorIndex = 1;
    private static int performanceIndex = 2;
    /**
     * Hall whose modes are loaded; it is also sent, together with sourceId, when the choice is
     * saved.
     */
    String hallId;
    int sourceId;
    /**
     * Mask and auto-fit flags, 1 for on and 0 for off, filled from the server in bindModeGroup and
     * then changed by the two switches; autoFit keeps its default of 1 if no usable response
     * arrives.
     */
    int maskMode;
    int autoFit = 1;

    /**
     * Null until the mode-list request succeeds with data, and every click handler checks it
     * first; the tab clicks edit its selectParentMode in place.
     */
    @Nullable
    GuildHallModeGroupBean modeGroup;

    /**
     * Parallel arrays with one entry per server group, so index i in each matches index i of the
     * window mode list; they stay null until bindModeGroup runs.
     */
    TextView[] titleViews;
    MoliveRecyclerView[] modeListViews;
    private NestedScrollView scrollView;
    private RelativeLayout contentLayout;
    private View rootView;
    private View backView;
    private View doneView;
    private TextView titleView;
    private MoliveImageView userIconView;
    private TextView fightHistoryView;
    private LinearLayout modesContainer;
    private LinearLayout maskContainer;
    private LinearLayout autoFitContainer;
    private ShSwitchView maskSwitch;
    private ShSwitchView autoFitSwitch;

    private LinearLayout normalModeLayout;
    private MoliveImageView normalModeIcon;
    private TextView normalModeText;
    /**
     * Unselected and selected tab icons, here and for the other two tabs, parsed from the server
     * in bindModeGroup and swapped in by highlightMode and unhighlightMode.
     */
    private Uri normalIcon;
    private Uri normalSelectedIcon;

    private LinearLayout directorModeLayout;
    private MoliveImageView directorModeIcon;
    private TextView directorModeText;
    private Uri directorIcon;
    private Uri directorSelectedIcon;

    private LinearLayout performanceModeLayout;
    private MoliveImageView performanceModeIcon;
    private TextView performanceModeText;
    private Uri performanceIcon;
    private Uri performanceSelectedIcon;
    private ModeSelectListener modeSelectListener;
    /**
     * 当前选中了哪种模式
     */
    int selectedMode = -1;
    /**
     * Kept so dismiss can cancel it.
     */
    GuildHallWindowModeListRequest modeListRequest;
    /**
     * One GuildHallModeView per server group, in list order; item clicks walk this list to keep a
     * single selection across all groups.
     */
    private List<GuildHallModeView> windowGroups = new ArrayList<>();

    /**
     * Marks as selected every item, in every group, whose mode equals the given mode, clears the
     * rest, and then lets each group view update for that mode. For example, with modes 3 and 4 in
     * one group and 5 in another, a mode of 4 marks only that one item.
     */
    private void applySelectedMode(int mode) {
        for (GuildHallModeView modeView : windowGroups) {
            for (GuildHallModeGroupBean.WindowModeListDTO.WindowNumberListDTO item : modeView.getItems()) {
                item.setSelected(item.getMode() == mode);
            }
            modeView.updateSelection(mode);
        }
    }

    /**
     * Builds the mode UI from the server response. The guard leaves the popup unbuilt when the
     * list is empty or either auto-fit flag is missing, because both flags are unboxed below.
     */
    private void bindModeGroup(@Nullable GuildHallModeGroupBean group) {
        if (group == null || group.getWindowModeList() == null || group.getWindowModeList().size() <= 0 || group.getAutoFit() == null || group.getCanAutoFit() == null) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) maskContainer.getLayoutParams();
        // When masking is not offered, the mask row is collapsed to zero height rather than
        // hidden.
        if (group.getCanMaskMode() == 1) {
            params.height = ScreenUtils.dpToPx(50f);
        } else {
            params.height = ScreenUtils.dpToPx(0f);
        }
        maskContainer.setLayoutParams(params);
        // Without auto-fit, the auto-fit row is removed and the content margins are reset to fit
        // the layout without it.
        if (group.getCanAutoFit() == 0) {
            autoFitContainer.setVisibility(View.GONE);
            adjustLayoutMargins();
        }
        List<GuildHallModeGroupBean.WindowModeListDTO> groups = group.getWindowModeList();
        int count = group.getWindowModeList().size();
        // The switches and fields take the server's current values, so a submit with no changes
        // sends them back as received.
        autoFitSwitch.setOn(group.getAutoFit() == 1);
        maskSwitch.setOn(group.getMaskMode() == 1);
        maskMode = group.getMaskMode();
        autoFit = group.getAutoFit();
        // The arrays are sized to the group count, and the loop below fills every index.
        titleViews = new TextView[count];
        modeListViews = new MoliveRecyclerView[count];
        for (int i = 0; i < count; i++) {
            // Only indices 0 to 2 have a tab; each tab's icons and title come from the group entry
            // at the same index, and the tab is made visible only when that entry exists.
            if (i == normalIndex) {
                normalSelectedIcon = UriUtils.parse(groups.get(normalIndex).getSelectIcon());
                normalIcon = UriUtils.parse(groups.get(normalIndex).getIcon());
                normalModeText.setText(groups.get(normalIndex).getTitle());
                normalModeLayout.setVisibility(View.VISIBLE);
            }
            if (i == directorIndex) {
                directorSelectedIcon = UriUtils.parse(groups.get(directorIndex).getSelectIcon());
                directorIcon = UriUtils.parse(groups.get(directorIndex).getIcon());
                directorModeText.setText(groups.get(directorIndex).getTitle());
                directorModeLayout.setVisibility(View.VISIBLE);
            }
            if (i == performanceIndex) {
                performanceSelectedIcon = UriUtils.parse(groups.get(performanceIndex).getSelectIcon());
                performanceIcon = UriUtils.parse(groups.get(performanceIndex).getIcon());
                performanceModeText.setText(groups.get(performanceIndex).getTitle());
                performanceModeLayout.setVisibility(View.VISIBLE);
            }
            // Each group adds its title and then its list to modesContainer, so the container
            // holds them in pairs, in list order.
            titleViews[i] = createTitleView(groups.get(i).getTitle());
            modesContainer.addView(titleViews[i]);
            modeListViews[i] = createModeList();
            modesContainer.addView(modeListViews[i]);
            GuildHallModeView modeView = new GuildHallModeView(getContext(), modeListViews[i], i);
            modeView.setItems(groups.get(i).getWindowNumberList());
            // A tap selects one mode across all groups. The group matching the callback's third
            // argument shows the tapped mode, every other group is cleared with -1, and every
            // item's flag is set by comparing its mode. selectedMode then holds the tapped mode
            // for the done button.
            modeView.setOnItemClickListener((item, idx, g) -> {
                if (item == null || item.getMode() == null) return;
                int mode = item.getMode();
                for (GuildHallModeView grp : windowGroups) {
                    if (g == grp.selectedMode) {
                        grp.updateSelection(mode);
                    } else {
                        grp.updateSelection(-1);
                    }
                    for (GuildHallModeGroupBean.WindowModeListDTO.WindowNumberListDTO c : grp.getItems()) {
                        c.setSelected(c.getMode() == mode);
                    }
                }
                selectedMode = mode;
            });
            windowGroups.add(modeView);
        }
        // refreshModes needs the arrays built above, so it runs only after the loop; the server's
        // selected mode is then applied to the new item lists.
        refreshModes();
        selectedMode = group.getSelectMode();
        applySelectedMode(selectedMode);
    }

    /**
     * Gives the tab at this list index the selected background, the selected icon and the accent
     * text color; indices other than 0, 1 and 2 are ignored.
     */
    private void highlightMode(int index) {
        if (index == normalIndex) {
            normalModeLayout.setBackgroundResource(R.drawable.bg_guild_hall_choose_mode_seleceted);
            normalModeIcon.setImageURI(normalSelectedIcon);
            normalModeText.setTextColor(UriUtils.parseColor("#fff31c79"));
        } else if (index == directorIndex) {
            directorModeLayout.setBackgroundResource(R.drawable.bg_guild_hall_choose_mode_seleceted);
            directorModeIcon.setImageURI(directorSelectedIcon);
            directorModeText.setTextColor(UriUtils.parseColor("#fff31c79"));
        } else if (index == performanceIndex) {
            performanceModeLayout.setBackgroundResource(R.drawable.bg_guild_hall_choose_mode_seleceted);
            performanceModeIcon.setImageURI(performanceSelectedIcon);
            performanceModeText.setTextColor(UriUtils.parseColor("#fff31c79"));
        }
    }

    /**
     * Reverse of highlightMode: restores the unselected background, icon and text color for the
     * tab at this index.
     */
    private void unhighlightMode(int index) {
        if (index == normalIndex) {
            normalModeLayout.setBackgroundResource(R.drawable.bg_guild_hall_choose_mode_unselect);
            normalModeIcon.setImageURI(normalIcon);
            normalModeText.setTextColor(UriUtils.parseColor("#bfffffff"));
        } else if (index == directorIndex) {
            directorModeLayout.setBackgroundResource(R.drawable.bg_guild_hall_choose_mode_unselect);
            directorModeIcon.setImageURI(directorIcon);
            directorModeText.setTextColor(UriUtils.parseColor("#bfffffff"));
        } else if (index == performanceIndex) {
            performanceModeLayout.setBackgroundResource(R.drawable.bg_guild_hall_choose_mode_unselect);
            performanceModeIcon.setImageURI(performanceIcon);
            performanceModeText.setTextColor(UriUtils.parseColor("#bfffffff"));
        }
    }

    /**
     * Looks up the views in the inflated layout, clears any old group views and starts loading the
     * mode list for hallId; the response fills the popup through bindModeGroup, so hallId must be
     * set before this runs.
     */
    private void bindViews() {
        backView = findViewById(R.id.back_iv);
        doneView = findViewById(R.id.tv_done);
        titleView = (TextView) findViewById(R.id.title_img);
        userIconView = (MoliveImageView) findViewById(R.id.iv_user_icon);
        fightHistoryView = (TextView) findViewById(R.id.tv_user_fight_history);
        modesContainer = (LinearLayout) findViewById(R.id.ll_modes);
        maskContainer = (LinearLayout) findViewById(R.id.ll_mask);
        maskSwitch = (ShSwitchView) findViewById(R.id.switch_mask);
        autoFitSwitch = (ShSwitchView) findViewById(R.id.switch_choose_window);
        normalModeLayout = (LinearLayout) findViewById(R.id.mode_normal);
        directorModeLayout = (LinearLayout) findViewById(R.id.mode_director);
        normalModeText = (TextView) findViewById(R.id.tv_mode_normal);
        performanceModeLayout = (LinearLayout) findViewById(R.id.mode_performance);
        performanceModeText = (TextView) findViewById(R.id.tv_mode_performance);
        performanceModeIcon = (MoliveImageView) findViewById(R.id.iv_mode_performance);
        directorModeText = (TextView) findViewById(R.id.tv_mode_director);
        normalModeIcon = (MoliveImageView) findViewById(R.id.iv_mode_normal);
        directorModeIcon = (MoliveImageView) findViewById(R.id.iv_mode_director);
        autoFitContainer = (LinearLayout) findViewById(R.id.ll_autofit);
        contentLayout = (RelativeLayout) findViewById(R.id.ll_layout);
        scrollView = (NestedScrollView) findViewById(R.id.nested_scrollView);
        modesContainer.removeAllViews();
        windowGroups = new ArrayList<>();
        modeListRequest = new GuildHallWindowModeListRequest(hallId);
        // An empty response shows a toast and leaves the popup without groups; the done button
        // then does nothing, because modeGroup stays null.
        modeListRequest.post(new ResponseCallback<GuildHallModeGroupDataBean>() {
            @Override
            public void onSuccess(GuildHallModeGroupDataBean bean) {
                super.onSuccess(bean);
                if (bean != null && bean.getData() != null) {
                    modeGroup = bean.getData();
                    bindModeGroup(modeGroup);
                } else {
                    ToastUtils.show("获取模式列表失败");
                }
            }
        });
    }

    /**
     * Syncs the tabs and item lists with modeGroup's selected parent mode and with the autoFit
     * flag. It returns early until bindModeGroup has built the arrays, so a switch change made
     * before the response is not shown.
     */
    private void refreshModes() {
        if (titleViews == null || modeListViews == null || (titleViews.length <= 0 && modeListViews.length <= 0)) {
            return;
        }
        if (modeGroup == null || modeGroup.getWindowModeList() == null) {
            return;
        }
        for (int i = 0; i < modeGroup.getWindowModeList().size(); i++) {
            // A tab is highlighted when its group's parent mode equals the selected parent mode;
            // Objects.equals also counts two nulls as a match.
            if (Objects.equals(modeGroup.getSelectParentMode(), modeGroup.getWindowModeList().get(i).getParentMode())) {
                highlightMode(i);
            } else {
                unhighlightMode(i);
            }
        }
        // With auto-fit on, the whole item area is hidden; otherwise only the groups of the chosen
        // parent mode are shown.
        if (autoFit == 1) {
            modesContainer.setVisibility(View.GONE);
        } else {
            showSelectedModeViews();
        }
    }

    /**
     * Shows the modes container and, for each group, shows its title and list only when the
     * group's parent mode is the selected one. For example, with parent modes 1, 1 and 2 and a
     * selected parent mode of 1, the first two groups are shown and the third is hidden.
     */
    private void showSelectedModeViews() {
        modesContainer.setVisibility(View.VISIBLE);
        if (modeGroup == null || modeGroup.getWindowModeList() == null) {
            return;
        }
        try {
            for (int i = 0; i < titleViews.length; i++) {
                if (modeGroup != null && Objects.equals(modeGroup.getWindowModeList().get(i).getParentMode(), modeGroup.getSelectParentMode())) {
                    titleViews[i].setVisibility(View.VISIBLE);
                    modeListViews[i].setVisibility(View.VISIBLE);
                } else {
                    titleViews[i].setVisibility(View.GONE);
                    modeListViews[i].setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Attaches the handlers; it must run after bindViews has set the view fields. The switches
     * only change fields, and nothing is sent until the done button is tapped.
     */
    private void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MomoAutoTrackerHelper.trackViewOnClick(v);
                dismiss();
            }
        });
        // The done button either reports the selection to the listener or saves it on the server,
        // as decided in ChooseWindowClickListener.
        doneView.setOnClickListener(new ChooseWindowClickListener(this));
        maskSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn, boolean needAnim) {
                if (isOn) {
                    maskMode = 1;
                } else {
                    maskMode = 0;
                }
            }
        });

        // Changing auto-fit redraws at once, so the item lists show or hide as the switch moves.
        autoFitSwitch.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn, boolean needAnim) {
                autoFit = isOn ? 1 : 0;
                refreshModes();
            }
        });
        // Each tab sets the selected parent mode to that of the group at the same index in the
        // list, then redraws the tabs and lists.
        normalModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MomoAutoTrackerHelper.trackViewOnClick(v);
                if (modeGroup == null || modeGroup.getWindowModeList() == null) {
                    return;
                }
                modeGroup.setSelectParentMode(modeGroup.getWindowModeList().get(normalIndex).getParentMode());
                refreshModes();
            }
        });
        directorModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MomoAutoTrackerHelper.trackViewOnClick(v);
                if (modeGroup == null || modeGroup.getWindowModeList() == null) {
                    return;
                }
                modeGroup.setSelectParentMode(modeGroup.getWindowModeList().get(directorIndex).getParentMode());
                refreshModes();
            }
        });
        performanceModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MomoAutoTrackerHelper.trackViewOnClick(v);
                if (modeGroup == null || modeGroup.getWindowModeList() == null) {
                    return;
                }
                modeGroup.setSelectParentMode(modeGroup.getWindowModeList().get(performanceIndex).getParentMode());
                refreshModes();
            }
        });
    }

    /**
     * 不支持自动适配时，调整布局边距
     */
    private void adjustLayoutMargins() {
        // Both casts require contentLayout and scrollView to sit directly inside a RelativeLayout
        // in the popup layout.
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        contentLayoutParams.topMargin = ScreenUtils.dpToPx(80f);
        contentLayout.setLayoutParams(contentLayoutParams);
        RelativeLayout.LayoutParams scrollerParams = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        scrollerParams.topMargin = ScreenUtils.dpToPx(245f);
        scrollView.setLayoutParams(scrollerParams);
    }

    /**
     * Header for one group: full width, 20 dp tall, with 12 sp text, added just above that group's
     * list.
     */
    public TextView createTitleView(String title) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(20f));
        params.gravity = Gravity.CENTER_VERTICAL;
        TextView titleView = new TextView(getContext());
        titleView.setLayoutParams(params);
        titleView.setTextSize(12f);
        titleView.setTextColor(ScreenUtils.getColor(R.color.white_opacity_80));
        titleView.setText(title);
        return titleView;
    }

    /**
     * List for one group, 98 dp tall with 11.5 dp of space above it. Nested scrolling is turned
     * off so that drags scroll the outer NestedScrollView, and the background is transparent.
     */
    public MoliveRecyclerView createModeList() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(98f));
        params.topMargin = ScreenUtils.dpToPx(11.5f);
        MoliveRecyclerView listView = new MoliveRecyclerView(getContext());
        listView.setLayoutParams(params);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setNestedScrollingEnabled(false);
        listView.setBackground(ScreenUtils.getDrawable(R.color.transparent));
        return listView;
    }

    /**
     * Sets up a full-width popup 476 dp tall with a slide animation. hallId and sourceId are
     * stored before bindViews, because bindViews sends the list request with hallId, and
     * bindListeners runs after bindViews because it uses the views found there.
     */
    public GuildHallModeDialog(Activity act, String hallId, int sourceId) {
        super(act);
        this.hallId = hallId;
        this.sourceId = sourceId;
        rootView = LayoutInflater.from(act).inflate(R.layout.hani_popup_guild_hall_mode, null);
        setContentView(rootView);
        setType(2);
        setTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ScreenUtils.dpToPx(476f));
        setAnimationStyle(R.style.LiveSlideNormalAnimation);
        bindViews();
        bindListeners();
    }

    /**
     * Shows the popup at the bottom of the window that holds the anchor, with no offset.
     */
    public void showAt(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Receives the final choice, read from the dialog's fields at the moment the done button is
     * tapped or the save request succeeds.
     */
    public interface ModeSelectListener {
        /**
         * 选中了某种模式
         *
         * @param selectMode      子级模式
         * @param autoFitModeType 是否自动适应
         * @param parentMode      父级模式
         * @param maskMode        是否开启蒙层
         */
        void onModeSelected(int selectMode, int autoFitModeType, int parentMode, int maskMode);
    }

    public void setModeSelectListener(ModeSelectListener listener) {
        modeSelectListener = listener;
    }

    public ModeSelectListener getModeSelectListener() {
        return modeSelectListener;
    }

    /**
     * Closing also cancels the mode-list request started in bindViews, which may still be pending.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (modeListRequest != null) {
            modeListRequest.cancel();
        }
    }
}
