package com.adventnet.snmp.snmp2.usm;

/**
 * USMSecurity
 */
public abstract class USMSecurity {

    public abstract byte[] decrypt(byte[] a0, int a1, byte[] a2, byte[] a3, int a4, int a5, int a6);

    public abstract int encrypt(byte[] a0, int a1, byte[] a2, byte[] a3, int a4, int a5, int a6);
}
