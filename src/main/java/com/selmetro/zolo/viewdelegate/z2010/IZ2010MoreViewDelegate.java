/*
 * Declares no methods; implementing it requires no extra code.
 */
package com.selmetro.zolo.viewdelegate.z2010;

public interface IZ2010MoreViewDelegate {
}
