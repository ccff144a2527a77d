/*
 * Builds a two-tab class screen with a toolbar of shortcuts. initView only finds the views and
 * wires the click listeners. The pager and tabs are built in initData, so they appear once
 * BaseFragment's lazy load fires. The first tab holds a ClassifyFiltrateFragment and the second a
 * ClassifyPrefectureFragment, both nested through the child fragment manager. Toolbar clicks open
 * search directly, and open cart, orders or messages only for a logged-in user. setCartCount lets
 * outside code update the cart badge.
 */
package com.zalrara.app.ui.fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrara.app.R;
import com.zalrara.app.adapter.PagerFragmentAdapter;
import com.zalrara.app.app.App;
import com.zalrara.app.ui.activity.LoginActivity;
import com.zalrara.app.ui.activity.MyOrderActivity;
import com.zalrara.app.ui.activity.SearchActivity;
import com.zalrara.app.ui.activity.ShopCartActivity;
import com.zalrara.app.ui.activity.WebViewActivity;
import com.zalrara.app.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ClassifyFragment extends BaseFragment implements View.OnClickListener{

    private TabLayout tabLayout;
    /**
     * Public, so outside code can reach the pager directly.
     */
    public ViewPager viewPager;
    private List<Integer> tabIcons;
    private ImageView messageIcon;
    private ImageView cartIcon;
    private ImageView orderIcon;
    private TextView cartSizeText;

    private LinearLayout searchLayout;

    private void setupTabs() {
        tabIcons = new ArrayList<>();
        tabIcons.add(R.drawable.tab_left);
        tabIcons.add(R.drawable.tab_right);

        // Titles are matched to fragments by index, so this list and the fragment list below must
        // stay in the same order.
        List<String> titles = new ArrayList<>();
        titles.add("所有品种");
        titles.add("爆款专区");

        List<Fragment> list = new ArrayList<>();
        list.add(ClassifyFiltrateFragment.newInstance());
        list.add(ClassifyPrefectureFragment.newInstance());
        // The child fragment manager keeps the pages nested inside this fragment.
        viewPager.setAdapter(new PagerFragmentAdapter(getChildFragmentManager(), list, titles));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Creates one tab per pager page and takes the tab text from the adapter's titles.
        tabLayout.setupWithViewPager(viewPager);


    }

    public static ClassifyFragment newInstance() {
        return new ClassifyFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_classify;
    }

    @Override
    protected void initData() {
        // Until this runs, the pager has no adapter and the tab layout has no tabs.
        setupTabs();
    }


    @Override
    protected void initView(View root) {
        tabLayout = root.findViewById(R.id.tablayout);
        viewPager = root.findViewById(R.id.viewPager);
        messageIcon = root.findViewById(R.id.iv_message);
        searchLayout = root.findViewById(R.id.ll_search);
        cartIcon = root.findViewById(R.id.iv_shop_cart);
        orderIcon = root.findViewById(R.id.iv_order);
        cartSizeText = root.findViewById(R.id.tv_shop_cart_size);

        messageIcon.setOnClickListener(this);
        searchLayout.setOnClickListener(this);
        cartIcon.setOnClickListener(this);
        orderIcon.setOnClickListener(this);

    }

    /**
     * 设置购物车数量显示
     *
     * @param count 购物车中的商品数量
     */
    public void setCartCount(int count) {
        // Does nothing before initView has found the badge view.
        if (cartSizeText != null) {
            // A count of 0 hides the badge. A count of 3 shows it with the text "3".
            cartSizeText.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            cartSizeText.setText(count + "");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search://搜索

                // Search needs no login, unlike the three shortcuts below.
                startActivityForResult(new Intent(getActivity(), SearchActivity.class), 0);
                break;
            case R.id.iv_shop_cart:
                // The cart, order and message targets open only when App.getInstance().isLoggedIn()
                // is true. Otherwise each one opens LoginActivity instead.
                if (App.getInstance().isLoggedIn()) {
                    startActivityForResult(new Intent(getActivity(), ShopCartActivity.class), 0);
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
                }
                break;
            case R.id.iv_order:
                if (App.getInstance().isLoggedIn()) {
                    // The order screen gets 0 under classIdKey.
                    startActivityForResult(new Intent(getActivity(), MyOrderActivity.class).putExtra(Constants.classIdKey, 0), 0);
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
                }
                break;
            case R.id.iv_message:
                if (App.getInstance().isLoggedIn()) {
                    // The message page is opened as a web page, passed under urlKey.
                    startActivityForResult(new Intent(getActivity(), WebViewActivity.class).putExtra(Constants.urlKey, "http://www.mall.example/e/appapi/router/?pagename=message"), 0);
                } else {
                    startActivityForResult(new Intent(getActivity(), LoginActivity.class), 0);
                }
                break;
        }
    }
}
