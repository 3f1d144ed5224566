package com.adventnet.snmp.snmp2.usm;

/**
 * <code>USMSecurity</code> is the cipher provider of the USM privacy protocols
 * CBC-DES (50) and CFB-AES-128 (49). USMUtils chooses one implementation when it
 * is loaded.
 */
public abstract class USMSecurity {

    // Boots and time of the authoritative engine of the message being encrypted or
    // decrypted on this thread. The AES IV needs them (RFC 3826 3.1.2.1).
    private static ThreadLocal engineValues = new ThreadLocal();

    /**
     * Decrypts <code>len</code> bytes of <code>data</code> from <code>offset</code>.
     * @param data the cipher text
     * @param offset start of the cipher text
     * @param key the 16 byte privacy key
     * @param salt the 8 byte msgPrivacyParameters
     * @param privProtocol 50 (CBC_DES) or 49 (CFB_AES_128)
     * @param offsetToOutput index of the plain text in the returned array
     * @param len length of the cipher text
     * @return the plain text, or null if it cannot be decrypted.
     */
    public abstract byte[] decrypt(byte[] data, int offset, byte[] key, byte[] salt, int privProtocol, int offsetToOutput, int len);

    /**
     * Encrypts <code>len</code> bytes of <code>data</code> from <code>offset</code>
     * and writes the cipher text into <code>data</code> at <code>offsetToOutput</code>.
     * For DES the plain text is padded to a multiple of 8 bytes, so the caller leaves room for it.
     * @param data the plain text, and the buffer of the cipher text
     * @param offset start of the plain text
     * @param key the 16 byte privacy key
     * @param salt the 8 byte msgPrivacyParameters
     * @param privProtocol 50 (CBC_DES) or 49 (CFB_AES_128)
     * @param offsetToOutput where the cipher text is written
     * @param len length of the plain text
     * @return the length of the cipher text, or -1 on failure.
     */
    public abstract int encrypt(byte[] data, int offset, byte[] key, byte[] salt, int privProtocol, int offsetToOutput, int len);

    /**
     * Sets the boots and time of the authoritative engine for the next AES
     * operation of the current thread.
     */
    static void setEngineValues(int engineBoots, int engineTime) {
        // The values stay on the thread until replaced, so they must be set right before each AES
        // operation. Otherwise the IV is built from a previous message's boots and time.
        engineValues.set(new int[] {engineBoots, engineTime});
    }

    /** Returns the cipher key: 8 bytes for DES, the whole 16 bytes for AES. */
    static byte[] getCipherKey(byte[] key, int privProtocol) {
        // Any protocol other than 50 uses the key as given.
        return privProtocol == 50 ? USMUtils.getCryptKey(key) : key;
    }

    /** Returns the IV: preIV XOR salt for DES, boots, time and salt for AES. */
    static byte[] getIV(byte[] key, byte[] salt, int privProtocol) {
        if(privProtocol == 50)
            return USMUtils.getIV(USMUtils.getpreIV(key), salt);
        int[] values = (int[])engineValues.get();
        // If nothing was set on this thread, boots and time count as 0.
        if(values == null)
            values = new int[2];
        return USMUtils.getIVForAES(USMUtils.getbyteArray(values[0]), USMUtils.getbyteArray(values[1]), salt);
    }

    /** Returns the plain text of an encryption, zero padded to 8 bytes for DES. */
    static byte[] getPlainText(byte[] data, int offset, int len, int privProtocol) {
        // DES rounds up to whole 8 byte blocks: a len of 13 gives 16, and 16 stays 16. The new
        // array leaves the padding bytes 0.
        int padded = privProtocol == 50 ? (len + 7) / 8 * 8 : len;
        byte[] in = new byte[padded];
        System.arraycopy(data, offset, in, 0, len);
        return in;
    }
}
