/*
 * Shows one paged news list for the class id given to newInstance. initData asks InfoListModel for
 * page page_num of that class, and results come back either in onRefresh(InfoListBean), which
 * replaces the list, or in onMoreLoaded, which appends to it. Pull-to-refresh puts page_num back
 * to 1, scrolling to the end calls onLoadMore, and updateFooter decides from each page's size
 * whether another page may be requested. Tapping a row opens NewsDetailActivity with that row's id
 * and class id.
 */
package com.zalrara.app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.views.refresh.MeituanRefreshHeader;
import com.example.views.refresh.SpringView;
import com.zalrara.app.R;
import com.zalrara.app.adapter.InfoListAdapter;
import com.zalrara.app.api.InfoListModel;
import com.zalrara.app.entity.InfoListBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.activity.NewsDetailActivity;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.EndlessRecyclerOnScrollListener;

import java.util.List;

/**
 * 资讯列表fragment
 */

public class NewsHealthFragment extends BaseFragment implements BaseQuickAdapter.OnItemClickListener,
        SpringView.OnRefreshListener, InfoListModel.InfoListCallback, EndlessRecyclerOnScrollListener.OnLoadMoreListener {
    public RecyclerView recyclerView;
    private InfoListAdapter newsAdapter;
    private List<InfoListBean.DataBean> newsList;
    /**
     * Page to request next; it starts at 1, onLoadMore raises it, onRefresh puts it back to 1 and
     * onError undoes a failed raise.
     */
    private int page_num = 1;
    private SpringView refreshLayout;

    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Guards load-more. It is cleared as soon as a next page is requested, so repeated scroll
     * events send nothing more. updateFooter sets it again, and so does a failed next page.
     */
    private boolean hasMore = true;

    /**
     * The class id travels in the arguments Bundle under Constants.classIdKey, so initData can
     * read it back whenever it runs.
     */
    public static NewsHealthFragment newInstance(String classid) {

        NewsHealthFragment fragment = new NewsHealthFragment();

        Bundle bundle = new Bundle();
        bundle.putString(Constants.classIdKey, classid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_health;
    }

    @Override
    protected void initData() {
        InfoListModel.getInstance().listByExtra(getArguments().getString(Constants.classIdKey),
                page_num, "", this);
    }

    @Override
    public void onRefresh(InfoListBean entity) {
        // newsList stays null until this first result arrives. onMoreLoaded appends to it, so a
        // first page must load before any next page.
        newsList = entity.getData();
        updateFooter(entity.getData().size());
        newsAdapter.setNewData(newsList);
        stopRefresh();
    }

    @Override
    public void onError(ApiException e) {
        stopRefresh();
        // A failed next page (refresh puts page_num back to 1) may be asked for again
        if (page_num > 1) {
            page_num--;
            hasMore = true;
        }
        Log.d("NewsHealthFragment", "e:" + e);
        // Codes of 500 and above are only logged; lower codes show the server's message to the
        // user.
        if (e.getCode() < 500) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        page_num = 1;
        initData();
    }

    @Override
    protected void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshListener(this);
        refreshLayout.setType(SpringView.Type.FOLLOW);
        refreshLayout.setHeader(new MeituanRefreshHeader(getActivity()));
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The scroll listener calls back onLoadMore, which hasMore gates.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
        newsAdapter = new InfoListAdapter(R.layout.item_news);
        newsAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(newsAdapter);
    }

    @Override
    public void onMoreLoaded(InfoListBean entity) {
        newsList.addAll(entity.getData());
        updateFooter(entity.getData().size());
        newsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes newsList, the list given to the adapter, so the id and class id are
        // read from the tapped item.
        startActivityForResult(new Intent(getActivity(), NewsDetailActivity.class).putExtra(Constants.idKey, newsList.get(position).getId())
                .putExtra(Constants.classIdKey, newsList.get(position).getClassid()), 0);
    }

    @Override
    public void onLoadMore(View currentView) {
        if (hasMore) {
            page_num++;
            initData();
            hasMore = false;
        }
    }

    /**
     * A page of fewer than 20 items is taken as the last one: e.g. 20 items show the load-more
     * footer and keep hasMore true, while 13 items show the finished footer and stop further
     * requests; an empty page counts as last too. Old footers are removed first so only one is
     * shown.
     */
    private void updateFooter(int size) {
        newsAdapter.removeAllFooterView();
        if (size < 20) {
            hasMore = false;
            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_footer_load_finish, null, false);
            newsAdapter.addFooterView(footer);
        } else {
            hasMore = true;
            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_footer_load_more, null, false);
            newsAdapter.addFooterView(footer);
        }
    }
}
