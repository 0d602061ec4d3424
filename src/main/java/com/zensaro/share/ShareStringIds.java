/*
 * Holds a fixed set of int constants, each under a shr_m_ name. Most of the names come in pairs
 * ending in _desc, _key or _val. The 34 values are all different and fill one unbroken run, but
 * their order does not follow the alphabetical order of the names.
 */
package com.zensaro.share;

/**
 * The class is final and has only static final constants, so Java copies each value into every
 * class that reads it. A changed value takes effect only after those classes are rebuilt.
 */
public final class ShareStringIds {
    public static final int shr_m_alarm_reminder_min_desc = 2131427347;
    public static final int shr_m_alarm_reminder_type = 2131427348;
    public static final int shr_m_alarm_snooze_interval_key = 2131427349;
    public static final int shr_m_alarm_snooze_interval_val = 2131427350;
    /**
     * The numbering jumps here: this entry and the next come after the shr_m_alarm values and
     * before shr_m_backup_gdrive, so values cannot be inferred from name order.
     */
    public static final int shr_m_amzn_locale_desc = 2131427369;
    public static final int shr_m_amzn_locale_val = 2131427370;
    public static final int shr_m_backup_gdrive = 2131427371;
    public static final int shr_m_backup_gdrive2 = 2131427372;
    public static final int shr_m_backup_interval_key = 2131427351;
    public static final int shr_m_backup_interval_val = 2131427352;
    public static final int shr_m_backup_online = 2131427353;
    public static final int shr_m_backup_online2 = 2131427354;
    public static final int shr_m_cal_start_day = 2131427355;
    public static final int shr_m_cal_start_day_key = 2131427373;
    public static final int shr_m_color_pikr_type_desc = 2131427374;
    public static final int shr_m_color_pikr_type_key = 2131427375;
    public static final int shr_m_expn_item_disp_option = 2131427356;
    public static final int shr_m_expn_item_sort_order = 2131427357;
    public static final int shr_m_expn_label_disp_option = 2131427358;
    public static final int shr_m_expn_label_sort_order = 2131427359;
    public static final int shr_m_gcalsync_action_desc = 2131427360;
    public static final int shr_m_gcalsync_admin_menu_desc = 2131427361;
    public static final int shr_m_lock_orientation_desc = 2131427376;
    public static final int shr_m_lock_orientation_key = 2131427377;
    public static final int shr_m_shortcut_location_desc = 2131427362;
    public static final int shr_m_shortcut_location_key = 2131427378;
    public static final int shr_m_task_check_items = 2131427363;
    public static final int shr_m_task_item_disp_option = 2131427364;
    public static final int shr_m_task_item_sort_order = 2131427365;
    public static final int shr_m_task_label_disp_option = 2131427366;
    public static final int shr_m_task_label_sort_order = 2131427367;
    public static final int shr_m_task_send_option = 2131427368;
    public static final int shr_m_time_rounding_rule_desc = 2131427379;
    public static final int shr_m_time_rounding_rule_val = 2131427380;
}
