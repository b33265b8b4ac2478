/*
 * createShowIntent packs the picture list and options into extras; onCreate reads them back,
 * applies the secure flag, builds the pager and shows the start page. The adapter inflates one
 * page per picture, loads it through loadInto and wires both tap and drag to the single
 * ExitAnimHelper, while the page listener keeps the "n/total" label in step. images, root and
 * exitAnimHelper are set in onCreate before the adapter is attached, and every page reads them.
 */
package com.dradenor.sports.common.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.dradenor.bfsports.R;
import com.dradenor.sports.common.photo.core.ExitAnimHelper;
import com.dradenor.sports.common.photo.core.TouchImageView;

import java.io.File;

/**
 * Shows several pictures (web addresses or local paths) full screen, one page each, starting at
 * the chosen one. A tap closes it with the exit animation; a vertical drag fades it and closes it
 * when far enough. Private pictures can't be captured from the screen.
 */
public class MorePhotoShowActivity extends Activity {

    public static final String INPUT_IMAGES = "INPUT_IMAGES";
    public static final String INPUT_CAN_SAVE = "INPUT_CAN_SAVE";
    public static final String INPUT_FROM = "INPUT_FROM";
    public static final String INPUT_INDEX = "INPUT_INDEX";
    public static final String INPUT_PRIVATE = "INPUT_PRIVATE";

    /**
     * Starts empty so the page count is 0 until onCreate fills it.
     */
    private String[] images = new String[0];
    private TextView indexView;
    private View root;
    private ExitAnimHelper exitAnimHelper;

    public static Intent createShowIntent(Activity activity, String[] images, boolean canSave, String from,
                                          int index, boolean isPrivate) {
        Intent intent = new Intent(activity, MorePhotoShowActivity.class);
        intent.putExtra(INPUT_IMAGES, images);
        intent.putExtra(INPUT_CAN_SAVE, canSave);
        intent.putExtra(INPUT_FROM, from);
        intent.putExtra(INPUT_INDEX, index);
        intent.putExtra(INPUT_PRIVATE, isPrivate);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The secure flag is added before setContentView, so the window is never drawn without it;
        // nothing clears it later.
        if (intent != null && intent.getBooleanExtra(INPUT_PRIVATE, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        String[] given = intent == null ? null : intent.getStringArrayExtra(INPUT_IMAGES);
        // A missing or empty list closes the activity at once, before any layout is inflated.
        if (given == null || given.length == 0) {
            finish();
            return;
        }
        images = given;
        setContentView(R.layout.activity_more_photo_show);
        root = findViewById(R.id.photo_show_root);
        indexView = findViewById(R.id.photo_show_index);
        exitAnimHelper = new ExitAnimHelper(this);
        ViewPager pager = findViewById(R.id.photo_show_pager);
        pager.setAdapter(new PhotoAdapter());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        int index = intent.getIntExtra(INPUT_INDEX, 0);
        // An out-of-range start index falls back to the first page: 5 with three pictures gives 0,
        // and so does -1.
        if (index < 0 || index >= images.length) {
            index = 0;
        }
        // false skips the scroll animation; showIndex is then called directly so the label is
        // right even when no page-change event arrives for the start page.
        pager.setCurrentItem(index, false);
        showIndex(index);
    }

    private void showIndex(int position) {
        // Pages are counted from 1: position 0 of three pictures shows "1/3".
        indexView.setText((position + 1) + "/" + images.length);
    }

    private void loadInto(TouchImageView view, String image) {
        if (image == null) {
            return;
        }
        // Only http and https addresses go to Glide; everything else is treated as a file path.
        if (image.startsWith("http://") || image.startsWith("https://")) {
            Glide.with(this).load(image).into(view);
        } else {
            String path = image.startsWith("file://") ? image.substring("file://".length()) : image;
            if (new File(path).exists()) {
                // Decoded at full size on the calling thread, which is the main thread inside
                // instantiateItem; a missing or undecodable file leaves the page empty without an
                // error.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        }
    }

    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // The page view itself is the key returned by instantiateItem, so an identity check is
            // enough.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            Context context = container.getContext();
            final View page = LayoutInflater.from(context).inflate(R.layout.layout_photo_show_item, container, false);
            final TouchImageView imageView = page.findViewById(R.id.touchImageViewPre);
            loadInto(imageView, images[position]);
            // Each page registers its own drag handling against the shared root view.
            exitAnimHelper.bindFingerPan(root, page);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap runs the exit animation for this page's picture instead of finishing
                    // directly.
                    exitAnimHelper.animateExit(page, root, imageView);
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The object is the page returned by instantiateItem, so this undoes exactly that
            // addView.
            container.removeView((View) object);
        }
    }
}
