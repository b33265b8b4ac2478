/*
 * Defines numbered error codes, each paired with a message read from string resources once, when
 * the class initializes. Every instance is kept in one static map keyed by code. Constructing an
 * instance registers it and throws if its code is taken, so each code maps to exactly one object.
 * resolve turns a code and a server message into that shared object, creating and registering one
 * for codes not seen before, and may overwrite its message. create returns the registered instance
 * or builds a new one. Instances are shared, so a changed message is seen by every holder of that
 * object.
 */
package com.baidu.homework.common.net;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.dradenor.lib.R;

/**
 * 错误码 <p>
 */
public class ErrorCode {
    /**
     * Declared before every constant because static fields initialize in text order: each
     * constant's constructor reads and writes this map, so moving it below them would leave it
     * null when the first constant is built. Keys are the int codes, and it gathers every instance
     * ever constructed, including ones added later through create and resolve; nothing here
     * removes entries.
     */
    private final static SparseArray<ErrorCode> codeRegistry = new SparseArray<>();
    /**
     * The third argument marks the message as overridable: resolve(1, "bad id") replaces this
     * constant's resource text with "bad id", while constants built with the two-argument
     * constructor keep their resource text whatever the server sends.
     */
    public static final ErrorCode PARAM_ERROR = new ErrorCode(1, com.dradenor.resource.ResourceUtils.getString(R.string.common_param_error), true);
    /**
     * The two-argument constructor passes false, so resolve never replaces this message and only
     * records the server text in serverMessage.
     */
    public static final ErrorCode NETWORK_BUSY = new ErrorCode(2, com.dradenor.resource.ResourceUtils.getString(R.string.common_network_busy));

    public static final ErrorCode USER_NOT_LOGGED_IN = new ErrorCode(3, com.dradenor.resource.ResourceUtils.getString(R.string.common_user_not_logged_in));

    public static final ErrorCode OPERATION_FAILED = new ErrorCode(4, com.dradenor.resource.ResourceUtils.getString(R.string.common_operation_failed));

    /**
     * Codes 4 through 7 share one resource string but must still be distinct numbers, because the
     * constructor throws on a repeated code; the numeric suffix in the name only keeps the field
     * names apart.
     */
    public static final ErrorCode OPERATION_FAILED_5 = new ErrorCode(5, com.dradenor.resource.ResourceUtils.getString(R.string.common_operation_failed));

    public static final ErrorCode OPERATION_FAILED_6 = new ErrorCode(6, com.dradenor.resource.ResourceUtils.getString(R.string.common_operation_failed));

    public static final ErrorCode OPERATION_FAILED_7 = new ErrorCode(7, com.dradenor.resource.ResourceUtils.getString(R.string.common_operation_failed));


    public static final ErrorCode USER_BANNED = new ErrorCode(8, com.dradenor.resource.ResourceUtils.getString(R.string.common_user_have_been_banned));


    /**
     * Codes 9 and 10 here and 21003 further down all use the same verification-code text, each
     * registered under its own code.
     */
    public static final ErrorCode VERIFICATION_CODE_ERROR = new ErrorCode(9, com.dradenor.resource.ResourceUtils.getString(R.string.common_verification_code_error));

    public static final ErrorCode VERIFICATION_CODE_ERROR_10 = new ErrorCode(10, com.dradenor.resource.ResourceUtils.getString(R.string.common_verification_code_error));


    /**
     * 账号被顶
     */
    public static final ErrorCode ACCOUNT_LOGGED_ELSEWHERE = new ErrorCode(99, com.dradenor.resource.ResourceUtils.getString(R.string.common_the_account_logged_elsewhere), true);

    /**
     * session 登陆错误
     */
    public static final ErrorCode SESSION_LOGGED_ERROR = new ErrorCode(21005, com.dradenor.resource.ResourceUtils.getString(R.string.common_session_logged_error), true);

    /**
     * 用户未注册
     */
    public static final ErrorCode USER_NOT_REGISTERED = new ErrorCode(10000, com.dradenor.resource.ResourceUtils.getString(R.string.common_user_not_registered));
    /**
     * 用户已经注册过
     */
    public static final ErrorCode USER_ALREADY_REGISTERED = new ErrorCode(10001, com.dradenor.resource.ResourceUtils.getString(R.string.common_user_already_registered));
    /**
     * 昵称包含敏感词
     */
    public static final ErrorCode NAME_SENSITIVE_WORDS = new ErrorCode(10028, com.dradenor.resource.ResourceUtils.getString(R.string.common_name_contains_sensitive_words));
    /**
     * 用户添加失败
     */
    public static final ErrorCode FAILED_ADD_USER = new ErrorCode(10002, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_to_add_user));
    /**
     * 邀请码不存在
     */
    public static final ErrorCode INVITATION_CODE_NOT_EXIST = new ErrorCode(10003, com.dradenor.resource.ResourceUtils.getString(R.string.common_invitation_code_not_exist));
    /**
     * 上传头像失败
     */
    public static final ErrorCode UPLOADING_HEAD_FAILED = new ErrorCode(10004, com.dradenor.resource.ResourceUtils.getString(R.string.common_uploading_head_failed));
    /**
     * 更改性别失败
     */
    public static final ErrorCode FAILED_CHANGE_GENDER = new ErrorCode(10005, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_change_gender));
    /**
     * 更改昵称失败
     */
    public static final ErrorCode FAILED_CHANGE_NAME = new ErrorCode(10006, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_change_name));
    /**
     * 昵称格式不正确
     */
    public static final ErrorCode INCORRECT_NAME_FORMAT = new ErrorCode(10024, com.dradenor.resource.ResourceUtils.getString(R.string.common_incorrect_name_format));
    /**
     * 该邀请码与设备已绑定
     */
    public static final ErrorCode INVITATION_CODE_BOUND_DEVICE = new ErrorCode(10025, com.dradenor.resource.ResourceUtils.getString(R.string.common_invitation_code_bound_device));


    /**
     * 更改年级失败
     */
    public static final ErrorCode FAILED_CHANGE_GRADLE = new ErrorCode(10007, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_change_gradle));

    /**
     * The text for this code is looked up once, when the class initializes. Later changes to the
     * resources are not reflected in the stored message.
     */
    public static final ErrorCode NICKNAME_CHANGED_ONCE_A_MONTH = new ErrorCode(10008, com.dradenor.resource.ResourceUtils.getString(R.string.common_nickname_only_changed_once_a_month));

    /**
     * 获取手机验证码失败
     */
    public static final ErrorCode FAILED_OBTAIN_MOBILE_VERIFICATION_CODE = new ErrorCode(10009, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_obtain_mobile_verification_code));
    /**
     * 绑定手机号失败
     */
    public static final ErrorCode FAILED_BIND_MOBILE_NUMBER = new ErrorCode(10010, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_bind_mobile_number));
    /**
     * 手机已经绑定或号码不正确
     */
    public static final ErrorCode MOBILE_BOUND_OR_NUMBER_INCORRECT = new ErrorCode(10011, com.dradenor.resource.ResourceUtils.getString(R.string.common_mobile_phone_bound_or_phone_number_incorrect));
    /**
     * 验证码无效
     */
    public static final ErrorCode VERIFICATION_CODE_INVALID = new ErrorCode(10012, com.dradenor.resource.ResourceUtils.getString(R.string.common_verification_code_invalid));


    /**
     * 非法手机号
     */
    public static final ErrorCode INVALID_MOBILE_NUMBER = new ErrorCode(10013, com.dradenor.resource.ResourceUtils.getString(R.string.common_invalid_mobile_number));
    /**
     * 已经绑定过手机号
     */
    public static final ErrorCode ALREADY_BOUND_NUMBER = new ErrorCode(10014, com.dradenor.resource.ResourceUtils.getString(R.string.common_already_bound_number));
    /**
     * 反馈失败
     */
    public static final ErrorCode FEEDBACK_FAILURE = new ErrorCode(10015, com.dradenor.resource.ResourceUtils.getString(R.string.common_feedback_failure));
    /**
     * 已绑定他人邀请码
     */
    public static final ErrorCode ALREADY_USED_INVITATION_CODE = new ErrorCode(10016, com.dradenor.resource.ResourceUtils.getString(R.string.common_already_used_invitation_code));

    /**
     * 绑定邀请码失败
     */
    public static final ErrorCode BOUND_INVITATION_CODE_FAILED = new ErrorCode(10017, com.dradenor.resource.ResourceUtils.getString(R.string.common_bound_invitation_code_failed));

    /**
     * 生成邀请码失败
     */
    public static final ErrorCode GENERATE_INVITATION_CODE_FAILED = new ErrorCode(10018, com.dradenor.resource.ResourceUtils.getString(R.string.common_generate_invitation_code_failed));

    /**
     * 手机关联其他账号
     */
    public static final ErrorCode PHONE_LINKED_OTHER_ACCOUNTS = new ErrorCode(10019, com.dradenor.resource.ResourceUtils.getString(R.string.common_phone_linked_other_accounts));

    /**
     * 非法的 pid
     */
    public static final ErrorCode PID_ILLEGAL = new ErrorCode(10020, com.dradenor.resource.ResourceUtils.getString(R.string.common_pid_illegal));


    /**
     * 反馈内容非法
     */
    public static final ErrorCode FEEDBACK_CONTENT_INVALID = new ErrorCode(10021, com.dradenor.resource.ResourceUtils.getString(R.string.common_feedback_content_invalid));
    /**
     * 请填写邀请码
     */
    public static final ErrorCode NOT_FILL_YOUR_INVITATION_CODE = new ErrorCode(10022, com.dradenor.resource.ResourceUtils.getString(R.string.common_not_fill_your_invitation_code));

    /**
     * 未设置学校信息
     */
    public static final ErrorCode NOT_SET_SCHOOL_INFORMATION = new ErrorCode(10030, com.dradenor.resource.ResourceUtils.getString(R.string.common_not_set_school_information));

    /**
     * 关闭附近的人
     */
    public static final ErrorCode CLOSE_NEARBY_PEOPLE = new ErrorCode(10032, com.dradenor.resource.ResourceUtils.getString(R.string.common_close_nearby_people));

    /**
     * 问题相关
     */
    /**
     * 非法的上传
     */
    public static final ErrorCode INVALID_UP_FILE = new ErrorCode(11000, com.dradenor.resource.ResourceUtils.getString(R.string.common_invalid_up_file));
    /**
     * 文件过大
     */
    public static final ErrorCode BIG_FILE = new ErrorCode(11001, com.dradenor.resource.ResourceUtils.getString(R.string.common_big_file));
    /**
     * 文件过大
     */
    public static final ErrorCode BIG_FILE_2 = new ErrorCode(11002, com.dradenor.resource.ResourceUtils.getString(R.string.common_big_file));
    /**
     * 上传图片失败
     */
    public static final ErrorCode FAILED_UP_PIC = new ErrorCode(11003, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_up_pic));
    /**
     * 上传图片失败
     */
    public static final ErrorCode FAILED_UP_PIC_2 = new ErrorCode(11004, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_up_pic));
    /**
     * 上传图片失败
     */
    public static final ErrorCode FAILED_UP_PIC_3 = new ErrorCode(11005, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_up_pic));
    /**
     * 上传图片失败
     */
    public static final ErrorCode FAILED_UP_PIC_4 = new ErrorCode(11006, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_up_pic));
    /**
     * 上传图片失败
     */
    public static final ErrorCode FAILED_UP_PIC_5 = new ErrorCode(11007, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_up_pic));
    /**
     * 图片尺寸超出限制
     */
    public static final ErrorCode IMAGE_SIZE_OUT_OF_LIMIT = new ErrorCode(11008, com.dradenor.resource.ResourceUtils.getString(R.string.common_image_size_out_of_limit));

    /**
     * 图片格式错误
     */
    public static final ErrorCode IMAGE_FORMAT_ERROR = new ErrorCode(11009, com.dradenor.resource.ResourceUtils.getString(R.string.common_image_format_error));
    /**
     * 上传图片失败
     */
    public static final ErrorCode FAILED_UP_PIC_6 = new ErrorCode(11010, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_up_pic));
    /**
     * 您提问的问题内容过长
     */
    public static final ErrorCode CONTENT_LEN_TOO_LONG = new ErrorCode(11011, com.dradenor.resource.ResourceUtils.getString(R.string.common_content_len_too_long));
    /**
     * 提问失败
     */
    public static final ErrorCode FAILED_ASK = new ErrorCode(11012, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_ask));

    /**
     * 您今天没有提问机会了
     */
    public static final ErrorCode NO_OPPORTUNITY_FOR_QUESTIONS = new ErrorCode(11013, com.dradenor.resource.ResourceUtils.getString(R.string.common_no_opportunity_for_questions));
    /**
     * 回复提交失败
     */
    public static final ErrorCode REPLY_COMMIT_FAILED = new ErrorCode(11014, com.dradenor.resource.ResourceUtils.getString(R.string.common_reply_commit_failed));
    /**
     * 没有这个问题
     */
    public static final ErrorCode THERE_IS_NO_PROBLEM = new ErrorCode(11015, com.dradenor.resource.ResourceUtils.getString(R.string.common_there_is_no_problem));

    /**
     * 题集不存在
     */
    public static final ErrorCode PROBLEM_SET_NOT_EXIST = new ErrorCode(50004, com.dradenor.resource.ResourceUtils.getString(R.string.common_problem_set_not_exist));

    /**
     * 题圈线下模式
     */
    public static final ErrorCode OFFLINE_CIRCLE = new ErrorCode(11053, com.dradenor.resource.ResourceUtils.getString(R.string.common_offline_circle));

    /**
     * 问题已经被解决
     */
    public static final ErrorCode PROBLEM_SOLVED = new ErrorCode(11016, com.dradenor.resource.ResourceUtils.getString(R.string.common_problem_solved));
    /**
     * 用户已经点过赞
     */
    public static final ErrorCode QUESTION_ALREADY_SET_PRAISE = new ErrorCode(11017, com.dradenor.resource.ResourceUtils.getString(R.string.common_question_already_set_praise));
    /**
     * 问题已经感谢过
     */
    public static final ErrorCode QUESTION_HAS_BEEN_THANKED = new ErrorCode(11025, com.dradenor.resource.ResourceUtils.getString(R.string.common_question_has_been_thanked));
    /**
     * 已经评论过
     */
    public static final ErrorCode ALREADY_EVALUATION = new ErrorCode(11026, com.dradenor.resource.ResourceUtils.getString(R.string.common_already_evaluation));
    /**
     * 已经提交过相同的问题
     */
    public static final ErrorCode QUESTIONS_REPEATEDLY = new ErrorCode(11018, com.dradenor.resource.ResourceUtils.getString(R.string.common_questions_repeatedly));
    /**
     * 题目包括电邮，联系方式不合法
     */
    public static final ErrorCode PROBLEM_INCLUDES_EMAIL = new ErrorCode(11019, com.dradenor.resource.ResourceUtils.getString(R.string.common_problem_includes_email));


    /**
     * 问题删除状态不正确
     */
    public static final ErrorCode PROBLEM_DELETE_STATUS_NOT_CHANGE = new ErrorCode(11020, com.dradenor.resource.ResourceUtils.getString(R.string.common_problem_delete_status_not_change));

    /**
     * 答案删除状态不正确
     */
    public static final ErrorCode ANSWER_DELETE_STATUS_NOT_CHANGE = new ErrorCode(11021, com.dradenor.resource.ResourceUtils.getString(R.string.common_answer_delete_status_not_change));


    /**
     * 更新问题状态失败
     */
    public static final ErrorCode FAILED_UPDATE_PROBLEM = new ErrorCode(11022, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_update_problem));
    /**
     * 问题已被删除
     */
    public static final ErrorCode PROBLEM_ALREADY_DEL = new ErrorCode(11023, com.dradenor.resource.ResourceUtils.getString(R.string.common_problem_already_del));


    /**
     * 礼品不存在
     */
    public static final ErrorCode GIFT_NOT_EXIST = new ErrorCode(12002, com.dradenor.resource.ResourceUtils.getString(R.string.common_gift_not_exist));
    /**
     * 礼品兑换失败
     */
    public static final ErrorCode GIFT_EXCHANGE_FAILURE = new ErrorCode(12003, com.dradenor.resource.ResourceUtils.getString(R.string.common_gift_exchange_failure));
    /**
     * 礼品兑换失败
     */
    public static final ErrorCode GIFT_EXCHANGE_FAILURE_2 = new ErrorCode(12004, com.dradenor.resource.ResourceUtils.getString(R.string.common_gift_exchange_failure));
    /**
     * 礼品兑换失败
     */
    public static final ErrorCode GIFT_EXCHANGE_FAILURE_3 = new ErrorCode(12005, com.dradenor.resource.ResourceUtils.getString(R.string.common_gift_exchange_failure));
    /**
     * 礼品兑换失败
     */
    public static final ErrorCode GIFT_EXCHANGE_FAILURE_4 = new ErrorCode(12006, com.dradenor.resource.ResourceUtils.getString(R.string.common_gift_exchange_failure));
    /**
     * 礼品数量不足
     */
    public static final ErrorCode NOT_ENOUGH_GIFTS = new ErrorCode(12007, com.dradenor.resource.ResourceUtils.getString(R.string.common_not_enough_gifts));
    /**
     * 提交失败，请重试
     */
    public static final ErrorCode TRY_SUBMITTING_AGAIN = new ErrorCode(12008, com.dradenor.resource.ResourceUtils.getString(R.string.common_try_submitting_again));
    /**
     * 已经提交过地址了
     */
    public static final ErrorCode ALREADY_SUBMITTED_ADDRESS = new ErrorCode(12009, com.dradenor.resource.ResourceUtils.getString(R.string.common_already_submitted_address));
    /**
     * 提交失败，请重试
     */
    public static final ErrorCode TRY_SUBMITTING_AGAIN_2 = new ErrorCode(12010, com.dradenor.resource.ResourceUtils.getString(R.string.common_try_submitting_again));


    /**
     * 已经上传过可爱图片
     */
    public static final ErrorCode ALREADY_UPLOAD_CUTE_PICTURES = new ErrorCode(13100, com.dradenor.resource.ResourceUtils.getString(R.string.common_already_upload_cute_pictures));
    /**
     * 还没有上传可爱图片
     */
    public static final ErrorCode NOT_UPLOAD_CUTE_PICTURES = new ErrorCode(13101, com.dradenor.resource.ResourceUtils.getString(R.string.common_not_upload_cute_pictures));


    /**
     * 不是好友关系
     */
    public static final ErrorCode NOT_GOOD_FRIENDS = new ErrorCode(14003, com.dradenor.resource.ResourceUtils.getString(R.string.common_not_good_friends));

    /**
     * 已经有好友关系
     */
    public static final ErrorCode ALREADY_FRIENDS = new ErrorCode(14005, com.dradenor.resource.ResourceUtils.getString(R.string.common_already_friends));

    /**
     * 找不到指定的码
     */
    public static final ErrorCode CODE_NOT_EXIST = new ErrorCode(14008, com.dradenor.resource.ResourceUtils.getString(R.string.common_code_not_exist));



    /**
     * 没钱
     */
    public static final ErrorCode LACK_MONEY = new ErrorCode(11029, com.dradenor.resource.ResourceUtils.getString(R.string.common_lack_money));


    /**
     * 没有可以领取的礼包
     */
    public static final ErrorCode NO_GIFT_PACKS_AVAILABLE = new ErrorCode(16003, com.dradenor.resource.ResourceUtils.getString(R.string.common_no_gift_packs_available));
    /**
     * 已经领取过
     */
    public static final ErrorCode ALREADY_GOT_BAG = new ErrorCode(16002, com.dradenor.resource.ResourceUtils.getString(R.string.common_already_got_bag));
    /**
     * 新手大包不存在
     */
    public static final ErrorCode NEW_HANDBAG_NOT_EXIST = new ErrorCode(16001, com.dradenor.resource.ResourceUtils.getString(R.string.common_new_handbag_not_exist));
    /**
     * 任务不存在
     */
    public static final ErrorCode TASK_NOT_EXIT = new ErrorCode(16000, com.dradenor.resource.ResourceUtils.getString(R.string.common_task_not_exit));


    /**
     * 扫描过于频繁
     */
    public static final ErrorCode TOO_MANY_SCAN = new ErrorCode(18000, com.dradenor.resource.ResourceUtils.getString(R.string.common_too_many_scan));


    /*
     * 金币不足
     */
    public static final ErrorCode LACK_GOLD_COINS = new ErrorCode(81200, com.dradenor.resource.ResourceUtils.getString(R.string.common_lack_gold_coins));


    /**
     * 手机号已经注册
     */
    public final static ErrorCode PHONE_REGISTERED = new ErrorCode(21000, com.dradenor.resource.ResourceUtils.getString(R.string.common_phone_registered));
    /**
     * Codes in this class are not declared in numeric order; 21005 sits near the top. Lookup goes
     * by key, so order does not matter, but reusing any code already declared elsewhere throws
     * while the class initializes.
     */
    public final static ErrorCode PHONE_NOT_REGISTERED = new ErrorCode(21001, com.dradenor.resource.ResourceUtils.getString(R.string.common_phone_not_registered));
    public final static ErrorCode FAILED_SEND_VERIFICATION_CODE = new ErrorCode(21002, com.dradenor.resource.ResourceUtils.getString(R.string.common_failed_send_verification_code));
    public final static ErrorCode VERIFICATION_CODE_ERROR_3 = new ErrorCode(21003, com.dradenor.resource.ResourceUtils.getString(R.string.common_verification_code_error));
    public static final ErrorCode ALREADY_REGISTER = new ErrorCode(21008, com.dradenor.resource.ResourceUtils.getString(R.string.common_already_register));

    /**
     * One of the few constants built as overridable, so a non-empty server message passed to
     * resolve(21004, ...) replaces its resource text.
     */
    public static final ErrorCode PASSWORD_VERIFICATION_FAILURE = new ErrorCode(21004, com.dradenor.resource.ResourceUtils.getString(R.string.common_password_verification_failure), true);


    public static final ErrorCode ALREADY_BUY_7_PACKAGE = new ErrorCode(19006, com.dradenor.resource.ResourceUtils.getString(R.string.common_already_buy_7_package));


    /**
     * Its message is the empty string, and since it is not overridable resolve leaves it that way.
     * Callers that need the server's wording for 24003 must read getServerMessage, which resolve
     * fills on every lookup.
     */
    public static final ErrorCode BLANK_MESSAGE = new ErrorCode(24003, "");

    /**
     * 老师账号不允许注册
     */
    public static final ErrorCode TEACHER_ACCOUNT_NOT_ALLOWED_REGISTER = new ErrorCode(50206, com.dradenor.resource.ResourceUtils.getString(R.string.common_teacher_account_not_allowed_register));

    /**
     * 服务器繁忙,请稍后再试
     */
    public static final ErrorCode SERVER_BUSY_ERROR = new ErrorCode(18007, com.dradenor.resource.ResourceUtils.getString(R.string.common_server_busy_error));

    /**
     * 没有网络连接
     */
    public static final ErrorCode NET_NO_CONNECTING = new ErrorCode(-100680000, com.dradenor.resource.ResourceUtils.getString(R.string.common_net_no_connecting));
    /**
     * 网络发生错误
     */
    public static final ErrorCode NET_ERROR = new ErrorCode(-100680001, com.dradenor.resource.ResourceUtils.getString(R.string.common_net_error));
    /**
     * 服务端数据解析错误
     */
    public static final ErrorCode DATA_PARSER_ERROR = new ErrorCode(-100680002, com.dradenor.resource.ResourceUtils.getString(R.string.common_data_parser_error));
    /**
     * 网络连接超时
     */
    public static final ErrorCode TIMEOUT_ERROR = new ErrorCode(-100680003, com.dradenor.resource.ResourceUtils.getString(R.string.common_timeout_error));
    /**
     * URL错误
     */
    public static final ErrorCode ILLEGAL_URL = new ErrorCode(-100680004, com.dradenor.resource.ResourceUtils.getString(R.string.common_illegal_url));
    /**
     * 服务端数据解析错误
     */
    public static final ErrorCode DATA_PARSER_ERROR_2 = new ErrorCode(-100680005, com.dradenor.resource.ResourceUtils.getString(R.string.common_data_parser_error));
    /**
     * 认证错误
     */
    public static final ErrorCode AUTHENTICATION_ERROR = new ErrorCode(-100680006, com.dradenor.resource.ResourceUtils.getString(R.string.common_authentication_error));
    /**
     * 网络发生错误
     */
    public static final ErrorCode NET_ERROR_2 = new ErrorCode(-100680007, com.dradenor.resource.ResourceUtils.getString(R.string.common_net_error));
    /**
     * 服务器端错误
     */
    public static final ErrorCode SERVER_ERROR = new ErrorCode(-100680008, com.dradenor.resource.ResourceUtils.getString(R.string.common_server_error));
    /**
     * SSL认证错误
     */
    public static final ErrorCode SSL_CONNECT_ERROR = new ErrorCode(-100680009, com.dradenor.resource.ResourceUtils.getString(R.string.common_ssl_connect_error));
    /**
     * 网络环境未知错误
     */
    public static final ErrorCode UNKNOWN_EXCEPTION = new ErrorCode(-100680010, com.dradenor.resource.ResourceUtils.getString(R.string.common_unknown_exception));

    /**
     * Unlike the private constructor, this does not throw on a repeated code. create(3, "x", true)
     * returns the registered USER_NOT_LOGGED_IN unchanged, with "x" and true discarded.
     * create(77777, "x", true) builds and registers a new instance, and a second call with 77777
     * then returns that same object.
     */
    public static ErrorCode create(int code, String info, boolean messageOverridable) {
        ErrorCode ec = codeRegistry.get(code);
        if (ec != null) {
            // Logged at error level under the tag "ErrorCode" so a clash is visible. The caller
            // still gets the registered instance, with its own message and overridable flag rather
            // than the arguments.
            Log.e("ErrorCode","errorCode redefined code = " + code + " errorInfo = " + info);
            return ec;
        } else {
            // The constructor registers the new instance, so it is already in the map when this
            // method returns.
            return new ErrorCode(code, info, messageOverridable);
        }
    }

    /**
     * The registry key and the number shown first by toString; it never changes after
     * construction.
     */
    private final int code;
    /**
     * Fixed at construction; resolve checks it to decide whether a non-empty server message may
     * replace the current message.
     */
    private final boolean messageOverridable;
    /**
     * Not final because resolve may replace it on overridable codes. The replacement lasts for the
     * life of the shared instance, not just for one response.
     */
    private String message;
    /**
     * Null until the first resolve for this code. After that it holds the last message passed in,
     * even when that was null or empty.
     */
    private String serverMessage;
    /**
     * Set to true only by resolve, on instances it creates for codes not previously registered.
     * Constants and instances made by create keep false.
     */
    private boolean fromUnknownSource;

    /**
     * Registration happens here, so every instance, however it is made, ends up in codeRegistry. A
     * repeated code throws a RuntimeException; for the static constants that happens during class
     * initialization, which makes the whole class unusable.
     */
    private ErrorCode(int code, String errorInfo, boolean messageOverridable) {
        this.code = code;
        this.message = errorInfo;
        this.messageOverridable = messageOverridable;
        if (codeRegistry.get(code) != null) {
            throw new RuntimeException(String.format("Error code repeated: %d:%s", code, errorInfo));
        } else {
            codeRegistry.put(code, this);
        }
    }

    /**
     * Gives the non-overridable default used by most constants.
     */
    private ErrorCode(int code, String errorInfo) {
        this(code, errorInfo, false);
    }

    @Override
    public String toString() {
        // Reports the current message, so after an override the same code can print differently,
        // for example "1:bad id" instead of "1:" plus the resource text.
        return code + ":" + message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        // Returns the current text, which resolve may have replaced with a server message if this
        // code is overridable.
        return message;
    }

    public String getServerMessage() {
        // Holds the raw text from the most recent resolve call, which can differ from getMessage
        // when the code is not overridable.
        return serverMessage;
    }

    /**
     * Resolve the error code by code.
     * Creates and registers a new error code with an unknown-error message if the code is not found in registry.
     * @param code the error code
     * @param msg the message from the server, used as the message of a new or overridable error code
     * @return the ErrorCode from the registry for the specified code, or a newly created one.
     */
    public static ErrorCode resolve(int code, String msg) {
        // A single map lookup decides between reusing the shared instance and registering a new
        // one. Any code not declared above, including negative ones, goes down the creation path
        // the first time.
        ErrorCode ec = codeRegistry.get(code);
        if (ec == null) {
            // Example: resolve(4242, null) finds nothing, and TextUtils.isEmpty(null) is true, so
            // the message becomes the unknown-error resource text followed by ":4242". The new
            // instance is registered as overridable, so a later resolve(4242, "Busy") takes the
            // else branch and sets its message to "Busy".
            ErrorCode unknown = new ErrorCode(code, TextUtils.isEmpty(msg) ? com.dradenor.resource.ResourceUtils.getString(R.string.common_unknown_error) + ":" + code : msg, true);
            // Set only on the call that creates the entry. Later resolves of the same code return
            // this object with the flag still true.
            unknown.fromUnknownSource = true;
            return unknown;
        } else {
            // For PARAM_ERROR, resolve(1, "bad id") sets message to "bad id". A following
            // resolve(1, "") keeps "bad id", not the original resource text, because an empty
            // message leaves the current value in place.
            if (ec.messageOverridable) {
                ec.message = TextUtils.isEmpty(msg) ? ec.message : msg;
            }
            // Recorded on every call, even when the message is not overridable or msg is null or
            // empty, so it always reflects the latest server message for this code.
            ec.serverMessage = msg;
            return ec;
        }
    }
}
