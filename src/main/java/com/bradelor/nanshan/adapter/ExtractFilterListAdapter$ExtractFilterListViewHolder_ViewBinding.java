/*
 * Connects the views of one filter-result row to an ExtractFilterListViewHolder, and later lets go
 * of them. The constructor finds each required id in the row and assigns it to the holder. unbind
 * clears those fields and throws if called again.
 */
package com.bradelor.nanshan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.nanshan.R;

public class ExtractFilterListAdapter$ExtractFilterListViewHolder_ViewBinding implements Unbinder {
  private ExtractFilterListAdapter.ExtractFilterListViewHolder target;

  public ExtractFilterListAdapter$ExtractFilterListViewHolder_ViewBinding(ExtractFilterListAdapter.ExtractFilterListViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once when the id is absent from the row layout. The quoted text names
    // the field in that failure message.
    target.mOuterView = Utils.findRequiredView(source, R.id.layout_cell_filter, "field 'mOuterView'");
    target.mExtractTextView = Utils.findRequiredViewAsType(source, R.id.text_extract, "field 'mExtractTextView'", TextView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTitleTextView'", TextView.class);
    target.mAuthorTextView = Utils.findRequiredViewAsType(source, R.id.text_author, "field 'mAuthorTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ExtractFilterListAdapter.ExtractFilterListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind call fail the check above.
    this.target = null;

    target.mOuterView = null;
    target.mExtractTextView = null;
    target.mTitleTextView = null;
    target.mAuthorTextView = null;
  }
}
