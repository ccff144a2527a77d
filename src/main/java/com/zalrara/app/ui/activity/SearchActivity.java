/*
 * Shows keyword search results for goods in a pull-to-refresh list that loads more pages as the
 * user scrolls. A keyboard search or a pull calls onRefresh, which asks SearchApi for page 1;
 * onFirstPageLoaded replaces the list, and onLoadMore requests the next page, which
 * onNextPageLoaded appends. The fields page, hasMore and loadingMore are shared by these callbacks
 * and by onError, which rolls back a next page that failed. Tapping a row opens its details.
 * Tapping a child view adds the item through a popup, or opens login when signed out, and a
 * successful add opens the cart.
 */
package com.zalrara.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.views.refresh.MeituanRefreshHeader;
import com.example.views.refresh.SpringView;
import com.zalrara.app.R;
import com.zalrara.app.adapter.SearchResultAdapter;
import com.zalrara.app.api.CartApi;
import com.zalrara.app.api.SearchApi;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.SearchBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.popup.AddShopCartPopup;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.EndlessRecyclerOnScrollListener;
import com.statusbar.util.StatusBarUtil;

import java.util.List;

/**
 * 商品的关键词搜索结果页面
 */

public class SearchActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener, BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener,
        SpringView.OnRefreshListener, SearchApi.SearchCallback, CartApi.CartUpdateCallback, AddShopCartPopup.OnConfirmListener, EndlessRecyclerOnScrollListener.OnLoadMoreListener {

    private TextView tvCancel;
    private SpringView refreshLayout;
    private RecyclerView recyclerView;
    private EditText etSearch;

    /**
     * This is the list passed to setNewData. Adapter positions index into it, and later pages are
     * appended to it.
     */
    private List<SearchBean.DataBean> dataList;
    private SearchResultAdapter adapter;
    private AddShopCartPopup addCartPopup;

    /**
     * page is 1-based; onRefresh resets it to 1, onLoadMore increments it and a failed next page
     * puts it back.
     */
    private int page = 1;
    private boolean hasMore = true;
    /**
     * Set while a next page is on its way, so that its failure can put page and hasMore back
     * (onError also hears the cart's failures).
     */
    private boolean loadingMore;

    /**
     * A page with fewer than 20 items counts as the last one: 12 results show the finished footer
     * and stop loading, while 20 show the load-more footer. A final page of exactly 20 therefore
     * allows one more request, which comes back shorter, possibly empty.
     */
    private void updateFooter(int size) {
        Log.d("HomeFragment", "size:"+size);
        adapter.removeAllFooterView();
        if (size < 20) {
            hasMore = false;
            adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_footer_load_finish, null, false));
        } else {
            hasMore = true;
            adapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_footer_load_more, null, false));
        }
    }

    private void initViews() {

        tvCancel = findViewById(R.id.tv_cancel);
        etSearch = findViewById(R.id.et_search);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        etSearch.setOnEditorActionListener(this);
        tvCancel.setOnClickListener(this);
        refreshLayout.setRefreshListener(this);
        refreshLayout.setType(SpringView.Type.FOLLOW);
        refreshLayout.setHeader(new MeituanRefreshHeader(this));
        // 使用线性的布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
        adapter = new SearchResultAdapter(R.layout.item_classify_prefecture);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);
        addCartPopup = new AddShopCartPopup(this);
        addCartPopup.setConfirmListener(this);
    }

    /**
     * 停止刷新
     */
    private void dismissRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // 设置状态栏颜色
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));

        initViews();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Accepts the keyboard's search action or an Enter key event, since event is null for
        // plain editor actions. Returning true consumes the action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            onRefresh();
            return true;
        }
        return false;
    }

    @Override
    public void onFirstPageLoaded(SearchBean result) {

        // Replaces the whole list, so results from an earlier keyword or earlier pages are
        // dropped.
        dataList = result.getData();
        adapter.setNewData(dataList);
        updateFooter(result.getData().size());
        // Also hides the spinner when the search came from the keyboard rather than a pull.
        dismissRefresh();
    }

    @Override
    public void onError(ApiException e) {
        dismissRefresh();
        // Only a failed next page is rolled back. For example, if page 3 fails, page goes back to
        // 2 and hasMore to true, so the next scroll asks for page 3 again.
        if (loadingMore) {
            loadingMore = false;
            page--;
            hasMore = true;
        }
        Log.e("SearchActivity", "e:" + e);
        if (e.getCode() < 500) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        if (App.getInstance().isLoggedIn()) {
            // The popup loads the item by id and class id before it is shown.
            addCartPopup.loadShopInfo(dataList.get(position).getId(), dataList.get(position).getClassid()).showPopupWindow();
        } else {
            // Signed-out users are sent to login instead, and the tap is not repeated after they
            // return.
            startActivityForResult(new Intent(this, LoginActivity.class), 0);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        startActivityForResult(new Intent(this, ShopDetailActivity.class)
                .putExtra(Constants.idKey, dataList.get(position).getId())
                .putExtra(Constants.classIdKey, dataList.get(position).getClassid()), 0);
    }

    @Override
    public void onRefresh() {

        page = 1;
        // Clearing loadingMore means a next-page request still in flight cannot decrement the new
        // page if it later fails.
        loadingMore = false;
        SearchApi.getInstance().search(etSearch.getText().toString(), page, this);
    }

    @Override
    public void onSuccess(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        // After a successful add, the cart screen opens straight away.
        startActivityForResult(new Intent(this, ShopCartActivity.class), 0);
    }

    @Override
    public void onConfirm(int count, String goodId, String classId) {
        // Called by the popup with the quantity the user chose.
        CartApi.getInstance().addToCart(goodId, classId, count, this);
    }

    @Override
    public void onNextPageLoaded(SearchBean result) {

        loadingMore = false;
        // Appends to the list the adapter already shows, and notifyDataSetChanged then redraws all
        // rows.
        dataList.addAll(result.getData());
        updateFooter(result.getData().size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(View view) {
        // hasMore is false after a last page and while a next-page request is pending, so
        // scrolling then does nothing.
        if (hasMore) {
            page++;
            SearchApi.getInstance().search(etSearch.getText().toString(), page, this);
            // Cleared until the response arrives so further scroll events do not request the same
            // page again; updateFooter sets it again from the page size, onError after a failure.
            hasMore = false;
            loadingMore = true;
        }
    }
}
