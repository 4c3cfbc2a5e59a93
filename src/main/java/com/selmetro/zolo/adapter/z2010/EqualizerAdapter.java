package com.selmetro.zolo.adapter.z2010;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.selmetro.zolo.R;

/**
 * The EQ preset names, one checkable row each. Row i is preset index i + 1 on the headphones; the
 * list's single choice mode shows the checked one.
 */
public class EqualizerAdapter extends ArrayAdapter<String> {

    public EqualizerAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_single_choice,
                context.getResources().getStringArray(R.array.eq_presets));
    }
}
