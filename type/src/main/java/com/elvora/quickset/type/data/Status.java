/*
 * Pairs an integer outcome code with a reason text and prints them as "(NAME) reason".
 */
package com.elvora.quickset.type.data;

public class Status {
    public class Code {
        public static final int UNKNOWN = Integer.MIN_VALUE;
        public static final int PROGRESS = 1;
        public static final int SUCCESS = 0;
        public static final int FAIL = -1;
        public static final int CANCEL = -2;

        private Code() {}
    }

    public class Reason {
        public static final String NOT_IMPLEMENTED = "Not implemented";
    }

    /**
     * Defaults to UNKNOWN, so a Status made with the no-argument constructor prints as "(UNKNOWN)
     * " with an empty reason.
     */
    public int mCode = Code.UNKNOWN;
    public String mReason = "";

    public Status() {}
    public Status(int code, String reason) {
        mCode = code;
        mReason = reason;
    }

    /**
     * Maps a code to the name of its constant. A value with no case, such as 7, falls to default
     * and gives UNKNOWN, the same as Integer.MIN_VALUE.
     */
    private String getCodeString(int code) {
        String codeStr;
        switch (code) {
            case Code.CANCEL:
                codeStr = "CANCEL";
                break;
            case Code.FAIL:
                codeStr = "FAIL";
                break;
            case Code.SUCCESS:
                codeStr = "SUCCESS";
                break;
            case Code.PROGRESS:
                codeStr = "PROGRESS";
                break;
            case Code.UNKNOWN:
            default:
                codeStr = "UNKNOWN";
                break;
        }
        return codeStr;
    }

    @Override
    public String toString() {
        final String codeStr = getCodeString(mCode);

        final StringBuilder builder = new StringBuilder();
        // For new Status(Code.FAIL, "timeout") this builds "(FAIL) timeout"; a null reason is
        // appended as the text null.
        builder.append("(").append(codeStr).append(") ");
        builder.append(mReason);
        return builder.toString();
    }
}
