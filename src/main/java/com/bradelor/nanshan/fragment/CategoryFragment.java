/*
 * Shows a four-column grid of poem categories and opens a category's detail screen when one is
 * tapped. Two parallel arrays hold each category's title string and icon. onCreateView pairs them
 * index by index into Span objects in the categories list, and loadData wraps that list in a
 * CategorySortAdapter once and attaches it to the RecyclerView. The adapter receives this
 * fragment, which is an OnClickListener, so taps arrive in onClick and go on to openCategory,
 * which reads the Span from the view's tag.
 */
package com.bradelor.nanshan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradelor.nanshan.R;
import com.bradelor.nanshan.activity.CategorySubdivisionActivity;
import com.bradelor.nanshan.adapter.CategorySortAdapter;
import com.bradelor.nanshan.model.Span;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends LazyFragment implements View.OnClickListener {
    private RecyclerView categoryList;
    /**
     * Created by the first loadData that has an activity, then reused by later calls.
     */
    private CategorySortAdapter adapter;

    //分类名称
    private int titleResIds[] = {R.string.sort_1, R.string.sort_2, R.string.sort_3, R.string.sort_4, R.string.sort_5, R.string.sort_6, R.string.sort_7, R.string.sort_8, R.string.sort_9, R.string.sort_10, R.string.sort_11, R.string.sort_12, R.string.sort_13, R.string.sort_14, R.string.sort_15, R.string.sort_16, R.string.sort_17, R.string.sort_18, R.string.sort_19, R.string.sort_20, R.string.sort_21, R.string.sort_22, R.string.sort_23, R.string.sort_24, R.string.sort_25, R.string.sort_26, R.string.sort_27, R.string.sort_28, R.string.sort_29, R.string.sort_30, R.string.sort_31, R.string.sort_32, R.string.sort_33, R.string.sort_34, R.string.sort_35, R.string.sort_36, R.string.sort_37, R.string.sort_38, R.string.sort_39, R.string.sort_40, R.string.sort_41, R.string.sort_42, R.string.sort_43, R.string.sort_44, R.string.sort_45, R.string.sort_46, R.string.sort_47, R.string.sort_48, R.string.sort_49, R.string.sort_50, R.string.sort_51, R.string.sort_52, R.string.sort_53, R.string.sort_54, R.string.sort_55, R.string.sort_56, R.string.sort_57, R.string.sort_58, R.string.sort_59, R.string.sort_60, R.string.sort_61, R.string.sort_62, R.string.sort_63, R.string.sort_64, R.string.sort_65, R.string.sort_66, R.string.sort_67, R.string.sort_68, R.string.sort_69, R.string.sort_70, R.string.sort_71, R.string.sort_72, R.string.sort_73, R.string.sort_74, R.string.sort_75, R.string.sort_76, R.string.sort_77, R.string.sort_78,  R.string.sort_80, R.string.sort_81, R.string.sort_82, R.string.sort_83, R.string.sort_84,R.string.sort_85, R.string.sort_86, R.string.sort_87, R.string.sort_88, R.string.sort_89, R.string.sort_90, R.string.sort_91, R.string.sort_92};
    // 分类图标
    private int iconResIds[] = {R.drawable.sort_1, R.drawable.sort_2,R.drawable.sort_3,R.drawable.sort_4,R.drawable.sort_5,R.drawable.sort_6,R.drawable.sort_7,R.drawable.sort_8,R.drawable.sort_9,R.drawable.sort_10,R.drawable.sort_11,R.drawable.sort_12,R.drawable.sort_13,R.drawable.sort_14,R.drawable.sort_15,R.drawable.sort_16,R.drawable.sort_17,R.drawable.sort_18,R.drawable.sort_19,R.drawable.sort_20,
            R.drawable.sort_21, R.drawable.sort_22, R.drawable.sort_23,R.drawable.sort_24,R.drawable.sort_25, R.drawable.sort_26,R.drawable.sort_27,R.drawable.sort_28,R.drawable.sort_29,R.drawable.sort_30,R.drawable.sort_31,R.drawable.sort_32,R.drawable.sort_33,R.drawable.sort_34,R.drawable.sort_35,R.drawable.sort_36,R.drawable.sort_37,R.drawable.sort_38,R.drawable.sort_39,R.drawable.sort_40,
            R.drawable.sort_41,R.drawable.sort_42,R.drawable.sort_43,R.drawable.sort_44,R.drawable.sort_45,R.drawable.sort_46,R.drawable.sort_47,R.drawable.sort_48,R.drawable.sort_49,R.drawable.sort_50,R.drawable.sort_51, R.drawable.sort_52, R.drawable.sort_53, R.drawable.sort_54, R.drawable.sort_55, R.drawable.sort_56,R.drawable.sort_57,R.drawable.sort_58,R.drawable.sort_59,R.drawable.sort_60,
            R.drawable.sort_61,R.drawable.sort_62,R.drawable.sort_63,R.drawable.sort_64,R.drawable.sort_65, R.drawable.sort_66, R.drawable.sort_67, R.drawable.sort_68, R.drawable.sort_69,R.drawable.sort_70,R.drawable.sort_71,
            R.drawable.sort_72, R.drawable.sort_73, R.drawable.sort_74, R.drawable.sort_75, R.drawable.sort_76, R.drawable.sort_77, R.drawable.sort_78,  R.drawable.sort_80, R.drawable.sort_81, R.drawable.sort_82, R.drawable.sort_83, R.drawable.sort_84, R.drawable.sort_85, R.drawable.sort_86, R.drawable.sort_87, R.drawable.sort_88, R.drawable.sort_89, R.drawable.sort_90, R.drawable.sort_91, R.drawable.sort_92
    };

    /**
     * Filled in onCreateView from titleResIds and iconResIds. These arrays are parallel: index i
     * of each describes one category, and both hold 91 entries. If iconResIds were shorter, the
     * loop would throw ArrayIndexOutOfBoundsException. This same list object is handed to the
     * adapter.
     */
    private List<Span> categories = new ArrayList<>();

    /**
     * Only views tagged with a Span open a category. Anything else is ignored. The span's title
     * resource id is passed as "categoryDetailName".
     */
    private void openCategory(View v) {
        if (getActivity() != null) {
            if (v.getTag() instanceof Span) {
                Span span = (Span) v.getTag();

                Intent intent = new Intent(getActivity(), CategorySubdivisionActivity.class);
                // The extra carries the int string resource id, not the resolved title text.
                intent.putExtra("categoryDetailName", span.getTitleResId());
                startActivity(intent);
            }
        }
    }

    @Override
    public void loadData() {
        // Without an activity the adapter cannot be built, so nothing is attached on this call.
        if (getActivity() == null) {
            return;
        }

        // Building the adapter only once keeps one instance across repeated loadData calls, while
        // setAdapter below runs every time and reattaches it.
        if (adapter == null) {
            if (getActivity() != null) {
                adapter = new CategorySortAdapter(getActivity(), this, categories);
            }
        }
        // Relies on onCreateView having assigned categoryList first.
        categoryList.setAdapter(adapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sort, container, false);

        categoryList = (RecyclerView) v.findViewById(R.id.recyclerView_categories);
        // With four columns, the 91 categories fill 22 full rows plus a last row of 3.
        GridLayoutManager categoryGridLayoutManager = new GridLayoutManager(categoryList.getContext(), 4);
        categoryList.setLayoutManager(categoryGridLayoutManager);

        // Example: index 0 pairs R.string.sort_1 with R.drawable.sort_1, and the last index, 90,
        // pairs R.string.sort_92 with R.drawable.sort_92.
        for (int i = 0; i < titleResIds.length; i++) {
            Span span = new Span(titleResIds[i], iconResIds[i]);
            categories.add(span);
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        // Only the layout_category id is handled, and openCategory also requires a Span tag before
        // it acts.
        switch (v.getId()) {

            case R.id.layout_category:
                openCategory(v);
                break;

        }
    }

}
