package com.selmetro.zolo.activity;

import android.content.Intent;

import com.selmetro.zolo.constants.IntentParamConstants;
import com.selmetro.zolo.presenter.impl.WebviewViewPresenterImpl;

/**
 * Shows a web page chosen by INTENT_PARAM_WEBVIEW_TYPE under the title INTENT_PARAM_WEBVIEW_TITLE.
 * The page addresses are settings (Java system properties).
 */
public class WebviewActivity extends BaseActivity<WebviewViewPresenterImpl> {

    public static final int TYPE_TERMS_SERVICE = 0;

    private int type;

    @Override
    public Class<WebviewViewPresenterImpl> getPresenterClass() {
        return WebviewViewPresenterImpl.class;
    }

    @Override
    public void getIntentData(Intent intent) {
        // The title must be set before BaseActivity takes the presenter's MVPConfig.
        mPresenter.setTitle(intent.getStringExtra(IntentParamConstants.INTENT_PARAM_WEBVIEW_TITLE));
        type = intent.getIntExtra(IntentParamConstants.INTENT_PARAM_WEBVIEW_TYPE, TYPE_TERMS_SERVICE);
    }

    @Override
    public void initData() {
        String url = null;
        switch (type) {
            case TYPE_TERMS_SERVICE:
                url = System.getProperty("zolo.terms.url", "https://api.example/terms");
                break;
        }
        mPresenter.loadUrl(this, url);
    }

    /**
     * Back goes back inside the page first.
     */
    @Override
    public void onBackPressed() {
        if (!mPresenter.onBackPressed()) {
            super.onBackPressed();
        }
    }
}
