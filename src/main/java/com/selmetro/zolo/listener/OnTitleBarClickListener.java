package com.selmetro.zolo.listener;

import android.view.View;

/**
 * Callbacks for the title bar's left and right views.
 */
public interface OnTitleBarClickListener {
    /**
     * 标题栏左侧视图被点击时回调
     *
     * @param leftLayout 标题栏左侧视图
     */
    void onLeftClick(View leftLayout);

    /**
     * 标题栏右侧视图被点击时回调
     *
     * @param rightLayout 标题栏右侧视图
     */
    void onRightClick(View rightLayout);
}
