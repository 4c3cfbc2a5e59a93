/*
 * Shows and dismisses the app's loading and confirm dialogs as fragments tagged by type.
 * showDialog does nothing when a fragment with that tag already belongs to the activity; otherwise
 * it removes any stale one and adds a new dialog built from the given builder. dismissDialog finds
 * the dialog by the same tag. Transactions commit allowing state loss, and exceptions are
 * swallowed.
 */
package com.selmetro.zolo.utils;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.selmetro.zolo.dialog.ConfirmDialog;
import com.selmetro.zolo.dialog.LoadingDialog;

public class DialogUtil {

    public static final int TYPE_LOADING_DIALOG = 0;
    public static final int TYPE_CONFIRM_DIALOG = 1;

    private static final String TAG_LOADING_DIALOG = "LoadingDialog";
    private static final String TAG_CONFIRM_DIALOG = "ConfirmDialog";

    private DialogUtil() {

    }

    public static void showDialog(AppCompatActivity activity, Object dialogBuilder, int type) {
        if (isDialogShowing(activity, type)) {
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            // Any type other than TYPE_LOADING_DIALOG maps to the confirm tag; for example, 5 uses
            // TAG_CONFIRM_DIALOG.
            Fragment prev = fragmentManager.findFragmentByTag(type == TYPE_LOADING_DIALOG ? TAG_LOADING_DIALOG : TAG_CONFIRM_DIALOG);
            if (prev != null) {
                ft.remove(prev);
            }
            // The builder's class, not type, picks the dialog and the tag it is added under.
            // Anything that is not a ConfirmDialog.Builder is cast to LoadingDialog.Builder, and a
            // failed cast is swallowed by the catch.
            if (dialogBuilder instanceof ConfirmDialog.Builder) {
                ft.add(((ConfirmDialog.Builder) dialogBuilder).build(), TAG_CONFIRM_DIALOG);
            } else {
                ft.add(((LoadingDialog.Builder) dialogBuilder).build(), TAG_LOADING_DIALOG);
            }

            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    private static boolean isDialogShowing(AppCompatActivity activity, int type) {
        FragmentManager manager = activity.getSupportFragmentManager();
        Fragment prev = manager.findFragmentByTag(type == TYPE_LOADING_DIALOG ? TAG_LOADING_DIALOG : TAG_CONFIRM_DIALOG);
        if (null == prev) {
            return false;
        }
        // A tagged fragment attached to a different activity does not count as showing.
        if (prev.getActivity() != activity) {
            return false;
        }

        return true;
    }

    public static void dismissDialog(FragmentManager fragmentManager, int type) {
        try {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            DialogFragment prev = (DialogFragment) fragmentManager.findFragmentByTag(type == TYPE_LOADING_DIALOG ? TAG_LOADING_DIALOG : TAG_CONFIRM_DIALOG);
            if (prev != null) {
                // Dismissing with state loss allowed also works after the activity has saved its
                // state.
                prev.dismissAllowingStateLoss();
            }
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
        }
    }
}
