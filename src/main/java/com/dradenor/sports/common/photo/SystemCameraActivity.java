/*
 * Gets one picture for a PhotoSource and always ends with a result for the caller. The caller
 * builds the intent with createCameraIntent or createAlbumIntent. onCreate reads the source and
 * the mode, then either captures at once through takePicture or starts an image picker whose
 * answer arrives in onActivityResult. Both paths write into the source's capture file through
 * PhotoFileHelper and leave through finishWith, which gets RESULT_OK only when a picture got
 * there.
 */
package com.dradenor.sports.common.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.baidu.homework.common.utils.BitmapUtil;
import com.dradenor.ks.qrcode.camera.CameraDevice;

import java.io.File;

/**
 * Gets one picture for a PhotoSource, from the camera or from the album, into that source's
 * capture file (PhotoFileHelper.getCaptureFile), upright and compressed; returns RESULT_OK when
 * the file holds the picture, RESULT_CANCELED otherwise.
 */
public class SystemCameraActivity extends Activity {

    public static final String INPUT_SOURCE = "INPUT_SOURCE";
    public static final String INPUT_MODE = "INPUT_MODE";
    public static final String INPUT_TYPE = "INPUT_TYPE";

    public static final int MODE_CAMERA = 1;
    public static final int MODE_ALBUM = 2;

    private static final int REQUEST_ALBUM = 101;
    private static final int CAPTURE_QUALITY = 90;

    private PhotoPickerDialog.PhotoSource source;

    public static Intent createCameraIntent(Context context, PhotoPickerDialog.PhotoSource source, int type) {
        return createIntent(context, source, type, MODE_CAMERA);
    }

    public static Intent createAlbumIntent(Context context, PhotoPickerDialog.PhotoSource source, int type) {
        return createIntent(context, source, type, MODE_ALBUM);
    }

    /**
     * The source is read back with getSerializableExtra, so it travels as a Serializable; the mode
     * picks the path in onCreate.
     */
    private static Intent createIntent(Context context, PhotoPickerDialog.PhotoSource source, int type, int mode) {
        Intent intent = new Intent(context, SystemCameraActivity.class);
        intent.putExtra(INPUT_SOURCE, source);
        intent.putExtra(INPUT_TYPE, type);
        intent.putExtra(INPUT_MODE, mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Object extra = intent == null ? null : intent.getSerializableExtra(INPUT_SOURCE);
        // A missing intent or a source of any other type ends the screen at once, since every
        // later step needs that source's capture file.
        if (!(extra instanceof PhotoPickerDialog.PhotoSource)) {
            finishWith(RESULT_CANCELED);
            return;
        }
        source = (PhotoPickerDialog.PhotoSource) extra;
        // On recreation the first instance already made the request; starting it again would open
        // a second picker, so only the source is restored and the answer is awaited in
        // onActivityResult.
        if (savedInstanceState != null) {
            return;
        }
        // Any mode other than MODE_ALBUM, including a missing extra, takes a picture.
        if (intent.getIntExtra(INPUT_MODE, MODE_CAMERA) == MODE_ALBUM) {
            Intent pick = new Intent(Intent.ACTION_PICK);
            pick.setType("image/*");
            try {
                startActivityForResult(pick, REQUEST_ALBUM);
            } catch (Exception e) {
                finishWith(RESULT_CANCELED);
            }
        } else {
            takePicture();
        }
    }

    /** The camera's picture goes to the capture file, then is compressed and copied. */
    private void takePicture() {
        if (!CameraDevice.isAvailable()) {
            finishWith(RESULT_CANCELED);
            return;
        }
        Bitmap picture = CameraDevice.capture();
        File file = PhotoFileHelper.getCaptureFile(source);
        // A null bitmap or a save that reports failure cancels before the file is used again.
        if (picture == null || !BitmapUtil.saveToFile(picture, file, CAPTURE_QUALITY)) {
            finishWith(RESULT_CANCELED);
            return;
        }
        PhotoFileHelper.saveCaptureToFile(source, file.getAbsolutePath(), 0);
        // The helper's result is not checked; success is judged only by the file being non-empty
        // afterwards.
        finishWith(file.length() > 0 ? RESULT_OK : RESULT_CANCELED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_ALBUM) {
            return;
        }
        Uri uri = data == null ? null : data.getData();
        // A picker that was backed out of returns RESULT_CANCELED or no data, and both end as a
        // cancel.
        if (resultCode != RESULT_OK || uri == null) {
            finishWith(RESULT_CANCELED);
            return;
        }
        String path = PhotoFileHelper.copyUriToFile(this, source, uri, 0);
        // copyUriToFile answers null when the copy fails, which becomes a cancel.
        finishWith(path != null ? RESULT_OK : RESULT_CANCELED);
    }

    private void finishWith(int resultCode) {
        // callers read the result only with an intent
        setResult(resultCode, new Intent());
        finish();
    }
}
