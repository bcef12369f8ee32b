package com.quavivik.social.sdk;

public final class R {

    public static final class attr {
        public static final int rniv_cornerRadius = 2130772241;
        public static final int rniv_errorImage = 2130772239;
        public static final int rniv_isCircle = 2130772240;
    }

    public static final class id {
        public static final int restvolley_image_imageview_tag = 2131689485;
    }

    public static final class string {
        public static final int app_name = 2131230847;
    }

    public static final class styleable {
        public static final int[] RoundedNetworkImageView = {16843033, R.attr.rniv_errorImage, R.attr.rniv_isCircle, R.attr.rniv_cornerRadius};
        public static final int RoundedNetworkImageView_android_src = 0;
        public static final int RoundedNetworkImageView_rniv_cornerRadius = 3;
        public static final int RoundedNetworkImageView_rniv_errorImage = 1;
        public static final int RoundedNetworkImageView_rniv_isCircle = 2;
    }
}
