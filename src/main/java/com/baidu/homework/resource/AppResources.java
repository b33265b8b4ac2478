package com.baidu.homework.resource;

import com.dradenor.bfsports.R;

/**
 * Resource ids of the login and account screens, by kind: the app's R values under the names
 * the screens use.
 */
public final class AppResources {

    private AppResources() {
    }

    public static final class LayoutRes {
        private LayoutRes() {
        }

        public static final int activity_wx_proxy = R.layout.activity_wx_proxy;
        public static final int dialog_phone_register = R.layout.dialog_phone_register;
        public static final int login_activity_base_layout = R.layout.login_activity_base_layout;
        public static final int login_activity_choice_login_mode_new = R.layout.login_activity_choice_login_mode_new;
        public static final int login_activity_jiguang_approve_new = R.layout.login_activity_jiguang_approve_new;
        public static final int login_activity_third_party_login = R.layout.login_activity_third_party_login;
        public static final int login_common_jiguang_approve_view = R.layout.login_common_jiguang_approve_view;
        public static final int login_dialog_login_container_view = R.layout.login_dialog_login_container_view;
        public static final int login_verifycode_dialog_login_view = R.layout.login_verifycode_dialog_login_view;
        public static final int passport_activity_check_identity = R.layout.passport_activity_check_identity;
        public static final int passport_activity_modify_password = R.layout.passport_activity_modify_password;
        public static final int passport_activity_modify_phone_index = R.layout.passport_activity_modify_phone_index;
        public static final int passport_activity_new = R.layout.passport_activity_new;
        public static final int passport_phone_number_input_view = R.layout.passport_phone_number_input_view;
        public static final int third_login_common_mode = R.layout.third_login_common_mode;
        public static final int user_fragment_new_verifycode = R.layout.user_fragment_new_verifycode;
    }
    public static final class IdRes {
        private IdRes() {
        }

        public static final int account = R.id.account;
        public static final int account_layout = R.id.account_layout;
        public static final int account_txt = R.id.account_txt;
        public static final int account_verify_code_layout = R.id.account_verify_code_layout;
        public static final int appeal_btn = R.id.appeal_btn;
        public static final int appeal_layout = R.id.appeal_layout;
        public static final int appeal_tip1 = R.id.appeal_tip1;
        public static final int appeal_tip2 = R.id.appeal_tip2;
        public static final int bt_cancle = R.id.bt_cancle;
        public static final int bt_register = R.id.bt_register;
        public static final int btn_login = R.id.btn_login;
        public static final int change_verify_code = R.id.change_verify_code;
        public static final int change_verifycode = R.id.change_verifycode;
        public static final int check_identity_btn = R.id.check_identity_btn;
        public static final int checkbox_selector = R.id.checkbox_selector;
        public static final int clear_account = R.id.clear_account;
        public static final int clear_newpass = R.id.clear_newpass;
        public static final int clear_newpass_verifyvode = R.id.clear_newpass_verifyvode;
        public static final int container = R.id.container;
        public static final int divider_bottom = R.id.divider_bottom;
        public static final int edit_pass = R.id.edit_pass;
        public static final int edit_pass_txt = R.id.edit_pass_txt;
        public static final int ensurepass1 = R.id.ensurepass1;
        public static final int ensurepass1_layout = R.id.ensurepass1_layout;
        public static final int et_code = R.id.et_code;
        public static final int et_code_hint = R.id.et_code_hint;
        public static final int et_invite_code_input = R.id.et_invite_code_input;
        public static final int et_phone = R.id.et_phone;
        public static final int et_phone_hint = R.id.et_phone_hint;
        public static final int finish_check = R.id.finish_check;
        public static final int iv_lock_delete = R.id.iv_lock_delete;
        public static final int iv_phone_delete = R.id.iv_phone_delete;
        public static final int jiguang_bind_view = R.id.jiguang_bind_view;
        public static final int jiguang_login_view = R.id.jiguang_login_view;
        public static final int ll_bind_normal_container = R.id.ll_bind_normal_container;
        public static final int ll_bottom_layout = R.id.ll_bottom_layout;
        public static final int ll_normal_bind_container = R.id.ll_normal_bind_container;
        public static final int ll_user_passport_verify_container = R.id.ll_user_passport_verify_container;
        public static final int login_activity_layout = R.id.login_activity_layout;
        public static final int login_dialog_one_click_parent = R.id.login_dialog_one_click_parent;
        public static final int login_dialog_user_btn = R.id.login_dialog_user_btn;
        public static final int login_dialog_user_container = R.id.login_dialog_user_container;
        public static final int login_dialog_user_number = R.id.login_dialog_user_number;
        public static final int login_dialog_user_number_delete = R.id.login_dialog_user_number_delete;
        public static final int login_dialog_user_one_click = R.id.login_dialog_user_one_click;
        public static final int login_dialog_user_parent = R.id.login_dialog_user_parent;
        public static final int login_dialog_user_verify_code = R.id.login_dialog_user_verify_code;
        public static final int login_dialog_user_verify_code_btn = R.id.login_dialog_user_verify_code_btn;
        public static final int login_dialog_user_verify_code_delete = R.id.login_dialog_user_verify_code_delete;
        public static final int login_third_hide = R.id.login_third_hide;
        public static final int login_third_ll = R.id.login_third_ll;
        public static final int modify_confirm = R.id.modify_confirm;
        public static final int modify_index_tip_tv = R.id.modify_index_tip_tv;
        public static final int nav_head = R.id.nav_head;
        public static final int net_error_layout = R.id.net_error_layout;
        public static final int net_error_tv = R.id.net_error_tv;
        public static final int passport_password_input_view = R.id.passport_password_input_view;
        public static final int passport_password_input_view_hint = R.id.passport_password_input_view_hint;
        public static final int passport_phone_number_input_delete = R.id.passport_phone_number_input_delete;
        public static final int passport_phone_number_input_edit = R.id.passport_phone_number_input_edit;
        public static final int passport_phone_number_input_edit_hint = R.id.passport_phone_number_input_edit_hint;
        public static final int passport_phone_number_input_enter = R.id.passport_phone_number_input_enter;
        public static final int passport_phone_number_input_eye = R.id.passport_phone_number_input_eye;
        public static final int passport_phone_number_input_progress = R.id.passport_phone_number_input_progress;
        public static final int passport_phone_number_input_text = R.id.passport_phone_number_input_text;
        public static final int password__input_delete = R.id.password__input_delete;
        public static final int password_layout = R.id.password_layout;
        public static final int rl_bottom_layout = R.id.rl_bottom_layout;
        public static final int sll_password = R.id.sll_password;
        public static final int sll_qq = R.id.sll_qq;
        public static final int sll_tianyi_user_hint = R.id.sll_tianyi_user_hint;
        public static final int sll_verify = R.id.sll_verify;
        public static final int sll_weChat = R.id.sll_weChat;
        public static final int srl_no_receive = R.id.srl_no_receive;
        public static final int third_login_mode_view = R.id.third_login_mode_view;
        public static final int tv_binding_txt = R.id.tv_binding_txt;
        public static final int tv_bottom_hint_content = R.id.tv_bottom_hint_content;
        public static final int tv_china_mobile_hint_content = R.id.tv_china_mobile_hint_content;
        public static final int tv_count_down = R.id.tv_count_down;
        public static final int tv_hint_content = R.id.tv_hint_content;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_operator_hint_content = R.id.tv_operator_hint_content;
        public static final int tv_phone_enter = R.id.tv_phone_enter;
        public static final int tv_phonenum = R.id.tv_phonenum;
        public static final int tv_switch_account = R.id.tv_switch_account;
        public static final int tv_title_content = R.id.tv_title_content;
        public static final int tv_unthink_password = R.id.tv_unthink_password;
        public static final int user_passport_count_down = R.id.user_passport_count_down;
        public static final int user_verifycode = R.id.user_verifycode;
        public static final int verify_code = R.id.verify_code;
        public static final int verifycode = R.id.verifycode;
        public static final int verifycode_txt = R.id.verifycode_txt;
        public static final int wx_proxy_root = R.id.wx_proxy_root;
    }
    public static final class StringRes {
        private StringRes() {
        }

        public static final int account_safe_bound_phone_account = R.string.account_safe_bound_phone_account;
        public static final int choice_login_mode_data_fail_qq = R.string.choice_login_mode_data_fail_qq;
        public static final int choice_login_mode_fail_qq = R.string.choice_login_mode_fail_qq;
        public static final int choice_login_mode_not_install_we_chat = R.string.choice_login_mode_not_install_we_chat;
        public static final int choice_login_mode_waiting = R.string.choice_login_mode_waiting;
        public static final int login_fragment_login_waiting = R.string.login_fragment_login_waiting;
        public static final int login_fragment_register_waiting = R.string.login_fragment_register_waiting;
        public static final int modify_password_phone_number_not_standard = R.string.modify_password_phone_number_not_standard;
        public static final int modify_password_success = R.string.modify_password_success;
        public static final int modify_password_waiting = R.string.modify_password_waiting;
        public static final int pass_too_short_tip = R.string.pass_too_short_tip;
        public static final int passport_appeal_for_sms = R.string.passport_appeal_for_sms;
        public static final int passport_appeal_no_pass = R.string.passport_appeal_no_pass;
        public static final int passport_appeal_passed = R.string.passport_appeal_passed;
        public static final int passport_appeal_review = R.string.passport_appeal_review;
        public static final int passport_cancel_appeal_cancel = R.string.passport_cancel_appeal_cancel;
        public static final int passport_cancel_appeal_continue = R.string.passport_cancel_appeal_continue;
        public static final int passport_cancel_appeal_message = R.string.passport_cancel_appeal_message;
        public static final int passport_change_phone = R.string.passport_change_phone;
        public static final int passport_check_Identity = R.string.passport_check_Identity;
        public static final int passport_get_verify_code = R.string.passport_get_verify_code;
        public static final int passport_get_verify_code_again = R.string.passport_get_verify_code_again;
        public static final int passport_loading = R.string.passport_loading;
        public static final int passport_login_success = R.string.passport_login_success;
        public static final int passport_modify_password = R.string.passport_modify_password;
        public static final int passport_modify_phone_index_tip2 = R.string.passport_modify_phone_index_tip2;
        public static final int passport_net_error = R.string.passport_net_error;
        public static final int passport_send_verify_code_success = R.string.passport_send_verify_code_success;
        public static final int passport_set_password = R.string.passport_set_password;
        public static final int passport_verify_code_remaining_time = R.string.passport_verify_code_remaining_time;
        public static final int passport_verify_confirm = R.string.passport_verify_confirm;
        public static final int same_phone_error_tip = R.string.same_phone_error_tip;
        public static final int third_party_bound_fail = R.string.third_party_bound_fail;
        public static final int third_party_login_bound_waiting = R.string.third_party_login_bound_waiting;
        public static final int third_party_login_count_down_dialog_cancel = R.string.third_party_login_count_down_dialog_cancel;
        public static final int third_party_login_count_down_dialog_send = R.string.third_party_login_count_down_dialog_send;
        public static final int third_party_login_count_down_dialog_title = R.string.third_party_login_count_down_dialog_title;
        public static final int third_party_login_fail = R.string.third_party_login_fail;
        public static final int third_party_login_hint_new1 = R.string.third_party_login_hint_new1;
        public static final int third_party_login_hint_new2 = R.string.third_party_login_hint_new2;
        public static final int third_party_login_hint_new3 = R.string.third_party_login_hint_new3;
        public static final int third_party_login_hint_new_dianxin_and_user = R.string.third_party_login_hint_new_dianxin_and_user;
        public static final int third_party_login_hint_new_mobile_and_user = R.string.third_party_login_hint_new_mobile_and_user;
        public static final int third_party_login_hint_new_unicom_and_user = R.string.third_party_login_hint_new_unicom_and_user;
        public static final int third_party_login_register_waiting = R.string.third_party_login_register_waiting;
        public static final int third_party_login_train_dialog_cancel = R.string.third_party_login_train_dialog_cancel;
        public static final int third_party_login_train_dialog_checking = R.string.third_party_login_train_dialog_checking;
        public static final int third_party_register_fail = R.string.third_party_register_fail;
        public static final int third_party_set_bound_hint = R.string.third_party_set_bound_hint;
        public static final int user_change_password = R.string.user_change_password;
        public static final int user_countdown_verify_code = R.string.user_countdown_verify_code;
        public static final int user_no_receive_verify_code_dialog_content = R.string.user_no_receive_verify_code_dialog_content;
    }
    public static final class ColorRes {
        private ColorRes() {
        }

        public static final int c1_5 = R.color.c1_5;
        public static final int c9_1 = R.color.c9_1;
        public static final int f_1 = R.color.f_1;
        public static final int f_4 = R.color.f_4;
        public static final int skin_bt_7 = R.color.skin_bt_7;
        public static final int text_clickable = R.color.text_clickable;
        public static final int text_disabled = R.color.text_disabled;
    }
    public static final class DrawableRes {
        private DrawableRes() {
        }

        public static final int login_activity_choice_mode_close_eye = R.drawable.login_activity_choice_mode_close_eye;
        public static final int login_activity_choice_mode_open_eye = R.drawable.login_activity_choice_mode_open_eye;
        public static final int login_third_hide_down = R.drawable.login_third_hide_down;
        public static final int login_third_hide_up = R.drawable.login_third_hide_up;
        public static final int nav_icon_delete_left = R.drawable.nav_icon_delete_left;
    }
    public static final class StyleRes {
        private StyleRes() {
        }

        public static final int TransparentDialog = R.style.TransparentDialog;
    }
}
