/*
 * Builds a two-tab news screen: initView finds the TabLayout and ViewPager, then initData calls
 * setupTabs, which puts two NewsHealthFragment pages, each built with a different class id, into
 * the ViewPager and binds the tabs to it. Each tab then gets a custom view whose text and
 * background come from the titles and tabIcons entries at the same index.
 */
package com.zalrara.app.ui.fragment;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.zalrara.app.R;
import com.zalrara.app.adapter.PagerFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {

    private TabLayout tabLayout;
    public ViewPager viewPager;
    private List<Integer> tabIcons;

    private void setupTabs() {
        tabIcons = new ArrayList<>();
        tabIcons.add(R.drawable.tab_left);
        tabIcons.add(R.drawable.tab_right);

        List<String> titles = new ArrayList<>();
        titles.add("健康顾问");
        titles.add("商城公告");

        List<Fragment> fragments = new ArrayList<>();
        fragments.add(NewsHealthFragment.newInstance("117"));
        fragments.add(NewsHealthFragment.newInstance("115"));
        //构建适配器
        PagerFragmentAdapter adapter = new PagerFragmentAdapter(getChildFragmentManager(), fragments, titles);
        //设置适配器
        viewPager.setAdapter(adapter);

        //设置TabLayout的模式
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager creates the tabs from the pager's adapter, so the customizing loop
        // must run after it; getTabAt returns null past the tab count, which the check below
        // skips.
        tabLayout.setupWithViewPager(viewPager);
        // Index i reads titles and tabIcons together, so both lists must keep the same length and
        // order as fragments.
        for (int i = 0; i < titles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.tab_top_custom);
                View view = tab.getCustomView();
                TextView textView = view.findViewById(R.id.tv_menu_item);
                textView.setText(titles.get(i));
                textView.setBackgroundResource(tabIcons.get(i));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView(View view) {
        tabLayout = view.findViewById(R.id.tablayout);
        viewPager = view.findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        setupTabs();

    }

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

}
