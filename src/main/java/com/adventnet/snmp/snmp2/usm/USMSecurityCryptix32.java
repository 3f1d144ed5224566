package com.adventnet.snmp.snmp2.usm;

/**
 * USMSecurityCryptix32
 */
public class USMSecurityCryptix32 extends USMSecurity {

    public USMSecurityCryptix32() {
    }

    public byte[] decrypt(byte[] a0, int a1, byte[] a2, byte[] a3, int a4, int a5, int a6) {
	throw new UnsupportedOperationException();
    }

    public int encrypt(byte[] a0, int a1, byte[] a2, byte[] a3, int a4, int a5, int a6) {
	throw new UnsupportedOperationException();
    }
}
