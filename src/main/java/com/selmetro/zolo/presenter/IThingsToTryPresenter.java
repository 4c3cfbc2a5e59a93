/*
 * Presenter contract with a single flag setter, setFromAuth.
 */
package com.selmetro.zolo.presenter;

public interface IThingsToTryPresenter {
    void setFromAuth(boolean fromAuth);
}
