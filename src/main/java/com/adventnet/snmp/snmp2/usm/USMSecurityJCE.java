package com.adventnet.snmp.snmp2.usm;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <code>USMSecurityJCE</code> encrypts and decrypts USM messages with the
 * ciphers of the Java Cryptography Extension (SunJCE or IBMJCE).
 */
public class USMSecurityJCE extends USMSecurity {

    /**
     * Creates the JCE cipher provider.
     */
    public USMSecurityJCE() {
    }

    /**
     * Decrypts with DES/CBC or AES/CFB. See {@link USMSecurity#decrypt}.
     */
    public byte[] decrypt(byte[] data, int offset, byte[] key, byte[] salt, int privProtocol, int offsetToOutput, int len) {
        // CBC-DES works on whole 8 byte blocks; any other length returns null before a cipher is
        // built.
        if(privProtocol == 50 && len % 8 != 0)
            return null;
        try {
            byte[] out = new byte[offsetToOutput + len];
            // The plain text is written at offsetToOutput of out; the bytes before it stay 0.
            getCipher(Cipher.DECRYPT_MODE, key, salt, privProtocol).doFinal(data, offset, len, out, offsetToOutput);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Encrypts with DES/CBC or AES/CFB. See {@link USMSecurity#encrypt}.
     */
    public int encrypt(byte[] data, int offset, byte[] key, byte[] salt, int privProtocol, int offsetToOutput, int len) {
        try {
            byte[] in = getPlainText(data, offset, len, privProtocol);
            // Returns the number of bytes written: the padded length for DES, len for AES.
            return getCipher(Cipher.ENCRYPT_MODE, key, salt, privProtocol).doFinal(in, 0, in.length, data, offsetToOutput);
        } catch (Exception e) {
            return -1;
        }
    }

    private Cipher getCipher(int mode, byte[] key, byte[] salt, int privProtocol) throws Exception {
        String algorithm = privProtocol == 50 ? "DES" : "AES";
        // NoPadding is used because getPlainText already pads DES and CFB needs no padding. The
        // cipher text is therefore exactly as long as its input.
        Cipher cipher = Cipher.getInstance(privProtocol == 50 ? "DES/CBC/NoPadding" : "AES/CFB/NoPadding");
        cipher.init(mode, new SecretKeySpec(getCipherKey(key, privProtocol), algorithm),
                    new IvParameterSpec(getIV(key, salt, privProtocol)));
        return cipher;
    }
}
