package com.adventnet.snmp.snmp2.usm;

/**
 * <code>USMSecurityCryptix31</code> is the cipher provider for Cryptix 3.1,
 * which USMUtils chooses only on Java 1.2 and older. It works as
 * {@link USMSecurityCryptix32}.
 */
public class USMSecurityCryptix31 extends USMSecurityCryptix32 {

    /**
     * Creates the Cryptix 3.1 cipher provider.
     */
    public USMSecurityCryptix31() {
    }
}
