/*
 * Wraps one inflated row or dialog view and offers typed setters over the views under it that
 * tolerate missing views. Every setter goes through findViewById, which caches each found view in
 * a SparseArray keyed by id, so a view that exists is searched for in the tree only once per
 * holder. The casts are unchecked, so an id naming a view of the wrong type throws
 * ClassCastException where the result is assigned, for example a plain View id passed to setText.
 */
package com.selmetro.zolo.adapter.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Finds views under one item view and caches them by id. A setter skips ids that are not found
 * under the view, so one call can serve layouts that lack some of the views. Each setter returns
 * this so calls can be chained.
 */
public class BaseViewHolder {

    private View convertView;
    /**
     * Only hits are stored, so an id missing from the layout is searched for again on every call.
     */
    private SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(Context context, View convertView) {
        this.convertView = convertView;
    }

    /**
     * Null when no view under the item view has the id; a miss is not cached.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // This searches the whole subtree under the item view, including the item view itself,
            // not only its direct children.
            view = convertView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        // The cast is erased at run time; a wrong T fails only at the caller's assignment.
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = findViewById(viewId);
        if (view != null) {
            view.setText(text);
        }
        return this;
    }

    /**
     * The TextView's text, or null when there is no such view.
     */
    public String getText(int viewId) {
        TextView view = findViewById(viewId);
        // toString drops any spans, so styled text comes back as plain characters.
        return view == null ? null : view.getText().toString();
    }

    /**
     * color is a color value, not a resource id.
     */
    public BaseViewHolder setTextColor(int viewId, int color) {
        TextView view = findViewById(viewId);
        if (view != null) {
            view.setTextColor(color);
        }
        return this;
    }

    public BaseViewHolder setTextColor(int viewId, ColorStateList colors) {
        TextView view = findViewById(viewId);
        if (view != null) {
            view.setTextColor(colors);
        }
        return this;
    }

    public BaseViewHolder setImageResource(int viewId, int resId) {
        ImageView view = findViewById(viewId);
        if (view != null) {
            view.setImageResource(resId);
        }
        return this;
    }

    public BaseViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = findViewById(viewId);
        if (view != null) {
            view.setImageBitmap(bitmap);
        }
        return this;
    }

    public BaseViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = findViewById(viewId);
        if (view != null) {
            view.setImageDrawable(drawable);
        }
        return this;
    }

    /**
     * color is a color value, not a resource id.
     */
    public BaseViewHolder setBackgroundColor(int viewId, int color) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setBackgroundColor(color);
        }
        return this;
    }

    public BaseViewHolder setBackgroundResource(int viewId, int resId) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setBackgroundResource(resId);
        }
        return this;
    }

    /**
     * Applies the same alpha to each listed id, skipping ids that are not found while the rest
     * still change.
     */
    public BaseViewHolder setAlpha(float value, int... viewIds) {
        for (int viewId : viewIds) {
            View view = findViewById(viewId);
            if (view != null) {
                view.setAlpha(value);
            }
        }
        return this;
    }

    /**
     * visibility takes View.VISIBLE, View.INVISIBLE or View.GONE, applied to each listed id that
     * is found.
     */
    public BaseViewHolder setVisibility(int visibility, int... viewIds) {
        for (int viewId : viewIds) {
            View view = findViewById(viewId);
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
        return this;
    }

    /**
     * View.GONE when there is no such view.
     */
    public int getVisibility(int viewId) {
        View view = findViewById(viewId);
        return view == null ? View.GONE : view.getVisibility();
    }

    public BaseViewHolder setProgress(int viewId, int progress, int max) {
        ProgressBar view = findViewById(viewId);
        if (view != null) {
            // Max is set before progress so progress is not clamped to the old max. With an old
            // max of 100, setProgress(id, 150, 200) shows 150, where the reverse order would show
            // 100.
            view.setMax(max);
            view.setProgress(progress);
        }
        return this;
    }

    public BaseViewHolder setProgress(int viewId, int progress) {
        ProgressBar view = findViewById(viewId);
        if (view != null) {
            // Uses the bar's current max, and ProgressBar clamps a larger value down to it.
            view.setProgress(progress);
        }
        return this;
    }

    /**
     * For any Checkable view, such as CheckBox, RadioButton or StateButton.
     */
    public BaseViewHolder setChecked(int viewId, boolean checked) {
        View view = findViewById(viewId);
        // instanceof is false for null, so a missing view and a view that is not Checkable are
        // both skipped.
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
        return this;
    }

    public BaseViewHolder setEnabled(int viewId, boolean enabled) {
        View view = findViewById(viewId);
        if (view != null) {
            view.setEnabled(enabled);
        }
        return this;
    }

    /**
     * One listener goes to every listed view, so it tells them apart by View.getId.
     */
    public BaseViewHolder setOnClickListener(View.OnClickListener l, int... viewIds) {
        for (int viewId : viewIds) {
            View view = findViewById(viewId);
            if (view != null) {
                view.setOnClickListener(l);
            }
        }
        return this;
    }

    public BaseViewHolder setOnLongClickListener(View.OnLongClickListener l, int... viewIds) {
        for (int viewId : viewIds) {
            View view = findViewById(viewId);
            if (view != null) {
                view.setOnLongClickListener(l);
            }
        }
        return this;
    }

    public BaseViewHolder setOnTouchListener(View.OnTouchListener l, int... viewIds) {
        for (int viewId : viewIds) {
            View view = findViewById(viewId);
            if (view != null) {
                view.setOnTouchListener(l);
            }
        }
        return this;
    }

    /**
     * For a ListView, GridView or other AdapterView.
     */
    @SuppressWarnings("unchecked")
    public BaseViewHolder setAdapterViewAdapter(BaseAdapter adapter, int viewId) {
        // A view under this id that is not an AdapterView throws ClassCastException on this line.
        AdapterView<BaseAdapter> view = findViewById(viewId);
        if (view != null) {
            view.setAdapter(adapter);
        }
        return this;
    }

    public BaseViewHolder setViewPagerAdapter(PagerAdapter adapter, int viewId) {
        // Setting an adapter replaces any adapter the pager already had.
        ViewPager view = findViewById(viewId);
        if (view != null) {
            view.setAdapter(adapter);
        }
        return this;
    }
}
