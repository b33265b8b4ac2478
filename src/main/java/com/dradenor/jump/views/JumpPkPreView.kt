/*
 * Pre-match PK card showing the local user on the left and the opponent on the right. init
 * inflates the layout, binds its views and calls setPkContent with empty values, so the card
 * starts in the waiting state. Calling it again with the opponent's avatar URL and nickname
 * switches it to the matched state. The local avatar, nickname and sport type come from
 * SportRouteHelper, and both avatars share one circular white-border transform.
 */
package com.dradenor.jump.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.baidu.homework.base.AppContextHolder
import com.baidu.homework.common.ui.util.DisplayUtil
import com.baidu.homework.common.utils.UrlUtil
import com.bumptech.glide.Glide
import com.dradenor.jump.R
import com.dradenor.jump.router.SportRouteHelper.INSTANCE as SportRouteHelper
import com.dradenor.jump.utils.CircleBorderTransformer

class JumpPkPreView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 两人PK界面
    private lateinit var mClPkOnlineView: ConstraintLayout
    private lateinit var mAvatar1: ImageView
    private lateinit var mAvatar2: ImageView
    private lateinit var mTvName1: TextView
    private lateinit var mTvName2: TextView
    private lateinit var mTvToast: TextView
    /**
     * Unsynchronized lazy, so it assumes single-thread access; the setPkContent call in init
     * builds it first, with a 2dp white border.
     */
    private val circleBorderTransformer: CircleBorderTransformer by lazy(LazyThreadSafetyMode.NONE) {
        CircleBorderTransformer(
            DisplayUtil.dp2px(AppContextHolder.getContext(), 2).toFloat(),
            Color.parseColor("#FFFFFFFF")
        )
    }

    init {
        View.inflate(context, R.layout.jump_pk_pre_view, this)

        mClPkOnlineView = findViewById(R.id.cl_pk_online)
        mAvatar1 = findViewById(R.id.iv_avatar_1)
        mAvatar2 = findViewById(R.id.iv_avatar_2)
        mTvName1 = findViewById(R.id.tv_name_1)
        mTvName2 = findViewById(R.id.tv_name_2)
        mTvToast = findViewById(R.id.tv_toast_msg)
        setPkContent("")

    }
    fun setPkContent(pkUrl: String = "", pkNickName: String = "") {
        mClPkOnlineView.visibility = View.VISIBLE

        // 左边 - 自己
        val mPlaceHolder =
            if (SportRouteHelper.sportType == 1) R.drawable.icon_male_head_default
            else R.drawable.title_icon_normal
        // The opponent's slot always falls back to this default icon, while the user's placeholder
        // depends on sportType.
        val avatarHolder = R.drawable.title_icon_normal

        // With no avatar URL the placeholder drawable itself is loaded, so the circle border still
        // applies.
        if (SportRouteHelper.avatarUrl.isNotEmpty()) {
            Glide.with(context)
                .load(UrlUtil.formatUrl(SportRouteHelper.avatarUrl))
                .placeholder(mPlaceHolder)
                .transform(circleBorderTransformer.asGlideTransformation())
                .into(mAvatar1)
        } else {
            Glide.with(context)
                .load(mPlaceHolder)
                .transform(circleBorderTransformer.asGlideTransformation())
                .into(mAvatar1)
        }
        mTvName1.text = SportRouteHelper.nickname

        // 右边 - 对手
        if (pkUrl.isNotEmpty()) {
            Glide.with(context)
                .load(UrlUtil.formatUrl(pkUrl))
                .placeholder(avatarHolder)
                .transform(circleBorderTransformer.asGlideTransformation())
                .into(mAvatar2)
        } else {
            Glide.with(context)
                .load(avatarHolder)
                .placeholder(avatarHolder)
                .transform(circleBorderTransformer.asGlideTransformation())
                .into(mAvatar2)
        }
        // An empty nickname means matching is still in progress: the name reads "matching..." and
        // the toast says the opponent arrives in 2S. A non-empty one shows the name and a
        // match-success message; the toast follows only the nickname, not pkUrl.
        mTvName2.text = if (pkNickName.isEmpty()) "匹配中..." else pkNickName
        mTvToast.text = if (pkNickName.isNotEmpty()) "匹配成功开始识别" else
            "对手还有2S抵达战场！"

    }
}
