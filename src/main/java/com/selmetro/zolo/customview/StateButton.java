/*
 * A text view that also acts as a checkable button and builds its own per-state background and
 * text colors from XML attributes. init reads the corner, stroke and color attributes and turns
 * each background color that is actually set into a GradientDrawable through initDrawable. Those
 * drawables are registered in a StateListDrawable in the order pressed, checked, disabled,
 * default, and text colors go into a ColorStateList in the same order. The checked flag is kept in
 * a field and added to the drawable state by onCreateDrawableState, so the checked entries can
 * match.
 */
package com.selmetro.zolo.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.selmetro.zolo.R;

public class StateButton extends AppCompatTextView implements Checkable {
    /**
     * Merged into the drawable state while mChecked is true, so entries keyed on state_checked
     * apply.
     */
    private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};

    private float mRadius;
    private float mLeftTopRadius;
    private float mRightTopRadius;
    private float mRightBottomRadius;
    private float mLeftBottomRadius;

    private int mNormalTextColor;
    private int mPressedTextColor;
    private int mCheckedTextColor;
    private int mDisableTextColor;

    private int mNormalBackgroundColor;
    private int mPressedBackgroundColor;
    private int mCheckedBackgroundColor;
    private int mDisableBackgroundColor;

    private int mStrokeWidth;
    private int mStrokeDashWidth;
    private int mStrokeDashGap;
    private int mStrokeColor;

    private GradientDrawable mNormalBackground;
    private GradientDrawable mPressedBackground;
    private GradientDrawable mCheckedBackground;
    private GradientDrawable mDisableBackground;

    private StateListDrawable mStateBackground;
    private boolean mRound;
    private boolean mChecked;

    /**
     * Only the two-argument constructor calls init, so a button built through this constructor or
     * the one-argument one keeps its inherited colors; only this one calls setClickable(true).
     */
    public StateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setClickable(true);
    }

    public StateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StateButton(Context context) {
        super(context);
    }

    private void init(AttributeSet attrs) {
        Drawable background = getBackground();
        // An XML background that is already a StateListDrawable is reused, so its own entries stay
        // and come before the ones added below. Any other background is replaced only if a
        // background color attribute is set.
        if (background != null && background instanceof StateListDrawable) {
            mStateBackground = (StateListDrawable) background;
        } else {
            mStateBackground = new StateListDrawable();
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StateButton);

        // Dimensions are read as whole pixels and stored as floats; a missing value gives 0.
        mRadius = typedArray.getDimensionPixelSize(R.styleable.StateButton_radius, 0);
        mLeftTopRadius = typedArray.getDimensionPixelSize(R.styleable.StateButton_leftTopRadius, 0);
        mRightTopRadius = typedArray.getDimensionPixelSize(R.styleable.StateButton_rightTopRadius, 0);
        mRightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.StateButton_rightBottomRadius, 0);
        mLeftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.StateButton_leftBottomRadius, 0);
        mRound = typedArray.getBoolean(R.styleable.StateButton_round, false);
        // round forces Integer.MAX_VALUE, so initDrawable takes the single-radius branch and the
        // four per-corner radii are ignored.
        mRadius = mRound ? Integer.MAX_VALUE : mRadius;

        mStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.StateButton_strokeWidth, 0);
        mStrokeDashWidth = typedArray.getDimensionPixelSize(R.styleable.StateButton_strokeDashWidth, 0);
        mStrokeDashGap = typedArray.getDimensionPixelSize(R.styleable.StateButton_strokeDashGap, 0);
        mStrokeColor = typedArray.getColor(R.styleable.StateButton_strokeColor, 0xFF0000);

        // The white defaults never reach the view, because a drawable or text color is built only
        // where hasValue is true.
        mNormalBackgroundColor = typedArray.getColor(R.styleable.StateButton_normalBackgroundColor, 0xFFFFFFFF);
        mPressedBackgroundColor = typedArray.getColor(R.styleable.StateButton_pressedBackgroundColor, 0xFFFFFFFF);
        mCheckedBackgroundColor = typedArray.getColor(R.styleable.StateButton_checkedBackgroundColor, 0xFFFFFFFF);
        mDisableBackgroundColor = typedArray.getColor(R.styleable.StateButton_disableBackgroundColor, 0xFFFFFFFF);

        mNormalTextColor = typedArray.getColor(R.styleable.StateButton_normalTextColor, 0xFFFFFFFF);
        mPressedTextColor = typedArray.getColor(R.styleable.StateButton_pressedTextColor, 0xFFFFFFFF);
        mCheckedTextColor = typedArray.getColor(R.styleable.StateButton_checkedTextColor, 0xFFFFFFFF);
        mDisableTextColor = typedArray.getColor(R.styleable.StateButton_disableTextColor, 0xFFFFFFFF);

        //for background
        int count = 0;
        if (typedArray.hasValue(R.styleable.StateButton_normalBackgroundColor)) {
            mNormalBackground = initDrawable(mNormalBackgroundColor);
            count++;
        }
        if (typedArray.hasValue(R.styleable.StateButton_pressedBackgroundColor)) {
            mPressedBackground = initDrawable(mPressedBackgroundColor);
            count++;
        }
        if (typedArray.hasValue(R.styleable.StateButton_checkedBackgroundColor)) {
            mCheckedBackground = initDrawable(mCheckedBackgroundColor);
            count++;
        }
        if (typedArray.hasValue(R.styleable.StateButton_disableBackgroundColor)) {
            mDisableBackground = initDrawable(mDisableBackgroundColor);
            count++;
        }

        // StateListDrawable uses the first entry that matches, so pressed wins over checked and
        // checked wins over disabled. The empty set matches anything, so it must go last. Example:
        // a pressed, checked button with pressed and normal colors set shows the pressed drawable.
        if (count > 0) {
            if (mPressedBackground != null) {
                mStateBackground.addState(new int[]{android.R.attr.state_pressed}, mPressedBackground);
            }
            if (mCheckedBackground != null) {
                mStateBackground.addState(new int[]{android.R.attr.state_checked}, mCheckedBackground);
            }
            if (mDisableBackground != null) {
                // A negated attribute matches when the view lacks that state, which here means it
                // is disabled.
                mStateBackground.addState(new int[]{-android.R.attr.state_enabled}, mDisableBackground);
            }
            if (mNormalBackground != null) {
                mStateBackground.addState(new int[]{}, mNormalBackground);
            }
            setBackgroundDrawable(mStateBackground);
        }

        //for text color
        int colorStateCount = 0;
        if (typedArray.hasValue(R.styleable.StateButton_normalTextColor)) {
            colorStateCount++;
        }

        if (typedArray.hasValue(R.styleable.StateButton_pressedTextColor)) {
            colorStateCount++;
        }

        if (typedArray.hasValue(R.styleable.StateButton_checkedTextColor)) {
            colorStateCount++;
        }

        if (typedArray.hasValue(R.styleable.StateButton_disableTextColor)) {
            colorStateCount++;
        }

        if (colorStateCount > 0) {
            // Sized to the number of text color attributes given and filled in the same
            // first-match order. Example: with only normal and pressed set, the size is 2, pressed
            // sits at index 0 and the empty set at index 1.
            int[][] states = new int[colorStateCount][];
            int[] colors = new int[colorStateCount];
            int i = 0;
            if (typedArray.hasValue(R.styleable.StateButton_pressedTextColor)) {
                states[i] = new int[]{android.R.attr.state_pressed};
                colors[i] = mPressedTextColor;
                i++;
            }
            if (typedArray.hasValue(R.styleable.StateButton_checkedTextColor)) {
                states[i] = new int[]{android.R.attr.state_checked};
                colors[i] = mCheckedTextColor;
                i++;
            }
            if (typedArray.hasValue(R.styleable.StateButton_disableTextColor)) {
                states[i] = new int[]{-android.R.attr.state_enabled};
                colors[i] = mDisableTextColor;
                i++;
            }
            if (typedArray.hasValue(R.styleable.StateButton_normalTextColor)) {
                states[i] = new int[]{};
                colors[i] = mNormalTextColor;
                i++;
            }
            ColorStateList colorStateList = new ColorStateList(states, colors);
            setTextColor(colorStateList);
        }
        // Recycled after the last read; the TypedArray must not be used after this.
        typedArray.recycle();
    }


    /**
     * Reads mRadius and the stroke fields, so it must run after init has loaded them, as the
     * background step does.
     */
    private GradientDrawable initDrawable(int color) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(color);
        if (mRadius > 0) {
            gradientDrawable.setCornerRadius(mRadius);
        } else {
            // Eight floats hold the x and y radius pairs for each corner, clockwise from top-left.
            // Example: leftTopRadius 8 sets radii[0] and radii[1] to 8.
            float[] radii = new float[8];
            radii[0] = radii[1] = mLeftTopRadius;
            radii[2] = radii[3] = mRightTopRadius;
            radii[4] = radii[5] = mRightBottomRadius;
            radii[6] = radii[7] = mLeftBottomRadius;
            gradientDrawable.setCornerRadii(radii);
        }
        // Without a positive width no outline is drawn, and the stroke color and dash values go
        // unused.
        if (mStrokeWidth > 0) {
            gradientDrawable.setStroke(mStrokeWidth, mStrokeColor, mStrokeDashWidth, mStrokeDashGap);
        }
        return gradientDrawable;
    }


    /**
     * Takes a color resource id, not a color value. It recolors only the default-state drawable in
     * place, and does nothing unless normalBackgroundColor was set in XML.
     */
    public void setColor (int colorId) {
        if(mNormalBackground != null)
            mNormalBackground.setColor(getResources().getColor(colorId));
    }


    @Override
    public void setChecked(boolean checked) {
        // The state is refreshed only on a real change; refreshDrawableState leads to
        // onCreateDrawableState, which adds state_checked.
        if (checked != mChecked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so that mergeDrawableStates has free space to write
        // state_checked into.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }
}
