/*
 * Shows four full-screen guide images in a ViewPager under a translucent status bar. Tapping the
 * last image opens MainActivity and closes the guide. The page views are built once, and the
 * adapter adds and removes those same ImageView objects as pages come and go.
 */
package com.zalrara.app.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zalrara.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 引导页
 */

public class GuidanceActivity extends AppCompatActivity {
    private ViewPager viewPager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidance);
        setTranslucentStatus();
        initViewPager();
    }

    private void setTranslucentStatus() {
        // The translucent status flag exists only from KitKat on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initViewPager() {
        int[] res = {R.drawable.y1, R.drawable.y2, R.drawable.y3, R.drawable.y4};
        final List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < res.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(res[i]);
            pages.add(imageView);
        }
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                // The cached view is both added to the container and returned as the page key,
                // which is why isViewFromObject compares by identity.
                ImageView imageView = pages.get(position);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Index 3 is the last of the four images; taps on earlier pages do
                        // nothing.
                        if(viewPager.getCurrentItem() == 3) {
                            startActivityForResult(new Intent(GuidanceActivity.this, MainActivity.class), 0);
                            finish();
                        }
                    }
                });
                container.addView(imageView, 0);
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the same cached view that instantiateItem added, and leaves it in the
                // list for reuse.
                container.removeView(pages.get(position));
            }
        });
    }
}
