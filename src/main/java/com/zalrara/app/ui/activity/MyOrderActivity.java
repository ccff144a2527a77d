/*
 * Shows the user's orders split into five tabs. Each tab is an OrderListFragment for one order
 * status type. The tab strip is bound to the pager, and the tab first shown comes from the
 * classIdKey extra, which defaults to the first tab.
 */
package com.zalrara.app.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.statusbar.util.StatusBarUtil;
import com.aitangba.swipeback.SwipeBackActivity;
import com.zalrara.app.R;
import com.zalrara.app.adapter.PagerFragmentAdapter;
import com.zalrara.app.ui.fragment.OrderListFragment;
import com.zalrara.app.ui.widget.ScrollViewPager;
import com.zalrara.app.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends SwipeBackActivity implements View.OnClickListener {
    private ImageView backIcon;
    private TabLayout tabLayout;
    private ScrollViewPager viewPager;

    private void initViews() {
        backIcon = findViewById(R.id.iv_back);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewPager);
        // A limit of 5 covers all five order pages, so none is destroyed while switching tabs.
        viewPager.setOffscreenPageLimit(5);
        backIcon.setOnClickListener(this);
    }

    /**
     * titleList and types are parallel lists: index i pairs a tab title with the status type given
     * to its fragment, for example index 1 gets "unpay". The loop runs over titleList's size, so
     * both lists must stay the same length.
     */
    private void initPages() {
        List<String> titleList = new ArrayList<>();
        List<String> types = new ArrayList<>();
        titleList.add("全部");
        titleList.add("待付款");
        titleList.add("待发货");
        titleList.add("待收货");
        titleList.add("待评价");
        types.add("all");
        types.add("unpay");
        types.add("unshipped");
        types.add("untake");
        types.add("unrate");
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < titleList.size(); i++) {
            fragmentList.add(OrderListFragment.newInstance(types.get(i)));
        }
        viewPager.setAdapter(new PagerFragmentAdapter(getSupportFragmentManager(), fragmentList, titleList));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Called after the pager has its adapter, so the tabs are built from the pages it holds.
        tabLayout.setupWithViewPager(viewPager);
    }

    private void selectInitialPage() {
        // ViewPager clamps the index to the pages it has, so an extra beyond 4 selects the last
        // tab.
        viewPager.setCurrentItem(getIntent().getIntExtra(Constants.classIdKey, 0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        StatusBarUtil.setStatusBarColor(this, ContextCompat.getColor(this, R.color.main));
        initViews();
        initPages();
        // Must follow initPages, since the pager needs its adapter before a page can be selected.
        selectInitialPage();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
