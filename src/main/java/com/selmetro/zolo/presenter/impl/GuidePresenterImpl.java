/*
 * Runs the guide pager: setGuideAdapter attaches a pager adapter to vp_guide. onPageSelected
 * receives the selected page index and updates the caption, the go-to-main button and the two
 * indicator dots. The view logic handles two pages, index 0 and index 1. The config passes false
 * to setShowLostReminder.
 */
package com.selmetro.zolo.presenter.impl;

import android.content.Context;
import android.view.View;

import com.selmetro.zolo.adapter.GuidePagerAdapter;
import com.selmetro.zolo.customview.StateButton;
import com.selmetro.zolo.model.impl.GuideModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.IGuidePresenter;
import com.selmetro.zolo.viewdelegate.impl.GuideViewDelegateImpl;
import com.selmetro.zolo.R;

public class GuidePresenterImpl extends BasePresenter<GuideViewDelegateImpl, GuideModelImpl> implements IGuidePresenter {
    private GuidePagerAdapter adapter;

    @Override
    public Class<GuideViewDelegateImpl> getViewDelegateClass() {
        return GuideViewDelegateImpl.class;
    }

    @Override
    public Class<GuideModelImpl> getModelClass() {
        return GuideModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return new MVPConfig()
                .setFirstLayoutId(R.layout.activity_guide)
                .setShowLostReminder(false);
    }

    public void setGuideAdapter(Context context) {
        adapter = new GuidePagerAdapter(context);
        mViewDelegate.setViewPagerAdapter(adapter, R.id.vp_guide);
    }

    public void onPageSelected(Context context, int position) {
        // The go-to-main button appears only on page 1, and INVISIBLE keeps its space on page 0,
        // so the layout does not shift between pages.
        mViewDelegate.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE, R.id.sb_go_to_main);

        // Page 0 gets the guide_push_and_go caption, and any other index gets guide_eq.
        mViewDelegate.setText(R.id.tv_guide, position == 0 ? context.getString(R.string.guide_push_and_go) : context.getString(R.string.guide_eq));

        resetDot(position);
    }

    /**
     * Highlights dot 1 for position 0 and dot 2 for position 1, while any other position leaves
     * both gray.
     */
    public void resetDot(int position) {
        StateButton sb_dot_quick_start_1 = mViewDelegate.getView(R.id.dot_quick_start_1);
        StateButton sb_dot_quick_start_2 = mViewDelegate.getView(R.id.dot_quick_start_2);

        sb_dot_quick_start_1.setColor(position == 0 ? R.color.yellow : R.color.gray);
        sb_dot_quick_start_2.setColor(position == 1 ? R.color.yellow : R.color.gray);
    }
}
