package com.talvetra.molive.connect.pkarena.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.talvetra.molive.api.beans.RoomProfile;
import com.talvetra.molive.connect.window.AbsWindowView;
import com.talvetra.molive.gui.activities.live.base.LiveData;

/**
 * A seat window of an arena: who sits there (encrypted and momo id), its seat number and the
 * picture (surface) shown in it. The anchor's own windows are interactive: the opponent can be
 * followed there.
 */
public abstract class PkArenaBaseWindowView extends AbsWindowView {
    protected LiveData liveData;
    private String encryptId;
    private String momoId;
    private int seat;
    private boolean anchor;
    private SurfaceView surfaceView;

    public PkArenaBaseWindowView(Context context) {
        super(context);
    }

    public PkArenaBaseWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PkArenaBaseWindowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onReset() {
    }

    public String getEncryptId() {
        return encryptId;
    }

    public void setEncryptId(String encryptId) {
        this.encryptId = encryptId;
    }

    public String getMomoId() {
        return momoId;
    }

    public void setMomoId(String momoId) {
        this.momoId = momoId;
    }

    public void setLiveData(LiveData liveData) {
        this.liveData = liveData;
    }

    /** The seat number (1-based). */
    public void setWindowPosition(int seat) {
        this.seat = seat;
    }

    public void setAnchor(boolean anchor) {
        this.anchor = anchor;
    }

    /**
     * A window is interactive exactly when it was set as the anchor's; setAnchor is the only
     * switch.
     */
    public boolean isInteractive() {
        return anchor;
    }

    /** The server's data of the user in this seat; a window with no one yet takes their id. */
    public void setPkArenaDataFromApi(RoomProfile.DataEntity.ArenaBean.DataBean data) {
        // A known id is kept. Server data fills only an empty (null or "") encryptId, and null
        // data changes nothing.
        if (TextUtils.isEmpty(encryptId) && data != null) {
            encryptId = data.getEncrypt_momoid();
        }
    }

    @Override
    public void attachSurface(SurfaceView surfaceView, int index) {
        super.attachSurface(surfaceView, index);
        // The base attaches the surface first; this reference is kept so release can remove it
        // later.
        this.surfaceView = surfaceView;
    }

    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /** Empties the seat: its picture goes and no one sits there. */
    public void release() {
        // The surface is removed before the field is cleared, or it could no longer be found to
        // detach. Both ids are cleared even with no surface; the seat number and anchor flag stay.
        if (surfaceView != null) {
            removeView(surfaceView);
            surfaceView = null;
        }
        encryptId = null;
        momoId = null;
    }
}
