/*
 * Reports each subclass to Umeng analytics as a page named by its simple class name, started on
 * resume and ended on pause; onPageShown is an empty hook called after each start.
 */
package com.bradelor.nanshan.fragment;

import android.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class PageTrackingFragment extends Fragment {
    public void onPageShown() {
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        onPageShown();
    }
}
