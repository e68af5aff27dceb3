/*
 * Connects the views of one category row to an ExtractSortViewHolder, and later lets go of them.
 * The constructor looks up each required id in the row. unbind clears the fields and throws if
 * called a second time.
 */
package com.bradelor.nanshan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.nanshan.R;

public class ExtractSortListAdapter$ExtractSortViewHolder_ViewBinding implements Unbinder {
  private ExtractSortListAdapter.ExtractSortViewHolder target;

  public ExtractSortListAdapter$ExtractSortViewHolder_ViewBinding(ExtractSortListAdapter.ExtractSortViewHolder target,
      View source) {
    this.target = target;

    // A missing id makes this lookup fail at once. The quoted field name is only for that failure
    // message.
    target.mOuterView = Utils.findRequiredView(source, R.id.layout_cell_extract_sort, "field 'mOuterView'");
    target.mSortTextView = Utils.findRequiredViewAsType(source, R.id.text_sort, "field 'mSortTextView'", TextView.class);
    target.mExtractCountTextView = Utils.findRequiredViewAsType(source, R.id.text_extract_count, "field 'mExtractCountTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ExtractSortListAdapter.ExtractSortViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here is what makes a second unbind fail the check above.
    this.target = null;

    target.mOuterView = null;
    target.mSortTextView = null;
    target.mExtractCountTextView = null;
  }
}
