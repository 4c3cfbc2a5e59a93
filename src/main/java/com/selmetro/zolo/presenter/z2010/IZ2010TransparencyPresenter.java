/*
 * Contract for setting the on/off state shown by the transparency switch.
 */
package com.selmetro.zolo.presenter.z2010;

public interface IZ2010TransparencyPresenter {

    void toggleTransparency(boolean isOn);
}
