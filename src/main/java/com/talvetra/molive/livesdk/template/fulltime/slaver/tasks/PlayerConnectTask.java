package com.talvetra.molive.livesdk.template.fulltime.slaver.tasks;

import android.text.TextUtils;

import com.talvetra.molive.livesdk.chain.tasks.TaskChain;

/**
 * Lets the player's connect chain go on only when there is a link to connect to (its id).
 */
public class PlayerConnectTask extends TaskChain<Object> {
    private static final int CODE_NO_LINK = 10080;
    private final String linkId;

    public PlayerConnectTask(String linkId) {
        super("PlayerConnect");
        this.linkId = linkId;
    }

    @Override
    public void execute(Object params) {
        // A null or empty link id fails with 10080, the code BusinessModeTask uses for no business
        // mode.
        if (TextUtils.isEmpty(linkId)) {
            onError(CODE_NO_LINK, params);
        } else {
            complete(params);
        }
    }
}
