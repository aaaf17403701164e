// Stand-in for the remote control service's side: the result codes that its calls return, and
// their names.
package com.elvora.control;

public final class ResultCode {
    public static final int SUCCESS = 0;
    public static final int UNKNOWN_FUNCTION = 1;
    public static final int UNKNOWN_DEVICE = 2;
    public static final int NOT_PENDING = 3;
    public static final int INVALID_INDEX = 4;

    private ResultCode() {}

    public static String getString(int resultCode) {
        switch (resultCode) {
            case SUCCESS: return "SUCCESS";
            case UNKNOWN_FUNCTION: return "UNKNOWN_FUNCTION";
            case UNKNOWN_DEVICE: return "UNKNOWN_DEVICE";
            case NOT_PENDING: return "NOT_PENDING";
            case INVALID_INDEX: return "INVALID_INDEX";
            default: return "UNKNOWN_RESULT_" + resultCode;
        }
    }
}
