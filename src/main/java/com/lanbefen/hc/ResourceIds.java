/*
 * Holds fixed int resource identifiers for layouts, views and strings, grouped into three nested
 * holders that other code reads by qualified name, such as ResourceIds.StringIds.app_name. Each
 * field is static final with a literal initializer, so Java treats it as a constant: the compiler
 * copies the number into every class that reads it, and a changed value reaches those classes only
 * when they are recompiled too. The holders keep no state and run no code, and nothing here ties a
 * number to the resource it names, so each value has to match the app's compiled resources on its
 * own.
 */
package com.lanbefen.hc;

/**
 * Final, with only static members; the three nested classes share nothing, so a field can be added
 * to one group without touching the others.
 */
public final class ResourceIds {
    /**
     * Layout identifiers, all between 2130968668 and 2130968696; the notification_ entries run in
     * steps of one, from 2130968669 for notification_action to 2130968683 for
     * notification_template_part_time.
     */
    public final static class LayoutIds {
        /**
         * As a static nested class, LayoutIds needs no instance:
         * ResourceIds.LayoutIds.layout_toast is read directly and compiles to the literal
         * 2130968668.
         */
        public final static int layout_toast =2130968668;
        public final static int notification_action =2130968669;
        public final static int notification_action_tombstone =2130968670;
        public final static int notification_media_action =2130968671;
        public final static int notification_media_cancel_action =2130968672;
        public final static int notification_template_big_media =2130968673;
        public final static int notification_template_big_media_custom =2130968674;
        public final static int notification_template_big_media_narrow =2130968675;
        public final static int notification_template_big_media_narrow_custom =2130968676;
        public final static int notification_template_custom_big =2130968677;
        public final static int notification_template_icon_group =2130968678;
        public final static int notification_template_lines_media =2130968679;
        public final static int notification_template_media =2130968680;
        public final static int notification_template_media_custom =2130968681;
        public final static int notification_template_part_chronometer =2130968682;
        public final static int notification_template_part_time =2130968683;
        /**
         * Numbering jumps here from 2130968683 to 2130968687, so values are not consecutive across
         * the class, and one field's value cannot be worked out from its neighbour's.
         */
        public final static int script_dialog_script_loading =2130968687;
        public final static int script_dialog_script_stopping =2130968688;
        public final static int script_setting2_content =2130968689;
        public final static int script_setting_content =2130968690;
        public final static int toast_task_tip =2130968696;
        /**
         * Declared after toast_task_tip yet numbered lower (2130968691 against 2130968696), so
         * declaration order says nothing about value order; look fields up by name, never by
         * position.
         */
        public final static int script_widget_script_setting_item =2130968691;
    }

    /**
     * View identifiers, the largest group, ranging from 2131623947 for line1 up to 2131624427 for
     * iv_middle.
     */
    public final static class ViewIds {
        /**
         * FILL and STROKE keep their upper-case names as declared and sit on adjacent values,
         * 2131624038 and 2131624039.
         */
        public final static int FILL =2131624038;
        public final static int STROKE =2131624039;
        /**
         * The alphabetical run that follows does not follow the numbers: action0 is 2131624357,
         * while action_container, declared next, is 2131624354.
         */
        public final static int action0 =2131624357;
        public final static int action_container =2131624354;
        public final static int action_divider =2131624361;
        public final static int action_image =2131624355;
        public final static int action_text =2131624356;
        public final static int actions =2131624370;
        public final static int arrow_img =2131624421;
        /**
         * async, blocking, forever and italic hold the consecutive values 2131624021 through
         * 2131624024, even though other fields are declared between them in the alphabetical
         * listing.
         */
        public final static int async =2131624021;
        public final static int blocking =2131624022;
        public final static int btn_open_float_permission =2131624419;
        public final static int cancel_action =2131624358;
        public final static int chronometer =2131624366;
        public final static int close_soft_navigation_keys =2131624400;
        public final static int detect_float_permission_layout =2131624395;
        public final static int divider_soft_navigation_keys =2131624399;
        public final static int download_root_tool_layout =2131624403;
        public final static int end_padder =2131624372;
        public final static int forever =2131624023;
        public final static int icon =2131624050;
        public final static int icon_group =2131624371;
        public final static int info =2131624367;
        public final static int italic =2131624024;
        public final static int iv_middle =2131624427;
        public final static int keep_bg_running_layout =2131624397;
        /**
         * line1 and line3 take the adjacent values 2131623947 and 2131623948, and no line2 field
         * is declared.
         */
        public final static int line1 =2131623947;
        public final static int line3 =2131623948;
        public final static int media_actions =2131624360;
        public final static int no_setup_linear_layout =2131624407;
        public final static int no_setup_more_setting =2131624418;
        public final static int no_setup_more_setting_divider =2131624417;
        /**
         * normal, at 2131623979, sits far below the fields declared around it, which shows again
         * that values belong to each field and not to its place in the list.
         */
        public final static int normal =2131623979;
        public final static int noroot_active_layout =2131624396;
        public final static int noroot_active_rec_to_root_tv =2131624405;
        public final static int notification_background =2131624368;
        public final static int notification_main_column =2131624363;
        public final static int notification_main_column_container =2131624362;
        public final static int open_float_permission_divider =2131624424;
        public final static int open_float_permission_layout =2131624394;
        public final static int open_float_permission_tip =2131624423;
        public final static int open_soft_navigation_keys =2131624401;
        public final static int open_usb_safe_layout =2131624398;
        public final static int right_icon =2131624369;
        public final static int right_side =2131624364;
        public final static int root_phone_guide_layout =2131624402;
        public final static int script_active_state_tv =2131624392;
        public final static int script_state_noroot_layout =2131624409;
        public final static int script_state_noroot_layout_more =2131624411;
        public final static int script_state_noroot_more_tv =2131624412;
        public final static int script_state_noroot_tv =2131624410;
        public final static int script_state_root_layout =2131624413;
        public final static int script_state_root_layout_more =2131624415;
        public final static int script_state_root_more_tv =2131624416;
        public final static int script_state_root_tv =2131624414;
        public final static int set_script_env_tip =2131624408;
        public final static int status_bar_latest_event_content =2131624359;
        public final static int switch_script_run_mode_layout =2131624404;
        /**
         * tag_transition_group, text, text2 and title, at 2131623956 to 2131623961, are, together
         * with line1, line3 and normal, the only view values below 2131624000.
         */
        public final static int tag_transition_group =2131623956;
        public final static int test_upload_debug_log_layout =2131624393;
        public final static int text =2131623957;
        public final static int text2 =2131623958;
        public final static int time =2131624365;
        public final static int title =2131623961;
        public final static int tv_left =2131624425;
        public final static int tv_open_float_permission =2131624420;
        public final static int tv_right =2131624426;
        public final static int tv_toast =2131624353;
        public final static int xx_version_and_engine_verison_tx =2131624406;
        /**
         * content and the five fields after it hold 2131624386 to 2131624391 in mixed order, with
         * layout_main lowest and content highest, and they leave the alphabetical order kept
         * above.
         */
        public final static int content =2131624391;
        public final static int layout_blank =2131624390;
        public final static int tv_progress =2131624388;
        public final static int layout_main =2131624386;
        public final static int tv_loading =2131624387;
        public final static int pb_loading =2131624389;
        /**
         * tx_arrow_tips, the last view field, takes 2131624422, between arrow_img at 2131624421
         * and open_float_permission_tip at 2131624423.
         */
        public final static int tx_arrow_tips =2131624422;
    }

    /**
     * String identifiers, from 2131230738 for status_bar_notification_info_overflow up to
     * 2131231131 for xx_vivo_guide_ok_str, declared in no numeric order.
     */
    public final static class StringIds {
        /**
         * process_float, process_script and process_server take 2131230900, 2131230901 and
         * 2131230903; no field in this class holds 2131230902.
         */
        public final static int process_float =2131230900;
        public final static int process_script =2131230901;
        public final static int process_server =2131230903;
        /**
         * share (2131231090) is declared before app_name (2131230778), so neighbours in the source
         * can be far apart in value.
         */
        public final static int share =2131231090;
        public final static int app_name =2131230778;
        public final static int copy_to_clip_board =2131230819;
        public final static int script_checking =2131230937;
        public final static int script_confirm =2131230943;
        public final static int script_engine_update_content =2131230950;
        public final static int script_login_right_now =2131230960;
        public final static int script_need_login_to_run_script =2131230961;
        public final static int script_no_root_no_actived_check =2131230964;
        public final static int script_no_root_no_actived_run_fail =2131230965;
        public final static int script_update_failed =2131231008;
        public final static int script_updating =2131231010;
        /**
         * From here on, fields are written static final and with no space before the equals sign;
         * modifier order and spacing change nothing in Java, so both styles declare the same kind
         * of constant.
         */
        public static final int status_bar_notification_info_overflow=2131230738;
        public static final int announce=2131230777;
        public static final int view_more_multi_launch_notification=2131231122;
        public static final int view_more_multi_launch_fail=2131231121;
        public static final int view_more_multi_launch_success=2131231123;
        /**
         * The setting_ fields climb from 2131231019 to 2131231079 in declaration order, mostly in
         * steps of one but skipping 2131231026 and 2131231028; setting_app_version, at 2131231018
         * and declared after them, sits just below the first.
         */
        public static final int setting_check_float_permission=2131231019;
        public static final int setting_check_float_permission_tip=2131231020;
        public static final int setting_check_guide=2131231021;
        public static final int setting_check_method=2131231022;
        public static final int setting_check_open_now=2131231023;
        public static final int setting_close_navigation_keys=2131231024;
        public static final int setting_close_navigation_keys_tips=2131231025;
        public static final int setting_download_root_tools=2131231027;
        public static final int setting_how_close_navigation_keys=2131231029;
        public static final int setting_keep_bg_running=2131231030;
        public static final int setting_navigation_keys_set_not_root_not_active_tips=2131231031;
        public static final int setting_open_float_permission=2131231032;
        public static final int setting_open_float_permission_tip=2131231033;
        public static final int setting_open_navigation_keys=2131231034;
        public static final int setting_root_guide=2131231035;
        public static final int setting_script2_topbar_noroot=2131231036;
        public static final int setting_script2_topbar_root=2131231037;
        public static final int setting_script_check=2131231038;
        public static final int setting_script_detecting=2131231039;
        public static final int setting_script_has_actived_tips=2131231040;
        public static final int setting_script_miui_rom=2131231041;
        public static final int setting_script_noroot_active_guide=2131231042;
        public static final int setting_script_not_actived=2131231043;
        public static final int setting_script_not_actived_tips=2131231044;
        public static final int setting_script_not_authorized=2131231045;
        public static final int setting_script_not_authorized_tips=2131231046;
        public static final int setting_script_open_usb_safe_rooted_no_need=2131231047;
        public static final int setting_script_open_usb_safe_setting=2131231048;
        public static final int setting_script_open_usb_safe_setting_active_first=2131231049;
        public static final int setting_script_open_usb_safe_setting_close=2131231050;
        public static final int setting_script_open_usb_safe_setting_common=2131231051;
        public static final int setting_script_open_usb_safe_setting_open=2131231052;
        public static final int setting_script_open_usb_safe_setting_tip_common=2131231053;
        public static final int setting_script_open_usb_safe_setting_vivo=2131231054;
        public static final int setting_script_set_script_all_fail=2131231055;
        public static final int setting_script_set_script_check_active_ways=2131231056;
        public static final int setting_script_set_script_check_more_settings=2131231057;
        public static final int setting_script_set_script_check_root_ways=2131231058;
        public static final int setting_script_set_script_env_tips_fail=2131231059;
        public static final int setting_script_set_script_env_tips_fail_2=2131231060;
        public static final int setting_script_set_script_env_tips_succ=2131231061;
        public static final int setting_script_set_script_noroot_name=2131231062;
        public static final int setting_script_set_script_noroot_state_fail=2131231063;
        public static final int setting_script_set_script_noroot_state_succ=2131231064;
        public static final int setting_script_set_script_noroot_tips=2131231065;
        public static final int setting_script_set_script_rec_to_root=2131231066;
        public static final int setting_script_set_script_root_name=2131231067;
        public static final int setting_script_set_script_root_state_fail=2131231068;
        public static final int setting_script_set_script_root_state_fail_2=2131231069;
        public static final int setting_script_set_script_root_state_succ=2131231070;
        public static final int setting_script_set_script_root_state_succ_2=2131231071;
        public static final int setting_script_set_script_root_tips=2131231072;
        public static final int setting_script_set_script_state_fail_not_setup=2131231073;
        public static final int setting_script_set_script_state_succ_has_setup=2131231074;
        public static final int setting_script_test_click_btn_text=2131231075;
        public static final int setting_script_test_now=2131231076;
        public static final int setting_script_vivo_rom=2131231077;
        public static final int setting_test_upload_log=2131231078;
        public static final int setting_version=2131231079;
        public static final int setting_app_version=2131231018;
        public static final int xx_vivo_guide_content_str=2131231130;
        public static final int dialog_compatible_info_content=2131230820;
        public static final int dialog_compatible_info_title=2131230821;
        public static final int unknown=2131231109;
        public static final int xx_oppo_guide_content_str=2131231129;
        public static final int xx_vivo_guide_ok_str=2131231131;
        public static final int script_tips=2131231001;
        public static final int script_warning=2131231012;
        public static final int script_dialog_i_know=2131230945;
        public static final int script_dialog_never_notify_again=2131230946;
        public static final int script_ok=2131230967;
        public static final int script_cancel=2131230930;
        public static final int script_net_error=2131230962;
        public static final int script_download_failed=2131230947;
        public static final int script_downloading=2131230949;
        public static final int script_download_failed_file_not_exist=2131230948;
        public static final int script_engine_update_content_for_spirit=2131230951;
        public static final int script_loading_verify=2131230959;
        public static final int script_plugin_loading=2131230976;
        public static final int script_unknown_error=2131231007;
        public static final int script_run_success=2131230991;
        public static final int script_run_failed=2131230987;
        public static final int script_run_end=2131230986;
        /**
         * The space after the equals sign is only layout; script_stopping is the same int
         * constant, 2131230997, either way.
         */
        public static final int script_stopping= 2131230997;
        public static final int script_root_failed_dialog_tip= 2131230985;
        public static final int script_root_failed_dialog_go_to_try= 2131230984;
        public static final int script_setting_active_bar_tips_pre= 2131230995;
        public static final int script_setting_script_open_oneplus_bg_optimize= 2131230996;
        /**
         * The script_check_float_permission_ fields take six consecutive values, from 2131230931
         * for begin_check through 2131230936 for open.
         */
        public static final int script_check_float_permission_begin_check= 2131230931;
        public static final int script_check_float_permission_cancel= 2131230932;
        public static final int script_check_float_permission_close= 2131230933;
        public static final int script_check_float_permission_content= 2131230934;
        public static final int script_check_float_permission_ok= 2131230935;
        public static final int script_check_float_permission_open= 2131230936;
        /**
         * The eight script_open_float_set_ fields cover 2131230968 to 2131230975, with each value
         * used once but in shuffled order: common_float, the lowest, is declared last.
         */
        public static final int script_open_float_set_oppo_float= 2131230971;
        public static final int script_open_float_set_meizu_float= 2131230970;
        public static final int script_open_float_set_huawei_float= 2131230969;
        public static final int script_open_float_set_xiaomi_hidden= 2131230975;
        public static final int script_open_float_set_xiaomi_float= 2131230974;
        public static final int script_open_float_set_vivo_battery= 2131230972;
        public static final int script_open_float_set_vivo_float= 2131230973;
        public static final int script_open_float_set_common_float= 2131230968;
        public static final int script_screen_ratio_not_match=2131230992;
        public static final int script_run_stopped=2131230990;
        public static final int script_run_root_failed_device=2131230989;
        /**
         * script_granting_root (2131230955), the final string field, falls well inside the range
         * above and not after its highest value.
         */
        public static final int script_granting_root=2131230955;
    }
}
