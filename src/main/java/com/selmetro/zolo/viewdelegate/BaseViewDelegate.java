/*
 * Builds a screen as a vertical LinearLayout root that holds, in the order they are added, an
 * optional title bar, an optional lost-reminder strip and a FrameLayout content area. The content
 * area shows one state view at a time (first, error, empty or success); each is inflated once,
 * kept in its field and swapped in by clearing the frame and adding it. createRootView has to run
 * before anything that adds to the root, and createContentView before any create*View call or
 * view-id helper, since those use contentLayout and viewHolder. The error and empty views share a
 * retry binding, while the first and success views pass their listener to the subclass through
 * bindSuccessListener. The other setters forward to BaseViewHolder by view id and return this so
 * calls can be chained.
 */
package com.selmetro.zolo.viewdelegate;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmetro.zolo.adapter.viewholder.BaseViewHolder;
import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.listener.OnLoadAgainListener;
import com.selmetro.zolo.utils.StatusBarUtil;
import com.selmetro.zolo.R;

import java.lang.reflect.Field;

public abstract class BaseViewDelegate {

    /**
     * Stays null until initTitleBar runs; setTitleBarTitle checks for that.
     */
    protected TitleBar titleBar;
    /**
     * Assigned in createContentView, so every view-id helper below needs that call to have
     * happened first.
     */
    protected BaseViewHolder viewHolder;

    private LinearLayout rootLayout;//根布局
    /**
     * Each state view is inflated on first use only, so later create calls re-show the same
     * instance and ignore the layout id they are given.
     */
    private View firstView;//初始化界面
    private FrameLayout contentLayout;//中间内容界面
    private View errorView;//错误界面
    private View emptyView;//空界面
    private View successView;//成功界面
    private View lostReminderLayout;//丢失提示框

    /**
     * Must be the first build call, because the title bar, reminder strip and content area are all
     * added to rootLayout.
     */
    public void createRootView(Context context, @ColorRes int colorId) {
        rootLayout = new LinearLayout(context);
        //布局宽高
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );
        rootLayout.setLayoutParams(params);
        //设置背景。-1时为透明色
        if (colorId != -1) {
            rootLayout.setBackgroundColor(ContextCompat.getColor(context, colorId));
        }
        //布局方向为竖向布局
        rootLayout.setOrientation(LinearLayout.VERTICAL);
    }

    public View getRootView() {
        return rootLayout;
    }

    public void createContentView(Context context) {
        contentLayout = new FrameLayout(context);
        //布局的宽高
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        contentLayout.setLayoutParams(frameParams);
        // Animates the change when addView swaps one state view for another.
        contentLayout.setLayoutTransition(new LayoutTransition());

        rootLayout.addView(contentLayout);

        // The holder is built around contentLayout, so lookups by id go through the frame that
        // holds the current state view.
        viewHolder = new BaseViewHolder(context, contentLayout);
    }

    public void createFirstView(Context context, @LayoutRes int firstViewResId,
                                Object listener) {
        // For example, calling this once with layout A and again with layout B still shows the
        // view inflated from A.
        if (firstView == null) {
            firstView = LayoutInflater.from(context).inflate(firstViewResId, rootLayout, false);
        }
        addView(firstView);
        // The subclass gets the listener only after the view is attached to the content area.
        bindSuccessListener(listener);
    }

    public void createErrorView(Context context, @LayoutRes int errorViewResId, @StringRes int contentId,
                                OnLoadAgainListener listener) {
        if (errorView == null) {
            errorView = LayoutInflater.from(context).inflate(errorViewResId, rootLayout, false);
        }
        addView(errorView);
        // The retry click listener is set again on every call, so the most recent listener is the
        // one that runs.
        bindErrorOrEmptyListener(errorView, context.getString(contentId), listener);
    }

    public void createEmptyView(Context context, @LayoutRes int emptyViewResId, @StringRes int contentId, OnLoadAgainListener listener) {
        if (emptyView == null) {
            emptyView = LayoutInflater.from(context).inflate(emptyViewResId, rootLayout, false);
        }
        addView(emptyView);
        bindErrorOrEmptyListener(emptyView, context.getString(contentId), listener);
    }

    public void createSuccessView(Context context, @LayoutRes int successViewResId, Object listener) {
        if (successView == null) {
            successView = LayoutInflater.from(context).inflate(successViewResId, rootLayout, false);
        }
        addView(successView);
        bindSuccessListener(listener);
    }

    /**
     * Finds the message and retry button by the tags "text_load_again" and "button_load_again"; a
     * layout without a tag just skips that part, and a null listener makes the button do nothing.
     */
    private void bindErrorOrEmptyListener(View view, String strErrorOrEmpty, final OnLoadAgainListener listener) {
        //设置空界面内容
        TextView text = (TextView) view.findViewWithTag("text_load_again");
        if (text != null) {
            text.setText(strErrorOrEmpty);
        }
        View button = view.findViewWithTag("button_load_again");
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.loadAgain();
                    }
                }
            });
        }
    }

    /**
     * Receives the listener passed to createFirstView or createSuccessView as a plain Object, so
     * the subclass decides what type it expects and how to bind it.
     */
    public abstract void bindSuccessListener(Object listener);

    public void initTitleBar(Context context, TitleBar.Builder builder) {
        titleBar = builder.build(context);
        int headerLayoutHeight = 0;
        // From KitKat on, the status bar height is added. For example, a title_bar_height of 144px
        // and a status bar of 72px give 216px, while older versions get 144px.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            headerLayoutHeight = context.getResources().getDimensionPixelSize(R.dimen.title_bar_height) +
                    StatusBarUtil.getStatusBarHeight(context);
        } else {
            headerLayoutHeight = context.getResources().getDimensionPixelSize(R.dimen.title_bar_height);
        }

        LinearLayout.LayoutParams titleBarParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                headerLayoutHeight
        );
        titleBar.setLayoutParams(titleBarParams);

        // Added at the root's current end, so calling this before createContentView puts the bar
        // above the content area.
        rootLayout.addView(titleBar);
    }

    /**
     * Each call inflates and adds a new strip; the field keeps only the latest one.
     */
    public void initLostReminderLayout(Context context, View.OnClickListener listener) {
        lostReminderLayout = LayoutInflater.from(context).inflate(R.layout.layout_lost_reminder, rootLayout, false);
        // The close icon only runs the given listener; hiding the strip, for example through
        // showLostReminderLayout(false), is left to the caller.
        lostReminderLayout.findViewById(R.id.iv_prompt_close).setOnClickListener(listener);
        rootLayout.addView(lostReminderLayout);
    }

    public void showLostReminderLayout(boolean show) {
        // Does nothing if initLostReminderLayout has not run. GONE also gives back the strip's
        // space, unlike INVISIBLE.
        if (lostReminderLayout != null)
            lostReminderLayout.setVisibility(show ? View.VISIBLE: View.GONE);
    }

    /**
     * 添加view
     */
    private void addView(View view) {
        // Clearing first keeps only one state view in the frame and detaches a cached view,
        // because Android refuses to add a child that still has a parent.
        contentLayout.removeAllViews();
        contentLayout.addView(view);
    }

    /**
     * 获取控件
     */
    public <T extends View> T getView(int viewId) {
        // The caller's declared type fixes T, as RecyclerView does in setRecyclerAdapter.
        return viewHolder.findViewById(viewId);
    }

    /**
     * 给TextView设置字符串
     */
    public BaseViewDelegate setText(int viewId, CharSequence text) {
        // Returns this, as the setters below do, so calls can be chained.
        viewHolder.setText(viewId, text);
        return this;
    }

    /**
     * 获取TextView的字符串
     */
    public String getText(int viewId) {
        return viewHolder.getText(viewId);
    }

    /**
     * 给TextView设置字符串颜色
     */
    public BaseViewDelegate setTextColor(int viewId, int colorId) {
        viewHolder.setTextColor(viewId, colorId);
        return this;
    }

    /**
     * Takes a ColorStateList for colors that change with the view's state, such as pressed or
     * disabled.
     */
    public BaseViewDelegate setTextColor(int viewId, ColorStateList colors) {
        viewHolder.setTextColor(viewId, colors);
        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public BaseViewDelegate setImageResource(int viewId, int resId) {
        viewHolder.setImageResource(viewId, resId);
        return this;
    }

    public BaseViewDelegate setImageBitmap(int viewId, Bitmap bm) {
        viewHolder.setImageBitmap(viewId, bm);
        return this;
    }

    public BaseViewDelegate setImageDrawable(int viewId, Drawable drawable) {
        viewHolder.setImageDrawable(viewId, drawable);
        return this;
    }

    /**
     * 设置背景颜色
     */
    public BaseViewDelegate setBackgroundColor(int viewId, int color) {
        viewHolder.setBackgroundColor(viewId, color);
        return this;
    }

    /**
     * 设置背景图片
     */
    public BaseViewDelegate setBackgroundResource(int viewId, int resId) {
        viewHolder.setBackgroundResource(viewId, resId);
        return this;
    }

    /**
     * The same alpha is applied to every id passed.
     */
    public BaseViewDelegate setAlpha(float value, int... viewIds) {
        viewHolder.setAlpha(value, viewIds);
        return this;
    }

    /**
     * @param visibility View.VISIBLE View.INVISIBLE View.GONE
     */
    public BaseViewDelegate setVisibility(int visibility, int... viewIds) {
        // Each listed id gets the same visibility value.
        viewHolder.setVisibility(visibility, viewIds);
        return this;
    }

    public int getVisibility(int viewId) {
        return viewHolder.getVisibility(viewId);
    }

    /**
     * 为进度条设置进度，包括ProgressBar和SeekBar
     */
    public BaseViewDelegate setProgress(int viewId, int progress, int max) {
        viewHolder.setProgress(viewId, progress, max);
        return this;
    }

    /**
     * Sets progress without giving a max.
     */
    public BaseViewDelegate setProgress(int viewId, int progress) {
        viewHolder.setProgress(viewId, progress);
        return this;
    }

    /**
     * 设置CheckBox、RadioButton是否选中
     */
    public BaseViewDelegate setChecked(int viewId, boolean isChecked) {
        viewHolder.setChecked(viewId, isChecked);
        return this;
    }

    /**
     * 设置View是否响应用户的点击
     */
    public BaseViewDelegate setEnabled(int viewId, boolean isEnabled) {
        viewHolder.setEnabled(viewId, isEnabled);
        return this;
    }

    /**
     * 通过反射修改光标颜色
     */
    public void changeEditTextCursorDrawable(EditText et, int cursorDrawableRes) {
        // Writes TextView's private mCursorDrawableRes field by reflection; if the field is
        // missing or cannot be set, the error is printed and the cursor stays as it was.
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            // Works on the EditText because the field is declared on its superclass TextView.
            f.set(et, cursorDrawableRes);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置点击监听事件
     */
    public BaseViewDelegate setOnClickListener(View.OnClickListener l, int... viewIds) {
        viewHolder.setOnClickListener(l, viewIds);
        return this;
    }

    /**
     * 设置长按监听
     */
    public BaseViewDelegate setOnLongClickListener(View.OnLongClickListener l, int... viewIds) {
        viewHolder.setOnLongClickListener(l, viewIds);
        return this;
    }

    /**
     * 设置on touch listener
     */
    public BaseViewDelegate setOnTouchListener(View.OnTouchListener l, int... viewIds) {
        viewHolder.setOnTouchListener(l, viewIds);
        return this;
    }

    public BaseViewDelegate setExpandableListAdapter(ExpandableListAdapter adapter, int viewId) {
        // The adapter is set here rather than through the holder, and it is skipped when the
        // lookup returns null.
        ExpandableListView listView = getView(viewId);
        if (listView != null) {
            listView.setAdapter(adapter);
        }
        return this;
    }

    public BaseViewDelegate setViewPagerAdapter(PagerAdapter adapter, int viewId) {
        viewHolder.setViewPagerAdapter(adapter, viewId);
        return this;
    }

    public BaseViewDelegate setListAdapter(BaseAdapter adapter, int viewId) {
        viewHolder.setAdapterViewAdapter(adapter, viewId);
        return this;
    }

    public BaseViewDelegate setRecyclerAdapter(RecyclerView.Adapter adapter, int viewId) {
        // A null lookup leaves the call with no effect but still returns this.
        RecyclerView recyclerView = getView(viewId);
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
        return this;
    }

    public BaseViewDelegate setLayoutManager(RecyclerView.LayoutManager layoutManager, int viewId) {
        // A layout manager is needed before the RecyclerView can lay out its items.
        RecyclerView recyclerView = getView(viewId);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        return this;
    }

    public BaseViewDelegate addItemDecoration(RecyclerView.ItemDecoration decor, int viewId) {
        RecyclerView recyclerView = getView(viewId);
        if (recyclerView != null) {
            // Decorations add up, so calling this twice for the same id adds two decorations.
            recyclerView.addItemDecoration(decor);
        }
        return this;
    }

    /**
     * 设置标题栏标题
     */
    public void setTitleBarTitle(String title) {
        // Does nothing if no title bar was created.
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }
}
