package com.talvetra.molive.foundation.permission;

/**
 * What a live room component asks for the runtime permissions it needs.
 */
public interface ComponentEventHub {
    /**
     * True when all are granted; else asks for the missing ones, and the room tells its components
     * the answer (OnActivityPermissionGrantedEvent / DeniedEvent) with this request code.
     */
    boolean checkPermissions(int requestCode, String[] permissions);
}
