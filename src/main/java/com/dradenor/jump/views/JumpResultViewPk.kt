/*
 * Shows the result card of a two-player jump contest. It runs in two modes chosen by setData:
 * waiting for the second player, or finished with both scores. In the finished mode it sizes the
 * winner's score larger, picks a background image and dimensions by comparing the scores, and
 * posts both scores to the server. Click handlers set later read the mode that setData last
 * stored.
 */
package com.dradenor.jump.views

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.homework.common.net.NetCallbacks
import com.baidu.homework.common.net.NetError
import com.dradenor.jump.JumpResources
import com.dradenor.jump.models.SportsActivityPkreport
import com.dradenor.jump.utils.EventReporter
import com.dradenor.jump.viewmodel.ui.dpToPx

class JumpResultViewPk @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    init {
        // Inflates the layout into this view. The init block is declared before the findViewById
        // properties, so it runs first and their lookups find the inflated children; moving it
        // below them would make the lookups fail.
        View.inflate(context, JumpResources.LayoutRes.jump_result_view_pk, this)
    }

    companion object {

        /**
         * Values are in sp, because TextView.textSize's setter treats plain floats as scaled
         * pixels.
         */
        const val TEXT_SIZE_BIG_SCORE = 40f
        const val TEXT_SIZE_SMALL_SCORE = 30f
        const val TEXT_SIZE_BIG_SUB = 18f
    }

    private val mTvTitle: TextView = findViewById(JumpResources.IdRes.tv_pk_title)


    private val mTvScore1: TextView = findViewById(JumpResources.IdRes.tv_pk_score_1)
    private val mTvScore2: TextView = findViewById(JumpResources.IdRes.tv_pk_score_2)
    private val mTvScore1Unit: TextView = findViewById(JumpResources.IdRes.tv_pk_score_1_unit)
    private val mTvScore2Unit: TextView = findViewById(JumpResources.IdRes.tv_pk_score_2_unit)
    private val mTvScore2Content: TextView = findViewById(JumpResources.IdRes.tv_pk_score_2_content)
    private val mTvScore1Content: TextView = findViewById(JumpResources.IdRes.tv_pk_score_1_content)


    /**
     * Visible only in the waiting mode; the finished mode hides it.
     */
    private val mIvPlayer2Ready: ImageView = findViewById(JumpResources.IdRes.iv_player2_ready)


    private val mTvBtn: TextView = findViewById(JumpResources.IdRes.tv_pk_btn)
    private val mIvPkClose: ImageView = findViewById(JumpResources.IdRes.iv_pk_close)

    private val mIvScoreBg: ImageView = findViewById(JumpResources.IdRes.iv_pk_score_bg)
    private val mTvPkContent: TextView = findViewById(JumpResources.IdRes.tv_pk_content)
/**
 * Gets the same top margin as the first score in every finished branch, so both players' info
 * lines up.
 */
private val mClPlayer2Info: View = findViewById(JumpResources.IdRes.cl_player2_info)

    /**
     * Stored by setData and read inside the click listeners when a click happens, so the report
     * matches the current mode whichever order the calls come in.
     */
    private var isFinish = false

    fun setData(
        isFinish: Boolean,
        score1: Int = 0,
        score2: Int = 0
    ) {
        this.isFinish = isFinish
        // The first score is written in both modes; the second is written only when finished.
        mTvScore1.text = "$score1"

        if (isFinish) {
            mTvTitle.visibility = View.VISIBLE
            mTvBtn.text = ""

            mTvScore2.text = "$score2"
            mTvScore2.visibility = View.VISIBLE
            mTvScore2Unit.visibility = View.VISIBLE
            mTvScore2Content.visibility = View.VISIBLE
            mIvPlayer2Ready.visibility = View.GONE
            mTvPkContent.visibility = View.VISIBLE
            mTvPkContent.text = getSceneWord()
            // 设置大小
            when {
                // For example, 7 against 4 takes this branch: the first score gets 40sp and its
                // unit and label 18sp, the second gets 30sp, and the background is 298×269 dp.
                score1 > score2 -> {
                   updateTopMargin(mTvScore1)
                   updateTopMargin(mClPlayer2Info)
                    mTvScore1.textSize = TEXT_SIZE_BIG_SCORE
                    mTvScore2.textSize = TEXT_SIZE_SMALL_SCORE
                    mTvScore1Unit.textSize = TEXT_SIZE_BIG_SUB
                    mTvScore1Content.textSize = TEXT_SIZE_BIG_SUB
                    setScoreBgParams(dpToPx(298), dpToPx(269))
                    mIvScoreBg.setImageResource(JumpResources.DrawableRes.icon_pk_player1_win)
                }

                // For example, 3 against 5 mirrors the branch above, so player 2's views get the
                // large sizes.
                score1 < score2 -> {
                    updateTopMargin(mTvScore1)
                    updateTopMargin(mClPlayer2Info)
                    mTvScore1.textSize = TEXT_SIZE_SMALL_SCORE
                    mTvScore2.textSize = TEXT_SIZE_BIG_SCORE
                    mTvScore2Unit.textSize = TEXT_SIZE_BIG_SUB
                    mTvScore2Content.textSize = TEXT_SIZE_BIG_SUB
                    setScoreBgParams(dpToPx(298), dpToPx(269))
                    mIvScoreBg.setImageResource(JumpResources.DrawableRes.icon_pk_player2_win)
                }
                else -> {
                    updateTopMargin(mTvScore1)
                    updateTopMargin(mClPlayer2Info)
                    mTvScore1.textSize = TEXT_SIZE_SMALL_SCORE
                    mTvScore2.textSize = TEXT_SIZE_SMALL_SCORE
                    setScoreBgParams(dpToPx(298), dpToPx(229))
                    mIvScoreBg.setImageResource(JumpResources.DrawableRes.icon_pk_players_same)
                }
            }

            // Runs on every finished call, so calling setData(true, …) twice posts the scores
            // twice.
            uploadPlayerScore(score1, score2)
            EventReporter.reportEvent( "")
        } else {
            // 对战等待
            mTvTitle.visibility = View.GONE
            mTvBtn.text = ""
            mTvScore2.visibility = View.GONE
            mTvScore2Unit.visibility = View.GONE
            mTvScore2Content.visibility = View.GONE
            mIvPlayer2Ready.visibility = View.VISIBLE
            mTvPkContent.visibility = View.GONE
            mIvScoreBg.setImageResource(JumpResources.DrawableRes.icon_pk_player1_finish)
            EventReporter.reportEvent( "")
        }
    }

    private fun uploadPlayerScore(score1: Int, score2: Int) {
        // The Int scores are widened to Long for the request builder.
        val request = SportsActivityPkreport.Input.buildInput(score1.toLong(), score2.toLong())
        NetCallbacks.post(context, request, ScoreUploadSuccessListener(), ScoreUploadErrorListener())
    }

    // 更改 topMargin
    private fun updateTopMargin(view: View) {
        val layoutParams = view.layoutParams
        // 更新 ConstraintLayout 的布局参数
        (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            // Applied only when the params are ConstraintLayout.LayoutParams; for any other type
            // the margin is left unchanged.
            topMargin = dpToPx(115)
        }
    }

    // 设置图片的宽高
    private fun setScoreBgParams(width: Int, height: Int) {
        (mIvScoreBg.layoutParams as LayoutParams).apply {
            // The current params object is changed in place. The cast above throws if the params
            // are of another type, unlike the safe cast in updateTopMargin.
            this.width = width
            this.height = height
        }
    }

    fun clickClose(closeFunc: () -> Unit) {
        // Each call replaces any earlier listener on the close icon. The callback runs before the
        // event is reported.
        mIvPkClose.setOnClickListener {
            closeFunc()
            EventReporter.reportEvent(if (isFinish) "" else "", "","")
        }
    }

    fun clickBottomBtn(bottomFunc: () -> Unit) {
        // Same pattern as clickClose, applied to the bottom button.
        mTvBtn.setOnClickListener {
            bottomFunc()
            EventReporter.reportEvent(if (isFinish) "" else "", "","")
        }
    }


    private  fun getSceneWord():SpannableStringBuilder{
        val mSpannableStringBuilder = SpannableStringBuilder("面具已到手，快去带上试试吧！")
        // Colours the first five characters, index 0 up to but not including 5, and does not
        // extend the colour to text inserted at either edge.
        mSpannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFD600")),
            0, 5,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return mSpannableStringBuilder
    }

    class ScoreUploadSuccessListener : NetCallbacks.ResponseListener<Any?>() {
        override fun onResponse(response: Any?) {
            // A null response passes this cast, but a non-null object of another type throws
            // ClassCastException.
            handleResponse(response as SportsActivityPkreport?)
        }

        fun handleResponse(response: SportsActivityPkreport?) {

        }
    }

    class ScoreUploadErrorListener : NetCallbacks.ErrorListener() {
        override fun onErrorResponse(error: NetError?) {

        }
    }


}
