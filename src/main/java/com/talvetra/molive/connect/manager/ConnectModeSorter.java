/*
 * Sorts the two kinds of connect-mode lists in place by descending priority and writes each mode's
 * class name and priority to the debug log, so the order that mode selection will follow can be
 * checked. Each method returns the same list it was given.
 */
package com.talvetra.molive.connect.manager;

import com.talvetra.molive.connect.common.audience.AudienceMode;
import com.talvetra.molive.connect.common.mode.ConnectAnchorMode;
import com.talvetra.molive.foundation.log.Logger;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConnectModeSorter {

    // Sorts by descending priority and logs the resulting order.
    public static List<AudienceMode> sortAudienceModes(List<AudienceMode> modes){
        // Collections.sort is stable, so modes with equal priority keep the order the factory
        // produced.
        Collections.sort(modes, new Comparator<AudienceMode>() {
            @Override
            public int compare(AudienceMode o1, AudienceMode o2) {
                // Higher priority sorts first: with priorities 3 (o1) and 5 (o2) this returns 2,
                // which places o1 after o2.
                return o2.getPriority() - o1.getPriority();
            }
        });


        for (AudienceMode m :
                modes) {
            Logger.d("audienceModeManager", m.getClass().getSimpleName() + " --- priority : " + m.getPriority());
        }

        // The returned list is the caller's own list, now reordered, not a copy.
        return modes;
    }

    // Sorts by descending priority and logs the resulting order.
    public static List<ConnectAnchorMode> sortAnchorModes(List<ConnectAnchorMode> modes){
        Collections.sort(modes, new Comparator<ConnectAnchorMode>() {
            @Override
            public int compare(ConnectAnchorMode o1, ConnectAnchorMode o2) {
                // Same descending rule as the audience comparator, so the first element is the
                // highest-priority anchor mode.
                return o2.getPriority() - o1.getPriority();
            }
        });

        for (ConnectAnchorMode m :
                modes) {
            Logger.d("anchorModeManager", m.getClass().getSimpleName() + " --- priority : " + m.getPriority());
        }

        return modes;
    }
}
