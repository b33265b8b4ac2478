/*
 * An image view that resizes its own layout params to fit a picture's known pixel size within dp
 * bounds, then loads it. Each PictureInfo overload of setPicture ends in the five-argument form.
 * That form runs calcLayoutParams and then binds a URL rewritten by ImageUrlUtil to a thumbnail or
 * full image. calcLayoutParams also chooses the loaded-image scale type through setScaleTypes, and
 * the overridden bind applies those types. Sizing must therefore come before binding. The
 * local-path overload sizes the view the same way but decodes the file directly.
 */
package com.baidu.homework.share.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.homework.common.net.BitmapTransformer;
import com.baidu.homework.common.net.RecyclingImageView;
import com.baidu.homework.common.ui.util.DisplayUtil;
import com.baidu.homework.common.utils.BitmapUtil;
import com.baidu.homework.common.utils.ImageUrlUtil;
import com.baidu.homework.share.R;

import java.io.File;
import java.io.Serializable;

/**
 * Image view for lists: sizes itself from the picture's width and height,
 * bounded by maxHeight/minHeight/maxWidth/minWidth.
 * 
 */
public class ListImageView extends RecyclingImageView {
    /**
     * Default bounds in dp; init converts them to pixels for the fields below.
     */
    private static final float MAX_HEIGHT = 100f;// 100dp
    private static final float MAX_WIDTH = 260f;// 260dp
    private static final float MIN_HEIGHT = 50f;// 50dp
    private static final float MIN_WIDTH = 50f;// 50dp

    /**
     * Pixel values used by calcLayoutParams. setMaxRect and setMinRect replace them, which only
     * affects later setPicture calls.
     */
    private float maxHeight;
    private float minHeight;
    private float maxWidth;
    private float minWidth;

    private final ImageView.ScaleType defaultScaleType = ImageView.ScaleType.CENTER_INSIDE;
    private final int ERROR_DEFAULT_DRAWABLE = R.drawable.common_image_list_placeholder_loading;
    private final int LOADING_DEFAULT_DRAWABLE = R.drawable.common_image_list_placeholder_loading;

    public ListImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        maxHeight = DisplayUtil.dp2px(MAX_HEIGHT);
        minHeight = DisplayUtil.dp2px(MIN_HEIGHT);

        maxWidth = DisplayUtil.dp2px(MAX_WIDTH);
        minWidth = DisplayUtil.dp2px(MIN_WIDTH);
    }

    public void setMaxRect(int maxW, int maxH) {
        maxWidth = DisplayUtil.dp2px(maxW);
        maxHeight = DisplayUtil.dp2px(maxH);
    }

    public void setMinRect(int minW, int minH) {
        minWidth = DisplayUtil.dp2px(minW);
        minHeight = DisplayUtil.dp2px(minH);
    }

    /**
     * Every branch of calcLayoutParams keeps CENTER_INSIDE for the placeholder and error image and
     * changes only the loaded type.
     */
    private ImageView.ScaleType placeholderScaleType = defaultScaleType;
    private ImageView.ScaleType errorScaleType = defaultScaleType;
    private ImageView.ScaleType loadedScaleType = defaultScaleType;

    /**
     * Scale types for the placeholder while loading, the error image and the loaded picture; the
     * next bind applies them.
     */
    private void setScaleTypes(ImageView.ScaleType placeholder, ImageView.ScaleType error, ImageView.ScaleType loaded) {
        placeholderScaleType = placeholder;
        errorScaleType = error;
        loadedScaleType = loaded;
    }

    @Override
    public void bind(String url, int placeholderRes, int errorRes, BitmapTransformer transformer,
                     final BindCallback callback) {
        // Set before super.bind so the placeholder is drawn with the placeholder scale type.
        setScaleType(placeholderScaleType);
        // Wraps the caller's callback so the loaded or error scale type is applied before the
        // caller hears about the result; a null caller callback is allowed.
        super.bind(url, placeholderRes, errorRes, transformer, new BindCallback() {
            @Override
            public void onSuccess(android.graphics.drawable.Drawable drawable, RecyclingImageView view) {
                view.setScaleType(loadedScaleType);
                if (callback != null) {
                    callback.onSuccess(drawable, view);
                }
            }

            @Override
            public void onError(RecyclingImageView view) {
                view.setScaleType(errorScaleType);
                if (callback != null) {
                    callback.onError(view);
                }
            }
        });
    }

    public void setPicture(PictureInfo picData){
        setPicture(picData,LOADING_DEFAULT_DRAWABLE,ERROR_DEFAULT_DRAWABLE,false);
    }

    public void setPicture(PictureInfo picData, BitmapTransformer callback){
        setPicture(picData,LOADING_DEFAULT_DRAWABLE,ERROR_DEFAULT_DRAWABLE,false, callback);
    }

    public void setPicture(PictureInfo picData,boolean isThumbnails){
        setPicture(picData,LOADING_DEFAULT_DRAWABLE,ERROR_DEFAULT_DRAWABLE,isThumbnails);
    }

    /**
     * The size comes from BitmapUtil.getImageSize. Decoding is asked for the laid-out size, which
     * already includes padding. If decoding throws, the error is printed and no bitmap is set.
     */
    public void setPicture(String localUrl) {
        final Point size = BitmapUtil.getImageSize(localUrl);
        final ViewGroup.LayoutParams layoutParam = calcLayoutParams(size.x, size.y);

        setLayoutParams(layoutParam);

        try {
            final Bitmap localBm = BitmapUtil.decodeBitmap(new File(localUrl), layoutParam.width, layoutParam.height);
            setImageBitmap(localBm);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setPicture(PictureInfo picData,int loadingDefaultDrawable,int errorDefaultDrawable,boolean isThumbnails){

        setPicture(picData, loadingDefaultDrawable, errorDefaultDrawable, isThumbnails, null);
    }

    public void setPicture(PictureInfo picData, int loadingDefaultDrawable, int errorDefaultDrawable, boolean isThumbnails, BitmapTransformer callback) {
        // Both dimensions must be positive. This also keeps calcLayoutParams from dividing by
        // zero. Otherwise layout params stay as they were and an empty URL is bound, so only the
        // placeholder or error drawable can show.
        if (picData != null && picData.width > 0 && picData.height > 0) {
            final ViewGroup.LayoutParams layoutParam = calcLayoutParams(picData.width, picData.height);
            setLayoutParams(layoutParam);

            String realUrl = "";
            if (isThumbnails) {
                realUrl = ImageUrlUtil.getThumbnailUrl(picData.url);
            } else {
                realUrl = ImageUrlUtil.getImageUrl(picData.url);
            }
            // With no transformer, the three-argument bind inherited from RecyclingImageView is
            // used.
            if(callback == null) {
                bind(realUrl, loadingDefaultDrawable, errorDefaultDrawable);
            } else {
                bind(realUrl, loadingDefaultDrawable, errorDefaultDrawable, callback);
            }
        } else {
            bind("", loadingDefaultDrawable, errorDefaultDrawable);
        }
    }

    /**
     * Edits and returns the view's existing layout params, so the view must already have them.
     * Branches are tried in order. With density 1 and the default bounds of 50 to 260 wide and 50
     * to 100 high: a 20x40 image gives 25x50, 300x900 gives 50x100 cropped, 1200x200 gives 260x50
     * cropped, 400x300 gives 133x100, and 600x200 gives 260x86. Casts truncate toward zero.
     */
    private ViewGroup.LayoutParams calcLayoutParams(float prevWidth, float prevHeight) {
        // 计算ImageView的layout属性
        final ViewGroup.LayoutParams layoutParam = getLayoutParams();
        if (prevWidth < minWidth && prevHeight < minHeight) {
            // 图片既小于最小宽，又小于最小高
            // 上左侧对齐
            setScaleTypes(defaultScaleType, defaultScaleType, ImageView.ScaleType.FIT_START);
            // Scales up to minHeight only. Width follows the aspect ratio and can stay below
            // minWidth, for example 25 for a 20x40 image.
            layoutParam.height = (int) minHeight;
            layoutParam.width = (int) (minHeight / prevHeight * prevWidth);

        } else if (prevHeight / prevWidth >= maxHeight / minWidth) {
            // 如果图片的原始高/原始宽比率大于理论最大高/最小宽比率
            // 即便宽度不是过小，也要用最小宽，用最大高
            // 居中裁切，正常缩放（按照宽度）
            setScaleTypes(defaultScaleType, defaultScaleType, ImageView.ScaleType.CENTER_CROP);
            // Taken when height/width reaches maxHeight/minWidth, which is 2 by default. The image
            // is cropped into a minWidth by maxHeight box.
            layoutParam.height = (int) maxHeight;
            layoutParam.width = (int) minWidth;

        } else if (prevWidth / prevHeight >= maxWidth / minHeight) {
            // 如果图片的原始宽/原始高比率大于理论最大宽/最小高比率
            // 即便高度不是过小，也要用最小高，用最大宽
            // 居中裁切，正常缩放（按照高度）
            setScaleTypes(defaultScaleType, defaultScaleType, ImageView.ScaleType.CENTER_CROP);
            // Taken when width/height reaches maxWidth/minHeight, which is 5.2 by default. The
            // image is cropped into a maxWidth by minHeight box.
            layoutParam.width = (int) maxWidth;
            layoutParam.height = (int) minHeight;

        } else if (prevHeight / prevWidth >= maxHeight / maxWidth) {
            // 如果图片的原始高/原始宽比率大于理论最大高/最大宽比率
            // 按照理论最大高进行缩放
            // 上左侧对齐
            setScaleTypes(defaultScaleType, defaultScaleType, ImageView.ScaleType.FIT_START);
            // Tall but not extreme: height is fixed at maxHeight and width scales with it. For
            // 400x300, width is 100/300*400, which is 133.
            layoutParam.height = (int) maxHeight;
            layoutParam.width = (int) (maxHeight / prevHeight * prevWidth);

        } else if (prevHeight / prevWidth < maxHeight / maxWidth) {
            // 如果图片的原始高/原始宽比率小于理论最大高/理论最大宽比率
            // 按照理论最大宽进行缩放
            // 上左侧对齐
            setScaleTypes(defaultScaleType, defaultScaleType, ImageView.ScaleType.FIT_START);
            // Wide but not extreme: width is fixed at maxWidth and height scales with it. For
            // 600x200, height is 260/600*200, which is 86.
            layoutParam.width = (int) maxWidth;
            layoutParam.height = (int) (maxWidth / prevWidth * prevHeight);
        }
        // Padding is added on top so the content area, not the whole view, has the computed size.
        layoutParam.width = layoutParam.width + getPaddingLeft() + getPaddingRight();
        layoutParam.height = layoutParam.height + getPaddingTop() + getPaddingBottom();
        return layoutParam;
    }

    /**
     *describe the data of picture
     * 
     */
    public static class PictureInfo implements Serializable {

        public String url;// image url
        public int width;// image real width
        public int height;// image real height
    }
}
