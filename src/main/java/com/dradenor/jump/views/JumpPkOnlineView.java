/*
 * Binds a head-to-head count display: the current user's avatar and nickname from SportRouteHelper
 * on one side, the caller's opponent on the other, each side's count, and a progress view fed both
 * counts. setModel does all the binding, loading both avatars with Glide through one circle-border
 * transformer that a lazy holder creates on the first setModel call.
 */
package com.dradenor.jump.views;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.homework.common.utils.UrlUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.dradenor.jump.JumpResources;
import com.dradenor.jump.router.SportRouteHelper;
import com.dradenor.jump.utils.CircleBorderTransformer;

public final class JumpPkOnlineView extends ConstraintLayout {
    private NoDecorAvatarView mAvatar1;
    private NoDecorAvatarView mAvatar2;
    private JumpPkOnlineProgressRedView mProgressRedView;
    private TextView mTvCount1;
    private TextView mTvCount2;
    private TextView mTvName1;
    private TextView mTvName2;
    /**
     * NONE mode skips locking, so the value must be read from one thread; only setModel reads it
     * here.
     */
    private final Lazy circleBorderTransformer$delegate = LazyKt.lazy(LazyThreadSafetyMode.NONE, CircleBorderTransformerFactory.INSTANCE);

    public JumpPkOnlineView(Context context) {
        this(context, null, 0, 6, null);
    }

    public JumpPkOnlineView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0, 4, null);
    }

    // Default-argument bridge: bit 2 defaults the attribute set, bit 4 the style attribute.
    public JumpPkOnlineView(Context context, AttributeSet attributeSet, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        // Mask 6 defaults both the attribute set and the style; mask 4 defaults only the style.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public JumpPkOnlineView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Attaches the inflated layout to this view, so the lookups below find its children.
        View.inflate(context, JumpResources.LayoutRes.jump_pk_online_view, this);
        this.mAvatar1 = (NoDecorAvatarView) findViewById(JumpResources.IdRes.iv_avatar_1);
        this.mAvatar2 = (NoDecorAvatarView) findViewById(JumpResources.IdRes.iv_avatar_2);
        this.mTvName1 = (TextView) findViewById(JumpResources.IdRes.tv_name_1);
        this.mTvName2 = (TextView) findViewById(JumpResources.IdRes.tv_name_2);
        this.mTvCount1 = (TextView) findViewById(JumpResources.IdRes.tv_count_1);
        this.mTvCount2 = (TextView) findViewById(JumpResources.IdRes.tv_count_2);
        this.mProgressRedView = (JumpPkOnlineProgressRedView) findViewById(JumpResources.IdRes.view_progress_red);
    }

    private final CircleBorderTransformer getCircleBorderTransformer() {
        return (CircleBorderTransformer) this.circleBorderTransformer$delegate.getValue();
    }

    /**
     * Counts below zero show as 0 and reach the progress view as 0; for example ownCount -3 with
     * opponentCount 5 shows "0" and "5". opponentAvatarUrl and opponentName must be non-null,
     * since length() is called on the URL.
     */
    public final void setModel(String opponentName, String opponentAvatarUrl, int ownCount, int opponentCount) {
        int clampedOwnCount = ownCount < 0 ? 0 : ownCount;
        if (opponentCount < 0) {
            opponentCount = 0;
        }
        // When getSportType() returns 1, the user's placeholder is icon_male_head_default,
        // otherwise title_icon_normal; the opponent always gets title_icon_normal.
        int ownPlaceholder = SportRouteHelper.INSTANCE.getSportType() == 1 ? JumpResources.DrawableRes.icon_male_head_default : JumpResources.DrawableRes.title_icon_normal;
        int opponentPlaceholder = JumpResources.DrawableRes.title_icon_normal;
        // With no avatar URL, the placeholder drawable is loaded as the image itself, so it still
        // goes through the circular border transform.
        if (SportRouteHelper.INSTANCE.getAvatarUrl().length() > 0) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(UrlUtils.toImageUrl(SportRouteHelper.INSTANCE.getAvatarUrl())).placeholder(ownPlaceholder)).transform(getCircleBorderTransformer().asGlideTransformation())).into(this.mAvatar1);
        } else {
            ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(Integer.valueOf(ownPlaceholder)).placeholder(ownPlaceholder)).transform(getCircleBorderTransformer().asGlideTransformation())).into(this.mAvatar1);
        }
        this.mTvName1.setText(SportRouteHelper.INSTANCE.getNickname());
        // The same rule applies to the opponent: an empty URL loads the opponent placeholder as
        // the bordered image.
        if (opponentAvatarUrl.length() > 0) {
            ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(UrlUtils.toImageUrl(opponentAvatarUrl)).placeholder(opponentPlaceholder)).transform(getCircleBorderTransformer().asGlideTransformation())).into(this.mAvatar2);
        } else {
            ((RequestBuilder) ((RequestBuilder) Glide.with(getContext()).load(Integer.valueOf(opponentPlaceholder)).placeholder(opponentPlaceholder)).transform(getCircleBorderTransformer().asGlideTransformation())).into(this.mAvatar2);
        }
        this.mTvName2.setText(opponentName);
        this.mTvCount1.setText(String.valueOf(clampedOwnCount));
        this.mTvCount2.setText(String.valueOf(opponentCount));
        // Gets the clamped values, so the progress view never receives a negative count.
        this.mProgressRedView.setProgress(clampedOwnCount, opponentCount);
    }
}
