// Stand-in for the service maker's encryption library: scrambles a customer key so that it is not
// kept as given. Each byte is mixed with a running value that depends on the bytes before it.
package com.elvora.encryption.algorythm;

public final class Scrambler {
    private Scrambler() {}

    public static byte[] vencr(byte[] data) {
        byte[] out = new byte[data.length];
        int mix = 0xA7;
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ mix);
            mix = (mix * 31 + (out[i] & 0xFF) + i) & 0xFF;
        }
        return out;
    }
}
