package ru.vellanix.apps.khl.utils.activityresult;

import android.app.Activity;

import androidx.annotation.Nullable;

/**
 * Immutable pair of an activity result code and optional payload; data may be null even when the
 * code is RESULT_OK.
 */
public final class ActivityResult<T> {

	private final int mCode;
	private final T data;

	public ActivityResult(int code, @Nullable T data) {
		super();
		mCode = code;
		this.data = data;
	}

	/**
	 * Gets status code.
	 *
	 * @return status code, for example {@link android.app.Activity#RESULT_OK}
	 */
	public int getCode() {
		return mCode;
	}

	@Nullable
	public T getData() {
		return data;
	}

	/**
	 * Check if {@link #getCode()} == {@link android.app.Activity#RESULT_CANCELED}
	 *
	 * @return true if {@link #getCode()} == {@link android.app.Activity#RESULT_CANCELED}
	 */
	public boolean isCancelled() {
		// Any code other than RESULT_OK or RESULT_CANCELED, such as a custom first-user code,
		// makes both checks false.
		return mCode == Activity.RESULT_CANCELED;
	}

	/**
	 * Check if {@link #getCode()} == {@link android.app.Activity#RESULT_OK}
	 *
	 * @return true if {@link #getCode()} == {@link android.app.Activity#RESULT_OK}
	 */
	public boolean isOk() {
		return mCode == Activity.RESULT_OK;
	}

}
