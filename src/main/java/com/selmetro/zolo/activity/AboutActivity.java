/*
 * Shows the app version and opens the terms of service in WebviewActivity.
 */
package com.selmetro.zolo.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.selmetro.zolo.constants.IntentParamConstants;
import com.selmetro.zolo.presenter.impl.AboutPresenterImpl;
import com.selmetro.zolo.R;

public class AboutActivity extends BaseActivity<AboutPresenterImpl> {

    @Override
    public Class<AboutPresenterImpl> getPresenterClass() {
        return AboutPresenterImpl.class;
    }

    @Override
    public void initData() {
        try {
            // The presenter gets "V" plus the package's versionName, for example "V1.2".
            mPresenter.setVersion("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // On failure only the stack trace is printed, and no version is set.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            //服务条款,标题为条目的文字
            case R.id.tv_terms_service:
                // The tapped entry's own text becomes the web page title, so the title follows the
                // label shown.
                startActivity(new Intent(getApplicationContext(), WebviewActivity.class)
                        .putExtra(IntentParamConstants.INTENT_PARAM_WEBVIEW_TITLE, ((TextView) v).getText().toString())
                        .putExtra(IntentParamConstants.INTENT_PARAM_WEBVIEW_TYPE, WebviewActivity.TYPE_TERMS_SERVICE));
                break;
        }
    }
}
