/*
 * Shows a full-width, 400dp bottom popup where guild hall member tags are picked from a list and
 * edited in a text field. The constructor inflates the layout. initViews wires the three-character
 * input limit, the list selection and the save button, and bindActions wires the back and reset
 * buttons. setData supplies the tag list, room id and preselected member. The save and reset
 * listeners and their response callbacks read and write this popup's package-visible fields to
 * send requests and redraw the list.
 */
package com.talvetra.molive.connect.guildhall.views;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvetra.autotracker.android.sdk.MomoAutoTrackerHelper;
import com.talvetra.molive.api.beans.RoomProfileLink.DataEntity.ConferenceItemEntity;
import com.talvetra.molive.connect.guildhall.GuildHallAliasView;
import com.talvetra.molive.connect.guildhall.common.GuildHallTag;
import com.talvetra.molive.connect.guildhall.common.GuildHallTagsKt;
import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.foundation.util.ScreenUtils;
import com.talvetra.molive.gui.common.view.MoliveImageView;
import com.talvetra.molive.gui.common.view.MoliveRecyclerView;
import com.talvetra.molive.gui.common.view.popupwindow.BasePopupWindow;
import com.talvetra.molive.sdk.R;

import java.util.List;

public class TagManagerPopup extends BasePopupWindow {

    /**
     * Holds the list shown in the popup; the save and reset callbacks read and change its items
     * rather than the tags field.
     */
    GuildHallAliasView adapter;
    private View     backButton;
    private View     resetView;
    private TextView titleView;
    private MoliveImageView userIcon;
    private TextView fightHistoryView;
    private TextView textCountView;
    private RelativeLayout doneLayout;
    List<GuildHallTag> tags;
    EditText tagInput;
    private View       contentView;
    /**
     * Holds the member id (getMomoId) of the selected entry, not tag text; save and reset requests
     * send it as the member to change.
     */
    String currentTag = "";
    String                                          roomId;
    List<ConferenceItemEntity> conferenceItems;
    /**
     * Set in setData: true loads only the current account's tags and makes reset change one
     * member, false loads all tags and resets the room.
     */
    boolean isManaging;

    public TagManagerPopup(Activity activity) {
        super(activity);

        contentView = LayoutInflater.from(activity).inflate(R.layout.hani_popup_guild_hall_alias_manager, null);
        setContentView(contentView);
        setType(2);
        setTouchable(true);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(ScreenUtils.dpToPx(400.0F));

        setAnimationStyle(R.style.LiveSlideNormalAnimation);

        initViews();

        bindActions();
    }

    private void initViews() {
        backButton = findViewById(R.id.back_iv);
        resetView = findViewById(R.id.tv_reset);
        titleView = (TextView) findViewById(R.id.title_img);
        userIcon = (MoliveImageView) findViewById(R.id.iv_user_icon);
        fightHistoryView = (TextView) findViewById(R.id.tv_user_fight_history);
        textCountView = (TextView) findViewById(R.id.tv_text_count);
        doneLayout = (RelativeLayout) findViewById(R.id.rv_done);
        tagInput = (EditText) findViewById(R.id.et_tag);
        tagInput.setHint("最多输入3个字");
        tagInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trims by deleting the character just before the cursor until at most three
                // remain; typing a fourth character at the end leaves the cursor at 4, so
                // delete(3, 4) removes that new character.
                int editStart = tagInput.getSelectionStart();
                int editEnd = tagInput.getSelectionEnd();

                // 测试输入状态下输入的字符数

                while (s.toString().length() > 3) { // 当输入字符个数超过限制的大小时，进行截断操作

                    ((Editable) s).delete(editStart - 1, editEnd);
                    editStart--;
                    editEnd--;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the trimmed length, so " ab" displays 2 even though the field
                // holds three characters.
                String trim = s.toString().trim();
                textCountView.setText(trim.length() + "");
            }
        });
        MoliveRecyclerView enterList = (MoliveRecyclerView) findViewById(R.id.enter_list);
        adapter = new GuildHallAliasView(getContext(), enterList);
        adapter.setOnItemClickListener(new GuildHallAliasView.AliasClickListener() {

            @Override
            public void onItemClick(GuildHallTag item, int position) {
                // Only the clicked position ends up selected, and its tag text is copied into the
                // input for editing.
                for (int i = 0; i < tags.size(); i++) {
                    tags.get(i).setSelected(position == i);
                    if (position == i) {
                        selectTag(tags, i);
                    }
                }
                adapter.updateSelection(position);
                // Recording the id here tells a later save which member the typed tag belongs to.
                currentTag = item.getMomoId();
            }
        });
        doneLayout.setOnClickListener(new TagSaveClickListener(this));
    }

    /**
     * Fills the input from entry i of whichever list is passed (the reset callbacks pass their own
     * default lists) and puts the cursor after non-empty text.
     */
    final void selectTag(List<GuildHallTag> tags, int i) {
        tagInput.setText(tags.get(i).getTag());
        if (!TextUtils.isEmpty(tagInput.getText())) {
            tagInput.setSelection(tagInput.getText().length());
        }
    }

    private void bindActions() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MomoAutoTrackerHelper.trackViewOnClick(v);
                dismiss();
            }
        });
        resetView.setOnClickListener(new TagResetClickListener(this));
    }

    /**
     * Returns this, so it chains as setData(...).show(anchor).
     */
    public TagManagerPopup setData(List<ConferenceItemEntity> conferenceItems, String currentTag, boolean isManaging, String roomId) {
        this.isManaging = isManaging;
        this.conferenceItems = conferenceItems;
        this.roomId = roomId;
        if (isManaging) {
            this.tags = GuildHallTagsKt.getSelfGuildHallTags(conferenceItems, AccountManager.getMomoId());
        } else {
            this.tags = GuildHallTagsKt.getGuildHallTags(conferenceItems);
        }

        this.currentTag = currentTag;
        // The entry whose id matches currentTag is marked selected and its tag copied into the
        // input; if none matches, nothing is selected and the input keeps its text.
        for (int i = 0; i < tags.size(); i++) {
            boolean isSelected = TextUtils.equals(this.currentTag, tags.get(i).getMomoId());
            tags.get(i).setSelected(isSelected);
            if (isSelected) {
                selectTag(tags, i);
            }
        }
        adapter.setItems(tags);
        return this;
    }


    /**
     * Attaches to the anchor's window at the bottom edge with no offset, using the slide animation
     * set in the constructor.
     */
    public void show(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }


}
