/*
 * Process-wide owner of the SPP link and of flags that screens read and write for each other.
 * onCreate sets the static instance, registers the activity tracker, and wires the link's MMI
 * events to Z2010LorvevelMMiListener. It also wires connect and disconnect events to whichever
 * tracked activity is on top, if that activity implements OnZoloConnectListener; otherwise the
 * event is dropped.
 */
package com.selmetro.zolo.application;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.lorvevel.android.lib.spp.LorvevelLink;
import com.lorvevel.android.lib.spp.connection.OnLorvevelSppStateListener;
import com.selmetro.zolo.listener.OnZoloConnectListener;
import com.selmetro.zolo.listener.Z2010LorvevelMMiListener;

/**
 * Holds the one LorvevelLink and the state the screens share. Link state changes go to the top
 * activity on the main thread.
 */
public class ZoloApplication extends Application {

    /**
     * Set in onCreate, which Android runs before any activity is created, so screens can rely on
     * getInstance.
     */
    private static ZoloApplication instance;

    private LorvevelLink lorvevelLink;
    private LocalBroadcastManager localBroadcastManager;
    private Handler mainHandler;
    // headphones that pass the name check were seen but their link failed
    private volatile boolean libertyFailed;
    // reconnect with the loading dialog when the home screen resumes
    private boolean showLoading;
    // low RSSI readings in a row
    private int rssiAlertCount;

    public static ZoloApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Registered before any activity is created, so the helper's list includes every activity
        // from the first one.
        registerActivityLifecycleCallbacks(new ActivityLifecycleHelper());
        localBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Bound to the main looper, so posted runnables run on the UI thread whichever thread the
        // link calls back on.
        mainHandler = new Handler(Looper.getMainLooper());

        lorvevelLink = new LorvevelLink(this);
        lorvevelLink.setOnMmiEventListener(new Z2010LorvevelMMiListener());
        lorvevelLink.setOnSppStateListener(new OnLorvevelSppStateListener() {
            @Override
            public void OnConnected() {
                // Address and name are read on the callback's thread and captured as finals for
                // the posted runnable.
                final String address = lorvevelLink.getAddress();
                final String deviceName = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address).getName();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The top activity is looked up when the runnable runs, not when the event
                        // arrives, so a screen that came on top in between is the one told.
                        Activity activity = ActivityLifecycleHelper.getLatestActivity();
                        if (activity instanceof OnZoloConnectListener) {
                            ((OnZoloConnectListener) activity).onZoloConnected(deviceName, address);
                        }
                    }
                });
            }

            @Override
            public void OnDisconnected() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Activity activity = ActivityLifecycleHelper.getLatestActivity();
                        // Only the top screen hears of a disconnect; screens beneath it are not
                        // called.
                        if (activity instanceof OnZoloConnectListener) {
                            ((OnZoloConnectListener) activity).onZoloDisconnected();
                        }
                    }
                });
            }
        });
    }

    public LorvevelLink getLorvevelLink() {
        return lorvevelLink;
    }

    public LocalBroadcastManager getLocalBroadcastManager() {
        return localBroadcastManager;
    }

    /**
     * The field is volatile, so a value set on one thread is seen by a read on another.
     */
    public boolean isLibertyFailed() {
        return libertyFailed;
    }

    public void setLibertyFailed(boolean libertyFailed) {
        this.libertyFailed = libertyFailed;
    }

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    /**
     * Nothing here bounds or resets the count; callers change it only through the setter.
     */
    public int getRssiAlertCount() {
        return rssiAlertCount;
    }

    public void setRssiAlertCount(int rssiAlertCount) {
        this.rssiAlertCount = rssiAlertCount;
    }
}
