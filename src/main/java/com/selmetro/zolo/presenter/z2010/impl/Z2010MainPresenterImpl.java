/*
 * Presenter for the home screen. init connects the system Bluetooth broadcasts and the app-local
 * battery, signal-strength and lost-reminder messages to receivers that the caller supplies, and
 * nothing here unregisters them. setBattery, refreshLayout and setFailedText update text, progress
 * and visibility, while startWaveAnimation and showConnectedAnimation drive the connection
 * visuals. showConnectedAnimation schedules its steps on the caller's Handler, and each delayed
 * step returns early if mViewDelegate is null by the time it runs.
 */
package com.selmetro.zolo.presenter.z2010.impl;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ProgressBar;

import com.selmetro.zolo.application.ZoloApplication;
import com.selmetro.zolo.customview.TitleBar;
import com.selmetro.zolo.customview.WaveView;
import com.selmetro.zolo.model.z2010.impl.Z2010MainModelImpl;
import com.selmetro.zolo.presenter.BasePresenter;
import com.selmetro.zolo.presenter.z2010.IZ2010MainPresenter;
import com.selmetro.zolo.utils.DensityUtil;
import com.selmetro.zolo.utils.LocalBroadcastUtil;
import com.selmetro.zolo.viewdelegate.z2010.impl.Z2010MainViewDelegateImpl;
import com.selmetro.zolo.R;

public class Z2010MainPresenterImpl extends BasePresenter<Z2010MainViewDelegateImpl, Z2010MainModelImpl> implements IZ2010MainPresenter {
    @Override
    public Class<Z2010MainViewDelegateImpl> getViewDelegateClass() {
        return Z2010MainViewDelegateImpl.class;
    }

    @Override
    public Class<Z2010MainModelImpl> getModelClass() {
        return Z2010MainModelImpl.class;
    }

    @Override
    public MVPConfig initMVPConfig() {
        // The screen starts with the no-device title; the left image id is 0 and the right image
        // is the instructions icon.
        return new MVPConfig()
                .setFirstLayoutId(R.layout.activity_main)
                .setTitleBarBuilder(
                        new TitleBar.Builder().
                                setTitleTextId(R.string.main_no_device_connected).
                                setLeftImageId(0).
                                setRightImageId(R.drawable.home_icon_instructions));
    }


    @Override
    public void init(final AppCompatActivity context,
            final BroadcastReceiver bluetoothReceiver,
            final BroadcastReceiver localBroadcastReceiver) {
        // A single filter covers adapter state, device discovery, bonding, pairing requests and
        // adapter connection state, so one receiver handles all of these actions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        intentFilter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        context.registerReceiver(bluetoothReceiver, intentFilter);
        // The local receiver gets these five actions; their names have to match exactly the
        // strings the senders broadcast.
        LocalBroadcastUtil.registerReceiver(localBroadcastReceiver,
                "get.battery.response",
                "get.battery.value",
                "get.rssi.response",
                "close.lost.reminder",
                "open.lost.reminder");
    }

    @Override
    public void setBattery(Context context, int progress) {
        // Example: progress 25 shows "25%", fills the bar to 25 and, being at most 30, picks the
        // low-battery drawable; 31 and above pick the normal drawable.
        mViewDelegate.setText(R.id.tv_battery, progress + "%");
        mViewDelegate.setProgress(R.id.pb_battery, progress);
        ProgressBar pb = mViewDelegate.getView(R.id.pb_battery);
        // A fresh drawable is set on every call, so the bar's colour follows each update,
        // including a rise back above 30.
        pb.setProgressDrawable(progress > 30 ?
                context.getResources().getDrawable(R.drawable.drawable_progressbar_battery) :
                context.getResources().getDrawable(R.drawable.drawable_progressbar_battery_low));
    }

    @Override
    public void refreshLayout(boolean isConnected) {
        // The two layouts always get opposite states, so exactly one of them is visible.
        mViewDelegate.setVisibility(isConnected ? View.VISIBLE : View.GONE, R.id.layout_connected);
        mViewDelegate.setVisibility(isConnected ? View.GONE : View.VISIBLE, R.id.layout_disconnected);
    }

    /**
     * Starts or stops the connect wave; showConnectedAnimation only changes the wave's visibility
     * and fade, not whether it runs.
     */
    public void startWaveAnimation(boolean open) {
        WaveView waveView = mViewDelegate.getView(R.id.waveview_connect);
        if (open) waveView.start();
        else waveView.stop();
    }

    public void showConnectedAnimation(Handler handler) {

        // Hides every element that will animate in, so each later step can reveal it; INVISIBLE
        // keeps their space, so the layout does not shift when they reappear.
        mViewDelegate.setVisibility(View.INVISIBLE, R.id.iv_home_bluetooth, R.id.sb_connected_bg, R.id.waveview_connect);
        mViewDelegate.setVisibility(View.INVISIBLE, R.id.waveview_connect);
        mViewDelegate.setVisibility(View.INVISIBLE, R.id.tv_va, R.id.tv_eq, R.id.tv_transparency, R.id.tv_more);

        // The phone and device images slide in from 40 dp left and 40 dp right of their places to
        // their resting positions over 1.5 s.
        TranslateAnimation phoneAnimation = new TranslateAnimation(-DensityUtil.dp2px(40), 0, 0, 0);
        phoneAnimation.setDuration(1500);
        mViewDelegate.getView(R.id.iv_home_phone).startAnimation(phoneAnimation);
        TranslateAnimation zoloAnimation = new TranslateAnimation(DensityUtil.dp2px(40), 0, 0, 0);
        zoloAnimation.setDuration(1500);
        mViewDelegate.getView(R.id.iv_home_zolo).startAnimation(zoloAnimation);

        // Timeline on the handler: at 1.5 s, as the slides end, the Bluetooth icon and its
        // background appear; at 2.5 s the wave fades in; at 3 s the four feature labels pop in.
        // Each step lasts 1.5 s, so the steps overlap.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed step may run after mViewDelegate has become null; returning then
                // keeps it from touching views that are no longer there.
                if(mViewDelegate == null) return;
                mViewDelegate.setVisibility(View.VISIBLE, R.id.iv_home_bluetooth, R.id.sb_connected_bg);
                // Grows from zero to full size around the view's centre, at 0.5 of its own width
                // and height.
                ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                scaleAnimation.setDuration(1500);
                mViewDelegate.getView(R.id.iv_home_bluetooth).startAnimation(scaleAnimation);
                AlphaAnimation blueAnimation = new AlphaAnimation(0, 1);
                blueAnimation.setDuration(1500);
                mViewDelegate.getView(R.id.sb_connected_bg).startAnimation(blueAnimation);
            }
        }, 1500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mViewDelegate == null) return;
                mViewDelegate.setVisibility(View.VISIBLE, R.id.waveview_connect);
                AlphaAnimation waveviewAnimation = new AlphaAnimation(0, 1);
                waveviewAnimation.setDuration(1500);
                mViewDelegate.getView(R.id.waveview_connect).startAnimation(waveviewAnimation);
            }
        }, 2500);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(mViewDelegate == null) return;
                // The labels are set invisible and then visible at once, so only the VISIBLE state
                // is in force when their animations start.
                mViewDelegate.setVisibility(View.INVISIBLE, R.id.tv_va, R.id.tv_eq, R.id.tv_transparency, R.id.tv_more);
                mViewDelegate.setVisibility(View.VISIBLE, R.id.tv_va, R.id.tv_eq, R.id.tv_transparency, R.id.tv_more);
                // Each label gets its own ScaleAnimation instance, so the four labels grow
                // independently from their own centres.
                ScaleAnimation animation1 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation1.setDuration(1500);
                mViewDelegate.getView(R.id.tv_va).startAnimation(animation1);
                ScaleAnimation animation2 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation2.setDuration(1500);
                mViewDelegate.getView(R.id.tv_eq).startAnimation(animation2);
                ScaleAnimation animation3 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation3.setDuration(1500);
                mViewDelegate.getView(R.id.tv_transparency).startAnimation(animation3);
                ScaleAnimation animation4 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animation4.setDuration(1500);
                mViewDelegate.getView(R.id.tv_more).startAnimation(animation4);
            }
        }, 3000);
    }

    /**
     * Chooses texts by isLibertyFailed. When it is true, the method shows the connection-failed
     * text, the connect-again text and the troubleshooting link, and hides the settings button.
     * When it is false, it shows the no-device-found text, the connection steps and the settings
     * button, and hides the troubleshooting link.
     */
    public void setFailedText(Context context) {
        String text;
        if (ZoloApplication.getInstance().isLibertyFailed()) {
            text = context.getString(R.string.main_connection_failed);
        } else {
            text = context.getString(R.string.main_no_zolo_found);
        }
        mViewDelegate.setText(R.id.tv_failed, text);
        mViewDelegate.setVisibility(ZoloApplication.getInstance().isLibertyFailed() ? View.VISIBLE : View.GONE, R.id.tv_trouble_shooting);
        if (ZoloApplication.getInstance().isLibertyFailed()) {
            text = context.getString(R.string.main_connect_zolo_again);
        } else {
            text = context.getString(R.string.main_connect_zolo_steps);
        }
        mViewDelegate.setText(R.id.tv_connect_again_step, text);
        mViewDelegate.setVisibility(ZoloApplication.getInstance().isLibertyFailed() ? View.GONE : View.VISIBLE, R.id.sb_go_to_settings);
    }
}
