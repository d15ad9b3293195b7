// Stand-in for the media SDK (com.talvetra.molive.mediasdk), which is not rebuilt here: the kinds of
// error that stop a link.
package com.talvetra.molive.mediasdk.template;

public enum ErrorType {
    MediaError(40030);

    private final int code;

    ErrorType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
