// Stand-in for the resource loader (the effect downloader, com.talvetra.molive.foundation): what
// hears a video effect load, and the loaded effect (the gift it plays).
package com.talvetra.molive.foundation.loader;

public class ResourceLoader {
    public interface VideoEffectLoadCallback {
        void onStart();

        void onLoaded(VideoBean video);

        void onFail(String msg);
    }

    public static class VideoBean {
        private final String holyGiftId;

        public VideoBean(String holyGiftId) {
            this.holyGiftId = holyGiftId;
        }

        public String getHolyGiftId() {
            return holyGiftId;
        }
    }
}
