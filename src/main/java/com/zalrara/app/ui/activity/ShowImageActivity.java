/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the launching intent,
 * starting at a given index, with a page counter and a button that saves the current image.
 * onCreate keeps a fixed order: loadImageViews builds one Glide-backed ImageView per URL, and only
 * then does initViews attach the adapter, because the adapter's count and pages read imageViews
 * directly. currentPosition is shared state. It is seeded from the intent, updated by the page
 * listener, and read by the download click to pick which URL to save. Tapping any image or
 * pressing back closes the screen with the same exit animation.
 */
package com.zalrara.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.zalrara.app.R;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.ImageSaver;

import java.io.IOException;
import java.util.ArrayList;

public class ShowImageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Zero-based index of the visible page; the counter shows it plus one, so index 0 of five
     * images reads "1/5".
     */
    public int currentPosition;
    private ViewPager viewPager;
    private TextView pageIndicator;
    private ImageView downloadButton;
    private ArrayList<ImageView> imageViews;
    private ArrayList<String> imageUrls;

    /**
     * Lets the gallery draw under the status bar; the flag exists only from KitKat on, so older
     * devices keep an opaque bar.
     */
    private void setTranslucentStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void loadImageViews() {
        // Callers must supply the "imgs" extra; the loop below calls size() on this list.
        imageUrls = getIntent().getStringArrayListExtra("imgs");
        imageViews = new ArrayList<>();

        for (int i = 0; i < imageUrls.size(); i++) {
            ImageView imageView = new ImageView(this);
            // All views are created and start loading at once, whatever page is visible, so a page
            // already has its image when it is first shown.
            Glide.with(this)
                    .load(imageUrls.get(i))
                    .into(imageView);
            imageViews.add(imageView);
        }
    }

    private void initViews() {
        pageIndicator = findViewById(R.id.tv_pager);
        viewPager = findViewById(R.id.viewpager);
        // The adapter is set before setCurrentItem so that the requested page exists to jump to.
        viewPager.setAdapter(new ImagePagerAdapter());
        currentPosition = getIntent().getIntExtra(Constants.indexKey, 0);
        viewPager.setCurrentItem(currentPosition);
        downloadButton = findViewById(R.id.iv_dow);
        downloadButton.setOnClickListener(this);

        // The listener is added after the initial jump, so that jump does not reach it; the
        // counter for the first page is set separately below.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                pageIndicator.setText(currentPosition + 1 + "/" + imageUrls.size());
            }
        });

        // currentPosition + 1 is evaluated first as an int addition, left to right, before string
        // concatenation, so index 2 with four URLs shows "3/4" rather than "21/4".
        pageIndicator.setText(currentPosition + 1 + "/" + imageUrls.size());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Called after super so that the finish transition uses no enter animation and
        // show_img_end as the exit.
        overridePendingTransition(0, R.anim.show_img_end);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_dow) {
            // 下载当前图片并以URL中的文件名保存
            String url = imageUrls.get(currentPosition);
            // The URL is captured at click time, so swiping away while the bitmap loads still
            // saves the image that was showing when tapped.
            Glide.with(this)
                    .load(url)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            try {
                                // The file name is everything after the last "/", for example
                                // "pic.jpg" from ".../a/pic.jpg"; with no slash lastIndexOf gives
                                // -1 and the whole URL is used.
                                ImageSaver.save(ShowImageActivity.this, resource, url.substring(url.lastIndexOf("/") + 1));
                            } catch (IOException ex) {
                                ex.printStackTrace();
                                // Only a failed save gives feedback from this code; success shows
                                // nothing here.
                                Toast.makeText(ShowImageActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        setTranslucentStatus();
        loadImageViews();
        initViews();
    }

    /**
     * Serves the prebuilt ImageViews as the page objects, so each page's key is the view itself
     * and isViewFromObject can compare by identity.
     */
    class ImagePagerAdapter extends PagerAdapter implements View.OnClickListener {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached and stays in imageViews, so revisiting the page re-adds
            // the same view with its image already loaded.
            container.removeView(imageViews.get(position));
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = imageViews.get(position);
            imageView.setOnClickListener(this);
            // A view can have only one parent; destroyItem detaching it first is what allows it to
            // be added again here.
            container.addView(imageView, 0);
            return imageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void onClick(View v) {
            // A tap on any image closes the gallery with the same animation as back.
            finish();

            overridePendingTransition(0, R.anim.show_img_end);
        }
    }
}
