/*
 * Contract for setting the on/off state shown by the lost-device reminder switch.
 */
package com.selmetro.zolo.presenter.z2010;

public interface IZ2010FindDevicePresenter {

    void setOn(boolean isOn);
}
