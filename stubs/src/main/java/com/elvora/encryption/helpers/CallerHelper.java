// Stand-in for the service maker's encryption library: turns the scrambled key into the
// authentication text that requests carry, encrypted again and then Base64 encoded.
package com.elvora.encryption.helpers;

import android.util.Base64;

public class CallerHelper {
    public String getEncryptedStringBase64(byte[] data) {
        byte[] out = new byte[data.length];
        int mix = 0x3C;
        for (int i = data.length - 1; i >= 0; i--) {
            out[i] = (byte) (data[i] ^ mix);
            mix = (mix * 17 + (data[i] & 0xFF)) & 0xFF;
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}
