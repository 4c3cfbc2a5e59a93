/*
 * Presenter contract for the about screen, taking a version string.
 */
package com.selmetro.zolo.presenter;

public interface IAboutPresenter {

    void setVersion(String version);
}
