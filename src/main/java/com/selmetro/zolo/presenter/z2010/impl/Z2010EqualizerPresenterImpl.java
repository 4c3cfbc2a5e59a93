/*
 * Presenter for the equalizer screen: it supplies its view delegate and model classes and a
 * loading layout under the equalizer title. setEqualizerIndex builds the list adapter on first use
 * and then checks the row for a one-based index. Because the adapter is created lazily, the list
 * stays empty until the first index arrives.
 */
package com.selmetro.zolo.presenter.z2010.impl;

import android.content.Context;
import android.widget.ListView;

import com.selmetro.zolo.adapter.z2010.EqualizerAdapter;
import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.model.z2010.impl.Z2010EqualizerModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.z2010.IZ2010EqualizerPresenter;
import com.selmetro.zolo.viewdelegate.z2010.impl.Z2010EqualizerViewDelegateImpl;
import com.selmetro.zolo.R;

public class Z2010EqualizerPresenterImpl
        extends BasePresenter<Z2010EqualizerViewDelegateImpl, Z2010EqualizerModelImpl>
        implements IZ2010EqualizerPresenter {

    private EqualizerAdapter adapter;

    @Override
    public Class<Z2010EqualizerViewDelegateImpl> getViewDelegateClass() {
        return Z2010EqualizerViewDelegateImpl.class;
    }

    @Override
    public Class<Z2010EqualizerModelImpl> getModelClass() {
        return Z2010EqualizerModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        // Starts on the loading layout; the list view used by setEqualizerIndex has to be
        // reachable through the delegate before that method runs.
        return new MVPConfig().setFirstLayoutId(R.layout.layout_loading)
                .setTitleBarBuilder(new TitleBar.Builder().setTitleTextId(R.string.eq));
    }

    @Override
    public void setEqualizerIndex(Context context, int index) {
        // The adapter is attached only once; later calls reuse it and only move the checked row.
        if (adapter == null) {
            adapter = new EqualizerAdapter(context);
            mViewDelegate.setListAdapter(adapter, R.id.listview_equalizer);
        }
        ListView listView = mViewDelegate.getView(R.id.listview_equalizer);
        // The index is one-based: index 1 checks row 0 and index 3 checks row 2.
        listView.setItemChecked(index - 1, true);
    }
}
