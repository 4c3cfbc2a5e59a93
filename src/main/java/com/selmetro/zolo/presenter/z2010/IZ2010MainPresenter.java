/*
 * Contract for the home screen presenter: registering its broadcast receivers, showing a battery
 * percentage, and switching between the connected and disconnected layouts.
 */
package com.selmetro.zolo.presenter.z2010;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

public interface IZ2010MainPresenter {

    void init(AppCompatActivity context, BroadcastReceiver bluetoothReceiver,
            BroadcastReceiver localBroadcastReceiver);

    void setBattery(Context context, int progress);

    void refreshLayout(boolean connected);
}
