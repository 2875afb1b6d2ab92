/*
 * Gives each drawable a fixed int id as a public static final field. Most fields are inline
 * constant variables: Java copies their values into every class that reads them when that class is
 * compiled, and they can serve as switch case labels. Eighteen are blank finals that the static
 * block at the end fills in, so they are read from this class at run time, and reading one before
 * the class is initialized runs that block first. Across both kinds, values rise strictly in the
 * character-code order of the names, and none repeats.
 */
package prof.wang.app;

/**
 * 说明：drawable R 索引，不包含mipmap索引
 */
public final class DrawableRes {
    /**
     * The abc_ fields, and then avd_hide_password and avd_show_password, take one unbroken run
     * from 2131230726 to 2131230811, one value per field in name order. Nothing in this class
     * checks for duplicates, so a value added here must differ from all of them.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
    public static final int abc_action_bar_item_background_material = 2131230727;
    public static final int abc_btn_borderless_material = 2131230728;
    public static final int abc_btn_check_material = 2131230729;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
    public static final int abc_btn_colored_material = 2131230732;
    public static final int abc_btn_default_mtrl_shape = 2131230733;
    public static final int abc_btn_radio_material = 2131230734;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
    public static final int abc_cab_background_internal_bg = 2131230739;
    public static final int abc_cab_background_top_material = 2131230740;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
    public static final int abc_control_background_material = 2131230742;
    public static final int abc_dialog_material_background = 2131230743;
    public static final int abc_edit_text_material = 2131230744;
    public static final int abc_ic_ab_back_material = 2131230745;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
    public static final int abc_ic_clear_material = 2131230747;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
    public static final int abc_ic_go_search_api_material = 2131230749;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
    public static final int abc_ic_menu_overflow_material = 2131230752;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
    public static final int abc_ic_search_api_material = 2131230756;
    public static final int abc_ic_star_black_16dp = 2131230757;
    public static final int abc_ic_star_black_36dp = 2131230758;
    public static final int abc_ic_star_black_48dp = 2131230759;
    public static final int abc_ic_star_half_black_16dp = 2131230760;
    public static final int abc_ic_star_half_black_36dp = 2131230761;
    public static final int abc_ic_star_half_black_48dp = 2131230762;
    public static final int abc_ic_voice_search_api_material = 2131230763;
    public static final int abc_item_background_holo_dark = 2131230764;
    public static final int abc_item_background_holo_light = 2131230765;
    public static final int abc_list_divider_material = 2131230766;
    public static final int abc_list_divider_mtrl_alpha = 2131230767;
    public static final int abc_list_focused_holo = 2131230768;
    public static final int abc_list_longpressed_holo = 2131230769;
    public static final int abc_list_pressed_holo_dark = 2131230770;
    public static final int abc_list_pressed_holo_light = 2131230771;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230772;
    public static final int abc_list_selector_background_transition_holo_light = 2131230773;
    public static final int abc_list_selector_disabled_holo_dark = 2131230774;
    public static final int abc_list_selector_disabled_holo_light = 2131230775;
    public static final int abc_list_selector_holo_dark = 2131230776;
    public static final int abc_list_selector_holo_light = 2131230777;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230778;
    public static final int abc_popup_background_mtrl_mult = 2131230779;
    public static final int abc_ratingbar_indicator_material = 2131230780;
    public static final int abc_ratingbar_material = 2131230781;
    public static final int abc_ratingbar_small_material = 2131230782;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230783;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230784;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230785;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230786;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230787;
    public static final int abc_seekbar_thumb_material = 2131230788;
    public static final int abc_seekbar_tick_mark_material = 2131230789;
    public static final int abc_seekbar_track_material = 2131230790;
    public static final int abc_spinner_mtrl_am_alpha = 2131230791;
    public static final int abc_spinner_textfield_background_material = 2131230792;
    public static final int abc_switch_thumb_material = 2131230793;
    public static final int abc_switch_track_mtrl_alpha = 2131230794;
    public static final int abc_tab_indicator_material = 2131230795;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230796;
    public static final int abc_text_cursor_material = 2131230797;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131230798;
    public static final int abc_text_select_handle_left_mtrl_light = 2131230799;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230800;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131230801;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131230802;
    public static final int abc_text_select_handle_right_mtrl_light = 2131230803;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230804;
    public static final int abc_textfield_default_mtrl_alpha = 2131230805;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230806;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230807;
    public static final int abc_textfield_search_material = 2131230808;
    public static final int abc_vector_test = 2131230809;
    public static final int avd_hide_password = 2131230810;
    public static final int avd_show_password = 2131230811;
    /**
     * This is the first blank final; it gets 2131230820 in the static block. Because it is not a
     * constant variable, it cannot be a switch case label, and a changed value reaches callers
     * without recompiling them. No field here holds 2131230812 through 2131230819, the eight
     * values after avd_show_password.
     */
    public static final int core_ic_check_box_select;
    public static final int core_ic_check_box_unselect;
    /**
     * This inline constant, 2131230822, sits between core_ic_check_box_unselect (2131230821) and
     * core_ic_pwd_invisible (2131230823), both set in the static block. Both kinds share one
     * ordered sequence. Changing this value means recompiling every class that reads it.
     */
    public static final int core_ic_mine_goto = 2131230822;
    public static final int core_ic_pwd_invisible;
    public static final int core_ic_pwd_visible;
    public static final int core_verify_default_line;
    public static final int core_verify_error_line;
    public static final int core_web_menu_bg = 2131230827;
    /**
     * custom_progress (2131230828) is followed directly by 2131230832, so no field holds
     * 2131230829 to 2131230831.
     */
    public static final int custom_progress = 2131230828;
    public static final int design_bottom_navigation_item_background = 2131230832;
    public static final int design_fab_background = 2131230833;
    public static final int design_ic_visibility = 2131230834;
    public static final int design_ic_visibility_off = 2131230835;
    public static final int design_password_eye = 2131230836;
    public static final int design_snackbar_background = 2131230837;
    /**
     * The chip icons resume at 2131230841, after design_snackbar_background's 2131230837. The next
     * field, mtrl_snackbar_background, steps from 2131230843 to 2131230853.
     */
    public static final int ic_mtrl_chip_checked_black = 2131230841;
    public static final int ic_mtrl_chip_checked_circle = 2131230842;
    public static final int ic_mtrl_chip_close_circle = 2131230843;
    public static final int mtrl_snackbar_background = 2131230853;
    public static final int mtrl_tabs_default_indicator = 2131230854;
    public static final int navigation_empty_icon = 2131230855;
    /**
     * From mtrl_snackbar_background at 2131230853 to notify_panel_notification_icon_bg at
     * 2131230867, fifteen fields take consecutive values.
     */
    public static final int notification_action_background = 2131230856;
    public static final int notification_bg = 2131230857;
    public static final int notification_bg_low = 2131230858;
    public static final int notification_bg_low_normal = 2131230859;
    public static final int notification_bg_low_pressed = 2131230860;
    public static final int notification_bg_normal = 2131230861;
    public static final int notification_bg_normal_pressed = 2131230862;
    public static final int notification_icon_background = 2131230863;
    public static final int notification_template_icon_bg = 2131230864;
    public static final int notification_template_icon_low_bg = 2131230865;
    public static final int notification_tile_bg = 2131230866;
    public static final int notify_panel_notification_icon_bg = 2131230867;
    /**
     * The pw_ fields open at 2131230883. This one is inline, while the next eight get their
     * values, 2131230884 to 2131230909 with gaps, from the static block.
     */
    public static final int pw_actionbar_toolbar_bg_alpha = 2131230883;
    public static final int pw_actionbar_toolbar_bg_transparent;
    public static final int pw_base_ic_action_bar_back;
    public static final int pw_base_ic_action_bar_blue_close;
    public static final int pw_base_ic_action_bar_white_close;
    public static final int pw_clear_text_ic_clear;
    public static final int pw_component_status_text_bg_solid;
    public static final int pw_component_status_text_bg_stroke;
    public static final int pw_component_tagview_bg;
    /**
     * This inline value, 2131230910, lies between two static-block values:
     * pw_component_tagview_bg's 2131230909 and pw_dialog_bg_hub's 2131230913.
     */
    public static final int pw_components_ic_tip_icon = 2131230910;
    public static final int pw_dialog_bg_hub;
    public static final int pw_ic_close = 2131230934;
    public static final int pw_ic_pwd_invisible = 2131230993;
    public static final int pw_ic_pwd_visible = 2131230994;
    public static final int pw_ic_secret_pass = 2131231001;
    /**
     * pw_read_flag_bg steps from pw_ic_secret_pass's 2131231001 to 2131231216, a jump of 215 and
     * the widest step in this class.
     */
    public static final int pw_read_flag_bg = 2131231216;
    public static final int pw_search_bar_bg = 2131231220;
    public static final int pw_search_bar_ic_search = 2131231221;
    /**
     * The four toast icons hold the consecutive values 2131231237 to 2131231240, but only the
     * error and warning icons are inline. The fail and success icons take 2131231238 and
     * 2131231239 from the static block, so checking one place shows only half the run.
     */
    public static final int pw_toast_hub_ic_error = 2131231237;
    public static final int pw_toast_hub_ic_fail;
    public static final int pw_toast_hub_ic_success;
    public static final int pw_toast_hub_ic_warning = 2131231240;
    public static final int pw_toast_tip_bg = 2131231241;
    /**
     * This field gets 2131231243 in the static block, skipping 2131231242 after pw_toast_tip_bg's
     * 2131231241.
     */
    public static final int pw_toast_tip_default_bg;
    /**
     * The tooltip frames close the table at 2131231260 and 2131231261, the highest values here.
     * Every value in this class lies between 2131230726 and 2131231261.
     */
    public static final int tooltip_frame_dark = 2131231260;
    public static final int tooltip_frame_light = 2131231261;

    static {
        // The block runs once, during class initialization. Other classes that read only the
        // inline constants never trigger it, because they use copied values. The assignments
        // follow the same ascending order as the declarations.
        core_ic_check_box_select = 2131230820;
        core_ic_check_box_unselect = 2131230821;
        core_ic_pwd_invisible = 2131230823;
        core_ic_pwd_visible = 2131230824;
        core_verify_default_line = 2131230825;
        core_verify_error_line = 2131230826;
        pw_actionbar_toolbar_bg_transparent = 2131230884;
        pw_base_ic_action_bar_back = 2131230886;
        pw_base_ic_action_bar_blue_close = 2131230888;
        pw_base_ic_action_bar_white_close = 2131230889;
        pw_clear_text_ic_clear = 2131230906;
        pw_component_status_text_bg_solid = 2131230907;
        pw_component_status_text_bg_stroke = 2131230908;
        pw_component_tagview_bg = 2131230909;
        pw_dialog_bg_hub = 2131230913;
        pw_toast_hub_ic_fail = 2131231238;
        pw_toast_hub_ic_success = 2131231239;
        pw_toast_tip_default_bg = 2131231243;
    }
}
