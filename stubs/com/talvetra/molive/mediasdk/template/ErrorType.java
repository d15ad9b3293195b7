// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: the kinds of
// error that stop a link.
package com.talvetra.molive.mediasdk.template;

public enum ErrorType {
    MediaError(40030),
    ApplyConnectChainError(40031),
    StartApplyChainError(40032);

    private final int code;

    ErrorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
