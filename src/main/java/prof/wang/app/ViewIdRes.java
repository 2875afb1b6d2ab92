/*
 * Gives each view id name a fixed int value as a public static final field. Most values are inline
 * constant variables, copied into reading classes when those classes are compiled and usable as
 * switch case labels. Forty-two are blank finals that the static block at the end assigns; these
 * are read from this class at run time, and reading one before initialization runs that block.
 * Values rise strictly in the character-code order of the names, from 2131296262 to 2131297280,
 * and none repeats.
 */
package prof.wang.app;

/**
 * 说明： 布局ID的R资源管理类<br>
 */
public final class ViewIdRes {
    /**
     * action0 to action_text hold eighteen consecutive values, 2131296262 to 2131296279. The next
     * field, actions, starts at 2131296281, so no field here holds 2131296280.
     */
    public static final int action0 = 2131296262;
    public static final int action_bar = 2131296263;
    public static final int action_bar_activity_content = 2131296264;
    public static final int action_bar_container = 2131296265;
    public static final int action_bar_root = 2131296266;
    public static final int action_bar_spinner = 2131296267;
    public static final int action_bar_subtitle = 2131296268;
    public static final int action_bar_title = 2131296269;
    public static final int action_container = 2131296270;
    public static final int action_context_bar = 2131296271;
    public static final int action_divider = 2131296272;
    public static final int action_image = 2131296273;
    public static final int action_menu_divider = 2131296274;
    public static final int action_menu_presenter = 2131296275;
    public static final int action_mode_bar = 2131296276;
    public static final int action_mode_bar_stub = 2131296277;
    public static final int action_mode_close_button = 2131296278;
    public static final int action_text = 2131296279;
    public static final int actions = 2131296281;
    public static final int activity_chooser_view_content = 2131296282;
    public static final int add = 2131296283;
    public static final int alertTitle = 2131296284;
    public static final int always = 2131296287;
    public static final int async = 2131296288;
    public static final int auto = 2131296289;
    public static final int base_toolbar_activity_holder = 2131296291;
    public static final int baseline = 2131296292;
    public static final int beginning = 2131296293;
    public static final int blocking = 2131296294;
    public static final int bottom = 2131296297;
    public static final int buttonPanel = 2131296303;
    public static final int cancel_action = 2131296306;
    public static final int center = 2131296307;
    public static final int checkbox = 2131296314;
    public static final int chronometer = 2131296315;
    public static final int collapseActionView = 2131296319;
    public static final int column = 2131296320;
    /**
     * This blank final sits between inline neighbours. column is 2131296320, this field gets
     * 2131296323 from the static block, column_line is inline at 2131296324, and column_name_tv
     * goes back to the static block with 2131296325. To see which values are taken, check both the
     * declarations and the static block.
     */
    public static final int column_goto_ib;
    public static final int column_line = 2131296324;
    public static final int column_name_tv;
    public static final int column_reverse = 2131296326;
    public static final int container = 2131296329;
    public static final int content = 2131296331;
    public static final int contentPanel = 2131296332;
    public static final int coordinator = 2131296333;
    /**
     * The four core_team_info fields are all blank finals with consecutive values 2131296334 to
     * 2131296337. They sit between inline coordinator (2131296333) and custom (2131296338), so six
     * values run unbroken across both kinds.
     */
    public static final int core_team_info_content_et;
    public static final int core_team_info_go;
    public static final int core_team_info_title_tv;
    public static final int core_team_info_v;
    public static final int custom = 2131296338;
    public static final int customPanel = 2131296339;
    public static final int decor_content_parent = 2131296341;
    public static final int default_activity_button = 2131296342;
    public static final int design_bottom_sheet = 2131296344;
    public static final int design_menu_item_action_area = 2131296345;
    public static final int design_menu_item_action_area_stub = 2131296346;
    public static final int design_menu_item_text = 2131296347;
    public static final int design_navigation_view = 2131296348;
    public static final int disableHome = 2131296351;
    public static final int edit_query = 2131296353;
    public static final int edit_text_view = 2131296354;
    public static final int end = 2131296355;
    public static final int end_padder = 2131296356;
    public static final int expand_activities_button = 2131296361;
    public static final int expanded_menu = 2131296362;
    public static final int fill = 2131296363;
    public static final int filled = 2131296366;
    public static final int fixed = 2131296367;
    public static final int flex_end = 2131296369;
    public static final int flex_start = 2131296370;
    public static final int forever = 2131296373;
    public static final int ghost_view = 2131296376;
    public static final int glide_custom_view_target_tag = 2131296377;
    public static final int gone = 2131296378;
    public static final int group_divider = 2131296380;
    public static final int home = 2131296386;
    public static final int homeAsUp = 2131296387;
    public static final int icon = 2131296389;
    public static final int icon_group = 2131296390;
    public static final int ifRoom = 2131296391;
    public static final int image = 2131296392;
    /**
     * info at 2131296421 follows image at 2131296392, so no field holds the 28 values from
     * 2131296393 to 2131296420.
     */
    public static final int info = 2131296421;
    public static final int invisible = 2131296422;
    public static final int italic = 2131296426;
    public static final int item_touch_helper_previous_elevation = 2131296427;
    public static final int labeled = 2131296428;
    public static final int largeLabel = 2131296429;
    public static final int left = 2131296430;
    /**
     * The three level_ fields take 2131296431 to 2131296433 from the static block, right after
     * inline left at 2131296430. Inline values resume with line1 at 2131296435.
     */
    public static final int level_alert_tv;
    public static final int level_prompt_tv;
    public static final int level_serious_tv;
    public static final int line1 = 2131296435;
    public static final int line3 = 2131296436;
    public static final int listMode = 2131296439;
    public static final int list_item = 2131296440;
    public static final int masked = 2131296444;
    public static final int media_actions = 2131296445;
    public static final int message = 2131296446;
    public static final int middle = 2131296447;
    public static final int mini = 2131296448;
    public static final int mtrl_child_content_container = 2131296454;
    public static final int mtrl_internal_children_alpha_tag = 2131296455;
    public static final int multiply = 2131296457;
    public static final int navigation_header_container = 2131296458;
    public static final int never = 2131296459;
    public static final int none = 2131296460;
    public static final int normal = 2131296461;
    public static final int notification_background = 2131296462;
    public static final int notification_main_column = 2131296463;
    public static final int notification_main_column_container = 2131296464;
    public static final int nowrap = 2131296465;
    public static final int number = 2131296466;
    public static final int numberPassword = 2131296467;
    public static final int outline = 2131296470;
    public static final int packed = 2131296471;
    public static final int parallax = 2131296472;
    public static final int parent = 2131296473;
    public static final int parentPanel = 2131296474;
    public static final int parent_matrix = 2131296475;
    public static final int percent = 2131296476;
    public static final int pin = 2131296477;
    public static final int progress_circular = 2131296479;
    public static final int progress_horizontal = 2131296480;
    /**
     * This field jumps to 2131296545 from progress_horizontal's 2131296480, a step of 65. It opens
     * the pw_ fields, where blank finals outnumber inline constants 31 to 13.
     */
    public static final int pw_components_tip_text_content_tv = 2131296545;
    /**
     * The nine pw_custom_mine_item fields hold consecutive static-block values, 2131296554 to
     * 2131296562, in the same order as their declarations.
     */
    public static final int pw_custom_mine_item_cl;
    public static final int pw_custom_mine_item_goto_iv;
    public static final int pw_custom_mine_item_head_iv;
    public static final int pw_custom_mine_item_icon_iv;
    public static final int pw_custom_mine_item_line_bottom_v;
    public static final int pw_custom_mine_item_message_num_ll;
    public static final int pw_custom_mine_item_message_num_tv;
    public static final int pw_custom_mine_item_name_tv;
    public static final int pw_custom_mine_item_switch;
    /**
     * The two pw_dialog_load fields (2131296580 and 2131296581, static block) are followed by the
     * inline pw_dialog_progress fields at 2131296583 and 2131296584, so no field holds 2131296582.
     */
    public static final int pw_dialog_load_lv;
    public static final int pw_dialog_load_tv;
    public static final int pw_dialog_progress_content_tv = 2131296583;
    public static final int pw_dialog_progress_cpb = 2131296584;
    public static final int pw_include_search_click_bar_search_ll;
    public static final int pw_library_footer_item_tv;
    public static final int pw_load_dialog_ll;
    public static final int pw_load_dialog_rl;
    public static final int pw_manager_et;
    /**
     * These two inline values, 2131296893 and 2131296894, fall between pw_manager_et (2131296873)
     * and pw_progress_spinner (2131297016), which are both set in the static block.
     */
    public static final int pw_menu_text_with_flag_new_iv = 2131296893;
    public static final int pw_menu_text_with_number_action_tv = 2131296894;
    public static final int pw_progress_spinner;
    /**
     * This inline value, 2131297044, sits between two static-block values: 2131297016 and
     * pw_search_click_bar_search_ll's 2131297047.
     */
    public static final int pw_scan_result_copy = 2131297044;
    public static final int pw_search_click_bar_search_ll;
    public static final int pw_select_manager_close_btn;
    public static final int pw_select_manager_search_tv;
    /**
     * The five pw_setting_edit fields take consecutive static-block values, 2131297066 to
     * 2131297070.
     */
    public static final int pw_setting_edit_content_cet;
    public static final int pw_setting_edit_content_pwd;
    public static final int pw_setting_edit_content_til;
    public static final int pw_setting_edit_description_tv;
    public static final int pw_setting_edit_divide_line_view;
    public static final int pw_toast_hub_desc_tv;
    public static final int pw_toast_hub_tip_icon_iv;
    /**
     * Three consecutive values are split across both kinds. pw_toolbar gets 2131297125 in the
     * static block, pw_toolbar_ll is inline at 2131297126, and pw_toolbar_view_holder gets
     * 2131297127 in the static block. Switching a field between the kinds means moving its value
     * between the initializer and the static block. Java rejects a blank final left unassigned or
     * assigned twice, and it rejects a static-block assignment to a field that already has an
     * initializer.
     */
    public static final int pw_toolbar;
    public static final int pw_toolbar_ll = 2131297126;
    public static final int pw_toolbar_view_holder;
    /**
     * The six pw_verification_line fields are inline constants with consecutive values 2131297130
     * to 2131297135. Each name's digit equals its value minus 2131297129; for example, line4 is
     * 2131297133.
     */
    public static final int pw_verification_line1 = 2131297130;
    public static final int pw_verification_line2 = 2131297131;
    public static final int pw_verification_line3 = 2131297132;
    public static final int pw_verification_line4 = 2131297133;
    public static final int pw_verification_line5 = 2131297134;
    public static final int pw_verification_line6 = 2131297135;
    /**
     * The two pw_webview fields get 2131297146 and 2131297147 in the static block. Inline radio
     * follows at 2131297148 and ends the pw_ run.
     */
    public static final int pw_webview_content_wv;
    public static final int pw_webview_progress_pb;
    public static final int radio = 2131297148;
    public static final int right = 2131297155;
    public static final int right_icon = 2131297156;
    public static final int right_side = 2131297157;
    public static final int row = 2131297161;
    public static final int row_reverse = 2131297162;
    public static final int save_image_matrix = 2131297164;
    public static final int save_non_transition_alpha = 2131297165;
    public static final int save_scale_type = 2131297166;
    public static final int screen = 2131297167;
    public static final int scrollIndicatorDown = 2131297169;
    public static final int scrollIndicatorUp = 2131297170;
    public static final int scrollView = 2131297171;
    public static final int scrollable = 2131297172;
    public static final int search_badge = 2131297175;
    public static final int search_bar = 2131297176;
    public static final int search_button = 2131297177;
    public static final int search_close_btn = 2131297178;
    public static final int search_edit_frame = 2131297179;
    public static final int search_go_btn = 2131297180;
    public static final int search_mag_icon = 2131297181;
    public static final int search_plate = 2131297182;
    public static final int search_src_text = 2131297183;
    public static final int search_voice_btn = 2131297184;
    public static final int select_dialog_listview = 2131297186;
    public static final int selected = 2131297187;
    public static final int shortcut = 2131297188;
    public static final int showCustom = 2131297189;
    public static final int showHome = 2131297190;
    public static final int showTitle = 2131297191;
    /**
     * Names sort by character code, not ignoring case. smContentView and the four smMenuView
     * fields (2131297194 to 2131297198) come before smallLabel (2131297199) because uppercase 'C'
     * and 'M' have lower codes than lowercase 'a'.
     */
    public static final int smContentView = 2131297194;
    public static final int smMenuViewBottom = 2131297195;
    public static final int smMenuViewLeft = 2131297196;
    public static final int smMenuViewRight = 2131297197;
    public static final int smMenuViewTop = 2131297198;
    public static final int smallLabel = 2131297199;
    public static final int snackbar_action = 2131297200;
    public static final int snackbar_text = 2131297201;
    public static final int space_around = 2131297204;
    public static final int space_between = 2131297205;
    public static final int space_evenly = 2131297206;
    public static final int spacer = 2131297207;
    public static final int split_action_bar = 2131297208;
    public static final int spread = 2131297209;
    public static final int spread_inside = 2131297210;
    public static final int src_atop = 2131297211;
    public static final int src_in = 2131297212;
    public static final int src_over = 2131297213;
    public static final int start = 2131297215;
    public static final int status_bar_latest_event_content = 2131297216;
    public static final int stretch = 2131297217;
    public static final int submenuarrow = 2131297218;
    public static final int submit_area = 2131297219;
    public static final int tabMode = 2131297221;
    public static final int tag_transition_group = 2131297223;
    public static final int tag_unhandled_key_event_manager = 2131297224;
    public static final int tag_unhandled_key_listeners = 2131297225;
    /**
     * From text (2131297226) through text2, textPassword and textSpacerNoButtons to
     * textSpacerNoTitle (2131297230), and then text_input_password_toggle (2131297237), the same
     * character-code order holds: '2' < 'P' < 'S' < '_'.
     */
    public static final int text = 2131297226;
    public static final int text2 = 2131297227;
    public static final int textPassword = 2131297228;
    public static final int textSpacerNoButtons = 2131297229;
    public static final int textSpacerNoTitle = 2131297230;
    public static final int text_input_password_toggle = 2131297237;
    public static final int textinput_counter = 2131297238;
    public static final int textinput_error = 2131297239;
    public static final int textinput_helper_text = 2131297240;
    public static final int time = 2131297242;
    public static final int title = 2131297243;
    public static final int titleDividerNoCustom = 2131297244;
    public static final int title_template = 2131297245;
    /**
     * These are the last two blank finals, 2131297246 and 2131297247. They sit between inline
     * title_template (2131297245) and top (2131297248).
     */
    public static final int toolbar_divide_1st_line;
    public static final int toolbar_divide_2nd_line;
    public static final int top = 2131297248;
    public static final int topPanel = 2131297249;
    public static final int touch_outside = 2131297250;
    public static final int transition_current_scene = 2131297251;
    public static final int transition_layout_save = 2131297252;
    public static final int transition_position = 2131297253;
    public static final int transition_scene_layoutid_cache = 2131297254;
    public static final int transition_transform = 2131297255;
    /**
     * tv_0 to tv_5 hold six consecutive values, 2131297257 to 2131297262, starting two past
     * transition_transform's 2131297255.
     */
    public static final int tv_0 = 2131297257;
    public static final int tv_1 = 2131297258;
    public static final int tv_2 = 2131297259;
    public static final int tv_3 = 2131297260;
    public static final int tv_4 = 2131297261;
    public static final int tv_5 = 2131297262;
    public static final int uniform = 2131297265;
    public static final int unlabeled = 2131297266;
    public static final int up = 2131297267;
    public static final int useLogo = 2131297268;
    public static final int view_offset_helper = 2131297271;
    public static final int visible = 2131297272;
    public static final int withText = 2131297277;
    public static final int wrap = 2131297278;
    public static final int wrap_content = 2131297279;
    /**
     * This is the highest id here. Values in this class run from 2131296262 to 2131297280 and
     * overlap neither the drawable ids, which stop at 2131231261, nor the error-map id 2131689472.
     */
    public static final int wrap_reverse = 2131297280;

    static {
        // The block runs once, when one of the 42 blank finals is read before the class has been
        // initialized. Reads of only the inline constants from other classes never trigger it. The
        // assignments follow the declaration order, ascending from 2131296323 to 2131297247.
        column_goto_ib = 2131296323;
        column_name_tv = 2131296325;
        core_team_info_content_et = 2131296334;
        core_team_info_go = 2131296335;
        core_team_info_title_tv = 2131296336;
        core_team_info_v = 2131296337;
        level_alert_tv = 2131296431;
        level_prompt_tv = 2131296432;
        level_serious_tv = 2131296433;
        pw_custom_mine_item_cl = 2131296554;
        pw_custom_mine_item_goto_iv = 2131296555;
        pw_custom_mine_item_head_iv = 2131296556;
        pw_custom_mine_item_icon_iv = 2131296557;
        pw_custom_mine_item_line_bottom_v = 2131296558;
        pw_custom_mine_item_message_num_ll = 2131296559;
        pw_custom_mine_item_message_num_tv = 2131296560;
        pw_custom_mine_item_name_tv = 2131296561;
        pw_custom_mine_item_switch = 2131296562;
        pw_dialog_load_lv = 2131296580;
        pw_dialog_load_tv = 2131296581;
        pw_include_search_click_bar_search_ll = 2131296598;
        pw_library_footer_item_tv = 2131296800;
        pw_load_dialog_ll = 2131296830;
        pw_load_dialog_rl = 2131296831;
        pw_manager_et = 2131296873;
        pw_progress_spinner = 2131297016;
        pw_search_click_bar_search_ll = 2131297047;
        pw_select_manager_close_btn = 2131297054;
        pw_select_manager_search_tv = 2131297056;
        pw_setting_edit_content_cet = 2131297066;
        pw_setting_edit_content_pwd = 2131297067;
        pw_setting_edit_content_til = 2131297068;
        pw_setting_edit_description_tv = 2131297069;
        pw_setting_edit_divide_line_view = 2131297070;
        pw_toast_hub_desc_tv = 2131297121;
        pw_toast_hub_tip_icon_iv = 2131297122;
        pw_toolbar = 2131297125;
        pw_toolbar_view_holder = 2131297127;
        pw_webview_content_wv = 2131297146;
        pw_webview_progress_pb = 2131297147;
        toolbar_divide_1st_line = 2131297246;
        toolbar_divide_2nd_line = 2131297247;
    }
}
