/*
 * Lists the news of one category, named by the intent, twenty items to a page. The first page
 * loads on create; pulling down reloads page 1, and scrolling to the end asks for the next page.
 * pageIndex and hasMore are shared by onLoadMore, updateFooter and onError, and those three keep
 * them consistent. Tapping an item opens its detail screen with the item's id and class id.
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
import com.zalrara.app.adapter.InfoListAdapter;
import com.zalrara.app.api.InfoListModel;
import com.zalrara.app.entity.InfoListBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.EndlessRecyclerOnScrollListener;

import java.util.List;

public class NewsActivity extends AppCompatActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, SpringView.OnRefreshListener, InfoListModel.InfoListCallback, EndlessRecyclerOnScrollListener.OnLoadMoreListener {
    private ImageView backIcon;
    private TextView titleText;
    private RecyclerView recyclerView;
    private SpringView refreshLayout;
    private InfoListAdapter newsAdapter;
    /**
     * Null until the first page arrives. onRefresh replaces it and onMoreLoaded appends to it. It
     * is the same list handed to the adapter, which is why onItemClick can look up positions in
     * it.
     */
    private List<InfoListBean.DataBean> newsList;
    /**
     * Pages are 1-based; 1 is the first page.
     */
    private int pageIndex = 1;
    private boolean hasMore = true;
    private String categoryId;

    /**
     * A page shorter than 20 is taken as the last one. For example, 7 items show the finished
     * footer and set hasMore to false, while 20 items show the load-more footer and allow another
     * request. A final page of exactly 20 items therefore needs one more request, which comes back
     * short.
     */
    private void updateFooter(int size) {
        newsAdapter.removeAllFooterView();
        if (size < 20) {
            hasMore = false;
            newsAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_footer_load_finish, null, false));
        } else {
            hasMore = true;
            newsAdapter.addFooterView(LayoutInflater.from(this).inflate(R.layout.item_footer_load_more, null, false));
        }
    }

    private void initViews() {
        backIcon = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        backIcon.setOnClickListener(this);
        refreshLayout.setRefreshListener(this);
        refreshLayout.setType(SpringView.Type.FOLLOW);
        refreshLayout.setHeader(new MeituanRefreshHeader(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Reaching the end of the list calls onLoadMore.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
        newsAdapter = new InfoListAdapter(R.layout.item_news);
        newsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(newsAdapter);
    }

    private void readIntent() {
        categoryId = getIntent().getStringExtra(Constants.classIdKey);
        // readIntent runs after initViews because it writes to titleText, and before loadNews
        // because it sets categoryId.
        titleText.setText(getIntent().getStringExtra(Constants.titleKey));
    }

    private void loadNews() {
        InfoListModel.getInstance().listByExtra(categoryId, pageIndex, "", this);
    }

    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
        readIntent();
        loadNews();
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        // The id and class id sent here are the extras NewsDetailActivity reads in readIntent.
        startActivityForResult(new Intent(this, NewsDetailActivity.class)
                .putExtra(Constants.idKey, newsList.get(position).getId())
                .putExtra(Constants.classIdKey, newsList.get(position).getClassid()), 0);
    }

    @Override
    public void onRefresh(InfoListBean bean) {
        // The page-1 result replaces the whole list. The footer and hasMore then follow the size
        // of this page.
        newsList = bean.getData();
        updateFooter(bean.getData().size());
        newsAdapter.setNewData(newsList);
        stopRefresh();
    }

    @Override
    public void onError(ApiException e) {
        // Stops the pull-to-refresh spinner whether the request was a refresh or a next page.
        stopRefresh();
        // A failed next page (refresh puts pageIndex back to 1) may be asked for again
        if (pageIndex > 1) {
            pageIndex--;
            hasMore = true;
        }
        Log.d("NewsHealthFragment", "e:" + e);
        // Codes of 500 and above are only logged; lower codes show the server's message to the
        // user.
        if (e.getCode() < 500)
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // A pull restarts paging from page 1, and onRefresh(InfoListBean) replaces the list when
        // the result arrives.
        pageIndex = 1;
        loadNews();
    }


    @Override
    public void onMoreLoaded(InfoListBean bean) {
        // Appends to the list the adapter already holds, so notifying it is enough to show the new
        // rows.
        newsList.addAll(bean.getData());
        updateFooter(bean.getData().size());
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMore(View contentView) {
        // hasMore is cleared right after the request so repeated scroll events send no duplicates.
        // updateFooter sets it again from the size of the returned page, onError after a failed one.
        if (hasMore) {
            pageIndex++;
            loadNews();
            hasMore = false;
        }
    }
}
