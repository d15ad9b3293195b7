package com.talvetra.molive.connect.flashchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvetra.molive.LiveRoomTestBase;
import com.talvetra.molive.api.server.LiveApiServer;
import com.talvetra.molive.common.component.common.AbsComponent;
import com.talvetra.molive.connect.ModeHarness;
import com.talvetra.molive.gui.activities.live.base.LiveActivity;

import org.junit.After;
import org.junit.Test;

/**
 * The viewer's flash chat, attached to a live room the way the mode manager attaches it.
 */
public class FlashChatViewerTest extends LiveRoomTestBase {
    private AbsComponent<?> component;
    private LiveActivity activity;

    @After
    public void tearDown() {
        if (component != null) {
            activity.getRootComponent().detachChild(component);
        }
        FlashChatState.INSTANCE.reset();
        idle();
    }

    private LiveActivity enter(String linkJson) {
        signIn("fan1");
        LiveApiServer.answer("/config/live/settings", "{\"ec\":0,\"data\":{\"new_link\":1}}");
        answerProfile("555", "star1", 44, null);
        if (linkJson != null) {
            answerProfileLink(linkJson);
        }
        activity = open("goto_live_profile", "555", "fc_src");
        FlashChatAudienceMode mode = new FlashChatAudienceMode(new ModeHarness(activity).audienceCallback);
        assertTrue(mode.isMatch());
        component = new ModeHarness(activity).attachNewLink(mode);
        idle();
        return activity;
    }

    @Test
    public void enteringTheRoomAsksForConfigOnlineListSettingsAndLinkStatus() {
        enter(null);
        for (String path : new String[]{"/social/flashChat/config", "/social/flashChat/onlineList", "/social/flashChat/settings"}) {
            assertEquals(path, 1, LiveApiServer.calls(path).size());
            assertEquals("555", LiveApiServer.calls(path).get(0).params.get("roomid"));
            assertEquals("fc_src", LiveApiServer.calls(path).get(0).params.get("src"));
        }
        assertEquals("555", LiveApiServer.calls("/social/flashChat/linkStatus").get(0).params.get("roomid"));
    }
}
