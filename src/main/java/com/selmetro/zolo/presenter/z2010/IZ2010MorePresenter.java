/*
 * Declares no methods, so the More screen presenter implements it only as a type.
 */
package com.selmetro.zolo.presenter.z2010;

public interface IZ2010MorePresenter {
}
