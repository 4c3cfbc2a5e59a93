/*
 * Attaches the caller's group-click listener to the FAQ expandable list, after casting the
 * listener argument to ExpandableListView.OnGroupClickListener.
 */
package com.selmetro.zolo.viewdelegate.impl;

import android.widget.ExpandableListView;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.IFAQViewDelegate;
import com.selmetro.zolo.R;

public class FAQViewDelegateImpl extends BaseViewDelegate implements IFAQViewDelegate {

    @Override
    public void bindSuccessListener(Object listener) {
        ExpandableListView expandableListView = viewHolder.findViewById(R.id.expandable_list_faq);
        // If the layout has no such list, the lookup gives null and binding is skipped instead of
        // failing.
        if(expandableListView != null){
            expandableListView.setOnGroupClickListener((ExpandableListView.OnGroupClickListener)listener);
        }
    }
}
