// Stand-in for the SVGA animation player (com.talvetra.svgaplayer): a loaded animation, of its size.
package com.talvetra.svgaplayer;

public class SVGAVideoEntity {
    public static class VideoSize {
        private final double width;
        private final double height;

        public VideoSize(double width, double height) {
            this.width = width;
            this.height = height;
        }

        public double getWidth() {
            return width;
        }

        public double getHeight() {
            return height;
        }
    }

    private final VideoSize videoSize;

    public SVGAVideoEntity(VideoSize videoSize) {
        this.videoSize = videoSize;
    }

    public VideoSize getVideoSize() {
        return videoSize;
    }
}
