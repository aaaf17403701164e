/*
 * Checks that QuickSetUtil.updateStatusFromResult maps SUCCESS to code 0 and every other service
 * result to -1, with the ResultCode name as the reason.
 */
package com.elvora.quickset;

import static org.junit.Assert.assertEquals;

import com.elvora.control.ResultCode;
import com.elvora.quickset.type.data.Status;

import org.junit.Test;

public class QuickSetUtilTest {

    @Test
    public void resultCodesMapToStatus() {
        Status ok = QuickSetUtil.updateStatusFromResult(new Status(), ResultCode.SUCCESS);
        assertEquals(0, ok.mCode);
        assertEquals("SUCCESS", ok.mReason);

        // Every other code fails, and the reason names it.
        Status failed = QuickSetUtil.updateStatusFromResult(new Status(), ResultCode.UNKNOWN_DEVICE);
        assertEquals(-1, failed.mCode);
        assertEquals("UNKNOWN_DEVICE", failed.mReason);
    }
}
