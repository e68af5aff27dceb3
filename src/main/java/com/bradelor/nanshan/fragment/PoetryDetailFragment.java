/*
 * Shows a poem's annotation text, passed in through fragment arguments and set on the text view
 * when the page first becomes visible.
 */
package com.bradelor.nanshan.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bradelor.nanshan.R;
import com.bradelor.nanshan.TextUtil;

public class PoetryDetailFragment extends LazyFragment {

	private TextView annotationView;

	public PoetryDetailFragment() {
	}

	/**
	 * Stores the text under the poetryDetail key, which loadData reads back; arguments survive
	 * fragment recreation, unlike constructor fields.
	 */
	public static PoetryDetailFragment newInstance(String detail) {
		PoetryDetailFragment fragment = new PoetryDetailFragment();
		Bundle args = new Bundle();
		args.putString("poetryDetail", detail);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_poetry_detail_annotation, container, false);
		annotationView = (TextView) view.findViewById(R.id.text_annotation);
		return view;
	}

	@Override
	public void loadData() {
		if (getActivity() == null) {
			return;
		}
		Bundle args = getArguments();
		if (args == null) {
			return;
		}
		String detail = args.getString("poetryDetail");
		// A missing or empty text shows the no-content string instead; otherwise TextUtil indents
		// the paragraphs before display.
		if (detail == null || "".equals(detail)) {
			annotationView.setText(getString(R.string.no_content));
		}else {
			detail = TextUtil.indentParagraphs(detail);
			annotationView.setText(detail);
		}		
	}
	
}
