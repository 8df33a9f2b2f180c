package com.welvora.ads;

public final class R {
    private R() {
    }

    public static final class attr {

        public final static int ln_btn_background = 2130969322;
        public final static int ln_icon_background = 2130969323;
        public final static int ln_native_background = 2130969324;
        public final static int ln_style_btn = 2130969325;
        public final static int ln_style_text_desc = 2130969326;
        public final static int ln_style_text_header = 2130969327;
        public final static int ln_text_btn_color = 2130969328;
        public final static int ln_text_desc_color = 2130969329;
        public final static int ln_text_header_color = 2130969330;
        public final static int ln_type = 2130969331;

        private attr() {
        }
    }

    public static final class color {

        public final static int black = 2131099713;
        public final static int colorAccent = 2131099731;
        public final static int colorAds = 2131099732;
        public final static int colorGrayAds = 2131099733;
        public final static int colorPrimary = 2131099734;
        public final static int colorPrimaryDark = 2131099735;
        public final static int colorWhite = 2131099739;
        public final static int colorindicator = 2131099748;

        public final static int gntAdGreen = 2131099823;
        public final static int gntBlack = 2131099824;
        public final static int gntBlue = 2131099825;
        public final static int gntGray = 2131099826;
        public final static int gntGreen = 2131099827;
        public final static int gntOutline = 2131099828;
        public final static int gntRed = 2131099829;
        public final static int gntTestBackgroundColor = 2131099830;
        public final static int gntTestBackgroundColor2 = 2131099831;
        public final static int gntWhite = 2131099832;
        public final static int lightTransparent = 2131099861;
        public final static int native_bg = 2131100394;
        public final static int native_bg_ad = 2131100395;
        public final static int native_bg_btn = 2131100396;
        public final static int native_bg_stoke = 2131100397;
        public final static int native_text_color = 2131100398;
        public final static int native_text_color_btn = 2131100399;
        public final static int stockeCard = 2131100424;
        public final static int textColor = 2131100436;
        public final static int text_exit = 2131100437;
        public final static int white = 2131100495;
        public final static int whiteBlur = 2131100496;
        public final static int color_app = 2131099746;

        private color() {
        }
    }

    public static final class dimen {

        public final static int height_full_ads = 2131166058;
        public final static int height_native_ads = 2131166059;
        public final static int height_native_small_ads = 2131166060;

        private dimen() {
        }
    }

    public static final class drawable {

        public final static int ads_bg_lib = 2131230857;
        public final static int ads_icon = 2131230858;
        public final static int bg_btn_ads_native = 2131231034;
        public final static int bg_card_ads = 2131231040;
        public final static int bg_native = 2131231060;
        public final static int border_dialog = 2131231088;
        public final static int ic_ads = 2131231224;

        private drawable() {
        }
    }

    public static final class id {

        public final static int ad_advertiser = 2131361883;
        public final static int ad_app_icon = 2131361884;
        public final static int ad_body = 2131361885;
        public final static int ad_call_to_action = 2131361886;
        public final static int ad_choices_container_load = 2131361887;
        public final static int ad_headline = 2131361890;
        public final static int ad_media = 2131361891;
        public final static int ad_price = 2131361893;
        public final static int ad_unit_content = 2131361894;
        public final static int banner_container = 2131362005;
        public final static int cv_icon_ads = 2131362136;
        public final static int fl_load_native = 2131362229;
        public final static int fl_shimemr = 2131362230;
        public final static int large = 2131362417;
        public final static int ll_ads = 2131362438;
        public final static int native_ad_icon_load = 2131362742;
        public final static int native_ad_sponsored_label_load = 2131362743;
        public final static int native_ad_title = 2131362744;
        public final static int shimmer_container_banner = 2131362935;
        public final static int shimmer_container_native = 2131362936;
        public final static int small = 2131362952;
        public final static int spin_kit = 2131362965;
        public final static int textView4 = 2131363024;
        public final static int tv_icon = 2131363101;
        public final static int txtContinuePurchase= 2131363162;
        public final static int txtDescription = 2131363163;
        public final static int txtId= 2131363164;
        public final static int txtPrice = 2131363166;
        public final static int txtTitle = 2131363167;

        private id() {
        }
    }

    public static final class layout {

        public final static int ads_native_btn_ads_bot = 2131558465;
        public final static int ads_native_btn_ads_top = 2131558466;
        public final static int ads_native_large = 2131558471;
        //  layout for shimmer loading native
        public final static int ads_native_shimer = 2131558472;
        public final static int ads_native_shimer_small = 2131558473;
        public final static int ads_native_small = 2131558474;
        public final static int ads_native_small_btn_ads_bottom = 2131558475;
        public final static int ads_native_small_btn_ads_top = 2131558476;
        public final static int ads_shimmer_btn_ads_top = 2131558478;
        public final static int ads_shimmer_large = 2131558480;
        public final static int ads_shimmer_small = 2131558481;
        public final static int ads_shimmer_small_btn_ads_bottom = 2131558482;
        public final static int ads_shimmer_small_btn_ads_top = 2131558483;
        public final static int dialog_loading_ads = 2131558524;
        public final static int dialog_prepair_loading_ads = 2131558527;
        public final static int dialog_resume_loading = 2131558531;

        public final static int layout_banner = 2131558612;
        public final static int layout_native = 2131558640;
        public final static int layout_native_control = 2131558641;
        public final static int layout_native_meta = 2131558642;
        public final static int load_fb_banner = 2131558647;
        public final static int load_fb_native = 2131558648;

        public final static int native_admob_ad = 2131558770;

        public final static int view_billing_test = 2131558839;

        private layout() {
        }
    }

    public static final class raw {

        public final static int resume_loading = 2131755016;

        private raw() {
        }
    }

    public static final class string {

        public final static int ads_test_banner = 2131820715;
        public final static int ads_test_banner_collap = 2131820716;
        public final static int ads_test_inter = 2131820717;
        public final static int ads_test_native = 2131820718;
        public final static int ads_test_resume = 2131820719;
        public final static int ads_test_reward = 2131820720;
        public final static int loading_ads = 2131820910;
        public final static int well_comeback = 2131821245;

        private string() {
        }
    }

    public static final class style {

        public final static int AdsAppTheme = 2131886080;
        public final static int AppTheme_Ads = 2131886124;
        public final static int LayoutNative = 2131886395;
        public final static int AppTheme = 2131886123;

        public final static int NoTitleDialog = 2131886431;

        private style() {
        }
    }

    public static final class styleable {

        public final static int LayoutNative_ln_btn_background = 0x00000000;

        public final static int LayoutNative_ln_icon_background = 0x00000001;

        public final static int LayoutNative_ln_native_background = 0x00000002;

        public final static int LayoutNative_ln_style_btn = 0x00000003;

        public final static int LayoutNative_ln_style_text_desc = 0x00000004;

        public final static int LayoutNative_ln_style_text_header = 0x00000005;

        public final static int LayoutNative_ln_text_btn_color = 0x00000006;

        public final static int LayoutNative_ln_text_desc_color = 0x00000007;

        public final static int LayoutNative_ln_text_header_color = 0x00000008;

        public final static int LayoutNative_ln_type = 0x00000009;
        public static final int[] LayoutNative = {
                2130969322, 2130969323, 2130969324, 2130969325,
                2130969326, 2130969327, 2130969328, 2130969329,
                2130969330, 2130969331
        };

        private styleable() {
        }
    }

    public static final class xml {

        public final static int remote_config_defaults = 2132017161;

        private xml() {
        }
    }
}
