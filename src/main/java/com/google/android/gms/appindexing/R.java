package com.google.android.gms.appindexing;

public final class R {
	private R() {
	}

	public static final class attr {
		public static final int circleCrop = 0x7f04005c;
		public static final int imageAspectRatio = 0x7f0400bc;
		public static final int imageAspectRatioAdjust = 0x7f0400bd;

		private attr() {
		}
	}

	public static final class color {
		public static final int common_action_bar_splitter = 0x7f060085;
		public static final int common_signin_btn_dark_text_default = 0x7f060086;
		public static final int common_signin_btn_dark_text_disabled = 0x7f060087;
		public static final int common_signin_btn_dark_text_focused = 0x7f060088;
		public static final int common_signin_btn_dark_text_pressed = 0x7f060089;
		public static final int common_signin_btn_default_background = 0x7f06008a;
		public static final int common_signin_btn_light_text_default = 0x7f06008b;
		public static final int common_signin_btn_light_text_disabled = 0x7f06008c;
		public static final int common_signin_btn_light_text_focused = 0x7f06008d;
		public static final int common_signin_btn_light_text_pressed = 0x7f06008e;
		public static final int common_signin_btn_text_dark = 0x7f06008f;
		public static final int common_signin_btn_text_light = 0x7f060090;

		private color() {
		}
	}

	public static final class drawable {
		public static final int common_full_open_on_phone = 0x7f08010c;
		public static final int common_ic_googleplayservices = 0x7f08010d;

		private drawable() {
		}
	}

	public static final class id {
		public static final int adjust_height = 0x7f090043;
		public static final int adjust_width = 0x7f090044;
		public static final int none = 0x7f0903c8;
		public static final int normal = 0x7f0903c9;
		public static final int wrap_content = 0x7f0907d3;

		private id() {
		}
	}

	public static final class integer {
		public static final int google_play_services_version = 0x7f0a0008;

		private integer() {
		}
	}

	public static final class string {
		public static final int auth_google_play_services_client_facebook_display_name = 0x7f0e0043;
		public static final int auth_google_play_services_client_google_display_name = 0x7f0e0044;
		public static final int common_android_wear_notification_needs_update_text = 0x7f0e007d;
		public static final int common_android_wear_update_text = 0x7f0e007e;
		public static final int common_android_wear_update_title = 0x7f0e007f;
		public static final int common_google_play_services_api_unavailable_text = 0x7f0e0080;
		public static final int common_google_play_services_enable_button = 0x7f0e0081;
		public static final int common_google_play_services_enable_text = 0x7f0e0082;
		public static final int common_google_play_services_enable_title = 0x7f0e0083;
		public static final int common_google_play_services_error_notification_requested_by_msg = 0x7f0e0084;
		public static final int common_google_play_services_install_button = 0x7f0e0085;
		public static final int common_google_play_services_install_text_phone = 0x7f0e0086;
		public static final int common_google_play_services_install_text_tablet = 0x7f0e0087;
		public static final int common_google_play_services_install_title = 0x7f0e0088;
		public static final int common_google_play_services_invalid_account_text = 0x7f0e0089;
		public static final int common_google_play_services_invalid_account_title = 0x7f0e008a;
		public static final int common_google_play_services_needs_enabling_title = 0x7f0e008b;
		public static final int common_google_play_services_network_error_text = 0x7f0e008c;
		public static final int common_google_play_services_network_error_title = 0x7f0e008d;
		public static final int common_google_play_services_notification_needs_update_title = 0x7f0e008e;
		public static final int common_google_play_services_notification_ticker = 0x7f0e008f;
		public static final int common_google_play_services_sign_in_failed_text = 0x7f0e0090;
		public static final int common_google_play_services_sign_in_failed_title = 0x7f0e0091;
		public static final int common_google_play_services_unknown_issue = 0x7f0e0092;
		public static final int common_google_play_services_unsupported_text = 0x7f0e0093;
		public static final int common_google_play_services_unsupported_title = 0x7f0e0094;
		public static final int common_google_play_services_update_button = 0x7f0e0095;
		public static final int common_google_play_services_update_text = 0x7f0e0096;
		public static final int common_google_play_services_update_title = 0x7f0e0097;
		public static final int common_google_play_services_updating_text = 0x7f0e0098;
		public static final int common_google_play_services_updating_title = 0x7f0e0099;
		public static final int common_open_on_phone = 0x7f0e009a;

		private string() {
		}
	}

	public static final class styleable {
		public static final int LoadingImageView_circleCrop = 0x00000000;
		public static final int LoadingImageView_imageAspectRatio = 0x00000001;
		public static final int LoadingImageView_imageAspectRatioAdjust = 0x00000002;
		public static final int[] LoadingImageView = {
				0x7f04005c, 0x7f0400bc, 0x7f0400bd
		};

		private styleable() {
		}
	}
}
