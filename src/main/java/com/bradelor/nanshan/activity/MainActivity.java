/*
 * Hosts three pages (extract, categories and settings) in a NoScrollViewPager, with a row of three
 * tab views at the bottom. Tapping a tab calls selectTab, which marks only that tab as selected
 * and moves the pager to the matching page. The adapter takes its page count from the tab array,
 * so the two always have the same length. instantiateItem records the page-0 fragment so that
 * onLayoutReady can ask it to load its data.
 */
package com.bradelor.nanshan.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.bradelor.nanshan.R;
import com.bradelor.nanshan.fragment.CategoriesFragment;
import com.bradelor.nanshan.fragment.ExtractFragment;
import com.bradelor.nanshan.fragment.SettingsFragment;
import com.bradelor.nanshan.view.NoScrollViewPager;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private NoScrollViewPager pager; // 页面

    private View bottomBar; // 底部条
    private View[] tabViews; // Tab按钮集合

    private ExtractFragment mainFragment;

    /**
     * mainFragment is set only once the adapter's instantiateItem has run for position 0. Until
     * then it is null and loadData is skipped.
     */
    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        if (mainFragment != null) {
            mainFragment.loadData();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bottomBar = findViewById(R.id.layout_bottom_bar);
        // 主窗口、诗词分类和设置
        tabViews = new View[3];
        tabViews[0] = findViewById(R.id.layout_main);
        tabViews[1] = findViewById(R.id.layout_categories);
        tabViews[2] = findViewById(R.id.layout_setting);
        for (View tabView : tabViews) {
            tabView.setOnClickListener(this);
        }
        // Only the first tab starts selected, matching setCurrentItem(0) below.
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == 0);
        }
        // 适配器
        MainPagerAdapter adapter = new MainPagerAdapter(getFragmentManager());
        pager = (NoScrollViewPager) findViewById(R.id.pager_main);
        pager.setAdapter(adapter);
        // With three pages, a limit of 3 keeps every fragment created and alive, so switching tabs
        // does not rebuild them.
        pager.setOffscreenPageLimit(3);
        pager.setCurrentItem(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_main:
                selectTab(0);
                break;

            case R.id.layout_categories:
                selectTab(1);
                break;

            case R.id.layout_setting:
                selectTab(2);
                break;
            default:
                // Only the three tab views register this listener, so this branch just logs the
                // unexpected id.
                Log.w("nanShan", "UmengActivity: Unknown click event from id=" + view.getId());
                break;
        }

    }

    /**
     * 选择Tab
     *
     * @param position 位置
     */
    private void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            // The tab highlight and the pager position are updated together here; this class has
            // no page-change listener that would keep them in step otherwise.
            tabViews[i].setSelected(position == i);
        }
        pager.setCurrentItem(position);
    }

    /**
     * 主页的适配器
     */
    public class MainPagerAdapter extends FragmentPagerAdapter {

        public MainPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position gets a new fragment; positions beyond 2 return null, and getCount
            // keeps the pager from asking for them.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new ExtractFragment();
                    break;
                case 1:
                    fragment = new CategoriesFragment();
                    break;
                case 2:
                    fragment = new SettingsFragment();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The object returned by super.instantiateItem for position 0 is kept, so onLayoutReady calls
            // loadData on the instance actually in use.
            Object o = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    mainFragment = (ExtractFragment) o;
                    break;
                default:
                    break;
            }
            return o;
        }

        @Override
        public int getCount() {
            // The page count follows the tab array, so adding a tab also needs a matching case in
            // getItem.
            return tabViews.length;
        }
    }

}
