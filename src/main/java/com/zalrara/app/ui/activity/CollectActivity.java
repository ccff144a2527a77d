/*
 * Lists the user's collected items in pages, with pull-to-refresh, endless scrolling and an edit
 * mode that shows check boxes. loadData requests page 1, which onRefresh puts in place of
 * dataList. onLoadMore asks for the next page, which onMoreLoaded appends, and updateFooter sets
 * hasMore from how many items came back. Tapping an item's child view sends it to
 * CollectModel.addFavorite, and a success reloads from page 1. onError serves both the list and
 * the favorite calls, using loadingMore to undo only a failed next page.
 */
package com.zalrara.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.views.refresh.MeituanRefreshHeader;
import com.example.views.refresh.SpringView;
import com.zalrara.app.R;
import com.zalrara.app.adapter.CollectAdapter;
import com.zalrara.app.api.CollectModel;
import com.zalrara.app.entity.CollectBean;
import com.zalrara.app.entity.ResultDataBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.EndlessRecyclerOnScrollListener;

import java.util.List;

/**
 * CollectActivity
 * Des: 收藏
 */
public class CollectActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, SpringView.OnRefreshListener,
        CollectModel.AddFavoriteCallback, CollectModel.CollectCallback, EndlessRecyclerOnScrollListener.OnLoadMoreListener {


    private ImageView ivBack;
    private TextView tvTitle;
    private TextView tvEdit;
    private RecyclerView recyclerView;
    private SpringView refreshLayout;


    private CollectAdapter adapter;
    /**
     * This is the list the adapter shows. onRefresh replaces it, onMoreLoaded appends to it, and
     * the click handlers index it by adapter position.
     */
    private List<CollectBean.DataBean> dataList;
    private int pageNum = 1;
    /**
     * pageNum is the last page requested (put back when a next page fails). hasMore gates onLoadMore.
     */
    private boolean hasMore = true;
    /**
     * Set while a next page is on its way, so that its failure can put pageNum and hasMore back
     * (onError also hears the favorite changes' failures).
     */
    private boolean loadingMore;

    /////////////////////////////////////////////////////////////////////
    //////////////////////////// create area ////////////////////////////
    ////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);

        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
        // Needs initViews first, since results go to the adapter and refresh layout bound there.
        loadData();
    }


    /////////////////////////////////////////////////////////////////////
    /////////////////////////// init area ////////////////////////////
    ////////////////////////////////////////////////////////////////////

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        tvTitle = findViewById(R.id.tv_title_notic);
        tvEdit = findViewById(R.id.tv_edit);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        ivBack.setOnClickListener(this);
        tvEdit.setOnClickListener(this);


        refreshLayout.setRefreshListener(this);
        refreshLayout.setType(SpringView.Type.FOLLOW);
        refreshLayout.setHeader(new MeituanRefreshHeader(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
        adapter = new CollectAdapter(R.layout.item_collect);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
    }



    /////////////////////////////////////////////////////////////////////
    /////////////////////////// loadData area ///////////////////////////
    ////////////////////////////////////////////////////////////////////

    private void loadData() {
        // Resetting also clears loadingMore, so a later error does not roll pageNum back below 1.
        pageNum = 1;
        loadingMore = false;
        CollectModel.getInstance().listCollects(pageNum,this);
    }


    private void stopRefresh(){
        if (refreshLayout != null){
            refreshLayout.finishRefresh();
        }
    }


    /////////////////////////////////////////////////////////////////////
    //////////////////////////// callback area ////////////////////////////
    ////////////////////////////////////////////////////////////////////
    @Override
    public void onRefresh(CollectBean result) {
        dataList = result.getData();
        // The footer is set from this page's size before the data goes in, and the whole previous
        // list is replaced.
        updateFooter(result.getData().size());
        adapter.setNewData(dataList);
        stopRefresh();
    }

    @Override
    public void onSuccess(ResultDataBean<String> result) {
        Toast.makeText(this,result.getInfo(),Toast.LENGTH_SHORT).show();
        // Any successful favorite change reloads from page 1 so the list reflects it.
        loadData();
    }

    @Override
    public void onError(ApiException e) {
        stopRefresh();
        // Only a failed next page is undone: e.g. a failed page 2 puts pageNum back to 1 and
        // hasMore to true, so the next scroll asks for page 2 again. Errors from page 1 or
        // addFavorite leave the paging state as is.
        if (loadingMore) {
            loadingMore = false;
            pageNum--;
            hasMore = true;
        }
        Log.e("CollectActivity","e:"+e);
        // Codes under 500 show the message; higher ones are only logged.
        if (e.getCode()<500){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }
    }


    ////////////////////////////////////////////////////////////////////
    ///////////////////////////// public area///////////////////////////
    //////////////////////////////////////////////////////////////////

    @Override
    public void onRefresh() {
        loadData();
    }



    @Override
    public void onMoreLoaded(CollectBean result) {
        loadingMore = false;
        // Appends to the list the adapter received in onRefresh, so notifying the adapter is
        // enough.
        dataList.addAll(result.getData());
        updateFooter(result.getData().size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_edit:
                // The label doubles as the mode flag. 编辑 switches to edit mode with check boxes
                // shown, and any other label switches back; notifyDataSetChanged then redraws
                // every row in the new mode.
                if (tvEdit.getText().equals("编辑")){
                    tvEdit.setText("完成");
                    adapter.setShowCheck(true);
                }else {
                    tvEdit.setText("编辑");
                    adapter.setShowCheck(false);
                }
                adapter.notifyDataSetChanged();
                break;
        }

    }


    /////////////////////////////////////////////////////////////////////
    /////////////////////////// callback area /////////////////////////////
    ////////////////////////////////////////////////////////////////////

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            // Sends the tapped item's id and class id; the result returns to
            // onSuccess(ResultDataBean) or onError.
            CollectModel.getInstance().addFavorite(dataList.get(position).getId(),dataList.get(position).getClassid(),this);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the detail screen for the tapped item.
        startActivityForResult(new Intent(this,ShopDetailActivity.class)
        .putExtra(Constants.idKey,dataList.get(position).getId())
        .putExtra(Constants.classIdKey,dataList.get(position).getClassid()),0);

    }


    /**
     * 根据本次返回的条数切换列表底部的加载视图
     */
    private void updateFooter(int size) {
        adapter.removeAllFooterView();
        // Fewer than 20 items mark the last page: e.g. 12 items set hasMore false and show the
        // finished footer, while exactly 20 let paging continue.
        if (size<20){
            hasMore = false;
            adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_footer_load_finish,null,false));
        }else{
            hasMore = true;
            adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_footer_load_more,null,false));
        }
    }

    @Override
    public void onLoadMore(View view) {
        // hasMore is cleared right after the request so repeated scroll callbacks don't fetch the
        // same page twice. updateFooter sets it again when the page arrives, onError when it fails.
        if (hasMore == true){
            pageNum++;
            CollectModel.getInstance().listCollects(pageNum,this);
            hasMore = false;
            loadingMore = true;
        }
    }

}
