/*
 * Declares no methods, so it can serve only as a type to implement.
 */
package com.selmetro.zolo.presenter.z2010;

public interface IZ2010UpdatePresenter {

}
