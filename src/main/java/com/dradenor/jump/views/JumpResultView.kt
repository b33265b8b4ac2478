package com.dradenor.jump.views

import android.app.Activity
import android.content.Context
import android.graphics.Outline
import android.graphics.Typeface
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.common.ui.util.DisplayUtil
import com.dradenor.jump.JumpResources
import com.dradenor.jump.JumpShareActivity
import com.dradenor.jump.models.ImgInfo
import com.dradenor.jump.models.JumpResult
import com.dradenor.jump.router.SportRouteHelper.INSTANCE as SportRouteHelper
import com.dradenor.jump.utils.EventReporter
import com.dradenor.jump.utils.SportTypeUtils
import com.dradenor.jump.utils.UriTimeUtils.INSTANCE as UriTimeUtils
import com.dradenor.jump.views.dialog.SafePopupWindow

class JumpResultView @JvmOverloads constructor(context: Context,
                                               attrs: AttributeSet? = null,
                                               defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var btnBack: View? = null

    private var jumpCountTv: AppCompatTextView? = null

    private var jumpDesTv: AppCompatTextView? = null

    private lateinit var jumpCountUnit: TextView

    private lateinit var jumpPopUp: ImageView

    private lateinit var mIvShare: ImageView

    private lateinit var mIvInviteShare: ImageView

    private lateinit var mClShareContainer: ConstraintLayout

    private lateinit var mIvRecordStamp: ImageView

    /**
     * A negative value means no fitness-test score has been set; it is shown as "-".
     */
    private var mTcScore = -1;


    private var jumpTimeTv: AppCompatTextView? = null
    private var jumpIcon: ImageView? = null
    private var jumpResultUnit: AppCompatTextView? = null


    private var jumpMiddleTv: AppCompatTextView? = null
    private var jumpMiddleIcon: ImageView? = null
    private var jumpMiddleContent: TextView? = null


    private lateinit var mTvTxtRight: AppCompatTextView
    private lateinit var mIvIconRight: ImageView
    private lateinit var mTvSubTxtRight: AppCompatTextView

    private lateinit var mIvImgRec: RecyclingImageView
    private lateinit var mIvDownloadVideo: ImageView


    /**
     * When true, this hides the share area and the video download button and changes the report
     * button label.
     */
    private var isTiCe = false

    /**
     * Filled only by calculateScoreByCount.
     */
    private var mScope = ""

    var scaleAnimation = ScaleAnimation(0.8.toFloat(), 1f, 0.8.toFloat(), 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
            ScaleAnimation.RELATIVE_TO_SELF, 0.5f)


    private var jumpBtnAgain: AppCompatTextView? = null
    private var jumpSeeDetail: AppCompatTextView? = null
    private var jumpResultImg: ImageView? = null

    private var imgView: ImageView? = null

    /*初始化默认值*/
    private var jumpResult = JumpResult()

    /**
     * The lateinit views must exist in the inflated layout; the nullable ones are optional.
     */
    init {
        View.inflate(context, JumpResources.LayoutRes.jump_result_view, this)
        btnBack = findViewById(JumpResources.IdRes.jump_btn_back)
        jumpCountTv = findViewById(JumpResources.IdRes.jump_result_count)
        jumpDesTv = findViewById(JumpResources.IdRes.jump_result_des_type)
        jumpCountUnit = findViewById(JumpResources.IdRes.jump_result_count_unit)
        jumpPopUp = findViewById(JumpResources.IdRes.iv_pop_up)
        mIvShare = findViewById(JumpResources.IdRes.iv_share)
        mIvInviteShare = findViewById(JumpResources.IdRes.iv_invite_share)
        mClShareContainer = findViewById(JumpResources.IdRes.cl_share)
        mIvRecordStamp = findViewById(JumpResources.IdRes.iv_record_stamp)


        jumpTimeTv = findViewById(JumpResources.IdRes.jump_result_time)
        jumpIcon = findViewById(JumpResources.IdRes.jump_result_time_icon)
        jumpResultUnit = findViewById(JumpResources.IdRes.jump_result_total_unit)

        jumpMiddleTv = findViewById(JumpResources.IdRes.jump_result_break_time)
        jumpMiddleIcon = findViewById(JumpResources.IdRes.jump_result_break_time_icon)
        jumpMiddleContent = findViewById(JumpResources.IdRes.tv_break_time_content)

        mTvTxtRight = findViewById(JumpResources.IdRes.jump_result_text_right)
        mIvIconRight = findViewById(JumpResources.IdRes.jump_result_icon_right)
        mTvSubTxtRight = findViewById(JumpResources.IdRes.jump_result_sub_text_right)

        mIvImgRec = findViewById(JumpResources.IdRes.iv_img_rec)
        mIvDownloadVideo = findViewById(JumpResources.IdRes.iv_download_video)


        jumpBtnAgain = findViewById(JumpResources.IdRes.jump_result_jump_again)

        jumpSeeDetail = findViewById(JumpResources.IdRes.jump_result_see_detail)

        jumpResultImg = findViewById(JumpResources.IdRes.jump_result_img)

        imgView = findViewById(JumpResources.IdRes.jump_result_gif_img)

        jumpCountTv?.run {
            typeface = Typeface.create(Typeface.createFromAsset(context.assets, "font/nunito_black.ttf"), Typeface.BOLD)
        }
        scaleAnimation.duration = 100L

        jumpPopUp.setOnClickListener {
            // The pop-up reads mScope when it is shown, so it displays the text from the latest
            // type-7 score calculation.
            val popView = SafePopupWindow.Builder(context).setLayoutRes(JumpResources.LayoutRes.layout_score_popup)
                .setFocusable(true).setShowListener { view, _, _ ->
                val tvScoreIntroduce = (view.findViewById<TextView>(JumpResources.IdRes.tv_score_introduce))
                tvScoreIntroduce.text = mScope
            }.build()
            // 只指定对齐偏移，其余偏移参数使用默认值
            popView.showAsDropDownAligned(jumpPopUp, -15, 0, 0)
            EventReporter.reportEvent("EUE_024")

        }

        // The event is reported before the share screen starts, so it is sent even if
        // startActivity fails afterwards.
        mIvShare.setOnClickListener {
            EventReporter.reportEvent("FOP_004", "sharing_from", SportRouteHelper.getIdentityType().toString())
            context.startActivity(JumpShareActivity.createIntent(context, jumpResult))
            if (context is Activity) {
                // Turns off the window transition, which is possible only when the context is an
                // Activity.
                context.overridePendingTransition(0, 0)
            }
            EventReporter.reportEvent("EUE_025", "type", jumpResult.jumpType.toString(), "position", "1")
        }

    }

    private fun setShareVisibleState() {
        mClShareContainer.visibility = if (SportRouteHelper.isFeatureOn() && !isTiCe) View.VISIBLE else View.GONE
    }

    fun setTiCe(tiCe: Boolean): JumpResultView {
        isTiCe = tiCe

        jumpSeeDetail?.run {
            text = if (tiCe) "查看体测报告" else "查看报告"
        }

        return this
    }

    /**
     * A blank image URL with notShowImg() false leaves the current visibility untouched.
     */
    fun setImgRecommendInfo(imgInfo: ImgInfo? = null): JumpResultView {
        if (imgInfo == null || imgInfo.notShowImg()) {
            mIvImgRec.visibility = View.GONE
        } else if (imgInfo.img.isNotBlank()) {
            mIvImgRec.visibility = View.VISIBLE
            mIvImgRec.bind(imgInfo.img, JumpResources.DrawableRes.jump_loading_scene_default, JumpResources.DrawableRes.jump_loading_scene_default)
            EventReporter.reportEvent("EUE_045")
            mIvImgRec.setOnClickListener {
                if (imgInfo.link.isNotEmpty()) {
                    // The view's context must be an Activity here, since it is cast directly. A
                    // click with an empty link does nothing.
                    SportRouteHelper.openSchema(context as Activity, imgInfo.link)
                    EventReporter.reportEvent("EUE_046")
                }
            }
        }
        return this
    }

    fun setCount(count: Int): JumpResultView {
        jumpResult.totalCount = count
        return this
    }

    /**
     * Only extra type 12 is handled, and only with an Int value; any other input is ignored.
     */
    fun setExtra(extraType: Int, extra: Any): JumpResultView {
        when (extraType) {
            12 -> {
                (extra as? Int)?.also { ballCount ->
                    jumpResult.shareTouchBallCount = ballCount
                    mTvTxtRight.text = ballCount.toString()
                }
            }

        }
        return this
    }


    fun setDes(des: String): JumpResultView {
        jumpDesTv?.run {
            text = des
        }
        return this
    }

    /**
     * Picks the headline from three inputs. A broken record (needReport) wins. Otherwise types 11
     * and 13 without a record keep "训练个数", type 14 without a record shows "训练得分", and every other
     * case shows the completion text.
     */
    fun setDes(type: Int, needReport: Boolean, isRecord: Boolean): JumpResultView {
        jumpResult.isNewRecord = needReport

        var des = "训练个数"
        if (needReport) {
            des = "恭喜你破纪录啦！"
        } else if ((type != 11 || isRecord) && (type != 13 || isRecord)) {
            des = if (type == 14 && !isRecord) "训练得分" else "恭喜你完成训练！"
        }

        jumpDesTv?.run {
            text = des
        }
        return this
    }

    fun setTime(time: Int): JumpResultView {
        jumpResult.totalTime = time
        return this
    }

    fun setBreakTime(breakTime: Int): JumpResultView {
        // Stored as text because the middle slot shows it without formatting.
        jumpResult.breakingTime = breakTime.toString()
        return this
    }

    fun setBtnAgain(listener: View.OnClickListener) = apply {
        jumpBtnAgain?.run {
            setOnClickListener(listener)
        }
    }

    fun setSeeDetail(listener: View.OnClickListener) = apply {
        jumpSeeDetail?.run {
            setOnClickListener(listener)
        }
    }

    fun setBtnBack(listener: View.OnClickListener) = apply {
        btnBack?.run {
            setOnClickListener(listener)
        }
    }

    /**
     * Negative scores display "-". This writes the main slot directly, while showType may
     * overwrite it later.
     */
    fun setTcScore(tcScore: Int) {
        mTcScore = tcScore
        jumpCountTv?.text = if (tcScore < 0) "-" else tcScore.toString()
    }

    /**
     * Reads jumpResult, isTiCe and mTcScore, so setCount, setTime, setBreakTime, setTiCe and
     * setTcScore must all be called first. Also stamps shareTime with the current time, and sets
     * share visibility last.
     */
    fun showType(type: Int) {
        mIvDownloadVideo.visibility = if (isTiCe) View.GONE else View.VISIBLE
        jumpResult.shareTime = System.currentTimeMillis()
        when (type) {
            1, 3, 4, 6, 7
                -> {
                // The sub-type check is made first, so a sub-type among 1, 3, 4, 6 and 7 never
                // reaches the per-type layout below.
                if (SportTypeUtils.isSubType(type)) {
                    // The report entry is shown only when the total time is at least 10.
                    jumpSeeDetail?.visibility = if (jumpResult.totalTime >= 10) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    jumpTimeTv?.run {
                        text = UriTimeUtils.formatTime(jumpResult.totalTime)
                    }
                    jumpIcon?.run {
                        setImageResource(JumpResources.DrawableRes.jump_result_dialog_use_time)
                    }
                    jumpResultUnit?.run {
                        text = "用时"
                    }
                    jumpCountTv?.run {
                        text = validCount(jumpResult.totalCount)
                    }
                    jumpMiddleTv?.run {
                        text = jumpResult.breakingTime
                    }

                    jumpMiddleIcon?.run {
                        setImageResource(JumpResources.DrawableRes.jump_result_dialog_break_time)
                    }

                    jumpMiddleContent?.run {
                        text = "中断次数"
                    }
                } else if (SportTypeUtils.isKnownType(type)) {
                    when (type) {
                        7 -> {
                            mIvInviteShare.visibility = View.VISIBLE
                            jumpCountUnit.visibility = View.VISIBLE
                            jumpPopUp.visibility = View.VISIBLE
                            // Type 7 shows a score instead of the raw count and stores it for
                            // sharing. Its percentile text replaces whatever setDes wrote earlier.
                            val calculatedScore = calculateScoreByCount(jumpResult.totalCount)
                            jumpResult.totalScore = calculatedScore
                            jumpCountTv?.run {
                                text = "${calculatedScore}"
                            }
                            jumpDesTv?.run {
                                text = calculatePerByScore(calculatedScore)
                            }
                            jumpTimeTv?.run {
                                text = validCount(jumpResult.totalCount)
                            }
                            jumpIcon?.run {
                                setImageResource(JumpResources.DrawableRes.icon_jump_count_in_time)
                            }
                            jumpResultUnit?.run {
                                text = "训练个数"
                            }

                            jumpMiddleTv?.run {
                                text = UriTimeUtils.formatTime(jumpResult.totalTime)
                            }

                            jumpMiddleIcon?.run {
                                setImageResource(JumpResources.DrawableRes.jump_result_dialog_use_time)
                            }

                            jumpMiddleContent?.run {
                                text = "用时"
                            }
                            EventReporter.reportEvent("EUE_023")
                        }
                        else -> {
                            // The fitness-test variant of type 1 puts the test score in the main
                            // slot. When no score was set (mTcScore < 0), it shows "-".
                            if (isTiCe && type == 1) {
                                jumpCountUnit.visibility = View.VISIBLE
                                jumpCountTv?.run {
                                    text = if (mTcScore >= 0) mTcScore.toString() else "-"
                                }
                                jumpTimeTv?.run {
                                    text = validCount(jumpResult.totalCount)
                                }
                                jumpIcon?.run {
                                    setImageResource(JumpResources.DrawableRes.icon_jump_count_in_time)
                                }
                                jumpResultUnit?.run {
                                    text = "个数"
                                }

                                jumpMiddleTv?.run {
                                    text = UriTimeUtils.formatTime(jumpResult.totalTime)
                                }

                                jumpMiddleIcon?.run {
                                    setImageResource(JumpResources.DrawableRes.jump_result_dialog_use_time)
                                }

                                jumpMiddleContent?.run {
                                    text = "用时"
                                }
                            } else {
                                jumpCountTv?.run {
                                    text = validCount(jumpResult.totalCount)
                                }
                                jumpTimeTv?.run {
                                    text = UriTimeUtils.formatTime(jumpResult.totalTime)
                                }
                                jumpIcon?.run {
                                    setImageResource(JumpResources.DrawableRes.jump_result_dialog_use_time)
                                }
                                jumpResultUnit?.run {
                                    text = "用时"
                                }

                                jumpMiddleTv?.run {
                                    text = jumpResult.breakingTime
                                }

                                jumpMiddleIcon?.run {
                                    setImageResource(JumpResources.DrawableRes.jump_result_dialog_break_time)
                                }

                                jumpMiddleContent?.run {
                                    text = "中断次数"
                                }
                            }
                        }
                    }
                }

            }

            13, 14 -> {
                // The fitness-test variant of type 13 opens the right-hand slot for calories.
                // Otherwise calories go in the middle slot.
                if (isTiCe && type == 13) {
                    showContentState(true, true, true)
                    jumpCountUnit.visibility = View.VISIBLE
                    jumpCountTv?.run {
                        text = if (mTcScore >= 0) mTcScore.toString() else "-"
                    }
                    jumpTimeTv?.run {
                        text = validCount(jumpResult.totalCount)
                    }
                    jumpIcon?.run {
                        setImageResource(JumpResources.DrawableRes.icon_jump_count_in_time)
                    }
                    jumpResultUnit?.run {
                        text = "个数"
                    }

                    jumpMiddleTv?.run {
                        text = UriTimeUtils.formatTime(jumpResult.totalTime)
                    }

                    jumpMiddleIcon?.run {
                        setImageResource(JumpResources.DrawableRes.jump_result_dialog_use_time)
                    }

                    jumpMiddleContent?.run {
                        text = "用时"
                    }
                    mTvTxtRight.text = formatValue(jumpResult.totalCount, type)
                    mIvIconRight.setImageResource(JumpResources.DrawableRes.icon_sit_up_calorie)
                    mTvSubTxtRight.text = "千卡"
                } else {
                    showContentState(true, true, false)

                    jumpCountTv?.run {
                        text = validCount(jumpResult.totalCount)
                    }
                    jumpTimeTv?.run {
                        text = UriTimeUtils.formatTime(jumpResult.totalTime)
                    }
                    jumpIcon?.run {
                        setImageResource(JumpResources.DrawableRes.jump_result_dialog_use_time)
                    }
                    jumpResultUnit?.run {
                        text = "用时"
                    }

                    jumpMiddleTv?.run {
                        text = formatValue(jumpResult.totalCount, type)
                    }

                    jumpMiddleIcon?.run {
                        setImageResource(JumpResources.DrawableRes.icon_sit_up_calorie)
                    }

                    jumpMiddleContent?.run {//中间控件显示卡路里
                        text = "千卡"
                    }
                }


            }

            // These types show time in the main slot and hide the time icon. showContentState is
            // not called here, so the slot visibility stays as the layout or an earlier call left
            // it.
            2, 5 -> {
                jumpCountTv?.run {
                    text = UriTimeUtils.formatTime(jumpResult.totalTime)
                }
                jumpTimeTv?.run {
                    text = validCount(jumpResult.totalCount)
                }
                jumpResultUnit?.run {
                    text = "个数"
                }

                jumpIcon?.run {
                    visibility = View.GONE
                }

                jumpMiddleTv?.run {
                    text = jumpResult.breakingTime
                }

                jumpMiddleIcon?.run {
                    setImageResource(JumpResources.DrawableRes.jump_result_dialog_break_time)
                }

                jumpMiddleContent?.run {
                    text = "中断次数"
                }
            }
            11, 15, 16, 17, 18, 19, 20, 21,
            25, 26, 27, 28,
            33, 34, 35, 36, 37, 38, 39, 40,
            42 -> {
                showContentState(true, false, false)

                jumpTimeTv?.run {
                    text = UriTimeUtils.formatTime(jumpResult.totalTime)
                }
                jumpIcon?.run {
                    setImageResource(JumpResources.DrawableRes.jump_result_dialog_use_time)
                }
                jumpResultUnit?.run {
                    text = "用时"
                }

                jumpCountTv?.run {
                    text = validCount(jumpResult.totalCount)
                }
            }
            // Same as the group above, but it also shows the count unit.
            23, 24, 29, 41 -> {
                showContentState(true, false, false)

                jumpTimeTv?.run {
                    text = UriTimeUtils.formatTime(jumpResult.totalTime)
                }
                jumpIcon?.run {
                    setImageResource(JumpResources.DrawableRes.jump_result_dialog_use_time)
                }
                jumpResultUnit?.run {
                    text = "用时"
                }
                jumpCountUnit.visibility = View.VISIBLE
                jumpCountTv?.run {
                    text = validCount(jumpResult.totalCount)
                }

            }
            // The right-hand number for this type comes from setExtra(12, …); here only its icon
            // and label are set.
            12 -> {
                jumpTimeTv?.run {
                    text = UriTimeUtils.formatTime(jumpResult.totalTime)
                }
                jumpIcon?.run {
                    setImageResource(JumpResources.DrawableRes.jump_result_dialog_use_time)
                }
                jumpResultUnit?.run {
                    text = "用时"
                }

                jumpMiddleTv?.run {
                    text = gradeByCount(jumpResult.totalCount)
                }

                jumpMiddleIcon?.run {
                    setImageResource(JumpResources.DrawableRes.icon_jump_mark)
                }

                jumpMiddleContent?.run {
                    text = "评级"
                }
                // showContentState is not called for this type, so the right-hand slot keeps its
                // existing visibility.
                mIvIconRight.setImageResource(JumpResources.DrawableRes.icon_jump_count_in_time)
                mTvSubTxtRight.text = "摸球个数"
                jumpCountTv?.run {
                    text = validCount(jumpResult.totalCount)
                }
            }
            else -> {
                showContentState(true, false, false)

                jumpTimeTv?.run {
                    text = UriTimeUtils.formatTime(jumpResult.totalTime)
                }
                jumpIcon?.run {
                    setImageResource(JumpResources.DrawableRes.jump_result_dialog_use_time)
                }
                jumpResultUnit?.run {
                    text = "用时"
                }

                jumpCountTv?.run {
                    text = validCount(jumpResult.totalCount)
                }
            }
        }
        // Must run after isTiCe is final, because a fitness test always hides sharing.
        setShareVisibleState()
    }

    /**
     * 由于不存在负数，过滤
     */
    private fun validCount(count: Int): String {
        return if (count < 0) "0" else count.toString()
    }

    private fun calculateMarkByCount(count: Int): String {
        return when (count) {
            in 0..19 -> "D-"
            in 20..59 -> "D"
            in 60..79 -> "C"
            in 80..99 -> "B"
            in 100..119 -> "A"
            else -> "S"
        }
    }

    /**
     * Maps a one-minute count to a score through fixed bands: 0..139 uses the table, 140 and up
     * adds one point per two extra jumps over 100, capped at 120. For example, 150 gives (150 -
     * 139) / 2 + 100 = 105, and 180 or more gives 120. A negative count matches no band and keeps
     * the starting value of 10. This also rewrites mScope, so it must run before the score pop-up
     * is opened.
     */
    private fun calculateScoreByCount(count: Int): Int {
        var pingfen = 10
        var tiaosheng = ""

        when (count) {
            in 0..24 -> {
                tiaosheng = "0~24"
                pingfen = 10
            }
            in 25..27 -> {
                tiaosheng = "25~27"
                pingfen = 20
            }
            in 28..30 -> {
                tiaosheng = "28~30"
                pingfen = 30
            }
            in 31..33 -> {
                tiaosheng = "31~33"
                pingfen = 40
            }
            in 34..36 -> {
                tiaosheng = "34~36"
                pingfen = 50
            }
            in 37..39 -> {
                tiaosheng = "37~39"
                pingfen = 60
            }
            in 40..46 -> {
                pingfen = 62
                tiaosheng = "40~46"
            }
            in 47..53 -> {
                pingfen = 64
                tiaosheng = "47~53"
            }
            in 54..60 -> {
                pingfen = 66
                tiaosheng = "54~60"
            }
            in 61..67 -> {
                tiaosheng = "61~67"
                pingfen = 68
            }
            in 68..74 -> {
                pingfen = 70
                tiaosheng = "68~74"
            }
            in 75..81 -> {
                pingfen = 72
                tiaosheng = "75~81"
            }
            in 82..88 -> {
                pingfen = 74
                tiaosheng = "82~88"
            }
            in 89..95 -> {
                pingfen = 76
                tiaosheng = "89~95"
            }
            in 96..102 -> {
                pingfen = 78
                tiaosheng = "96~102"
            }
            in 103..109 -> {
                pingfen = 80
                tiaosheng = "103~109"
            }
            in 110..117 -> {
                pingfen = 85
                tiaosheng = "110~117"
            }
            in 118..125 -> {
                pingfen = 90
                tiaosheng = "118~125"
            }
            in 126..132 -> {
                pingfen = 95
                tiaosheng = "126~132"
            }
            in 133..139 -> {
                pingfen = 100
                tiaosheng = "133~139"
            }
            in 140..Int.MAX_VALUE -> {
                // Integer division drops the odd jump: 141 gives 101, and 142 gives 101 as well.
                pingfen = ((count - 139) / 2 + 100)
                if (pingfen > 120) {
                    pingfen = 120
                }
            }
        }

        // The band text is built only for counts of 139 or less; higher counts get the fixed
        // bonus-rule sentence instead.
        mScope = if (count <= 139)
            "1分钟跳绳个数在" + tiaosheng + "之间时，对应分数为" + pingfen + "分"
        else
            "1分钟跳绳个数超过139个时，在100分基础上进行加分：每多跳2个加1分，最多加20分。"

        return pingfen
    }

    /**
     * Expects a score produced by calculateScoreByCount and matches the exact table values. Scores
     * from 100 to 104 give 98%, 105 to 115 give 99%, and any other value, including 116 to 120 or
     * a score outside the table, gives 100%.
     */
    private fun calculatePerByScore(score: Int): String {
        var per = 0
        when (score) {
            10 -> {
                per = 1
            }
            20 -> {
                per = 4
            }
            30 -> {
                per = 6
            }
            40 -> {
                per = 8
            }
            50 -> {
                per = 10
            }
            60 -> {
                per = 17
            }
            62 -> {
                per = 24
            }
            64 -> {
                per = 31
            }
            66 -> {
                per = 38
            }
            68 -> {
                per = 45
            }
            70 -> {
                per = 52
            }
            72 -> {
                per = 59
            }
            74 -> {
                per = 66
            }
            76 -> {
                per = 73
            }
            78 -> {
                per = 80
            }
            80 -> {
                per = 85
            }
            85 -> {
                per = 90
            }
            90 -> {
                per = 95
            }
            95 -> {
                per = 97
            }
            in 100..104 -> {
                per = 98
            }
            in 105..115 -> {
                per = 99
            }
            else -> per = 100
        }
        return "超过" + per + "%的用户"
    }

    /**
     * Each flag controls one slot as a whole: its value, icon and label are shown or hidden
     * together.
     */
    private fun showContentState(showMain: Boolean, showMiddle: Boolean, showRight: Boolean) {
        jumpTimeTv?.also {
            it.visibility = if (showMain) View.VISIBLE else View.GONE
        }

        jumpIcon?.also {
            it.visibility = if (showMain) View.VISIBLE else View.GONE
        }

        jumpResultUnit?.also {
            it.visibility = if (showMain) View.VISIBLE else View.GONE
        }

        jumpMiddleTv?.also {
            it.visibility = if (showMiddle) View.VISIBLE else View.GONE
        }

        jumpMiddleIcon?.also {
            it.visibility = if (showMiddle) View.VISIBLE else View.GONE
        }

        jumpMiddleContent?.also {
            it.visibility = if (showMiddle) View.VISIBLE else View.GONE
        }
        mTvTxtRight.visibility = if (showRight) View.VISIBLE else View.GONE
        mIvIconRight.visibility = if (showRight) View.VISIBLE else View.GONE
        mTvSubTxtRight.visibility = if (showRight) View.VISIBLE else View.GONE
    }

    /**
     * Also records jumpType, which the share screen and the share event read, so this must be
     * called before sharing.
     */
    fun setResultImg(isRecord: Boolean, jumpStatus: Int): JumpResultView {
        jumpResult.jumpType = jumpStatus


        // Type 7 never shows the new-record image; a record for type 7 is marked by the stamp
        // below instead.
        if (isRecord && jumpStatus != 7) {
            jumpResultImg?.setImageResource(JumpResources.DrawableRes.jump_new_record_img_10)
        } else {
            jumpResultImg?.setImageResource(JumpResources.DrawableRes.jump_done_img_10)
        }

        jumpResultImg?.run {
            // With one cycle, CycleInterpolator moves the scale above and below 1 and ends back at
            // the starting scale.
            animate()
                    .scaleY(1.1f)
                    .scaleX(1.1f)
                    .setDuration(1000L)
                    .setInterpolator(CycleInterpolator(1f))
                    .setStartDelay(200L)
                    .start()
        }

        playResultAnim()

        //破纪录时弹出印章
        if (isRecord && jumpStatus == 7) {
            // A local animation shadows the field of the same name. The stamp shrinks from 1.54×
            // to its normal size, centred on itself.
            val scaleAnimation = ScaleAnimation(1.54f, 1f, 1.54f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f)
            scaleAnimation.duration = 350L
            scaleAnimation.interpolator = LinearInterpolator()
            mIvRecordStamp.startAnimation(scaleAnimation)
            mIvRecordStamp.visibility = View.VISIBLE
        } else {
            mIvRecordStamp.visibility = View.GONE
        }

        return this
    }

    /**
     * The frame list is loaded as the background and then also set as the image drawable. It plays
     * once, 440 ms later. Any failure while loading hides the view rather than crashing.
     */
    private fun playResultAnim() {
        imgView?.run {
            try {

                visibility = View.VISIBLE
                setBackgroundResource(JumpResources.DrawableRes.jump_party_img_list)
                val anim = background
                var animationDrawable: AnimationDrawable? = null
                if (anim is AnimationDrawable) {
                    animationDrawable = anim
                    animationDrawable.isOneShot = true
                }
                // If the background is not an AnimationDrawable, this clears the image.
                setImageDrawable(animationDrawable)
                postDelayed(Runnable {
                    animationDrawable?.start()
                }, 440)
            } catch (e: Throwable) {
                e.printStackTrace()
                visibility = View.GONE
            }
        }
    }

    /**
     * Only clears the fitness-test score; the result data and views keep their current state.
     */
    fun reset() {
        mTcScore = -1
    }

    /**
     * The outline is taken from the view's current size on each call, so the 16 dp corners follow
     * resizes. This needs API 21 and does nothing below it.
     */
    private fun clipToRoundView(view: View?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            view?.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View?, outline: Outline?) {
                    view ?: return
                    outline?.setRoundRect(0, 0, view.width, view.height, DisplayUtil.dp2px(context, 16f).toFloat())
                }

            }
            view?.clipToOutline = true
        }
    }

    companion object {

        /**
         * 按类型格式化数值：类型 14 按区间分档，其它类型按个数 × 0.16 换算
         * @param count 当前真实成绩 换算前
         * */
        fun formatValue(count: Int, type: Int): String {
            return when (type) {
                // Type 14 uses fixed bands instead of the linear formula. Any count outside
                // 0..270, including a negative one, falls to "5".
                14 ->
                    when (count) {
                        in 0..180 -> "2.5"
                        in 181..210 -> "3"
                        in 211..240 -> {
                            "3.5"
                        }
                        in 241..270 -> {
                            "4"
                        }
                        else -> "5"
                    }
                else -> {
                    // Multiplies by 16 and then divides by 100, which is count × 0.16 kept in
                    // integer hundredths. For example, 25 gives 400, shown as "4", and 26 gives
                    // 416, shown as "4.2" after one-decimal rounding.
                    var newCalaulateTime = count * 16
                    // Negative counts are clamped, so they show "0".
                    newCalaulateTime = if (newCalaulateTime < 0) 0 else newCalaulateTime
                    var result: String?
                    if (newCalaulateTime % 100 == 0) {
                        result = (newCalaulateTime / 100).toString()
                    } else {
                        // String.format uses the default locale, so the decimal separator follows
                        // the device settings.
                        result = String.format("%.1f", newCalaulateTime / 100f)
                    }
                    result
                }
            }
        }

        /**
         * Counts above 240, and also negative counts, fall to the else branch and get "S".
         */
        fun gradeByCount(count: Int): String {
            return when (count) {
                in 0..30 -> "D"

                in 31..90 -> "C"

                in 91..160 -> "B"

                in 161..240 -> "A"

                else -> "S"
            }
        }
    }

}
