/*
 * Maps the jump-rope screens' resource ids into nested holder classes grouped by resource kind, so
 * other code can name a layout, view id, drawable, sound, string, style, animation or attribute
 * through one class. Each field is a static final copy of the value in the R class of this same
 * package, taken when its holder class is initialized, and no field is computed or changed
 * afterward. The holders do not depend on each other or on the outer class, and none can be
 * instantiated, so all access is a static read such as JumpResources.IdRes.iv_close.
 */
package com.dradenor.jump;

/**
 * Resource ids of the jump-rope screens under readable holder names; every field is the R value.
 */
public final class JumpResources {
    /**
     * The private constructor leaves the outer class as a namespace only: it is final and has no
     * instances, and every nested holder below repeats the same private-constructor pattern.
     */
    private JumpResources() {
    }

    /**
     * Layout ids for inflating the jump screens, dialogs, list rows and overlays. Each value is
     * whatever R.layout holds for the same name, so renaming or deleting a layout XML breaks
     * compilation here first. Field names copy the resource names exactly, lower case included, so
     * a text search for a resource name finds both the XML file and its alias.
     */
    public static final class LayoutRes {
        private LayoutRes() {
        }

        public static final int activity_orientation_detect = R.layout.activity_orientation_detect;
        public static final int common_transient_toast_new = R.layout.common_transient_toast_new;
        public static final int dialog_jump_back_reason = R.layout.dialog_jump_back_reason;
        public static final int jump_custom_text_layout = R.layout.jump_custom_text_layout;
        public static final int jump_dynamic_loading_view = R.layout.jump_dynamic_loading_view;
        public static final int jump_init_view = R.layout.jump_init_view;
        public static final int jump_pk_online_view = R.layout.jump_pk_online_view;
        public static final int jump_remind_dialog = R.layout.jump_remind_dialog;
        /**
         * The plain and pk result layouts are separate resources with separate ids, and nothing
         * here links them, so code that chooses between them must pick the field itself.
         */
        public static final int jump_result_view = R.layout.jump_result_view;
        public static final int jump_result_view_pk = R.layout.jump_result_view_pk;
        public static final int jump_scene_pager_indicator_item_layout = R.layout.jump_scene_pager_indicator_item_layout;
        public static final int jump_sport_coin_view = R.layout.jump_sport_coin_view;
        public static final int jump_sport_partner = R.layout.jump_sport_partner;
        public static final int jump_start_detect = R.layout.jump_start_detect;
        public static final int jump_start_down_go = R.layout.jump_start_down_go;
        public static final int layout_dialog_scene_exchange = R.layout.layout_dialog_scene_exchange;
        public static final int layout_item_jump_music = R.layout.layout_item_jump_music;
        public static final int layout_item_jump_scene = R.layout.layout_item_jump_scene;
        public static final int layout_jump_metal = R.layout.layout_jump_metal;
        public static final int layout_jump_music = R.layout.layout_jump_music;
        public static final int layout_jump_scene = R.layout.layout_jump_scene;
        public static final int layout_score_popup = R.layout.layout_score_popup;
        public static final int layout_video_btn = R.layout.layout_video_btn;
    }

    /**
     * View ids for finding children inside the layouts above. Android gives one id value per name
     * across the module, so a name such as iv_close matches a view with that id in any layout that
     * declares it. A lookup therefore has to run against the right root view, or it may return a
     * view from another hierarchy, or null when that layout lacks the id.
     */
    public static final class IdRes {
        private IdRes() {
        }

        public static final int big_text = R.id.big_text;
        public static final int cl_exchange = R.id.cl_exchange;
        public static final int cl_player2_info = R.id.cl_player2_info;
        public static final int cl_scene = R.id.cl_scene;
        public static final int cl_share = R.id.cl_share;
        public static final int cl_title = R.id.cl_title;
        public static final int custom_anim_text = R.id.custom_anim_text;
        public static final int custom_detect_success_notify_view = R.id.custom_detect_success_notify_view;
        public static final int custom_target_view = R.id.custom_target_view;
        public static final int detect_progress_view = R.id.detect_progress_view;
        public static final int dot = R.id.dot;
        public static final int follow_video_view = R.id.follow_video_view;
        public static final int head_layout = R.id.head_layout;
        public static final int icon_rights_status_img = R.id.icon_rights_status_img;
        public static final int iv_anim_go = R.id.iv_anim_go;
        /**
         * The _1 and _2 pairs (avatars, names, counts, pk scores) are distinct ids, one set per
         * numbered slot, and each must be bound to its own data; swapping the suffixes swaps which
         * side a value appears on.
         */
        public static final int iv_avatar_1 = R.id.iv_avatar_1;
        public static final int iv_avatar_2 = R.id.iv_avatar_2;
        public static final int iv_bgm = R.id.iv_bgm;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_detect_person = R.id.iv_detect_person;
        public static final int iv_download_video = R.id.iv_download_video;
        public static final int iv_follow_jump = R.id.iv_follow_jump;
        public static final int iv_img_rec = R.id.iv_img_rec;
        public static final int iv_invite_share = R.id.iv_invite_share;
        public static final int iv_medal_halo = R.id.iv_medal_halo;
        public static final int iv_medal_ribbon = R.id.iv_medal_ribbon;
        public static final int iv_pk_close = R.id.iv_pk_close;
        public static final int iv_pk_score_bg = R.id.iv_pk_score_bg;
        public static final int iv_player2_ready = R.id.iv_player2_ready;
        public static final int iv_pop_up = R.id.iv_pop_up;
        public static final int iv_progress_bg = R.id.iv_progress_bg;
        public static final int iv_record_stamp = R.id.iv_record_stamp;
        public static final int iv_scene = R.id.iv_scene;
        public static final int iv_scene_bg = R.id.iv_scene_bg;
        public static final int iv_scene_head = R.id.iv_scene_head;
        public static final int iv_scene_left = R.id.iv_scene_left;
        public static final int iv_scene_lock = R.id.iv_scene_lock;
        public static final int iv_scene_new = R.id.iv_scene_new;
        public static final int iv_scene_right = R.id.iv_scene_right;
        public static final int iv_select_mask = R.id.iv_select_mask;
        public static final int iv_select_playing = R.id.iv_select_playing;
        public static final int iv_share = R.id.iv_share;
        public static final int iv_show_guide = R.id.iv_show_guide;
        public static final int iv_show_scene = R.id.iv_show_scene;
        public static final int iv_skeleton = R.id.iv_skeleton;
        public static final int iv_video_btn = R.id.iv_video_btn;
        public static final int jump_btn_back = R.id.jump_btn_back;
        public static final int jump_btn_bgm = R.id.jump_btn_bgm;
        public static final int jump_btn_capture = R.id.jump_btn_capture;
        public static final int jump_btn_mirror_screen = R.id.jump_btn_mirror_screen;
        public static final int jump_btn_voice = R.id.jump_btn_voice;
        public static final int jump_permission_dialog_view_agree = R.id.jump_permission_dialog_view_agree;
        public static final int jump_permission_dialog_view_cancel = R.id.jump_permission_dialog_view_cancel;
        public static final int jump_result_break_time = R.id.jump_result_break_time;
        public static final int jump_result_break_time_icon = R.id.jump_result_break_time_icon;
        public static final int jump_result_count = R.id.jump_result_count;
        public static final int jump_result_count_unit = R.id.jump_result_count_unit;
        public static final int jump_result_des_type = R.id.jump_result_des_type;
        public static final int jump_result_gif_img = R.id.jump_result_gif_img;
        public static final int jump_result_icon_right = R.id.jump_result_icon_right;
        public static final int jump_result_img = R.id.jump_result_img;
        public static final int jump_result_jump_again = R.id.jump_result_jump_again;
        public static final int jump_result_see_detail = R.id.jump_result_see_detail;
        public static final int jump_result_sub_text_right = R.id.jump_result_sub_text_right;
        public static final int jump_result_text_right = R.id.jump_result_text_right;
        public static final int jump_result_time = R.id.jump_result_time;
        public static final int jump_result_time_icon = R.id.jump_result_time_icon;
        public static final int jump_result_total_unit = R.id.jump_result_total_unit;
        public static final int jump_running_state_view = R.id.jump_running_state_view;
        public static final int lottie_view = R.id.lottie_view;
        public static final int pag_view = R.id.pag_view;
        public static final int partner_view = R.id.partner_view;
        public static final int rights_status_container = R.id.rights_status_container;
        public static final int rv_jump_bgm = R.id.rv_jump_bgm;
        public static final int rv_jump_scene = R.id.rv_jump_scene;
        public static final int tc_scene_buffer = R.id.tc_scene_buffer;
        public static final int tv_bgm_name = R.id.tv_bgm_name;
        public static final int tv_break_time_content = R.id.tv_break_time_content;
        public static final int tv_click = R.id.tv_click;
        public static final int tv_close = R.id.tv_close;
        public static final int tv_content = R.id.tv_content;
        public static final int tv_continue = R.id.tv_continue;
        public static final int tv_count_1 = R.id.tv_count_1;
        public static final int tv_count_2 = R.id.tv_count_2;
        public static final int tv_exchange = R.id.tv_exchange;
        public static final int tv_loading_percent = R.id.tv_loading_percent;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_name_1 = R.id.tv_name_1;
        public static final int tv_name_2 = R.id.tv_name_2;
        public static final int tv_partner_clock = R.id.tv_partner_clock;
        public static final int tv_pk_btn = R.id.tv_pk_btn;
        public static final int tv_pk_content = R.id.tv_pk_content;
        /**
         * Each numbered pk score has three ids: the number, its content text and its unit. All six
         * are separate views, so each must be filled separately.
         */
        public static final int tv_pk_score_1 = R.id.tv_pk_score_1;
        public static final int tv_pk_score_1_content = R.id.tv_pk_score_1_content;
        public static final int tv_pk_score_1_unit = R.id.tv_pk_score_1_unit;
        public static final int tv_pk_score_2 = R.id.tv_pk_score_2;
        public static final int tv_pk_score_2_content = R.id.tv_pk_score_2_content;
        public static final int tv_pk_score_2_unit = R.id.tv_pk_score_2_unit;
        public static final int tv_pk_title = R.id.tv_pk_title;
        public static final int tv_reminder_content = R.id.tv_reminder_content;
        public static final int tv_rights_status_desc = R.id.tv_rights_status_desc;
        public static final int tv_scene_name = R.id.tv_scene_name;
        public static final int tv_score_introduce = R.id.tv_score_introduce;
        public static final int tv_sport_coin = R.id.tv_sport_coin;
        public static final int tv_title1 = R.id.tv_title1;
        public static final int type_pic = R.id.type_pic;
        public static final int view_pager2 = R.id.view_pager2;
        public static final int view_pager_indicator_name = R.id.view_pager_indicator_name;
        public static final int view_progress_red = R.id.view_progress_red;
        public static final int view_rect_range = R.id.view_rect_range;
    }

    /**
     * Drawable ids for icons, covers, button images and backgrounds. Several come in named pairs
     * (skeleton open and close, music and music mute, voice open and close). Each member of a pair
     * is a separate resource, so removing either one removes its R value and stops compilation
     * here.
     */
    public static final class DrawableRes {
        private DrawableRes() {
        }

        public static final int icon_jump_count_in_time = R.drawable.icon_jump_count_in_time;
        public static final int icon_jump_mark = R.drawable.icon_jump_mark;
        public static final int icon_jump_start = R.drawable.icon_jump_start;
        public static final int icon_male_head_default = R.drawable.icon_male_head_default;
        public static final int icon_no_bgm = R.drawable.icon_no_bgm;
        public static final int icon_no_scene = R.drawable.icon_no_scene;
        public static final int icon_panda_big = R.drawable.icon_panda_big;
        public static final int icon_pk_player1_finish = R.drawable.icon_pk_player1_finish;
        public static final int icon_pk_player1_win = R.drawable.icon_pk_player1_win;
        public static final int icon_pk_player2_win = R.drawable.icon_pk_player2_win;
        public static final int icon_pk_players_same = R.drawable.icon_pk_players_same;
        public static final int icon_sit_reach = R.drawable.icon_sit_reach;
        public static final int icon_sit_up = R.drawable.icon_sit_up;
        public static final int icon_sit_up_calorie = R.drawable.icon_sit_up_calorie;
        public static final int icon_skeleton_close = R.drawable.icon_skeleton_close;
        public static final int icon_skeleton_open = R.drawable.icon_skeleton_open;
        public static final int icon_tiger_big = R.drawable.icon_tiger_big;
        public static final int icon_upper_part_of_body = R.drawable.icon_upper_part_of_body;
        /**
         * The four bgm cover drawables are plain image ids, and nothing in this class ties a cover
         * to a track in Raw.
         */
        public static final int jump_bgm_cover_beach_party = R.drawable.jump_bgm_cover_beach_party;
        public static final int jump_bgm_cover_disco = R.drawable.jump_bgm_cover_disco;
        public static final int jump_bgm_cover_jungle_exp = R.drawable.jump_bgm_cover_jungle_exp;
        public static final int jump_bgm_cover_origin = R.drawable.jump_bgm_cover_origin;
        public static final int jump_btn_music_img = R.drawable.jump_btn_music_img;
        public static final int jump_btn_music_mute_img = R.drawable.jump_btn_music_mute_img;
        public static final int jump_btn_voice_close1 = R.drawable.jump_btn_voice_close1;
        public static final int jump_btn_voice_open1 = R.drawable.jump_btn_voice_open1;
        public static final int jump_custom_bgm_select_bg = R.drawable.jump_custom_bgm_select_bg;
        public static final int jump_custom_none_bgm_select_bg = R.drawable.jump_custom_none_bgm_select_bg;
        public static final int jump_done_img_10 = R.drawable.jump_done_img_10;
        public static final int jump_loading_scene_default = R.drawable.jump_loading_scene_default;
        public static final int jump_new_record_img_10 = R.drawable.jump_new_record_img_10;
        public static final int jump_party_img_list = R.drawable.jump_party_img_list;
        public static final int jump_result_dialog_break_time = R.drawable.jump_result_dialog_break_time;
        public static final int jump_result_dialog_use_time = R.drawable.jump_result_dialog_use_time;
        public static final int jump_start_detect_side_way = R.drawable.jump_start_detect_side_way;
        public static final int title_icon_normal = R.drawable.title_icon_normal;
    }

    /**
     * Six numbered rotation icons, kept in their own holder even though they come from R.drawable
     * like those in DrawableRes, so they go to calls that take drawable ids. The numbers 1 to 6
     * are only names, and nothing in the class orders them or states a count beyond these six
     * fields.
     */
    public static final class ImageRes {
        private ImageRes() {
        }

        public static final int icon_rotation1 = R.drawable.icon_rotation1;
        public static final int icon_rotation2 = R.drawable.icon_rotation2;
        public static final int icon_rotation3 = R.drawable.icon_rotation3;
        public static final int icon_rotation4 = R.drawable.icon_rotation4;
        public static final int icon_rotation5 = R.drawable.icon_rotation5;
        public static final int icon_rotation6 = R.drawable.icon_rotation6;
    }

    /**
     * Ids of raw audio files under res/raw, for players that open a raw resource by id. Both this
     * holder and RawRes expose R.raw.bgm, so the two bgm fields share one value and refer to the
     * same sound.
     */
    public static final class Raw {
        private Raw() {
        }

        public static final int bgm = R.raw.bgm;
        public static final int bgm_30 = R.raw.bgm_30;
        public static final int bgm_60 = R.raw.bgm_60;
        public static final int bgm_ks_ball = R.raw.bgm_ks_ball;
        public static final int bgm_music_1 = R.raw.bgm_music_1;
        public static final int bgm_music_10 = R.raw.bgm_music_10;
        public static final int bgm_music_11 = R.raw.bgm_music_11;
        public static final int bgm_music_2 = R.raw.bgm_music_2;
        public static final int bgm_music_23 = R.raw.bgm_music_23;
        public static final int bgm_music_24_29 = R.raw.bgm_music_24_29;
        public static final int bgm_music_3 = R.raw.bgm_music_3;
        public static final int bgm_music_4 = R.raw.bgm_music_4;
        public static final int bgm_music_5 = R.raw.bgm_music_5;
        public static final int bgm_music_6 = R.raw.bgm_music_6;
        public static final int bgm_music_7 = R.raw.bgm_music_7;
        public static final int bgm_music_8 = R.raw.bgm_music_8;
        public static final int bgm_music_9 = R.raw.bgm_music_9;
        public static final int bgm_music_byphq = R.raw.bgm_music_byphq;
        public static final int bgm_music_sxmq = R.raw.bgm_music_sxmq;
        public static final int bgm_partner_1 = R.raw.bgm_partner_1;
        public static final int bgm_partner_2 = R.raw.bgm_partner_2;
        public static final int bgm_touch_ball = R.raw.bgm_touch_ball;
        public static final int bgm_want_dance = R.raw.bgm_want_dance;
    }

    /**
     * A second holder of raw track ids, named by bpm range. The three bgm_bpm fields line up only
     * by name with the three rope_bgm_bpm name strings in StringRes, so adding a track here also
     * means adding its string there.
     */
    public static final class RawRes {
        private RawRes() {
        }

        /**
         * Read from R.drawable, not R.raw, so this is a drawable id, usable only where a drawable
         * id is expected, even though it sits beside sound ids.
         */
        public static final int anim_bgm_playing = R.drawable.anim_bgm_playing;
        public static final int bgm = R.raw.bgm;
        public static final int bgm_bpm_110_120 = R.raw.bgm_bpm_110_120;
        public static final int bgm_bpm_65_75 = R.raw.bgm_bpm_65_75;
        public static final int bgm_bpm_80_90 = R.raw.bgm_bpm_80_90;
    }

    /**
     * String ids for labels and tips on the jump screens. These are ids, not text: a caller must
     * resolve them through a Context or Resources to get the localized string, and printing a
     * field directly shows a number.
     */
    public static final class StringRes {
        private StringRes() {
        }

        public static final int rope_bgm_bpm_110_120_name = R.string.rope_bgm_bpm_110_120_name;
        public static final int rope_bgm_bpm_65_75_name = R.string.rope_bgm_bpm_65_75_name;
        public static final int rope_bgm_bpm_80_90_name = R.string.rope_bgm_bpm_80_90_name;
        public static final int rope_bgm_close_content = R.string.rope_bgm_close_content;
        public static final int rope_bgm_none_name = R.string.rope_bgm_none_name;
        public static final int rope_bgm_origin_name = R.string.rope_bgm_origin_name;
        public static final int rope_bgm_select_content = R.string.rope_bgm_select_content;
        public static final int rope_detect_big_tips_ball_type_content = R.string.rope_detect_big_tips_ball_type_content;
        public static final int rope_detect_big_tips_common_content = R.string.rope_detect_big_tips_common_content;
        public static final int rope_detect_big_tips_sit_reach_type_content = R.string.rope_detect_big_tips_sit_reach_type_content;
        public static final int rope_detect_big_tips_sit_up_type_content = R.string.rope_detect_big_tips_sit_up_type_content;
        public static final int rope_forever_content = R.string.rope_forever_content;
        public static final int rope_scene_buffer_content = R.string.rope_scene_buffer_content;
    }

    /**
     * Style ids; the only entry is the common dialog style, an id of the kind that dialog
     * constructors taking a theme resource expect.
     */
    public static final class StyleRes {
        private StyleRes() {
        }

        public static final int CommonStyleDialog = R.style.CommonStyleDialog;
    }

    /**
     * Countdown animations read from R.drawable, so despite the holder's name these are drawable
     * ids, not R.anim ids; a call that expects an R.anim id would get a drawable id instead. The
     * two variants are separate resources with separate ids.
     */
    public static final class AnimRes {
        private AnimRes() {
        }

        public static final int anim_count_down_go = R.drawable.anim_count_down_go;
        public static final int anim_count_down_go_portrait = R.drawable.anim_count_down_go_portrait;
    }

    /**
     * Attribute table for the detect progress view. The array is passed to obtainStyledAttributes,
     * and each index field is a position in that array used to read one attribute from the
     * returned TypedArray.
     */
    public static final class JumpStyleableIds {
        private JumpStyleableIds() {
        }

        /**
         * Assigning an array copies only the reference, so this is the same int[] object that
         * R.styleable holds, and writing into it would change R's array too.
         */
        public static final int[] JumpDetectProgressView = R.styleable.JumpDetectProgressView;
        /**
         * The five index constants (cornerRadius, lineColor, lineWidth, maxProgress, progress) are
         * valid only with the array above; used against another styleable array, an index would
         * point at an unrelated attribute.
         */
        public static final int JumpDetectProgressView_cornerRadius = R.styleable.JumpDetectProgressView_cornerRadius;
        public static final int JumpDetectProgressView_lineColor = R.styleable.JumpDetectProgressView_lineColor;
        public static final int JumpDetectProgressView_lineWidth = R.styleable.JumpDetectProgressView_lineWidth;
        public static final int JumpDetectProgressView_maxProgress = R.styleable.JumpDetectProgressView_maxProgress;
        public static final int JumpDetectProgressView_progress = R.styleable.JumpDetectProgressView_progress;
    }

    /**
     * One color, white from R.color. The field is a resource id, so getting an ARGB int needs a
     * Resources or ContextCompat lookup, and drawing with the id itself would not give white.
     */
    public static final class Color2 {
        private Color2() {
        }

        public static final int white = R.color.white;
    }
}
