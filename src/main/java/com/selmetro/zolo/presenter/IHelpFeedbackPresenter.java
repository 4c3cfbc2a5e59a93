/*
 * Presenter contract for the help and feedback screen, with no methods.
 */
package com.selmetro.zolo.presenter;

public interface IHelpFeedbackPresenter {
}
