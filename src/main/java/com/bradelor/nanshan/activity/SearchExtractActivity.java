/*
 * Shows two tabs, author and sort, over a NoScrollViewPager. Clicking a tab marks that tab view
 * selected and moves the pager to the matching page. The pager adapter creates
 * ExtractAuthorFragment for position 0 and ExtractSortFragment for position 1. instantiateItem
 * records whichever fragment instance the FragmentManager actually supplies. The page count is
 * read from tabViews, so tabViews must be filled before the adapter is attached.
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
import com.bradelor.nanshan.fragment.ExtractAuthorFragment;
import com.bradelor.nanshan.fragment.ExtractSortFragment;
import com.bradelor.nanshan.fragment.LazyFragment;
import com.bradelor.nanshan.view.NoScrollViewPager;

public class SearchExtractActivity extends BaseActivity implements View.OnClickListener {
    private View[] tabViews;
    private NoScrollViewPager pager;
    private CategoryPagerAdapter pagerAdapter;
    private ExtractAuthorFragment authorFragment;
    private ExtractSortFragment sortFragment;

    /**
     * 选中指定切换界面
     */
    private void selectTab(int index) {
        // Every tab is updated, so only the tab at index ends up selected.
        for (int i = 0; i < tabViews.length; i++) tabViews[i].setSelected(index == i);
        pager.setCurrentItem(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_back: {
                finish();
                break;
            }
            case R.id.layout_author: {
                selectTab(0);
                break;
            }
            case R.id.layout_sort: {
                selectTab(1);
                break;
            }
            default: {
                Log.w("nanShan", "SearchExtractActivity: Unknown click event from id=" + v.getId());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_extract);

        // Tab indexes match pager positions: 0 is author and 1 is sort.
        tabViews = new View[2];
        tabViews[0] = findViewById(R.id.layout_author);
        tabViews[1] = findViewById(R.id.layout_sort);
        for (View v : tabViews) v.setOnClickListener(this);
        findViewById(R.id.text_back).setOnClickListener(this);
        // The initial selection agrees with pager.setCurrentItem(0) below.
        for (int i = 0; i < tabViews.length; i++) tabViews[i].setSelected(i == 0);

        pager = (NoScrollViewPager) findViewById(R.id.pager_categories);
        if (pagerAdapter == null) pagerAdapter = new CategoryPagerAdapter(getFragmentManager());
        pager.setAdapter(pagerAdapter);
        // With two pages and a limit of 2, both fragments are kept alive when either page is
        // shown.
        pager.setOffscreenPageLimit(2);
        pager.setCurrentItem(0);
    }

    /**
     * 分类Fragment适配器
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {

        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 would return null; getCount keeps the pager to those
            // two.
            LazyFragment fragment = null;
            switch (position) {
                case 0: {
                    fragment = new ExtractAuthorFragment();
                    break;
                }
                case 1: {
                    fragment = new ExtractSortFragment();
                    break;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // tabViews is set in onCreate before setAdapter, which this count relies on.
            return tabViews.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem can return a fragment the FragmentManager already holds
            // instead of a new one from getItem, so the fields track the instance actually shown.
            Object object = super.instantiateItem(container, position);
            switch (position) {
                case 0: {
                    authorFragment = (ExtractAuthorFragment) object;
                    break;
                }
                case 1: {
                    sortFragment = (ExtractSortFragment) object;
                    break;
                }
            }
            return object;
        }
    }
}
