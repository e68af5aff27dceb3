/*
 * Connects the views of one quote row to an ArticleViewHolder, and later releases them. The
 * extract view is looked up as a VerticalTextView, and the author view as a plain TextView. unbind
 * nulls every field and may run only once.
 */
package com.bradelor.nanshan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.nanshan.R;
import com.bradelor.nanshan.view.VerticalTextView;

public class ExtractRecyclerAdapter$ArticleViewHolder_ViewBinding implements Unbinder {
  private ExtractRecyclerAdapter.ArticleViewHolder target;

  public ExtractRecyclerAdapter$ArticleViewHolder_ViewBinding(ExtractRecyclerAdapter.ArticleViewHolder target,
      View source) {
    this.target = target;

    target.mOuterView = Utils.findRequiredView(source, R.id.layout_outer, "field 'mOuterView'");
    // The lookup fails if the view with this id cannot be treated as a VerticalTextView. The
    // quoted field name appears in that error.
    target.mExtractTextView = Utils.findRequiredViewAsType(source, R.id.text_extract, "field 'mExtractTextView'", VerticalTextView.class);
    target.mAuthorTextView = Utils.findRequiredViewAsType(source, R.id.text_author, "field 'mAuthorTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ExtractRecyclerAdapter.ArticleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // With target already null, a repeated unbind throws instead of clearing the fields again.
    this.target = null;

    target.mOuterView = null;
    target.mExtractTextView = null;
    target.mAuthorTextView = null;
  }
}
