/*
 * Shows a confirmation dialog with an optional title, message and up to two buttons, configured
 * from a Builder that build() attaches to a new instance. initView inflates dialog_confirm,
 * initData fills or hides each part from the builder, and initEventListener registers this dialog
 * as the click handler for each shown button. A click dismisses the dialog and passes the clicked
 * view to the Builder's weakly held listener.
 */
package com.selmetro.zolo.dialog;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetro.zolo.R;

import java.lang.ref.WeakReference;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

    private Builder builder;

    public ConfirmDialog setBuilder(Builder builder) {
        this.builder = builder;
        return this;
    }

    @Override
    public void onStart() {
        super.onStart(); // 在start方法中更新弹出框大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is 90% of the display width, truncated: a 1080px-wide display gives 972px, and the
        // height wraps the content.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initData() {
        // build() sets the builder. A dialog the system recreates has none, nor its listener, so it
        // is dismissed.
        if (builder == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Each part is shown only when its id is non-zero; 0 hides it with GONE, so it takes no
        // space.
        if (builder.strTitleId != 0) {
            holder.setText(R.id.tv_title, getString(builder.strTitleId));
        } else {
            holder.setVisibility(View.GONE, R.id.tv_title);
        }


        // A message id wins over plain text; with no id, a null or empty message hides the message
        // view.
        if (builder.strMsgId != 0) {
            holder.setText(R.id.tv_message, getString(builder.strMsgId));
        } else if (!TextUtils.isEmpty(builder.message)) {
            holder.setText(R.id.tv_message, builder.message);
        } else {
            holder.setVisibility(View.GONE, R.id.tv_message);
        }


        if (builder.negativeTextId != 0) {
            holder.setText(R.id.sb_negative, getString(builder.negativeTextId));
        } else {
            holder.setVisibility(View.GONE, R.id.sb_negative);
        }


        if (builder.positiveTextId != 0) {
            holder.setText(R.id.sb_positive, getResources().getString(builder.positiveTextId));
        } else {
            holder.setVisibility(View.GONE, R.id.sb_positive);
        }
        // Builder defaults cancelable to true.
        setCancelable(builder.cancelable);
    }

    @Override
    public void initEventListener() {
        if (this.builder != null) {
            // Hidden buttons get no handler, following the same zero-id rule as initData.
            if (this.builder.negativeTextId != 0) {
                holder.setOnClickListener(this, R.id.sb_negative);
            }
            if (this.builder.positiveTextId != 0) {
                holder.setOnClickListener(this, R.id.sb_positive);
            }
        }
    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_confirm, container, false);
    }

    @Override
    public void onClick(View v) {
        // Dismisses before notifying; both buttons reach the same listener, which can tell them
        // apart by v.getId().
        dismissAllowingStateLoss();
        // The listener may never have been set or may have been garbage collected, and in either
        // case the click only dismisses.
        if (builder.listener != null && builder.listener.get() != null) {
            builder.listener.get().onClick(v);
        }
    }

    /**
     * Only the listener is weakly held, so the caller must keep another reference to it for clicks
     * to reach it.
     */
    public static final class Builder {

        private boolean cancelable = true;
        private int strTitleId;
        private int strMsgId;
        private String message;
        private int negativeTextId;
        private int positiveTextId;
        private WeakReference<View.OnClickListener> listener;

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setStrMsgId(int strMsgId) {
            this.strMsgId = strMsgId;
            return this;
        }

        public Builder setStrTitleId(int strTitleId) {
            this.strTitleId = strTitleId;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setNegativeTextId(int negativeTextId) {
            this.negativeTextId = negativeTextId;
            return this;
        }

        public Builder setPositiveTextId(int positiveTextId) {
            this.positiveTextId = positiveTextId;
            return this;
        }

        public Builder setOnClickListener(View.OnClickListener listener) {
            this.listener = new WeakReference<>(listener);
            return this;
        }

        public ConfirmDialog build() {
            return new ConfirmDialog().setBuilder(this);
        }
    }
}
