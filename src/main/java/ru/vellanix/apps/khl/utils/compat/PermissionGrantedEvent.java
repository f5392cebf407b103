/*
 * Records which permissions one permission request granted, keyed by its request code, and answers
 * whether a given code and permission pair was granted.
 */
package ru.vellanix.apps.khl.utils.compat;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Deprecated
public final class PermissionGrantedEvent implements Serializable {

	private static final long serialVersionUID = -427230997627023196L;

	private final int mRequestCode;
	private final List<String> mGrantedPermissions = new ArrayList<>();

	public PermissionGrantedEvent(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantedArray) {
		super();
		mRequestCode = requestCode;
		// Arrays are paired by index over grantedArray's length: permissions {A, B} with results
		// {GRANTED, DENIED} keep only A.
		for (int i = 0; i < grantedArray.length; ++i) {
			if (grantedArray[i] == PackageManager.PERMISSION_GRANTED) {
				mGrantedPermissions.add(permissions[i]);
			}
		}
	}

	public boolean hasGranted(int requestCode, @NonNull String permission) {
		// Returns false for any other request code, even if that permission was granted here.
		return mRequestCode == requestCode && mGrantedPermissions.contains(permission);
	}

}
