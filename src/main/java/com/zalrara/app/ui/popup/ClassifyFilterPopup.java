/*
 * Drop-down popup for picking a category in two levels: one list of top-level categories and one
 * of the subcategories of the chosen entry. ensureLoaded fetches the top level, and
 * onClassListLoaded shows it and immediately requests the subcategories of the first entry, which
 * onSuccess puts in the second list. Tapping a top-level row highlights it and requests its
 * subcategories. Tapping a subcategory closes the popup and reports its id and name through
 * OnClassifySelectedListener. The panel slides in from above and back out over the same distance
 * and duration.
 */
package com.zalrara.app.ui.popup;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrara.app.R;
import com.zalrara.app.adapter.ClassifyAdapter;
import com.zalrara.app.adapter.ClassifyTabAdapter;
import com.zalrara.app.api.ClassifyModel;
import com.zalrara.app.entity.ClassifyBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.DensityUtils;

import java.util.List;

import popupwindow.base.BasePopup;

public class ClassifyFilterPopup extends BasePopup implements BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener, ClassifyModel.ClassifyCallback, ClassifyModel.ShopClassCallback {
    private View rootView;
    private RecyclerView mBigClass;
    private RecyclerView mSmallClassList;
    /**
     * Holds the most recent subcategory response. Its data is the list given to smallClassAdapter,
     * so positions from onItemClick index into it.
     */
    private ClassifyBean classifyBean;
    private ClassifyAdapter smallClassAdapter;
    private ClassifyTabAdapter bigClassAdapter;
    /**
     * Holds the top-level categories. It stays null until the first list arrives, which is how
     * ensureLoaded tells whether to fetch.
     */
    private List<ClassifyBean.DataBean> itemDatas;
    private String itemData = "";
    private OnClassifySelectedListener classifySelectedListener;

    public ClassifyFilterPopup(Activity context) {
        super(context);
    }

    @Override
    public View createPopupView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.popup_screen_classify, null, false);
        mBigClass = rootView.findViewById(R.id.rv_big_class);
        mBigClass.setLayoutManager(new LinearLayoutManager(getContext()));
        bigClassAdapter = new ClassifyTabAdapter(R.layout.item_classify_filtrate_big);
        bigClassAdapter.setOnItemChildClickListener(this);
        mBigClass.setAdapter(bigClassAdapter);

        mSmallClassList = rootView.findViewById(R.id.rv_small_classify);
        mSmallClassList.setLayoutManager(new LinearLayoutManager(getContext()));
        smallClassAdapter = new ClassifyAdapter(R.layout.item_screen_classify);
        smallClassAdapter.setOnItemClickListener(this);
        mSmallClassList.setAdapter(smallClassAdapter);
        return rootView;
    }

    @Override
    public View getAnimView() {
        return rootView.findViewById(R.id.popup_anim);
    }

    @Override
    protected Animation createShowAnimation() {
        TranslateAnimation show = new TranslateAnimation(0, 0, -DensityUtils.dip2px(getContext(), 350), 0);
        show.setDuration(450);
        // Tension 1 makes the slide pass its end point slightly before settling; at t=0.8 the
        // curve gives about 1.024.
        show.setInterpolator(new OvershootInterpolator(1));
        return show;
    }

    @Override
    protected Animation createExitAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -DensityUtils.dip2px(getContext(), 350));
        translateAnimation.setDuration(450);
        // A negative tension makes the curve dip below zero at the start, about -0.05 at t=0.1.
        // The panel therefore moves a little the other way before sliding up out of view.
        translateAnimation.setInterpolator(new OvershootInterpolator(-4));
        return translateAnimation;
    }

    @Override
    public View getPopupView() {
        return getPopupWindowView();
    }

    // Requests the top-level categories only on first use.
    public ClassifyFilterPopup ensureLoaded() {
        // itemDatas is set only in onClassListLoaded, so each call made before that response
        // arrives sends the request again.
        if (itemDatas == null) {
            ClassifyModel.getInstance()
                    .getClassList(this);
        }
        return this;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Top-level rows react to child clicks rather than item clicks, as registered in
        // createPopupView. The highlight moves at once, while the new subcategories arrive later
        // through onSuccess.
        bigClassAdapter.setSelectedPosition(position)
                .notifyDataSetChanged();
        ClassifyModel.getInstance()
                .getShopClass(itemDatas.get(position)
                        .getClassid(), this);
    }

    @Override
    public void onSuccess(ClassifyBean classifyBean) {
        this.classifyBean = classifyBean;
        smallClassAdapter.setNewData(classifyBean.getData());
    }

    @Override
    public void onClassListLoaded(ClassifyBean classifyBean) {
        // Shows the first category's subcategories without waiting for a tap.
        ClassifyModel.getInstance()
                .getShopClass(classifyBean.getData()
                        .get(0)
                        .getClassid(), this);
        itemDatas = classifyBean.getData();
        bigClassAdapter.setNewData(itemDatas);
    }

    @Override
    public void onError(ApiException e) {
        Log.e("ClassifyFiltrateFragmen", "e:" + e);
        if (e.getCode() < 500) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The popup is dismissed before the listener runs, so a selection closes it even when no
        // listener is set.
        dismiss();
        if (classifySelectedListener != null) {
            classifySelectedListener.onClassifySelected(classifyBean.getData()
                    .get(position)
                    .getClassid(), classifyBean.getData()
                    .get(position)
                    .getClassname());
        }
    }


    public void setOnClassifySelectedListener(OnClassifySelectedListener listener) {
        this.classifySelectedListener = listener;
    }

    public interface OnClassifySelectedListener {
        void onClassifySelected(String id, String name);
    }
}
