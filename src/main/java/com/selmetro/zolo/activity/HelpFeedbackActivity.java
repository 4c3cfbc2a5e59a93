/*
 * A help menu with two entries: one opens the FAQ for the Z2010 product code, the other opens the
 * feedback form.
 */
package com.selmetro.zolo.activity;

import android.content.Intent;
import android.view.View;

import com.selmetro.zolo.constants.HttpServiceConstants;
import com.selmetro.zolo.constants.IntentParamConstants;
import com.selmetro.zolo.presenter.impl.HelpFeedbackPresenterImpl;
import com.selmetro.zolo.R;

public class HelpFeedbackActivity extends BaseActivity<HelpFeedbackPresenterImpl> {

    @Override
    public Class<HelpFeedbackPresenterImpl> getPresenterClass() {
        return HelpFeedbackPresenterImpl.class;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_faq:
                // FAQActivity reads this extra to build its cache key and its request.
                startActivity(new Intent(getApplicationContext(), FAQActivity.class).putExtra(
                        IntentParamConstants.INTENT_PARAM_PRODUCT_CODE, HttpServiceConstants.PRODUCE_CODE_Z2010));
                break;
            case R.id.tv_give_feedback:
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));
                break;
        }
    }
}
