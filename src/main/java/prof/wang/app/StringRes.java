/*
 * Declares a flat table of int constants grouped by name prefix, with no methods; being final, the
 * class cannot be extended. Every value is a compile-time constant, so code using one keeps its
 * own copy and sees a changed value only after being rebuilt. All values differ, and sorted by
 * name alphabetically they rise, though steps between neighbours are uneven. No constant should
 * therefore be derived from another by adding an offset or from its position in the list.
 */
package prof.wang.app;

public final class StringRes {

	/**
	 * abc_ values rise in steps of one, from 2131755008 here to 2131755046 at
	 * abc_toolbar_collapse_description.
	 */
	public static final int abc_action_bar_home_description = 2131755008;
	public static final int abc_action_bar_up_description = 2131755009;
	public static final int abc_action_menu_overflow_description = 2131755010;

	public static final int abc_action_mode_done = 2131755011;
	public static final int abc_activity_chooser_view_see_all = 2131755012;

	public static final int abc_activitychooserview_choose_application = 2131755013;
	public static final int abc_capital_off = 2131755014;
	public static final int abc_capital_on = 2131755015;

	public static final int abc_font_family_body_1_material = 2131755016;
	public static final int abc_font_family_body_2_material = 2131755017;
	public static final int abc_font_family_button_material = 2131755018;

	public static final int abc_font_family_caption_material = 2131755019;
	public static final int abc_font_family_display_1_material = 2131755020;
	public static final int abc_font_family_display_2_material = 2131755021;

	public static final int abc_font_family_display_3_material = 2131755022;
	public static final int abc_font_family_display_4_material = 2131755023;
	public static final int abc_font_family_headline_material = 2131755024;

	public static final int abc_font_family_menu_material = 2131755025;
	public static final int abc_font_family_subhead_material = 2131755026;

	public static final int abc_font_family_title_material = 2131755027;
	public static final int abc_menu_alt_shortcut_label = 2131755028;

	public static final int abc_menu_ctrl_shortcut_label = 2131755029;
	public static final int abc_menu_delete_shortcut_label = 2131755030;
	public static final int abc_menu_enter_shortcut_label = 2131755031;

	public static final int abc_menu_function_shortcut_label = 2131755032;
	public static final int abc_menu_meta_shortcut_label = 2131755033;
	public static final int abc_menu_shift_shortcut_label = 2131755034;

	public static final int abc_menu_space_shortcut_label = 2131755035;
	public static final int abc_menu_sym_shortcut_label = 2131755036;
	public static final int abc_prepend_shortcut_label = 2131755037;

	public static final int abc_search_hint = 2131755038;
	public static final int abc_searchview_description_clear = 2131755039;
	public static final int abc_searchview_description_query = 2131755040;

	public static final int abc_searchview_description_search = 2131755041;
	public static final int abc_searchview_description_submit = 2131755042;
	public static final int abc_searchview_description_voice = 2131755043;

	public static final int abc_shareactionprovider_share_with = 2131755044;
	public static final int abc_shareactionprovider_share_with_application = 2131755045;
	public static final int abc_toolbar_collapse_description = 2131755046;


	/**
	 * Declaration order differs from value order here: app_en_name, 2131755048, is below app_name,
	 * 2131755049, and app_zh_name is 2131755050. Sorting the three names alphabetically restores
	 * the value order.
	 */
	public static final int app_name = 2131755049;
	public static final int app_en_name = 2131755048;
	public static final int app_zh_name = 2131755050;


	/**
	 * Steps of one continue after app_zh_name, from 2131755051 to 2131755054.
	 */
	public static final int appbar_scrolling_view_behavior = 2131755051;
	public static final int bottom_sheet_behavior = 2131755052;
	public static final int character_counter_content_description = 2131755053;
	public static final int character_counter_pattern = 2131755054;

	/**
	 * The core_ constants are four consecutive values, 2131755055 to 2131755058.
	 */
	public static final int core_content_byound_max = 2131755055;
	public static final int core_load_clear_success = 2131755056;
	public static final int core_load_clearing = 2131755057;
	public static final int core_load_request = 2131755058;

	/**
	 * From here, neighbours can differ by more than one, for example 2131755058 to 2131755060.
	 */
	public static final int fab_transformation_scrim_behavior = 2131755060;
	public static final int fab_transformation_sheet_behavior = 2131755061;

	public static final int hide_bottom_view_on_scroll_behavior = 2131755063;

	public static final int mtrl_chip_close_icon_content_description = 2131755069;
	public static final int password_toggle_content_description = 2131755070;
	/**
	 * The path_password_ constants are consecutive, 2131755071 to 2131755074.
	 */
	public static final int path_password_eye = 2131755071;
	public static final int path_password_eye_mask_strike_through = 2131755072;
	public static final int path_password_eye_mask_visible = 2131755073;

	public static final int path_password_strike_through = 2131755074;


	/**
	 * The pw_ constants step unevenly, for example 2131755081, then 2131755096, then 2131755119.
	 */
	public static final int pw_a_moment_ago = 2131755081;
	public static final int pw_alert_num = 2131755096;
	public static final int pw_call = 2131755119;
	public static final int pw_call_phone = 2131755120;
	public static final int pw_cancel = 2131755121;
	public static final int pw_check_dd_uninstall = 2131755140;
	public static final int pw_check_no_market = 2131755141;
	public static final int pw_check_qq_uninstall = 2131755142;
	public static final int pw_check_wx_uninstall = 2131755143;
	/**
	 * pw_date_ values run from pw_date_before, 2131755168, to pw_date_yesterday, 2131755176. The
	 * weekday names are ordered alphabetically, not by day: friday, 2131755169, comes before
	 * monday, 2131755170.
	 */
	public static final int pw_date_before = 2131755168;
	public static final int pw_date_friday = 2131755169;


	public static final int pw_date_monday = 2131755170;
	public static final int pw_date_saturday = 2131755171;
	public static final int pw_date_sunday = 2131755172;
	public static final int pw_date_thursday = 2131755173;
	public static final int pw_date_tuesday = 2131755174;
	public static final int pw_date_wednesday = 2131755175;
	public static final int pw_date_yesterday = 2131755176;
	/**
	 * The five pw_for_ constants are consecutive, 2131755196 to 2131755200.
	 */
	public static final int pw_for_days_format = 2131755196;
	public static final int pw_for_hours_format = 2131755197;
	public static final int pw_for_hours_minutes_format = 2131755198;
	public static final int pw_for_minutes_format = 2131755199;
	public static final int pw_for_more_than_a_week = 2131755200;
	public static final int pw_hours_ago_format = 2131755211;
	public static final int pw_i_have_known = 2131755212;
	/**
	 * This is the widest step in the table: 2131755212 to 2131755522, a difference of 310.
	 */
	public static final int pw_minutes_ago_format = 2131755522;


	/**
	 * pw_network_tip_ values are 2131755533 to 2131755535, and the pw_no_way_to_ values that
	 * follow are 2131755537 to 2131755542.
	 */
	public static final int pw_network_tip_auth_error = 2131755533;
	public static final int pw_network_tip_net_work_not_available = 2131755534;
	public static final int pw_network_tip_server_connect_error = 2131755535;
	public static final int pw_no_way_to_open_audio = 2131755537;
	public static final int pw_no_way_to_open_file = 2131755538;
	public static final int pw_no_way_to_open_image = 2131755539;
	public static final int pw_no_way_to_open_video = 2131755540;
	public static final int pw_no_way_to_send_email = 2131755541;
	public static final int pw_no_way_to_send_message = 2131755542;


	/**
	 * pw_ok, 2131755618, and pw_open_wx_fail, 2131755619, are adjacent values though declared
	 * apart.
	 */
	public static final int pw_ok = 2131755618;


	public static final int pw_open_wx_fail = 2131755619;


	public static final int pw_prompt_num = 2131755661;


	public static final int pw_search_bar_hint_search = 2131755691;

	public static final int pw_serious_num = 2131755698;

	/**
	 * The pw_share_lib_ constants are six consecutive values, 2131755729 to 2131755734, across the
	 * blank lines.
	 */
	public static final int pw_share_lib_list_footer_item_loading_title = 2131755729;
	public static final int pw_share_lib_list_footer_item_title = 2131755730;


	public static final int pw_share_lib_list_footer_item_title_is_end = 2131755731;
	public static final int pw_share_lib_remain_time_day_format = 2131755732;
	public static final int pw_share_lib_remain_time_expired = 2131755733;
	public static final int pw_share_lib_remain_time_format = 2131755734;
	/**
	 * pw_time_format_today and pw_time_format_yesterday are 2131755810 and 2131755811, separate
	 * from the time_format_ constants at the end.
	 */
	public static final int pw_time_format_today = 2131755810;
	public static final int pw_time_format_yesterday = 2131755811;

	public static final int pw_tip_app_not_support_share = 2131755813;
	public static final int pw_tip_not_install = 2131755815;
	/**
	 * The pw_title_ constants are five consecutive values, 2131755820 to 2131755824.
	 */
	public static final int pw_title_open_audio = 2131755820;
	public static final int pw_title_open_file = 2131755821;
	public static final int pw_title_open_image = 2131755822;
	public static final int pw_title_open_video = 2131755823;
	public static final int pw_title_send_file = 2131755824;
	public static final int search_menu_title = 2131755870;

	public static final int status_bar_notification_info_overflow = 2131755871;
	/**
	 * time_format_ values run from 2131755874 to 2131755879, the highest in the table.
	 */
	public static final int time_format_month_day = 2131755874;
	public static final int time_format_month_day_accurate = 2131755875;
	public static final int time_format_month_day_accurate_short = 2131755876;
	public static final int time_format_year_month_day = 2131755877;
	public static final int time_format_year_month_day_accurate = 2131755878;
	public static final int time_format_year_month_day_accurate_short = 2131755879;
}
