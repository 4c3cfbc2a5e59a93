/*
 * Runs the main screen's Bluetooth connection flow. On create it asks for Bluetooth permissions.
 * Once they are granted it turns the adapter on and binds the A2DP profile proxy, whose
 * connected-device list is checked on a worker thread and reported back through the main-thread
 * handler. The handler, the local broadcast receiver and the connect/disconnect callbacks share
 * the flags isConnect, isLostReminder, hasScanned, isFirst and isExit. The single permissionType
 * field tells onPermissionGranted which action the latest permission request was for. A disconnect
 * may start one discovery scan with a 60-second timeout, a connect cancels it, and the
 * lost-reminder mode polls signal strength once a second while it is on.
 */
package com.selmetro.zolo.activity.z2010;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import com.selmetro.zolo.activity.BaseActivity;
import com.selmetro.zolo.application.ActivityLifecycleHelper;
import com.selmetro.zolo.application.ZoloApplication;
import com.selmetro.zolo.broadcast.BluetoothReceiver;
import com.selmetro.zolo.constants.ActionConstants;
import com.selmetro.zolo.constants.IntentParamConstants;
import com.selmetro.zolo.constants.MessageWhatConstants;
import com.selmetro.zolo.constants.PermissionTypeConstants;
import com.selmetro.zolo.dialog.ConfirmDialog;
import com.selmetro.zolo.dialog.LoadingDialog;
import com.selmetro.zolo.listener.OnRequestPermissionListener;
import com.selmetro.zolo.presenter.z2010.impl.Z2010MainPresenterImpl;
import com.selmetro.zolo.utils.BluetoothUtil;
import com.selmetro.zolo.utils.DialogUtil;
import com.selmetro.zolo.utils.GPSUtil;
import com.selmetro.zolo.utils.LocalBroadcastUtil;
import com.selmetro.zolo.utils.LogUtil;
import com.selmetro.zolo.utils.NotificationUtil;
import com.selmetro.zolo.utils.PermissionUtil;
import com.selmetro.zolo.utils.SPUtil;
import com.selmetro.zolo.utils.ToastUtil;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.selmetro.zolo.R;

import java.util.List;

public class Z2010MainActivity extends BaseActivity<Z2010MainPresenterImpl> implements OnRequestPermissionListener,
        BluetoothProfile.ServiceListener {

    /**
     * A2DP profile proxy, set in onServiceConnected and reset to null in onServiceDisconnected; it
     * stays null until the proxy is bound.
     */
    public BluetoothA2dp mBluetoothA2dp;

    /**
     * Created in onCreate and handed to the presenter; onDestroy unregisters it from this
     * activity's context, which throws if it was never registered there.
     */
    private BluetoothReceiver bluetoothReceiver;
    //当前申请权限的类型：0 蓝牙权限，4 开始扫描，5 取消扫描
    private int permissionType;
    //是否已经连接
    private boolean isConnect;
    //当前电池电量
    private int currentBattery;
    //是否已经处理过扫描
    private boolean hasScanned;
    //记录是否是第一次打开
    private boolean isFirst;
    //是否开启了寻回
    private boolean isLostReminder;
    //记录连接的zolo设备的地址
    private String address;
    //标志是否退出APP
    public boolean isExit;

    @Override
    public Class<Z2010MainPresenterImpl> getPresenterClass() {
        return Z2010MainPresenterImpl.class;
    }

    /**
     * Built without a Looper argument, so it binds to the thread that creates the activity (the UI
     * thread). Worker-thread results and every delayed timer in this class arrive here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //获取HFP协议
                case MessageWhatConstants.MSG_GET_HFP_SERVICE:
                    // Binds the HFP profile with this activity as listener; onServiceConnected
                    // acts only on A2DP, so an HFP proxy is not used here.
                    BluetoothUtil.getHfpService(getApplicationContext(), Z2010MainActivity.this);
                    break;
                //判断是不是Liberty+连接失败
                case MessageWhatConstants.MSG_SPP_DISCONNECTED:
                    // arg1 is 1 only when checkA2dpZoloConnected saw a connected device whose name
                    // contains its marker text. The flag is stored before onZoloDisconnected runs,
                    // because that method reads it to decide on the analytics event.
                    ZoloApplication.getInstance().setLibertyFailed(msg.arg1 == 1);
                    onZoloDisconnected();
                    break;
                //connecting dialog超时
                case 5000:
                    // onResume posts this what value with a 5000 ms delay, so the connecting
                    // dialog closes after five seconds unless a connect or disconnect clears all
                    // messages first.
                    DialogUtil.dismissDialog(getSupportFragmentManager(), DialogUtil.TYPE_LOADING_DIALOG);
                    break;
                //扫描超时，取消扫描
                case MessageWhatConstants.MSG_STOP_BLUETOOTH_SCAN:
                    // permissionType must be set before the request, because the grant callback
                    // reads it; the grant then cancels discovery.
                    permissionType = PermissionTypeConstants.PERMISSION_TYPE_CANCEL_DISCOVERY;
                    PermissionUtil.requestPermissions(Z2010MainActivity.this, BluetoothUtil.SCAN_BLUETOOTH_PERMISSIONS, Z2010MainActivity.this);
                    break;
                //获取信号强度
                case MessageWhatConstants.MSG_GET_RSSI:
                    LogUtil.e("get rssi");
                    // Polls only while the reminder is on. The RSSI response broadcast schedules
                    // the next poll, so the loop continues only while responses keep arriving.
                    if (isLostReminder) {
                        ZoloApplication.getInstance().getLorvevelLink().getRssi();
                    }
                    break;
                case MessageWhatConstants.MSG_EXIT_APP:
                    //重置退出
                    isExit = false;
                    break;
            }
        }
    };

    /**
     * Handed to the presenter in onCreate and unregistered through LocalBroadcastUtil in
     * onDestroy; it handles signal-strength responses and the lost-reminder on/off switch.
     */
    private BroadcastReceiver mainReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ActionConstants.ACTION_GET_BATTERY_RESPONSE.equals(action)) {
                intent.getByteExtra(ActionConstants.EXTRA_DATA, (byte) -1);
            } else if (ActionConstants.ACTION_GET_BATTERY_VALUE.equals(action)) {
            } else if (ActionConstants.ACTION_GET_RSSI_RESPONSE.equals(action)) {
                // Defaults to -1 when the extra is missing; -1 is not below -30, so a missing
                // value resets the alert count.
                byte rssi = intent.getByteExtra(ActionConstants.EXTRA_DATA, (byte) -1);
                // Alerts only after two readings in a row below -30. For example, -45 then -40
                // takes the count to 2 and shows the layout and notification, and each further low
                // reading shows them again. -45 then -20 resets the count to 0.
                if (rssi < -30) {
                    ZoloApplication.getInstance().setRssiAlertCount(ZoloApplication.getInstance().getRssiAlertCount() + 1);
                    if (ZoloApplication.getInstance().getRssiAlertCount() >= 2) {
                        ((BaseActivity) ActivityLifecycleHelper.getLatestActivity()).showLostReminderLayout();
                        NotificationUtil.showNotification(getApplicationContext(), R.string.al_anti_loss_prompt,
                                NotificationUtil.NOTIFICATION_ID_LOST_REMINDER);
                    }
                } else {
                    ZoloApplication.getInstance().setRssiAlertCount(0);
                }
                if (isLostReminder) {
                    // Each response schedules the next poll one second later, so polls run about
                    // once a second.
                    handler.sendEmptyMessageDelayed(MessageWhatConstants.MSG_GET_RSSI, 1000);
                }
            } else if (ActionConstants.ACTION_CLOSE_LOST_REMINDER.equals(action)) {
                LogUtil.e("close lost reminder");
                isLostReminder = false;
                // Dropping the queued poll breaks the loop. A response already in flight will not
                // reschedule, because isLostReminder is now false.
                handler.removeMessages(MessageWhatConstants.MSG_GET_RSSI);
                //也重置
                ZoloApplication.getInstance().setRssiAlertCount(0);
            } else if (ActionConstants.ACTION_OPEN_LOST_REMINDER.equals(action)) {
                LogUtil.e("open lost reminder");
                isLostReminder = true;
                // The first poll is sent at once; later ones are chained from the response
                // handler.
                handler.sendEmptyMessage(MessageWhatConstants.MSG_GET_RSSI);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bluetoothReceiver = new BluetoothReceiver();
        // The presenter receives both receivers here. It must be ready before the permission grant
        // path below uses it.
        mPresenter.init(this, bluetoothReceiver, mainReceiver);
        // Set before the request so that the grant enables Bluetooth and binds A2DP.
        permissionType = PermissionTypeConstants.PERMISSION_TYPE_BLUETOOTH;
        PermissionUtil.requestPermissions(this, BluetoothUtil.BLUETOOTH_PERMISSIONS, this);
    }



    @Override
    protected void onResume() {
        super.onResume();
        //如果是已连接，则开启动画
        if (isConnect) {
            mPresenter.startWaveAnimation(true);
        } else if (!TextUtils.isEmpty(address) && ZoloApplication.getInstance().isShowLoading()) {
            //重置标志位
            ZoloApplication.getInstance().setLibertyFailed(false);
            //从后台切到前台，手动连接设备
            onZoloDisconnected();
            // onZoloDisconnected, called just above, removes every handler message. The dialog and
            // its timeout are therefore queued after it; in the other order the timeout would be
            // lost.
            DialogUtil.showDialog(this, new LoadingDialog.Builder().setLoadingStringId(R.string.hud_connecting),
                    DialogUtil.TYPE_LOADING_DIALOG);
            handler.sendEmptyMessageDelayed(5000, 5000);

            // The link's connect call runs on a new thread, off the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    ZoloApplication.getInstance().getLorvevelLink().connect(address);
                }
            }).start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While not connected, the flag makes the next onResume retry the stored address.
        if (isConnect) {
            mPresenter.startWaveAnimation(false);
        } else {
            ZoloApplication.getInstance().setShowLoading(true);
        }
    }

    @Override
    public void onPermissionGranted() {
        // Each request site sets permissionType first, so this switch runs the action for the
        // latest request.
        switch (permissionType) {
            case PermissionTypeConstants.PERMISSION_TYPE_BLUETOOTH:
                //开启蓝牙,获取a2dp协议
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // Only turns the adapter on if it is off. A2DP is bound only when the adapter
                // reports enabled at this point.
                if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                    bluetoothAdapter.enable();
                }
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                    BluetoothUtil.getA2dpService(getApplicationContext(), Z2010MainActivity.this);
                }
                break;
            case PermissionTypeConstants.PERMISSION_TYPE_START_DISCOVERY:
                // On Android M and later, with location off, a confirm dialog is shown instead of
                // starting discovery.
                if (!GPSUtil.isGpsEnable(getApplicationContext()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    DialogUtil.showDialog(this, new ConfirmDialog.Builder().setPositiveTextId(R.string.ok).
                            setStrMsgId(R.string.open_gps_prompt).setCancelable(false), DialogUtil.TYPE_CONFIRM_DIALOG);
                } else {
                    BluetoothAdapter.getDefaultAdapter().startDiscovery();
                    // Discovery is cancelled after 60 s through MSG_STOP_BLUETOOTH_SCAN unless a
                    // connect clears the message first.
                    handler.sendEmptyMessageDelayed(MessageWhatConstants.MSG_STOP_BLUETOOTH_SCAN, 60000);
                }
                break;
            case PermissionTypeConstants.PERMISSION_TYPE_CANCEL_DISCOVERY:
                //取消扫描
                BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
                break;
        }
    }

    @Override
    public void onPermissionDenied() {
        switch (permissionType) {
            case PermissionTypeConstants.PERMISSION_TYPE_BLUETOOTH:

                break;
        }
    }

    /**
     * 连接失败
     */
    @Override
    public void onZoloDisconnected() {

        // Logs the analytics event only when the handler's arg1 set the failure flag. onResume
        // clears the flag before calling here, so a reconnect attempt logs nothing.
        if (ZoloApplication.getInstance().isLibertyFailed() && mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "ConnectLibertyFailed");
            bundle.putLong(FirebaseAnalytics.Param.VALUE, 1);
            mFirebaseAnalytics.logEvent("ConnectLibertyFailed", bundle);
        }

        if (mPresenter != null) {
            if (isConnect) {
                DialogUtil.dismissDialog(getSupportFragmentManager(), DialogUtil.TYPE_LOADING_DIALOG);
            }
            DialogUtil.dismissDialog(getSupportFragmentManager(), DialogUtil.TYPE_LOADING_DIALOG);
            if (handler != null) {
                // Drops every pending message, including RSSI polls, scan and dialog timeouts; the
                // back-press reset is queued again.
                handler.removeCallbacksAndMessages(null);
                if (isExit) {
                    handler.sendEmptyMessageDelayed(MessageWhatConstants.MSG_EXIT_APP, 2000);
                }
            }
            if (mPresenter != null) {
                mPresenter.refreshLayout(false);
                mPresenter.startWaveAnimation(false);
                // No battery value applies while disconnected.
                currentBattery = 0;
                mPresenter.setTitleBarTitle(getString(R.string.main_no_device_connected));
                mPresenter.setFailedText(getApplicationContext());
            }
            isConnect = false;
            // At most one scan decision per activity instance. With no paired record, isFirst is
            // set so a later connect does not cancel a scan.
            if (!hasScanned) {
                hasScanned = true;
                // Paired record present: discovery is requested, and isFirst stays false, so the
                // next connect cancels that scan.
                if (!BluetoothUtil.hasPairedZolo(getApplicationContext())) {
                    LogUtil.e("No paired zolo record, do not scan!!!");
                    //没有配对记录，不需要扫描
                    isFirst = true;
                } else {
                    LogUtil.e("Has paired zolo, start scan!!!");
                    permissionType = PermissionTypeConstants.PERMISSION_TYPE_START_DISCOVERY;
                    PermissionUtil.requestPermissions(this, BluetoothUtil.SCAN_BLUETOOTH_PERMISSIONS, this);
                }
            }
        }
    }

    /**
     * 连接成功
     */
    @Override
    public void onZoloConnected(String deviceName, String address) {
        if (mPresenter != null) {
            // Clears the scan timeout, the dialog timeout and RSSI polls; the polls are restarted
            // below when the reminder setting is on.
            handler.removeCallbacksAndMessages(null);
            if (isExit) {
                handler.sendEmptyMessageDelayed(MessageWhatConstants.MSG_EXIT_APP, 2000);
            }
            //隐藏加载窗口
            ZoloApplication.getInstance().setShowLoading(false);
            // Kept for the onResume reconnect and passed to the child screens opened from onClick.
            this.address = address;
            LogUtil.e(deviceName);
            isConnect = true;
            // Cancels only a scan started by the disconnect path. Trace: a first disconnect with a
            // paired record leaves hasScanned true and isFirst false, so this branch runs. A
            // connect before any disconnect sets hasScanned, so later disconnects never scan.
            if (hasScanned && !isFirst) {
                //连接时取消扫描
                permissionType = PermissionTypeConstants.PERMISSION_TYPE_CANCEL_DISCOVERY;
                PermissionUtil.requestPermissions(this, BluetoothUtil.SCAN_BLUETOOTH_PERMISSIONS, this);
                handler.removeMessages(MessageWhatConstants.MSG_STOP_BLUETOOTH_SCAN);
            } else {
                hasScanned = true;
            }
            if (mPresenter != null) {
                mPresenter.refreshLayout(true);
                mPresenter.showConnectedAnimation(handler);
                mPresenter.startWaveAnimation(true);
                mPresenter.setTitleBarTitle(getString(R.string.liberty_plus));
            }
            // Asks the link for the firmware version once connected.
            ZoloApplication.getInstance().getLorvevelLink().getFwVersion();
            // Every connect restarts the polls a disconnect cleared while the reminder is on.
            if (SPUtil.getBoolean(getApplicationContext(), "key_lost_reminder")) {
                handler.sendEmptyMessage(MessageWhatConstants.MSG_GET_RSSI);
                isLostReminder = true;
            }
            // Later connects skip the discovery cancel, since no new scan can start after
            // hasScanned is set.
            isFirst = true;
            DialogUtil.dismissDialog(getSupportFragmentManager(), DialogUtil.TYPE_CONFIRM_DIALOG);
            DialogUtil.dismissDialog(getSupportFragmentManager(), DialogUtil.TYPE_LOADING_DIALOG);
            // Stores the connected address through BluetoothUtil.
            BluetoothUtil.saveMacAddress(getApplicationContext(), address);
        }
    }

    /**
     * 绑定A2dp和hfp服务状态监听回调
     */
    @Override
    public void onServiceConnected(int profile, BluetoothProfile proxy) {
        if (profile == BluetoothProfile.A2DP) {
            LogUtil.e("A2dp service connected!!!");
            mBluetoothA2dp = (BluetoothA2dp) proxy;
            // Devices currently connected over A2DP; the list is checked for the headset below.
            List<BluetoothDevice> connectedDevices = mBluetoothA2dp.getConnectedDevices();
            checkA2dpZoloConnected(connectedDevices);
        }
    }

    /**
     * 判断手机是否连接了Zolo耳机
     */
    private void checkA2dpZoloConnected(final List<BluetoothDevice> deviceList) {
        // Non-empty list: shows the connecting dialog, waits one second on a worker thread, then
        // reports the first matching headset as MSG_SPP_CONNECTED. With no match it posts
        // MSG_SPP_DISCONNECTED, where arg1 is 1 if any device name contains the marker text. For
        // example, a list of [other device with marker, headset] posts connected. An empty or null
        // list posts disconnected with arg1 0 right away.
        if (deviceList != null && deviceList.size() > 0) {
            DialogUtil.showDialog(this, new LoadingDialog.Builder().setLoadingStringId(R.string.hud_connecting),
                    DialogUtil.TYPE_LOADING_DIALOG);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(1000);
                    boolean isLibertyPlusFailed = false;
                    for (BluetoothDevice device : deviceList) {
                        if (BluetoothUtil.isZoloHeadPhone(device)) {
                            handler.sendEmptyMessage(MessageWhatConstants.MSG_SPP_CONNECTED);
                            return;
                        } else {
                            if (!TextUtils.isEmpty(device.getName()) && device.getName().contains("Liberty+")) {
                                isLibertyPlusFailed = true;
                            }
                        }
                    }
                    // Message.obtain reuses a pooled message; arg1 carries the marker-name result
                    // to the handler.
                    Message message = Message.obtain();
                    message.what = MessageWhatConstants.MSG_SPP_DISCONNECTED;
                    message.arg1 = isLibertyPlusFailed ? 1 : 0;
                    handler.sendMessage(message);
                }
            }).start();
        } else {
            //没有已连接的设备，连接失败
            Message message = Message.obtain();
            message.what = MessageWhatConstants.MSG_SPP_DISCONNECTED;
            message.arg1 = 0;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onServiceDisconnected(int profile) {
        // Only the A2DP proxy is tracked, so only its loss clears the field.
        if (profile == BluetoothProfile.A2DP) {
            LogUtil.e("A2dp service disconnected!!!");
            mBluetoothA2dp = null;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each child screen gets the stored address as an extra; it is null if no connect has
        // happened yet.
        switch (v.getId()) {
            //点击未连接，去设置按钮，跳转到蓝牙设置
            case R.id.sb_go_to_settings:
                BluetoothUtil.gotoBluetoothSettings(Z2010MainActivity.this);
                break;
            case R.id.tv_eq:
                startActivity(new Intent(getApplicationContext(), Z2010EqualizerActivity.class).
                        putExtra(IntentParamConstants.INTENT_PARAM_ADDRESS, address));
                break;
            case R.id.tv_va:
                startActivity(new Intent(getApplicationContext(), Z2010VoiceAssistantActivity.class).
                        putExtra(IntentParamConstants.INTENT_PARAM_ADDRESS, address));
                break;
            case R.id.tv_transparency:
                startActivity(new Intent(getApplicationContext(), Z2010TransparencyActivity.class).
                        putExtra(IntentParamConstants.INTENT_PARAM_ADDRESS, address));
                break;
            case R.id.tv_more:
                startActivity(new Intent(getApplicationContext(), Z2010MoreActivity.class).putExtra(IntentParamConstants.INTENT_PARAM_ADDRESS, address));
                break;
        }
    }

    /**
     * 常用操作
     */
    @Override
    public void onRightClick(View view) {
        // Opens the common-operations screen without an address.
        startActivity(new Intent(getApplicationContext(), Z2010CommonOperationActivity.class));
    }

    @Override
    public boolean supportSlideBack() {
        // Turns off the base activity's slide-back gesture for this screen.
        return false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Any new intent not marked as coming from the notification resets the screen to
        // disconnected. That clears pending messages and may make the one-time scan decision.
        boolean isFromNotification = intent.getBooleanExtra(IntentParamConstants.INTENT_PARAM_IS_FROM_NOTIFICATION, false);
        if (!isFromNotification) {
            onZoloDisconnected();
        }
    }

    @Override
    protected void onDestroy() {
        // Receivers are unregistered and pending messages dropped before the link disconnects, so
        // no delayed message runs after destruction.
        if (bluetoothReceiver != null) {
            unregisterReceiver(bluetoothReceiver);
        }
        if (mainReceiver != null) {
            LocalBroadcastUtil.unregisterReceiver(mainReceiver);
        }
        handler.removeCallbacksAndMessages(null);
        ZoloApplication.getInstance().getLorvevelLink().disconnect();
        super.onDestroy();
    }

    /**
     * 按下2次退出APP
     */
    @Override
    public void onBackPressed() {
        // A second press within two seconds clears every pending message and leaves through the
        // default back handling. A first press sets isExit, shows a prompt and queues the reset.
        // Connect and disconnect queue the reset again when they clear messages while isExit is
        // set.
        if (isExit) {
            handler.removeCallbacksAndMessages(null);
            super.onBackPressed();
        } else {
            isExit = true;
            ToastUtil.showToastAtCenter(Z2010MainActivity.this, R.string.exit_app_prompt);
            //两秒后重置
            handler.sendEmptyMessageDelayed(MessageWhatConstants.MSG_EXIT_APP, 2000);
        }
    }
}
