/*
 * Hosts three tabs, for categories, articles and authors, each backed by a lazily loading child
 * fragment in a pager. onCreateView wires the tab views and the search icon to this fragment's
 * click handler and marks the first tab selected. loadData attaches the pager adapter. A tab click
 * updates every tab's selected state and moves the pager to the matching page, while the search
 * icon starts SearchActivity.
 */
package com.bradelor.nanshan.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelor.nanshan.R;
import com.bradelor.nanshan.activity.SearchActivity;
import com.bradelor.nanshan.view.NoScrollViewPager;

public class CategoriesFragment extends LazyFragment implements View.OnClickListener {
    private View tabs[];
    private NoScrollViewPager pager;
    private CategoryPagerAdapter pagerAdapter;

    private CategoryFragment sortFragment;
    private ArticleListFragment articleFragment;
    private AuthorListFragment authorFragment;

    public CategoriesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        // The order here fixes the page order: indexes 0, 1 and 2 must match the positions handled
        // in getItem, instantiateItem and the onClick cases.
        tabs = new View[3];
        tabs[0] = view.findViewById(R.id.layout_sort);
        tabs[1] = view.findViewById(R.id.layout_article);
        tabs[2] = view.findViewById(R.id.layout_author);
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        for(int i = 0; i < tabs.length; i++ ){
        	tabs[i].setSelected( i == 0);
        }
        pager = (NoScrollViewPager) view.findViewById(R.id.pager_categories);

        view.findViewById(R.id.image_search).setOnClickListener(this);
        return view;
    }

    /**
     * Makes each child page on demand and records the instance the pager actually uses.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter {
        public CategoryPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            LazyFragment fragment = null;
            switch (position) {
                case 0:
                    fragment = new CategoryFragment();
                    break;
                case 1:
                    fragment = new ArticleListFragment();
                    break;
                case 2:
                    fragment = new AuthorListFragment();
                    break;
                // Not reached while getCount returns tabs.length, which is 3.
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem returns a fragment already held by the child FragmentManager
            // when there is one, such as after a restore, and calls getItem only otherwise, so the
            // references caught here point to the live pages.
            Object fragment = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    sortFragment = (CategoryFragment) fragment;
                    break;
                case 1:
                    articleFragment = (ArticleListFragment) fragment;
                    break;
                case 2:
                    authorFragment = (AuthorListFragment) fragment;
                    break;
                default:
                    break;
            }
            return fragment;
        }
    }

    /**
     * Keeps the highlight and the pager in step; exactly one tab, the one at index, ends up
     * selected.
     */
    private void selectTab(int index) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(index == i);
        }
        pager.setCurrentItem(index);
    }

    private void openSearch() {
        if (getActivity() == null) {
        	return;
        }
        startActivity(new Intent(getActivity(), SearchActivity.class));
    }

    @Override
    public void loadData() {
        if (getActivity() == null) {
            return;
        }

        if (pagerAdapter == null) {
            // The child fragment manager is used because the pages are nested inside this
            // fragment.
            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager());
        }
        pager.setAdapter(pagerAdapter);
        // With a limit of 3 and only three pages, every page stays attached once created. Each
        // still loads its data only when it first becomes the visible page, through LazyFragment.
        pager.setOffscreenPageLimit(3);
        pager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_sort:
                selectTab(0);
                break;
            case R.id.layout_article:
                selectTab(1);
                break;
            case R.id.layout_author:
                selectTab(2);
                break;
            case R.id.image_search:
                openSearch();
                break;
            default:
            	Log.w("nanShan", "UmengActivity: Unknown click event from id=" + v.getId());
                break;
        }
    }
}
