package com.talvetra.molive.connect.basepk;

import android.text.TextUtils;

import com.talvetra.molive.connect.ItemClickListener;
import com.talvetra.molive.connect.bean.OnlineMediaPosition;
import com.talvetra.molive.connect.util.ConnectUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the SEI (OnlineMediaPosition JSON) an arena anchor pushes: the arena's connect mode and
 * who is in its seats.
 */
public class BasePkArenaUtils {

    /**
     * The arena's layout with the anchor and the seated users, in seat order. While nothing is
     * published there is no merged picture, so only the anchor stands in it.
     */
    protected static String createArenaId(int mode, String masterId, List<ItemClickListener> items, boolean hasBorder,
                                          boolean isLocal, boolean isPublishing) {
        List<OnlineMediaPosition.HasBean> cuids = new ArrayList<>();
        if (isPublishing && items != null) {
            for (ItemClickListener item : items) {
                if (!TextUtils.isEmpty(item.getMomoId())) {
                    cuids.add(new OnlineMediaPosition.HasBean(item.getMomoId()));
                }
            }
        }
        if (cuids.isEmpty()) {
            cuids.add(new OnlineMediaPosition.HasBean(masterId));
        }
        return build(mode, cuids);
    }

    /** The plain layout of the anchor alone, with no connect mode. */
    protected static String formatArenaId(String masterId) {
        return build(0, Collections.singletonList(new OnlineMediaPosition.HasBean(masterId)));
    }

    private static String build(int mode, List<OnlineMediaPosition.HasBean> cuids) {
        OnlineMediaPosition.InfoBean info = new OnlineMediaPosition.InfoBean();
        info.setMode(mode);
        info.setCuids(cuids);
        OnlineMediaPosition position = new OnlineMediaPosition();
        position.setInfo(info);
        return ConnectUtils.toSei(position);
    }
}
