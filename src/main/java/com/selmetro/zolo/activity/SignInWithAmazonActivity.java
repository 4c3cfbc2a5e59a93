/*
 * Entry screen of the sign-in flow. The presenter builds the view from
 * activity_sign_in_with_amazon and uses this activity as the click listener. A tap on
 * sb_go_to_alexa_auth opens SignInWithAmazonNextActivity, which shows the sign-in page.
 */
package com.selmetro.zolo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selmetro.zolo.presenter.impl.SignInWithAmazonPresenterImpl;
import com.selmetro.zolo.R;

public class SignInWithAmazonActivity extends BaseActivity<SignInWithAmazonPresenterImpl> {

    @Override
    public Class<SignInWithAmazonPresenterImpl> getPresenterClass() {
        return SignInWithAmazonPresenterImpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gives no MVPConfig, so the screen puts in its own layout.
        mPresenter.createFirstView(this, R.layout.activity_sign_in_with_amazon, this);
    }

    @Override
    public void onClick(View v) {
        // The base handling runs first, and any id not matched below gets only what super.onClick
        // does.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sb_go_to_alexa_auth:
                // Each tap starts one more SignInWithAmazonNextActivity on top of this screen.
                startActivity(new Intent(getApplicationContext(), SignInWithAmazonNextActivity.class));
                break;
        }
    }
}
