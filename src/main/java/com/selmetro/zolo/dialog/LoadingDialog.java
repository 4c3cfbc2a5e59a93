/*
 * Shows a loading dialog from the dialog_loading layout with an optional text line, sized in
 * onStart to 60% of the display width. build() attaches a Builder to a new instance, and initData
 * applies its cancelable flag and text.
 */
package com.selmetro.zolo.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetro.zolo.R;

public class LoadingDialog extends BaseDialog {

    private Builder builder;

    public LoadingDialog setBuilder(Builder builder) {
        this.builder = builder;
        return this;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Delegates unchanged to BaseDialog.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart(); // 在start方法中更新弹出框大小
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080px-wide display gives a 648px-wide window, with the height wrapping the
        // content.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.6), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initData() {
        // A dialog the system recreates has no builder, so it is dismissed.
        if (builder == null) {
            dismissAllowingStateLoss();
            return;
        }
        // Builder defaults cancelable to false, so the back key and outside touches do not close
        // it unless the caller opts in.
        setCancelable(builder.cancelable);
        // 0 means no text, and the text view is hidden with GONE.
        if (builder.loadingStringId == 0) {
            holder.setVisibility(View.GONE, R.id.tv_loading);
        } else {
            holder.setText(R.id.tv_loading, getResources().getString(builder.loadingStringId));
        }
    }

    /**
     * No handlers are attached.
     */
    @Override
    public void initEventListener() {

    }

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.dialog_loading, container, false);
    }

    public static final class Builder {
        private boolean cancelable = false;
        private int loadingStringId;

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setLoadingStringId(int loadingStringId) {
            this.loadingStringId = loadingStringId;
            return this;
        }

        public LoadingDialog build() {
            return new LoadingDialog().setBuilder(this);
        }
    }
}
