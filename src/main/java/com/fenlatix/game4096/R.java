package com.fenlatix.game4096;

public final class R {
	public static final class attr {
		public static final int adSize = 0x7f010000;
		public static final int adSizes = 0x7f010001;
		public static final int adUnitId = 0x7f010002;
		public static final int bg = 0x7f010003;
		public static final int orientation = 0x7f010004;
		public static final int drawWithPadding = 0x7f010005;
		public static final int imageAspectRatioAdjust = 0x7f010006;
		public static final int imageAspectRatio = 0x7f010007;
		public static final int circleCrop = 0x7f010008;
		public static final int buttonSize = 0x7f010009;
		public static final int colorScheme = 0x7f01000a;
		public static final int scopeUris = 0x7f01000b;
	}
	public static final class bool {
		public static final int ga_autoActivityTracking = 0x7f060000;
		public static final int ga_reportUncaughtExceptions = 0x7f060001;
	}
	public static final class color {
		public static final int common_google_signin_btn_text_dark = 0x7f070008;
		public static final int common_google_signin_btn_text_dark_default = 0x7f070000;
		public static final int common_google_signin_btn_text_dark_disabled = 0x7f070001;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f070002;
		public static final int common_google_signin_btn_text_dark_pressed = 0x7f070003;
		public static final int common_google_signin_btn_text_light = 0x7f070009;
		public static final int common_google_signin_btn_text_light_default = 0x7f070004;
		public static final int common_google_signin_btn_text_light_disabled = 0x7f070005;
		public static final int common_google_signin_btn_text_light_focused = 0x7f070006;
		public static final int common_google_signin_btn_text_light_pressed = 0x7f070007;
		public static final int common_google_signin_btn_tint = 0x7f07000a;
	}
	public static final class drawable {
		public static final int common_full_open_on_phone = 0x7f020000;
		public static final int common_google_signin_btn_icon_dark = 0x7f020001;
		public static final int common_google_signin_btn_icon_dark_focused = 0x7f020002;
		public static final int common_google_signin_btn_icon_dark_normal = 0x7f020003;
		public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f020004;
		public static final int common_google_signin_btn_icon_disabled = 0x7f020005;
		public static final int common_google_signin_btn_icon_light = 0x7f020006;
		public static final int common_google_signin_btn_icon_light_focused = 0x7f020007;
		public static final int common_google_signin_btn_icon_light_normal = 0x7f020008;
		public static final int common_google_signin_btn_icon_light_normal_background = 0x7f020009;
		public static final int common_google_signin_btn_text_dark = 0x7f02000a;
		public static final int common_google_signin_btn_text_dark_focused = 0x7f02000b;
		public static final int common_google_signin_btn_text_dark_normal = 0x7f02000c;
		public static final int common_google_signin_btn_text_dark_normal_background = 0x7f02000d;
		public static final int common_google_signin_btn_text_disabled = 0x7f02000e;
		public static final int common_google_signin_btn_text_light = 0x7f02000f;
		public static final int common_google_signin_btn_text_light_focused = 0x7f020010;
		public static final int common_google_signin_btn_text_light_normal = 0x7f020011;
		public static final int common_google_signin_btn_text_light_normal_background = 0x7f020012;
		public static final int googleg_disabled_color_18 = 0x7f020013;
		public static final int googleg_standard_color_18 = 0x7f020014;
		public static final int selector_button_about = 0x7f020015;
		public static final int selector_button_reset = 0x7f020016;
		public static final int shape_background = 0x7f020017;
	}
	public static final class id {
		public static final int about = 0x7f0a0000;
		public static final int gap = 0x7f0a0001;
		public static final int icon = 0x7f0a0002;
		public static final int reset = 0x7f0a0003;
		public static final int adjust_height = 0x7f0a0006;
		public static final int adjust_width = 0x7f0a0007;
		public static final int horizontal = 0x7f0a0004;
		public static final int vertical = 0x7f0a0005;
		public static final int icon_only = 0x7f0a0009;
		public static final int none = 0x7f0a0008;
		public static final int standard = 0x7f0a000a;
		public static final int wide = 0x7f0a000b;
		public static final int auto = 0x7f0a000c;
		public static final int dark = 0x7f0a000d;
		public static final int light = 0x7f0a000e;
		public static final int container = 0x7f0a000f;
		public static final int iconTextView = 0x7f0a0010;
		public static final int aboutButton = 0x7f0a0011;
		public static final int resetButton = 0x7f0a0012;
		public static final int highScoreTextView = 0x7f0a0013;
		public static final int scoreTextView = 0x7f0a0014;
		public static final int hive4096 = 0x7f0a0015;
		public static final int adFrameLayout = 0x7f0a0016;
		public static final int centerTextView = 0x7f0a0017;
		public static final int exitTextView = 0x7f0a0018;
		public static final int infinityTextView = 0x7f0a0019;
		public static final int countdownTextView = 0x7f0a001a;
	}
	public static final class integer {
		public static final int google_play_services_version = 0x7f080000;
	}
	public static final class layout {
		public static final int activity_main = 0x7f040000;
		public static final int activity_menu = 0x7f040001;
	}
	public static final class mipmap {
		public static final int ic_launcher = 0x7f030000;
	}
	public static final class style {
		public static final int Theme_IAPTheme = 0x7f090000;
	}
	public static final class string {
		public static final int accept = 0x7f050000;
		public static final int common_google_play_services_enable_button = 0x7f050001;
		public static final int common_google_play_services_enable_text = 0x7f050002;
		public static final int common_google_play_services_enable_title = 0x7f050003;
		public static final int common_google_play_services_install_button = 0x7f050004;
		public static final int common_google_play_services_install_text = 0x7f050005;
		public static final int common_google_play_services_install_title = 0x7f050006;
		public static final int common_google_play_services_notification_ticker = 0x7f050007;
		public static final int common_google_play_services_unknown_issue = 0x7f050008;
		public static final int common_google_play_services_unsupported_text = 0x7f050009;
		public static final int common_google_play_services_update_button = 0x7f05000a;
		public static final int common_google_play_services_update_text = 0x7f05000b;
		public static final int common_google_play_services_update_title = 0x7f05000c;
		public static final int common_google_play_services_updating_text = 0x7f05000d;
		public static final int common_google_play_services_wear_update_text = 0x7f05000e;
		public static final int common_open_on_phone = 0x7f05000f;
		public static final int common_signin_button_text = 0x7f050010;
		public static final int common_signin_button_text_long = 0x7f050011;
		public static final int create_calendar_message = 0x7f050012;
		public static final int create_calendar_title = 0x7f050013;
		public static final int debug_menu_ad_information = 0x7f050014;
		public static final int debug_menu_creative_preview = 0x7f050015;
		public static final int debug_menu_title = 0x7f050016;
		public static final int debug_menu_troubleshooting = 0x7f050017;
		public static final int decline = 0x7f050018;
		public static final int about_button = 0x7f05001b;
		public static final int about_dialog_content = 0x7f05001c;
		public static final int about_dialog_title = 0x7f05001d;
		public static final int app_name = 0x7f05001e;
		public static final int close_button = 0x7f05001f;
		public static final int current_score = 0x7f050020;
		public static final int donate_button = 0x7f050021;
		public static final int exit_game_button = 0x7f050022;
		public static final int failed_dialog_content = 0x7f050023;
		public static final int failed_dialog_title = 0x7f050024;
		public static final int ga_trackingId = 0x7f050025;
		public static final int high_score = 0x7f050026;
		public static final int label_current_score = 0x7f050027;
		public static final int label_high_score = 0x7f050028;
		public static final int menu_item_func_exit = 0x7f050029;
		public static final int menu_item_game_countdown = 0x7f05002a;
		public static final int menu_item_game_infinity = 0x7f05002b;
		public static final int reset_button = 0x7f05002c;
		public static final int restart_button = 0x7f05002d;
		public static final int return_game_button = 0x7f05002e;
		public static final int store_picture_message = 0x7f050019;
		public static final int store_picture_title = 0x7f05001a;
	}
	public static final class styleable {
		public static final int[] AdsAttrs = {
			0x7f010000, 0x7f010001, 0x7f010002
		};
		public static final int AdsAttrs_adSize = 0x00000000;
		public static final int AdsAttrs_adSizes = 0x00000001;
		public static final int AdsAttrs_adUnitId = 0x00000002;
		public static final int[] HexagonTextView = {
			0x7f010003, 0x7f010004, 0x7f010005
		};
		public static final int HexagonTextView_bg = 0x00000000;
		public static final int HexagonTextView_drawWithPadding = 0x00000002;
		public static final int HexagonTextView_orientation = 0x00000001;
		public static final int[] LoadingImageView = {
			0x7f010006, 0x7f010007, 0x7f010008
		};
		public static final int LoadingImageView_circleCrop = 0x00000002;
		public static final int LoadingImageView_imageAspectRatio = 0x00000001;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000000;
		public static final int[] SignInButton = {
			0x7f010009, 0x7f01000a, 0x7f01000b
		};
		public static final int SignInButton_buttonSize = 0x00000000;
		public static final int SignInButton_colorScheme = 0x00000001;
		public static final int SignInButton_scopeUris = 0x00000002;
	}
}
