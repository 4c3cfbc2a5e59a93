/*
 * Contract for filling the device info screen with firmware, hardware and address text.
 */
package com.selmetro.zolo.presenter.z2010;

import android.content.Context;

public interface IZ2010MyZoloPresenter {

    void setText(Context context, String firmware, String hardware, String mac);
}
