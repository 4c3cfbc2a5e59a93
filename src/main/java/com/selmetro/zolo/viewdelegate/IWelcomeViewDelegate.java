/*
 * Has no members, so implementing classes need no extra methods.
 */
package com.selmetro.zolo.viewdelegate;

public interface IWelcomeViewDelegate {

}
