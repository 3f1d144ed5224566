/*
 * Encrypts and decrypts USM message payloads through the Cryptix provider, using DES in CBC mode
 * for protocol 50 and Rijndael in CFB mode otherwise. Each call builds a fresh cipher in getCipher
 * with the IV from USMSecurity.getIV, then initializes it with the key from getCipherKey. Any
 * failure yields null or -1. For AES, USMSecurity.setEngineValues must run on the same thread
 * first, because getIV reads the boots and time from it.
 */
package com.adventnet.snmp.snmp2.usm;

import cryptix.provider.key.RawSecretKey;
import xjava.security.Cipher;
import xjava.security.FeedbackCipher;

/**
 * <code>USMSecurityCryptix32</code> encrypts and decrypts USM messages with the
 * ciphers of the Cryptix 3.2 provider.
 */
public class USMSecurityCryptix32 extends USMSecurity {

    /**
     * Creates the Cryptix cipher provider.
     */
    public USMSecurityCryptix32() {
    }

    /**
     * Decrypts with DES/CBC or Rijndael/CFB. See {@link USMSecurity#decrypt}.
     */
    public byte[] decrypt(byte[] data, int offset, byte[] key, byte[] salt, int privProtocol, int offsetToOutput, int len) {
        // CBC works on 8-byte blocks, so a DES cipher text of, say, 20 bytes is refused before any
        // cipher is built.
        if(privProtocol == 50 && len % 8 != 0)
            return null;
        try {
            // The plain text lands at offsetToOutput; for example, offset 4 and len 16 give a
            // 20-byte array whose first 4 bytes stay zero.
            byte[] out = new byte[offsetToOutput + len];
            Cipher cipher = getCipher(key, salt, privProtocol);
            cipher.initDecrypt(new RawSecretKey(getAlgorithm(privProtocol), getCipherKey(key, privProtocol)));
            cipher.crypt(data, offset, len, out, offsetToOutput);
            return out;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Encrypts with DES/CBC or Rijndael/CFB. See {@link USMSecurity#encrypt}.
     */
    public int encrypt(byte[] data, int offset, byte[] key, byte[] salt, int privProtocol, int offsetToOutput, int len) {
        try {
            byte[] in = getPlainText(data, offset, len, privProtocol);
            Cipher cipher = getCipher(key, salt, privProtocol);
            cipher.initEncrypt(new RawSecretKey(getAlgorithm(privProtocol), getCipherKey(key, privProtocol)));
            // For DES, in.length is the zero-padded size, so 13 plain bytes return 16.
            return cipher.crypt(in, 0, in.length, data, offsetToOutput);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Rijndael is the Cryptix name for AES.
     */
    private static String getAlgorithm(int privProtocol) {
        return privProtocol == 50 ? "DES" : "Rijndael";
    }

    private Cipher getCipher(byte[] key, byte[] salt, int privProtocol) throws Exception {
        Cipher cipher = Cipher.getInstance(getAlgorithm(privProtocol) + (privProtocol == 50 ? "/CBC" : "/CFB"), "Cryptix");
        ((FeedbackCipher)cipher).setInitializationVector(getIV(key, salt, privProtocol));
        return cipher;
    }
}
