/*
 * Builds the home screen from four separate requests that initData sends together: slides, menu,
 * five notices of class "115" and sales planning. Each callback fills its own widget and keeps its
 * list, and the click handlers later read that list by position. Pull-to-refresh runs initData
 * again. EventBus messages reload or hide the sales progress, and onError is shared by all four
 * requests.
 */
package com.zalrara.app.ui.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.views.entity.HeadlineBean;
import com.example.views.taobaoheadline.TaobaoHeadline;
import com.lzy.okgo.model.HttpParams;
import com.zalrara.app.R;
import com.zalrara.app.adapter.HomeMenuAdapter;
import com.zalrara.app.app.App;
import com.zalrara.app.api.HomeModel;
import com.zalrara.app.api.InfoListModel;
import com.zalrara.app.api.UserFileApi;
import com.zalrara.app.entity.EventBusMessage;
import com.zalrara.app.entity.Home8MenuBean;
import com.zalrara.app.entity.InfoListBean;
import com.zalrara.app.entity.RollImgBeans;
import com.zalrara.app.entity.SalesPlanningBean;
import com.zalrara.app.http.ApiException;
import com.zalrara.app.ui.activity.ClassifyActivity;
import com.zalrara.app.ui.activity.NewsActivity;
import com.zalrara.app.ui.activity.NewsDetailActivity;
import com.zalrara.app.ui.activity.ShopDetailActivity;
import com.zalrara.app.ui.activity.WebViewActivity;
import com.zalrara.app.utils.Constants;
import com.zalrara.app.utils.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        BaseQuickAdapter.OnItemClickListener,
        TaobaoHeadline.HeadlineClickListener,
        HomeModel.HomeCallback,
        InfoListModel.InfoListCallback,
        UserFileApi.SalesPlanningCallback,
        OnBannerListener {

    private LinearLayout buyProgressLayout;

    private RecyclerView classifyRecycler;
    private HomeMenuAdapter menuAdapter;

    private Banner banner;

    private TaobaoHeadline headline;
    private ProgressBar salesProgress;

    /**
     * Notices from onRefresh. onHeadlineClick indexes into this list.
     */
    private List<InfoListBean.DataBean> newsList;
    /**
     * Slides from onSlides. OnBannerClick indexes into this list.
     */
    private List<RollImgBeans> bannerList;
    /**
     * Menu entries from onMenu. onItemClick indexes into this list.
     */
    private List<Home8MenuBean> menuList;
    private int page = 1;

    private boolean isFirstLoad = true;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }


    @Override
    public void OnBannerClick(int position) {
        // A web address takes priority. Otherwise the trimmed modelname decides: "shop" opens the
        // goods detail screen and "news" opens the news detail screen, while any other value or an
        // empty name does nothing. For example, an empty address with modelname " news " opens
        // NewsDetailActivity.
        if (!TextUtils.isEmpty(bannerList.get(position).getWburl())) {
            // The address is passed under htmlUrlKey.
            startActivityForResult(new Intent(getActivity(), WebViewActivity.class).putExtra(Constants.htmlUrlKey, bannerList.get(position).getWburl()), 0);
        } else {
            //modelname
            if (!TextUtils.isEmpty(bannerList.get(position).getModelname())) {
                if (bannerList.get(position).getModelname().trim().equals("shop")) {
                    startActivityForResult(new Intent(getActivity(), ShopDetailActivity.class)
                            .putExtra(Constants.classIdKey, bannerList.get(position).getClassid())
                            .putExtra(Constants.idKey, bannerList.get(position).getId()), 0
                    );
                } else if (bannerList.get(position).getModelname().trim().equals("news")) {
                    startActivityForResult(new Intent(getActivity(), NewsDetailActivity.class)
                            .putExtra(Constants.classIdKey, bannerList.get(position).getClassid())
                            .putExtra(Constants.idKey, bannerList.get(position).getId()), 0
                    );
                }
            }

        }

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initData() {
        page = 1;
        HomeModel.getInstance().getSlides(this);
        HomeModel.getInstance().getMenu(this);
        HttpParams params = new HttpParams();
        params.put("api", "info/list");
        params.put("classid", "115");//115商城公告
        // Asks for at most 5 notices, and only the first page.
        params.put("pageSize", 5);
        InfoListModel.getInstance().requestList(params, 1, this);
        UserFileApi.getInstance().loadSalesPlanning(this);
    }

    @Override
    public void onRefresh() {
        // Re-sends all four requests, not only the one that changed.
        initData();
    }


    @Override
    public void onHeadlineClick(HeadlineBean bean, int position) {
        // Headline positions match newsList because onRefresh builds the headline items in the
        // same order.
        startActivityForResult(new Intent(getActivity(), NewsDetailActivity.class).putExtra(Constants.idKey, newsList.get(position).getId()).putExtra(Constants.classIdKey, newsList.get(position).getClassid()), 0);
    }

    @Override
    public void onSlides(List<RollImgBeans> list) {
        bannerList = list;
        List<String> imageUrls = new ArrayList<>();
        // Images are added in list order, so a banner position is also an index into bannerList.
        for (int i = 0; i < list.size(); i++) {
            imageUrls.add(list.get(i).getTitlepic());
        }
        banner.setImages(imageUrls);
        banner.start();
    }

    @Override
    public void onError(ApiException e) {
        Log.d("HomeFragment", "e:" + e);
        // Every failed request hides the progress row, including a failed slide, menu or notice
        // request.
        buyProgressLayout.setVisibility(View.GONE);

    }

    @Override
    public void onRefresh(InfoListBean bean) {
        newsList = bean.getData();
        List<HeadlineBean> beanList = new ArrayList<>();
        for (int i = 0; i < newsList.size(); i++) {
            // Each headline item gets an empty first argument and the notice title.
            beanList.add(new HeadlineBean("", newsList.get(i).getTitle()));
        }
        headline.setData(beanList);
    }

    @Override
    public void onMoreLoaded(InfoListBean bean) {

    }

    @Override
    public void onMenu(List<Home8MenuBean> list) {
        menuList = list;
        menuAdapter.setNewData(list);
    }

    @Override
    public void onMoreClick() {
        // Opens the full notice list for class "115".
        startActivityForResult(new Intent(getActivity(), NewsActivity.class).putExtra(Constants.classIdKey, "115").putExtra(Constants.titleKey, "商城公告"), 0);
    }

    @Override
    protected void initView(View root) {
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        banner = root.findViewById(R.id.banner);
        salesProgress = root.findViewById(R.id.progressBar);
        classifyRecycler = root.findViewById(R.id.recyclerview_classify);

        buyProgressLayout = root.findViewById(R.id.ll_buy_progress);
        headline = root.findViewById(R.id.tbHeadLine);
        headline.setHeadlineClickListener(this);

        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置banner样式
        banner.setBannerStyle(1);
        //设置点击事件
        banner.setOnBannerListener(this);

        // Four columns.
        classifyRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        menuAdapter = new HomeMenuAdapter(R.layout.item_home_8_classify);
        menuAdapter.setOnItemClickListener(this);
        classifyRecycler.setAdapter(menuAdapter);


        // Starts visible only when logged in. onSuccess later shows or hides it according to
        // getSalesPlanning().
        buyProgressLayout.setVisibility(App.getInstance().isLoggedIn() ? View.VISIBLE : View.GONE);
        buyProgressLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_buy_progress:
                //订货进度
                startActivityForResult(new Intent(getActivity(), WebViewActivity.class).putExtra(Constants.urlKey, "http://www.mall.example/e/appapi/router/?pagename=salesPlanning"), 0);
                break;
        }
    }

    @Override
    public void onSuccess(SalesPlanningBean bean) {
        // A value of 0 hides the row and any other value shows it. Visibility is set before the
        // parse, so it still applies if the parse fails.
        buyProgressLayout.setVisibility(bean.getSalesPlanning() == 0?View.GONE:View.VISIBLE);
        try {
            // Strips the percent sign and then parses, so "45%" gives 45. A value that cannot be
            // parsed is caught and leaves the bar unchanged.
            salesProgress.setProgress(Integer.valueOf(bean.getSalesPlanningPer().replace("%", "")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMessage(EventBusMessage msg) {
        if (msg.getCode() == Constants.loginSuccessCode) {
            // Logging in and a cart or order change both refetch the planning. Logging out just
            // hides the row.
            UserFileApi.getInstance().loadSalesPlanning(this);

        } else if (msg.getCode() == Constants.logoutCode) {
            buyProgressLayout.setVisibility(View.GONE);
        } else if (msg.getCode() == Constants.cartOrderChangedCode) {
            UserFileApi.getInstance().loadSalesPlanning(this);
        }
    }


    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // An entry with an empty modelname opens nothing. Otherwise "shop" opens ClassifyActivity,
        // a non-empty jumurl opens the web page, and anything else opens NewsActivity. Every
        // target gets the same class id, class name and title extras.
        if (!TextUtils.isEmpty(menuList.get(position).getModelname())) {
            if (menuList.get(position).getModelname().trim().equals("shop")) {
                intent.setClass(getActivity(), ClassifyActivity.class);
            } else {
                if (!TextUtils.isEmpty(menuList.get(position).getJumurl())) {
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra(Constants.urlKey, menuList.get(position).getJumurl());
                } else {
                    intent.setClass(getActivity(), NewsActivity.class);
                }

            }
            intent.putExtra(Constants.classIdKey, menuList.get(position).getClassid());
            intent.putExtra(Constants.classNameKey, menuList.get(position).getClassname());
            intent.putExtra(Constants.titleKey, menuList.get(position).getClassname());
            startActivityForResult(intent, 0);
        }
    }

    //注销EventBus
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy so no further events reach this fragment.
        EventBus.getDefault().unregister(this);
    }
}
