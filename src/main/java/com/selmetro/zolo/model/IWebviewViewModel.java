/*
 * Declares an empty model interface with no methods, a marker type only.
 */
package com.selmetro.zolo.model;

public interface IWebviewViewModel {
}
