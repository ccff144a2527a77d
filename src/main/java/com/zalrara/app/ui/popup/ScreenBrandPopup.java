/*
 * Drop-down filter popup that lists the brands of a category in a four-column grid and lets the
 * user pick several. loadBrands fetches through BrandApi only when the category changed or no list
 * has arrived yet, and onSuccess stores the list and hands it to the adapter. Tapping a cell
 * toggles that brand's id in the adapter's selection, and reset clears it. The sure button closes
 * the popup and passes the adapter's joined selected ids to the listener.
 */
package com.zalrara.app.ui.popup;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrara.app.R;
import com.zalrara.app.adapter.ScreenBrandAdapter;
import com.zalrara.app.api.BrandApi;
import com.zalrara.app.entity.ScreenBrandBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.DensityUtils;

import java.util.List;

public class ScreenBrandPopup extends popupwindow.base.BasePopup implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BrandApi.BrandCallback {

    private View rootView;

    private Button resetButton;
    private Button sureButton;
    private RecyclerView recyclerView;
    private ScreenBrandAdapter brandAdapter;

    private OnBrandConfirmListener listener;
    private List<ScreenBrandBean> brands;
    /**
     * Starts empty, so the first call with a real category triggers a load.
     */
    private String category = "";

    /**
     * 构造器
     *
     * @param context 上下文
     */
    public ScreenBrandPopup(Activity context) {
        super(context);
    }

    @Override
    protected Animation createShowAnimation() {
        // Slides down from 350 dp above its resting place over 450 ms with a slight overshoot; the
        // exit animation runs the same path upward.
        TranslateAnimation animation = new TranslateAnimation(0, 0, -DensityUtils.dip2px(getContext(), 350.0F), 0);
        animation.setDuration(450);
        animation.setInterpolator(new OvershootInterpolator(1.0f));
        return animation;
    }

    public ScreenBrandPopup loadBrands(String category) {
        // Example: asking for category A twice fetches once if the first reply has arrived. Until
        // it arrives, brands is still null, so a second call fetches again. Switching to B always
        // fetches and replaces the list on reply.
        if (!this.category.equals(category) || brands == null) {
            this.category = category;
            BrandApi.getInstance().loadBrands(category, this);
        }
        return this;
    }

    @Override
    public void onFailure(ApiException e) {
        Log.e("ScreenBrandPopup", "e:" + e);
        // Codes below 500 are shown to the user; higher ones are only logged.
        if (e.getCode() < 500) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void setListener(OnBrandConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(List<ScreenBrandBean> brands) {
        this.brands = brands;
        brandAdapter.setNewData(this.brands);
    }

    @Override
    public View getPopupView() {
        return getPopupWindowView();
    }

    @Override
    public View createPopupView() {
        rootView = LayoutInflater.from(getContext())
                .inflate(R.layout.popup_screen_brand, null);
        sureButton = rootView.findViewById(R.id.btn_sure);
        resetButton = rootView.findViewById(R.id.btn_reset);
        sureButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        brandAdapter = new ScreenBrandAdapter(R.layout.item_screen_brand);
        brandAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(brandAdapter);
        return rootView;
    }

    @Override
    public View getAnimView() {
        return rootView.findViewById(R.id.popup_anim);
    }

    @Override
    protected Animation createExitAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -DensityUtils.dip2px(getContext(), 350.0F));
        animation.setDuration(450);
        animation.setInterpolator(new OvershootInterpolator(-4.0f));
        return animation;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
                dismiss();
                if (listener != null) {
                    // The ids string reflects the adapter's current selection at the moment of the
                    // tap; the label passed with it is fixed.
                    listener.onBrandConfirm(brandAdapter.joinSelectedBids(), "品牌");
                }
                break;
            case R.id.btn_reset:
                brandAdapter.clearSelection();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The tapped position indexes the list stored in onSuccess, the same list given to the
        // adapter, so the id belongs to the tapped cell.
        brandAdapter.toggleSelection(brands.get(position).getBid());
    }

    public interface OnBrandConfirmListener {
        void onBrandConfirm(String bids, String name);
    }
}
