/*
 * Shows a paged order list filtered by the status string given to newInstance and lets the user
 * act on each order. initData always requests page 1 through OrderApi and onLoadMore the following
 * page; results arrive in onFirstPageLoaded, which replaces orderList, or onNextPageLoaded, which
 * appends to it, with updateFooter deciding from the page size whether more may follow. Row and
 * button taps open detail, payment, comment, product or web screens, or send cancel, receipt and
 * repeat-purchase requests with this fragment as the callback. A successful action calls initData,
 * so the list is fetched again from page 1.
 */
package com.zalrara.app.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.views.refresh.MeituanRefreshHeader;
import com.example.views.refresh.SpringView;
import com.google.gson.Gson;
import com.zalrara.app.R;
import com.zalrara.app.adapter.OrderListAdapter;
import com.zalrara.app.api.OrderApi;
import com.zalrara.app.entity.OrderExtendToolsEntity;
import com.zalrara.app.entity.OrderListBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.activity.OrderCommentActivity;
import com.zalrara.app.ui.activity.OrderDetailActivity;
import com.zalrara.app.ui.activity.PayActivity;
import com.zalrara.app.ui.activity.ShopCartActivity;
import com.zalrara.app.ui.activity.ShopDetailActivity;
import com.zalrara.app.ui.activity.WebViewActivity;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.EndlessRecyclerOnScrollListener;

import java.util.List;

public class OrderListFragment extends BaseFragment implements
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener, SpringView.OnRefreshListener,
        OrderListAdapter.OrderActionListener, OrderApi.OrderCallback,
        EndlessRecyclerOnScrollListener.OnLoadMoreListener {

    public RecyclerView recyclerView;
    public SpringView refreshLayout;
    private OrderListAdapter orderAdapter;
    private List<OrderListBean.DataBean> orderList;
    private String status;
    private int pageNum = 1;
    /**
     * Cleared by updateFooter when a page has fewer than 20 items and by onLoadMore while a
     * request is pending; only when true may onLoadMore ask for another page.
     */
    private boolean hasMore = true;
    /**
     * Set while a next page is on its way, so that its failure can put pageNum and hasMore back
     * (onFailure also hears the order actions' failures).
     */
    private boolean loadingMore;

    private void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * status is stored under the "status" key and read back in initView.
     */
    public static OrderListFragment newInstance(String status) {

        OrderListFragment fragment = new OrderListFragment();

        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    protected void initData() {
        // Resetting both here makes refresh and every successful action start over from page 1,
        // and keeps a later failure from being taken for a failed next page.
        pageNum = 1;
        loadingMore = false;
        OrderApi.getInstance().listOrders(pageNum, status, this);
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(this));
        orderAdapter = new OrderListAdapter(R.layout.item_order_list);
        orderAdapter.setOnItemClickListener(this);
        orderAdapter.setListener(this);
        orderAdapter.setOnItemChildClickListener(this);
        orderAdapter.bindToRecyclerView(recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshListener(this);
        refreshLayout.setType(SpringView.Type.FOLLOW);
        refreshLayout.setHeader(new MeituanRefreshHeader(getActivity()));

        // status is first set here, so listOrders calls made through initData or onLoadMore need
        // initView to have run.
        status = getArguments().getString("status");

        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.rv_empty, null);
        TextView tvTitle = emptyView.findViewById(R.id.tv_title);
        tvTitle.setText("暂无相关订单");
        orderAdapter.setEmptyView(emptyView);
    }

    @Override
    public void onRefresh() {
        initData();
    }

    @Override
    public void onLoadMore(View currentView) {
        if (hasMore) {
            pageNum++;
            OrderApi.getInstance().listOrders(pageNum, status, this);
            // Blocks further load-more requests until updateFooter sees a full page again, or
            // the request fails.
            hasMore = false;
            loadingMore = true;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Opens the order's detail screen keyed by its ddid; position indexes orderList, the list
        // handed to the adapter.
        startActivityForResult(new Intent(getActivity(), OrderDetailActivity.class)
                .putExtra(Constants.ddIdKey, orderList.get(position).getDdid()), 0);
    }

    @Override
    public void onItemAction(View view, int position, int itemPosition) {
        // position picks the order and itemPosition one of its goods; the numeric id and class id
        // are turned into strings by concatenation before they go into the Intent.
        startActivityForResult(new Intent(getActivity(), ShopDetailActivity.class).putExtra(Constants.idKey,
                orderList.get(position).getGoods().get(itemPosition).getId() + "")
                .putExtra(Constants.classIdKey,
                        orderList.get(position).getGoods().get(itemPosition).getClassid() + ""), 0);
    }

    @Override
    public void onFirstPageLoaded(OrderListBean entity) {
        stopRefresh();
        // Must run before any next page, since onNextPageLoaded appends to orderList.
        orderList = entity.getData();
        updateFooter(entity.getData().size());
        orderAdapter.setNewData(orderList);
    }

    @Override
    public void onFailure(ApiException e) {
        stopRefresh();
        // Only a failed next page rolls back: e.g. a request for page 3 fails, pageNum goes back
        // to 2 with hasMore true, and the next scroll asks for page 3 again. Failures of order
        // actions leave paging alone.
        if (loadingMore) {
            loadingMore = false;
            pageNum--;
            hasMore = true;
        }
        Log.e("OrderListFragment", "e:" + e);
        // Codes of 500 and above are logged only; lower codes show their message in a toast.
        if (e.getCode() < 500) {
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Each case works on the order at position in orderList, identified by its ddid.
        switch (view.getId()) {
            case R.id.btn_cancel_order://取消订单
                showCancelDialog(position);
                break;
            case R.id.btn_pay://去支付
                startActivityForResult(new Intent(getActivity(), PayActivity.class)
                        .putExtra(Constants.ddIdKey, orderList.get(position).getDdid()), 0);
                break;
            case R.id.btn_recur_order://再次购买
                // Sent at once without a dialog, with this fragment as the callback.
                OrderApi.getInstance().buySameOrder(orderList.get(position).getDdid(), this);
                break;
            case R.id.btn_comment://评论
                startActivityForResult(new Intent(getActivity(), OrderCommentActivity.class)
                        .putExtra(Constants.ddIdKey, orderList.get(position).getDdid()), 0);
                break;
            case R.id.btn_receipt://确认收货
                showReceiptDialog(position);
                break;
            case R.id.btn_extend_1://扩展工具：取消订单
                // The entity carries the ddid, an action name and the order's cancel tool name;
                // Gson turns it into JSON that is appended as the extra query value of the address
                // handed to WebViewActivity.
                OrderExtendToolsEntity entity = new OrderExtendToolsEntity();
                entity.setDdid(orderList.get(position).getDdid());
                entity.setAction("cancelOrder");
                entity.setName(orderList.get(position).getOrderExtendTools().getCancelOrder());
                startActivityForResult(new Intent(getActivity(), WebViewActivity.class)
                                .putExtra(Constants.urlKey, "http://www.shop.example/e/appapi/router/?" +
                                        "pagename=orderExtendTools&extra=" + new Gson().toJson(entity))
                        , 0);
                break;
            case R.id.btn_extend_2://扩展工具：投诉订单
                // Same as the case above, but with the complain action and the order's complain
                // tool name.
                OrderExtendToolsEntity complainEntity = new OrderExtendToolsEntity();
                complainEntity.setDdid(orderList.get(position).getDdid());
                complainEntity.setAction("complainOrder");
                complainEntity.setName(orderList.get(position).getOrderExtendTools().getComplainOrder());
                startActivityForResult(new Intent(getActivity(), WebViewActivity.class)
                                .putExtra(Constants.urlKey, "http://www.shop.example/e/appapi/router/?" +
                                        "pagename=orderExtendTools&extra=" + new Gson().toJson(complainEntity))
                        , 0);
                break;
        }
    }

    /**
     * Only the positive button sends the request; the negative one has no listener and just closes
     * the dialog. orderPosition is captured when the dialog opens and looked up in orderList when
     * the user confirms.
     */
    private void showCancelDialog(final int orderPosition) {
        new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle("确定要取消订单？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrderApi.getInstance().deleteOrder(orderList.get(orderPosition).getDdid(), OrderListFragment.this);
                    }
                })
                .show();
    }

    /**
     * Works like showCancelDialog but sends confirmReceipt for the chosen order.
     */
    private void showReceiptDialog(final int orderPosition) {
        new android.support.v7.app.AlertDialog.Builder(getActivity()).setTitle("确定收到货物？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        OrderApi.getInstance().confirmReceipt(orderList.get(orderPosition).getDdid(), OrderListFragment.this);
                    }
                })
                .show();
    }

    @Override
    public void onMessage(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        startActivityForResult(new Intent(getActivity(), ShopCartActivity.class), 0);
    }

    @Override
    public void onActionSuccess(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        initData();
    }

    @Override
    public void onNextPageLoaded(OrderListBean entity) {
        // Clears the rollback flag first, so a later failure is not treated as this page failing.
        loadingMore = false;
        orderList.addAll(entity.getData());
        updateFooter(entity.getData().size());
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Same page-size rule for every page: fewer than 20 items marks the end, e.g. 7 items add the
     * finished footer and set hasMore false, while exactly 20 add the load-more footer and allow
     * another request. Previous footers are removed first so just one remains.
     */
    private void updateFooter(int size) {
        orderAdapter.removeAllFooterView();
        if (size < 20) {
            hasMore = false;
            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_footer_load_finish, null, false);
            orderAdapter.addFooterView(footer);
        } else {
            hasMore = true;
            View footer = LayoutInflater.from(getActivity()).inflate(R.layout.item_footer_load_more, null, false);
            orderAdapter.addFooterView(footer);
        }
    }

}
