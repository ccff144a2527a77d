/*
 * Runs a paged list: initData resets to page 1 and requests class "2". onRefresh(bean) replaces
 * the list, and onMoreLoaded appends each further page. updateFooter sets hasMore from each page's
 * size, and onLoadMore reads hasMore before asking for the next page. Item taps open the detail
 * screen. Child taps open the add-to-cart popup, whose confirm sends the cart request. A
 * successful add opens the cart. List failures and cart failures both land in onError, which uses
 * loadingMore to tell a failed next page apart from the others.
 */
package com.zalrara.app.ui.fragment;

import android.content.Intent;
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
import com.zalrara.app.adapter.GoodsListAdapter;
import com.zalrara.app.api.CartApi;
import com.zalrara.app.api.InfoListModel;
import com.zalrara.app.app.App;
import com.zalrara.app.entity.EventBusMessage;
import com.zalrara.app.entity.InfoListBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.activity.LoginActivity;
import com.zalrara.app.ui.activity.ShopCartActivity;
import com.zalrara.app.ui.activity.ShopDetailActivity;
import com.zalrara.app.ui.popup.AddShopCartPopup;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.EndlessRecyclerOnScrollListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Paged goods list for class "2", with pull-to-refresh, loading at the end of the scroll, and an
 * add-to-cart popup. It reloads from page 1 on EventBus codes loginSuccessCode and logoutCode.
 */
public class ClassifyPrefectureFragment extends BaseFragment implements
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        SpringView.OnRefreshListener,
        InfoListModel.InfoListCallback,
        CartApi.CartUpdateCallback, AddShopCartPopup.OnConfirmListener,
        EndlessRecyclerOnScrollListener.OnLoadMoreListener{
    private SpringView refreshLayout;
    private RecyclerView recyclerView;
    private GoodsListAdapter adapter;
    /**
     * Number of the last page requested, starting at 1. onLoadMore raises it before each request.
     */
    private int page=1;
    /**
     * The same list object that onRefresh hands to the adapter. onMoreLoaded appends to it in
     * place.
     */
    private List<InfoListBean.DataBean> dataList;
    private AddShopCartPopup addCartPopup;
    /**
     * True when the last page was full and no next page is on its way.
     */
    private boolean hasMore=true;
    /**
     * Set while a next page is on its way, so that its failure can put page and hasMore back
     * (onError also hears the cart's failures).
     */
    private boolean loadingMore;

    public static ClassifyPrefectureFragment newInstance() {
        return new ClassifyPrefectureFragment();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify_prefecture;
    }

    @Override
    protected void initData() {
        page=1;
        // Cleared so that a failed refresh does not roll page back below 1.
        loadingMore = false;
        InfoListModel.getInstance().listByClass("2",page,this);
    }

    @Override
    public void onConfirm(int count, String goodsId, String classId) {
        // The answer arrives in onSuccess(String) or in onError.
        CartApi.getInstance().addToCart(goodsId, classId, count, this);
    }

    @Override
    public void onRefresh(InfoListBean bean) {
        dataList = bean.getData();
        adapter.setNewData(dataList);
        // The first page's size also decides whether more pages follow.
        updateFooter(bean.getData().size());
        stopRefresh();
    }

    @Override
    public void onError(ApiException e) {
        stopRefresh();
        // Only a failed next page is rolled back. For example, if page 3 fails, page returns to 2
        // and hasMore to true, so the next scroll asks for 3 again.
        if (loadingMore) {
            loadingMore = false;
            page--;
            hasMore = true;
        }
        Log.d("ClassifyPrefectureFragm", "e:"+e);
        // Codes of 500 and above are only logged.
        if(e.getCode()<500){
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRefresh() {
        // A pull-down starts over from page 1.
        initData();
    }

    @Override
    public void onSuccess(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        // After a successful add, the cart screen is opened right away.
        startActivityForResult(new Intent(getActivity(), ShopCartActivity.class), 0);
    }

    @Override
    protected void initView(View root) {
        // Must stay paired with the unregister call in onDestroy().
        EventBus.getDefault().register(this);
        refreshLayout= root.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshListener(this);
        refreshLayout.setType(SpringView.Type.FOLLOW);
        refreshLayout.setHeader(new MeituanRefreshHeader(getActivity()));


        // Works here because BaseFragment sets rootView and the cache before it calls initView.
        recyclerView = findViewCached(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Scrolling near the end of the list calls onLoadMore.
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
        adapter = new GoodsListAdapter(R.layout.item_classify_prefecture);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(adapter);


        // One popup is created per view and reused for every item.
        addCartPopup = new AddShopCartPopup(getActivity());
        addCartPopup.setConfirmListener(this);
    }

    private void stopRefresh() {
        // onError can call this before initView has set the layout.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }


    private void updateFooter(int size) {
        Log.d("HomeFragment", "size:"+size);
        // Removes the old footer first, so only one footer is ever shown.
        adapter.removeAllFooterView();
        // Pages are taken as full at 20 items: a page of 20 shows the load-more footer, and a page
        // of 7 shows the finished footer and stops paging.
        if(size<20){
            hasMore=false;
            adapter.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.item_footer_load_finish,null,false));
        }else{
            hasMore=true;
            adapter.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.item_footer_load_more,null,false));
        }
    }

    @Override
    public void onMoreLoaded(InfoListBean bean) {
        loadingMore = false;
        // Expects onRefresh to have set dataList. The adapter sees the new items through the
        // shared list once it is notified.
        dataList.addAll(bean.getData());
        updateFooter(bean.getData().size());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore(View view) {
        // hasMore also guards against a request already in flight. It is cleared when the request
        // is sent, so repeated scroll events do not ask for the same page twice. updateFooter sets
        // it again from the size of the next page, and onError after a failed one.
        if(hasMore){
            // The page is raised before the request, which is why onError lowers it again.
            page++;
            InfoListModel.getInstance().listByClass("2",page,this);
            hasMore=false;
            loadingMore = true;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage msg) {
        // Logging in and logging out both reload from page 1.
        if(msg.getCode()==Constants.loginSuccessCode){
            initData();
        }else if(msg.getCode()==Constants.logoutCode){
            initData();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // When not logged in the user goes to LoginActivity instead of the popup.
        if(App.getInstance().isLoggedIn()){
            // The position indexes dataList, the list the adapter shows.
            addCartPopup.loadShopInfo(dataList.get(position).getId(),dataList.get(position).getClassid()).showPopupWindow();
        }else{
            startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The detail screen gets the goods id and class id of the tapped item.
        startActivityForResult(new Intent(getActivity(), ShopDetailActivity.class).putExtra(Constants.idKey,dataList.get(position).getId()).putExtra(Constants.classIdKey,dataList.get(position).getClassid()), 0);
    }

    //注销EventBus
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so no further events reach this fragment.
        EventBus.getDefault().unregister(this);
    }
}
