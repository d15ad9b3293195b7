package com.talvetra.molive.foundation.permission;

/**
 * What a live room component asks for the runtime permissions it needs.
 */
public interface ComponentEventHub {
    /**
     * Whether all these permissions are granted; if not, they are asked for, and the room tells
     * its components the answer (OnActivityPermissionGrantedEvent / DeniedEvent) with this code.
     */
    boolean checkPermission(int requestCode, String[] permissions);
}
