/*
 * Binds conference entries to up to three seat views (left, right and a host tag view) and runs a
 * per-guest invite countdown for seats that are still waiting. initViews is the central pass. It
 * drops each queued guest from the data model's conference list and cancels that guest's timer and
 * delayed removal, then lays out the main mc, the queue and the remaining entries according to
 * their count. Waiting guests go through showWaitingInvite, whose timer marks the entry expired,
 * rebinds, and posts a delayed removal. Timers and removals live in two maps keyed by guest
 * momoid, and clearSurfaces stops both.
 */
package com.talvetra.molive.connect.guinness.component;

import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.SurfaceView;
import android.view.View;

import com.talvetra.molive.account.AccountManager;
import com.talvetra.molive.api.ResponseCallback;
import com.talvetra.molive.api.beans.BaseApiBean;
import com.talvetra.molive.api.beans.GuinnessEmptyItem;
import com.talvetra.molive.api.beans.RoomProfileLink;
import com.talvetra.molive.connect.guinness.GuinnessUtils;
import com.talvetra.molive.connect.guinness.link.GuinnessLinkManager;
import com.talvetra.molive.connect.guinness.views.BaseGuinnessWindowView;
import com.talvetra.molive.connect.guinness.views.GuinnessAnchorInfoView;
import com.talvetra.molive.connect.window.WindowContainerView;
import com.talvetra.molive.foundation.util.CountDownTimer2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class GuinnessSeatPresenter extends GuinnessLinkManager {

    /**
     * This handler uses the main looper, so delayed removals run on the UI thread whichever thread
     * posted them.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Running invite timers, keyed by guest momoid. An entry means that guest's countdown is live,
     * and a rebind reuses it instead of restarting it.
     */
    HashMap<String, GuinnessCountDownTimer> countDownTimers = new HashMap<>();
    /**
     * Removals posted when a countdown ends, keyed by guest momoid so that a guest who joins in
     * the meantime can have the removal unposted.
     */
    HashMap<String, Runnable> pendingRemovals = new HashMap<>();


    GuinnessSeatPresenter(GuinnessHost host, WindowContainerView containerView) {
        super(host, containerView);
    }

    @Override
    public boolean isLinkAnchor() {
        return true;
    }

    @Override
    public boolean isAnchorId(String momoId) {
        return false;
    }

    /**
     * Moves the surface registered under the item's agora_momoid into the seat. When no surface is
     * registered yet, the method returns without change and the seat shows only its data.
     */
    private void attachAgoraView(BaseGuinnessWindowView seatView, RoomProfileLink.DataEntity.ConferenceItemEntity item) {
        SurfaceView surfaceView = surfaceViews.get(item.getAgora_momoid());
        if (surfaceView == null) {
            return;
        }
        surfaceView.setVisibility(View.VISIBLE);
        // The surface is reattached only when it isn't already a child here. A View can have only
        // one parent, so the previous window view lets go of it through clearSurface first.
        if (seatView.indexOfChild(surfaceView) == -1) {
            if (surfaceView.getParent() != null && surfaceView.getParent() instanceof BaseGuinnessWindowView) {
                BaseGuinnessWindowView view = (BaseGuinnessWindowView) surfaceView.getParent();
                view.clearSurface();
            }
            // Index 0 puts the surface first in child order, so the seat's other children draw
            // above it.
            seatView.attachSurface(surfaceView, 0);
        }
    }

    private void resetSeatView(GuinnessAnchorInfoView seatView) {
        seatView.resetInvite();
    }

    /**
     * Empty items stand for invited guests. Status 1 shows the waiting invite and its countdown,
     * status 2 (set when a countdown ends) resets the invite area, and any other status leaves
     * only the conference data. Real items get their surface and star info, plus the host tag when
     * the entry is the current account.
     */
    private void bindSeat(GuinnessAnchorInfoView seatView, RoomProfileLink.DataEntity.ConferenceItemEntity item) {
        seatView.setConferenceData(item);
        seatView.setVisibility(View.VISIBLE);
        seatView.hideHostTag();
        if (item instanceof GuinnessEmptyItem) {
            GuinnessEmptyItem emptyItem = (GuinnessEmptyItem) item;
            if (emptyItem.status == 1) {
                showWaitingInvite(seatView);
            } else if (emptyItem.status == 2) {
                resetSeatView(seatView);
            }
        } else {
            attachAgoraView(seatView, item);
            seatView.setInviteVisible(View.INVISIBLE);
            seatView.setStarInfoVisible(View.VISIBLE);
            seatView.updateConferenceData(true, item);
            if (TextUtils.equals(item.getMomoid(), AccountManager.getMomoId())) {
                seatView.showHostTag();
            }
        }
    }

    /**
     * For seconds = 7 the text is "7s" and the RelativeSizeSpan covers the range 1 to 2, which is
     * the trailing s. Callers receive the String form of the result.
     */
    private String formatCountDown(int seconds) {
        String result = String.valueOf(seconds);
        SpannableString spanStr = new SpannableString(result + "s");
        spanStr.setSpan(new RelativeSizeSpan(0.5f), result.length(), result.length() + 1
                , Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanStr.toString();
    }

    /**
     * Shows the invite prompt with a close action, then the countdown. Because initViews reruns on
     * every change, an existing timer for the guest is reused and its last remaining value is
     * shown; for example, 9400 ms left shows 9s. Only the first bind starts a timer of
     * getRingTimeout() seconds.
     */
    private void showWaitingInvite(GuinnessAnchorInfoView seatView) {
        String cover = getDataModel().getRoomId();
        if (cover == null) {
            cover = "https://cdn.example/w/u/others/2020/03/18/1584525902722-live_mask.png";
        }
        seatView.showInvite("等待主播接受邀请", cover, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // Closing the invite cancels the guest through removeGuest.
                removeGuest(seatView.getConfMomoId());
                return null;
            }
        });
        GuinnessCountDownTimer oldTimer = countDownTimers.get(seatView.getConfMomoId());
        if (oldTimer != null) {
            seatView.setCountDown(formatCountDown((int) (oldTimer.getRemainingMillis() / 1000)));
        } else {
            GuinnessCountDownTimer timer = new GuinnessCountDownTimer(getDataModel().getRingTimeout(), seatView.getConfMomoId()) {
                @Override
                void onTicked(String guestMomoId, long millisUntilFinished) {
                    // The seat is looked up again on every tick because a rebind may have moved
                    // the guest to the other seat or removed it.
                    GuinnessAnchorInfoView anchorView = findSeatView(guestMomoId);
                    if (anchorView != null) {
                        anchorView.setCountDown(formatCountDown((int) (millisUntilFinished / 1000)));
                    }
                }

                @Override
                void onFinished(String guestMomoId) {
                    GuinnessAnchorInfoView anchorView = findSeatView(guestMomoId);
                    if (anchorView != null) {
                        anchorView.setCountDown(formatCountDown(0));
                    }
                    // Setting status 2 makes the next bindSeat reset the invite area instead of
                    // showing the countdown again.
                    RoomProfileLink.DataEntity.ConferenceItemEntity item = getDataModel().getConference(guestMomoId);
                    if (item instanceof GuinnessEmptyItem) {
                        GuinnessEmptyItem empty = (GuinnessEmptyItem) item;
                        empty.status = 2;
                    }
                    // Removing the finished timer means that a later status 1 bind for this guest
                    // starts a fresh countdown.
                    countDownTimers.remove(guestMomoId);
                    initViews();
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The runnable clears its own map entry first, then removes the
                            // expired guest, rebinds, and updates the guest's link state in the
                            // anchor list.
                            pendingRemovals.remove(guestMomoId);
                            getDataModel().removeConference(guestMomoId);
                            initViews();
                            anchorListLayout.updateAnchorLinkState(guestMomoId, false, false);
                        }
                    };
                    pendingRemovals.put(guestMomoId, runnable);
                    // The expired entry stays visible for getMaxCount() seconds before it is
                    // removed; with a value of 3, the runnable runs 3000 ms later.
                    uiHandler.postDelayed(runnable, getDataModel().getMaxCount() * 1000);
                }
            };
            timer.start();
            countDownTimers.put(seatView.getConfMomoId(), timer);
        }
    }

    /**
     * Unposts a pending removal so that an older countdown does not delete a guest who has become
     * a queued participant.
     */
    private void cancelRemoval(String guestMomoId) {
        Runnable oldRunnable = pendingRemovals.get(guestMomoId);
        if (oldRunnable != null) {
            uiHandler.removeCallbacks(oldRunnable);
        }
    }


    /**
     * Searches only the left and right seats and never returns the host tag view, so timer updates
     * reach a guest only while that guest sits in one of those two seats. Returns null when
     * neither seat holds the id.
     */
    final GuinnessAnchorInfoView findSeatView(String guestMonmoId) {

        List<GuinnessAnchorInfoView> views = Arrays.asList(anchorInfoLeft, anchorInfoRight);
        for (int i = 0; i < views.size(); i++) {
            GuinnessAnchorInfoView seatView = views.get(i);
            if (TextUtils.equals(guestMonmoId, seatView.getConfMomoId())) {
                return seatView;
            }
        }
        return null;
    }

    /**
     * Asks the server to cancel the guest. Without waiting for the reply, it stops the countdown,
     * drops the conference entry, rebinds the seats and updates the anchor list.
     */
    private void removeGuest(String momoId) {
        getWindowPresenter().cancelAnchor(getDataModel().getProfile().getRoomid(), momoId, new ResponseCallback<BaseApiBean>() {
            @Override
            public void onSuccess(BaseApiBean data) {
                super.onSuccess(data);
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
            }
        });
        cancelCountDown(momoId);
        getDataModel().removeConference(momoId);
        initViews();
        anchorListLayout.updateAnchorLinkState(momoId, false, false);
    }

    /**
     * Cancels and forgets the guest's timer. For an id with no timer the remove is a no-op, so
     * callers need not check first.
     */
    private void cancelCountDown(String momoId) {
        CountDownTimer2 timer = countDownTimers.get(momoId);
        if (timer != null) {
            timer.cancel();
        }
        countDownTimers.remove(momoId);
    }

    /**
     * Applies the link's default guest cover to the right seat when one is present. A missing link
     * or cover leaves the seat as it is.
     */
    private void createAvatarListener() {
        RoomProfileLink.DataEntity link = getDataModel().getLink();
        if (link == null) {
            return;
        }
        if (link.getGuinness_guest_default_cover() != null) {
            anchorInfoRight.setCoverImage(link.getGuinness_guest_default_cover());
        }
    }

    /**
     * Returns the first mc item, or an item for the current account built by GuinnessUtils when mc
     * is null or empty. It expects getLink() and its conference data to be non-null, which
     * initViews checks before calling.
     */
    private RoomProfileLink.DataEntity.ConferenceItemEntity getMainMc() {
        List<RoomProfileLink.DataEntity.ConferenceItemEntity> mc = getDataModel().getLink().getConference_data().getMc();
        if (mc != null && mc.size() != 0) {
            return mc.get(0);
        } else {
            return GuinnessUtils.buildSelfConferenceItem();
        }
    }

    /**
     * Returns the data model's queue list itself rather than a copy, or a new empty list when it
     * is null.
     */
    private List<RoomProfileLink.DataEntity.ConferenceItemEntity> getQueueList() {
        List<RoomProfileLink.DataEntity.ConferenceItemEntity> source = getDataModel().getLink().getConference_data().getList();
        List<RoomProfileLink.DataEntity.ConferenceItemEntity> result = source == null ? new ArrayList<>() : source;
        return result;
    }

    @Override
    public boolean isShowingStatus() {
        return true;
    }

    @Override
    public void layoutViews() {
        super.layoutViews();
        // Both seats and the host tag start hidden, and initViews makes the bound ones visible.
        anchorInfoLeft.setVisibility(View.INVISIBLE);
        anchorInfoRight.setVisibility(View.INVISIBLE);
        hostTagView.setVisibility(View.INVISIBLE);
    }

    /**
     * Stops every countdown and unposts every delayed removal so that none of them fires against
     * the seats after their surfaces are cleared.
     */
    @Override
    public void clearSurfaces() {
        super.clearSurfaces();
        for (GuinnessCountDownTimer timer : countDownTimers.values()) {
            timer.cancel();
        }
        countDownTimers.clear();
        for (Runnable r : pendingRemovals.values()) {
            uiHandler.removeCallbacks(r);
        }
    }

    /**
     * Rebuilds all seats from the data model. It returns early when there is no link or no
     * conference data.
     */
    void initViews() {
        if (getDataModel().getLink() == null || getDataModel().getLink().getConference_data() == null) {
            return;
        }
        RoomProfileLink.DataEntity.ConferenceItemEntity mainMc = getMainMc();
        List<RoomProfileLink.DataEntity.ConferenceItemEntity> queue = getQueueList();
        HashSet<String> guestSet = new HashSet<>();
        // Guests in the queue are confirmed, so their conference entries, countdowns and delayed
        // removals are discarded and their anchor list state is updated.
        for (int i = 0; i < queue.size(); i++) {
            String momoid = queue.get(i).getMomoid();
            getDataModel().removeConference(momoid);
            guestSet.add(momoid);
            anchorListLayout.updateAnchorLinkState(momoid, false, true);
            cancelCountDown(momoid);
            cancelRemoval(momoid);
        }
        anchorListLayout.updateLinkedAnchors(guestSet);
        // Seat order is the main mc first, then queue entries, then the remaining conference
        // entries. For example, one queued guest plus one pending invite gives size 3.
        List<RoomProfileLink.DataEntity.ConferenceItemEntity> all = new ArrayList<>();
        all.add(mainMc);
        all.addAll(queue);
        all.addAll(getDataModel().getConferenceList());
        int size = all.size();
        // With more than three entries no branch runs, and the seats keep their last binding.
        if (size == 0) {
            anchorInfoLeft.reset();
            anchorInfoRight.reset();
            hostTagView.reset();
            hostTagView.setVisibility(View.INVISIBLE);
            anchorInfoLeft.setVisibility(View.INVISIBLE);
            anchorInfoRight.setVisibility(View.INVISIBLE);
        } else if (size == 1) {
            hostTagView.reset();
            hostTagView.setVisibility(View.INVISIBLE);
            RoomProfileLink.DataEntity.ConferenceItemEntity item = all.get(0);
            bindSeat(anchorInfoLeft, item);
            anchorInfoRight.reset();
            anchorInfoRight.setVisibility(View.VISIBLE);
            anchorInfoRight.setStarInfoVisible(View.INVISIBLE);
            anchorInfoRight.setInviteVisible(View.INVISIBLE);
            createAvatarListener();
        } else if (size == 2) {
            bindSeat(anchorInfoLeft, all.get(0));
            bindSeat(anchorInfoRight, all.get(1));
            hostTagView.reset();
            hostTagView.setVisibility(View.INVISIBLE);
            anchorInfoRight.hideCover();
        } else if (size == 3) {
            // With three entries, the first one goes to the host tag view with its surface and the
            // other two fill the seats. bringToFront keeps the host tag and the anchor list above
            // them.
            hostTagView.setVisibility(View.VISIBLE);
            hostTagView.setConferenceData(all.get(0));
            hostTagView.updateConferenceData(true, all.get(0));
            hostTagView.onStateChanged(true);
            hostTagView.bringToFront();
            attachAgoraView(hostTagView, all.get(0));
            bindSeat(anchorInfoLeft, all.get(1));
            bindSeat(anchorInfoRight, all.get(2));
            anchorInfoLeft.hideHostTag();
            anchorInfoRight.hideCover();
            if (anchorListLayout != null) {
                anchorListLayout.bringToFront();
            }
        }

    }
}
