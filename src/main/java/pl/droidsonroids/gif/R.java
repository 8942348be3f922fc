package pl.droidsonroids.gif;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
        public static final int freezesAnimation = 0x7f0300f0;
        public static final int gifSource = 0x7f0300f2;
        public static final int isOpaque = 0x7f030122;
        public static final int loopCount = 0x7f0301ea;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int GifTextureView_gifSource = 0x00000000;
        public static final int GifTextureView_isOpaque = 0x00000001;
        public static final int[] GifTextureView = {0x7f0300f2, 0x7f030122};
        public static final int GifView_freezesAnimation = 0x00000000;
        public static final int GifView_loopCount = 0x00000001;
        public static final int[] GifView = {0x7f0300f0, 0x7f0301ea};

        private styleable() {
        }
    }
}
