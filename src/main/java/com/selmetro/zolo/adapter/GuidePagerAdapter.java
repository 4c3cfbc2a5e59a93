/*
 * Builds both guide pages up front and keeps them for the adapter's life. Paging only adds the
 * stored ImageView to the container and removes it again, so nothing is rebuilt.
 */
package com.selmetro.zolo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selmetro.zolo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The two guide pages, one picture each: push and go, then the EQ. The text under the pager is
 * set by GuidePresenterImpl.
 */
public class GuidePagerAdapter extends PagerAdapter {

    /**
     * Page order follows this array, and getCount is its length, so each drawable added here adds
     * a page.
     */
    private int[] imgResAry = {R.drawable.push_and_go, R.drawable.guide_eq};
    private List<View> viewList = new ArrayList<>();

    public GuidePagerAdapter(Context context) {
        for (int imgRes : imgResAry) {
            ImageView iv = new ImageView(context);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setImageResource(imgRes);
            viewList.add(iv);
        }
    }

    @Override
    public int getCount() {
        return viewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A page's key object is its view, since instantiateItem returns the view it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = viewList.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached and stays in viewList, so the same instance is added back when
        // the pager returns to that page.
        container.removeView(viewList.get(position));
    }
}
