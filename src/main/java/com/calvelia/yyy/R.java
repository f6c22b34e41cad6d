package com.calvelia.yyy;

public final class R {

	
	public static final class anim {
		
		public static final int cycle = 2130771968;
		
		public static final int right_in = 2130771969;
	
		public static final int right_out = 2130771970;
	
		public static final int shake_vertical = 2130771971;
		
		public static final int slide_down_out = 2130771972;
	
		public static final int slide_up_in = 2130771973;

	}

	public static final class array {
		
		public static final int permission = 2130837504;
	
		public static final int permission_desc = 2130837505;
	}
	
	
	public static final class attr {

		public static final int adapterViewBackground = 2130903040;
		
		public static final int border_color = 2130903041;
		public static final int border_width = 2130903042;
		public static final int coordinatorLayoutStyle = 2130903043;
		public static final int corner_radius = 2130903044;

		public static final int font = 2130903045;
		public static final int fontProviderAuthority = 2130903046;
		public static final int fontProviderCerts = 2130903047;
		public static final int fontProviderFetchStrategy = 2130903048;
		public static final int fontProviderFetchTimeout = 2130903049;
		public static final int fontProviderPackage = 2130903050;
		public static final int fontProviderQuery = 2130903051;
		public static final int fontStyle = 2130903052;
		public static final int fontWeight = 2130903053;

		public static final int headerBackground = 2130903054;
		
		public static final int headerTextColor = 2130903055;

		public static final int is_oval = 2130903056;
		public static final int keylines = 2130903057;
		public static final int layout_anchor = 2130903058;
		public static final int layout_anchorGravity = 2130903059;
		public static final int layout_behavior = 2130903060;
		public static final int layout_dodgeInsetEdges = 2130903061;
		public static final int layout_insetEdge = 2130903062;
		public static final int layout_keyline = 2130903063;

		public static final int mode = 2130903064;

		public static final int round_background = 2130903065;
		public static final int statusBarBackground = 2130903066;

	}
	

	public static final class bool {
	
		public static final int abc_action_bar_embed_tabs = 2130968576;
	}
	

	public static final class color {

		public static final int award_tv_red_color = 2131034112;
		public static final int base_center_color_pressed = 2131034113;
		public static final int base_end_color_default = 2131034114;
		public static final int base_end_color_pressed = 2131034115;
		public static final int base_start_color_default = 2131034116;
		public static final int base_start_color_pressed = 2131034117;
		public static final int bg_color = 2131034118;
		public static final int black = 2131034119;
		public static final int blue = 2131034120;
		public static final int btn_default_color_light = 2131034121;
		public static final int btn_focused_color_yellow = 2131034122;
		public static final int btn_pressed_color_light = 2131034123;
		public static final int button_background_default = 2131034124;
		public static final int button_background_pressed = 2131034125;
		
		public static final int contents_text = 2131034126;
		public static final int dark_bg = 2131034127;
		public static final int deep_gray = 2131034128;
		public static final int default_txt_color = 2131034129;
		public static final int encode_view = 2131034130;
		public static final int font_focus = 2131034131;
		public static final int gold = 2131034132;
		public static final int gray = 2131034133;
		public static final int gray_background = 2131034134;
		public static final int green = 2131034135;
		public static final int item_focus_bg = 2131034136;
		public static final int last_logistic = 2131034137;
		public static final int light_gray = 2131034138;
		public static final int listitem_divide = 2131034139;
		public static final int logistic_item_bg = 2131034140;
		public static final int main_bg = 2131034141;
		public static final int menu_solid_bg = 2131034142;
		public static final int menu_txt_bg = 2131034143;
		public static final int nearly_hard = 2131034144;
		public static final int new_logistic = 2131034145;
		public static final int notification_action_color_filter = 2131034146;
		public static final int notification_icon_bg_color = 2131034147;
		public static final int notification_material_background_media_default_color = 2131034148;
		public static final int orange = 2131034149;
		public static final int pink_red = 2131034150;
		public static final int possible_result_points = 2131034151;
		public static final int primary_text_default_material_dark = 2131034152;
		public static final int red = 2131034153;
		public static final int result_points = 2131034154;
		public static final int result_text = 2131034155;
		public static final int result_view = 2131034156;
		public static final int ripple_material_light = 2131034157;
		public static final int rounded_container_border = 2131034158;
		public static final int s_btn_txt = 2131034159;
		public static final int s_btn_txt_bg = 2131034160;
		public static final int s_code_btn_txt_bg = 2131034161;
		public static final int s_menu_txt_bg = 2131034162;
		public static final int s_tab_txt_color = 2131034163;
		public static final int saffron = 2131034164;
		public static final int screen_background_white = 2131034165;
		public static final int secondary_text_default_material_dark = 2131034166;
		public static final int secondary_text_default_material_light = 2131034167;
		public static final int semitransparent = 2131034168;
		public static final int share_text = 2131034169;
		public static final int solid_blue = 2131034170;
		public static final int solid_green = 2131034171;
		public static final int solid_red = 2131034172;
		public static final int solid_saffron = 2131034173;
		public static final int solid_while = 2131034174;
		public static final int solid_yellow = 2131034175;
		public static final int status_text = 2131034176;
		public static final int status_view = 2131034177;
		public static final int text_color_default = 2131034178;
		public static final int text_color_pressed = 2131034179;
		public static final int titlebackgroundcolor = 2131034180;
		public static final int top_bg = 2131034181;
		public static final int translucent_background = 2131034182;
		public static final int transparent = 2131034183;
		public static final int tv_black_color = 2131034184;
		public static final int tv_gray_color = 2131034185;
		public static final int tv_red_color = 2131034186;
		public static final int viewfinder_frame = 2131034187;
		public static final int viewfinder_laser = 2131034188;
		public static final int viewfinder_mask = 2131034189;
		public static final int white = 2131034190;
		public static final int white_background = 2131034191;
		public static final int whitetran = 2131034192;
		public static final int yellow = 2131034193;
		public static final int yyy_color = 2131034194;
	}

	public static final class dimen {

		public static final int compat_button_inset_horizontal_material = 2131099648;
		public static final int compat_button_inset_vertical_material = 2131099649;
		public static final int compat_button_padding_horizontal_material = 2131099650;
		public static final int compat_button_padding_vertical_material = 2131099651;
		public static final int compat_control_corner_material = 2131099652;

		public static final int defalut_button_width = 2131099653;
		public static final int defalut_height = 2131099654;
		public static final int defalut_horizontal_dimen = 2131099655;
		public static final int defalut_large_textsize = 2131099656;
		public static final int defalut_middle_textsize = 2131099657;
		public static final int defalut_small_textsize = 2131099658;
		public static final int defalut_textsize = 2131099659;
		public static final int defalut_textview_height = 2131099660;
		public static final int defalut_width = 2131099661;

		public static final int notification_action_icon_size = 2131099662;
		public static final int notification_action_text_size = 2131099663;
		public static final int notification_big_circle_margin = 2131099664;
		public static final int notification_content_margin_start = 2131099665;
		public static final int notification_large_icon_height = 2131099666;
		public static final int notification_large_icon_width = 2131099667;
		public static final int notification_main_column_padding_top = 2131099668;
		public static final int notification_media_narrow_margin = 2131099669;
		public static final int notification_right_icon_size = 2131099670;
		public static final int notification_right_side_padding_top = 2131099671;
		public static final int notification_small_icon_background_padding = 2131099672;
		public static final int notification_small_icon_size_as_large = 2131099673;
		public static final int notification_subtext_size = 2131099674;
		public static final int notification_top_pad = 2131099675;
		public static final int notification_top_pad_large_text = 2131099676;
		
		public static final int space_of_view = 2131099677;
		public static final int view_space = 2131099678;
	}


	public static final class drawable {
		
		public static final int android_qr_code = 2131165184;
		public static final int answer = 2131165185;
		public static final int app_map_sign1 = 2131165186;
		public static final int app_map_sign2 = 2131165187;
		public static final int app_pic_btn_bg_focus = 2131165188;
		public static final int app_pic_btn_bg_normal = 2131165189;
		public static final int arrow = 2131165190;
		public static final int arrow_foot = 2131165191;
		public static final int ask = 2131165192;
		public static final int bg_3 = 2131165193;
		public static final int boder = 2131165194;
		public static final int book = 2131165195;
	
		public static final int btn_back_selector = 2131165196;
		
		public static final int btn_bg_default1 = 2131165197;
		public static final int btn_bg_select = 2131165198;
		
		public static final int btn_minus = 2131165199;
		public static final int btn_minus_unable = 2131165200;
		
		public static final int btn_pic_selector = 2131165201;
		
		public static final int btn_plus = 2131165202;
		public static final int btn_plus_unable = 2131165203;
		public static final int btn_selector = 2131165204;
		public static final int button_back_c = 2131165205;
		public static final int button_back_f = 2131165206;
		
		public static final int car = 2131165207;
		
		public static final int checked = 2131165208;
		public static final int choose = 2131165209;
		public static final int chose = 2131165210;
		
		public static final int close_normal = 2131165211;
		public static final int colorful_line = 2131165212;
		public static final int colse_focus = 2131165213;
		public static final int date_picker_bg = 2131165214;
		public static final int default_img = 2131165215;
		public static final int del_normal = 2131165216;
		public static final int del_press = 2131165217;
		public static final int down_normal = 2131165218;
		public static final int down_press = 2131165219;
		
		
		public static final int drag_default = 2131165220;
		public static final int drag_default_2 = 2131165221;
		
		public static final int edt_white_bg = 2131165222;
		
		public static final int g = 2131165223;
		public static final int gray_dot = 2131165224;
		public static final int ic_launcher = 2131165225;
		public static final int iconmarka = 2131165226;
		public static final int img44 = 2131165227;
		public static final int index = 2131165228;
		
		public static final int ios_qr_code = 2131165229;
		
		public static final int item_focus = 2131165230;
		public static final int item_normal = 2131165231;
		
		public static final int login_bg = 2131165232;
		public static final int login_btn_bg = 2131165233;
		public static final int logo = 2131165234;
		
		public static final int menu_btn_bg = 2131165235;
		public static final int more = 2131165236;
		
		public static final int more2 = 2131165237;
		
		public static final int more_btn_focus = 2131165238;
		public static final int more_btn_normal = 2131165239;
		public static final int more_press = 2131165240;
		public static final int mylogo = 2131165241;
		public static final int notification_action_background = 2131165242;
		public static final int notification_bg = 2131165243;
		public static final int notification_bg_low = 2131165244;
		public static final int notification_bg_low_normal = 2131165245;
		public static final int notification_bg_low_pressed = 2131165246;
		public static final int notification_bg_normal = 2131165247;
		public static final int notification_bg_normal_pressed = 2131165248;
		public static final int notification_icon_background = 2131165249;
		public static final int notification_template_icon_bg = 2131165250;
		public static final int notification_template_icon_low_bg = 2131165251;
		public static final int notification_tile_bg = 2131165252;
		public static final int notify_panel_notification_icon_bg = 2131165253;
		
		public static final int point2 = 2131165254;
		public static final int point2_ = 2131165255;
		public static final int pop = 2131165256;
		public static final int pwd = 2131165257;
	
		public static final int right = 2131165258;
		
		public static final int s_checkbox = 2131165259;
		public static final int s_close_btn = 2131165260;
		public static final int s_del = 2131165261;
		public static final int s_down = 2131165262;
		public static final int s_edt_bg = 2131165263;
		public static final int s_exit_btn_bg = 2131165264;
		public static final int s_go_on_btn_bg = 2131165265;
		public static final int s_item_bg = 2131165266;
		public static final int s_more = 2131165267;
		public static final int s_more_btn = 2131165268;
		
		public static final int s_no_medicine = 2131165269;
		
		public static final int s_type_item_bg = 2131165270;
		public static final int setbar_bg = 2131165271;
		public static final int shake_icon = 2131165272;
		
		public static final int shop_car = 2131165273;
		public static final int shop_circle = 2131165274;
		public static final int shopping_btn_bg = 2131165275;
		public static final int tips_corner_bg = 2131165276;
		public static final int transpant_bg = 2131165277;
		public static final int umeng_common_gradient_green = 2131165278;
		public static final int umeng_common_gradient_orange = 2131165279;
		public static final int umeng_common_gradient_red = 2131165280;
		public static final int umeng_update_btn_check_off_focused_holo_light = 2131165281;
		public static final int umeng_update_btn_check_off_holo_light = 2131165282;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 2131165283;
		public static final int umeng_update_btn_check_on_focused_holo_light = 2131165284;
		public static final int umeng_update_btn_check_on_holo_light = 2131165285;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 2131165286;
		public static final int umeng_update_button_cancel_bg_focused = 2131165287;
		public static final int umeng_update_button_cancel_bg_normal = 2131165288;
		public static final int umeng_update_button_cancel_bg_selector = 2131165289;
		public static final int umeng_update_button_cancel_bg_tap = 2131165290;
		public static final int umeng_update_button_check_selector = 2131165291;
		public static final int umeng_update_button_close_bg_selector = 2131165292;
		public static final int umeng_update_button_ok_bg_focused = 2131165293;
		public static final int umeng_update_button_ok_bg_normal = 2131165294;
		public static final int umeng_update_button_ok_bg_selector = 2131165295;
		public static final int umeng_update_button_ok_bg_tap = 2131165296;
		public static final int umeng_update_close_bg_normal = 2131165297;
		public static final int umeng_update_close_bg_tap = 2131165298;
		public static final int umeng_update_dialog_bg = 2131165299;
		public static final int umeng_update_title_bg = 2131165300;
		public static final int umeng_update_wifi_disable = 2131165301;
		public static final int uncheck = 2131165302;
		
		public static final int username = 2131165303;
		
		public static final int wheel_bg = 2131165304;
		public static final int wheel_val = 2131165305;

	}
	
	public static final class string {

		public static final int NewVersion = 2131492864;
		public static final int NotNow = 2131492865;
		public static final int QA = 2131492866;
		public static final int QA_link = 2131492867;
		public static final int UMAppUpdate = 2131492868;
		public static final int UMBreak_Network = 2131492869;
		public static final int UMDialog_InstallAPK = 2131492870;
		public static final int UMGprsCondition = 2131492871;
		public static final int UMIgnore = 2131492872;
		public static final int UMNewVersion = 2131492873;
		public static final int UMNotNow = 2131492874;
		public static final int UMTargetSize = 2131492875;
		public static final int UMToast_IsUpdating = 2131492876;
		public static final int UMUpdateContent = 2131492877;
		public static final int UMUpdateNow = 2131492878;
		public static final int UMUpdateSize = 2131492879;
		public static final int UMUpdateTitle = 2131492880;
		public static final int UM_TIMEOUT = 2131492881;
		public static final int UpdateContent = 2131492882;
		public static final int UpdateNow = 2131492883;
		public static final int UpdateTitle = 2131492884;
		public static final int about_us = 2131492885;
		public static final int add_address = 2131492886;
		public static final int add_to_shopping = 2131492887;
		public static final int address = 2131492888;
		public static final int address_format = 2131492889;
		public static final int address_set_tips = 2131492890;
		public static final int advise = 2131492891;
		public static final int advise1 = 2131492892;
		public static final int advise2 = 2131492893;
		public static final int advise_chose_first = 2131492894;
		public static final int advise_fail = 2131492895;
		public static final int advise_is_null = 2131492896;
		public static final int advise_success = 2131492897;
		public static final int agree = 2131492898;
		public static final int agree_rule = 2131492899;
		public static final int already_pay = 2131492900;
		public static final int android_QR_code = 2131492901;
		public static final int answer = 2131492902;
		public static final int app_name = 2131492903;
		public static final int application_info = 2131492904;
		public static final int area = 2131492905;
		public static final int area_hint = 2131492906;
		public static final int base_format = 2131492907;
		public static final int btn_cancel = 2131492908;
		public static final int btn_close = 2131492909;
		public static final int btn_confirm = 2131492910;
		public static final int btn_next = 2131492911;
		public static final int btn_noneed = 2131492912;
		public static final int building = 2131492913;
		public static final int camera = 2131492914;
		public static final int charge_tips = 2131492915;
		public static final int chose_ = 2131492916;
		public static final int chose_address = 2131492917;
		public static final int chose_all = 2131492918;
		public static final int chose_city = 2131492919;
		public static final int city = 2131492920;
		public static final int code = 2131492921;
		public static final int code_format = 2131492922;
		public static final int company_format = 2131492923;
		public static final int consignee_name = 2131492924;
		public static final int consignee_name_hint = 2131492925;
		public static final int consultation_answer = 2131492926;
		public static final int consultation_answer2 = 2131492927;
		public static final int consumer_format = 2131492928;
		public static final int content_or_tel_error = 2131492929;
		public static final int continue_use = 2131492930;
		public static final int contraceptive_detail = 2131492931;
		public static final int convenience_service = 2131492932;
		public static final int count_tips_format = 2131492933;
		public static final int current_location_format = 2131492934;
		public static final int data_loading = 2131492935;
		public static final int data_loading_fail = 2131492936;
		public static final int data_loading_finish = 2131492937;
		public static final int default_ = 2131492938;
		public static final int default_set = 2131492939;
		public static final int default_string = 2131492940;
		public static final int default_value = 2131492941;
		public static final int del_address_tips = 2131492942;
		public static final int del_order_tips = 2131492943;
		public static final int delete = 2131492944;
		public static final int detail_address = 2131492945;
		public static final int detail_address_hint = 2131492946;
		public static final int detail_title = 2131492947;
		public static final int disagree = 2131492948;
		public static final int distance_1 = 2131492949;
		public static final int distance_10 = 2131492950;
		public static final int distance_2 = 2131492951;
		public static final int distance_5 = 2131492952;
		public static final int download_done = 2131492953;
		public static final int downloading_ = 2131492954;
		public static final int email = 2131492955;
		public static final int email_hint = 2131492956;
		public static final int empty = 2131492957;
		public static final int empty_order = 2131492958;
		public static final int err_camera_permissions = 2131492959;
		public static final int err_camera_use = 2131492960;
		public static final int err_connect_fail = 2131492961;
		public static final int err_handle_fail = 2131492962;
		public static final int err_init_fail = 2131492963;
		public static final int err_permissions_in_set = 2131492964;
		public static final int err_read_sd_permissions = 2131492965;
		public static final int err_response_fail = 2131492966;
		public static final int err_service_interactive_fail = 2131492967;
		public static final int error_advise_success = 2131492968;
		public static final int error_chose_address = 2131492969;
		public static final int error_chose_num_limit = 2131492970;
		public static final int error_connect_fail = 2131492971;
		public static final int error_del_fail = 2131492972;
		public static final int error_del_success = 2131492973;
		public static final int error_download_fail = 2131492974;
		public static final int error_download_success = 2131492975;
		public static final int error_file_path = 2131492976;
		public static final int error_input_answer = 2131492977;
		public static final int error_input_area = 2131492978;
		public static final int error_input_ca = 2131492979;
		public static final int error_input_detail_address = 2131492980;
		public static final int error_input_email = 2131492981;
		public static final int error_input_name = 2131492982;
		public static final int error_input_phone = 2131492983;
		public static final int error_input_twice = 2131492984;
		public static final int error_input_username = 2131492985;
		public static final int error_input_verification = 2131492986;
		public static final int error_input_verification_fail_info = 2131492987;
		public static final int error_login = 2131492988;
		public static final int error_login_success = 2131492989;
		public static final int error_no_chose = 2131492990;
		public static final int error_no_login = 2131492991;
		public static final int error_no_order = 2131492992;
		public static final int error_operate_fail = 2131492993;
		public static final int error_operate_success = 2131492994;
		public static final int error_pwd_input = 2131492995;
		public static final int error_register_fail = 2131492996;
		public static final int error_register_success = 2131492997;
		public static final int error_select_area = 2131492998;
		public static final int error_send_msg = 2131492999;
		public static final int error_service_interactive_fail = 2131493000;
		public static final int error_submit_fail = 2131493001;
		public static final int error_submit_success = 2131493002;
		public static final int error_sure_order = 2131493003;
		public static final int error_sure_order_fail = 2131493004;
		public static final int error_to_minus = 2131493005;
		public static final int error_to_plus = 2131493006;
		public static final int error_update_ = 2131493007;
		public static final int error_update_fail = 2131493008;
		public static final int error_update_success = 2131493009;
		public static final int exit_login = 2131493010;
		public static final int exit_use = 2131493011;
		public static final int f_empty = 2131493012;
		public static final int find_pwd = 2131493013;
		public static final int free_contraceptives = 2131493014;
		public static final int freight = 2131493015;
		public static final int from_photo = 2131493016;
		public static final int get_code = 2131493017;
		public static final int gps_close = 2131493018;
		public static final int gps_exit = 2131493019;
		public static final int guangdong = 2131493020;
		public static final int hava_old_version = 2131493021;
		public static final int head = 2131493022;
		public static final int home = 2131493023;
		public static final int input_advise = 2131493024;
		public static final int input_pwd = 2131493025;
		public static final int input_tel_error = 2131493026;
		public static final int input_tel_info_hint = 2131493027;
		public static final int ios_QR_code = 2131493028;
		public static final int join_ca = 2131493029;
		public static final int join_ca_hint = 2131493030;
		public static final int join_ca_permission = 2131493031;
		public static final int join_pt = 2131493032;
		public static final int join_pt_hint = 2131493033;
		public static final int join_pt_txt_min = 2131493034;
		public static final int join_qa_hint = 2131493035;
		public static final int lines_tips = 2131493036;
		public static final int loading = 2131493037;
		public static final int locating = 2131493038;
		public static final int locating_is_notaviable = 2131493039;
		public static final int login = 2131493040;
		public static final int logistics = 2131493041;
		public static final int lookup_map = 2131493042;
		public static final int main_action_title1 = 2131493043;
		public static final int main_action_title2 = 2131493044;
		public static final int main_shake_btntitle = 2131493045;
		public static final int main_title = 2131493046;
		public static final int manage_address = 2131493047;
		public static final int manage_address2 = 2131493048;
		public static final int manufacturer_format = 2131493049;
		public static final int map_info = 2131493050;
		public static final int mine = 2131493051;
		public static final int more = 2131493052;
		public static final int my_awards = 2131493053;
		public static final int my_consult = 2131493054;
		public static final int my_orders = 2131493055;
		public static final int my_share = 2131493056;
		public static final int net_con_error = 2131493057;
		public static final int net_key_error = 2131493058;
		public static final int network_fail = 2131493059;
		public static final int network_invaliable = 2131493060;
		public static final int network_is_notaviable = 2131493061;
		public static final int new_participation = 2131493062;
		public static final int new_pwd = 2131493063;
		public static final int nickname = 2131493064;
		public static final int nickname2 = 2131493065;
		public static final int no_change = 2131493066;
		public static final int no_city_pic = 2131493067;
		public static final int no_data = 2131493068;
		public static final int no_logistic = 2131493069;
		public static final int no_net_or_service_confail = 2131493070;
		public static final int notice = 2131493071;
		public static final int open = 2131493072;
		public static final int open_time = 2131493073;
		public static final int order_detail = 2131493074;
		public static final int order_format = 2131493075;
		public static final int order_number_format = 2131493076;
		public static final int pay = 2131493077;
		public static final int pay_contact = 2131493078;
		public static final int pay_tips = 2131493079;
		public static final int personal_info = 2131493080;
		public static final int phone = 2131493081;
		public static final int phone_hint = 2131493082;
		public static final int position_info_value = 2131493083;
		public static final int privacy = 2131493084;
		public static final int privacy2 = 2131493085;
		public static final int province = 2131493086;
		public static final int publicity_training = 2131493087;
		public static final int publicity_training2 = 2131493088;
		public static final int publish = 2131493089;
		public static final int pull_to_refresh_footer_1 = 2131493090;
		public static final int pull_to_refresh_footer_2 = 2131493091;
		public static final int pull_to_refresh_header_1 = 2131493092;
		public static final int pull_to_refresh_header_2 = 2131493093;
		public static final int pull_to_refresh_loading = 2131493094;
		public static final int pwd_hint = 2131493095;
		public static final int register = 2131493096;
		public static final int register_now = 2131493097;
		public static final int register_rule = 2131493098;
		public static final int register_rules = 2131493099;
		public static final int relocating = 2131493100;
		public static final int save = 2131493101;
		public static final int send_type = 2131493102;
		public static final int server = 2131493103;
		public static final int server_error = 2131493104;
		public static final int server_object = 2131493105;
		public static final int setting = 2131493106;
		public static final int shake = 2131493107;
		public static final int shop_num_tips = 2131493108;
		public static final int show_map = 2131493109;
		public static final int soft_update_cancel = 2131493110;
		public static final int soft_update_check = 2131493111;
		public static final int soft_update_info = 2131493112;
		public static final int soft_update_later = 2131493113;
		public static final int soft_update_no = 2131493114;
		public static final int soft_update_title = 2131493115;
		public static final int soft_update_updatebtn = 2131493116;
		public static final int soft_updating = 2131493117;
		public static final int specification_format = 2131493118;
		public static final int status_bar_notification_info_overflow = 2131493119;
		public static final int stockout = 2131493120;
		public static final int store_name = 2131493121;
		public static final int str_Exit = 2131493122;
		public static final int str_Exit_login = 2131493123;
		public static final int str_GPS = 2131493124;
		public static final int str_cancle = 2131493125;
		public static final int str_confirm = 2131493126;
		public static final int str_distance = 2131493127;
		public static final int str_distance_rang = 2131493128;
		public static final int str_hint = 2131493129;
		public static final int str_notfind = 2131493130;
		public static final int submit = 2131493131;
		public static final int submiting = 2131493132;
		public static final int sure = 2131493133;
		public static final int sure2 = 2131493134;
		public static final int sure_orders = 2131493135;
		public static final int sure_pwd = 2131493136;
		public static final int tel_format = 2131493137;
		public static final int tel_is_error = 2131493138;
		public static final int telephone = 2131493139;
		public static final int top_title = 2131493140;
		public static final int umeng_common_action_cancel = 2131493141;
		public static final int umeng_common_action_continue = 2131493142;
		public static final int umeng_common_action_info_exist = 2131493143;
		public static final int umeng_common_action_pause = 2131493144;
		public static final int umeng_common_download_failed = 2131493145;
		public static final int umeng_common_download_finish = 2131493146;
		public static final int umeng_common_download_notification_prefix = 2131493147;
		public static final int umeng_common_info_interrupt = 2131493148;
		public static final int umeng_common_network_break_alert = 2131493149;
		public static final int umeng_common_patch_finish = 2131493150;
		public static final int umeng_common_pause_notification_prefix = 2131493151;
		public static final int umeng_common_silent_download_finish = 2131493152;
		public static final int umeng_common_start_download_notification = 2131493153;
		public static final int umeng_common_start_patch_notification = 2131493154;
		public static final int unit = 2131493155;
		public static final int update_nickname = 2131493156;
		public static final int usage_format = 2131493157;
		public static final int username_hint = 2131493158;
		public static final int waiting = 2131493159;
		public static final int zhongshan = 2131493160;
		public static final int zhongshan_application_info = 2131493161;
		public static final int zs_tips = 2131493162;
	}

	public static final class id {

		public static final int a_address_edt_area = 2131230720;
		public static final int a_address_edt_checkbox = 2131230721;
		public static final int a_address_edt_consignee_name = 2131230722;
		public static final int a_address_edt_detail_address = 2131230723;
		public static final int a_address_edt_email = 2131230724;
		public static final int a_address_edt_phone = 2131230725;
		public static final int a_awards_detail_lv = 2131230726;
		public static final int a_awards_list_title = 2131230727;
		public static final int a_awards_lv = 2131230728;
		public static final int a_base_lay_shop_car = 2131230729;
		public static final int a_base_tv_shop_number = 2131230730;
		public static final int a_base_web = 2131230731;
		public static final int a_chose_address_lv = 2131230732;
		public static final int a_chose_address_manage_btn = 2131230733;
		public static final int a_consultation_answer_lv = 2131230734;
		public static final int a_cs_type_list = 2131230735;
		public static final int a_edit_address_btn_save = 2131230736;
		public static final int a_fc_btn_add_shopcar = 2131230737;
		public static final int a_fc_btn_minus = 2131230738;
		public static final int a_fc_btn_plus = 2131230739;
		public static final int a_fc_iv = 2131230740;
		public static final int a_fc_lay_add_to_shop = 2131230741;
		public static final int a_fc_lay_shop_car = 2131230742;
		public static final int a_fc_tv_bases = 2131230743;
		public static final int a_fc_tv_manufacturer = 2131230744;
		public static final int a_fc_tv_name = 2131230745;
		public static final int a_fc_tv_number = 2131230746;
		public static final int a_fc_tv_shop_number = 2131230747;
		public static final int a_fc_tv_specification = 2131230748;
		public static final int a_fc_tv_type = 2131230749;
		public static final int a_fc_tv_usage = 2131230750;
		public static final int a_find_pwd_edt_code = 2131230751;
		public static final int a_find_pwd_edt_input_pwd = 2131230752;
		public static final int a_find_pwd_edt_phone = 2131230753;
		public static final int a_find_pwd_edt_sure_pwd = 2131230754;
		public static final int a_find_pwd_tv_get_code = 2131230755;
		public static final int a_free_contraceptive_lv = 2131230756;
		public static final int a_home_content = 2131230757;
		public static final int a_home_tab_1 = 2131230758;
		public static final int a_home_tab_2 = 2131230759;
		public static final int a_home_tab_3 = 2131230760;
		public static final int a_home_tab_4 = 2131230761;
		public static final int a_home_tab_5 = 2131230762;
		public static final int a_join_answer_edt_content = 2131230763;
		public static final int a_join_ca_edt_content = 2131230764;
		public static final int a_join_ca_lay_permission = 2131230765;
		public static final int a_join_ca_tv_permission = 2131230766;
		public static final int a_join_qa_edt_content = 2131230767;
		public static final int a_join_qa_tv_number = 2131230768;
		public static final int a_login_btn = 2131230769;
		public static final int a_login_edt_pwd = 2131230770;
		public static final int a_login_edt_username = 2131230771;
		public static final int a_login_tv_forget_pwd = 2131230772;
		public static final int a_login_tv_private = 2131230773;
		public static final int a_login_tv_register = 2131230774;
		public static final int a_logistics_listview = 2131230775;
		public static final int a_logistics_tv_company = 2131230776;
		public static final int a_logistics_tv_no_data = 2131230777;
		public static final int a_logistics_tv_number = 2131230778;
		public static final int a_manage_address_add_btn = 2131230779;
		public static final int a_manage_address_lv = 2131230780;
		public static final int a_my_consult_list = 2131230781;
		public static final int a_my_order_list = 2131230782;
		public static final int a_order_detail_content = 2131230783;
		public static final int a_order_detail_my_fc = 2131230784;
		public static final int a_order_detail_tv_address = 2131230785;
		public static final int a_order_detail_tv_freight = 2131230786;
		public static final int a_order_detail_tv_name = 2131230787;
		public static final int a_order_detail_tv_tel = 2131230788;
		public static final int a_permission_lv = 2131230789;
		public static final int a_qa_detail_lv = 2131230790;
		public static final int a_qa_detail_tv_content = 2131230791;
		public static final int a_qa_detail_tv_title = 2131230792;
		public static final int a_register_edt_area = 2131230793;
		public static final int a_register_edt_input_pwd = 2131230794;
		public static final int a_register_edt_nickname = 2131230795;
		public static final int a_register_edt_phone = 2131230796;
		public static final int a_register_edt_sure_pwd = 2131230797;
		public static final int a_register_tv_rule = 2131230798;
		public static final int a_science_knoledge_list = 2131230799;
		public static final int a_science_knoledge_type_list = 2131230800;
		public static final int a_sk_tv_content = 2131230801;
		public static final int a_sk_tv_title = 2131230802;
		public static final int a_start_iv = 2131230803;
		public static final int a_sure_order_checkbox = 2131230804;
		public static final int a_sure_order_lay_address = 2131230805;
		public static final int a_sure_order_lay_checkbox = 2131230806;
		public static final int a_sure_order_lv = 2131230807;
		public static final int a_sure_order_tv_address = 2131230808;
		public static final int a_sure_order_tv_freight = 2131230809;
		public static final int a_sure_order_tv_name = 2131230810;
		public static final int a_sure_order_tv_tel = 2131230811;
		public static final int a_tv_private = 2131230812;
		public static final int a_zs_tv_address = 2131230813;
		public static final int a_zs_tv_empty = 2131230814;
		public static final int action0 = 2131230815;
		public static final int action_container = 2131230816;
		public static final int action_divider = 2131230817;
		public static final int action_image = 2131230818;
		public static final int action_text = 2131230819;
		public static final int actions = 2131230820;
		public static final int activity_about_us_tv_version = 2131230821;
		public static final int all = 2131230822;
		public static final int app_name = 2131230823;
		public static final int async = 2131230824;
		public static final int blocking = 2131230825;
		public static final int bmapView = 2131230826;
		public static final int both = 2131230827;
		public static final int bottom = 2131230828;
		public static final int btnShake = 2131230829;
		public static final int btn_look_in_map = 2131230830;
		public static final int btn_out = 2131230831;
		public static final int btnadvise = 2131230832;
		public static final int btnback = 2131230833;
		public static final int btnmore = 2131230834;
		public static final int cancel_action = 2131230835;
		public static final int center = 2131230836;
		public static final int center_horizontal = 2131230837;
		public static final int center_vertical = 2131230838;
		public static final int chronometer = 2131230839;
		public static final int clip_horizontal = 2131230840;
		public static final int clip_vertical = 2131230841;
		public static final int content = 2131230842;
		public static final int d_advise_rb_1 = 2131230843;
		public static final int d_advise_rb_2 = 2131230844;
		public static final int d_advise_rg = 2131230845;
		public static final int d_area_wheel = 2131230846;
		public static final int d_city_wheel = 2131230847;
		public static final int d_date_picker_tv_title = 2131230848;
		public static final int d_exit_login_btn_cancel = 2131230849;
		public static final int d_exit_login_btn_sure = 2131230850;
		public static final int d_exit_login_tips = 2131230851;
		public static final int d_no_login_btn_cancel = 2131230852;
		public static final int d_no_login_btn_login = 2131230853;
		public static final int d_pay_btn_sure = 2131230854;
		public static final int d_picker_btn_cancel = 2131230855;
		public static final int d_picker_btn_sure = 2131230856;
		public static final int d_province_wheel = 2131230857;
		public static final int d_tips_btn_close = 2131230858;
		public static final int d_tips_btn_exit = 2131230859;
		public static final int d_tips_btn_go_on = 2131230860;
		public static final int d_tips_tv = 2131230861;
		public static final int d_tips_tv_tips = 2131230862;
		public static final int d_update_content = 2131230863;
		public static final int d_update_id_ignore = 2131230864;
		public static final int d_update_id_ok = 2131230865;
		public static final int d_update_nickname_btn = 2131230866;
		public static final int d_update_nickname_edt = 2131230867;
		public static final int d_update_photo_cancel = 2131230868;
		public static final int d_update_photo_from_camera = 2131230869;
		public static final int d_update_photo_from_photo = 2131230870;
		public static final int d_update_version = 2131230871;
		public static final int end = 2131230872;
		public static final int end_padder = 2131230873;
		public static final int et_content = 2131230874;
		public static final int f_mine_answer_iv_head = 2131230875;
		public static final int f_mine_answer_tv_nickname = 2131230876;
		public static final int f_mine_answer_tv_time = 2131230877;
		public static final int f_mine_answer_tv_title = 2131230878;
		public static final int f_mine_btn_exit = 2131230879;
		public static final int f_mine_btn_logistics = 2131230880;
		public static final int f_mine_btn_order_detail = 2131230881;
		public static final int f_mine_iv_head = 2131230882;
		public static final int f_mine_lay_about_us = 2131230883;
		public static final int f_mine_lay_answer = 2131230884;
		public static final int f_mine_lay_answer_content = 2131230885;
		public static final int f_mine_lay_awards_content = 2131230886;
		public static final int f_mine_lay_head = 2131230887;
		public static final int f_mine_lay_manage_address = 2131230888;
		public static final int f_mine_lay_my_awards = 2131230889;
		public static final int f_mine_lay_my_consult = 2131230890;
		public static final int f_mine_lay_my_consult_content = 2131230891;
		public static final int f_mine_lay_my_fc = 2131230892;
		public static final int f_mine_lay_my_order = 2131230893;
		public static final int f_mine_lay_my_share = 2131230894;
		public static final int f_mine_lay_nickname = 2131230895;
		public static final int f_mine_lay_no_awards = 2131230896;
		public static final int f_mine_lay_no_consult = 2131230897;
		public static final int f_mine_lay_no_login = 2131230898;
		public static final int f_mine_lay_no_order = 2131230899;
		public static final int f_mine_lay_order_content = 2131230900;
		public static final int f_mine_lay_personal_info = 2131230901;
		public static final int f_mine_tv_awards_content = 2131230902;
		public static final int f_mine_tv_nickname = 2131230903;
		public static final int f_mine_tv_order = 2131230904;
		public static final int f_mine_tv_order_state = 2131230905;
		public static final int f_pt_listview = 2131230906;
		public static final int f_pt_tv_link = 2131230907;
		public static final int fill = 2131230908;
		public static final int fill_horizontal = 2131230909;
		public static final int fill_vertical = 2131230910;
		public static final int forever = 2131230911;
		public static final int i_awards_tv_name = 2131230912;
		public static final int i_awards_tv_tel = 2131230913;
		public static final int i_ca_btn_answer = 2131230914;
		public static final int i_ca_iv_head = 2131230915;
		public static final int i_ca_lay_answer = 2131230916;
		public static final int i_ca_lay_answer_content = 2131230917;
		public static final int i_ca_tv_nickname = 2131230918;
		public static final int i_ca_tv_time = 2131230919;
		public static final int i_ca_tv_title = 2131230920;
		public static final int i_chose_address_iv_chose = 2131230921;
		public static final int i_chose_address_tv_address = 2131230922;
		public static final int i_chose_address_tv_default = 2131230923;
		public static final int i_chose_address_tv_name = 2131230924;
		public static final int i_chose_address_tv_tel = 2131230925;
		public static final int i_consult_answer_tv_nickname = 2131230926;
		public static final int i_consult_answer_tv_time = 2131230927;
		public static final int i_consult_answer_tv_title = 2131230928;
		public static final int i_consult_lay_answer = 2131230929;
		public static final int i_consult_lay_answer_content = 2131230930;
		public static final int i_discuss_iv_head = 2131230931;
		public static final int i_discuss_tv_content = 2131230932;
		public static final int i_discuss_tv_nickname = 2131230933;
		public static final int i_discuss_tv_time = 2131230934;
		public static final int i_free_iv = 2131230935;
		public static final int i_free_tv_name = 2131230936;
		public static final int i_free_tv_type = 2131230937;
		public static final int i_logistic_dian = 2131230938;
		public static final int i_logistic_line_1 = 2131230939;
		public static final int i_logistic_line_2 = 2131230940;
		public static final int i_logistic_tv_desc = 2131230941;
		public static final int i_logistic_tv_time = 2131230942;
		public static final int i_manage_address_tv_address = 2131230943;
		public static final int i_manage_address_tv_default = 2131230944;
		public static final int i_manage_address_tv_name = 2131230945;
		public static final int i_manage_address_tv_tel = 2131230946;
		public static final int i_manage_iv_del = 2131230947;
		public static final int i_my_order_btn_detail = 2131230948;
		public static final int i_my_order_btn_logistics = 2131230949;
		public static final int i_my_order_lay_fc = 2131230950;
		public static final int i_my_order_tv_number = 2131230951;
		public static final int i_my_order_tv_state = 2131230952;
		public static final int i_order_btn_minus = 2131230953;
		public static final int i_order_btn_plus = 2131230954;
		public static final int i_order_checkbox = 2131230955;
		public static final int i_order_del = 2131230956;
		public static final int i_order_iv = 2131230957;
		public static final int i_order_tv_name = 2131230958;
		public static final int i_order_tv_number = 2131230959;
		public static final int i_order_tv_type = 2131230960;
		public static final int i_permission_choose = 2131230961;
		public static final int i_permission_tv_permission = 2131230962;
		public static final int i_permission_tv_permission_desc = 2131230963;
		public static final int i_qa_tv_title = 2131230964;
		public static final int i_result_tv_address = 2131230965;
		public static final int i_result_tv_distance = 2131230966;
		public static final int i_result_tv_no_data = 2131230967;
		public static final int i_science_item_tv = 2131230968;
		public static final int i_science_iv = 2131230969;
		public static final int i_science_type_item_tv = 2131230970;
		public static final int icon = 2131230971;
		public static final int icon_group = 2131230972;
		public static final int imageText = 2131230973;
		public static final int imageView2 = 2131230974;
		public static final int info = 2131230975;
		public static final int italic = 2131230976;
		public static final int iv_citypic = 2131230977;
		public static final int iv_shake = 2131230978;
		public static final int lay_picker = 2131230979;
		public static final int left = 2131230980;
		public static final int line1 = 2131230981;
		public static final int line3 = 2131230982;
		public static final int listView1 = 2131230983;
		public static final int media_actions = 2131230984;
		public static final int none = 2131230985;
		public static final int normal = 2131230986;
		public static final int notification_background = 2131230987;
		public static final int notification_main_column = 2131230988;
		public static final int notification_main_column_container = 2131230989;
		public static final int pic_btn = 2131230990;
		public static final int pullDownFromTop = 2131230991;
		public static final int pullUpFromBottom = 2131230992;
		public static final int pull_to_refresh_image = 2131230993;
		public static final int pull_to_refresh_progress = 2131230994;
		public static final int pull_to_refresh_text = 2131230995;
		public static final int right = 2131230996;
		public static final int right_icon = 2131230997;
		public static final int right_side = 2131230998;
		public static final int start = 2131230999;
		public static final int status_bar_latest_event_content = 2131231000;
		public static final int tag_transition_group = 2131231001;
		public static final int text = 2131231002;
		public static final int text1 = 2131231003;
		public static final int text2 = 2131231004;
		public static final int time = 2131231005;
		public static final int title = 2131231006;
		public static final int top = 2131231007;
		public static final int tv_address = 2131231008;
		public static final int tv_open = 2131231009;
		public static final int tv_server_content = 2131231010;
		public static final int tv_server_object = 2131231011;
		public static final int tv_server_txt = 2131231012;
		public static final int tv_tel = 2131231013;
		public static final int tv_type = 2131231014;
		public static final int txtname = 2131231015;
		public static final int umeng_common_icon_view = 2131231016;
		public static final int umeng_common_notification = 2131231017;
		public static final int umeng_common_notification_controller = 2131231018;
		public static final int umeng_common_progress_bar = 2131231019;
		public static final int umeng_common_progress_text = 2131231020;
		public static final int umeng_common_rich_notification_cancel = 2131231021;
		public static final int umeng_common_rich_notification_continue = 2131231022;
		public static final int umeng_common_title = 2131231023;
		public static final int umeng_update_content = 2131231024;
		public static final int umeng_update_frame = 2131231025;
		public static final int umeng_update_id_cancel = 2131231026;
		public static final int umeng_update_id_check = 2131231027;
		public static final int umeng_update_id_close = 2131231028;
		public static final int umeng_update_id_ignore = 2131231029;
		public static final int umeng_update_id_ok = 2131231030;
		public static final int umeng_update_wifi_indicator = 2131231031;
		public static final int update_progress = 2131231032;
		public static final int v_fc_iv = 2131231033;
		public static final int v_fc_tv_name = 2131231034;
		public static final int v_fc_tv_number = 2131231035;
		public static final int v_fc_tv_type = 2131231036;
		public static final int ys_lay_new_sk = 2131231037;
		public static final int ys_tv_science_title = 2131231038;
	}

	public static final class integer {

		public static final int cancel_button_image_alpha = 2131296256;
		public static final int status_bar_notification_info_maxnum = 2131296257;
	}

	public static final class layout {

		public static final int a_about = 2131361792;
		public static final int a_awards_detail = 2131361793;
		public static final int a_awards_list = 2131361794;
		public static final int a_base_web = 2131361795;
		public static final int a_chose_address = 2131361796;
		public static final int a_cs_list = 2131361797;
		public static final int a_edit_address = 2131361798;
		public static final int a_find_pwd = 2131361799;
		public static final int a_free_contraceptive_detail = 2131361800;
		public static final int a_home = 2131361801;
		public static final int a_join_answer = 2131361802;
		public static final int a_join_ca = 2131361803;
		public static final int a_join_pt = 2131361804;
		public static final int a_login = 2131361805;
		public static final int a_logistics_detail = 2131361806;
		public static final int a_manage_address = 2131361807;
		public static final int a_my_consult_list = 2131361808;
		public static final int a_my_order_list = 2131361809;
		public static final int a_my_share = 2131361810;
		public static final int a_order_detail = 2131361811;
		public static final int a_permission = 2131361812;
		public static final int a_pt_detail = 2131361813;
		public static final int a_register = 2131361814;
		public static final int a_register_rule = 2131361815;
		public static final int a_science_knowledge_detail = 2131361816;
		public static final int a_science_knowledge_list = 2131361817;
		public static final int a_science_knowledge_type_list = 2131361818;
		public static final int a_sure_orders = 2131361819;
		public static final int a_zs_yaoresult = 2131361820;
		public static final int base = 2131361821;
		public static final int base_with_map = 2131361822;
		public static final int citypic_detail_dialog = 2131361823;
		public static final int d_citypicker = 2131361824;
		public static final int d_exit_login_tips = 2131361825;
		public static final int d_no_login_tips = 2131361826;
		public static final int d_pay = 2131361827;
		public static final int d_tips = 2131361828;
		public static final int d_update_dialog = 2131361829;
		public static final int d_update_nickname = 2131361830;
		public static final int d_update_photo = 2131361831;
		public static final int d_zs_tips = 2131361832;
		public static final int dialog_advise = 2131361833;
		public static final int dialog_tel = 2131361834;
		public static final int f_consultation_answer = 2131361835;
		public static final int f_empty = 2131361836;
		public static final int f_free_contraceptive = 2131361837;
		public static final int f_home = 2131361838;
		public static final int f_mine = 2131361839;
		public static final int f_publicity_training = 2131361840;
		public static final int i_awards = 2131361841;
		public static final int i_ca = 2131361842;
		public static final int i_chose_address = 2131361843;
		public static final int i_consult = 2131361844;
		public static final int i_discuss = 2131361845;
		public static final int i_free = 2131361846;
		public static final int i_logistic = 2131361847;
		public static final int i_manage_address = 2131361848;
		public static final int i_my_order = 2131361849;
		public static final int i_order = 2131361850;
		public static final int i_permission = 2131361851;
		public static final int i_qa = 2131361852;
		public static final int i_science_item = 2131361853;
		public static final int i_science_type_item = 2131361854;
		public static final int map = 2131361855;
		public static final int notification_action = 2131361856;
		public static final int notification_action_tombstone = 2131361857;
		public static final int notification_media_action = 2131361858;
		public static final int notification_media_cancel_action = 2131361859;
		public static final int notification_template_big_media = 2131361860;
		public static final int notification_template_big_media_custom = 2131361861;
		public static final int notification_template_big_media_narrow = 2131361862;
		public static final int notification_template_big_media_narrow_custom = 2131361863;
		public static final int notification_template_custom_big = 2131361864;
		public static final int notification_template_icon_group = 2131361865;
		public static final int notification_template_lines_media = 2131361866;
		public static final int notification_template_media = 2131361867;
		public static final int notification_template_media_custom = 2131361868;
		public static final int notification_template_part_chronometer = 2131361869;
		public static final int notification_template_part_time = 2131361870;
		public static final int popview = 2131361871;
		public static final int pull_to_refresh_header = 2131361872;
		public static final int softupdate_progress = 2131361873;
		public static final int start = 2131361874;
		public static final int umeng_common_download_notification = 2131361875;
		public static final int umeng_update_dialog = 2131361876;
		public static final int v_awards_head = 2131361877;
		public static final int v_fc = 2131361878;
		public static final int v_qa_detail_head = 2131361879;
		public static final int yao_list_item = 2131361880;
		public static final int yaodetail = 2131361881;
		public static final int yaoresult = 2131361882;
		public static final int yaoyiyao = 2131361883;
		public static final int zs_yao_list_item = 2131361884;
		public static final int zs_yaodetail = 2131361885;
	}

	public static final class raw {

		public static final int shake = 2131427328;
	}

	public static final class style {

		public static final int ActivityOverlay = 2131558400;
		public static final int TextAppearance_Compat_Notification = 2131558401;
		public static final int TextAppearance_Compat_Notification_Info = 2131558402;
		public static final int TextAppearance_Compat_Notification_Info_Media = 2131558403;
		public static final int TextAppearance_Compat_Notification_Line2 = 2131558404;
		public static final int TextAppearance_Compat_Notification_Line2_Media = 2131558405;
		public static final int TextAppearance_Compat_Notification_Media = 2131558406;
		public static final int TextAppearance_Compat_Notification_Time = 2131558407;
		public static final int TextAppearance_Compat_Notification_Time_Media = 2131558408;
		public static final int TextAppearance_Compat_Notification_Title = 2131558409;
		public static final int TextAppearance_Compat_Notification_Title_Media = 2131558410;
		public static final int Widget_Compat_NotificationActionContainer = 2131558411;
		public static final int Widget_Compat_NotificationActionText = 2131558412;
		public static final int Widget_Support_CoordinatorLayout = 2131558413;
		public static final int button_style = 2131558414;
		public static final int defaultListView = 2131558415;
		public static final int default_button = 2131558416;
		public static final int default_textView = 2131558417;
		public static final int detail_textview_style = 2131558418;
		public static final int dialogWindowAnim = 2131558419;
		public static final int transparentListView = 2131558420;
		public static final int warn_window_dialog = 2131558421;
	}

	public static final class styleable {

		public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
		public static final int CoordinatorLayout_Layout_layout_anchor = 1;
		public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
		public static final int CoordinatorLayout_Layout_layout_behavior = 3;
		public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
		public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
		public static final int CoordinatorLayout_Layout_layout_keyline = 6;
		public static final int CoordinatorLayout_keylines = 0;
		public static final int CoordinatorLayout_statusBarBackground = 1;
		public static final int FontFamilyFont_android_font = 0;
		public static final int FontFamilyFont_android_fontStyle = 2;
		public static final int FontFamilyFont_android_fontWeight = 1;
		public static final int FontFamilyFont_font = 3;
		public static final int FontFamilyFont_fontStyle = 4;
		public static final int FontFamilyFont_fontWeight = 5;
		public static final int FontFamily_fontProviderAuthority = 0;
		public static final int FontFamily_fontProviderCerts = 1;
		public static final int FontFamily_fontProviderFetchStrategy = 2;
		public static final int FontFamily_fontProviderFetchTimeout = 3;
		public static final int FontFamily_fontProviderPackage = 4;
		public static final int FontFamily_fontProviderQuery = 5;

		public static final int PullToRefresh_adapterViewBackground = 0;
		public static final int PullToRefresh_headerBackground = 1;

		public static final int PullToRefresh_headerTextColor = 2;
		public static final int PullToRefresh_mode = 3;
		public static final int RoundedImageView_android_scaleType = 0;
		public static final int RoundedImageView_border_color = 1;
		public static final int RoundedImageView_border_width = 2;
		public static final int RoundedImageView_corner_radius = 3;
		public static final int RoundedImageView_is_oval = 4;
		public static final int RoundedImageView_round_background = 5;

		public static final int[] CoordinatorLayout = { 2130903057, 2130903066 };
		public static final int[] CoordinatorLayout_Layout = { 16842931, 2130903058, 2130903059, 2130903060,
				2130903061, 2130903062, 2130903063 };
		public static final int[] FontFamily = { 2130903046, 2130903047, 2130903048, 2130903049, 2130903050,
				2130903051 };
		public static final int[] FontFamilyFont = { 16844082, 16844083, 16844095, 2130903045, 2130903052,
				2130903053 };
		public static final int[] PullToRefresh = { 2130903040, 2130903054, 2130903055, 2130903064 };
		public static final int[] RoundedImageView = { 16843037, 2130903041, 2130903042, 2130903044, 2130903056,
				2130903065 };

	}
	
	public static final class xml {

		public static final int file_provider = 2131689472;
	}
}
