/*
 * Attaches a CategoryViewHolder to the layout, icon and label views of a category cell, then
 * detaches them on unbind. Lookups are by id in source, with the icon cast to ImageView and the
 * label to TextView. unbind clears target first, so calling it a second time throws instead of
 * nulling again.
 */
package com.bradelor.nanshan.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bradelor.nanshan.R;

public class CategorySortAdapter$CategoryViewHolder_ViewBinding implements Unbinder {
  private CategorySortAdapter.CategoryViewHolder target;

  public CategorySortAdapter$CategoryViewHolder_ViewBinding(CategorySortAdapter.CategoryViewHolder target,
      View source) {
    this.target = target;

    // The layout stays an untyped View. Only its tag and click listener are used.
    target.mCategoryLayout = Utils.findRequiredView(source, R.id.layout_category, "field 'mCategoryLayout'");
    target.mCategoryImageView = Utils.findRequiredViewAsType(source, R.id.image_category, "field 'mCategoryImageView'", ImageView.class);
    target.mCategoryTextView = Utils.findRequiredViewAsType(source, R.id.text_category, "field 'mCategoryTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CategorySortAdapter.CategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCategoryLayout = null;
    target.mCategoryImageView = null;
    target.mCategoryTextView = null;
  }
}
