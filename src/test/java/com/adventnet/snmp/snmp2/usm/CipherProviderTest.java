/*
 * run encrypts a DES buffer (privacy code 50) and an AES buffer (code 49) through USMUtils. It
 * reads the private static usmSecurity field by reflection to name the cipher implementation in
 * use. It returns that name, both cipher texts in hex, and the AES text decrypted again.
 * providerChoice calls run in its own JVM, then runs main in a child JVM with the Cryptix provider
 * put first. Both outputs must match except for the implementation name.
 */
package com.adventnet.snmp.snmp2.usm;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import org.junit.Test;

/** The cipher provider chosen by USMUtils: JCE on this JDK, Cryptix 3.2 when it comes first. */
public class CipherProviderTest {

    /** Encrypts with DES and AES through USMUtils and prints the provider and the cipher texts. */
    public static void main(String[] args) throws Exception {
	// Any argument at all inserts Cryptix at position 1, ahead of the JDK providers.
	if(args.length > 0)
	    java.security.Security.insertProviderAt(new cryptix.provider.Cryptix(), 1);
	System.out.print(run());
    }

    static String run() throws Exception {
	byte[] key = "0123456789abcdef".getBytes(), salt = "saltsalt".getBytes();
	// The DES text is padded with zero bytes to 24, a multiple of the 8-byte block, while AES
	// takes the 20 bytes as they are.
	byte[] des = "twenty bytes of text\0\0\0\0".getBytes(), aes = "twenty bytes of text".getBytes();
	USMUtils.encrypt(des, 0, key, 50, salt, 0, 20);
	// The AES IV takes the engine boots and time, so both are fixed before encrypting and are the
	// same in both processes.
	USMSecurity.setEngineValues(5, 1234);
	USMUtils.encrypt(aes, 0, key, 49, salt, 0, 20);
	Field f = USMUtils.class.getDeclaredField("usmSecurity");
	f.setAccessible(true);
	// BigInteger(1, ...) reads the bytes as unsigned, and its hex drops leading zeros in the same
	// way in both processes.
	return f.get(null).getClass().getSimpleName() + " " + new BigInteger(1, des).toString(16)
	    + " " + new BigInteger(1, aes).toString(16)
	    + " " + new String(USMUtils.decrypt(aes, 0, key, 49, salt, 0, 20));
    }

    @Test
    public void providerChoice() throws Exception {
	String jce = run();
	assertTrue(jce, jce.startsWith("USMSecurityJCE ") && jce.endsWith(" twenty bytes of text"));
	Process p = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				       "-cp", System.getProperty("java.class.path"), CipherProviderTest.class.getName(), "cryptix")
	    .redirectErrorStream(true).start();
	// stderr is merged into this output, so any error in the child makes the strings differ.
	String cryptix = new String(p.getInputStream().readAllBytes());
	p.waitFor();
	assertEquals(jce.replace("USMSecurityJCE", "USMSecurityCryptix32"), cryptix);
    }
}
