/*
 * Shows a paged product list for one category, filtered by brand and sorted, with pull-to-refresh,
 * endless scrolling and add-to-cart. categoryId, brandId and sortId come from the intent and the
 * three filter popups, and every change to them runs loadData, which restarts at page 1 and also
 * refreshes the cart badge. Page 1 arrives in onRefresh and replaces dataList. Later pages are
 * requested by onLoadMore, arrive in onMoreLoaded and are appended, while updateFooter decides
 * from each page's size whether more may follow. onError is shared by the list and cart calls, and
 * login or logout events on EventBus reload everything.
 */
package com.zalrara.app.ui.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.statusbar.util.StatusBarUtil;
import com.aitangba.swipeback.SwipeBackActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.views.refresh.MeituanRefreshHeader;
import com.example.views.refresh.SpringView;
import com.zalrara.app.R;
import com.zalrara.app.adapter.GoodsListAdapter;
import com.zalrara.app.app.App;
import com.zalrara.app.api.CartApi;
import com.zalrara.app.api.InfoListModel;
import com.zalrara.app.entity.EventBusMessage;
import com.zalrara.app.entity.InfoListBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.popup.AddShopCartPopup;
import com.zalrara.app.ui.popup.ClassifyFilterPopup;
import com.zalrara.app.ui.popup.ScreenBrandPopup;
import com.zalrara.app.ui.popup.SortPopup;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.EndlessRecyclerOnScrollListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import popup.base.listener.OnDismissListener;

/**
 * ClassifyActivity.java
 * Des: 商品列表页
 */
public class ClassifyActivity extends SwipeBackActivity implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        SpringView.OnRefreshListener, InfoListModel.InfoListCallback,
        CartApi.CartUpdateCallback,
        CartApi.CartCountCallback,
        AddShopCartPopup.OnConfirmListener,
        ScreenBrandPopup.OnBrandConfirmListener , ClassifyFilterPopup.OnClassifySelectedListener, SortPopup.OnSortSelectedListener,
        EndlessRecyclerOnScrollListener.OnLoadMoreListener{


    private ImageView ivBack;
    private ImageView ivSearchImg;
    private LinearLayout llSearch;
    private ImageView ivShopCart;
    private ImageView ivOrder;
    private TextView tvClassify;
    private ImageView ivClassify;
    private LinearLayout llClassify;
    private TextView tvBrand;
    private ImageView ivBrand;
    private LinearLayout llBrand;
    private TextView tvSort;
    private ImageView ivSort;
    private LinearLayout llSort;
    private RecyclerView recyclerView;
    private SpringView refreshLayout;

    /**
     * dataList is the list the adapter shows: onRefresh hands it to setNewData and onMoreLoaded
     * appends to it, so the item click handlers index it by adapter position.
     */
    private GoodsListAdapter adapter;
    private List<InfoListBean.DataBean> dataList;

    private String categoryId;
    /**
     * brandId starts as "" and sortId as null; onClassifySelected sets both to "" when the
     * category changes.
     */
    private String brandId = "";
    private String sortId;
    /**
     * pageNum is the last page requested (put back when a next page fails). hasMore says whether
     * onLoadMore may ask for the next page.
     */
    private int pageNum = 1;
    private boolean hasMore = true;
    /**
     * Set while a next page is on its way, so that its failure can put pageNum and hasMore back
     * (onError also hears the cart's failures).
     */
    private boolean loadingMore;

    /**
     * The popups are built once in initViews and reused each time they are opened.
     */
    private AddShopCartPopup addCartPopup;
    private TextView tvShopCartSize;
    private ScreenBrandPopup brandPopup;
    private ClassifyFilterPopup classifyPopup;
    private SortPopup sortPopup;


    ////////////////////////////////////////////////////////////////////
    //////////////////////////// create area ////////////////////////////
    ////////////////////////////////////////////////////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify);

        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        // Registered before the first load and unregistered in onDestroy, so login and logout
        // events reach onEventBusMessage while the screen exists.
        EventBus.getDefault().register(this);
        // Order matters: initViews binds tvClassify for initTitle, and initTitle sets categoryId
        // for loadData.
        initViews();
        initTitle();
        loadData();
    }


    /////////////////////////////////////////////////////////////////////
    /////////////////////////// init area ////////////////////////////
    ////////////////////////////////////////////////////////////////////

    private void initViews() {
        ivBack = findViewById(R.id.iv_back);
        ivSearchImg = findViewById(R.id.iv_search_img);
        llSearch = findViewById(R.id.ll_search);
        ivShopCart = findViewById(R.id.iv_shop_cart);
        ivOrder = findViewById(R.id.iv_order);
        tvClassify = findViewById(R.id.tv_classify);
        ivClassify = findViewById(R.id.iv_classify);
        llClassify = findViewById(R.id.ll_classify);
        tvBrand = findViewById(R.id.tv_brand);
        ivBrand = findViewById(R.id.iv_brand);
        llBrand = findViewById(R.id.ll_brand);
        tvSort = findViewById(R.id.tv_sort);
        ivSort = findViewById(R.id.iv_sort);
        llSort = findViewById(R.id.ll_sort);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvShopCartSize = findViewById(R.id.tv_shop_cart_size);
        ivBack.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        ivShopCart.setOnClickListener(this);
        ivOrder.setOnClickListener(this);
        llClassify.setOnClickListener(this);
        llBrand.setOnClickListener(this);
        llSort.setOnClickListener(this);

        // Pulling down calls onRefresh(), which reloads page 1.
        refreshLayout.setRefreshListener(this);
        refreshLayout.setType(SpringView.Type.FOLLOW);
        refreshLayout.setHeader(new MeituanRefreshHeader(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Reports scrolling to onLoadMore, where hasMore decides whether a page is requested.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
        adapter = new GoodsListAdapter(R.layout.item_classify_prefecture);
        adapter.setOnItemChildClickListener(this);
        adapter.setOnItemClickListener(this);
        // Binding to the RecyclerView lets the adapter host the empty view set below, shown when
        // the list has no items.
        adapter.bindToRecyclerView(recyclerView);
        View view = LayoutInflater.from(this).inflate(R.layout.rv_empty, null);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("暂无相关商品");
        adapter.setEmptyView(view);


        addCartPopup = new AddShopCartPopup(this);
        addCartPopup.setConfirmListener(this);

        classifyPopup = new ClassifyFilterPopup(this);
        brandPopup = new ScreenBrandPopup(this);
        sortPopup = new SortPopup(this);
        classifyPopup.setOnClassifySelectedListener(this);
        sortPopup.setSortListener(this);
        brandPopup.setListener(this);



        // Must follow the popups' creation above, since it sets their dismiss listeners.
        initPopupAnimations();
    }

    /////////////////////////////////////////////////////////////////////
    /////////////////////////// initTitle area ////////////////////////////
    ////////////////////////////////////////////////////////////////////

    private void initTitle() {
        // Missing extras leave categoryId null and the title blank. A blank title is drawn in the
        // plain text color, a given one in the main color.
        categoryId = getIntent().getStringExtra(Constants.classIdKey);
        String title = getIntent().getStringExtra(Constants.classNameKey);
        tvClassify.setText(TextUtils.isEmpty(title) ? "" : title);
        tvClassify.setTextColor(TextUtils.isEmpty(title) ? ContextCompat.getColor(this, R.color.txtBlack) : ContextCompat.getColor(this, R.color.main));
    }


    /////////////////////////////////////////////////////////////////////
    /////////////////////////// loadData area ///////////////////////////
    ////////////////////////////////////////////////////////////////////

    private void loadData() {
        // Resetting pageNum to 1 also marks any next page still in flight as stale, which
        // onMoreLoaded then drops. Clearing loadingMore keeps a later failure from rolling pageNum
        // back below 1.
        pageNum = 1;
        loadingMore = false;
        InfoListModel.getInstance().listByBrand(categoryId, pageNum, brandId, sortId, this);
        // The cart count is reloaded with every list load, so reloads after login or logout also
        // update the badge.
        CartApi.getInstance().loadCartCount(this);
    }


    /**
     * Each popup's arrow turns 0→180 degrees when onClick opens it and 180→360 here on dismiss, so
     * after a full cycle it points as it started. Both turns take 450 ms.
     */
    private void initPopupAnimations() {
        sortPopup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator.ofFloat(ivSort, "rotation", 180, 360).setDuration(450).start();
            }
        });
        brandPopup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator.ofFloat(ivBrand, "rotation", 180, 360).setDuration(450).start();
            }
        });
        classifyPopup.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator.ofFloat(ivClassify, "rotation", 180, 360).setDuration(450).start();
            }
        });
    }

    /**
     * Ends the pull-to-refresh animation; it is called after both a page-1 result and any error.
     */
    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }


    /////////////////////////////////////////////////////////////////////
    //////////////////////////// callback area ////////////////////////////
    ////////////////////////////////////////////////////////////////////

    @Override
    public void onSuccess(int quantity) {
        // A count of 0 hides the badge, while 3 shows "3". The text is set even while the badge is
        // hidden.
        tvShopCartSize.setVisibility(0 == quantity ? View.GONE : View.VISIBLE);
        tvShopCartSize.setText(quantity + "");
    }

    @Override
    public void onConfirm(int quantity, String shopId, String classId) {
        // Passing this as the cart update callback sends success to onSuccess(String) and failure
        // to onError.
        CartApi.getInstance().addToCart(shopId, classId, quantity, this);
    }



    @Override
    public void onRefresh(InfoListBean result) {
        // Replaces the whole list, dropping any pages appended before.
        dataList = result.getData();
        adapter.setNewData(dataList);
        updateFooter(result.getData().size());
        stopRefresh();
    }

    @Override
    public void onError(ApiException e) {
        stopRefresh();
        // Only a failed next page is undone: pageNum goes back so the same page is asked for
        // again, and hasMore is restored so scrolling can retry. E.g. if page 3 fails, pageNum
        // returns to 2 with hasMore true, and the next onLoadMore asks for page 3 again.
        if (loadingMore) {
            loadingMore = false;
            pageNum--;
            hasMore = true;
        }
        Log.d("ClassifyActivity", "e:" + e);
        // A not-logged-in message hides the cart badge; any other error is only logged.
        if (e.getMessage().trim().equals("您还没登录!")) {
            tvShopCartSize.setVisibility(View.GONE);
        }
    }






    @Override
    public void onClassifySelected(String id, String name) {
        // brandPopup loads its brands per categoryId, so a brand chosen under the old category is
        // cleared, and sort is cleared too. Their labels return to their defaults in the plain
        // color before page 1 of the new category is loaded.
        categoryId = id;
        brandId = "";
        sortId = "";
        tvClassify.setText(name);
        tvBrand.setText("品牌");
        tvSort.setText("排序");
        tvSort.setTextColor(ContextCompat.getColor(this, R.color.txtBlack));
        tvBrand.setTextColor(ContextCompat.getColor(this, R.color.txtBlack));
        tvClassify.setTextColor(ContextCompat.getColor(this, R.color.main));
        loadData();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onSuccess(String info) {
        // After an item is added, the badge count is fetched again and the cart screen opens.
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        CartApi.getInstance().loadCartCount(this);
        startActivityForResult(new Intent(this, ShopCartActivity.class),0);
    }

    /**
     * 根据本次返回的条数切换列表底部的加载视图
     */
    private void updateFooter(int size) {
        Log.d("HomeFragment", "size:" + size);
        adapter.removeAllFooterView();
        // Twenty items count as a full page. A page of 20 leaves hasMore true with the load-more
        // footer, while e.g. 7 items, or an empty page, mark the end and show the finished footer.
        if (size < 20) {
            hasMore = false;
            adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_footer_load_finish, null, false));
        } else {
            hasMore = true;
            adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_footer_load_more, null, false));
        }
    }



    @Override
    public void onMoreLoaded(InfoListBean result) {
        // A next page asked for before the filters changed (loadData put pageNum back to 1)
        // belongs to the old list: it is dropped, and the new page 1 sets the footer.
        if (pageNum == 1) {
            return;
        }
        loadingMore = false;
        // Appends to the same list instance the adapter got in onRefresh, so notifyDataSetChanged
        // is enough to show the new rows.
        dataList.addAll(result.getData());
        updateFooter(result.getData().size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBrandConfirm(String id, String name) {
        // Only the brand changes; category and sort stay as they are, and loadData restarts at
        // page 1.
        brandId = id;
        tvBrand.setText(name);
        tvBrand.setTextColor(ContextCompat.getColor(this, R.color.main));
        loadData();
    }

    @Override
    public void onSortSelected(String id, String name) {
        sortId = id;
        tvSort.setText(name);
        tvSort.setTextColor(ContextCompat.getColor(this, R.color.main));
        loadData();
    }


    ////////////////////////////////////////////////////////////////////
    ///////////////////////////// public area///////////////////////////
    //////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_search:
                startActivityForResult(new Intent(this, SearchActivity.class),0);
                break;
            case R.id.iv_shop_cart:
                // The cart and the orders need a login; without one, LoginActivity opens instead.
                if (App.getInstance().isLoggedIn()) {
                    startActivityForResult(new Intent(this, ShopCartActivity.class),0);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class),0);
                }
                break;
            case R.id.iv_order:
                if (App.getInstance().isLoggedIn()) {
                    // Passes 0 under classIdKey to MyOrderActivity.
                    startActivityForResult(new Intent(this, MyOrderActivity.class).putExtra(Constants.classIdKey,0),0);
                } else {
                    startActivityForResult(new Intent(this, LoginActivity.class),0);
                }
                break;
            case R.id.ll_classify:
                // ensureLoaded and loadBrands return the popup itself, so showing it chains onto
                // them. The brand list is requested for the current categoryId.
                classifyPopup.ensureLoaded().showPopupWindow(llClassify);
                ObjectAnimator.ofFloat(ivClassify, "rotation", 0, 180).setDuration(450).start();
                break;
            case R.id.ll_brand:
                brandPopup.loadBrands(categoryId).showPopupWindow(llBrand);
                ObjectAnimator.ofFloat(ivBrand, "rotation", 0, 180).setDuration(450).start();
                break;
            case R.id.ll_sort:
                sortPopup.showPopupWindow(llSort);
                ObjectAnimator.ofFloat(ivSort, "rotation", 0, 180).setDuration(450).start();
                break;
        }
    }


    /////////////////////////////////////////////////////////////////////
    /////////////////////////// lifecycle area ////////////////////////////
    ////////////////////////////////////////////////////////////////////

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage message) {
        // Both login and logout reload page 1 and the cart count, so the list and badge are
        // fetched again under the new login state.
        if (message.getCode() == Constants.loginSuccessCode) {
            loadData();
        }else if (message.getCode() == Constants.logoutCode){
            loadData();
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (App.getInstance().isLoggedIn()){
            // Needs a login. The popup is loaded with the tapped item's id and class id, and
            // confirming it leads to onConfirm.
            addCartPopup.loadShopInfo(dataList.get(position).getId(), dataList.get(position).getClassid()).showPopupWindow();
        } else {
            startActivityForResult(new Intent(this, LoginActivity.class),0);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the tapped item's detail screen with its id and class id.
        startActivityForResult(new Intent(this, ShopDetailActivity.class)
                .putExtra(Constants.idKey, dataList.get(position).getId())
                .putExtra(Constants.classIdKey, dataList.get(position).getClassid()),0);
    }



    @Override
    public void onLoadMore(View view) {
        // hasMore is cleared right after the request so repeated scroll callbacks don't fetch the
        // same page twice. updateFooter sets it again when the page arrives, onError when it fails.
        if (hasMore == true) {
            pageNum++;
            InfoListModel.getInstance().listByBrand(categoryId, pageNum, brandId, sortId, this);
            hasMore = false;
            loadingMore = true;
        }
    }
}
