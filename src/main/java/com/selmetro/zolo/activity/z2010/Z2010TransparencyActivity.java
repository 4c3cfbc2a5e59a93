/*
 * Shows a device's audio transparency setting and switches it, using the shared link object from
 * ZoloApplication. Each device command runs on a small scheduled executor after a one-second
 * delay. A main-thread Handler holds a ten-second timeout message that any reply cancels. Replies
 * arrive as local broadcasts that update the presenter's view, and a toggle reply starts a fresh
 * status read, so the switch is set from a status reply rather than from the tap. After repeated
 * timeouts the activity flags failure and returns home.
 */
package com.selmetro.zolo.activity.z2010;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selmetro.zolo.activity.BaseActivity;
import com.selmetro.zolo.application.ZoloApplication;
import com.selmetro.zolo.constants.ActionConstants;
import com.selmetro.zolo.constants.IntentParamConstants;
import com.selmetro.zolo.customview.SwitchView;
import com.selmetro.zolo.dialog.LoadingDialog;
import com.selmetro.zolo.presenter.z2010.impl.Z2010TransparencyPresenterImpl;
import com.selmetro.zolo.utils.DialogUtil;
import com.selmetro.zolo.utils.LocalBroadcastUtil;
import com.selmetro.zolo.utils.ToastUtil;
import com.selmetro.zolo.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Z2010TransparencyActivity extends BaseActivity<Z2010TransparencyPresenterImpl> implements SwitchView.OnStateChangedListener {

    /**
     * Codes for the two timeout messages, one for a status read and one for a toggle; both are
     * handled in mHandler.
     */
    private static final int MSG_GET_TRANSPARENCY_FAILED = 1;
    private static final int MSG_SET_TRANSPARENCY_FAILED = 2;
    /**
     * Set by the first status reply, so the success layout is built once even though every later
     * status reply passes through the same branch.
     */
    private boolean isCreated;
    /**
     * Read from the launch intent and used to reconnect the link after a timeout.
     */
    private String address;
    /**
     * Created in onCreate and shut down and cleared in onDestroy; it runs every link call off the
     * main thread.
     */
    private ScheduledExecutorService executorService;
    /**
     * Shared by both timeout kinds and never reset in this class, so status-read and toggle
     * failures count toward the same limit.
     */
    private int retryCount;

    @Override
    public Class<Z2010TransparencyPresenterImpl> getPresenterClass() {
        return Z2010TransparencyPresenterImpl.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver and the executor are set up before super.onCreate, so both exist before the
        // base class's set-up runs.
        LocalBroadcastUtil.registerReceiver(mReceiver, ActionConstants.ACTION_GET_MASTER_AT_STATUS_RESPONSE,
                ActionConstants.ACTION_AT_TOGGLE_RESPONSE);
        executorService = Executors.newScheduledThreadPool(2);

        super.onCreate(savedInstanceState);
    }

    @Override
    public void getIntentData(Intent intent) {
        address = intent.getStringExtra(IntentParamConstants.INTENT_PARAM_ADDRESS);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastUtil.unregisterReceiver(mReceiver);
        // Drops pending timeouts so none fires after the activity is gone; shutdownNow also stops
        // delayed commands that have not yet run.
        mHandler.removeCallbacksAndMessages(null);
        executorService.shutdownNow();
        executorService = null;
        super.onDestroy();
    }

    @Override
    public void initData() {
        // The timeout counts from the same moment as the one-second delay, so the reply has about
        // nine seconds once the command is sent.
        executorService.schedule(new GetTransparencyRunnable(), 1000, TimeUnit.MILLISECONDS);
        mHandler.sendEmptyMessageDelayed(MSG_GET_TRANSPARENCY_FAILED, 10 * 1000);
    }

    @Override
    public void toggleToOn(SwitchView v) {
        // Puts the switch back to off; it shows on only after a status reply reaches the
        // presenter.
        v.setOpened(false);
        fireBaseLogEvent("transparency_on", "on");

        DialogUtil.showDialog(Z2010TransparencyActivity.this, new LoadingDialog.Builder(), DialogUtil.TYPE_LOADING_DIALOG);
        executorService.schedule(new ToggleTransparencyRunnable(), 1000, TimeUnit.MILLISECONDS);
        mHandler.sendEmptyMessageDelayed(MSG_SET_TRANSPARENCY_FAILED, 10 * 1000);
    }

    @Override
    public void toggleToOff(SwitchView v) {
        // Puts the switch back to on until a status reply confirms the new state.
        v.setOpened(true);
        fireBaseLogEvent("transparency_off", "off");

        DialogUtil.showDialog(Z2010TransparencyActivity.this, new LoadingDialog.Builder(), DialogUtil.TYPE_LOADING_DIALOG);
        executorService.schedule(new ToggleTransparencyRunnable(), 1000, TimeUnit.MILLISECONDS);
        mHandler.sendEmptyMessageDelayed(MSG_SET_TRANSPARENCY_FAILED, 10 * 1000);
    }

    @Override
    public void onZoloDisconnected() {
        super.onZoloDisconnected();
        // Cancels pending timeouts so a disconnect is not also handled as a failed read or toggle.
        mHandler.removeCallbacksAndMessages(null);
    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_TRANSPARENCY_FAILED:
                    if (null != mPresenter) {
                        // The counter goes 0, 1, 2 across three retries, each showing an error and
                        // reconnecting; when a timeout finds it at 3, the failure flag is set and
                        // the activity goes home.
                        if (retryCount > 2) {
                            ZoloApplication.getInstance().setLibertyFailed(true);
                            gotoHome();
                        } else {
                            mPresenter.createErrorView(Z2010TransparencyActivity.this, R.layout.layout_load_error, R.string.fail_receive_data, Z2010TransparencyActivity.this);

                            // Runs the reconnect on the executor to keep the connect call off the
                            // main thread.
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    ZoloApplication.getInstance().getLorvevelLink().setRetry(true);
                                    ZoloApplication.getInstance().getLorvevelLink().connect(address);
                                }
                            });
                            retryCount ++;
                        }
                    }
                    break;
                case MSG_SET_TRANSPARENCY_FAILED:
                    // Uses the same counter as the status-read branch, so a mix of both failures
                    // reaches the limit together.
                    if (retryCount > 2) {
                        ZoloApplication.getInstance().setLibertyFailed(true);
                        gotoHome();
                    } else {
                        ToastUtil.showToastAtCenter(Z2010TransparencyActivity.this, R.string.failed_toggle_transparency);
                        // Closes the loading dialog that the toggle opened.
                        DialogUtil.dismissDialog(Z2010TransparencyActivity.this.getSupportFragmentManager(), DialogUtil.TYPE_LOADING_DIALOG);

                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                ZoloApplication.getInstance().getLorvevelLink().setRetry(true);
                                ZoloApplication.getInstance().getLorvevelLink().connect(address);
                            }
                        });
                        retryCount ++;
                    }
                    break;
            }
        }
    };

    /**
     * Static nested classes, so a queued task holds no reference to the activity.
     */
    private static class ToggleTransparencyRunnable implements Runnable {

        @Override
        public void run() {
            ZoloApplication.getInstance().getLorvevelLink().audioTransparencyToggle();
        }
    }

    private static class GetTransparencyRunnable implements Runnable {

        @Override
        public void run() {
            ZoloApplication.getInstance().getLorvevelLink().getMasterATStatus();
        }
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ActionConstants.ACTION_GET_MASTER_AT_STATUS_RESPONSE.equals(action)) {
                // A missing extra yields 0xff, which is not 0 and so is treated as off below.
                byte status = intent.getByteExtra(ActionConstants.EXTRA_DATA, (byte)0xff);
                // Clears both kinds of timeout, since this reply also completes the status read
                // that follows a toggle.
                mHandler.removeCallbacksAndMessages(null);

                if (!isCreated) {
                    isCreated = true;
                    mPresenter.createSuccessView(Z2010TransparencyActivity.this, R.layout.activity_transparency, Z2010TransparencyActivity.this);
                }

                // The presenter gets true only when the status byte is 0.
                mPresenter.toggleTransparency(status == 0);
                DialogUtil.dismissDialog(getSupportFragmentManager(), DialogUtil.TYPE_LOADING_DIALOG);
            } else if (ActionConstants.ACTION_AT_TOGGLE_RESPONSE.equals(action)) {
                mHandler.removeCallbacksAndMessages(null);
                // Once a toggle is acknowledged, the status is read again to show the device's
                // actual state; no timeout is posted for this read.
                executorService.execute(new GetTransparencyRunnable());
            }
        }
    };
}
