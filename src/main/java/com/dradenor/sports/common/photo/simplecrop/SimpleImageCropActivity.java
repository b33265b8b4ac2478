/*
 * Shows a photo on a full-screen crop view with a fixed crop frame, then cuts the framed part out
 * of the full-resolution file and returns it as JPEG bytes in the result Intent. onCreate sizes
 * the frame and starts DecodeTask, which loads a screen-sized preview into croppedBitmap and hands
 * it to the view. The OK button starts CropTask, which maps the frame from screen pixels to file
 * pixels, decodes that region, shrinks it to imageWidth and writes it both into resultBytes and
 * back over the input file. The two tasks share croppedBitmap, and cropReady keeps a second crop
 * from starting while one runs.
 */
package com.dradenor.sports.common.photo.simplecrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.baidu.homework.common.stat.StatLogger;
import com.baidu.homework.common.ui.util.DisplayUtil;
import com.baidu.homework.common.ui.dialog.LoadingDialog;
import com.baidu.homework.common.utils.BitmapUtils;
import com.baidu.homework.common.utils.NumberParser;
import com.baidu.homework.common.utils.PreferenceHelper;
import com.baidu.homework.common.utils.ScreenUtils;
import com.dradenor.bfsports.R;
import com.dradenor.sports.base.CommonPreference;
import com.dradenor.sports.common.photo.PhotoOrientationFixer;
import com.dradenor.sports.common.photo.core.ByteArrayIntents;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 拍照选图的裁剪界面
 */
public class SimpleImageCropActivity extends Activity {

    public final static String INPUT_FILE_PATH = "INPUT_FILE_PATH";
    public final static String INPUT_PHOTO_CROP_RATIO_TYPE = "INPUT_PHOTO_CROP_RATIO_TYPE";  // 裁切区域类型，见 RatioType
    public final static String INPUT_PHOTO_CROP_WIDTH_RATIO = "INPUT_PHOTO_CROP_WIDTH_RATIO";  // RATIO模式下，区域的外接矩形和屏幕的宽比例，取值0-1
    public final static String INPUT_PHOTO_CROP_HEIGHT_RATIO = "INPUT_PHOTO_CROP_HEIGHT_RATIO";  // RATIO模式下，区域的外接矩形和屏幕的高比例，取值0-1
    /**
     * The int under this key caps both sides of the result; either side larger than it triggers a
     * rescale in CropTask.
     */
    public final static String INPUT_GET_IMAGE_WIDTH = "INPUT_GET_IMAGE_WIDTH";

    /**
     * 裁切框类型定义
     */
    public static class RatioType {
        public static final int DefaultRatio = 0;  // 默认模式，中心固定大小的裁切框，该模式忽略比例参数
        public static final int ExternalRatio = 1;  // 按屏幕宽高比例的外接矩形
    }

    /**
     * This gates the OK button. The startCrop callback sets it true, and it stays false while a crop runs.
     */
    boolean cropReady = false;
    /**
     * Used both as the retry count for region decoding and as the limit passed to
     * BitmapUtils.loadBitmap on older platforms.
     */
    private final int maxRetries = 8;
    CropImageView cropView;
    View loadingView;
    /**
     * The on-screen bounds of the displayed image, captured on the UI thread in
     * CropTask.onPreExecute so the background crop reads a fixed snapshot.
     */
    RectF currentRect;
    Rect cropRect;
    /**
     * Shared by both tasks: it holds the preview after DecodeTask and is replaced by the cropped
     * and scaled result in CropTask.
     */
    Bitmap croppedBitmap;
    String inputPath;

    byte[] resultBytes;
    int imageWidth;
    private int ratioType = RatioType.DefaultRatio;
    private float widthRatio;  // 外接矩形和屏幕宽比例
    private float heightRatio;  // 外接矩形和屏幕高比例
    LoadingDialog loadingDialog = new LoadingDialog();

    /**
     * Builds a launch Intent for the default centred square frame; ratio extras are left out
     * because that mode ignores them.
     */
    public static Intent createCropIntent(Activity activity, String path, int width) {
        Intent intent =  new Intent(activity, SimpleImageCropActivity.class);
        intent.putExtra(INPUT_FILE_PATH, path);
        intent.putExtra(INPUT_GET_IMAGE_WIDTH, width);
        intent.putExtra(INPUT_PHOTO_CROP_RATIO_TYPE, RatioType.DefaultRatio);
        return intent;
    }

    /**
     * @param widthRatio  外接矩形宽和屏幕宽比例
     * @param heightRatio 外接矩形高和屏幕高比例
     */
    public static Intent createRatioCropIntent(Activity activity, String path, int width, float widthRatio, float heightRatio) {
        // Requests the screen-proportional frame; each ratio sets the full frame side as a
        // fraction of the screen side.
        Intent intent =  new Intent(activity, SimpleImageCropActivity.class);
        intent.putExtra(INPUT_FILE_PATH, path);
        intent.putExtra(INPUT_GET_IMAGE_WIDTH, width);
        intent.putExtra(INPUT_PHOTO_CROP_RATIO_TYPE, RatioType.ExternalRatio);
        intent.putExtra(INPUT_PHOTO_CROP_WIDTH_RATIO, widthRatio);
        intent.putExtra(INPUT_PHOTO_CROP_HEIGHT_RATIO, heightRatio);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // OK stays inert until the view's startCrop callback fires after the preview is shown.
        cropReady = false;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_crop);
        cropView = (CropImageView) findViewById(R.id.crop_image);
        cropView.setCropCircle(false);
        loadingView = findViewById(R.id.crop_image_loading);
        loadingView.setVisibility(View.VISIBLE);
        findViewById(R.id.crop_image_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the flag before starting the task makes taps during a crop do nothing;
                // onCropFinished sets it again only on failure.
                if (!cropReady) {
                    return;
                }
                cropReady = false;
                loadingView.setVisibility(View.VISIBLE);
                new CropTask().execute();
            }
        });
        findViewById(R.id.crop_image_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            inputPath = intent.getStringExtra(INPUT_FILE_PATH);
            // Without the extra, the cap falls back to the PHOTO_WIDTH preference.
            imageWidth = intent.getIntExtra(INPUT_GET_IMAGE_WIDTH, PreferenceHelper.getInt(CommonPreference.PHOTO_WIDTH));
            ratioType = intent.getIntExtra(INPUT_PHOTO_CROP_RATIO_TYPE, RatioType.DefaultRatio);
            // Missing ratios default to half the screen in each direction.
            widthRatio = intent.getFloatExtra(INPUT_PHOTO_CROP_WIDTH_RATIO, 0.5f);
            heightRatio = intent.getFloatExtra(INPUT_PHOTO_CROP_HEIGHT_RATIO, 0.5f);
        }
        Point ablePoint = ScreenUtils.getScreenSize(this);
        float height = ablePoint.y;
        float width = ablePoint.x;
        float cropWidth, cropHeight;
        // The two values are half-extents of the frame. For a 1080x1920 screen with ratios 0.5 and
        // 0.5, they are 270 and 480, giving a 540x960 frame. The default mode uses 120dp each way,
        // so the frame is a 240dp square. An unknown type gives a zero-size frame at the centre.
        switch (ratioType) {
            case RatioType.DefaultRatio:
                cropWidth = DisplayUtil.dp2px(120.0f);
                cropHeight = DisplayUtil.dp2px(120.0f);
                break;
            case RatioType.ExternalRatio:
                cropWidth = widthRatio * width / 2;
                cropHeight = heightRatio * height / 2;
                break;
            default:
                cropWidth = 0.0f;
                cropHeight = 0.0f;
                break;
        }
        // Centres the frame on the screen; with the 270/480 example this is (270, 480, 810, 1440).
        cropRect = new Rect((int) (width / 2 - cropWidth), (int) (height / 2 - cropHeight), (int) (width / 2 + cropWidth),
                (int) (height / 2 + cropHeight));
        cropView.setEdge(cropRect);
        try {
            // Runs on the input file before DecodeTask reads it; any failure is only printed and
            // loading goes on.
            PhotoOrientationFixer.fixOrientation(this, inputPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Point point = ScreenUtils.getScreenSize(this);
        int screenPixels = point.x * point.y;
        // The pixel limit travels as a String because DecodeTask takes String parameters and
        // parses it back.
        new DecodeTask().execute(inputPath, String.valueOf(screenPixels));
    }

    /**
     * Skips work once the activity is finishing, because a late task result may arrive after the
     * user has left.
     */
    void showCroppedImage() {
        if (isFinishing()) {
            return;
        }
        loadingView.setVisibility(View.GONE);
        cropView.setImageBitmap(croppedBitmap);
        cropView.startCrop(new Runnable() {
            @Override
            public void run() {
                cropReady = true;
            }
        });
    }

    /**
     * Shows a read-failure message and closes the screen, so the caller gets no result data.
     */
    void showLoadFailure() {
        if (isFinishing()) {
            return;
        }

        LoadingDialog toast;
        toast = new LoadingDialog();
        LoadingDialog.show(SimpleImageCropActivity.this,
                "读取图片失败，请更换其他图片", false);
        finish();
    }

    int computeSampleSize(final String mCurrentPhotoPath) {
        Point point = BitmapUtils.getImageSize(mCurrentPhotoPath);
        int sampleSize = 1;
        // Halves both sides until the area is at most one million pixels. For example, 4000x3000
        // (12M) becomes 2000x1500, then 1000x750, so the sample size is 4.
        while (point.x * point.y > 1000 * 1000) {
            sampleSize = sampleSize * 2;
            point.x = point.x / 2;
            point.y = point.y / 2;
        }
        return sampleSize;
    }

    Bitmap decodeRegionWithRetry(Bitmap bitmap, BitmapRegionDecoder decoder, Rect rect, BitmapFactory.Options options,
                                        int maxRetries) throws Exception {
        // BitmapRegionDecoder needs API 10, so older platforms get null here.
        if (android.os.Build.VERSION.SDK_INT < 10) {
            return null;
        }
        // Each OutOfMemoryError doubles inSampleSize on the shared options and uses up one retry,
        // so the next pass decodes a coarser region; once the count reaches zero the method
        // throws.
        while (maxRetries > 0) {
            try {
                bitmap = decoder.decodeRegion(rect, options);
                return bitmap;
            } catch (OutOfMemoryError e) {
                options.inSampleSize *= 2;
                maxRetries--;
                decodeRegionWithRetry(bitmap, decoder, rect, options, maxRetries);
            }
        }
        throw new Exception();
    }

    private class CropTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            return cropImage(params);
        }

        @Override
        protected void onPostExecute(Boolean success) {
            onCropFinished(success);
        }

        protected Boolean cropImage(Void... params) {
            try {
                Rect rect = new Rect(cropRect);
                // Intersects the screen frame with the displayed image so that frame areas outside
                // the picture are ignored.
                rect.left = (int) (rect.left > currentRect.left ? rect.left : currentRect.left);
                rect.right = (int) (rect.right < currentRect.right ? rect.right : currentRect.right);
                rect.top = (int) (rect.top > currentRect.top ? rect.top : currentRect.top);
                rect.bottom = (int) (rect.bottom < currentRect.bottom ? rect.bottom : currentRect.bottom);

                String path = inputPath;
                Point point = BitmapUtils.getImageSize(path);
                int originWidth = point.x;
                int originHeight = point.y;
                RectF fakeRect = new RectF();
                // Turns the clipped edges into fractions of the displayed image. With currentRect
                // left 100 and width 800 and a frame from 300 to 700, left is 0.25 and right is
                // stored as 1 - 0.75 = 0.25.
                fakeRect.left = (rect.left - currentRect.left) / currentRect.width();
                fakeRect.top = (rect.top - currentRect.top) / currentRect.height();
                fakeRect.right = 1.0f - (rect.right - currentRect.left)
                        / currentRect.width();
                fakeRect.bottom = 1.0f - (rect.bottom - currentRect.top)
                        / currentRect.height();

                RectF relativeRect = new RectF();
                relativeRect.left = fakeRect.left;
                relativeRect.top = fakeRect.top;

                // Undoes the 1 - x form, so relativeRect holds plain fractions from 0 to 1; in the
                // example, right becomes 0.75.
                relativeRect.right = 1.0f - fakeRect.right;
                relativeRect.bottom = 1.0f - fakeRect.bottom;

                // Scales the fractions to file pixels; for a 4000-pixel-wide file the example
                // gives columns 1000 to 3000.
                rect.left = (int) (relativeRect.left * originWidth);
                rect.right = (int) (relativeRect.right * originWidth);
                rect.top = (int) (relativeRect.top * originHeight);
                rect.bottom = (int) (relativeRect.bottom * originHeight);

                // Clamps to the file bounds, since float rounding or a stale currentRect could
                // push edges just outside the picture.
                rect.left = rect.left < 0 ? 0 : rect.left;
                rect.top = rect.top < 0 ? 0 : rect.top;
                rect.right = rect.right > originWidth ? originWidth : rect.right;
                rect.bottom = rect.bottom > originHeight ? originHeight : rect.bottom;

                // API 10 and above decodes only the needed region from the file instead of the
                // whole image.
                if (android.os.Build.VERSION.SDK_INT > 9) {
                    BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(inputPath, true);
                    BitmapFactory.Options opt = new BitmapFactory.Options();
                    // Below API 14 the region is pre-sampled to about one megapixel; newer
                    // platforms start at full resolution and rely on the retry loop.
                    opt.inSampleSize = android.os.Build.VERSION.SDK_INT < 14 ? computeSampleSize(path) : 1;
                    croppedBitmap = decodeRegionWithRetry(croppedBitmap, decoder, rect, opt, maxRetries);
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 1;
                    Bitmap bitmap = BitmapUtils.loadBitmap(inputPath, options, maxRetries);
                    if (bitmap != null) {
                        croppedBitmap = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
                        // When createBitmap returns null or the source itself, the full bitmap is
                        // kept; otherwise the full bitmap is recycled to free its memory.
                        if (croppedBitmap == null || croppedBitmap.equals(bitmap)) {
                            croppedBitmap = bitmap;
                        } else {
                            bitmap.recycle();
                        }
                    }
                }
                Bitmap bitmap = croppedBitmap;
                if (bitmap != null) {
                    final int ow = bitmap.getWidth();
                    final int oh = bitmap.getHeight();
                    // Rescales only when a side exceeds the cap. Each side is clamped to at least
                    // 1 because createScaledBitmap rejects zero sizes.
                    if (ow > imageWidth || oh > imageWidth) {
                        int w = BitmapUtils.computeScale(imageWidth, imageWidth, ow, oh);
                        int h = BitmapUtils.computeScale(imageWidth, imageWidth, oh, ow);
                        if (w <= 0) {
                            w = 1;
                        }
                        if (h <= 0) {
                            h = 1;
                        }
                        croppedBitmap = Bitmap.createScaledBitmap(croppedBitmap, w, h, true);
                    }
                    ByteArrayOutputStream cropByte = new ByteArrayOutputStream();
                    // JPEG at quality 70 becomes the bytes returned to the caller.
                    croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, cropByte);
                    resultBytes = cropByte.toByteArray();
                    // The same bitmap also overwrites the input file, so later readers of that
                    // path see the cropped image.
                    BitmapUtils.saveBitmapToFile(croppedBitmap,
                            new File(path), 70);
                }
                return true;
            } catch (FileNotFoundException e) {
                StatLogger.onEvent("PHOTO_CROP_IMAGE_FAIL", new String[]{"err", "filenotfound"});
                return false;
            } catch (IOException e) {
                StatLogger.onEvent("PHOTO_CROP_IMAGE_FAIL", new String[]{"err", "ioexception"});
                return false;
            } catch (OutOfMemoryError ee) {
                // On memory exhaustion the preview is recycled and reloaded at half the screen
                // pixel count. The new task must be started from the UI thread, so it is posted
                // with runOnUiThread. The crop still reports failure, so onCropFinished shows the
                // retry message.
                croppedBitmap.recycle();
                Point point = ScreenUtils.getScreenSize(SimpleImageCropActivity.this);
                int screenPixels = point.x * point.y;
                final DecodeTask task = new DecodeTask();
                final String[] decodeParams = new String[]{inputPath, String.valueOf(screenPixels / 2)};
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        task.execute(decodeParams);
                    }
                });
                StatLogger.onEvent("PHOTO_CROP_IMAGE_FAIL", new String[]{"err", "oom"});
                return false;
            } catch (Exception e) {
                StatLogger.onEvent("PHOTO_CROP_IMAGE_FAIL", new String[]{"err", "exception"});
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The view is read here rather than in doInBackground because view access belongs on
            // the UI thread.
            currentRect = cropView.getCurrentRect();
        }

        protected void onCropFinished(Boolean success) {
            super.onPostExecute(success);
            // A null bitmap counts as failure too, for example when the region decoder returned
            // null. Setting cropReady again re-enables OK so the user can retry.
            if (!success || croppedBitmap == null) {
                LoadingDialog.show(SimpleImageCropActivity.this,
                        "图片保存失败，请重试", false);
                loadingView.setVisibility(View.GONE);
                cropReady = true;
                return;
            }
            Intent i = new Intent();
            // The result bytes go into the Intent under these two keys through ByteArrayIntents,
            // which the caller must read back the same way.
            ByteArrayIntents.putByteArray(resultBytes, i, "RESULT_DATA_IMAGE_DATA", "RESULT_DATA_BUNDLE");
            setResult(RESULT_OK, i);
            finish();
        }
    }

    private class DecodeTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            return decodeBitmap(params);
        }

        @Override
        protected void onPostExecute(Void nothing) {
            onBitmapLoaded(nothing);
        }

        protected Void decodeBitmap(String... params) {
            String image = params[0];
            // params[0] is the file path and params[1] the pixel limit produced in onCreate or
            // after an out-of-memory crop.
            int maxPixels = NumberParser.parseIntSafe(params[1]);
            try {
                // On any failure croppedBitmap keeps its previous value, which onBitmapLoaded then
                // checks for null or recycled.
                croppedBitmap = BitmapUtils.decodeSampledFile(new File(image), maxPixels);
            } catch (OutOfMemoryError e) {
                LoadingDialog.show(SimpleImageCropActivity.this,
                        "图片加载失败，请重试", false);
            } catch (Exception e) {
                LoadingDialog.show(SimpleImageCropActivity.this,
                        "图片加载失败，请重试", false);
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void onBitmapLoaded(Void nothing) {
            super.onPostExecute(nothing);
            // A recycled bitmap is treated as missing, which covers the case where the
            // out-of-memory path recycled the preview and this reload did not replace it.
            if (croppedBitmap == null || croppedBitmap.isRecycled()) {
                showLoadFailure();
                return;
            }
            try {
                showCroppedImage();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
