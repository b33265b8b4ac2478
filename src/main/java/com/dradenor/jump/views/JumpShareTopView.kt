/*
 * A share card built as a ConstraintLayout: it fills itself from a JumpResult plus the current
 * user's avatar and nickname, and can render itself into an image file. Call setModel before
 * getFile, or the saved picture shows whatever the views held before. setModel takes one of two
 * paths. Results flagged isFromFe copy the left, middle, right and top values across directly. All
 * other results go through a when on jumpType, which picks the labels, the visible columns and the
 * result unit. getFile returns a cold Flow that draws the view on the main thread, saves the
 * bitmap on the IO dispatcher, and wraps collection in a waiting dialog unless type is 4.
 */
package com.dradenor.jump.views

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.homework.common.ui.dialog.LoadingDialog
import com.baidu.homework.common.ui.util.DisplayUtil
import com.baidu.homework.common.utils.ImageUrlUtils
import com.baidu.homework.common.utils.PhotoUtils
import com.dradenor.jump.R
import com.dradenor.jump.models.JumpResult
import com.dradenor.jump.router.SportRouteHelper.INSTANCE as SportRouteHelper
import com.dradenor.jump.utils.EventReporter
import com.dradenor.jump.utils.ScreenshotUtils.INSTANCE as ScreenshotUtils
import com.dradenor.jump.utils.UriTimeUtils.INSTANCE as UriTimeUtils
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart

/**
 * The three constructor overloads come from JvmOverloads, so the view can be created from code or
 * from an XML layout.
 */
class JumpShareTopView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attr, defStyle) {
    private var mHeadImg: NoDecorAvatarView
    private var mHeadName: TextView
    private var mHeadTime: TextView
    private var mContentImg: ImageView
    private var mResultCount: TextView
    private var mResultUnit: TextView
    private var mContentDes: TextView
    private var mImprove: TextView
    private var mLeftCount: TextView
    private var mMiddleCount: TextView
    private var mRightCount: TextView

    /**
     * These container views and unit labels are what showContentVisible and the per-type branches
     * switch on and off.
     */
    private var mMiddleContainer: View
    private var mTvLeftUnit: TextView
    private var mTvMiddleUnit: TextView
    private var mTvRightUnit: TextView
    private var mRightContainer: View
    private var mLeftContainer: View

    init {
        // The layout must be inflated into this view before any findViewById call, because every
        // lookup below searches the inflated children.
        inflate(context, R.layout.jump_share_top_view, this)
        mHeadImg = findViewById(R.id.iv_head_photo)
        mHeadName = findViewById(R.id.tv_head_name)
        mHeadTime = findViewById(R.id.tv_head_time)
        mContentImg = findViewById(R.id.iv_content_img)
        mResultCount = findViewById(R.id.tv_result_count)
        mResultUnit = findViewById(R.id.tv_result_unit)
        mContentDes = findViewById(R.id.jump_result_des_type)
        mImprove = findViewById(R.id.tv_improve)
        mLeftCount = findViewById(R.id.tv_left_count)
        mMiddleCount = findViewById(R.id.tv_middle_count)
        mRightCount = findViewById(R.id.tv_right_count)

        mMiddleContainer = findViewById(R.id.cl_middle_count)
        mTvLeftUnit = findViewById(R.id.tv_left_unit)
        mTvMiddleUnit = findViewById(R.id.tv_middle_unit)
        mTvRightUnit = findViewById(R.id.tv_right_unit)
        mRightContainer = findViewById(R.id.cl_right)
        mLeftContainer = findViewById(R.id.cl_left_container)
    }

    /**
     * Each setModel call overwrites labels and visibilities, but some branches leave parts of the
     * previous state in place, so results from one call can carry into the next.
     */
    fun setModel(model: JumpResult) {
        //用户头像
        if (SportRouteHelper.getAvatarUrl().isNotEmpty()) {
            // A non-empty avatar URL is loaded in its small-picture form; an empty one falls back
            // to the bundled default icon.
            val headImg: String = ImageUrlUtils.getSmallPic(SportRouteHelper.getAvatarUrl())
            mHeadImg.bind(headImg)
        } else {
            mHeadImg.setImageResource(R.drawable.title_icon_normal)
        }
        //用户名称
        mHeadName.text = SportRouteHelper.getNickname()
        //用户时间
        mHeadTime.text = if (!TextUtils.isEmpty(model.shareTimeStr)) {
            model.shareTimeStr
        } else {
            SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(model.shareTime)
        }
        // 提示描述
        mContentImg.setImageResource(
            if (model.isNewRecord) {
                R.drawable.icon_raise_record
            } else {
                R.drawable.icon_raise_default
            }
        )
        // This default description is replaced later in the FE path and for jumpType 7 and 12.
        mContentDes.text = DES_INFO_STR

        //底部
        if (model.isFromFe) {
            val left = model.left
            val middle = model.middle
            val right = model.right
            // In the FE path a column is shown only when its data is non-null, and only the
            // non-null columns get their count and label text.
            showContentVisible(
                left != null,
                middle != null,
                right != null
            )
            left?.let {
                mLeftCount.text = it.count
                mTvLeftUnit.text = it.description
            }
            middle?.let {
                mMiddleCount.text = it.count
                mTvMiddleUnit.text = it.description
            }
            right?.let {
                mRightCount.text = it.count
                mTvRightUnit.text = it.description
            }
            mImprove.visibility = if (!model.isAdvance) View.GONE else View.VISIBLE
            mContentDes.text = model.sportTitle
            mResultCount.text = model.topCount
            mResultUnit.text = model.topCountUnit
        } else {
            // These defaults are written first and then partly overwritten by the matching
            // jumpType branch, so each branch only has to set what differs.
            mLeftCount.text = UriTimeUtils.formatTime(model.totalTime)
            mMiddleCount.text = model.totalCount.toString()
            mRightCount.text = model.breakingTime
            when (model.jumpType) {
                //中断次数
                1,
                2,
                3,
                4,
                5,
                6 -> {
                    // For types 1 to 6 the middle column shows breakingTime as the interruption
                    // count; the right text is set to totalCount, although the right column stays
                    // invisible.
                    showContentVisible(true, true, false)
                    mTvMiddleUnit.text = "中断次数"
                    mMiddleCount.text = model.breakingTime
                    mRightCount.text = model.totalCount.toString()
                    mResultCount.text = model.totalCount.toString()
                    mResultUnit.text = "个"
                }
                // 只显示用时，成绩单位为分
                23,
                24,
                29,
                41 -> {
                    showContentVisible(true, false, false)
                    mResultCount.text = model.totalCount.toString()
                    mResultUnit.text = "分"
                }
                // Type 7 never calls showContentVisible, so only the middle container is forced
                // visible. The left and right containers keep the layout default or whatever an
                // earlier call set.
                7 -> {
                    mResultCount.text = model.totalScore.toString()
                    mResultUnit.text = "分"
                    mMiddleContainer.visibility = View.VISIBLE
                    mContentDes.text = "太棒啦！完成1分钟跳绳！"
                }
                12 ->{//一分钟摸球
                    // For type 12 all three columns are shown: time, a grade derived from
                    // totalCount, and shareTouchBallCount.
                    showContentVisible(true, true, true)
                    mTvLeftUnit.text = "用时"
                    mTvMiddleUnit.text = "评级"
                    mTvRightUnit.text = "摸球个数"

                    mMiddleCount.text = JumpResultView.gradeByCount(model.totalCount)
                    mRightCount.text = model.shareTouchBallCount.toString()
                    mResultCount.text = model.totalCount.toString()
                    mResultUnit.text = "分"
                    mMiddleContainer.visibility = View.VISIBLE
                    mContentDes.text = "太棒啦！完成一分钟摸球运动！"
                }
                13,
                14->{
                    showContentVisible(true, true, false)
                    mTvLeftUnit.text = "用时"
                    mTvMiddleUnit.text = "卡路里"
                    mMiddleCount.text = JumpResultView.formatValue(model.totalCount,model.jumpType)
                    mResultCount.text = model.totalCount.toString()
                    // Types 13 and 14 share the time and calorie columns but differ in unit: 13
                    // gets "个" and 14 gets "分".
                    mResultUnit.text = if(model.jumpType == 13) "个" else "分"
                }
                else -> {
                    // Any jumpType not listed shows only the time column and a count in "个".
                    showContentVisible(true, false, false)
                    mResultCount.text = model.totalCount.toString()
                    mResultUnit.text = "个"
                }
            }
        }
    }

    /**
     * The left container uses GONE, so its space collapses and the constraints reflow. Middle and
     * right use INVISIBLE and keep their space, so the other columns stay in place. For example,
     * (true, false, false) leaves left visible while middle and right are blank but still sized.
     */
    private fun showContentVisible(
        leftContentVisible: Boolean,
        middleContentVisible: Boolean,
        rightContentVisible: Boolean
    ) {
        mLeftContainer.visibility = if(leftContentVisible) View.VISIBLE else View.GONE
        mMiddleContainer.visibility = if(middleContentVisible) View.VISIBLE else View.INVISIBLE
        mRightContainer.visibility = if(rightContentVisible) View.VISIBLE else View.INVISIBLE
    }

    /**
     * view 转bitmap
     */
    private fun view2Bitmap(): Bitmap? {
        val width: Int
        val height: Int
        // If the view has not been laid out yet its size is zero, so a fixed 296 by 526 dp size,
        // converted to pixels, is used instead.
        if (this.width > 0 && this.height > 0) {
            width = this.width
            height = this.height
        } else {
            width = DisplayUtil.dp2px(context, 296f)
            height = DisplayUtil.dp2px(context, 526f)
        }
        val bitmap: Bitmap
        try {
            // RGB_565 has no alpha channel and uses two bytes per pixel, so transparency is not
            // kept in the image. Any Exception thrown while creating or drawing makes the method
            // return null.
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            val canvas = Canvas(bitmap)
            draw(canvas)
            return bitmap
        } catch (e: Exception) {
            return null
        }
    }


    /*
    * 绘制view 保存到本地
    * type 为 4 时不显示弹窗
    * */
    suspend fun getFile(type: Int): Flow<File> {
        // Each call creates its own dialog instance, and the same instance is shown and dismissed
        // by the operators below.
        val loadingDialog = LoadingDialog()
        // The drawing runs on the main thread, because a view must be drawn from the UI thread.
        // flowOn here applies only to this upstream builder.
        val bitmap = flow { emit(view2Bitmap()) }.flowOn(Dispatchers.Main)
        // The later flowOn(IO) moves only the save step onto the IO dispatcher. filterNotNull
        // drops a null save result, so the flow can complete without emitting a file.
        val flow =
            bitmap
                .map { ScreenshotUtils.saveBitmap(it, PhotoUtils.getRandomPhotoName()) }
                .flowOn(Dispatchers.IO)
                .filterNotNull()
                .onStart {
                    (context as? Activity)?.let {
                        // onStart and onCompletion sit downstream of both flowOn calls, so they
                        // run in the collector's context. The dialog is used only when the context
                        // is an Activity and type is not 4.
                        if (type != 4)
                            loadingDialog.showWaitingDialog(context as Activity,"分享中...")
                    }
                }
                .onCompletion {
                    (context as? Activity)?.apply {
                        if (type != 4)
                            // onCompletion runs on normal completion, on cancellation and on
                            // failure, so the dialog is dismissed in every case.
                            loadingDialog.dismissWaitingDialog()
                    }
                }
        // catch handles exceptions from upstream, reports them with their message, and emits
        // nothing, so a failed save ends as an empty flow. On failure the dismiss call runs here
        // as well as in onCompletion.
        return flow.catch {
            EventReporter.reportEvent(
                "KEY_SHARE_TRANSFORM",
                "transformErr",
                it.message.toString()
            )
            (context as? Activity)?.apply {
                if (type != 4)
                    loadingDialog.dismissWaitingDialog()
            }
        }

    }

    /**
     * 隐藏手机号中间部分
     *
     * @param phoneNumber 手机号码
     * @return 处理后的手机号
     */
    private fun phoneNumberFormat(phoneNumber: String): String {
        var formatPhoneNumber: String = phoneNumber
        if (!TextUtils.isEmpty(phoneNumber)) {
            if (phoneNumber.length >= 13) {
                formatPhoneNumber = phoneNumber.substring(0, 3) + " **** " + phoneNumber.substring(9)
            } else if (phoneNumber.length >= 11) {
                formatPhoneNumber = phoneNumber.substring(0, 3) + " **** " + phoneNumber.substring(7)
            }
        }
        return formatPhoneNumber
    }


    companion object {
        /* 统一文案 */
        const val DES_INFO_STR = "太棒啦，恭喜完成训练！"
    }
}
