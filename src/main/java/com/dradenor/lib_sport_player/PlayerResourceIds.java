/*
 * Republishes resource constants from R as public static final int fields, grouped into four
 * nested classes for layouts, view ids, drawables and strings, so other code can reach them
 * through one class. Each field is assigned from the R entry of the same name and the same
 * resource type, so it holds whatever value R has in this module's build. Nothing here reads or
 * changes the values after they are set. If a resource is renamed or deleted, its R field goes
 * away and this class stops compiling until the matching field is changed too.
 */
package com.dradenor.lib_sport_player;

public final class PlayerResourceIds {

    /**
     * Layout resources from R.layout. Every name starts with sv_, and the field names copy the
     * resource names exactly.
     */
    public static final class LayoutIds {

        /**
         * Entries are kept in alphabetical order, as in the other groups. A new layout should be
         * added with the same R.layout name so the mapping stays one to one.
         */
        public static final int sv_activity_video_player = R.layout.sv_activity_video_player;
        public static final int sv_layout_complete_view = R.layout.sv_layout_complete_view;
        public static final int sv_layout_gesture_control_view = R.layout.sv_layout_gesture_control_view;
        public static final int sv_layout_player_error_view = R.layout.sv_layout_player_error_view;
        public static final int sv_layout_player_prepare_view = R.layout.sv_layout_player_prepare_view;
        public static final int sv_layout_player_title_view = R.layout.sv_layout_player_title_view;
        public static final int sv_layout_video_control_view = R.layout.sv_layout_video_control_view;
        public static final int sv_layout_video_player_controller = R.layout.sv_layout_video_player_controller;
    }

    /**
     * View ids from R.id. Unlike the other groups, these names carry no sv_ prefix, and short
     * names such as ll, back, lock and title are kept exactly as R has them.
     */
    public static final class IdRes {

        /**
         * R.id entries come from ids declared in resource XML. Renaming an id there also changes
         * the R field that this line reads.
         */
        public static final int back = R.id.back;
        public static final int bottom_container = R.id.bottom_container;
        public static final int bottom_progress = R.id.bottom_progress;
        public static final int center_container = R.id.center_container;
        public static final int complete_container = R.id.complete_container;
        public static final int curr_time = R.id.curr_time;
        public static final int fullscreen = R.id.fullscreen;
        /**
         * The iv_ fields are grouped together here only because of alphabetical order. Their
         * values are whatever R.id assigns.
         */
        public static final int iv_battery = R.id.iv_battery;
        public static final int iv_icon = R.id.iv_icon;
        public static final int iv_play = R.id.iv_play;
        public static final int iv_playback_error_view = R.id.iv_playback_error_view;
        public static final int iv_playback_loading_view = R.id.iv_playback_loading_view;
        public static final int iv_replay = R.id.iv_replay;
        public static final int ll = R.id.ll;
        /**
         * The two ll_ entries sit next to the plain ll entry above. Each is a separate R.id value
         * with its own field.
         */
        public static final int ll_playback_error_view = R.id.ll_playback_error_view;
        public static final int ll_prepare_loading = R.id.ll_prepare_loading;
        public static final int loading = R.id.loading;
        public static final int lock = R.id.lock;
        public static final int message = R.id.message;
        public static final int net_warning_layout = R.id.net_warning_layout;
        public static final int pro_percent = R.id.pro_percent;
        public static final int seekBar = R.id.seekBar;
        public static final int start_play = R.id.start_play;
        public static final int status_btn = R.id.status_btn;
        public static final int sys_time = R.id.sys_time;
        public static final int thumb = R.id.thumb;
        public static final int title = R.id.title;
        public static final int title_container = R.id.title_container;
        public static final int total_time = R.id.total_time;
        public static final int tv_percent = R.id.tv_percent;
        public static final int video_player_container = R.id.video_player_container;
    }

    /**
     * Drawable resources from R.drawable. Every name starts with sv_, and most continue with
     * sv_player_.
     */
    public static final class DrawableIds {

        public static final int sv_alert_dialog_shape_fill_box = R.drawable.sv_alert_dialog_shape_fill_box;
        public static final int sv_gray_stroke_radius_5_bg = R.drawable.sv_gray_stroke_radius_5_bg;
        /**
         * The two left back button entries, loading and normal, are separate drawables, each with
         * its own field.
         */
        public static final int sv_left_back_button_loading = R.drawable.sv_left_back_button_loading;
        public static final int sv_left_back_button_normal = R.drawable.sv_left_back_button_normal;
        public static final int sv_playback_video_loading_bg = R.drawable.sv_playback_video_loading_bg;
        public static final int sv_player_battery_level = R.drawable.sv_player_battery_level;
        public static final int sv_player_controller_bottom_bg = R.drawable.sv_player_controller_bottom_bg;
        public static final int sv_player_controller_top_bg = R.drawable.sv_player_controller_top_bg;
        /**
         * The unnumbered battery entry comes first. The numbered ones below run from 10 to 90 in
         * steps of 10, nine in all, and there is no _0 or _100 entry.
         */
        public static final int sv_player_ic_action_battery = R.drawable.sv_player_ic_action_battery;
        public static final int sv_player_ic_action_battery_10 = R.drawable.sv_player_ic_action_battery_10;
        public static final int sv_player_ic_action_battery_20 = R.drawable.sv_player_ic_action_battery_20;
        public static final int sv_player_ic_action_battery_30 = R.drawable.sv_player_ic_action_battery_30;
        public static final int sv_player_ic_action_battery_40 = R.drawable.sv_player_ic_action_battery_40;
        public static final int sv_player_ic_action_battery_50 = R.drawable.sv_player_ic_action_battery_50;
        public static final int sv_player_ic_action_battery_60 = R.drawable.sv_player_ic_action_battery_60;
        public static final int sv_player_ic_action_battery_70 = R.drawable.sv_player_ic_action_battery_70;
        public static final int sv_player_ic_action_battery_80 = R.drawable.sv_player_ic_action_battery_80;
        public static final int sv_player_ic_action_battery_90 = R.drawable.sv_player_ic_action_battery_90;
        public static final int sv_player_ic_action_brightness = R.drawable.sv_player_ic_action_brightness;
        public static final int sv_player_ic_action_fast_forward = R.drawable.sv_player_ic_action_fast_forward;
        public static final int sv_player_ic_action_fast_rewind = R.drawable.sv_player_ic_action_fast_rewind;
        /**
         * Several action icons come in pairs that are listed next to each other: fullscreen and
         * fullscreen_exit here, lock_close and lock_open, pause and play_arrow, and volume_off and
         * volume_up.
         */
        public static final int sv_player_ic_action_fullscreen = R.drawable.sv_player_ic_action_fullscreen;
        public static final int sv_player_ic_action_fullscreen_exit = R.drawable.sv_player_ic_action_fullscreen_exit;
        public static final int sv_player_ic_action_lock_close = R.drawable.sv_player_ic_action_lock_close;
        public static final int sv_player_ic_action_lock_open = R.drawable.sv_player_ic_action_lock_open;
        public static final int sv_player_ic_action_pause = R.drawable.sv_player_ic_action_pause;
        public static final int sv_player_ic_action_play_arrow = R.drawable.sv_player_ic_action_play_arrow;
        public static final int sv_player_ic_action_refresh = R.drawable.sv_player_ic_action_refresh;
        public static final int sv_player_ic_action_replay = R.drawable.sv_player_ic_action_replay;
        public static final int sv_player_ic_action_volume_off = R.drawable.sv_player_ic_action_volume_off;
        public static final int sv_player_ic_action_volume_up = R.drawable.sv_player_ic_action_volume_up;
        public static final int sv_player_layer_progress_bar = R.drawable.sv_player_layer_progress_bar;
        public static final int sv_player_progress_loading = R.drawable.sv_player_progress_loading;
        /**
         * There are four seekbar thumb entries: the plain one and the normal, null and pressed
         * variants. Each maps to its own R.drawable value.
         */
        public static final int sv_player_seekbar_thumb = R.drawable.sv_player_seekbar_thumb;
        public static final int sv_player_seekbar_thumb_normal = R.drawable.sv_player_seekbar_thumb_normal;
        public static final int sv_player_seekbar_thumb_null = R.drawable.sv_player_seekbar_thumb_null;
        public static final int sv_player_seekbar_thumb_pressed = R.drawable.sv_player_seekbar_thumb_pressed;
        /**
         * There are three selector entries, one each for the full screen, lock and play buttons,
         * listed in that alphabetical order.
         */
        public static final int sv_player_selector_full_screen_button = R.drawable.sv_player_selector_full_screen_button;
        public static final int sv_player_selector_lock_button = R.drawable.sv_player_selector_lock_button;
        public static final int sv_player_selector_play_button = R.drawable.sv_player_selector_play_button;
        public static final int sv_player_shape_btn_bg = R.drawable.sv_player_shape_btn_bg;
        public static final int sv_player_shape_play_bg = R.drawable.sv_player_shape_play_bg;
        public static final int sv_player_shape_status_view_btn = R.drawable.sv_player_shape_status_view_btn;
        public static final int sv_screenshot_bg = R.drawable.sv_screenshot_bg;
        public static final int sv_ui_playback_loading_mini_bg = R.drawable.sv_ui_playback_loading_mini_bg;
        public static final int sv_video_item_bg = R.drawable.sv_video_item_bg;
    }

    /**
     * String resources from R.string. app_name is the only entry without the sv_player_ prefix.
     */
    public static final class StringIds {

        public static final int app_name = R.string.app_name;
        /**
         * Each field holds only the resource id, not the text. Callers still have to resolve the
         * string through a Context or Resources.
         */
        public static final int sv_player_continue_play = R.string.sv_player_continue_play;
        public static final int sv_player_error_message = R.string.sv_player_error_message;
        public static final int sv_player_lock_tip = R.string.sv_player_lock_tip;
        public static final int sv_player_locked = R.string.sv_player_locked;
        public static final int sv_player_replay = R.string.sv_player_replay;
        public static final int sv_player_unlocked = R.string.sv_player_unlocked;
        public static final int sv_player_wifi_tip = R.string.sv_player_wifi_tip;
    }
}
