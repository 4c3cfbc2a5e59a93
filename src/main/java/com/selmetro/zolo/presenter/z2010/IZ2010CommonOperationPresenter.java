/*
 * Declares no methods, so Z2010CommonOperationPresenterImpl implements it only as a type.
 */
package com.selmetro.zolo.presenter.z2010;

public interface IZ2010CommonOperationPresenter {
}
