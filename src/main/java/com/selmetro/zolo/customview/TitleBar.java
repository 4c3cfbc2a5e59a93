/*
 * Builds a title bar view in code: a FrameLayout holding a clickable left container, an optional
 * centered title and a clickable right container, all set up once from a Builder when the
 * constructor runs. The Builder setters collect resource ids, text, sizes and a weakly held
 * OnTitleBarClickListener. build(Context) hands the Builder to the constructor, and init creates
 * only the children whose values are set. The click handlers read the listener from the shared
 * Builder at click time, so a listener stored after construction still receives clicks.
 */
package com.selmetro.zolo.customview;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetro.zolo.listener.OnTitleBarClickListener;
import com.selmetro.zolo.utils.DensityUtil;
import com.selmetro.zolo.utils.StatusBarUtil;
import com.selmetro.zolo.R;

import java.lang.ref.WeakReference;

public class TitleBar extends FrameLayout {

    /**
     * Shared with every click handler, which reads its weakReference on each click instead of
     * copying it.
     */
    private Builder builder;

    private FrameLayout frameLayoutLeft;

    private FrameLayout frameLayoutRight;

    private ImageView ivLeft;

    private ImageView ivRight;

    private TextView tvTitle;

    private TextView tvRight;

    /**
     * Horizontal padding, passed through DensityUtil.dp2px, on each side of the left and right
     * containers; it makes each clickable area wider than its icon or text.
     */
    private static final int MARGIN = 15;


    public TitleBar(Context context, Builder builder) {
        super(context);
        this.builder = builder;
        init(context);
    }

    /**
     * 如果主题修改了statusbar为透明，页面会从statusBar底部开始
     */
    private void init(Context context) {
        // The top padding adds to the bar's height; below KITKAT no padding is applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setPadding(0, StatusBarUtil.getStatusBarHeight(context), 0, 0);
        }
        // -1 means no background; the default is colorPrimaryDark, so a caller must pass -1 to
        // setBgColorId to skip it.
        if (builder.bgColorId != -1) {
            setBackgroundColor(ContextCompat.getColor(getContext(), builder.bgColorId));
        }

        // 左边
        frameLayoutLeft = new FrameLayout(context);
        frameLayoutLeft.setPadding(DensityUtil.dp2px(MARGIN), 0, DensityUtil.dp2px(MARGIN), 0);
        // Full-height, content-wide container pinned to the left edge; the container, not the
        // icon, receives the clicks.
        FrameLayout.LayoutParams leftLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLayoutParams.gravity = Gravity.LEFT;
        frameLayoutLeft.setLayoutParams(leftLayoutParams);
        addView(frameLayoutLeft);

        // Builder defaults leftImageId to an arrow drawable, so the left button exists unless it
        // is set to 0; with 0 the empty container is still added but gets no click listener.
        if (builder.leftImageId != 0) {
            ivLeft = new ImageView(context);
            FrameLayout.LayoutParams ivLeftLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ivLeftLayoutParams.gravity = Gravity.CENTER;
            ivLeft.setLayoutParams(ivLeftLayoutParams);
            ivLeft.setBackgroundResource(builder.leftImageId);
            frameLayoutLeft.addView(ivLeft);
            frameLayoutLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is weakly held, so if it was never set or has been garbage
                    // collected the click does nothing.
                    if (builder.weakReference != null
                            && builder.weakReference.get() != null) {
                        builder.weakReference.get().onLeftClick(v);
                    }
                }
            });
        }


        // 中间title
        if (builder.titleTextId != 0 || !TextUtils.isEmpty(builder.titleText)) {
            // Created only when a title id or non-empty text is given; otherwise tvTitle stays
            // null and setTitle does nothing.
            tvTitle = new TextView(context);
            tvTitle.setSingleLine();
            tvTitle.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams tvTitleLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tvTitleLayoutParams.gravity = Gravity.CENTER;
            tvTitle.setLayoutParams(tvTitleLayoutParams);
            // A resource id wins over plain text when both are set.
            if (builder.titleTextId != 0) {
                tvTitle.setText(builder.titleTextId);
            } else {
                tvTitle.setText(builder.titleText);
            }

            if (builder.titleTextColorId != -1) {
                tvTitle.setTextColor(
                        ContextCompat.getColor(getContext(), builder.titleTextColorId));
            }
            // setTextSize(float) takes scaled-pixel units, so the default 20 means 20sp; 0 keeps
            // the TextView's own size.
            if (builder.titleTextSize != 0) {
                tvTitle.setTextSize(builder.titleTextSize);
            }
            // Added after the left container and before the right one, so the right container is
            // drawn above the title where they overlap.
            addView(tvTitle);
        }


        // 右边
        frameLayoutRight = new FrameLayout(context);
        frameLayoutRight.setPadding(DensityUtil.dp2px(MARGIN), 0, DensityUtil.dp2px(MARGIN), 0);
        FrameLayout.LayoutParams rightLayoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLayoutParams.gravity = Gravity.RIGHT;
        frameLayoutRight.setLayoutParams(rightLayoutParams);
        addView(frameLayoutRight);

        if (builder.rightTextId != 0) {
            tvRight = new TextView(context);
            FrameLayout.LayoutParams tvRightLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            tvRightLayoutParams.gravity = Gravity.CENTER;
            tvRight.setLayoutParams(tvRightLayoutParams);
            tvRight.setText(builder.rightTextId);
            if (builder.rightTextColorId != -1) {
                tvRight.setTextColor(ContextCompat.getColor(getContext(),
                        builder.rightTextColorId));
            }
            if (builder.rightTextSize != 0) {
                tvRight.setTextSize(builder.rightTextSize);
            }
            frameLayoutRight.addView(tvRight);
            frameLayoutRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.weakReference != null
                            && builder.weakReference.get() != null) {
                        builder.weakReference.get().onRightClick(v);
                    }
                }
            });
        }
        // With both right text and right image set, both sit centered in the same container and
        // this listener replaces the one above; both call onRightClick.
        if (builder.rightImageId != 0) {
            ivRight = new ImageView(context);
            FrameLayout.LayoutParams ivRightLayoutParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            ivRightLayoutParams.gravity = Gravity.CENTER;
            ivRight.setLayoutParams(ivRightLayoutParams);
            ivRight.setBackgroundResource(builder.rightImageId);
            frameLayoutRight.addView(ivRight);
            frameLayoutRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.weakReference != null
                            && builder.weakReference.get() != null) {
                        builder.weakReference.get().onRightClick(v);
                    }
                }
            });
        }
    }

    /**
     * tvRight exists only if a rightTextId was given at build time. A null listener removes the
     * container's click handler; a non-null one is stored only when the builder has no reference
     * yet, otherwise it is ignored while the color is still applied.
     */
    public void setRightTextColorAndCLickListener(
            int rightTextColorId, OnTitleBarClickListener listener) {
        tvRight.setTextColor(ContextCompat.getColor(getContext(), rightTextColorId));
        if (listener == null) {
            frameLayoutRight.setOnClickListener(null);
        } else if (builder.weakReference == null) {
            builder.weakReference = new WeakReference<>(listener);
            frameLayoutRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (builder.weakReference != null
                            && builder.weakReference.get() != null) {
                        builder.weakReference.get().onRightClick(v);
                    }
                }
            });
        }
    }

    /**
     * Has no effect when the bar was built without a title.
     */
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    public static final class Builder {
        private int bgColorId = R.color.colorPrimaryDark;

        private WeakReference<OnTitleBarClickListener> weakReference;

        private int titleTextId;
        private String titleText;
        private int leftImageId = R.drawable.arrow_icon_left;
        private int rightImageId;
        private int rightTextId;
        private int titleTextColorId = R.color.white;
        private float titleTextSize = 20;
        private int rightTextColorId = R.color.white;
        private float rightTextSize = 18;

        /**
         * Only the first call takes effect. Even a null listener creates a reference, and that
         * reference blocks later calls.
         */
        public Builder setOnTitleBarClickListener(OnTitleBarClickListener listener) {
            if (weakReference == null) {
                weakReference = new WeakReference<>(listener);
            }
            return this;
        }

        public Builder setBgColorId(int bgColorId) {
            this.bgColorId = bgColorId;
            return this;
        }

        public Builder setTitleTextId(int titleTextId) {
            this.titleTextId = titleTextId;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public Builder setTitleTextColorId(int titleTextColorId) {
            this.titleTextColorId = titleTextColorId;
            return this;
        }

        public Builder setTitleTextSize(float titleTextSize) {
            this.titleTextSize = titleTextSize;
            return this;
        }

        public Builder setLeftImageId(int leftImageId) {
            this.leftImageId = leftImageId;
            return this;
        }

        public Builder setRightImageId(int rightImageId) {
            this.rightImageId = rightImageId;
            return this;
        }

        public Builder setRightTextId(int rightTextId) {
            this.rightTextId = rightTextId;
            return this;
        }

        /**
         * The view is built immediately, so later setter calls on this Builder do not change it.
         */
        public TitleBar build(Context context) {
            return new TitleBar(context, this);
        }
    }
}
