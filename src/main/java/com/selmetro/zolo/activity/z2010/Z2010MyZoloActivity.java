/*
 * Shows the connected headset's firmware and hardware versions. onCreate registers the version
 * receiver and a one-thread scheduler before the base setup. initData then requests both versions
 * after one second and posts a ten-second failure message. The hardware response cancels that
 * message and fills the success view with the firmware value stored earlier. Each failure message
 * shows an error view and reconnects on the executor, until the retry limit sends the user home
 * with the failure flag set.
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
import com.selmetro.zolo.presenter.z2010.impl.Z2010MyZoloPresenterImpl;
import com.selmetro.zolo.utils.LocalBroadcastUtil;
import com.selmetro.zolo.R;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 功能说明：我的zolo界面Activity
 */
public class Z2010MyZoloActivity extends BaseActivity<Z2010MyZoloPresenterImpl> {

    /**
     * Only what value this handler acts on; it marks a version request that got no hardware
     * response in time.
     */
    private static final int MSG_GET_VERSION_FAILED = 1;
    private String firmware;
    private String hardware;
    //background executor
    private ScheduledExecutorService executorService;
    //failed retry count
    private int retryCount;
    //address
    private String address;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_VERSION_FAILED:
                    if (mPresenter != null) {
                        // retryCount 0, 1 or 2 shows the error view, reconnects and adds one. Once
                        // it reaches 3, the next failure sets the failure flag and returns home.
                        if (retryCount > 2) {
                            ZoloApplication.getInstance().setLibertyFailed(true);
                            gotoHome();
                        } else {
                            mPresenter.createErrorView(Z2010MyZoloActivity.this, R.layout.layout_load_error,
                                    R.string.fail_receive_data, Z2010MyZoloActivity.this);
                            // Reconnect runs on the executor thread, off the UI thread, with the
                            // retry flag set before connect is called.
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
            }
        }
    };

    /**
     * 获取版本号广播,获取到硬件版本号之后刷新UI
     */
    private BroadcastReceiver versionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ActionConstants.ACTION_GET_FIRMWARE_RESPONSE.equals(action)) {
                intent.getByteExtra(ActionConstants.EXTRA_DATA, (byte) -1);
            } else if (ActionConstants.ACTION_GET_FIRMWARE_VALUE.equals(action)) {
                firmware = intent.getStringExtra(ActionConstants.EXTRA_DATA);
            } else if (ActionConstants.ACTION_GET_HARDWARE_RESPONSE.equals(action)) {
                if (mPresenter != null) {
                    // Removes the pending failure message, so a success is not followed by the
                    // error view.
                    handler.removeCallbacksAndMessages(null);
                    hardware = intent.getStringExtra(ActionConstants.EXTRA_DATA);
                    mPresenter.createSuccessView(Z2010MyZoloActivity.this, R.layout.activity_my_zolo, Z2010MyZoloActivity.this);
                    // firmware is still null here if its value broadcast has not arrived before
                    // the hardware response.
                    mPresenter.setText(getApplicationContext(), firmware, hardware, address);
                }
            }
        }
    };

    @Override
    public Class<Z2010MyZoloPresenterImpl> getPresenterClass() {
        return Z2010MyZoloPresenterImpl.class;
    }

    @Override
    public void getIntentData(Intent intent) {
        address = intent.getStringExtra(IntentParamConstants.INTENT_PARAM_ADDRESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered and the executor built before super.onCreate, because
        // initData uses executorService and must not find it null.
        LocalBroadcastUtil.registerReceiver(versionReceiver, ActionConstants.ACTION_GET_FIRMWARE_RESPONSE,
                ActionConstants.ACTION_GET_FIRMWARE_VALUE, ActionConstants.ACTION_GET_HARDWARE_RESPONSE);
        executorService = Executors.newScheduledThreadPool(1);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        executorService.schedule(new GetVersionRunnable(), 1000, TimeUnit.MILLISECONDS);
        // The failure message fires after ten seconds unless the hardware response removes it
        // first.
        handler.sendEmptyMessageDelayed(MSG_GET_VERSION_FAILED, 10000);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastUtil.unregisterReceiver(versionReceiver);
        // Pending failure messages are removed before the executor is shut down, so the handler
        // never calls execute on a null executor.
        handler.removeCallbacksAndMessages(null);
        executorService.shutdownNow();
        executorService = null;
        super.onDestroy();
    }

    /**
     * 请求固件和硬件版本号
     */
    private static class GetVersionRunnable implements Runnable {
        @Override
        public void run() {
            // Asks for firmware, then hardware. The hardware response is the one that builds the
            // success view.
            ZoloApplication.getInstance().getLorvevelLink().getFwVersion();
            ZoloApplication.getInstance().getLorvevelLink().getHwVersion();
        }
    }
}
