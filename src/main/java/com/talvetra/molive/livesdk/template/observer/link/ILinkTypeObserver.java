package com.talvetra.molive.livesdk.template.observer.link;

import com.talvetra.molive.livesdk.template.observer.base.LinkObserver;

/**
 * Hears a link to let its user change the way they link (P: the link's publisher).
 */
public interface ILinkTypeObserver<P> extends LinkObserver {
}
