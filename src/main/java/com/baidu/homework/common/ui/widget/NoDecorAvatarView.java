/*
 * Displays a user avatar. Each URL-taking bind overload narrows its gender and transformer
 * arguments down to bind(String, Sex, BitmapTransformer). That method picks a placeholder drawable
 * and hands the URL to the inherited four-argument bind, or shows a default avatar when the URL is
 * empty.
 */
package com.baidu.homework.common.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.baidu.homework.common.net.BitmapTransformer;
import com.baidu.homework.common.login.LoginManager;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.net.model.v1.UserInfo;
import com.baidu.homework.res.R;
import com.baidu.sapi2.social.config.Sex;

public class NoDecorAvatarView extends RecyclingImageView {

    public enum AvatarLevel {
        Small,
        Big,
    }

    private boolean isMe = false;
    private NoDecorAvatarView.AvatarLevel mLevel = NoDecorAvatarView.AvatarLevel.Small;

    public NoDecorAvatarView(Context context) {
        super(context);
        init();
    }

    public NoDecorAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * FIT_XY stretches the loaded bitmap to the view's bounds regardless of aspect ratio.
     */
    private void init() {
        setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public NoDecorAvatarView setLevel(NoDecorAvatarView.AvatarLevel level) {
        mLevel = level;
        return  this;
    }

    public NoDecorAvatarView setMe(boolean isMe) {
        this.isMe = isMe;
        return  this;
    }

    private boolean isSquare = false;
    public void setSquare(boolean isSquare) {
        this.isSquare = isSquare;
    }

    @Override
    public void bind(String avatarUrl) {
        // The null literal resolves to the Sex overload, because an int parameter cannot take
        // null.
        bind(avatarUrl, null);
    }

    public void bind(String avatarUrl, int gender) {
        bind(avatarUrl, gender, mCircleTrasformer);
    }

    /**
     * One static circle transformer is shared by all instances and used whenever no transformer is
     * passed.
     */
    private static BitmapTransformer mCircleTrasformer = new BitmapTransformer.CircleTransformer();
    public void bind(String avatarUrl, int gender, BitmapTransformer trasformer) {
        Sex sex = Sex.MALE;
        // Gender code 2 maps to FEMALE; any other value, such as 0 or 1, maps to MALE.
        if (gender == 2) {
            sex = Sex.FEMALE;
        }
        bind(avatarUrl, sex, trasformer);

    }

    public void bind(String avatarUrl, Sex sex) {
        bind(avatarUrl, sex, mCircleTrasformer );
    }

    public void bind(String avatarUrl, Sex sex, BitmapTransformer trasformer) {
        if (sex == null || sex == Sex.UNKNOWN) {
            Sex sexTmp = Sex.MALE;
            if (isMe) {
                UserInfo info = LoginManager.getInstance().getUserInfo();
                if (info != null) {
                    sexTmp = info.sex;
                }
            }
        }
        int placeHolderId = R.drawable.uxc_placeholder_loading_ring;
        int placeHolderId2 = placeHolderId;
        // Square avatars use the square loading drawable; otherwise the ring drawable is used,
        // passed as both placeholder ids.
        if (isSquare) {
            placeHolderId2 = R.drawable.common_uxc_placeholder_loading;
        }
        // A null or empty URL shows the default avatar resource directly, skipping placeholders
        // and transformer.
        if (TextUtils.isEmpty(avatarUrl)) {
            setImageResource(R.drawable.uxc_img_default_avatar);
        } else {
            bind(avatarUrl, placeHolderId2, placeHolderId2, trasformer);
        }
    }

    public void bindLocalResource(int resId) {
        bindLocalResource(resId, mCircleTrasformer);
    }

    public void bindLocalResource(int resId, BitmapTransformer trasformer) {
        bind("", resId, resId, trasformer);
    }
}
