/*
 * Defers loadData until the activity is created and the fragment is marked visible to the user,
 * and never calls it again once it has returned.
 */
package com.bradelor.nanshan.fragment;

import android.os.Bundle;

public abstract class LazyFragment extends PageTrackingFragment {

	private boolean created;
	private boolean loaded;

	public LazyFragment() {
	}

	public abstract void loadData();
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		created = true;
		loadIfVisible();
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		loadIfVisible();
	}

	private void loadIfVisible() {
		if (getUserVisibleHint() && created && !loaded) {
			loadData();
			loaded = true;
		}
	}
}
