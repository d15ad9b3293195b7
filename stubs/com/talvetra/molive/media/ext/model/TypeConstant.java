// Stand-in for the publishing engine's constants (com.talvetra.molive.media): the pusher types.
package com.talvetra.molive.media.ext.model;

public final class TypeConstant {
    private TypeConstant() {
    }

    public static final class PusherType {
        public static final int AGORA = 1;
        public static final int TX = 3;

        private PusherType() {
        }
    }
}
