// Stand-in for the mini-game SDK (com.talvetra.mgs): a bridge that a game's script calls, and its
// answer (a code, a message and data).
package com.talvetra.mgs.sdk.bridge;

public abstract class IBridge {
    public abstract Response runCommand(Call call);

    public static class Response {
        public final int code;
        public final String message;
        public final String data;

        public Response(int code, String message, String data) {
            this.code = code;
            this.message = message;
            this.data = data;
        }
    }
}
