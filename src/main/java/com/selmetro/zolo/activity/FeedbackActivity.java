/*
 * The two text watchers pass every edit to the presenter for checking. The title bar's right text
 * submits through the presenter with ID_SUBMIT. onSuccess records whether the server accepted the
 * feedback, and onAfter closes the loading dialog, then shows a toast and finishes the screen only
 * on success.
 */
package com.selmetro.zolo.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.selmetro.zolo.constants.HttpServiceConstants;
import com.selmetro.zolo.model.bean.response.BaseBean;
import com.selmetro.zolo.presenter.impl.FeedbackPresenterImpl;
import com.selmetro.zolo.utils.DialogUtil;
import com.selmetro.zolo.utils.ToastUtil;
import com.selmetro.zolo.R;

/**
 * Feedback form: the fields are checked as they are typed, the title bar's right text submits.
 */
public class FeedbackActivity extends BaseActivity<FeedbackPresenterImpl> {

    /**
     * Request id handed to submit; the callbacks do not check it, because this is the only request
     * the screen sends.
     */
    private static final int ID_SUBMIT = 1;
    /**
     * Set only in onSuccess, so a request that never succeeds leaves it false and onAfter reports
     * failure; a success finishes the screen, so the flag is never reset.
     */
    private boolean isSubmitted;

    @Override
    public Class<FeedbackPresenterImpl> getPresenterClass() {
        return FeedbackPresenterImpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base class builds the views here, so the fields below can only be looked up after
        // this call.
        super.onCreate(savedInstanceState);
        ((EditText) findViewById(R.id.et_feedback)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Called after every change, deletions included, so the check always sees the
                // current text.
                mPresenter.verifyFeedback(s.toString());
            }
        });
        ((EditText) findViewById(R.id.et_email)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked on every change, like the feedback text above.
                mPresenter.verifyEmail(getApplicationContext(), s.toString());
            }
        });
    }

    /**
     * 提交
     */
    @Override
    public void onRightClick(View rightLayout) {
        mPresenter.submit(this, ID_SUBMIT, this);
    }

    @Override
    public void onSuccess(String responseBody, int requestId) {
        BaseBean bean = new Gson().fromJson(responseBody, BaseBean.class);
        isSubmitted = bean != null && bean.res_code == HttpServiceConstants.RES_CODE_SUCCESS;
    }

    @Override
    public void onAfter(boolean result, int requestId) {
        // Dismissed first, so the dialog closes on both success and failure.
        DialogUtil.dismissDialog(getSupportFragmentManager(), DialogUtil.TYPE_LOADING_DIALOG);
        // Both the transport result and the server's success code are needed; either one alone
        // shows the failure toast.
        if (result && isSubmitted) {
            ToastUtil.showToastAtCenter(getApplicationContext(), R.string.feedback_submit_success);
            finish();
        } else {
            ToastUtil.showToastAtCenter(getApplicationContext(), R.string.feedback_submit_failed);
        }
    }
}
