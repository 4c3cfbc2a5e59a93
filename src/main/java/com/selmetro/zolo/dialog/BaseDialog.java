package com.selmetro.zolo.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selmetro.zolo.adapter.viewholder.BaseViewHolder;

/**
 * Base of the dialogs: a title-less dialog whose view comes from initView. holder is set on that
 * view before initData and initEventListener run.
 */
public abstract class BaseDialog extends DialogFragment {

    protected BaseViewHolder holder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = initView(inflater, container);
        holder = new BaseViewHolder(getContext(), view);
        initData();
        initEventListener();
        return view;
    }

    public abstract View initView(LayoutInflater inflater, ViewGroup container);

    public abstract void initData();

    public abstract void initEventListener();
}
