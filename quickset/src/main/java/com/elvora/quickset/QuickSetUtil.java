package com.elvora.quickset;

import android.support.annotation.NonNull;

import com.elvora.control.ResultCode;
import com.elvora.quickset.type.data.Status;

/**
 * This utility class translates service result codes into
 * status objects.
 *
 */
class QuickSetUtil {

	private QuickSetUtil() { /*private constructor*/}

	/**
	 * Updates a status object from a result code.
	 * @param status Status object to be updated
	 * @param resultCode result code defined in {@link ResultCode}
	 * @return the given status object with the status code and reason set.
	 */
	public static Status updateStatusFromResult(@NonNull Status status, int resultCode) {
		// Only 0 counts as success and every other code becomes -1. The reason still names the
		// exact code, so callers check mCode for pass or fail and mReason for the cause.
		if (isSuccessful(resultCode)) {
			status.mCode = Status.Code.SUCCESS;
		} else {
			status.mCode = Status.Code.FAIL;
		}

		status.mReason = ResultCode.getString(resultCode);
		return status;
	}

	/**
	 * Determines wether a result code represents a successful operation.
	 * @param code code to check.
	 * @return {@code true} if the operation was successful.
	 */
	private static boolean isSuccessful(int code) {
		return 0 == code;
	}
}
