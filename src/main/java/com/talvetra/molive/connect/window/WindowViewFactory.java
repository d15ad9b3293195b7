/*
 * Turns a numeric window type into a newly built window view, so each call yields a distinct
 * instance the container can add. Every branch constructs with ScreenUtils.getContext() instead of
 * a context from the caller, and constructing runs the view's initViews through AbsWindowView.
 * Most labels are literal numbers, and two come from LiveTogether view constants. An unknown type
 * throws, so callers must pass only the types listed here.
 */
package com.talvetra.molive.connect.window;

import com.talvetra.molive.connect.guildhall.views.GuildHallMenuParentView;
import com.talvetra.molive.connect.guildhall.views.GuildHallBeginBattleAnimView;
import com.talvetra.molive.connect.guildhall.views.GuildHallBattleTimerView;
import com.talvetra.molive.connect.guildhall.views.GuildHallBattleChangeTeamView;
import com.talvetra.molive.connect.guildhall.views.GuildHallBattleAgainView;
import com.talvetra.molive.connect.guildhall.views.GuildHallBattleResultView;
import com.talvetra.molive.connect.guildhall.views.GuildHallMidSvgaView;
import com.talvetra.molive.connect.guildhall2.common.hallbattle.GuildHallBattleScoreBoardView;
import com.talvetra.molive.connect.friends.FriendsConnectWindowView;
import com.talvetra.molive.connect.guildhall.views.GuildHallBeginPkAnimView;
import com.talvetra.molive.connect.guildhall.views.GuildHallInteractivePkView;
import com.talvetra.molive.connect.guildhall.views.GuildHallManageView;
import com.talvetra.molive.connect.guildhall.views.GuildHallPkScoreBoardView;
import com.talvetra.molive.connect.guildhall.views.GuildHallPkTimerView;
import com.talvetra.molive.connect.guildhall.views.GuildHallSwitchModeView;
import com.talvetra.molive.connect.guildhall.views.GuildHallWindowView;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorInfoView;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorListParentLayout;
import com.talvetra.molive.connect.guinness.views.GuinnessHostTagView;
import com.talvetra.molive.connect.liveTogether.view.LiveTogetherConnectWindowView;
import com.talvetra.molive.connect.liveTogether.view.LiveTogetherTimerWindowView;
import com.talvetra.molive.connect.lsgame.view.LSGameLinkUserView;
import com.talvetra.molive.connect.lsgame.view.LSGameLoadingView;
import com.talvetra.molive.connect.lsgame.view.LSGameMenuView;
import com.talvetra.molive.connect.lsgame.view.LSGameWindowView;
import com.talvetra.molive.connect.multiroom.views.MultiActivityPKScoreBoardView;
import com.talvetra.molive.connect.multiroom.views.MultiRoomPKScoreBoardView;
import com.talvetra.molive.foundation.util.ScreenUtils;

/**
 * Creates the window view of a window type.
 */
public final class WindowViewFactory {
    /**
     * Private, so the class is used only through its static method.
     */
    private WindowViewFactory() {
    }

    /**
     * Example: 86 gives a LSGameLoadingView, while 128 and 158 both give a
     * GuildHallPkScoreBoardView. No instance is cached or reused, so calling twice for one type
     * gives two separate views.
     */
    public static AbsWindowView createWindowView(int windowType) {
        switch (windowType) {
            case 9:
                return new FriendsConnectWindowView(ScreenUtils.getContext());
            // Constant labels must be compile-time constants and must differ from every other
            // label, literal or not, or the switch fails to compile. Keep that in mind when adding
            // a type.
            case LiveTogetherConnectWindowView.LIVE_TOGETHER_CONNECT_WIND_VIEW_ID:
                return new LiveTogetherConnectWindowView(ScreenUtils.getContext());
            case LiveTogetherTimerWindowView.LIVE_TOGETHER_TIMER:
                return new LiveTogetherTimerWindowView(ScreenUtils.getContext());
            case 70:
                return new GuinnessHostTagView(ScreenUtils.getContext());
            case 71:
                return new GuinnessAnchorInfoView(ScreenUtils.getContext());
            case 72:
                return new GuinnessAnchorListParentLayout(ScreenUtils.getContext());
            case 84:
                return new LSGameWindowView(ScreenUtils.getContext());
            case 85:
                return new LSGameMenuView(ScreenUtils.getContext());
            case 86:
                return new LSGameLoadingView(ScreenUtils.getContext());
            case 87:
                return new LSGameLinkUserView(ScreenUtils.getContext());
            case 112:
                return new GuildHallWindowView(ScreenUtils.getContext());
            case 113:
                return new GuildHallManageView(ScreenUtils.getContext());
            case 125:
                return new GuildHallSwitchModeView(ScreenUtils.getContext());
            case 126:
                return new GuildHallInteractivePkView(ScreenUtils.getContext());
            case 127:
                return new GuildHallPkTimerView(ScreenUtils.getContext());
            case 128:
                return new GuildHallPkScoreBoardView(ScreenUtils.getContext());
            case 129:
                return new GuildHallBeginPkAnimView(ScreenUtils.getContext());
            case 133:
                return new GuildHallBattleScoreBoardView(ScreenUtils.getContext());
            case 134:
                return new GuildHallBeginBattleAnimView(ScreenUtils.getContext());
            case 135:
                return new GuildHallBattleTimerView(ScreenUtils.getContext());
            case 136:
                return new GuildHallBattleChangeTeamView(ScreenUtils.getContext());
            case 137:
                return new GuildHallBattleAgainView(ScreenUtils.getContext());
            case 138:
                return new GuildHallBattleResultView(ScreenUtils.getContext());
            case 152:
                return new GuildHallMidSvgaView(ScreenUtils.getContext());
            case 153:
                return new GuildHallMenuParentView(ScreenUtils.getContext());
            case 158:
                // The only branch with a second constructor argument: the team count read from the
                // companion, which builds a board for three teams. Type 128 uses the one-argument
                // constructor instead.
                return new GuildHallPkScoreBoardView(ScreenUtils.getContext(), GuildHallPkScoreBoardView.Companion.getThreeTeamCount());
            // Label order does not matter to a switch; this entry sits after 158 but is matched
            // the same way.
            case 111:
                return new MultiRoomPKScoreBoardView(ScreenUtils.getContext());
            case 156:
                return new MultiActivityPKScoreBoardView(ScreenUtils.getContext());
            default:
                // Any number without a label lands here, including negative ones, and the message
                // carries the bad type.
                throw new IllegalArgumentException("no window view of type " + windowType);
        }
    }
}
