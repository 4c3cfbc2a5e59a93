package com.selmetro.zolo.viewdelegate.z2010.impl;

import android.widget.AdapterView;
import android.widget.ListView;

import com.selmetro.zolo.viewdelegate.BaseViewDelegate;
import com.selmetro.zolo.viewdelegate.z2010.IZ2010EqualizerViewDelegate;
import com.selmetro.zolo.R;

public class Z2010EqualizerViewDelegateImpl extends BaseViewDelegate implements IZ2010EqualizerViewDelegate {
    @Override
    public void bindSuccessListener(Object listener) {
        // The list is only in the success layout, not in the loading or error one.
        ListView listView = getView(R.id.listview_equalizer);
        if (listView != null) {
            listView.setOnItemClickListener((AdapterView.OnItemClickListener) listener);
        }
    }
}
