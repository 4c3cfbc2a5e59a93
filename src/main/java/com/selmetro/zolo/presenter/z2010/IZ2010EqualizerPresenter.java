/*
 * Contract for checking one equalizer list entry, chosen by an index.
 */
package com.selmetro.zolo.presenter.z2010;

import android.content.Context;

public interface IZ2010EqualizerPresenter {

    void setEqualizerIndex(Context context, int index);
}
