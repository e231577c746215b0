package digital.tail.sdk.tail_mobile_sdk;

public final class R {
    public static final class attr {
        public static final int adSize = 2130968610;
        public static final int adSizes = 2130968611;
        public static final int adUnitId = 2130968612;
        public static final int buttonSize = 2130968684;
        public static final int circleCrop = 2130968725;
        public static final int colorScheme = 2130968753;
        public static final int font = 2130968855;
        public static final int fontProviderAuthority = 2130968858;
        public static final int fontProviderCerts = 2130968859;
        public static final int fontProviderFetchStrategy = 2130968860;
        public static final int fontProviderFetchTimeout = 2130968861;
        public static final int fontProviderPackage = 2130968862;
        public static final int fontProviderQuery = 2130968863;
        public static final int fontStyle = 2130968864;
        public static final int fontWeight = 2130968866;
        public static final int imageAspectRatio = 2130968900;
        public static final int imageAspectRatioAdjust = 2130968901;
        public static final int scopeUris = 2130969089;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099769;
        public static final int common_google_signin_btn_text_dark_default = 2131099770;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099771;
        public static final int common_google_signin_btn_text_dark_focused = 2131099772;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099773;
        public static final int common_google_signin_btn_text_light = 2131099774;
        public static final int common_google_signin_btn_text_light_default = 2131099775;
        public static final int common_google_signin_btn_text_light_disabled = 2131099776;
        public static final int common_google_signin_btn_text_light_focused = 2131099777;
        public static final int common_google_signin_btn_text_light_pressed = 2131099778;
        public static final int common_google_signin_btn_tint = 2131099779;
        public static final int notification_action_color_filter = 2131100016;
        public static final int notification_icon_bg_color = 2131100021;
        public static final int notification_material_background_media_default_color = 2131100022;
        public static final int primary_text_default_material_dark = 2131100075;
        public static final int ripple_material_light = 2131100091;
        public static final int secondary_text_default_material_dark = 2131100092;
        public static final int secondary_text_default_material_light = 2131100093;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165378;
        public static final int compat_button_inset_vertical_material = 2131165379;
        public static final int compat_button_padding_horizontal_material = 2131165380;
        public static final int compat_button_padding_vertical_material = 2131165381;
        public static final int compat_control_corner_material = 2131165382;
        public static final int notification_action_icon_size = 2131165774;
        public static final int notification_action_text_size = 2131165775;
        public static final int notification_big_circle_margin = 2131165776;
        public static final int notification_content_margin_start = 2131165777;
        public static final int notification_large_icon_height = 2131165788;
        public static final int notification_large_icon_width = 2131165789;
        public static final int notification_main_column_padding_top = 2131165790;
        public static final int notification_media_narrow_margin = 2131165791;
        public static final int notification_right_icon_size = 2131165792;
        public static final int notification_right_side_padding_top = 2131165793;
        public static final int notification_small_icon_background_padding = 2131165794;
        public static final int notification_small_icon_size_as_large = 2131165795;
        public static final int notification_subtext_size = 2131165796;
        public static final int notification_top_pad = 2131165797;
        public static final int notification_top_pad_large_text = 2131165798;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2131230853;
        public static final int common_google_signin_btn_icon_dark = 2131230854;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230855;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230856;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230857;
        public static final int common_google_signin_btn_icon_disabled = 2131230858;
        public static final int common_google_signin_btn_icon_light = 2131230859;
        public static final int common_google_signin_btn_icon_light_focused = 2131230860;
        public static final int common_google_signin_btn_icon_light_normal = 2131230861;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230862;
        public static final int common_google_signin_btn_text_dark = 2131230863;
        public static final int common_google_signin_btn_text_dark_focused = 2131230864;
        public static final int common_google_signin_btn_text_dark_normal = 2131230865;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230866;
        public static final int common_google_signin_btn_text_disabled = 2131230867;
        public static final int common_google_signin_btn_text_light = 2131230868;
        public static final int common_google_signin_btn_text_light_focused = 2131230869;
        public static final int common_google_signin_btn_text_light_normal = 2131230870;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230871;
        public static final int googleg_disabled_color_18 = 2131230907;
        public static final int googleg_standard_color_18 = 2131230908;
        public static final int notification_action_background = 2131231060;
        public static final int notification_bg = 2131231061;
        public static final int notification_bg_low = 2131231062;
        public static final int notification_bg_low_normal = 2131231063;
        public static final int notification_bg_low_pressed = 2131231064;
        public static final int notification_bg_normal = 2131231065;
        public static final int notification_bg_normal_pressed = 2131231066;
        public static final int notification_icon_background = 2131231067;
        public static final int notification_template_icon_bg = 2131231068;
        public static final int notification_template_icon_low_bg = 2131231069;
        public static final int notification_tile_bg = 2131231070;
        public static final int notify_panel_notification_icon_bg = 2131231076;
    }

    public static final class id {
        public static final int action0 = 2131361832;
        public static final int action_container = 2131361840;
        public static final int action_divider = 2131361842;
        public static final int action_image = 2131361843;
        public static final int action_text = 2131361849;
        public static final int actions = 2131361850;
        public static final int adjust_height = 2131361853;
        public static final int adjust_width = 2131361854;
        public static final int async = 2131361874;
        public static final int auto = 2131361875;
        public static final int blocking = 2131361886;
        public static final int cancel_action = 2131361929;
        public static final int chronometer = 2131361958;
        public static final int dark = 2131362007;
        public static final int end_padder = 2131362038;
        public static final int forever = 2131362076;
        public static final int icon = 2131362107;
        public static final int icon_group = 2131362108;
        public static final int icon_only = 2131362109;
        public static final int info = 2131362115;
        public static final int italic = 2131362124;
        public static final int light = 2131362132;
        public static final int line1 = 2131362133;
        public static final int line3 = 2131362134;
        public static final int media_actions = 2131362179;
        public static final int none = 2131362251;
        public static final int normal = 2131362252;
        public static final int notification_background = 2131362253;
        public static final int notification_main_column = 2131362259;
        public static final int notification_main_column_container = 2131362260;
        public static final int right_icon = 2131362377;
        public static final int right_side = 2131362378;
        public static final int standard = 2131362450;
        public static final int status_bar_latest_event_content = 2131362453;
        public static final int text = 2131362468;
        public static final int text2 = 2131362470;
        public static final int time = 2131362479;
        public static final int title = 2131362480;
        public static final int wide = 2131362520;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427336;
        public static final int google_play_services_version = 2131427358;
        public static final int status_bar_notification_info_maxnum = 2131427392;
    }

    public static final class layout {
        public static final int notification_action = 2131558552;
        public static final int notification_action_tombstone = 2131558553;
        public static final int notification_media_action = 2131558555;
        public static final int notification_media_cancel_action = 2131558556;
        public static final int notification_template_big_media = 2131558557;
        public static final int notification_template_big_media_custom = 2131558558;
        public static final int notification_template_big_media_narrow = 2131558559;
        public static final int notification_template_big_media_narrow_custom = 2131558560;
        public static final int notification_template_custom_big = 2131558561;
        public static final int notification_template_icon_group = 2131558562;
        public static final int notification_template_lines_media = 2131558563;
        public static final int notification_template_media = 2131558564;
        public static final int notification_template_media_custom = 2131558565;
        public static final int notification_template_part_chronometer = 2131558566;
        public static final int notification_template_part_time = 2131558567;
    }

    public static final class string {
        public static final int app_name = 2131820594;
        public static final int common_google_play_services_enable_button = 2131820656;
        public static final int common_google_play_services_enable_text = 2131820657;
        public static final int common_google_play_services_enable_title = 2131820658;
        public static final int common_google_play_services_install_button = 2131820659;
        public static final int common_google_play_services_install_text = 2131820660;
        public static final int common_google_play_services_install_title = 2131820661;
        public static final int common_google_play_services_notification_channel_name = 2131820662;
        public static final int common_google_play_services_notification_ticker = 2131820663;
        public static final int common_google_play_services_unknown_issue = 2131820664;
        public static final int common_google_play_services_unsupported_text = 2131820665;
        public static final int common_google_play_services_update_button = 2131820666;
        public static final int common_google_play_services_update_text = 2131820667;
        public static final int common_google_play_services_update_title = 2131820668;
        public static final int common_google_play_services_updating_text = 2131820669;
        public static final int common_google_play_services_wear_update_text = 2131820670;
        public static final int common_open_on_phone = 2131820671;
        public static final int common_signin_button_text = 2131820672;
        public static final int common_signin_button_text_long = 2131820673;
        public static final int s1 = 2131820901;
        public static final int s2 = 2131820902;
        public static final int s3 = 2131820903;
        public static final int s4 = 2131820904;
        public static final int s5 = 2131820905;
        public static final int s6 = 2131820906;
        public static final int s7 = 2131820907;
        public static final int status_bar_notification_info_overflow = 2131820922;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131886379;
        public static final int TextAppearance_Compat_Notification_Info = 2131886380;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131886381;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131886382;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131886383;
        public static final int TextAppearance_Compat_Notification_Media = 2131886384;
        public static final int TextAppearance_Compat_Notification_Time = 2131886385;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131886386;
        public static final int TextAppearance_Compat_Notification_Title = 2131886387;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131886388;
        public static final int Theme_IAPTheme = 2131886443;
        public static final int Widget_Compat_NotificationActionContainer = 2131886573;
        public static final int Widget_Compat_NotificationActionText = 2131886574;
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
        public static final int[] AdsAttrs = {2130968610, 2130968611, 2130968612};
        public static final int[] FontFamily = {2130968858, 2130968859, 2130968860, 2130968861, 2130968862, 2130968863};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968855, 2130968864, 2130968865, 2130968866, 2130969244};
        public static final int[] LoadingImageView = {2130968725, 2130968900, 2130968901};
        public static final int[] SignInButton = {2130968684, 2130968753, 2130969089};
    }
}
