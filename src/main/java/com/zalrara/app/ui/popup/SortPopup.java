/*
 * Drop-down menu of four sort orders that reports the chosen one to a listener and highlights it.
 * A row click closes the popup, passes a sort key and a display label to OnSortSelectedListener,
 * and then resets all four rows to their unselected text colour and icon before colouring the
 * chosen row. The slide-in and slide-out animations use the same offset, duration and
 * interpolators as the category filter popup.
 */
package com.zalrara.app.ui.popup;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrara.app.R;
import com.zalrara.app.utils.DensityUtils;

import popupwindow.base.BasePopup;

public class SortPopup extends BasePopup implements View.OnClickListener {
    private View rootView;
    private ImageView iv_time;
    private TextView tv_time;
    private ImageView iv_def;
    private TextView tv_def;
    private ImageView iv_sales;
    private TextView tv_sales;
    private ImageView iv_hot;
    private TextView tv_hot;
    private LinearLayout ll_def;
    private LinearLayout ll_time;
    private LinearLayout ll_sales;
    private LinearLayout ll_hot;
    /**
     * Receives the selection. While it is unset, clicks only close the popup and leave the
     * highlight unchanged.
     */
    private OnSortSelectedListener sortListener;

    public SortPopup(Activity context) {
        super(context);
    }

    @Override
    public View getPopupView() {
        return getPopupWindowView();
    }

    @Override
    public View createPopupView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_screen_sort, null);
        iv_def = rootView.findViewById(R.id.iv_def);
        tv_def = rootView.findViewById(R.id.tv_def);
        ll_def = rootView.findViewById(R.id.ll_def);
        iv_time = rootView.findViewById(R.id.iv_time);
        tv_time = rootView.findViewById(R.id.tv_time);
        ll_time = rootView.findViewById(R.id.ll_time);
        iv_sales = rootView.findViewById(R.id.iv_sales);
        tv_sales = rootView.findViewById(R.id.tv_sales);
        ll_sales = rootView.findViewById(R.id.ll_sales);
        iv_hot = rootView.findViewById(R.id.iv_hot);
        tv_hot = rootView.findViewById(R.id.tv_hot);
        ll_hot = rootView.findViewById(R.id.ll_hot);

        ll_def.setOnClickListener(this);
        ll_time.setOnClickListener(this);
        ll_sales.setOnClickListener(this);
        ll_hot.setOnClickListener(this);

        return rootView;
    }

    @Override
    public View getAnimView() {
        return rootView.findViewById(R.id.popup_anim);
    }

    @Override
    protected Animation createShowAnimation() {
        // The panel starts dip2px(350) above its final position and slides down over 450 ms.
        TranslateAnimation show = new TranslateAnimation(0, 0, -DensityUtils.dip2px(getContext(), 350), 0);
        show.setDuration(450);
        // With tension 1 the curve runs slightly past the end before settling; at t=0.9 the value
        // is about 1.008.
        show.setInterpolator(new OvershootInterpolator(1));
        return show;
    }

    @Override
    protected Animation createExitAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -DensityUtils.dip2px(getContext(), 350));
        translateAnimation.setDuration(450);
        // Negative tension gives a brief move the wrong way first: the curve reads about -0.02 at
        // t=0.2 before rising to 1.
        translateAnimation.setInterpolator(new OvershootInterpolator(-4));
        return translateAnimation;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (sortListener != null) {
            switch (v.getId()) {
                case R.id.ll_def:
                    // The default order is sent as an empty key, while the other rows send
                    // newstime, psalenum and plnum.
                    sortListener.onSortSelected("", "默认");
                    // The reset runs before the chosen row is coloured. In the other order, the
                    // reset would wipe out the new highlight.
                    resetSortColors();
                    tv_def.setTextColor(ContextCompat.getColor(getContext(), R.color.main));
                    iv_def.setImageResource(R.drawable.classify_sort_def);
                    break;
                case R.id.ll_time:
                    sortListener.onSortSelected("newstime", "时间");
                    resetSortColors();
                    tv_time.setTextColor(ContextCompat.getColor(getContext(), R.color.main));
                    iv_time.setImageResource(R.drawable.classify_sort_time);
                    break;
                case R.id.ll_sales:
                    sortListener.onSortSelected("psalenum", "销量");
                    resetSortColors();
                    tv_sales.setTextColor(ContextCompat.getColor(getContext(), R.color.main));
                    iv_sales.setImageResource(R.drawable.classify_sort_sales);
                    break;
                case R.id.ll_hot:
                    sortListener.onSortSelected("plnum", "人气");
                    resetSortColors();
                    tv_hot.setTextColor(ContextCompat.getColor(getContext(), R.color.main));
                    iv_hot.setImageResource(R.drawable.classify_sort_hot);
                    break;
            }
        }
    }

    /**
     * Returns every row to the noSelect colour and its _s icon, so after a click exactly one row
     * is highlighted.
     */
    private void resetSortColors() {
        tv_def.setTextColor(ContextCompat.getColor(getContext(), R.color.noSelect));
        tv_time.setTextColor(ContextCompat.getColor(getContext(), R.color.noSelect));
        tv_sales.setTextColor(ContextCompat.getColor(getContext(), R.color.noSelect));
        tv_hot.setTextColor(ContextCompat.getColor(getContext(), R.color.noSelect));

        iv_def.setImageResource(R.drawable.classify_sort_def_s);
        iv_time.setImageResource(R.drawable.classify_sort_time_s);
        iv_sales.setImageResource(R.drawable.classify_sort_sales_s);
        iv_hot.setImageResource(R.drawable.classify_sort_hot_s);
    }

    public void setSortListener(OnSortSelectedListener sortListener) {
        this.sortListener = sortListener;
    }

    public interface OnSortSelectedListener {
        void onSortSelected(String id, String name);
    }
}
