/*
 * Covers the parts of a flash chat room that both sides see: the online badge, the guide popups
 * and the bottom bar. Most tests enter as the viewer fan1 through enterAsViewer, which queues
 * settings, publish and profile answers, opens room 555 and attaches FlashChatAudienceMode through
 * ModeHarness. The guide test enters first as the anchor, then detaches that mode and enters again
 * as a viewer in the same test. Popups are read through the shadow application's latest popup
 * window, so every check reads whichever popup showed last.
 */
package com.talvetra.molive.connect.flashchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.foundation.eventcenter.event.ShowGiftMenuEvent;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbRoomOnlineNum;
import com.talvetra.molive.foundation.eventcenter.eventsubscriber.EventSubscriber;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.preference.PreferenceUtils;
import com.talvetra.molive.sdk.R;
import com.talvetra.svgaplayer.view.MomoSVGAImageView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * What the flash chat room shows both the anchor and its viewers: the online badge, the one-time
 * guides and the bottom bar.
 */
public class FlashChatRoomTest extends FlashChatTestBase {
    /**
     * The profile is answered as raw JSON so each test can choose the follow flag. A link JSON,
     * when given, places the viewer at a seat as soon as the room opens. Unlike the anchor entry,
     * the mode is attached without first checking whether it matches.
     */
    private void enterAsViewer(String profileJson, String linkJson) {
        signIn("fan1");
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":{\"new_link\":1}}");
        LiveApiServer.answer("/room/p/queryPub", "{\"ec\":0,\"data\":{\"pub\":{\"agora\":{\"push_type\":1}}},\"timesec\":9}");
        LiveApiServer.answer("/room/profile", profileJson);
        if (linkJson != null) {
            answerProfileLink(linkJson);
        }
        activity = open("goto_live_profile", "555", "fc_src");
        component = new ModeHarness(activity).attachNewLink(new FlashChatAudienceMode(new ModeHarness(activity).audienceCallback()));
        idle();
    }

    /**
     * Every profile gives room 555 link model 44, an online count of 12 and the single star star1.
     * Only whether the viewer follows star1 changes.
     */
    private static String profile(boolean followed) {
        return "{\"ec\":0,\"data\":{\"roomid\":\"555\",\"link_model\":44,\"online\":12,\"urls\":\"rtmp://live/555\","
                + "\"stars\":[{\"starid\":\"star1\",\"followed\":" + followed + "}]}}";
    }

    private PopupWindow latestPopup() {
        return Shadows.shadowOf(app).getLatestPopupWindow();
    }

    @Test
    public void theOnlineBadgeCapsItsCountAndOpensTheOnlineList() {
        LiveApiServer.answer("/social/flashChat/config", "{\"ec\":0,\"data\":{\"onlineListGoto\":\"goto_live_profile\"}}");
        enterAsViewer(profile(false), null);
        ViewGroup layer = (ViewGroup) activity.getViewHolder().flashChatUILayout.getView();
        TextView count = layer.findViewById(R.id.flash_chat_online_count_tv);
        assertEquals("12", count.getText().toString());
        // The badge starts at the profile's 12. An online-count IM of 150 is shown as "99+", so
        // counts above the badge's limit are capped rather than printed in full.
        LiveImHelper.deliver(new PbRoomOnlineNum(new DownProtos.Set.RoomOnlineNum(150)));
        idle();
        assertEquals("99+", count.getText().toString());

        Shadows.shadowOf(app).clearNextStartedActivities();
        ((View) count.getParent()).performClick();
        idle();
        assertNotNull(Shadows.shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theGuidesShowOnceEach() {
        signIn("star1");
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":{\"new_link\":1}}");
        // The anchor is answered with no extra profile field, unlike the anchor test's splash.
        answerProfile("555", "star1", 44, null);
        activity = open("goto_live_profile", "555", "fc_src");
        component = (AbsComponent<?>) new ModeHarness(activity).attachNewLink(new FlashChatAnchorMode(new ModeHarness(activity).anchorCallbacks()));
        idle();
        // the anchor waiting for a match: where matching happens, then the online badge
        assertEquals("正在为您快速匹配用户", ((TextView) latestPopup().getContentView().findViewById(R.id.tip_tv)).getText().toString());
        // The second guide shows only after the first is dismissed and the looper has drained, so
        // one guide follows another instead of both showing at once.
        latestPopup().dismiss();
        idle();
        assertEquals("这里可以查看在线人数，点击可查看详情列表", ((TextView) latestPopup().getContentView().findViewById(R.id.tip_tv)).getText().toString());
        // Reading with a default of true means a false result can only come from a stored value.
        // The anchor guide has marked itself as shown.
        assertFalse(PreferenceUtils.getBoolean("show_anchor_guide", true));
        latestPopup().dismiss();
        activity.getRootComponent().detachChild(component);
        component = null;

        // a viewer who follows the anchor, once linked: where to switch to video
        enterAsViewer(profile(true), "{\"conference_data\":{\"list\":[{\"momoid\":\"fan1\",\"agora_momoid\":\"101\",\"positionIndex\":1,\"linkType\":2}]}}");
        // The switch-to-video tip appears after a delay, so the looper is advanced by one second
        // rather than only drained. The stored flag is then expected to be false so the tip does
        // not show again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("你可点击窗口切换视频，点击试试看吧", ((TextView) latestPopup().getContentView().findViewById(R.id.tip_tv)).getText().toString());
        assertFalse(PreferenceUtils.getBoolean("show_slaver_link_guide", true));
    }

    /**
     * Counts the gift menu events posted while it is registered. The gift button test expects
     * exactly one per tap.
     */
    public static class GiftMenuReceiver extends EventSubscriber<ShowGiftMenuEvent> {
        int shown;

        @Override
        public void onEventMainThread(ShowGiftMenuEvent event) {
            shown++;
        }
    }

    @Test
    public void theBottomBarShowsTheRoomsButtonsAndQuits() {
        // The config gives a red packet goto, and the settings give an activity button, a gift
        // button and a "more" menu with a single share item. These decide which bottom buttons
        // appear.
        LiveApiServer.answer("/social/flashChat/config", "{\"ec\":0,\"data\":{\"redPacketGoto\":\"goto_live_profile\"}}");
        LiveApiServer.answer("/social/flashChat/settings", "{\"ec\":0,\"data\":{"
                + "\"activityBtn\":{\"icon\":\"act\",\"action\":\"goto_live_profile\"},\"giftBtn\":{\"icon\":\"gift\"},"
                + "\"more_menu_groups\":[{\"name\":\"more\",\"items\":[{\"id\":\"share\",\"title\":\"分享\",\"action\":\"goto_live_profile\"}]}]}}");
        enterAsViewer(profile(false), null);
        // For a viewer with no link, the room's own quit is hidden and the flash chat quit reads
        // "退出房间". The beauty button stays hidden.
        assertEquals(View.GONE, activity.getViewHolder().menuQuit.getVisibility());
        TextView quit = activity.getViewHolder().fcQuit;
        assertEquals("退出房间", quit.getText().toString());
        assertEquals(View.VISIBLE, activity.getViewHolder().fcActivity.getVisibility());
        assertEquals(View.GONE, activity.getViewHolder().fcBeauty.getVisibility());

        // the red packet plays its animation a while after it shows
        assertEquals(View.VISIBLE, activity.getViewHolder().fcRedPacket.getVisibility());
        MomoSVGAImageView svga = activity.getViewHolder().fcRedPacket.getSvgaImageView();
        // The animation URL is still unset just after the red packet shows. It is set only once
        // the looper has advanced three seconds.
        assertNull(svga.getUrl());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNotNull(svga.getUrl());

        GiftMenuReceiver gifts = new GiftMenuReceiver();
        gifts.register();
        try {
            activity.getViewHolder().fcGift.performClick();
            assertEquals(1, gifts.shown);
        } finally {
            // Unregistering in finally keeps the receiver from counting events in later tests,
            // even when the assertion fails.
            gifts.unregister();
        }

        // Earlier started activities are cleared so that the assertion below sees only the
        // activity started by the share item.
        Shadows.shadowOf(app).clearNextStartedActivities();
        activity.getViewHolder().fcMore.performClick();
        idle();
        // The menu's first child is the share item from the settings. Tapping it starts its goto
        // and must also dismiss the popup.
        ViewGroup menu = (ViewGroup) latestPopup().getContentView();
        assertEquals("分享", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        idle();
        assertNotNull(Shadows.shadowOf(app).getNextStartedActivity());
        assertFalse(latestPopup().isShowing());

        quit.performClick();
        assertTrue(activity.isFinishing());
    }
}
