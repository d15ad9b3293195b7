// Stand-in for the resource downloader (the effect downloader, com.talvetra.molive.foundation): what
// hears a download end.
package com.talvetra.molive.foundation.download;

public class ResourceDownloader {
    public abstract static class BaseEffectListener {
        /** The resource is in this folder. */
        public void onSuccess(String filePath) {
        }

        public void onFailed(String errMsg) {
        }
    }
}
