/*
 * Pages a fixed three-step quick-start guide. The page views are inflated once in the constructor
 * and reused. Each time a page is instantiated, its image and text are bound again and it is added
 * to the pager.
 */
package com.selmetro.zolo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetro.zolo.customview.SquareImageView;
import com.selmetro.zolo.utils.ImageLoaderUtil;
import com.selmetro.zolo.R;

import java.util.ArrayList;
import java.util.List;

public class QuickStartPagerAdapter extends PagerAdapter {

    /**
     * The two arrays are indexed by the same position and getCount uses the image array's length,
     * so they must stay the same length.
     */
    private int[] imgResAry = {R.drawable.push_and_go, R.drawable.wearing, R.drawable.buttons_function};
    private int[] textResAry = {R.string.qsg_pusn_and_go, R.string.qsg_wearing, R.string.qsg_buttons_function};
    private List<View> viewList = new ArrayList<>();
    private Context context;

    public QuickStartPagerAdapter(Context context) {
        this.context = context;
        // Inflates one page per image up front with no parent; the views are bound later, in
        // instantiateItem.
        for (int i = 0; i < imgResAry.length; i ++) {
            View v = View.inflate(context, R.layout.item_quick_start, null);

            viewList.add(v);
        }
    }

    @Override
    public int getCount() {
        return imgResAry.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the view itself, so identity is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the cached view; it stays in viewList so it can be re-added for the same
        // position.
        container.removeView(viewList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = viewList.get(position);

        SquareImageView ivQuickStart = v.findViewById(R.id.iv_quick_start);
        TextView tvQuickStart = v.findViewById(R.id.tv_quick_start);

        // Reloads the image on each instantiation, since a destroyed page is reused rather than
        // rebuilt.
        ImageLoaderUtil.load(context, ivQuickStart, imgResAry[position]);
        tvQuickStart.setText(textResAry[position]);

        container.addView(v);
        return v;
    }
}
