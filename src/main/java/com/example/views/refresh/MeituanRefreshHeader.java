/*
 * Draws a pull-to-refresh header as an image whose width and frame follow the pull distance, then
 * plays a repeating drop animation while refreshing. The constructor builds AnimationDrawables
 * from the frame resource ids up front. createView inflates the layout and caches the ImageView
 * that every later callback uses, so it must run before onPullProgress, startAnimation or
 * resetFrame. Pulling picks one static frame by distance, startAnimation swaps in the looping
 * drawable, and resetFrame puts frame 0 back.
 */
package com.example.views.refresh;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.views.R;

/**
 * 美团刷新效果
 */
public class MeituanRefreshHeader extends RefreshHeader {
    /**
     * The two constructors without a color leave the header without a visible background.
     */
    private int backgroundColor = Color.TRANSPARENT;

    /**
     * Static frames for the pull; onPullProgress indexes 0 to 5, so a custom array needs at least
     * six entries.
     */
    private int[] frameResources = {
            R.drawable.dropdown0,
            R.drawable.dropdown1,
            R.drawable.dropdown2,
            R.drawable.dropdown3,
            R.drawable.dropdown4,
            R.drawable.dropdown5
    };

    /**
     * Frames of the looping refresh animation, played in array order.
     */
    private int[] dropFrames = {
            R.drawable.dropdown0,
            R.drawable.dropdown2,
            R.drawable.dropdown3,
            R.drawable.dropdown4,
            R.drawable.dropdown5
    };
    
    private ImageView headerImage;

    private AnimationDrawable forwardAnimation;
    private AnimationDrawable reverseAnimation;
    private AnimationDrawable loopAnimation;
    private Context context;

    public MeituanRefreshHeader(Context context) {
        this(context, null, null);
    }

    /**
     * @param backgroundColor header背景色
     */
    public MeituanRefreshHeader(Context context, int backgroundColor) {
        // Delegates with null arrays so the default frames are used, then overrides the
        // transparent default color.
        this(context, null, null);
        this.backgroundColor = backgroundColor;
    }

    /**
     * @param frameResources 自定义下拉帧动画
     * @param dropFrames     自定义下落帧动画
     */
    public MeituanRefreshHeader(Context context, int[] frameResources, int[] dropFrames) {
        this.context = context;
        if (frameResources != null) {
            this.frameResources = frameResources;
        }
        if (dropFrames != null) {
            this.dropFrames = dropFrames;
        }
        // Forward runs frames 1 to the last and reverse runs from the last back to 0, each at 100
        // ms per frame. Loop plays every drop frame at 80 ms and repeats, because the
        // setOneShot(false) in the last loop is the final call on it.
        forwardAnimation = new AnimationDrawable();
        reverseAnimation = new AnimationDrawable();
        loopAnimation = new AnimationDrawable();
        for (int i = 1; i < this.frameResources.length; i++) {
            forwardAnimation.addFrame(ContextCompat.getDrawable(context, this.frameResources[i]), 100);
            loopAnimation.setOneShot(true);
        }

        for (int i = this.frameResources.length - 1; i >= 0; i--) {
            reverseAnimation.addFrame(ContextCompat.getDrawable(context, this.frameResources[i]), 100);
            loopAnimation.setOneShot(true);
        }

        for (int dropFrame : this.dropFrames) {
            loopAnimation.addFrame(ContextCompat.getDrawable(context, dropFrame), 80);
            loopAnimation.setOneShot(false);
        }
    }

    /**
     * With attachToRoot true the inflater returns viewGroup itself, so the background color is set
     * on the parent and the image lookup searches the whole parent.
     */
    @Override
    public View createView(LayoutInflater inflater, ViewGroup viewGroup) {
        //返回自定义header布局
        View view = inflater.inflate(R.layout.item_refresh_header, viewGroup, true);
        headerImage = view.findViewById(R.id.meituan_header_img);
        view.setBackgroundColor(backgroundColor);
        if (frameResources != null && frameResources.length > 0) {
            headerImage.setImageResource(frameResources[0]);
        }
        return view;
    }

    /**
     * Replaces the static frame with the looping drawable; a later setImageResource in resetFrame
     * or onPullProgress replaces it again.
     */
    @Override
    public void startAnimation() {
        headerImage.setImageDrawable(loopAnimation);
        loopAnimation.start();
    }

    @Override
    public void onPullProgress(View rootView, int pullDistance) {
        // Integer arithmetic scales the pull against the root height, giving 0 to 150. Pulling 300
        // on a 600-high root gives 300*150/600 = 75 px of width. Once the scaled value passes 150,
        // the call returns and leaves the width and frame as they were.
        float progress = Math.abs(pullDistance) * 150 / rootView.getMeasuredHeight();
        if (progress > 150) return;
        ViewGroup.LayoutParams layoutParams = headerImage.getLayoutParams();
        layoutParams.width = (int) progress;
        headerImage.setLayoutParams(layoutParams);
        // Each 40-unit band of the raw distance picks a frame: 90 falls in 80 to 120 and shows
        // frame 2. From 200 up, frame 5 stays, and negative distances fall in the first band.
        if (pullDistance < 40) {
            headerImage.setImageResource(frameResources[0]);
        } else if (pullDistance >= 40 && pullDistance < 80) {
            headerImage.setImageResource(frameResources[1]);
        } else if (pullDistance >= 80 && pullDistance < 120) {
            headerImage.setImageResource(frameResources[2]);
        } else if (pullDistance >= 120 && pullDistance < 160) {
            headerImage.setImageResource(frameResources[3]);
        } else if (pullDistance >= 160 && pullDistance < 200) {
            headerImage.setImageResource(frameResources[4]);
        } else if (pullDistance >= 200 && pullDistance < 240) {
            headerImage.setImageResource(frameResources[5]);
        } else {
            headerImage.setImageResource(frameResources[5]);
        }
    }

    @Override
    public void onRefreshing(View rootView, boolean refreshing) {
    }

    @Override
    public void resetFrame() {
        if (frameResources != null && frameResources.length > 0) {
            headerImage.setImageResource(frameResources[0]);
        }
    }

    @Override
    public void onFinish(View rootView) {
    }
}
