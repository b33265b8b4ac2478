/*
 * Shows the title card that appears before an exercise, choosing the text from a dynamic source, a
 * caller-supplied name, or a resolved sport id, in that order. The constructor inflates the layout
 * and caches the child views, so every later call works on those cached children. setDetectInfo
 * must run before setTargetContent for the ranked flag to change the rope-jump branch. Every path
 * of setTargetContent resets visibility, background and the entry animation before picking the
 * text. showSingleTopView collapses the card to one large line and hides the number row.
 */
package com.dradenor.jump.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.common.ui.util.DisplayUtil
import com.dradenor.jump.R
import com.dradenor.jump.models.DyHelper.INSTANCE as DyHelper
import com.dradenor.jump.utils.CircleBorderTransformer
import com.dradenor.jump.utils.SportTypeUtils

class JumpTargetView : ConstraintLayout {

    private lateinit var targetTip: AppCompatTextView
    private lateinit var targetNumber: AppCompatTextView
    /**
     * Set only through setDetectInfo and read only for resolved types 1, 4 and 7, where it swaps
     * the two-line timed label for a single ranked title.
     */
    private var isRopeRank: Boolean = false

    private lateinit var mClPkOnlineView: ConstraintLayout
    private lateinit var mAvatar1: ImageView
    private lateinit var mAvatar2: ImageView
    private lateinit var mTvName1: TextView
    private lateinit var mTvName2: TextView

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        // Inflating into this must happen before the lookups below, or findViewById would find
        // nothing and the lateinit fields would fail on first use.
        View.inflate(context, R.layout.jump_target_view, this)
        targetTip = findViewById(R.id.tv_jump_target_tip)
        targetNumber = findViewById(R.id.tv_jump_target_number)
        mClPkOnlineView = findViewById(R.id.cl_pk_online)
        mAvatar1 = findViewById(R.id.iv_avatar_1)
        mAvatar2 = findViewById(R.id.iv_avatar_2)
        mTvName1 = findViewById(R.id.tv_name_1)
        mTvName2 = findViewById(R.id.tv_name_2)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context) : this(context, null)

    /**
     * Only stores the flag; it takes effect on the next setTargetContent call, not on text already
     * shown.
     */
    fun setDetectInfo(isRank: Boolean = false) {
        this.isRopeRank = isRank
    }

    fun setTargetContent(type: Int, sportName: String) {
        // Both rows are made visible again because an earlier showSingleTopView call may have
        // hidden the number row, and the online block is hidden for every target shown here.
        targetNumber.visibility = View.VISIBLE
        targetTip.visibility = View.VISIBLE
        mClPkOnlineView.visibility = GONE
        setBackgroundResource(R.drawable.jump_custom_target_layout_bg)
        // The view grows from 80% to full size around its centre over 300 ms.
        val st = ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        st.duration = 300
        st.interpolator = LinearInterpolator()
        this.startAnimation(st)
        // The dynamic branch wins over both sportName and type and returns before the fallback
        // logic runs.
        if (DyHelper.isDynamic()) {
            showSingleTopView(DyHelper.getSportName())
            return
        }
        //如果传入的text已经有了，直接使用传入的text
        if (sportName.isNotEmpty()) {
            showSingleTopView(sportName)
        } else {
            // otherwise the title is chosen by the resolved sport id
            when (SportTypeUtils.resolveType(type)) {
                45 -> {
                    showSingleTopView("触碰正确答案")
                }
                49 -> {
                    showSingleTopView("不要碰红球")
                }
                50 -> {
                    showSingleTopView("顺序摸球")
                }
                1, 4, 7 -> {
                    // Ranked mode uses one title of 7 characters counting the newline, which
                    // reaches the text-size threshold in showSingleTopView.
                    if (isRopeRank) {
                        showSingleTopView("跳绳排位\n开始")
                    } else {
                        // Rope types 1 to 7 keep the two-row layout: the tip row holds the shared
                        // label and the number row names the mode.
                        targetTip?.text = "跳绳"
                        targetNumber?.text = "计时模式"
                    }
                }
                2, 5 -> {
                    targetTip?.text = "跳绳"
                    targetNumber?.text = "计数模式"
                }
                3, 6 -> {
                    targetTip?.text = "跳绳"
                    targetNumber?.text = "自由模式"
                }
                11 -> {
                    showSingleTopView("开合跳")
                }
                12 -> {
                    showSingleTopView("触碰绿色球")
                }
                13 -> {
                    showSingleTopView("仰卧起坐")
                }
                14 -> {
                    showSingleTopView("坐位体前屈")
                }
                15 -> {
                    showSingleTopView("左右\n横跳")
                }
                16 -> {
                    showSingleTopView("原地\n直腿跳")
                }
                17 -> {
                    showSingleTopView("前后\n交替跳")
                }
                18 -> {
                    showSingleTopView("前后交替踏步")
                }
                19 -> {
                    showSingleTopView("前后\n交叉跳")
                }
                20 -> {
                    showSingleTopView("直腿\n前后跳")
                }
                21 -> {
                    showSingleTopView("交替\n踏步跳")
                }
                23, 2017 -> {
                    showSingleTopView("小腿\n拉伸")
                }
                24, 2018 -> {
                    showSingleTopView("小臂\n拉伸")
                }
                25 -> {
                    showSingleTopView("左右并足开合")
                }
                26 -> {
                    showSingleTopView("提膝\n下压")
                }
                27 -> {
                    showSingleTopView("蹲起")
                }
                28 -> {
                    showSingleTopView("高抬腿")
                }
                29 -> {
                    showSingleTopView("蹲马步")
                }
                30, 2015 -> {
                    showSingleTopView("脚踝手腕活动")
                }
                31, 2016 -> {
                    showSingleTopView("双臂夹纸摇绳")
                }
                32 -> {
                    // Only this branch passes the real type, so only here does isExtendedType see
                    // a value other than the default 0. The title is 8 characters including the
                    // newline.
                    showSingleTopView("双臂夹纸\n摇绳跳", true, type)
                }
                33 -> {
                    showSingleTopView("开合跳\n下蹲")
                }
                34 -> {
                    showSingleTopView("踢臀跑")
                }
                35 -> {
                    showSingleTopView("箭步蹲")
                }
                36 -> {
                    showSingleTopView("原地\n直拳")
                }
                37 -> {
                    showSingleTopView("相扑跳")
                }
                38 -> {
                    showSingleTopView("高抬腿\n击掌")
                }
                39 -> {
                    showSingleTopView("侧提膝")
                }
                40 -> {
                    showSingleTopView("扩胸")
                }
                41 -> {
                    showSingleTopView("燕式\n平衡")
                }
                42 -> {
                    showSingleTopView("踢键子")
                }
                57 -> {
                    showSingleTopView("点烟花")
                }
                58 -> {
                    showSingleTopView("站色块")
                }
                59 -> {
                    showSingleTopView("触碰正确答案")
                }
                1000 -> {
                    showSingleTopView("风火轮")
                }
                1001 -> {
                    showSingleTopView("拍蚊子")
                }
                1002 -> {
                    showSingleTopView("左大力\n神鞭")
                }
                1003 -> {
                    showSingleTopView("右大力\n神鞭")
                }
                1004 -> {
                    showSingleTopView("跳一跳")
                }
                1005 -> {
                    showSingleTopView("跳N跳")
                }
                1006 -> {
                    showSingleTopView("螺旋桨")
                }
                1007 -> {
                    showSingleTopView("耐力\n飞行")
                }
                1008 -> {
                    showSingleTopView("极限\n挑战")
                }
                1009 -> {
                    showSingleTopView("踮脚大小\n风车")
                }
                1010 -> {
                    showSingleTopView("踮脚\n空摇手")
                }
                1011 -> {
                    showSingleTopView("两侧摇绳\n跳跃")
                }
                1012 -> {
                    showSingleTopView("跳跃单侧\n摇绳")
                }
            }


        }
    }


    /**
     * Newlines count toward the length: a two-part title of 4 + 1 + 3 characters gives 8 and is
     * enlarged, while a 6-character title keeps its current size.
     */
    private fun showSingleTopView(tipText: String, shouldChangeSize: Boolean = true, type: Int = 0) {
        if (shouldChangeSize && !SportTypeUtils.isExtendedType(type) && tipText.length >= 7) {
            // Nothing here sets the size back, so once enlarged it stays 70 for later titles on
            // this view.
            targetTip.textSize = 70f
        }
        targetTip.text = tipText
        // Hiding the number row leaves the tip as the only visible text, which is what makes this
        // the single-line layout.
        targetNumber.visibility = View.GONE
    }

    /**
     * Built on first access with no locking, so it must only be touched from one thread. It draws
     * a 2 dp white border, converting the width to pixels from the application context.
     */
    private val circleBorderTransformer: CircleBorderTransformer by lazy(LazyThreadSafetyMode.NONE) {
        CircleBorderTransformer(
            DisplayUtil.dp2px(AppContextHolder.getContext(), 2).toFloat(),
            Color.parseColor("#FFFFFFFF")
        )
    }


}
