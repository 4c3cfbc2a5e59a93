/*
 * Presenter for the quick start guide screen: it gives BasePresenter its view delegate and model
 * classes and a config with the guide layout and title. setQuickStartAdapter then fills the
 * ViewPager with a QuickStartPagerAdapter, and resetDot colours three indicator dots to match a
 * page position. Both methods read views through mViewDelegate, so they need the view delegate and
 * its layout in place first.
 */
package com.selmetro.zolo.presenter.z2010.impl;

import android.content.Context;
import android.support.v4.view.ViewPager;

import com.selmetro.zolo.adapter.QuickStartPagerAdapter;
import com.selmetro.zolo.customview.StateButton;
import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.model.z2010.impl.Z2010CommonOperationModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.z2010.IZ2010CommonOperationPresenter;
import com.selmetro.zolo.viewdelegate.z2010.impl.Z2010CommonOperationViewDelegateImpl;
import com.selmetro.zolo.R;

public class Z2010CommonOperationPresenterImpl
        extends BasePresenter<Z2010CommonOperationViewDelegateImpl, Z2010CommonOperationModelImpl>
        implements IZ2010CommonOperationPresenter {

    /**
     * Built by setQuickStartAdapter and replaced on every call to it.
     */
    private QuickStartPagerAdapter adapter;

    @Override
    public Class<Z2010CommonOperationViewDelegateImpl> getViewDelegateClass() {
        return Z2010CommonOperationViewDelegateImpl.class;
    }

    @Override
    public Class<Z2010CommonOperationModelImpl> getModelClass() {
        return Z2010CommonOperationModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return new MVPConfig().setFirstLayoutId(R.layout.activity_common_operation).setTitleBarBuilder(
                new TitleBar.Builder().setTitleTextId(R.string.quick_start_guide));
    }

    public void setQuickStartAdapter(Context context) {
        ViewPager viewPager = mViewDelegate.getView(R.id.vp_quick_start);
        // Keeps up to three pages on each side of the current page alive, so a short guide is not
        // rebuilt while the user swipes.
        viewPager.setOffscreenPageLimit(3);
        adapter = new QuickStartPagerAdapter(context);
        viewPager.setAdapter(adapter);
    }

    public void resetDot(int position) {
        StateButton sb1 = mViewDelegate.getView(R.id.dot_quick_start_1);
        StateButton sb2 = mViewDelegate.getView(R.id.dot_quick_start_2);
        StateButton sb3 = mViewDelegate.getView(R.id.dot_quick_start_3);
        // Exactly one dot turns yellow for positions 0 to 2; any other position, such as 3, leaves
        // all three dots gray.
        sb1.setColor(position == 0 ? R.color.yellow : R.color.gray);
        sb2.setColor(position == 1 ? R.color.yellow : R.color.gray);
        sb3.setColor(position == 2 ? R.color.yellow : R.color.gray);
    }
}
