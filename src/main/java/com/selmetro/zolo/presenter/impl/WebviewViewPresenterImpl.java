/*
 * Shows a web page under a title bar, passing loading and back handling straight to the view
 * delegate. setTitle only stores the text, and initMVPConfig reads that field when it builds the
 * title bar. The title must therefore be set before the config is built.
 */
package com.selmetro.zolo.presenter.impl;

import android.support.v7.app.AppCompatActivity;

import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.model.impl.WebviewViewModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.IWebviewViewPresenter;
import com.selmetro.zolo.viewdelegate.impl.WebviewViewDelegateImpl;
import com.selmetro.zolo.R;

public class WebviewViewPresenterImpl extends BasePresenter<WebviewViewDelegateImpl, WebviewViewModelImpl> implements IWebviewViewPresenter {
    /**
     * Null until setTitle runs; initMVPConfig passes it as it stands to the title bar builder.
     */
    private String title;

    @Override
    public Class<WebviewViewDelegateImpl> getViewDelegateClass() {
        return WebviewViewDelegateImpl.class;
    }

    @Override
    public Class<WebviewViewModelImpl> getModelClass() {
        return WebviewViewModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return new MVPConfig()
                .setTitleBarBuilder(new TitleBar.Builder().setTitleText(title))
                .setFirstLayoutId(R.layout.activity_webview);
    }

    @Override
    public void loadUrl(AppCompatActivity activity, String url) {
        mViewDelegate.loadUrl(activity, url);
    }

    @Override
    public boolean onBackPressed() {
        // Returns whatever the delegate reports, without adding any logic of its own.
        return mViewDelegate.onBackPressed();
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }
}
