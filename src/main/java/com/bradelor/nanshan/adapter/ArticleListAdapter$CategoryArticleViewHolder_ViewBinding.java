/*
 * Connects a CategoryArticleViewHolder to the views inside one article cell and later releases
 * them. The constructor looks up four child views of source by id and stores them in the holder's
 * fields. unbind nulls those fields and works only once: it clears target first, so a second call
 * throws.
 */
package com.bradelor.nanshan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.nanshan.R;

public class ArticleListAdapter$CategoryArticleViewHolder_ViewBinding implements Unbinder {
  private ArticleListAdapter.CategoryArticleViewHolder target;

  public ArticleListAdapter$CategoryArticleViewHolder_ViewBinding(
      ArticleListAdapter.CategoryArticleViewHolder target, View source) {
    this.target = target;

    // Each lookup is required, so the cell layout must contain all four ids. The quoted field name
    // identifies the field when a lookup fails.
    target.mOuterView = Utils.findRequiredView(source, R.id.layout_cell_article, "field 'mOuterView'");
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_poetry_title, "field 'mTitleTextView'", TextView.class);
    target.mAuthorTextView = Utils.findRequiredViewAsType(source, R.id.text_cell_author, "field 'mAuthorTextView'", TextView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mContentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ArticleListAdapter.CategoryArticleViewHolder target = this.target;
    // Because target was set to null on the first call, any repeat call ends here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOuterView = null;
    target.mTitleTextView = null;
    target.mAuthorTextView = null;
    target.mContentTextView = null;
  }
}
