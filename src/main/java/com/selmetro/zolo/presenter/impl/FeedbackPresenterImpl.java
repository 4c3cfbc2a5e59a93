/*
 * Validates the feedback form and submits it through the model. submit runs both field checks in
 * one pass and updates the feedback and email error tips, so every problem shows at once. It sends
 * the email and text to the model only when both checks pass and the network check succeeds.
 * verifyFeedback and verifyEmail repeat the per-field checks on their own and set the same tip
 * views, so a single field can be checked without sending. The request's outcome goes to the
 * listener handed to the model.
 */
package com.selmetro.zolo.presenter.impl;

import android.content.Context;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.dialog.LoadingDialog;
import com.selmetro.zolo.listener.OnResponseListener;
import com.selmetro.zolo.model.impl.FeedbackModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.IFeedbackPresenter;
import com.selmetro.zolo.utils.DialogUtil;
import com.selmetro.zolo.utils.InputUtil;
import com.selmetro.zolo.utils.NetworkUtil;
import com.selmetro.zolo.utils.ToastUtil;
import com.selmetro.zolo.viewdelegate.impl.FeedbackViewDelegateImpl;
import com.selmetro.zolo.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackPresenterImpl extends BasePresenter<FeedbackViewDelegateImpl, FeedbackModelImpl> implements IFeedbackPresenter {
    private static final String RULE_EMAIL = "^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$";

    @Override
    public Class<FeedbackViewDelegateImpl> getViewDelegateClass() {
        return FeedbackViewDelegateImpl.class;
    }

    @Override
    public Class<FeedbackModelImpl> getModelClass() {
        return FeedbackModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        return new MVPConfig()
                .setFirstLayoutId(R.layout.activity_feedback)
                .setTitleBarBuilder(new TitleBar.Builder()
                        .setTitleTextId(R.string.feedback)
                        .setRightTextId(R.string.feedback_submit));
    }

    /**
     * Shows the field errors, then sends only if the feedback is not empty, the email is valid and
     * the network is up. The request goes out about 1 s after a loading dialog appears, and nothing
     * here dismisses that dialog.
     */
    @Override
    public void submit(final AppCompatActivity activity, final int id, final OnResponseListener listener) {
        InputUtil.hideInput(activity);

        final String feedback = mViewDelegate.getText(R.id.et_feedback);

        // The feedback tip is set before the email check, so it updates even when the email check
        // stops the submit.
        mViewDelegate.setVisibility(TextUtils.isEmpty(feedback) ? View.VISIBLE : View.GONE, R.id.tv_feedback_error_tips);

        final String email = mViewDelegate.getText(R.id.et_email);

        //校验邮箱地址
        if (TextUtils.isEmpty(email)) {
            mViewDelegate.setVisibility(View.VISIBLE, R.id.tv_email_error_tips);
            mViewDelegate.setText(R.id.tv_email_error_tips, activity.getString(R.string.feedback_error_email_blank));
        } else {
            Pattern p = Pattern.compile(RULE_EMAIL);
            Matcher m = p.matcher(email);

            if (!m.matches()) {
                mViewDelegate.setVisibility(View.VISIBLE, R.id.tv_email_error_tips);
                mViewDelegate.setText(R.id.tv_email_error_tips, activity.getString(R.string.feedback_error_incorrect_email_format));
            } else {
                mViewDelegate.setVisibility(View.GONE, R.id.tv_email_error_tips);

                // The network check comes after email validation, so a bad email shows its tip
                // without any toast. An empty feedback with a valid email and a working network
                // does nothing beyond showing the feedback tip.
                if (!NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
                    ToastUtil.showToastAtCenter(activity.getApplicationContext(), activity.getString(R.string.disconnected_from_network));
                } else if (!TextUtils.isEmpty(feedback)) {
                    DialogUtil.showDialog(activity, new LoadingDialog.Builder(), DialogUtil.TYPE_LOADING_DIALOG);

                    // The no-argument Handler binds to the calling thread's looper, so run
                    // executes on that thread. It sends the values read at tap time, not any later
                    // edits.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mModel.submit(id, email, feedback, listener);
                        }
                    }, 1000);
                }
            }
        }
    }

    public void verifyFeedback(String feedback) {
        mViewDelegate.setVisibility(TextUtils.isEmpty(feedback) ? View.VISIBLE : View.GONE, R.id.tv_feedback_error_tips);
    }

    /**
     * Applies the same rules and messages as the email branch of submit, without the network check
     * or sending; context only supplies the strings.
     */
    public void verifyEmail(Context context, String email) {
        if (TextUtils.isEmpty(email)) {
            mViewDelegate.setVisibility(View.VISIBLE, R.id.tv_email_error_tips);
            mViewDelegate.setText(R.id.tv_email_error_tips, context.getString(R.string.feedback_error_email_blank));
        } else {
            Pattern p = Pattern.compile(RULE_EMAIL);
            Matcher m = p.matcher(email);

            if (!m.matches()) {
                mViewDelegate.setVisibility(View.VISIBLE, R.id.tv_email_error_tips);
                mViewDelegate.setText(R.id.tv_email_error_tips, context.getString(R.string.feedback_error_incorrect_email_format));
            } else {
                mViewDelegate.setVisibility(View.GONE, R.id.tv_email_error_tips);
            }
        }
    }
}
