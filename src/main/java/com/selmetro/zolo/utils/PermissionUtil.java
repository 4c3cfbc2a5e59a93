/*
 * Asks for Android runtime permissions from an Activity or support Fragment and reports the
 * outcome to one listener through onPermissionGranted or onPermissionDenied. The listener sits in
 * a single static weak reference, so each new request replaces the previous listener, and a
 * listener with no other references may be collected before the answer arrives. Only permissions
 * not yet held are requested, all under one fixed request code. The host must forward its result
 * to onRequestPermissionsResult to get the callback.
 */
package com.selmetro.zolo.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.selmetro.zolo.listener.OnRequestPermissionListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
	private static final int PERMISSIONS_REQUEST_CODE = 100;
	private static WeakReference<OnRequestPermissionListener> listener;

	private PermissionUtil() {

	}

	public static void requestPermissions(Activity activity, String[] permissions, OnRequestPermissionListener permissionListener) {
		requestPermissions2(activity, permissions, permissionListener);
	}

	public static void requestPermissions(Fragment fragment, String[] permissions, OnRequestPermissionListener permissionListener) {
		requestPermissions2(fragment, permissions, permissionListener);
	}

	private static void requestPermissions2(Object requester, String[] permissions, OnRequestPermissionListener permissionListener) {
		listener = null;
		listener = new WeakReference<OnRequestPermissionListener>(permissionListener);

		// Runtime permissions only exist from API 23 on
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			// The listener is reported granted straight away, with no check of each permission.
			if (listener.get() != null) {
				listener.get().onPermissionGranted();
			}
		} else {
			List<String> deniedPermissions = new ArrayList<String>();
			for (String permission : permissions) {
				// For a Fragment, the check runs against its host activity, found through
				// getActivity.
				if (ContextCompat.checkSelfPermission(getActivity(requester), permission) == PackageManager.PERMISSION_DENIED) {
					deniedPermissions.add(permission);
				}
			}

			// When every permission is already held, no system dialog is shown and the listener is
			// called here, so the callback arrives synchronously from inside the request call.
			if (deniedPermissions.size() == 0) {
				if (listener.get() != null) {
					listener.get().onPermissionGranted();
				}
			} else {
				// Only the missing permissions are sent: asking for camera and location with
				// camera already held requests location alone, and the answer arrives in the
				// requester's own result callback.
				if (requester instanceof Activity) {
					ActivityCompat.requestPermissions((Activity) requester, deniedPermissions.toArray(new String[deniedPermissions.size()]), PERMISSIONS_REQUEST_CODE);
				} else if (requester instanceof Fragment) {
					((Fragment) requester).requestPermissions(deniedPermissions.toArray(new String[deniedPermissions.size()]), PERMISSIONS_REQUEST_CODE);
				}
			}
		}
	}

	private static Activity getActivity(Object requester) {
		if (requester instanceof Fragment) {
			return ((Fragment) requester).getActivity();
		} else if (requester instanceof Activity) {
			return (Activity) requester;
		}
		return null;
	}

	/**
	 * Call this from the Activity's or Fragment's result callback; results with any other request
	 * code, or before any request, are ignored.
	 */
	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == PERMISSIONS_REQUEST_CODE && listener != null) {
			// An empty result is treated as granted; otherwise any denied permission means denied
			if (grantResults.length == 0) {
				if (listener.get() != null) {
					listener.get().onPermissionGranted();
				}
			} else {
				// A single denied entry makes the whole request denied, even when the other
				// entries were granted.
				boolean denied = false;
				for (int grantResult : grantResults) {
					denied |= grantResult == PackageManager.PERMISSION_DENIED;
				}
				if (denied) {
					if (listener.get() != null) {
						listener.get().onPermissionDenied();
					}
				} else {
					if (listener.get() != null) {
						listener.get().onPermissionGranted();
					}
				}
			}
		}
	}
}
