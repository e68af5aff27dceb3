package com.bradelor.nanshan.fragment;

import android.app.Fragment;

/**
 * Reports every pause and resume under the subclass's simple name. Subclasses override
 * onPageShown, which runs after each resume.
 */
public class PageTrackingFragment extends Fragment {
    public void onPageShown() {
    }

    @Override
    public void onPause() {
        super.onPause();
        com.a.a.b.b(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        com.a.a.b.a(getClass().getSimpleName());
        onPageShown();
    }
}
