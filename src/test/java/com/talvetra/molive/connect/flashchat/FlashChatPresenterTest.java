package com.talvetra.molive.connect.flashchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.dispatcher.CmpDispatcher;
import com.talvetra.molive.common.component.common.evet.annotation.OnCmpEvent;
import com.talvetra.molive.connect.flashchat.anchor.AnchorPresenter;
import com.talvetra.molive.connect.flashchat.anchor.AnchorView;
import com.talvetra.molive.connect.flashchat.anchor.FlashChatAnchorCallback;
import com.talvetra.molive.connect.flashchat.audience.AudienceContainer;
import com.talvetra.molive.connect.flashchat.audience.FlashChatAudiencePresenter;
import com.talvetra.molive.connect.flashchat.events.OnFlashChatApplyLinkEvent;
import com.talvetra.molive.connect.flashchat.link.BaseLinkLayouter;
import com.talvetra.molive.foundation.eventcenter.eventpb.PbFlashChat;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;
import com.talvetra.molive.impb.bean.DownProtos;
import com.talvetra.molive.okim.liveim.helper.LiveImHelper;
import com.talvetra.molive.sdk.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The flash chat presenters' jobs in a live room, with their views bound as the flash chat
 * components bind them (the components themselves are not built yet).
 */
public class FlashChatPresenterTest extends LiveRoomTestBase {
    private FlashChatAudiencePresenter audience;
    private AnchorPresenter anchor;

    @After
    public void tearDown() {
        if (audience != null) {
            audience.detachView(false);
        }
        if (anchor != null) {
            anchor.detachView(false);
        }
        FlashChatState.INSTANCE.reset();
        FlashChatState.INSTANCE.setNotice(null);
    }

    private LiveActivity openViewerRoom() {
        signIn("fan1");
        answerProfile("555", "star1", 44, null);
        return open("goto_live_profile", "555", "fc_src");
    }

    private static BaseLinkLayouter link(LiveActivity activity) {
        return new BaseLinkLayouter(activity) {
            @Override
            public boolean isSeatLayoutEnabled() {
                return false;
            }
        };
    }

    private void bindAudience(LiveActivity activity) {
        audience = new FlashChatAudiencePresenter("555", "fc_src", activity);
        audience.setSessionId("star1");
        audience.bindView(new AudienceContainer(activity.getViewHolder(), link(activity), null));
        idle();
    }

    private static void im(String type, String data) {
        LiveImHelper.deliver(new PbFlashChat(new DownProtos.FlashChat(type, data)));
        idle();
    }

    private static TextView latestDialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return dialog.findViewById(id);
    }

    @Test
    public void enteringTheRoomAsksForConfigOnlineListSettingsAndLinkStatus() {
        bindAudience(openViewerRoom());

        for (String path : new String[]{"/social/flashChat/config", "/social/flashChat/onlineList", "/social/flashChat/settings"}) {
            assertEquals(path, 1, LiveApiServer.calls(path).size());
            assertEquals("555", LiveApiServer.calls(path).get(0).params.get("roomid"));
            assertEquals("fc_src", LiveApiServer.calls(path).get(0).params.get("src"));
        }
        assertEquals("555", LiveApiServer.calls("/social/flashChat/linkStatus").get(0).params.get("roomid"));
    }

    public static class ApplyReceiver {
        final List<OnFlashChatApplyLinkEvent> applies = new ArrayList<>();

        @OnCmpEvent
        public void onApply(OnFlashChatApplyLinkEvent event) {
            applies.add(event);
        }
    }

    @Test
    public void autoApplyAppliesWhenThePhoneIsApprovedElseOpensTheAuth() {
        LiveActivity activity = openViewerRoom();
        LiveApiServer.answer("/social/flashChat/config", "{\"ec\":0,\"data\":{\"autoApply\":1,"
                + "\"phoneAuth\":{\"approve\":false,\"authGoto\":\"goto_live_profile\"}}}");
        bindAudience(activity);
        assertEquals("尚未手机号认证，不能连线", ShadowToast.getTextOfLatestToast());
        assertNotNull(Shadows.shadowOf(app).getNextStartedActivity());
        audience.detachView(false);

        ApplyReceiver receiver = new ApplyReceiver();
        CmpDispatcher.getInstance().register(receiver);
        try {
            LiveApiServer.answer("/social/flashChat/config", "{\"ec\":0,\"data\":{\"autoApply\":1,\"phoneAuth\":{\"approve\":true}}}");
            bindAudience(activity);
            assertEquals(1, receiver.applies.size());
            assertEquals(Integer.valueOf(1), receiver.applies.get(0).getPosition());
            assertEquals("flashChatAutoLink", receiver.applies.get(0).getSrc());
        } finally {
            CmpDispatcher.getInstance().unregister(receiver);
        }
    }

    @Test
    public void theEndCountdownDialogFollowsTheAnchor() {
        LiveActivity activity = openViewerRoom();
        LiveApiServer.answer("/social/flashChat/config", "{\"ec\":0,\"data\":{\"countdownPopSec\":10}}");
        bindAudience(activity);

        im("FlashChatUpdateCountdown", "{\"countdown\":10}");
        TextView message = latestDialogView(R.id.dialog_content_tv);
        assertEquals("本场聊天即将结束：10s", message.getText().toString());
        im("FlashChatUpdateCountdown", "{\"countdown\":4}");
        assertEquals("本场聊天即将结束：4s", message.getText().toString());

        latestDialogView(R.id.dialog_right_btn).performClick();
        idle();
        LiveApiServer.Call follow = LiveApiServer.calls("/user/relation/follow").get(0);
        assertEquals("star1", follow.params.get("remoteid"));
        assertEquals("555", follow.params.get("roomid"));
    }

    @Test
    public void imMessagesShowNoticesRefreshSettingsAndExitTheRoom() {
        LiveActivity activity = openViewerRoom();
        bindAudience(activity);

        im("FlashChatNotice", "{\"title\":\"系统提示\",\"text\":\"请文明聊天\",\"leftBtnText\":\"取消\",\"rightBtnText\":\"好的\"}");
        assertEquals("系统提示", latestDialogView(R.id.dialog_title_tv).getText().toString());
        assertEquals("好的", latestDialogView(R.id.dialog_right_btn).getText().toString());

        im("SettingsUpdate", null);
        assertEquals(2, LiveApiServer.calls("/social/flashChat/settings").size());

        im("ExitRoom", null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPunishNoticeShowsItsDialogOrEndsTheAnchorsLive() {
        signIn("star1");
        answerProfile("555", "star1", 44, null);
        LiveActivity activity = open("goto_live_profile", "555", "fc_src");
        List<String> stops = new ArrayList<>();
        FlashChatAnchorCallback callback = new FlashChatAnchorCallback() {
            @Override
            public void stopLive() {
                stops.add("stop");
            }

            @Override
            public void onStatusChanged(int newStatus) {
            }

            @Override
            public void onFlashChatEvent(String eventType, int eventData) {
            }
        };
        anchor = new AnchorPresenter("555", "star1", activity);
        anchor.bindView(new AnchorView(activity.getViewHolder(), link(activity), callback));
        idle();

        String notice = "\"noticeData\":{\"title\":\"判罚下麦\",\"text\":\"请注意言行\",\"leftBtnText\":\"\",\"rightBtnText\":\"知道了\"}";
        im("PunishNotice", "{\"type\":0," + notice + "}");
        assertEquals("判罚下麦", latestDialogView(R.id.dialog_title_tv).getText().toString());
        assertEquals("知道了", latestDialogView(R.id.dialog_default_btn).getText().toString());
        assertTrue(stops.isEmpty());

        im("PunishNotice", "{\"type\":1," + notice + "}");
        assertEquals(1, stops.size());
        assertEquals("请注意言行", FlashChatState.INSTANCE.getNotice().getText());
    }
}
