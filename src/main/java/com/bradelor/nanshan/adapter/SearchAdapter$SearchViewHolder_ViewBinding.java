/*
 * Butter Knife binding for SearchViewHolder: the constructor looks up four views in the row by id
 * and writes them into the holder's fields, and unbind sets those fields back to null.
 */
package com.bradelor.nanshan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.nanshan.R;

public class SearchAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.SearchViewHolder target;

  public SearchAdapter$SearchViewHolder_ViewBinding(SearchAdapter.SearchViewHolder target, View source) {
    this.target = target;

    // findRequiredView throws when the id is missing from the row, naming the field in its
    // message.
    target.mOuterView = Utils.findRequiredView(source, R.id.layout_cell_article, "field 'mOuterView'");
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.text_poetry_title, "field 'mTitleTextView'", TextView.class);
    target.mAuthorTextView = Utils.findRequiredViewAsType(source, R.id.text_cell_author, "field 'mAuthorTextView'", TextView.class);
    target.mContentTextView = Utils.findRequiredViewAsType(source, R.id.text_content, "field 'mContentTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchAdapter.SearchViewHolder target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOuterView = null;
    target.mTitleTextView = null;
    target.mAuthorTextView = null;
    target.mContentTextView = null;
  }
}
