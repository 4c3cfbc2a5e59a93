/*
 * Callback used to restart loading, as BaseFragment.loadAgain does.
 */
package com.selmetro.zolo.listener;

public interface OnLoadAgainListener {
    void loadAgain();
}
