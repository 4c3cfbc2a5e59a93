/*
 * Gives RecyclerView rows the same chained view helpers as BaseViewHolder by wrapping one
 * BaseViewHolder built over the row's view. Every setter forwards to that helper and returns this,
 * so calls can be chained. The exceptions are setTextColor with a resource id, which turns the id
 * into a color before forwarding, and the cursor method, which works directly on the EditText by
 * reflection.
 */
package com.selmetro.zolo.adapter.viewholder;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    private Context mContext;
    private View itemView;
    /**
     * Built in the constructor over the same item view; it handles every lookup and setter below.
     */
    private BaseViewHolder viewHolder;

    public BaseRecyclerViewHolder(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
        this.itemView = itemView;

        viewHolder = new BaseViewHolder(context, itemView);
    }

    public View getItemView() {
        // Returns the view that was passed to the constructor.
        return itemView;
    }

    public <T extends View> T findViewById(int viewId) {
        // The return type is inferred from the call site, so a wrong target type fails only when
        // the result is used.
        return viewHolder.findViewById(viewId);
    }

    /**
     * 设置text
     * @param viewId  R.id.x
     * @param text    text
     * @return        ViewHolder
     */
    public BaseRecyclerViewHolder setText(int viewId, CharSequence text) {
        viewHolder.setText(viewId, text);
        return this;
    }
    public String getText(int viewId){
        return viewHolder.getText(viewId);
    }

    /**
     * 设置text color
     * @param viewId    R.id.x
     * @param colorId   R.color.x 非drawable
     * @return          ViewHolder
     */
    @SuppressWarnings("deprecation")
    public BaseRecyclerViewHolder setTextColor(int viewId, int colorId) {
        // Resolves the color resource with the context's resources and passes the color value on.
        viewHolder.setTextColor(viewId, mContext.getResources().getColor(colorId));
        return this;
    }

    public BaseRecyclerViewHolder setTextColor(int viewId, ColorStateList colors) {
        viewHolder.setTextColor(viewId, colors);
        return this;
    }

    public BaseRecyclerViewHolder setImageResource(int viewId, int resId) {
        viewHolder.setImageResource(viewId, resId);
        return this;
    }

    public BaseRecyclerViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        viewHolder.setImageBitmap(viewId, bitmap);
        return this;
    }

    public BaseRecyclerViewHolder setImageDrawable(int viewId, Drawable drawable) {
        viewHolder.setImageDrawable(viewId, drawable);
        return this;
    }

    @SuppressWarnings("deprecation")
    public BaseRecyclerViewHolder setBackgroundColor(int viewId, int colorId) {
        // Unlike setTextColor, this passes colorId through as it is, so its meaning is set by
        // BaseViewHolder.
        viewHolder.setBackgroundColor(viewId, colorId);
        return this;
    }

    public BaseRecyclerViewHolder setBackgroundResource(int viewId, int resId) {
        viewHolder.setBackgroundResource(viewId, resId);
        return this;
    }

    /**
     * The value comes before the view id here, unlike the other setters.
     */
    public BaseRecyclerViewHolder setAlpha(float value, int viewId) {
        viewHolder.setAlpha(value, viewId);
        return this;
    }

    /**
     * 设置可见性
     * @param visibility    View.Visible --- View.Invisible --- View.GONE
     * @param viewIds       View Resid
     * @return              ViewHolder
     */
    public BaseRecyclerViewHolder setVisibility(int visibility, int... viewIds) {
        viewHolder.setVisibility(visibility, viewIds);
        return this;
    }

    /**
     * 设置ProgressBar进度
     * @param viewId        R.Resid
     * @param progress      current progress
     * @param max           max value
     * @return              ViewHolder
     */
    public BaseRecyclerViewHolder setProgress(int viewId, int progress, int max) {
        viewHolder.setProgress(viewId, progress, max);
        return this;
    }

    /**
     * 设置选中状态
     * @param viewId        R.id.x
     * @param checked       是否选中
     * @return              ViewHolder
     */
    public BaseRecyclerViewHolder setChecked(int viewId, boolean checked) {
        viewHolder.setChecked(viewId, checked);
        return this;
    }

    public BaseRecyclerViewHolder setEnabled(int viewId, boolean isEnabled) {
        viewHolder.setEnabled(viewId, isEnabled);
        return this;
    }

    /**
     * Writes TextView's private cursor-drawable field by reflection; if the field is absent or
     * cannot be set, the stack trace is printed and the cursor is left as it was.
     */
    public void changeEditTextCursorDrawable(EditText et, int cursorDrawableRes) {
        try {
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(et, cursorDrawableRes);
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The same listener is attached to each id given, and one call covers any number of ids.
     */
    public BaseRecyclerViewHolder setOnClickListener(View.OnClickListener l, int... viewIds) {
        viewHolder.setOnClickListener(l, viewIds);
        return this;
    }

    public BaseRecyclerViewHolder setOnLongClickListener(View.OnLongClickListener l, int... viewIds) {
        viewHolder.setOnLongClickListener(l, viewIds);
        return this;
    }

    public BaseRecyclerViewHolder setOnTouchListener(View.OnTouchListener l, int... viewIds) {
        viewHolder.setOnTouchListener(l, viewIds);
        return this;
    }
}
