/*
 * Drives a browse-by-class screen from two server calls: initData asks for the class list, and
 * each chosen class then asks for its shop classes. Tapping a class in the left list highlights it
 * and requests that class's shop classes. Every answer replaces the header image and the grid.
 * classifyBean keeps the latest shop-class answer, and both the header click and the grid click
 * read from it to open ClassifyActivity with a class id and name. Errors with a code below 500 are
 * shown as a toast, and all errors are logged.
 */
package com.zalrara.app.ui.fragment;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalrara.app.R;
import com.zalrara.app.adapter.ClassifyGridAdapter;
import com.zalrara.app.adapter.ClassifyTabAdapter;
import com.zalrara.app.api.ClassifyModel;
import com.zalrara.app.entity.ClassifyBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.activity.ClassifyActivity;
import com.zalrara.app.utils.Constants;

import java.util.List;

/**
 * Two linked lists: top-level classes, and a two-column grid of shop classes with a header image.
 * onClassListLoaded fills the class list and requests the first class's shop classes. onSuccess fills the
 * header image and the grid.
 */
public class ClassifyFiltrateFragment extends BaseFragment implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, ClassifyModel.ClassifyCallback, ClassifyModel.ShopClassCallback {

    private RecyclerView bigClassList;
    private RecyclerView smallClassList;
    private ClassifyTabAdapter bigAdapter;
    private ClassifyGridAdapter smallAdapter;
    /**
     * Top-level classes from onClassListLoaded, indexed by the position that onItemChildClick
     * receives.
     */
    private List<ClassifyBean.DataBean> dataList;
    /**
     * The latest shop-class answer. It stays null until the first onSuccess.
     */
    private ClassifyBean classifyBean;
    private ImageView topImage;

    public static ClassifyFiltrateFragment newInstance() {
        return new ClassifyFiltrateFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify_filtrate;
    }

    @Override
    protected void initData() {
        // Runs once, through BaseFragment's lazy load.
        ClassifyModel.getInstance().getClassList(this);
    }

    @Override
    protected void initView(View root) {
        bigClassList = root.findViewById(R.id.rv_big_class);
        bigClassList.setLayoutManager(new LinearLayoutManager(getActivity()));
        bigAdapter = new ClassifyTabAdapter(R.layout.item_classify_filtrate_big);
        // Child-view clicks, not whole-item clicks, select a top-level class.
        bigAdapter.setOnItemChildClickListener(this);
        bigClassList.setAdapter(bigAdapter);

        smallClassList = root.findViewById(R.id.rv_small_classify);
        // Two columns.
        smallClassList.setLayoutManager(new GridLayoutManager(getActivity(),2));
        smallAdapter = new ClassifyGridAdapter(R.layout.item_classify_filtrate_small);
        smallAdapter.setOnItemClickListener(this);
        smallClassList.setAdapter(smallAdapter);

        // The header is inflated without a parent and is then attached to the grid adapter below.
        View item = LayoutInflater.from(getActivity()).inflate(R.layout.item_classify_filtrate_small_top,null);
        topImage = item.findViewById(R.id.iv_classify_small_top);
        topImage.setOnClickListener(this);

        smallAdapter.addHeaderView(item);
    }

    @Override
    public void onSuccess(ClassifyBean bean) {
        //加载大图
        Glide.with(getActivity()).load(bean.getClassinfo().getClassimg()).dontAnimate()
                .into(topImage);
        classifyBean = bean;
        // The grid is filled from the same answer as the header image, so the two always describe
        // the same class.
        smallAdapter.setNewData(classifyBean.getData());
    }

    @Override
    public void onClassListLoaded(ClassifyBean bean) {
        // Expects at least one class, because the first entry's id is requested at once so the
        // grid shows content before any tap.
        ClassifyModel.getInstance().getShopClass(bean.getData().get(0).getClassid(), this);
        dataList = bean.getData();
        bigAdapter.setNewData(dataList);
    }

    @Override
    public void onError(ApiException e) {
        Log.e("ClassifyFiltrateFragmen","e:"+e);
        // Codes of 500 and above are only logged, and the user gets no toast for them.
        if(e.getCode()<500){
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_classify_small_top:
                // Before the first shop classes arrive there is no class to open
                if (classifyBean == null) {
                    break;
                }
                // Opens the class named in the header answer, not a grid item.
                startActivityForResult(new Intent(getActivity(), ClassifyActivity.class)
                        .putExtra(Constants.classIdKey, classifyBean.getClassinfo().getClassid())
                        .putExtra(Constants.classNameKey, classifyBean.getClassinfo().getClassname()), 0
                );
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // setSelectedPosition returns the adapter, so the redraw that shows the new highlight is
        // chained on.
        bigAdapter.setSelectedPosition(position).notifyDataSetChanged();
        // The grid still shows the previous class until onSuccess answers this request.
        ClassifyModel.getInstance().getShopClass(dataList.get(position).getClassid(), this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes classifyBean's data directly, the same list that was given to
        // smallAdapter in onSuccess.
        startActivityForResult(new Intent(getActivity(), ClassifyActivity.class)
                .putExtra(Constants.classIdKey, classifyBean.getData().get(position).getClassid())
                .putExtra(Constants.classNameKey, classifyBean.getData().get(position).getClassname()), 0
        );

    }
}
