/*
 * Checks USMUtils against fixed numbers: RFC 3414 localized keys, the KeyChange layout, RFC 2202
 * HMAC vectors and the 12-byte digest written into a message. It also checks DES and AES cipher
 * texts against the JDK's own Cipher built with the key and IV the USM rules give. The AES case
 * sets the static engine boots and time through USMSecurity.setEngineValues, which later callers
 * then see.
 */
package com.adventnet.snmp.snmp2.usm;

import static org.junit.Assert.*;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import org.junit.Test;

/** The rules USM rests on: key derivation, KeyChange, HMAC-96, DES and AES salt and IV. */
public class USMUtilsTest {

    /**
     * The leading "1" keeps leading zero bytes: "0002" becomes 0x10002, bytes 01 00 02, and
     * dropping the first byte gives 00 02.
     */
    static byte[] hex(String s) {
	byte[] b = new BigInteger("1" + s, 16).toByteArray();
	return Arrays.copyOfRange(b, 1, b.length);
    }

    /** RFC 3414 A.3.1 and A.3.2: "maplesyrup" localized to engine 00..02. */
    @Test
    public void passwordToKey() {
	byte[] engine = hex("000000000000000000000002");
	byte[] pw = "maplesyrup".getBytes();
	// Protocol 21 (MD5) gives a 16-byte key and 22 (SHA) a 20-byte key, while code 20 gives null.
	assertArrayEquals(hex("527cd6c33166676ce127404e62603443"), USMUtils.password_to_key(21, pw, pw.length, engine));
	assertArrayEquals(hex("66601d078ded15c201cd9c0d751b652881f35eba"), USMUtils.password_to_key(22, pw, pw.length, engine));
	assertNull(USMUtils.password_to_key(20, pw, pw.length, engine));
    }

    /** RFC 3414 5: KeyChange = random || (newKey XOR H(oldKey || random)). */
    @Test
    public void keyChange() throws Exception {
	byte[] oldKey = hex("527cd6c33166676ce127404e62603443");
	byte[] newKey = hex("00112233445566778899aabbccddeeff");
	// The first 16 bytes are the random part; the digest is recomputed from those bytes in value,
	// so the check holds whatever random part is used.
	byte[] value = USMUtils.getKeyChange(21, false, 16, 16, newKey.clone(), oldKey, new byte[16]);
	assertEquals(32, value.length);
	MessageDigest md5 = MessageDigest.getInstance("MD5");
	md5.update(oldKey);
	byte[] h = md5.digest(Arrays.copyOfRange(value, 0, 16));
	for(int i = 0; i < 16; i++)
	    assertEquals(newKey[i], (byte)(h[i] ^ value[16 + i]));
	assertNull(USMUtils.getKeyChange(20, false, 16, 16, newKey, oldKey, new byte[16]));
    }

    /** HMAC over the whole message (RFC 2202 vectors), truncated to 12 bytes in the message. */
    @Test
    public void hmac96() {
	byte[] md5Key = new byte[16], shaKey = new byte[20];
	Arrays.fill(md5Key, (byte)0x0b);
	Arrays.fill(shaKey, (byte)0x0b);
	assertArrayEquals(hex("9294727a3638bb1c13f48ef8158bfc9d"), USMUtils.getDigest(21, md5Key, "Hi There".getBytes()));
	assertArrayEquals(hex("b617318655057264e28bc0b6fb378c8ef146be00"), USMUtils.getDigest(22, shaKey, "Hi There".getBytes()));
	byte[] msg = new byte[60];
	Arrays.fill(msg, (byte)7);
	// Bytes 20 to 31 are zeroed as the digest field, since the HMAC is taken over the whole
	// message with that field empty.
	Arrays.fill(msg, 20, 32, (byte)0);
	USMUtils.signPdu(22, shaKey, msg, 20);
	// signPdu writes the HMAC, cut to 12 bytes, into msg[20..32).
	byte[] digest = Arrays.copyOfRange(msg, 20, 32);
	assertTrue(USMUtils.checkDigest(22, shaKey, msg.clone(), 20, digest));
	// Flipping one bit of the last byte, or checking with the MD5 protocol and key, must fail.
	msg[59] ^= 1;
	assertFalse(USMUtils.checkDigest(22, shaKey, msg.clone(), 20, digest));
	assertFalse(USMUtils.checkDigest(21, md5Key, msg.clone(), 20, digest));
    }

    /** DES: key[0..8), IV = key[8..16) XOR salt; AES-128-CFB: IV = boots || time || salt. */
    @Test
    public void desAndAesSaltAndIv() throws Exception {
	byte[] key = hex("00112233445566778899aabbccddeeff"), salt = hex("0102030405060708");
	byte[] plain = "a ScopedPDU of 21 byt".getBytes();
	// 21 bytes are padded to 24, the next multiple of 8, and encrypt returns that length.
	byte[] buf = Arrays.copyOf(plain, 24);
	assertEquals(24, USMUtils.encrypt(buf, 0, key, 50, salt, 0, 21));
	Cipher des = Cipher.getInstance("DES/CBC/NoPadding");
	des.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 8), "DES"),
		 new IvParameterSpec(hex("899ba9bfc9dbe9f7")));
	assertArrayEquals(des.doFinal(Arrays.copyOf(plain, 24)), buf);
	assertArrayEquals(Arrays.copyOf(plain, 24), USMUtils.decrypt(buf, 0, key, 50, salt, 0, 24));
	// A length of 23, not a multiple of 8, gives null, and so does a 7-byte salt.
	assertNull(USMUtils.decrypt(buf, 0, key, 50, salt, 0, 23));
	assertNull(USMUtils.decrypt(buf, 0, key, 50, new byte[7], 0, 24));

	// With boots 3 and time 0x01020304 the AES IV is 00000003, then 01020304, then the salt.
	USMSecurity.setEngineValues(3, 0x01020304);
	buf = plain.clone();
	// CFB needs no padding, so the length stays 21.
	assertEquals(21, USMUtils.encrypt(buf, 0, key, 49, salt, 0, 21));
	Cipher aes = Cipher.getInstance("AES/CFB/NoPadding");
	aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"),
		 new IvParameterSpec(hex("00000003010203040102030405060708")));
	assertArrayEquals(aes.doFinal(plain), buf);
	assertArrayEquals(plain, USMUtils.decrypt(buf, 0, key, 49, salt, 0, 21));
	// A different boot count changes the IV, so the same bytes no longer decrypt to the text.
	USMSecurity.setEngineValues(4, 0x01020304);
	assertFalse(Arrays.equals(plain, USMUtils.decrypt(buf, 0, key, 49, salt, 0, 21)));
    }
}
