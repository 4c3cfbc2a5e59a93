/*
 * Shows and changes the equalizer preset of the connected device over the shared link from
 * ZoloApplication. On start it schedules a check request one second later, with a ten-second
 * timeout; the reported value arrives as a local broadcast, builds the success view, updates
 * eqIndex and cancels the timeout. Tapping a list item sends the new preset after one second under
 * its own timeout, and a successful set response starts another check. Timeouts reconnect to the
 * stored address and count failures in retryCount, which each response resets.
 */
package com.selmetro.zolo.activity.z2010;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.selmetro.zolo.activity.BaseActivity;
import com.selmetro.zolo.application.ZoloApplication;
import com.selmetro.zolo.constants.ActionConstants;
import com.selmetro.zolo.constants.IntentParamConstants;
import com.selmetro.zolo.dialog.LoadingDialog;
import com.selmetro.zolo.presenter.z2010.impl.Z2010EqualizerPresenterImpl;
import com.selmetro.zolo.utils.DialogUtil;
import com.selmetro.zolo.utils.LocalBroadcastUtil;
import com.selmetro.zolo.utils.ToastUtil;
import com.selmetro.zolo.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Z2010EqualizerActivity extends BaseActivity<Z2010EqualizerPresenterImpl> implements  AdapterView.OnItemClickListener {
    /**
     * Message codes for the ten-second timeouts posted in initData and onItemClick; a matching
     * broadcast removes them before they fire.
     */
    private static final int MSG_CHECK_EQ_FAILED = 0x01;
    private static final int MSG_SET_EQ_FAILED = 0x02;
    /**
     * Last preset reported by the device, compared with list position plus one; it stays 0 until
     * the first value arrives.
     */
    private int eqIndex;
    private ScheduledExecutorService executorService;
    private String address;
    /**
     * Timeouts in a row since the last check value or set response, both of which reset it to 0.
     */
    private int retryCount;

    @Override
    public Class<Z2010EqualizerPresenterImpl> getPresenterClass() {
        return Z2010EqualizerPresenterImpl.class;
    }

    /**
     * While retryCount is 0, 1 or 2 a timeout shows an error view or toast, reconnects to address
     * and increments the count, allowing up to three reconnects; a timeout with the count at 3
     * marks the link failed and returns home.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_EQ_FAILED:
                    if (mPresenter != null) {
                        if (retryCount > 2) {
                            ZoloApplication.getInstance().setLibertyFailed(true);
                            gotoHome();
                        } else {
                            mPresenter.createErrorView(Z2010EqualizerActivity.this, R.layout.layout_load_error, R.string.fail_receive_data, Z2010EqualizerActivity.this);

                            // The reconnect runs on the executor rather than on the thread
                            // handling this message.
                            executorService.execute(new Runnable() {
                                @Override
                                public void run() {
                                    ZoloApplication.getInstance().getLorvevelLink().setRetry(true);
                                    ZoloApplication.getInstance().getLorvevelLink().connect(address);
                                }
                            });
                            retryCount++;
                        }
                    }
                    break;
                case MSG_SET_EQ_FAILED:
                    if (retryCount > 2) {
                        ZoloApplication.getInstance().setLibertyFailed(true);
                        gotoHome();
                    } else {
                        // Only the set path shows a loading dialog, so only this branch dismisses
                        // one before the toast.
                        DialogUtil.dismissDialog(getSupportFragmentManager(), DialogUtil.TYPE_LOADING_DIALOG);
                        ToastUtil.showToastAtCenter(Z2010EqualizerActivity.this, R.string.eq_failed_load);

                        executorService.execute(new Runnable() {
                            @Override
                            public void run() {
                                ZoloApplication.getInstance().getLorvevelLink().setRetry(true);
                                ZoloApplication.getInstance().getLorvevelLink().connect(address);
                            }
                        });
                        retryCount++;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Receiver and executor are set up before super.onCreate, so both exist before the base
        // class setup runs.
        LocalBroadcastUtil.registerReceiver(equalizerReceiver, ActionConstants.ACTION_CHECK_EQ_RESPONSE,
                ActionConstants.ACTION_CHECK_EQ_VALUE, ActionConstants.ACTION_SET_A2DP_EQ_RESPONSE);
        executorService = Executors.newScheduledThreadPool(2);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void getIntentData(Intent intent) {
        address = intent.getStringExtra(IntentParamConstants.INTENT_PARAM_ADDRESS);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastUtil.unregisterReceiver(equalizerReceiver);
        // Clearing pending timeouts stops them from reconnecting or going home after the screen is
        // gone; shutdownNow then cancels queued check or set tasks.
        handler.removeCallbacksAndMessages(null);
        executorService.shutdownNow();
        executorService = null;
        super.onDestroy();
    }

    @Override
    public void initData() {
        // The check waits one second while the timeout counts ten seconds from now, leaving the
        // device about nine seconds to answer.
        executorService.schedule(new CheckEQRunnable(), 1000, TimeUnit.MILLISECONDS);
        handler.sendEmptyMessageDelayed(MSG_CHECK_EQ_FAILED, 10000);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions start at 0 and presets at 1: tapping position 2 sends preset 3, and tapping
        // the current preset does nothing.
        if (eqIndex != position + 1) {
            fireBaseLogEvent("set_eq_" + position, String.valueOf(position));
            // The list is set to the current eqIndex here; the tapped preset only shows once a
            // later check value updates eqIndex.
            mPresenter.setEqualizerIndex(getApplicationContext(), eqIndex);
            DialogUtil.showDialog(this, new LoadingDialog.Builder(), DialogUtil.TYPE_LOADING_DIALOG);
            executorService.schedule(new SetA2dpEQRunnable((byte) (position + 1)), 1000, TimeUnit.MILLISECONDS);
            handler.sendEmptyMessageDelayed(MSG_SET_EQ_FAILED, 10000);
        }
    }

    // 注：由于LocalBroadcastManager原本的持有一个全局资源，而代码中的registerReceiver,unRegisterReceiver维护全局资源的使用，所以不会带来内存泄漏的概念。
    private BroadcastReceiver equalizerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ActionConstants.ACTION_CHECK_EQ_RESPONSE.equals(action)) {
                // A missing extra reads as 0xFF, so only an explicit 0 acknowledgement cancels the
                // timeout.
                byte response = intent.getByteExtra(ActionConstants.EXTRA_DATA, (byte) 0xFF);
                if (response == 0) {
                    handler.removeCallbacksAndMessages(null);
                }
            } else if (ActionConstants.ACTION_CHECK_EQ_VALUE.equals(action)) {
                retryCount = 0;
                if (mPresenter != null) {
                    // The success view is built only on the first value, while eqIndex still holds
                    // its initial 0.
                    if (eqIndex == 0) {
                        mPresenter.createSuccessView(Z2010EqualizerActivity.this, R.layout.activity_equalizer, Z2010EqualizerActivity.this);
                    }
                    eqIndex = intent.getByteExtra(ActionConstants.EXTRA_DATA, (byte) 0xFF);
                    mPresenter.setEqualizerIndex(getApplicationContext(), eqIndex);
                    DialogUtil.dismissDialog(getSupportFragmentManager(), DialogUtil.TYPE_LOADING_DIALOG);
                    handler.removeCallbacksAndMessages(null);
                }
            } else if (ActionConstants.ACTION_SET_A2DP_EQ_RESPONSE.equals(action)) {
                retryCount = 0;
                byte response = intent.getByteExtra(ActionConstants.EXTRA_DATA, (byte) 0xFF);
                // A non-zero result, including the 0xFF default, is a rejected set: the list goes
                // back to eqIndex with a toast. Zero asks the device for its value again, and that
                // answer updates the list.
                if (response != 0) {
                    if (mPresenter != null) {
                        mPresenter.setEqualizerIndex(getApplicationContext(), eqIndex);
                        DialogUtil.dismissDialog(getSupportFragmentManager(), DialogUtil.TYPE_LOADING_DIALOG);
                        ToastUtil.showToastAtCenter(Z2010EqualizerActivity.this, R.string.eq_failed_load);
                    }
                } else {
                    executorService.execute(new CheckEQRunnable());
                }
            }
        }
    };

    @Override
    public void onZoloDisconnected() {
        super.onZoloDisconnected();
        // Cancels the timeouts so a dropped link does not also trigger reconnects or a return home
        // from this screen.
        handler.removeCallbacksAndMessages(null);
    }


    /**
     * Static nested runnables hold no reference to the activity, so queued tasks do not keep it
     * alive; each just forwards one call to the shared link.
     */
    private static class SetA2dpEQRunnable implements Runnable {
        private byte a2dpEQIndex;

        public SetA2dpEQRunnable(byte a2dpEQIndex) {
            this.a2dpEQIndex = a2dpEQIndex;
        }

        @Override
        public void run() {
            ZoloApplication.getInstance().getLorvevelLink().setA2dpEq(a2dpEQIndex);
        }
    }

    private static class CheckEQRunnable implements Runnable {
        @Override
        public void run() {
            ZoloApplication.getInstance().getLorvevelLink().checkEQ();
        }
    }

}
