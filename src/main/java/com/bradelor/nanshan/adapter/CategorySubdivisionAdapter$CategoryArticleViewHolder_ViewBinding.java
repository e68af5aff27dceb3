/*
 * Binds a CategorySubdivisionAdapter.CategoryArticleViewHolder to the outer view and three text
 * views of an article cell, then unbinds them. Each view is found by id in source, and the three
 * labels are cast to TextView. unbind clears target before nulling the fields, so a second call
 * throws IllegalStateException.
 */
package com.bradelor.nanshan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.nanshan.R;

public class CategorySubdivisionAdapter$CategoryArticleViewHolder_ViewBinding implements Unbinder {
  private CategorySubdivisionAdapter.CategoryArticleViewHolder target;

  public CategorySubdivisionAdapter$CategoryArticleViewHolder_ViewBinding(
      CategorySubdivisionAdapter.CategoryArticleViewHolder target, View source) {
    this.target = target;

    // These are the same four ids as the article cell in ArticleListAdapter, since both adapters
    // inflate cell_article_list.
    target.mOuterView = Utils.findRequiredView(source, R.id.layout_cell_article, "field 'mOuterView'");
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_poetry_title, "field 'mTitleTextView'", TextView.class);
    target.mAuthorTextView = Utils.findRequiredViewAsType(source, R.id.text_cell_author, "field 'mAuthorTextView'", TextView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mContentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CategorySubdivisionAdapter.CategoryArticleViewHolder target = this.target;
    // This check turns any repeated unbind into an exception instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOuterView = null;
    target.mTitleTextView = null;
    target.mAuthorTextView = null;
    target.mContentTextView = null;
  }
}
