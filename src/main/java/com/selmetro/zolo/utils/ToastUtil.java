/*
 * Shows a short toast centred on screen, from either text or a string resource.
 */
package com.selmetro.zolo.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Short toasts shown in the middle of the screen.
 */
public class ToastUtil {

    private ToastUtil() {

    }

    public static void showToastAtCenter(Context context, int strId) {
        // The resource id is resolved to its text here, then the text overload shows it.
        showToastAtCenter(context, context.getString(strId));
    }

    public static void showToastAtCenter(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Zero x and y offsets keep the toast exactly at the centre.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
