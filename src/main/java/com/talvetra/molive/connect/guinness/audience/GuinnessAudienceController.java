/*
 * Link manager for the audience side. Its link-anchor check simply returns the flag passed at
 * construction, and its anchor-id check compares against the first star's id only when that flag
 * is false.
 */
package com.talvetra.molive.connect.guinness.audience;

import com.talvetra.molive.connect.guinness.link.GuinnessLinkManager;
import com.talvetra.molive.connect.window.WindowContainerView;

public class GuinnessAudienceController extends GuinnessLinkManager {

    private boolean audience;

    public GuinnessAudienceController(GuinnessLinkManager.GuinnessHost host, WindowContainerView container, boolean audience) {
        super(host, container);
        this.audience = audience;
    }

    @Override
    public boolean isLinkAnchor() {
        return audience;
    }

    @Override
    public boolean isAnchorId(String momoid) {
        try {
            // Returns false when the flag is set, when there is no first star, or when anything
            // throws, such as a null star id.
            if (audience) return false;
            if (getFirstStar() == null) return false;
            return getFirstStar().getStarid().equals(momoid);
        } catch (Exception e) {
            return false;
        }
    }

}
