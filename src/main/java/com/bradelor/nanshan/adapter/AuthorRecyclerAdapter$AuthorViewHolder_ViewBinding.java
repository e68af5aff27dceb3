/*
 * Attaches an AuthorViewHolder to the six child views of an author cell and releases them again.
 * The constructor finds each view in source by id, casts five of them to TextView and stores them
 * all in the holder. unbind clears target and then nulls all six fields. Only the first call
 * succeeds; any later call throws IllegalStateException.
 */
package com.bradelor.nanshan.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.nanshan.R;

public class AuthorRecyclerAdapter$AuthorViewHolder_ViewBinding implements Unbinder {
  private AuthorRecyclerAdapter.AuthorViewHolder target;

  public AuthorRecyclerAdapter$AuthorViewHolder_ViewBinding(AuthorRecyclerAdapter.AuthorViewHolder target,
      View source) {
    this.target = target;

    // The outer layout is looked up without a type, unlike the five TextViews below. A missing id
    // in source fails the lookup immediately.
    target.mOuterTagLayout = Utils.findRequiredView(source, R.id.layout_tag_outer, "field 'mOuterTagLayout'");
    target.mFirstCharText = Utils.findRequiredViewAsType(source, R.id.text_first_character, "field 'mFirstCharText'", TextView.class);
    target.mAuthorNameView = Utils.findRequiredViewAsType(source, R.id.text_author_name, "field 'mAuthorNameView'", TextView.class);
    target.mAuthorDynastyView = Utils.findRequiredViewAsType(source, R.id.text_author_dynasty, "field 'mAuthorDynastyView'", TextView.class);
    target.mAuthorPoetry = Utils.findRequiredViewAsType(source, R.id.text_author_poetry, "field 'mAuthorPoetry'", TextView.class);
    target.mAuthorPoetryCountView = Utils.findRequiredViewAsType(source, R.id.text_author_poetry_count, "field 'mAuthorPoetryCountView'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthorRecyclerAdapter.AuthorViewHolder target = this.target;
    // target is nulled before the fields, so this check is what makes unbind a one-time operation.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOuterTagLayout = null;
    target.mFirstCharText = null;
    target.mAuthorNameView = null;
    target.mAuthorDynastyView = null;
    target.mAuthorPoetry = null;
    target.mAuthorPoetryCountView = null;
  }
}
