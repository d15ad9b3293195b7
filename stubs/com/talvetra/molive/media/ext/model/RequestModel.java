// Stand-in for the media engine's models (com.talvetra.molive.media.ext.model): what hears the
// answer of a request the media side makes.
package com.talvetra.molive.media.ext.model;

public class RequestModel {
    public static class Callback<T> {
        public void onSuccess(T data) {
        }

        public void onError(int errorCode, String message) {
        }
    }
}
