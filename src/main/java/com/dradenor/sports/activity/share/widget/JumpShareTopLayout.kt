/*
 * Renders a share card showing the current user's avatar and nickname, the current time and four
 * values from a share model, over one of several background themes picked at random on creation.
 * The three drawable lists are indexed in parallel by index, which init and switchShareBackground
 * set before loadShareBackground applies it to the root, the QR container and the right icon.
 * getFile draws the view into a bitmap on the main thread, saves it on IO and emits the file,
 * wrapping the work in a waiting dialog unless type is 4.
 */
package com.dradenor.sports.activity.share.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.homework.common.ui.dialog.LoadingDialog
import com.baidu.homework.common.ui.util.DisplayUtil
import com.baidu.homework.common.utils.DateUtils
import com.baidu.homework.common.utils.ImageUrlUtils
import com.baidu.homework.common.utils.PhotoUtils
import com.dradenor.bfsports.R
import com.dradenor.jump.router.SportRouteHelper
import com.dradenor.jump.utils.ScreenshotUtils
import com.dradenor.jump.views.NoDecorAvatarView
import com.dradenor.parent.ext.find
import com.dradenor.sports.activity.share.model.BFSportShareModel
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * 描述：跳绳分享
 */
class JumpShareTopLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * This list and the two below are read with the same index, so all three must keep the same
     * length and order.
     */
    private val backgroundList: List<Int> = listOf(
        R.drawable.icon_share_bg_two,
        R.drawable.icon_share_bg_three
    )

    private val shareQrBgList: List<Int> = listOf(
        R.drawable.jump_res_ic_share_qr_bg_two,
        R.drawable.jump_res_ic_share_qr_bg_three
    )

    private val shareRightList: List<Int> = listOf(
        R.drawable.icon_share_right_two,
        R.drawable.icon_share_right_three
    )

    private val mHeadImg: NoDecorAvatarView by find(R.id.iv_head_photo)
    private val mShareTitle: TextView by find(R.id.tv_share_title)
    private val mUserName: TextView by find(R.id.tv_user_name)
    private val mShareTime: TextView by find(R.id.tv_share_time)
    private val mTrainDay: TextView by find(R.id.tv_train_day)
    private val mTrainTotalTime: TextView by find(R.id.tv_train_total_time)
    private val mActionCount: TextView by find(R.id.tv_action_count)
    private val mTrainTotalConsume: TextView by find(R.id.tv_train_total_consume)
    private val mShareQrBg: ConstraintLayout by find(R.id.cl_share_qr_bg)
    private val mShareRightIcon: ImageView by find(R.id.iv_share_right_icon)

    /**
     * Stays within 0 until backgroundList.size; with two entries it is 0 or 1.
     */
    internal var index = 0

    init {
        View.inflate(context, R.layout.jump_share_info_view, this)
        // Inflation must come first because loadShareBackground reaches child views through find.
        index = Random().nextInt(backgroundList.size)
        loadShareBackground()
    }

    /**
     * 加载数据
     * @param shareInfoModel
     */
    fun loadShareData(shareInfoModel: BFSportShareModel) {
        mShareTitle.text = "${shareInfoModel.title}"
        // With no avatar URL a bundled drawable is shown; otherwise a small version of the URL is
        // loaded.
        if(SportRouteHelper.INSTANCE.avatarUrl.isNotEmpty()){
            mHeadImg.bind(ImageUrlUtils.getSmallPic(SportRouteHelper.INSTANCE.avatarUrl))
        }else{
            mHeadImg.setImageResource(R.drawable.title_icon_normal)
        }
        mUserName.text = SportRouteHelper.INSTANCE.nickname
        val date = Date(DateUtils.getCurrentTime())
        val sdf = SimpleDateFormat("")
        mShareTime.text = sdf.format(date)
        // Values are placed as given: distance goes into the tv_train_day view, calories into
        // tv_action_count and steps into tv_train_total_consume.
        mTrainDay.text = shareInfoModel.distance
        mTrainTotalTime.text = shareInfoModel.duration
        mActionCount.text = shareInfoModel.calories
        mTrainTotalConsume.text = shareInfoModel.steps
    }

    // view转bitmap
    private fun view2Bitmap(): Bitmap? {
        // Actual size is used only when both width and height are positive; otherwise both fall
        // back to 296 by 526 dp, so a view not yet laid out still yields a bitmap.
        val w = if (0 < this.width && 0 < this.height) this.width else DisplayUtil.dipToPx(this.context, 296f)
        val h = if (0 < this.width && 0 < this.height) this.height else DisplayUtil.dipToPx(this.context, 526f)
        return try {
            // RGB_565 has no alpha channel and uses half the memory of ARGB_8888.
            val sbmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565)
            val canvas = Canvas(sbmp)
            this.draw(canvas)
            sbmp
        } catch (e: Exception) {
            // Any Exception while creating or drawing gives null, which the flow then passes on to
            // saveBitmap.
            null
        }
    }

    // bitmap 转 File 保存
    suspend fun getFile(type: Int): Flow<File> {
        val dialog = LoadingDialog()
        // The first flowOn moves only the bitmap-drawing block to Main, where View.draw must run;
        // the second moves the save in map to IO, while later operators run in the collector's
        // context.
        return flow { emit(view2Bitmap()) }.flowOn(Dispatchers.Main)
            .map { ScreenshotUtils.INSTANCE.saveBitmap(it, PhotoUtils.getRandomPhotoName()) }
            .flowOn(Dispatchers.IO)
            .cancellable()
            // 开始时显示等待框
            .onStart {
                // When type is 4 no dialog is shown, but the toast in onCompletion still runs.
                if (context is Activity && type != 4) {
                    dialog.showWaitingDialog(context as Activity, "")
                }
            }
            // 结束时关闭等待框并提示
            .onCompletion { _: Throwable? ->
                if (context is Activity && type != 4) {
                    dialog.dismissWaitingDialog()
                }
                LoadingDialog.showToast("")
            }
            .catch { _: Throwable ->
                if (context is Activity && type != 4) {
                    dialog.dismissWaitingDialog()
                }
                LoadingDialog.showToast("")
            }
    }

    fun switchShareBackground() {
        // Wraps around: with two backgrounds 0 goes to 1 and 1 goes back to 0.
        index++
        if (index >= backgroundList.size) {
            index = 0
        }
        loadShareBackground()
    }

    // 按 index 加载背景
    private fun loadShareBackground() {
        setBackgroundResource(backgroundList[index])
        mShareQrBg.setBackgroundResource(shareQrBgList[index])
        mShareRightIcon.setBackgroundResource(shareRightList[index])
    }
}
