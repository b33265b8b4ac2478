/*
 * Drives the dismissal of a full-screen image view. bindFingerPan fades two background views as
 * the user drags vertically and records the drag offset. animateExit then slides the image off
 * screen in the direction of that last offset, clears both backgrounds, and finishes the Activity.
 * The shared dragOffset field links the two, so a drag ending at a negative offset makes the exit
 * go up.
 */
package com.dradenor.sports.common.photo.core;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.baidu.homework.common.ui.util.DisplayUtil;
import com.dradenor.bfsports.R;

public class ExitAnimHelper {

	private float dragOffset;
	private int screenWidth;
	private int screenHeight;
	/**
	 * baseColor is 0, so red, green and blue are all 0 and every background set here is black at
	 * some alpha.
	 */
	private int baseColor = 0;
	int red = Color.red(baseColor);
	int green = Color.green(baseColor);
	int blue = Color.blue(baseColor);
	private Activity activity;

	public ExitAnimHelper(Activity activity) {
		this.activity = activity;
		screenWidth = DisplayUtil.getScreenWidth();
		screenHeight = DisplayUtil.getScreenHeight();
	}

	/**
	 * 点击图片，退出并播放退出过程的动画
	 *
	 * @param frgContain
	 *            动画结束时隐藏的容器View
	 * @param last
	 *            背景变透明的View
	 * @param expandedImageView
	 *            纵向移出屏幕的图片View
	 */
	public void animateExit(final View frgContain,final View last,final ImageView expandedImageView) {
		if (expandedImageView == null) {
			return;
		}
		ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
		// Alpha 0 makes both backgrounds fully transparent from the first animation frame.
		final int color = Color.argb(0, red, green, blue);
		// 设置过程监听器
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				long totalTime = animator.getDuration();
				long currentTime = animator.getCurrentPlayTime();
				// Progress is elapsed time over the 200 ms duration, clamped to 1; for example,
				// 100 ms gives 0.5, so curY is half the screen height.
				float progress = totalTime > 0 ? currentTime / (float) totalTime : 1;
				if (progress > 1) {
					progress = 1;
				}
				// 通过过程值，计算当前Y
				Integer curY = interpolate(progress, 0, dragOffset < 0 ? -screenHeight : screenHeight);
				// 影响expandedImageView
				expandedImageView.setTranslationY(curY);
				// 背景透明效果
				frgContain.setBackgroundColor(color);
				last.setBackgroundColor(color);
			}
		});
		anim.setDuration(200);
		// 监听过程结束
		addExitListener(anim, frgContain);
		anim.start();
	}

	/**
	 * 监听过程结束，隐藏容器并关闭Activity
	 */
	private void addExitListener(final ValueAnimator anim, final View container) {
		anim.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				// Hiding the container and finishing with overridePendingTransition(0, 0) leaves
				// the slide-out as the only visible transition.
				if (container != null) {
					container.setVisibility(View.GONE);
				}
				if(activity!=null){
					activity.finish();
					activity.overridePendingTransition(0, 0);
				}
			}

			@Override
			public void onAnimationCancel(Animator arg0) {

			}
		});
	}

	/**
	 * 按系数在起始值和结束值之间线性插值
	 *
	 * @param fraction
	 *            系数，0对应startValue，1对应endValue
	 */
	public Integer interpolate(float fraction, Integer startValue,
			Integer endValue) {
		// Example: fraction 0.25 from 0 to 1920 gives 480; the int cast truncates toward zero.
		return (int) (startValue + fraction * (endValue - startValue));
	}

	// 拖动图片，渐变背景颜色透明
	public void bindFingerPan(final View last,final View frgContainer) {
		if (frgContainer != null) {
			if (last != null) {
				last.setBackgroundColor(Color.argb(255, red, green, blue));
			}
			final FingerPanGroup fingerPan = (FingerPanGroup) frgContainer
					.findViewById(R.id.fingerpangroup);
			final TouchImageView preview = (TouchImageView) frgContainer
					.findViewById(R.id.touchImageViewPre);
			fingerPan
					.setOnAlphaChangeListener(new FingerPanGroup.OnAlphaChangeListener() {

						@Override
						public void onAlphaEnd(float oldOffsetY) {
						}

						@Override
						public void onAlphaChange(float offsetY) {
							// Storing the offset lets a later animateExit choose the exit
							// direction.
							dragOffset = offsetY;
							int height = preview.getHeight();
							// Alpha falls linearly with drag distance and reaches 0 at half the
							// preview height; for example, offset 300 on a 1200-pixel preview
							// gives 1 - 0.5 = 0.5, which is alpha 127 after the cast. If the
							// height is 0, the division gives infinity or NaN, and the clamp or
							// the int cast then yields alpha 0.
							float alpha = 2 * Math.abs(offsetY / height);
							alpha = 1 - alpha;
							if (alpha > 1) {
								alpha = 1;
							} else if (alpha < 0) {
								alpha = 0;
							}
							if (frgContainer != null) {
								frgContainer.setBackgroundColor(Color.argb((int) (alpha * 255), red, green, blue));
							}
							if (last != null) {
								last.setBackgroundColor(Color.argb((int) (alpha * 255), red, green, blue));
							}
						}
					});
		}
	}
}
