/*
 * Supplies the key, digest, cipher and user-setup helpers for SNMPv3 user-based security. A static
 * initializer picks a cipher backend from the installed security providers, and encrypt and
 * decrypt then delegate to it. getDigest computes an HMAC with MD5 or SHA-1 over a whole packet,
 * which signPdu and checkDigest use, and password_to_key turns a password plus an engine ID into a
 * localized key. The init_v3_parameters family checks its arguments, builds protocol options,
 * finds the remote engine through doDiscovery and then runs doTimeSync, which creates or rewrites
 * the user entry through updateEntry and rolls it back if synchronization or the optional probe
 * fails. The logging helpers look up a logger on every call and keep it in one shared static
 * field.
 */
package com.adventnet.snmp.snmp2.usm;

import com.adventnet.management.transport.TransportException;
import com.adventnet.snmp.snmp2.ProtocolOptions;
import com.adventnet.snmp.snmp2.SASProtocolOptions;
import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpEngineTable;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.TcpProtocolOptionsImpl;
import com.adventnet.snmp.snmp2.UDPProtocolOptions;
import com.adventnet.utils.LogManager;
import com.adventnet.utils.SnmpLoggerImpl;
import com.adventnet.utils.SnmpUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.sql.SQLException;
import java.util.Random;
import java.util.Stack;
import java.util.StringTokenizer;

/**
 * <code>USMUtils</code> Utility methods for USM
 */
public class USMUtils {

    /**
     * Tags for the cipher backend the static initializer found. provider stays NO_PROVIDER when
     * none of the listed provider classes is installed, and encrypt and decrypt then refuse to
     * work.
     */
    private static final int NO_PROVIDER = 0;
    private static final int JCE = 1;
    private static final int CRYPTIX_3_1 = 2;
    private static final int CRYPTIX_3_2 = 3;
    private static int provider = NO_PROVIDER;

    /**
     * Backend that encrypt and decrypt forward to. Only the static initializer assigns it, and it
     * stays null when no matching provider or Cipher class is available.
     */
    private static USMSecurity usmSecurity = null;

    /**
     * Names indexed by the security level byte that updateEntry stores. Only 0, 1 and 3 are
     * produced, so index 2 is an empty placeholder.
     */
    static String[] securityLevels = new String[] {"NO_AUTH_NO_PRIV", "AUTH_NO_PRIV", "", "AUTH_PRIV" };
    static Stack[] freePool = null;
    /**
     * Shared SecureRandom, created in the static block, that supplies salts in genSalt and nonces
     * in getKeyChange.
     */
    static Random rand;
    /**
     * Lowercase hex digits indexed by a 4-bit value, used by printOctets.
     */
    private static char[] hexUnits;
    // Length of the salt appended to a stored password
    static int PASS_KEY_LENGTH = 7; 

    /**
     * Scans the installed providers in order and stops at the first one whose class name matches
     * one of the three names below. Providers after a match are never consulted.
     */
    static
    {
        Provider[] keySourceProviders = Security.getProviders();
        String jceKeySourceProvider = "com.sun.crypto.provider.SunJCE";
        String wave_jceKeySourceProvider = "com.ibm.crypto.provider.IBMJCE";
        String cryptixKeySourceProvider = "cryptix.provider.Cryptix";

        if(keySourceProviders != null)
        {
            String providerName = null;

            for(int i = 0 ; i < keySourceProviders.length; i++)
            {
                providerName = keySourceProviders[i].getClass().getName();
                // Either JCE provider name selects the same JCE backend, so the two branches
                // differ only in the name they match.
                if (providerName.equals(jceKeySourceProvider))
                {
                    provider = JCE;
                    usmSecurity = new USMSecurityJCE();
                    break;
                }
                else  if(providerName.equals(wave_jceKeySourceProvider))
                {
                    provider = JCE;
                    usmSecurity = new USMSecurityJCE();
                    break;
                }

                else if (providerName.equals(cryptixKeySourceProvider))
                {
                    // The older Cryptix backend is kept only when java.security.Cipher loads and
                    // the runtime reports major version 1 with minor at most 2, or an unparsable
                    // version (major -1). The thrown NullPointerException only jumps to the empty
                    // catch so the newer backend is tried next. For example, major 1 with minor 4,
                    // or any major above 1, falls through.
                    try
                    {
                        Class.forName("java.security.Cipher");
                        int javaversion_major = getJavaMajorVersion();
                        int javaversion_minor = -1;
                        provider = CRYPTIX_3_1; 
                        if(javaversion_major == 1)
                        {
                            javaversion_minor = getJavaMinorVersion();
                            if(javaversion_minor > 2)
                                throw new NullPointerException();
                        }
                        else
                        {
                            if(javaversion_major > 1)
                                throw new NullPointerException();
                        }
                        usmSecurity = new USMSecurityCryptix31();
                        break;
                    }
                    catch (Throwable e)
                    {
                    }
                    
                    
                    // Tries the newer Cryptix backend when xjava.security.Cipher can be loaded.
                    // Whether the class loads or not, the break ends the scan at this first
                    // Cryptix provider.
                    try
                    {
                        Class.forName("xjava.security.Cipher");
                        provider = CRYPTIX_3_2;
                        usmSecurity = new USMSecurityCryptix32();
                        break;
                    }
                    catch (Throwable jve)
                    {
                        break;
                    }
                }
            }
        }

        // These lines run whether or not a provider matched, so rand and hexUnits are ready before
        // any method of the class is used.
        freePool = new Stack[2];
        freePool[0] = new Stack();
        freePool[1] = new Stack();
        rand =  new SecureRandom();
        hexUnits = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    }

    /**
     * Package-private constructor. Every member is static, so an instance carries no state.
     */
    USMUtils()
    {
    }

    /**
     * Convenience form of the eight-argument encrypt, passing false for emptyOid.
     */
    static int encrypt(byte[] plaintext, int offset, byte[] key, int privProtocol, byte[] salt,
                        int offset_to_output, int len) throws SnmpException
    {
       return encrypt(plaintext, offset, key, privProtocol, salt, offset_to_output, len, false);
    }
	
    /**
     * Checks the protocol code and the key length, then hands the work to the selected backend and
     * returns its int result unchanged. Each failed check throws SnmpException with a localized
     * message, which is logged first when debug logging is on.
     */
    static int encrypt(byte[] plaintext, int offset, byte[] key, int privProtocol, byte[] salt,
                        int offset_to_output, int len, boolean emptyOid) throws SnmpException
    {
        boolean debugLog = false;
        if(isDebugLog(1))
            debugLog = true;

        // Only privProtocol codes 50 and 49 are accepted, and getKeyLength requires a 16-byte key
        // for both.
        if(privProtocol != 50 && privProtocol != 49)
        {
            String message = SnmpUtils.getString("privProtocol should be CBC_DES");
            if(debugLog)
                debugLogging("encrypt", "USMUtils", message);
            throw new SnmpException(message);

        }

        // The key must match exactly. For example, with privProtocol 50 a 20-byte key gives
        // keyLength 16 and is rejected rather than truncated.
        int keyLength = getKeyLength(privProtocol);
        if (key.length != keyLength)
        {
            String message = SnmpUtils.getString("Key length") + " : " + key.length + " " +
                             SnmpUtils.getString("not same as required") + " " + keyLength;

            if(debugLog)
                debugLogging("encrypt", "USMUtils", message);

            throw new SnmpException(message);
        }
        // No other code assigns provider or usmSecurity, so reaching the throw below means no
        // backend was chosen at class load, and a later call cannot change that.
        if(provider != NO_PROVIDER && usmSecurity != null)
        {
            return usmSecurity.encrypt(plaintext, offset, key, salt, privProtocol, offset_to_output, len);
        }
        String message = SnmpUtils.getString("Security Provider has not been added. It should be either JCE or CRYPTIX.");

        if(debugLog)
            debugLogging("encrypt", "USMUtils", message);

        throw new SnmpException(message);
    }

    /**
     * Runs the same checks as encrypt, but every failure returns null instead of throwing. The
     * failures are an unknown privProtocol, a key whose length differs from getKeyLength, a
     * missing salt, a salt that is not exactly 8 bytes, or no backend. Callers must treat null as
     * a failed decryption.
     */
    static byte[] decrypt(byte[] plaintext, int offset, byte[] key, int privProtocol, byte[] salt,
                                                        int offset_to_output, int len)
    {
        if(privProtocol == 50 || privProtocol == 49)
        {
            int keyLength = getKeyLength(privProtocol);
            if (key.length != keyLength)
                return null;

            if (salt != null) {
                int vecLen = salt.length;
                if(vecLen != 8) {
                    return null;
                }
            } else {
                return null;
            }

            if(provider != NO_PROVIDER && usmSecurity != null)
            {
                return usmSecurity.decrypt(plaintext, offset, key, salt, privProtocol, offset_to_output, len);
            }

            return null;
        }
        return null;
    }

    /**
     * Returns a new array of eight random bytes from the shared SecureRandom on each call.
     */
    static byte[] genSalt()
    {
        byte[] salt = new byte[8];
        rand.nextBytes(salt);
        return salt;
    }

    /**
     * XORs the first 8 bytes of the two arrays position by position, so both must hold at least 8
     * bytes. For example, byte 0x0F with 0xF0 gives 0xFF.
     */
    static byte[] getIV(byte[] salt1, byte[] salt2)
    {
        byte[] temp = new byte[8];
        for(int i = 0; i < 8; i++)
        {
            temp[i] =  (byte)(salt1[i]^salt2[i]);
        }
        return temp;
    }

    //Generate 16 bytes of IV for AES128
    static byte[] getIVForAES(byte[] engine_boots, byte[] engine_time, byte[] salt_array)
    {
       // Fills bytes 0 to 3 from engine_boots, 4 to 7 from engine_time and 8 to 15 from
       // salt_array. Only the first 4, 4 and 8 bytes of the inputs are read, so each input must be
       // at least that long.
       int sourcePos = 0, destPos = 0;
       byte[] temp = new byte[16];
       //16 bytes of IV
       //First 4 bytes of boots value
       for(int i = 0; i < 4; i++)
       {
          temp[sourcePos]=engine_boots[i];
          sourcePos++;
       }
       //engine_time
       sourcePos = 0;
       // Here i only counts the iterations. sourcePos indexes both arrays, so engine_time[0..3]
       // lands in temp[4..7].
       for(int i = 4; i < 8; i++)
       {
          temp[sourcePos + 4] = engine_time[sourcePos];
          sourcePos++;
       }
       //salt array
       sourcePos = 0;
       // Same pattern with an offset of 8: salt_array[0..7] lands in temp[8..15].
       for(int i = 8; i < 16; i++)
       {
          temp[sourcePos + 8] = salt_array[sourcePos];
          sourcePos++;
       }
       return temp;
    }
    
    /**
     * Encodes num as 4 big-endian bytes through DataOutputStream. For example, 258 gives {0, 0, 1,
     * 2} and -1 gives four 0xFF bytes. ByteArrayOutputStream does not throw on write, so the
     * result always has 4 bytes.
     */
    static byte[] getbyteArray(int num)
    {
       ByteArrayOutputStream bytesStream = new ByteArrayOutputStream();
       DataOutputStream oStream = new DataOutputStream(bytesStream);
       try
       {
           oStream.writeInt(num);
       }
       catch(Exception e)
       {}
       return bytesStream.toByteArray();
    }

    /**
     * Returns bytes 0 to 7 of a combined key-and-salt array; getpreIV returns the 8 bytes that
     * follow.
     */
    static byte[] getCryptKey(byte[] keyAndSalt)
    {
        byte[] temp = new byte[8];
        System.arraycopy(keyAndSalt, 0, temp, 0, 8);
        return temp;
    }

    /**
     * Returns bytes 8 to 15 of the same array, so keyAndSalt must hold at least 16 bytes.
     */
    static byte[] getpreIV(byte[] keyAndSalt)
    {
        byte[] temp = new byte[8];
        System.arraycopy(keyAndSalt, 8, temp, 0, 8);
        return temp;
    }

    /**
     * Verifies a received 12-byte digest. It overwrites the digest field of snmpPkt at pdu_offset
     * with zeros, computes the HMAC of the whole packet with getDigest, and compares the first 12
     * bytes. The caller's packet is changed in place and keeps the zeroed field. Any digest length
     * other than 12, an unknown protocol or a wrong key length gives false.
     */
    static boolean checkDigest(int authProtocol, byte[] authKey, byte[] snmpPkt, int pdu_offset, byte[] digest_to_be_checked)
    {
        boolean result = false;
        byte[] signature = new byte[digest_to_be_checked.length];

        // Length of the truncated digest carried in the message
       	int hashLen = 12;
    	if (hashLen == digest_to_be_checked.length) {
            // signature is still all zeros at this point, so this blanks the 12-byte field and the
            // digest is computed over the packet with that field empty.
            System.arraycopy(signature, 0, snmpPkt, pdu_offset, signature.length);
            byte[] digest = getDigest(authProtocol, authKey, snmpPkt);
            // getDigest returns null for a bad protocol code or a wrong key length, and that
            // counts as not verified.
            if (digest == null) {
               return result;
            }

	    signature = digest;
            int diff = 0;

            // All 12 bytes are folded into diff with an OR of XORs and no early exit, so diff is 0
            // only when every byte matches. For example, a single mismatch of 0x3A against 0x3B
            // leaves diff at 0x01.
            for (int index = 0; index < hashLen; index++) {
		diff |= signature[index] ^ digest_to_be_checked[index];
	    }

	    if (diff == 0) {
                result = true;
            }
            
            return result;
    	}
    	return result;
    }

    /**
     * Recovers a password saved by storePassword with encode false. The last PASS_KEY_LENGTH bytes
     * are the salt and the rest is the masked password, which storePassword with encode true
     * unmasks. Null or empty input gives null. For example, 10 stored bytes split into a 3-byte
     * masked password and a 7-byte salt.
     */
    static byte[] getStoredPassword(byte[] storedPassword)
    {
        if(storedPassword == null || storedPassword.length == 0)
            return null;

        // storedPassword must hold at least PASS_KEY_LENGTH bytes, and the password part is
        // everything before the 7-byte tail.
        byte[] password = new byte[storedPassword.length - PASS_KEY_LENGTH];
        byte[] salt = new byte[PASS_KEY_LENGTH];
        System.arraycopy(storedPassword, 0, password, 0, password.length);
        System.arraycopy(storedPassword, password.length, salt, 0, PASS_KEY_LENGTH);
        // XORing again with the same salt-derived pad restores the original bytes, provided the
        // salt used when storing had exactly PASS_KEY_LENGTH bytes, so both pads repeat with the
        // same period.
        return storePassword(password, salt, true).clone();
    }

    /**
     * Masks a password by XORing each byte with a pad built by repeating the salt. With encode
     * false it appends the first PASS_KEY_LENGTH salt bytes to the result. With encode true it
     * returns only the XORed bytes, which is how getStoredPassword reverses the masking. The input
     * is cloned first, so the caller's array is not changed.
     */
    static byte[] storePassword(byte[] passwordToBeStored, byte[] salt, boolean encode)
    {
            byte[] localPasswordToBeStored = passwordToBeStored.clone();

            // Both XORs are repeated 15 times on a zeroed buffer, and since 15 is odd each byte
            // ends as password[j] ^ iv[j]. For example, password byte 0x41 with pad byte 0x07
            // gives 0x46, and running it again with the same pad gives 0x41 back.
            final int IV_REPATATION = 15;
            byte[] input = null;
            byte[] iv = null;
            if(encode)
            {
               input = new byte[localPasswordToBeStored.length];

            }
            else
            {
                input = new byte[localPasswordToBeStored.length + PASS_KEY_LENGTH];
            }

            iv = new byte[localPasswordToBeStored.length];
           

            // The pad repeats the salt. With a 7-byte salt s, iv reads s0 to s6, then s0, s1 and
            // so on, for as many bytes as the password has.
            for(int i = 0 ; i < iv.length; i++)
                iv[i] = salt[i%salt.length];

            for(int i = 0 ; i < IV_REPATATION; i++)
            {
                for(int j = 0 ; j < localPasswordToBeStored.length; j++)
                {
                    input[j] ^= localPasswordToBeStored[j];
                    input[j] ^= iv[j];
                }
            }
            // The salt must have at least PASS_KEY_LENGTH bytes here or arraycopy throws.
            if(!encode)
                System.arraycopy(salt, 0, input, localPasswordToBeStored.length, PASS_KEY_LENGTH);

        return input.clone();
    }

       /**
        * Computes the HMAC of the packet as given and writes its first 12 bytes into snmpPkt at
        * pdu_offset. When getDigest returns null the packet is left untouched and no error is
        * reported.
        */
       static void signPdu(int authProtocol, byte[] authKey, byte[] snmpPkt, int pdu_offset)
       {
           byte[] digest = getDigest(authProtocol, authKey, snmpPkt);

           if (digest == null) {
               return ;
           }

           // Only the truncated 12 byte digest is placed in the message
           System.arraycopy(digest, 0, snmpPkt, pdu_offset, 12);

           return ;
       }

    /**
     * Computes an HMAC over the whole snmpPkt. The key is zero-padded to 64 bytes and XORed with
     * 0x36 for the inner pad and 0x5C for the outer pad, and the result is H(outer pad, H(inner
     * pad, packet)). The full 16-byte MD5 or 20-byte SHA-1 output is returned, and signPdu and
     * checkDigest use only its first 12 bytes.
     */
    public static byte[] getDigest(int authProtocol, byte[] authKey, byte[] snmpPkt)
    {
        boolean debugLog = false;
        boolean performanceLog = false;
        if(isDebugLog(1))
            debugLog = true;
        if(isPerformanceLog(1))
            performanceLog = true;

        long entryTime = 0L;
        if(performanceLog)
            entryTime = System.currentTimeMillis();

        if(debugLog)
            debugLogging("getDigest", "USMUtils", SnmpUtils.getString("authProtocol") + " : " + authProtocol);
        int hashLength = 0;
        int keyLen = 0;
        final int padLen = 64;

        // Protocol 20 returns an empty array before any key check, and any code other than 20, 21
        // or 22 returns null.
        switch (authProtocol)
        {
            case 21: // MD5
                hashLength = 16;
                keyLen = 12;
            break;
            case 22: // SHA-1
                hashLength = 20;
                keyLen = 12;
            break;
            case 20: // no authentication
            return new byte[0];

            default:
                if(debugLog)
                    debugLogging("getDigest", "USMUtils", SnmpUtils.getString("Returning null.") + SnmpUtils.getString("Invalid authProtocol") + " : " + authProtocol);
                return null;
        }

        // The key length must equal the hash length exactly. For example, protocol 21 needs 16
        // bytes, so a 20-byte key with protocol 21 returns null.
        if (snmpPkt == null || authKey == null || authKey.length != hashLength)
        {
                if(debugLog)
                    debugLogging("getDigest", "USMUtils", SnmpUtils.getString("Returning null."));

                return null;
        }
        // The zeroed 64-byte buffer extends the key with zeros to the block size before the pads
        // are formed.
        byte[] extendedAuthKey = new byte[padLen];
        System.arraycopy(authKey, 0, extendedAuthKey, 0, authKey.length);

        final byte[] ipad = new byte[padLen];
        byte[] innerDigest = null;
        byte[] outerDigest = null;

        // One pass builds both pads: ipad is built from the key, and extendedAuthKey is turned
        // into the outer pad in place. Bytes beyond the key are zero, so they become plain 0x36
        // and 0x5C.
        for (int i = 0; i < padLen; i++)
        {
            byte temp = extendedAuthKey[i];
            ipad[i] = (byte)(temp ^ 0x36);
            extendedAuthKey[i] = (byte)(temp ^ 0x5C);
        }
        // The inner hash input is the 64-byte inner pad followed by the full packet, for example
        // 64 + 100 = 164 bytes for a 100-byte packet.
        byte[] hashInput = new byte[ipad.length + snmpPkt.length];
        System.arraycopy(ipad, 0, hashInput, 0, ipad.length);
        System.arraycopy(snmpPkt, 0, hashInput, ipad.length, snmpPkt.length);

        MessageDigest messageDigest = null;
        // A missing algorithm yields an empty array rather than null, unlike the other failure
        // paths.
        try {
	   messageDigest = getDigestImpl(authProtocol);
	} catch (NoSuchAlgorithmException ne) {
           return new byte[0];
        }

        messageDigest.update(hashInput);
        innerDigest = messageDigest.digest();

        hashInput = new byte[extendedAuthKey.length + innerDigest.length];
        System.arraycopy(extendedAuthKey, 0, hashInput, 0, extendedAuthKey.length);
        System.arraycopy(innerDigest, 0, hashInput, extendedAuthKey.length, innerDigest.length);
        // The same MessageDigest is reused for the outer hash because digest() reset it after the
        // inner hash.
        messageDigest.update(hashInput);
        outerDigest = messageDigest.digest();
        // freeDigestImpl only resets the digest; the instance is not kept anywhere afterwards.
        freeDigestImpl(authProtocol, messageDigest);

            if(performanceLog)
                performanceLogging("getDigest", "USMUtils", System.currentTimeMillis() - entryTime);
            if(debugLog)
                debugLogging("getDigest", "USMUtils", SnmpUtils.getString("returning."));
        return outerDigest;

    }

    /**
     * Maps protocol 21 to MD5 and 22 to SHA-1 and returns a new MessageDigest from
     * MessageDigest.getInstance on each call. Any other code, including 20, throws
     * NoSuchAlgorithmException. Callers that hash twice rely on digest() resetting the instance.
     */
    public static MessageDigest getDigestImpl(int authProtocol) throws NoSuchAlgorithmException
    {
        boolean debugLog = false;
        boolean performanceLog = false;
        if(isDebugLog(1))
            debugLog = true;
        if(isPerformanceLog(1))
            performanceLog = true;
        long entryTime = 0L;
        if(performanceLog)
            entryTime = System.currentTimeMillis();

        if(debugLog)
            debugLogging("getDigestImpl", "USMUtils", SnmpUtils.getString("algorithm") + " : " + authProtocol);

        String algorithm = null;
        switch (authProtocol)
        {
            case 21:
                algorithm = "MD5";
            break;
            case 22:
                algorithm = "SHA-1";
            break;
            default:
                String message = SnmpUtils.getString("NoSuchAlgorithmUSMUtils") + " : " + authProtocol;
                if(debugLog)
                    debugLogging("getDigestImpl", "USMUtils", message);
                throw new NoSuchAlgorithmException(message);
        }

        MessageDigest messageDigest = MessageDigest.getInstance(algorithm);

        if(performanceLog)
            performanceLogging("getDigestImpl", "USMUtils", System.currentTimeMillis() - entryTime);
        if(debugLog)
            debugLogging("getDigestImpl", "USMUtils", SnmpUtils.getString("returning."));
        return messageDigest;
    }

    /**
     * Only resets the digest's internal state.
     */
    static void freeDigestImpl(int type, MessageDigest messageDigest)
    {
       messageDigest.reset ( );
    }

    /**
     * Derives a localized key. It hashes 1,048,576 bytes made by repeating the password, then
     * hashes that digest, the engineID and the digest again, and returns the result: 16 bytes for
     * protocol 21 and 20 for protocol 22. Only the first passwordLength bytes of password are
     * cycled. An unknown protocol or a failed digest lookup returns null.
     */
    public static byte[] password_to_key(int authProtocol, byte[] password, int passwordLength, byte[] engineID)
    {
        boolean debugLog = false;
        boolean performanceLog = false;
        if(isDebugLog(1))
            debugLog = true;
        if(isPerformanceLog(1))
            performanceLog = true;
        long entryTime = 0L;
        if(performanceLog)
            entryTime = System.currentTimeMillis();

        if(debugLog)
            debugLogging("password_to_key", "USMUtils", SnmpUtils.getString("authProtocol") + " : " + authProtocol);

        byte[] temp = null;
        int hash_len = 0;
        // Size of the work buffer used for hashing and localization
        int chunksize = 64;
        int count = 0;
        int index = 0;
        MessageDigest messageDigest = null;

        // chunksize only sizes the work buffer; the loop below always feeds 64-byte blocks.
        switch (authProtocol)
        {
            case 21:
                hash_len = 16;
                chunksize = 64;
            break;

            case 22:
                hash_len = 20;
                chunksize = 72;
            break;

            default:
                if(debugLog)
                    debugLogging("password_to_key", "USMUtils", SnmpUtils.getString("Invalid authprotocol.") + SnmpUtils.getString("Returning null."));
                return null;
        }

        try
        {
            messageDigest = getDigestImpl(authProtocol);
        }
        catch (Exception e)
        {
            if(debugLog)
                debugLogging("password_to_key", "USMUtils", SnmpUtils.getString("Returning null.") + e.getMessage());
            return null;
        }
        // temp must hold one 64-byte block and later the digest, the engineID and the digest
        // again. For example, a 12-byte engine ID with SHA-1 needs max(72, 12 + 40) = 72 bytes,
        // and a 40-byte ID needs 80.
        temp = new byte[Math.max(chunksize, engineID.length + hash_len + hash_len)];

        int cur = 0;

        // Hash one megabyte of the repeated password in 64 byte blocks
        while (count < 1048576)
        {
            for (int i = 0; i < 64; i++)
            {
                // index keeps counting across blocks, so the password wraps without restarting
                // each block. With password "abc", the second block starts at index 64, and 64 % 3
                // = 1 gives 'b'. In total 1048576 / 64 = 16384 blocks are hashed.
                temp[cur++] = password[index++ % passwordLength];
            }

            messageDigest.update(temp, 0, 64);

            count += 64;
            cur = 0;
        }


        // This first digest is the key made from the password alone, before the engine ID is mixed
        // in.
        byte[] digest = messageDigest.digest();

        // Overwrites the front of temp with the digest, the engineID and the digest again. Only
        // that many bytes are hashed next, so leftover password bytes further in the buffer are
        // ignored.
        System.arraycopy(digest, 0, temp, 0, hash_len);
        System.arraycopy(engineID, 0, temp, hash_len, engineID.length);
        System.arraycopy(digest, 0, temp, hash_len + engineID.length, hash_len);

        messageDigest.update(temp, 0, engineID.length + hash_len + hash_len);
        digest = messageDigest.digest();
        freeDigestImpl(authProtocol, messageDigest);

            if(performanceLog)
                performanceLogging("password_to_key", "USMUtils", System.currentTimeMillis() - entryTime);
            if(debugLog)
                debugLogging("password_to_key", "USMUtils", SnmpUtils.getString("returning."));

        return digest;
    }

    /**
     * Builds the instance OID for a user-table column: the fixed 12-arc prefix with its last arc
     * replaced by type, then the engineID length and each byte as 0 to 255, then the userName
     * length and each byte. For example, engineID {0x80, 0x01}, userName "ab" and type 3 give the
     * prefix ending in 3, followed by 2.128.1.2.97.98.
     */
    static int[] getUsmEntryOid(byte[] userName, byte[] engineID, int type)
    {

        int[] usmUserTable = new int[] {1, 3, 6, 1, 6, 3, 15, 1, 2, 2, 1, 0};
        usmUserTable[usmUserTable.length - 1] = type;
        // The size is 12 prefix arcs plus, for each of engineID and userName, one length arc and
        // one arc per byte. For 2 and 2 bytes that is 18 arcs.
        int[] oid = new int [12 + userName.length + engineID.length + 1 + 1];

        int k = 0;

        System.arraycopy(usmUserTable, 0, oid, 0, usmUserTable.length);

        k = usmUserTable.length;

        oid[k++] = engineID.length;

        for (int j = 0; j < engineID.length; j++)
        {
            // Masking with 0xFF keeps bytes above 0x7F positive, so (byte)0x80 becomes 128 rather
            // than -128.
            oid[k++] = (engineID[j] & 0xFF);
        }

        oid[k++] = userName.length;

        for (int j = 0; j < userName.length; j++)
        {
            oid[k++] = (userName[j] & 0xFF);
        }
        return oid;
    }

    // This method should return the hash length
    // based on digest used
    public static int getHashLength(int authProtocol) {
       // Returns 20 for protocol 22, 16 for 21, and 0 for anything else, including 20.
       int hashLen = 0;
       switch (authProtocol) {
          case 22:
             hashLen = 20;
             break;
          case 21:
             hashLen = 16;
             break;
       }
       return hashLen;
     }

     //This method will return the keyLength of the privProtocol
     //sent.
     public static int getKeyLength(int privProtocol) {
         // Maps 50 and 49 to 16, and 21 and 22 to their hash lengths of 16 and 20. Any other code
         // gives 0.
         int keyLen = 0;
	 switch (privProtocol) {
	   case 50:
	       keyLen = 16;
	       break;
           case 21: 
	   case 22:
               keyLen = getHashLength(privProtocol);
	       break;
	   case 49:
	       keyLen = 16;
	       break;
	 }
	 return keyLen;
     }


     /**
      * Builds a key-change value. It draws a random nonce of rLen bytes, hashes the first rLen
      * bytes of AKey followed by the nonce, XORs that hash into the first rLen bytes of RKey in
      * place, and returns the nonce followed by the changed RKey prefix, 2*rLen bytes in all. The
      * nonce is also copied to the start of new_AKey. getKey reverses this when given the result
      * and the same key as AKey.
      */
     public static byte[] getKeyChange(int authProtocol, boolean isEncryption, int rLen, int keyLen,
                            byte[] RKey, byte[] AKey, byte[] new_AKey)
    {
    	byte[] difference, delta, nonce ;
    	int i;

    	if (RKey == null || AKey == null || new_AKey == null)
       		return null;

        // Only protocols 21 and 22 pass, and rLen must be between 1 and AKey.length; both checks
        // return null before any logging.
        if (authProtocol != 22 && authProtocol != 21) {
            return null;
        }
        else if (rLen <= 0 || rLen > AKey.length ) {
            return null;
        }

        boolean debugLog = false;
        boolean performanceLog = false;
        if(isDebugLog(1))
            debugLog = true;
        if(isPerformanceLog(1))
            performanceLog = true;
        long entryTime = 0L;
        if(performanceLog)
        entryTime = System.currentTimeMillis();
        if(debugLog)
            debugLogging("getKeyChange", "USMUtils", SnmpUtils.getString("authProtocol") + " : " + authProtocol + " " +
                     "isFixedLen" + " : " + isEncryption + " keyLength" + " : " + rLen + " " +
                     "hashLength" + " : " + keyLen);

    	// Now the actual key-change steps
    	if (RKey.length != keyLen || AKey.length != keyLen)  {
            if(debugLog)
        	debugLogging("getKeyChange", "USMUtils", SnmpUtils.getString("Returning null."));
        	return null;
    	}
    	// difference is replaced by the digest below, so its length becomes the hash length (16 or
    	// 20) rather than rLen.
    	nonce = new byte[rLen] ;
    	difference = new byte[rLen] ;
    	rand.nextBytes (nonce) ;

        MessageDigest md ;
        try {
            md = getDigestImpl(authProtocol) ;
        }
        catch (Exception ex) {
            if(debugLog)
                debugLogging("getKeyChange", "USMUtils", SnmpUtils.getString("Returning null."));
            return null ;
        }

	// Only the first rLen bytes of AKey are hashed, so with rLen 16 and a 20-byte AKey the last 4
	// bytes have no effect.
	byte[] authKeyCopy = new byte[rLen]; 
	System.arraycopy (AKey, 0, authKeyCopy, 0, authKeyCopy.length) ;

   	delta = new byte[nonce.length + authKeyCopy.length] ;
    	System.arraycopy (authKeyCopy, 0, delta, 0, authKeyCopy.length) ;
    	System.arraycopy (nonce, 0, delta, authKeyCopy.length, nonce.length) ;

    	// For example, with rLen 16 and MD5, delta is AKey[0..15] followed by the nonce (32
    	// bytes), the digest is 16 bytes, and each RKey[i] for i below 16 is XORed with digest
    	// byte i.
    	difference = md.digest (delta) ;
    	for (i = 0; i < rLen; i++) {
     		RKey[i] ^= difference[i] ;
	}

    	// delta is reused for the result, and its 2*rLen bytes become the nonce followed by the
    	// updated RKey prefix.
    	System.arraycopy (nonce, 0, delta, 0, nonce.length) ;
    	System.arraycopy (RKey, 0, delta, nonce.length, rLen) ;
	System.arraycopy (nonce, 0, new_AKey, 0, nonce.length) ;

        if(performanceLog)
            performanceLogging("getKeyChange", "USMUtils", System.currentTimeMillis() - entryTime);

        if(debugLog)
            debugLogging("getKeyChange", "USMUtils", SnmpUtils.getString("returning"));

    	return delta ;
    }

    // Convert Java version string of form "major.minor.feature" to integer
    static int getJavaMajorVersion() {
	// Returns the first dot-separated field of java.version, so "12.4.1" gives 12. Any parsing
	// failure, such as a missing property or a non-numeric field, leaves -1.
	int major = -1;
        try {
           String v = System.getProperty("java.version");
	   StringTokenizer st = new StringTokenizer(v, ".");
	   String maj = st.nextToken();
	   major = Integer.parseInt(maj);
	}
       	catch (Throwable ex) {}

       	return major;
    }

    // Convert Java version string of form "major.minor.feature" to integer
    static int getJavaMinorVersion() {
	// Returns the second dot-separated field, so "12.4.1" gives 4. A value with no second field,
	// or a non-numeric one, gives -1.
	int minor = -1;
        try {
           String v = System.getProperty("java.version");
	   StringTokenizer st = new StringTokenizer(v, ".");
	   st.nextToken();
	   String min = st.nextToken();
	   minor = Integer.parseInt(min);
	}
       	catch (Throwable ex) {
        }

       	return minor;
    }


    /**
     * Reverses getKeyChange. RCurrAKey holds 2*rLen bytes split into a random half and a masked
     * half. The method copies the random half into authKey, hashes the first rLen bytes of
     * hashPassword followed by that half, and XORs the hash with the masked half to return the
     * unmasked rLen bytes. isFixedLen only appears in the log.
     */
    public static byte[] getKey(int authProtocol, boolean isFixedLen, int rLen, int keyLen, byte[] RCurrAKey,
			byte[] hashPassword, byte[] authKey)
	{
           boolean debugLog = false;
           boolean performanceLog = false;

           long entryTime = 0L;


           if(isDebugLog(1))
                debugLog = true;
           if(isPerformanceLog(1))
                performanceLog = true;
           if(performanceLog)
                entryTime = System.currentTimeMillis();
           if(debugLog)
                debugLogging("getKey", "USMUtils", SnmpUtils.getString("entering.") + " " +
                        SnmpUtils.getString("authProtocol") +
                        SnmpUtils.getString("isFixedLen") + " : " + isFixedLen + " " +
                        SnmpUtils.getString("keyLength") + " : " + rLen +
                        SnmpUtils.getString("hashLength") + " : " + keyLen);

           // The lengths must match exactly or null is returned. For example, rLen 16 with keyLen
           // 16 needs a 32-byte RCurrAKey, a 16-byte hashPassword and a 16-byte authKey.
           if (RCurrAKey.length != (rLen + rLen) || hashPassword.length != keyLen || authKey.length != rLen)
           {
               if(debugLog)
                   debugLogging("getKey", "USMUtils", SnmpUtils.getString("returning null."));
               return null;
             }

            byte[] RKey = new byte[rLen];
            System.arraycopy(hashPassword, 0, RKey, 0, RKey.length);
            byte[] RAKey = new byte[rLen];
            byte[] currAKey = new byte[rLen];
            System.arraycopy(RCurrAKey, 0, RAKey, 0, rLen);
            System.arraycopy(RCurrAKey, rLen, currAKey, 0, rLen);

            // authKey is an output parameter and receives the random half even when the digest
            // lookup below fails.
            System.arraycopy(RAKey, 0, authKey, 0, rLen);
            MessageDigest mda;
            try
            {
                mda = getDigestImpl(authProtocol);
            }
            catch (Exception e)
            {
                if(debugLog)
                    debugLogging("getKey", "USMUtils", SnmpUtils.getString("returning null.") + e.getMessage());
                return null;
            }
            // delta is sized RKey.length + currAKey.length, both equal to rLen, so it holds
            // exactly RKey followed by RAKey.
            byte[] delta = new byte[RKey.length + currAKey.length];
            System.arraycopy(RKey, 0, delta, 0, RKey.length);
            System.arraycopy(RAKey, 0, delta, RKey.length, RAKey.length);
            byte[] difference = mda.digest(delta);

            byte[] newKey = new byte[rLen];
            // Only rLen bytes of the digest are read, so rLen must not exceed the hash length of
            // 16 or 20.
            for(int i = 0; i < rLen; i++)
            {
                newKey[i] = (byte)(difference[i] ^ currAKey[i]);
            }

            if(performanceLog)
                performanceLogging("getKey", "USMUtils", System.currentTimeMillis() - entryTime);
            if(debugLog)
                debugLogging("getKey", "USMUtils", SnmpUtils.getString("returning"));
            return newKey;

      }

    /**
     * Builds a string lookup key of the form host##port##user, or name##user when port is -1. With
     * a real port the host name is first resolved to its numeric address, through the SAS client
     * when one is set (passing 2000) or through InetAddress otherwise. The userName bytes become a
     * String in the platform charset. For example, port 161 and user "admin" give the resolved
     * address followed by ##161##admin.
     */
    public static Object getKey(String name, int port, byte[] userName)
    {
        boolean debugLog = false;
        boolean performanceLog = false;
        if(isDebugLog(1))
            debugLog = true;
        if(isPerformanceLog(1))
            performanceLog = true;
        long entryTime = 0L;
        if(performanceLog)
            entryTime = System.currentTimeMillis();
        if(debugLog)
            debugLogging("getKey", "USMUtils", SnmpUtils.getString("name") + " : " + name + " " +
                         SnmpUtils.getString("port") + " : " + port + " " +
                         SnmpUtils.getString("userName") + " : " + new String(userName));

        if(port != -1)
        {
            String hostAddress = null;
            if(SnmpAPI.getSASClient() == null)
            {
                try
                {
                    hostAddress = InetAddress.getByName(name).getHostAddress();
                }
                catch(UnknownHostException | SecurityException e)
                {}
            }
            else
            {
                try
                {
                    hostAddress = SnmpAPI.getSASClient().getHostAddress(name, 2000);
                }
                catch(TransportException e)
                {}
            }
            // A failed lookup leaves hostAddress null, so the key falls back to the name as passed
            // in.
            if(hostAddress != null)
                name = hostAddress;
        }

        StringBuffer buffer = new StringBuffer(name);
        buffer.append("##");
        if(port != -1)
        {
            buffer.append(Integer.toString(port));
            buffer.append("##");
        }
        buffer.append(new String(userName));

        if(performanceLog)
            performanceLogging("getKey", "USMUtils", System.currentTimeMillis() - entryTime);
        if(debugLog)
            debugLogging("getKey", "USMUtils", SnmpUtils.getString("returning"));
        return buffer.toString();
    }

    /**
     * Formats the first length bytes as lowercase hex pairs separated by spaces, with a newline
     * instead after every 20th byte and no trailing separator; the buffer holds 3*length-1 chars.
     * For example, {0x0A, 0x1B, 0x2C} with length 3 gives "0a 1b 2c", 8 chars.
     */
    public static String printOctets(byte[] octets, int length)
    {
        char[] chars = new char[length * 3 - 1];
        // After the decrement, the loop writes a separator after every byte except the last, and
        // the last byte is written after the loop without one.
        length--;
        int pos = 0;
        int index;
        for(index = 0; index < length; index++)
        {
            try
            {
                // The upper and lower nibbles pick two hex digits, so 0xAB gives 'a' then 'b'.
                chars[pos++] = hexUnits[(octets[index] & 0xf0) >>> 4];
                chars[pos++] = hexUnits[octets[index] & 0xf];
                // Line break after every 20 octets
                if((index + 1) % 20 == 0)
                    chars[pos++] = '\n';
                else
                    chars[pos++] = ' ';
            }
            catch(Exception e)
            {}
        }
        chars[pos++] = hexUnits[(octets[index] & 0xf0) >>> 4];
        chars[pos++] = hexUnits[octets[index] & 0xf];
        return new String(chars);
    }

	/**
	 * Each log helper sends the message to LogManager when it has log clients and to the console
	 * otherwise. Error messages go to standard error and the rest to standard output.
	 */
	static void logErrorMessage(String message)
	{
            if (LogManager.getLogClients() != null)
            {
                LogManager.logErrorMessage(message);
            }
            else {
                System.err.println(message);
            }
	}

	static void logMessage(String message)
	{
            if (LogManager.getLogClients() != null)
            {
                LogManager.logMessage(message);
            }
            else {
                System.out.println(message);
            }
	}

	static void logInfoMessage(String message)
	{
            if (LogManager.getLogClients() != null)
            {
                LogManager.logInfoMessage(message);
            }
            else {
                System.out.println(message);
            }
    }

	/**
	 * With no log clients the level is ignored and the message always goes to standard output.
	 */
	static void logMessage(String message, int level)
	{
            if (LogManager.getLogClients() != null)
            {
                LogManager.logMessage(message,level);
            }
            else {
                System.out.println(message);
            }
	}


   /**
    * Shared holder for the latest logger lookup. Each helper reassigns it through getLoggerImpl
    * before reading it.
    */
   private static SnmpLoggerImpl loggerImpl = null;
   /**
    * True only when a logger is found, is in the debug mode tested below, and has a level of at
    * least logLevel. For example, a logger at level 3 gives true for 1 and false for 4. Every
    * caller in this class asks with 1.
    */
   static boolean isDebugLog(int logLevel)
   {
       boolean debug = false;

       loggerImpl = getLoggerImpl();
       if(loggerImpl != null)
       {
           // logging type 2 is debug logging
           if(loggerImpl.getLoggingType() == 2 && loggerImpl.getLogLevel() >= logLevel)
           {
               debug = true;
           }
       }
       return debug;
   }

   /**
    * Same test for performance mode. For a given logger state it excludes debug mode, since a
    * logger has a single logging type.
    */
   static boolean isPerformanceLog(int logLevel)
   {
       boolean performance = false;

       loggerImpl = getLoggerImpl();
       if(loggerImpl != null)
       {
           // logging type 3 is performance logging
           if(loggerImpl.getLoggingType() == 3 && loggerImpl.getLogLevel() >= logLevel)
           {
               performance = true;
           }
       }
       return performance;
   }
       /**
        * Writes "SNMP_DEBUG", the level name, the class, the method and the message at the
        * logger's own level, and does nothing when no logger is registered.
        */
       static void debugLogging(String methodName, String className, String message)
       {
           loggerImpl = getLoggerImpl();
           if(loggerImpl != null)
           {
               int loggingLevel = loggerImpl.getLogLevel();
               String reportingLevel = loggerImpl.getString(loggingLevel);

               StringBuffer buffer = new StringBuffer("SNMP_DEBUG ").append(reportingLevel)
                   .append(" ").append(className).append(" ").append(methodName).append(" ")
                   .append(message);
               loggerImpl.out(buffer.toString(), loggingLevel);

           }

       }

   /**
    * Writes "SNMP_PERF", the level name, the class, the method and "time taken:" followed by the
    * value. Every caller in this class passes elapsed milliseconds measured with
    * System.currentTimeMillis.
    */
   static void performanceLogging(String methodName, String className, long timeTaken)
   {
       loggerImpl = getLoggerImpl();
       if(loggerImpl != null)
       {
           int loggingLevel = loggerImpl.getLogLevel();
           String reportingLevel = loggerImpl.getString(loggingLevel);

            StringBuffer buffer = new StringBuffer("SNMP_PERF ").append(reportingLevel)
                .append(" ").append(className).append( " ").append(methodName)
                .append(" time taken: ").append(String.valueOf(timeTaken));
            loggerImpl.out(buffer.toString(), loggingLevel);

       }

   }


       /**
        * Looks up the loggers named SNMP2, then LLAPI, then SNMP, and returns the first one found,
        * or null if none exists.
        */
       private static SnmpLoggerImpl getLoggerImpl()
       {
           SnmpLoggerImpl localLoggerImpl = LogManager.getLogger("SNMP2");
           if(localLoggerImpl == null){
               localLoggerImpl = LogManager.getLogger("LLAPI");
           }
           if(localLoggerImpl == null){
               localLoggerImpl = LogManager.getLogger("SNMP");
           }
           return localLoggerImpl;
       }


       /**
        * Finds the remote engine entry for the given options. UDP, SAS and TCP options key the
        * engine table by remote host and port, and any other type keys it by session ID with port
        * -1. An entry already in the table is returned as it is. Otherwise a new entry is created
        * and its engine ID is discovered over the session, with an SQLException rethrown as
        * SnmpException carrying the same message.
        */
       private static SnmpEngineEntry doDiscovery(SnmpSession session,
                                                   ProtocolOptions protocolOptions)
                                throws SnmpException
        {
            // The engine table comes from the session's API, so an engine found by an earlier call
            // through the same API is reused without discovery.
            SnmpEngineTable engineTable = session.getSnmpAPI().getSnmpEngine();
            SnmpEngineEntry engineEntry = null;
            String remoteHost = null;
            int remotePort = -1;
            String sessionId = null;
            if(protocolOptions instanceof UDPProtocolOptions)
            {
                UDPProtocolOptions udpProtocolOptions = (UDPProtocolOptions)protocolOptions;
                remoteHost = udpProtocolOptions.getRemoteHost();
                remotePort = udpProtocolOptions.getRemotePort();
            }
            else if(protocolOptions instanceof SASProtocolOptions)
            {
                SASProtocolOptions sasProtocolOptions = (SASProtocolOptions)protocolOptions;
                remoteHost = sasProtocolOptions.getRemoteHost();
                remotePort = sasProtocolOptions.getRemotePort();
            }

            else if (protocolOptions instanceof TcpProtocolOptionsImpl)
            {
                TcpProtocolOptionsImpl tcpProtocolOptions = (TcpProtocolOptionsImpl) protocolOptions;
                remoteHost = tcpProtocolOptions.getRemoteHost();
                remotePort = tcpProtocolOptions.getRemotePort();
            }
            else
            {
                sessionId = protocolOptions.getSessionId();
            }
            if(sessionId == null)
                engineEntry = engineTable.getEntry(remoteHost, remotePort);
            else
                engineEntry = engineTable.getEntry(sessionId, -1);

            if(engineEntry == null)
            {
                if(sessionId == null)
                    engineEntry = new SnmpEngineEntry(remoteHost, remotePort);
                else
                    engineEntry = new SnmpEngineEntry(sessionId);
                try
                {
                    engineEntry.discoverSnmpEngineID(session);
                }
                catch (SQLException ex)
                {
                    throw new SnmpException(ex.getMessage());
                }
            }
            return engineEntry;
       }

       /**
        * With a real port, builds SAS options when the session has a SAS client and UDP options
        * otherwise. Port -1 reuses the session's own options, which may be of any type.
        */
       private static ProtocolOptions constructProtocolOptions(SnmpSession session, String targetHost,
                                                                int port)
       {
           ProtocolOptions protocolOptions = null;
           if(port != -1)
           {
               if(session.getSASClient() != null)
               {
                   protocolOptions = new SASProtocolOptions(targetHost, port);
               }
               else
               {
                   protocolOptions = new UDPProtocolOptions(targetHost, port);
               }
           }
           else
           {
               protocolOptions = session.getProtocolOptions();
           }
           return protocolOptions;
       }
        
       /**
        * Checks, in order, the user name, the protocol, the host, the session and the port, so the
        * first failing check decides the message. The port must lie between 0 and 65535
        * (Short.MAX_VALUE*2+1), so -1 is rejected.
        */
       private static void checkParams(SnmpSession session, String userName,
                            int authProtocol, String targetHost, int port)
                            throws SnmpException
       {
           if(userName == null || userName.length() == 0)
           {
               throw new SnmpException(SnmpUtils.getString("The UserName specified is null."));
           }
           if(authProtocol != 20 && authProtocol != 21 &&
              authProtocol != 22)
           {
               throw new SnmpException(SnmpUtils.getString("Invalid AuthProtocol:") + authProtocol);
           }
           if(targetHost == null || targetHost.length() == 0)
           {
               throw new SnmpException(SnmpUtils.getString("The TargetHost specified is null."));
           }
           if(session == null)
           {
               throw new SnmpException(SnmpUtils.getString("The SnmpSession passed is null."));
           }
		   if(port < 0 || port > Short.MAX_VALUE*2+1)
           {
               throw new SnmpException(SnmpUtils.getString("Invalid port argument:") + port);
           }
       }

       /**
        * Variant keyed by session ID or engine name instead of host and port. It applies the same
        * name, protocol and session checks, with no port check.
        */
       private static void checkParams(SnmpSession session, String userName,
                            int authProtocol, String key)
                            throws SnmpException
       {
           if(userName == null || userName.length() == 0)
           {
               throw new SnmpException(SnmpUtils.getString("The UserName specified is null."));
           }
           if(authProtocol != 20 && authProtocol != 21 &&
              authProtocol != 22)
           {
               throw new SnmpException(SnmpUtils.getString("Invalid AuthProtocol:") + authProtocol);
           }
           if(key == null || key.length() == 0)
           {
               throw new SnmpException(SnmpUtils.getString("The EngineName specified is null."));
           }
           if(session == null)
           {
               throw new SnmpException(SnmpUtils.getString("The SnmpSession passed is null."));
           }

       }


    /**
     * Sends one synchronous v3 request for the user over the given options and returns whatever
     * syncSend returns; a null engine ID is passed through as it is. doTimeSync reads the first
     * binding of the reply to recognize report OIDs.
     */
    private static SnmpPDU checkV3Params(SnmpSession session,
                                   ProtocolOptions protocolOptions, String userName,
                                   byte[] authEngineID)
                                    throws SnmpException
    {
           SnmpPDU pdu = new SnmpPDU();
           pdu.setVersion(3);
           // GetNext request
           pdu.setCommand((byte) 0xA1);
           pdu.setProtocolOptions(protocolOptions);
           pdu.setUserName(userName.getBytes());
           pdu.setEngineID(authEngineID);
           //setting dummy SnmpOID
           pdu.addNull(new SnmpOID(".1.3.6"));

           return session.syncSend(pdu);
    }


       /**
        * Same as the full doTimeSync with privProtocol 50.
        */
       private static void doTimeSync(SnmpSession session, SnmpEngineEntry engineEntry,
                                       String userName, int authProtocol,
                                       String authPassword, String privPassword,
                                       ProtocolOptions protocolOptions, boolean addEntry, boolean check)
                                        throws SnmpException
       {
        doTimeSync(session, engineEntry,
                                       userName, authProtocol,
                                       authPassword, privPassword,
                                       protocolOptions, addEntry, check, 50);
    }

       /**
        * Installs or rewrites the user's entry for this engine and synchronizes time with it,
        * undoing its changes if that fails. The old protocols, passwords and timing are saved
        * first, the entry's timing is zeroed, and updateEntry applies the new credentials; a
        * missing entry is created and linked to engineEntry. Only levels above 0 are synchronized,
        * and when check is set a probe verifies the user at levels 0 and 3.
        */
       private static void doTimeSync(SnmpSession session, SnmpEngineEntry engineEntry,
                                       String userName, int authProtocol,
                                       String authPassword, String privPassword,
                                       ProtocolOptions protocolOptions, boolean addEntry, boolean check,
                                       int privProtocol)
                                        throws SnmpException
       {
           // An engine entry without an engine ID gives nothing to key the user on, so the method
           // returns with no change and no error.
           byte[] engineID = engineEntry.getEngineID();

           if(engineID == null || engineID.length <= 0)
               return;

           USMUserTable userTable = session.getSnmpAPI().getSecurityProvider().getTable(3);
           USMUserEntry userEntry = null;
           Object key = null;
           boolean hasEntryAdded = false;
           String message = "";
           try
           {
                // The table key uses the name encoded with SnmpAPI.ENCODING and falls back to the
                // platform charset if that encoding fails. The old passwords below are decoded the
                // same way.
                key = USMUserEntry.getKey(userName.getBytes(SnmpAPI.ENCODING), engineID);
           }
           catch (Exception e)
           {
                key = USMUserEntry.getKey(userName.getBytes(), engineID);
           }
           userEntry = userTable.getEntry(key);

           // Variables to hold the old values of the entry.
           int oldAuthProtocol = 20;
           int oldPrivProtocol = 50;
           String oldAuthPassword = null;
           String oldPrivPassword = null;
           int oldEngineTime = 0;
           int oldEngineBoots = 0;
           long oldTime = 0L;
           if(userEntry != null)
           {
                oldAuthProtocol = userEntry.getAuthProtocol();
                oldPrivProtocol = userEntry.getPrivProtocol();
                try
                {
                    oldAuthPassword = userEntry.getAuthPassword() == null ? null: new String(userEntry.getAuthPassword(), SnmpAPI.ENCODING);
                    oldPrivPassword = userEntry.getPrivPassword() == null ? null: new String(userEntry.getPrivPassword(), SnmpAPI.ENCODING);
                }
                catch(Exception e)
                {
                    oldAuthPassword = userEntry.getAuthPassword() == null ? null: new String(userEntry.getAuthPassword());
                    oldPrivPassword = userEntry.getPrivPassword() == null ? null: new String(userEntry.getPrivPassword());
                }

                // Timing is kept either on the entry itself or, when it is linked, on its engine
                // entry. In the linked case the saved engine time is reduced by the whole seconds
                // since the recorded local time, and the engine entry's boots and time are set to
                // zero.
                if (userEntry.getEngineEntry() == null)
                {
                    oldEngineTime = userEntry.getEngineTime();
                    oldEngineBoots = userEntry.getEngineBoots();
                    oldTime = userEntry.getLocalTime();
                }
                else
                {
                    oldTime = userEntry.getEngineEntry().getLocalTime();
                    oldEngineBoots = userEntry.getEngineEntry().getEngineBoots();
                    oldEngineTime = userEntry.getEngineEntry().getEngineTime();
                    // For example, a local time recorded 5000 ms ago gives diff 5, so an engine
                    // time of 100 is saved as 95.
                    int diff = (int)((System.currentTimeMillis() - oldTime)/1000);
                    if (diff > 0)
                    {
                        oldEngineTime -= diff;
                    }

                    userEntry.getEngineEntry().setEngineBoots(0);
                    userEntry.getEngineEntry().setEngineTime(0);
                }
                // Reset the timeliness values before time synchronization.
                userEntry.setSnmpEngineTime(0);
                userEntry.setEngineBoots(0);
                userEntry.enableAdd = addEntry;
                updateEntry(userEntry, engineID, authProtocol, authPassword, privPassword, privProtocol);
                userTable.modifyEntry(userEntry);
           }
           else
           {
                userEntry = new USMUserEntry(userName.getBytes(), engineID);
                userEntry.enableAdd = addEntry;
                updateEntry(userEntry, engineID, authProtocol, authPassword, privPassword, privProtocol);
                userEntry.setEngineEntry(engineEntry);
                // If the table refuses the new entry, SnmpException is thrown and the table is
                // left unchanged.
                if(!userTable.addEntry(userEntry))
                {
                    message = SnmpUtils.getString("Unable to add USMUserEntry to USMUserTable.");
                    throw new SnmpException(message);

                }
                // Records that this call created the entry, so a failed synchronization removes it
                // instead of restoring old values.
                hasEntryAdded = true;

           }
           // Now send the pdu if user has either auth or auth-priv level security.
           int securityLevel = userEntry.getSecurityLevel();
           // Entries at level 0 skip timeSynchronize; updateEntry only ever sets 0, 1 or 3.
           if(securityLevel != 0)
           {
               try
               {
                userEntry.timeSynchronize(session, protocolOptions);
               }
               catch(SnmpException se)
               {
                   // Restoring the old values of the entry.
                   if(hasEntryAdded)
                       userTable.removeEntry(userEntry);
                   else
                   {

                         // Restores the saved credentials through updateEntry, which recomputes
                         // the keys from the old passwords. It then puts back boots, time and
                         // local time on the entry and its engine entry before the exception is
                         // rethrown.
                         userEntry.enableAdd = addEntry;
                         updateEntry(userEntry, engineID, oldAuthProtocol, oldAuthPassword, oldPrivPassword, oldPrivProtocol);
                         userEntry.setEngineBoots(oldEngineBoots);
                         userEntry.setEngineTime(oldEngineTime);
                         userEntry.setLocalTime(oldTime);
                         if (userEntry.getEngineEntry() != null)
                         {
                            userEntry.getEngineEntry().setEngineBoots(oldEngineBoots);
                            userEntry.getEngineEntry().setEngineTime(oldEngineTime);
                            userEntry.getEngineEntry().setLocalTime(oldTime);
                         }
                         userTable.modifyEntry(userEntry);
                   }
                   throw se;
               }
           }
           
           if(check)
           {
                //This check is done for noAuth-noPriv and auth-priv level cases.
                
                if((userEntry.getSecurityLevel() == 0 ||
                    userEntry.getSecurityLevel() == 3))
                {
                    // With addEntry true the probe goes out with a null engine ID; otherwise it
                    // carries the known ID.
                    if(addEntry)
                        engineID = null;
                    SnmpPDU pdu = null;
                    try
                    {
                        // Every failure from here on removes the user entry, even one that existed
                        // before this call, and throws. A null reply is reported as a probably
                        // wrong privacy password.
                        pdu = checkV3Params(session, protocolOptions, userName, engineID);
                    }
                    catch(SnmpException se)
                    {
                        userTable.removeEntry(userEntry);
                        throw se;

                    }
                    if (pdu == null) {
                        userTable.removeEntry(userEntry);
                        message = SnmpUtils.getString("The PrivPassword may be wrong.");
                        throw new SnmpException(message);
                    }
                    // A first binding equal to one of the three report OIDs from USMUserEntry
                    // means an unknown user, a wrong engine ID or an unsupported level. Any other
                    // first binding, or an empty reply, counts as success.
                    if(pdu.getVariableBindings().size() > 0)
                    {
                        SnmpOID respOid = pdu.getObjectID(0);

                        if(respOid.equals(USMUserEntry.UKN_USERNAMES_OID))
                        {
                            userTable.removeEntry(userEntry);
                            message = SnmpUtils.getString("The User does not exist.");
                            throw new SnmpException(message); 
                        }
                        else if(respOid.equals(USMUserEntry.UKN_ENGINEID_OID))
                        {
                            userTable.removeEntry(userEntry);
                            message = SnmpUtils.getString("The EngineID is Wrong.");
                            throw new SnmpException(message);
                        }
                        else if(respOid.equals(USMUserEntry.UNSUPP_SEC_LEVEL_OID))
                        {
                            userTable.removeEntry(userEntry);
                            message = SnmpUtils.getString("Unsupported Security Level - AUTH_PRIV");
                            throw new SnmpException(message);
                        }
                    }
                }
           }
       }

    /**
     * Sets the entry's protocols, passwords, keys and security level. Protocol 20 or an empty auth
     * password clears all keys and passwords, sets auth protocol 20 and priv protocol 51, and
     * gives level 0. Otherwise the auth key comes from password_to_key on the auth password,
     * giving level 1, and a non-empty priv password adds a priv key from the same function and
     * raises the level to 3.
     */
    private static void updateEntry(USMUserEntry userEntry, byte[] engineID, int authProtocol,
                                        String authPassword, String privPassword, int privProtocol)
    {
        byte[] privKey = null;
        int appendBytes = 16;
        int securityLevel = 0;
        userEntry.setAuthProtocol(authProtocol);

        // Both no-auth branches write the fields directly, replacing the protocol set by
        // setAuthProtocol above with 20.
        if(authProtocol == 20)//NO_AUTH
        {

            userEntry.privKey = null;
            userEntry.privPassword = null;
            userEntry.privProtocol = 51;
            userEntry.authKey = null;
            userEntry.authPassword = null;
            userEntry.authProtocol = 20;
        }
        else if (authPassword == null || authPassword.length() <= 0) //no auth password: NO_AUTH
        {
            userEntry.privKey = null;
            userEntry.privPassword = null;
            userEntry.privProtocol = 51;
            userEntry.authKey = null;
            userEntry.authPassword = null;
            userEntry.authProtocol = 20;
        }
        else // AUTH_NO_PRIV
        {
            userEntry.setAuthPassword(authPassword.getBytes());
            // Passwords are turned into bytes with the platform charset here, so the derived keys
            // depend on that charset.
            byte[] authKey = password_to_key(authProtocol,
                                                authPassword.getBytes(), authPassword.getBytes().length,
                                                engineID);
            userEntry.setAuthKey(authKey);
            securityLevel = 1;
            if (privPassword == null || privPassword.length() <= 0)//AUTH_NO_PRIV
            {
                userEntry.privKey = null;
                userEntry.privPassword = null;
                userEntry.privProtocol = 51;
            }
            else // AUTH_PRIV
            {
                userEntry.setPrivPassword(privPassword.getBytes());
                // The priv key is localized with the auth protocol's hash and cut to 16 bytes. MD5
                // yields 16 bytes, so nothing is cut, while SHA-1 yields 20 and the last 4 are
                // dropped.
                privKey =  password_to_key(authProtocol,
                                privPassword.getBytes(), privPassword.getBytes().length,
                                engineID);
                byte[] truncatedPrivKey = new byte[appendBytes];
                System.arraycopy(privKey, 0, truncatedPrivKey, 0, appendBytes);

                userEntry.setPrivProtocol(privProtocol);
                userEntry.setPrivKey(truncatedPrivKey);
                securityLevel = 3;
            }

        }
        // The byte stored here indexes securityLevels and is always 0, 1 or 3.
        userEntry.setSecurityLevel((byte)securityLevel);

   }

       /**
     * <code>init_v3_parameters</code> This method performs clock synchronization
     * with the engineID specified in the Authentication Engine Database.
     * @param userName <code>String</code> User Name.
     * @param authProtocol <code>int</code> Authentication Protocol.(There can be three possible values
     *        passed <br>
     *        <dl><em>No Authentication</em>
     *        <dd> Authentication Protocol=NO_AUTH,Authentication Password should be passed as null,
     *             and Privacy Password should be passed as null.(authPassword=null, privPassword=null)
     *        <em>Authentication, But no Privacy</em>
     *        <dd> Authentication Protocol=HMAC_MD5 or HMAC_SHA,Authentication Password should be passed,
     *             and Privacy Password should be passed if it is null.(authPassword=somevalue, privPassword=null)
     *        <em>Authentication as well as Privacy</em>
     *        <dd> Authentication Protocol=HMAC_MD5 or HMAC_SHA,Authentication Password should be passed,
     *             and Privacy Password should be passed.(authPassword=somevalue, privPassword=somevalue)
     * @param authPassword <code>String</code> Authentication password which can be <code>null</code> or any complex <code>String</code> value.
     * @param privPassword <code>String</code> Privacy password which can be <code>null</code> or any complex <code>String</code> value.
     * @param targetHost <code>String</code> Target host for which the engineID should be discovered.
     * @param session <code>SnmpSession</code> SnmpSession object to be passed.
     * @throws SnmpException If there is any error option passed or any error occurs while getting EngineBoots and
     *         EngineTime value for the engineID of the remote host.
     */
    public static void init_v3_parameters(String userName, int authProtocol, String authPassword,
                                          String privPassword, String targetHost,
                                          SnmpSession session)
                                            throws SnmpException
    {
        // The four-argument checkParams overload is chosen here, so targetHost is validated in the
        // key slot and no port check runs.
        checkParams(session, userName, authProtocol, targetHost);
        boolean debugLog = false;
        boolean performanceLog = false;

        if(isDebugLog(1))
            debugLog = true;
        if(isPerformanceLog(1))
            performanceLog = true;
        long entryTime = 0L;
        if(performanceLog)
            entryTime = System.currentTimeMillis();
        if(debugLog)
            debugLogging("init_v3_parameters2", "USMUtils", 
                         SnmpUtils.getString("userName") + " : " + userName +
                         SnmpUtils.getString("authProtocol") + " : " + authProtocol);

        // The session's remote port decides the options: -1 reuses the session's own options, and
        // any other value builds SAS or UDP options for targetHost.
        ProtocolOptions protocolOptions = constructProtocolOptions(session, targetHost, session.getRemotePort());
        SnmpEngineEntry engineEntry = doDiscovery(session, protocolOptions);


        // addEntry is true and check is false, so the entry is created or updated and
        // synchronized, but no probe is sent.
        doTimeSync(session, engineEntry, userName, authProtocol, authPassword, privPassword, protocolOptions, true, false);

        if(performanceLog)
            performanceLogging("init_v3_parameters2", "USMUtils", System.currentTimeMillis() - entryTime);
        if(debugLog)
            debugLogging("init_v3_parameters2", "USMUtils", SnmpUtils.getString("returning."));

    }
    
    /**
     * <code>init_v3_parameters</code> This method performs clock synchronization
     * with the engineID specified in the Authentication Engine Database.
     * @param userName <code>String</code> User Name.
     * @param authProtocol <code>int</code> Authentication Protocol.(There can be three possible values
     *        passed <br>
     *        <dl><em>No Authentication</em>
     *        <dd> Authentication Protocol=NO_AUTH,Authentication Password should be passed as null,
     *             and Privacy Password should be passed as null.(authPassword=null, privPassword=null)
     *        <em>Authentication, But no Privacy</em>
     *        <dd> Authentication Protocol=HMAC_MD5 or HMAC_SHA,Authentication Password should be passed,
     *             and Privacy Password should be passed if it is null.(authPassword=somevalue, privPassword=null)
     *        <em>Authentication as well as Privacy</em>
     *        <dd> Authentication Protocol=HMAC_MD5 or HMAC_SHA,Authentication Password should be passed,
     *             and Privacy Password should be passed.(authPassword=somevalue, privPassword=somevalue)
     * @param authPassword <code>String</code> Authentication password which can be <code>null</code> or any complex <code>String</code> value.
     * @param privPassword <code>String</code> Privacy password which can be <code>null</code> or any complex <code>String</code> value.
     * @param targetHost <code>String</code> Target host for which the engineID should be discovered.
     * @param port <code>int</code> Target port.
     * @param session <code>SnmpSession</code> SnmpSession object to be passed.
     * @throws SnmpException If there is any error option passed or any error occurs while getting EngineBoots and
     *         EngineTime value for the engineID of the remote host.
     */
    public static void init_v3_parameters(String userName, int authProtocol, String authPassword,
                                          String privPassword, String targetHost, int port,
                                          SnmpSession session)
                                            throws SnmpException
    {
        checkParams(session, userName, authProtocol, targetHost, port);
        boolean debugLog = false;
        boolean performanceLog = false;

        if(isDebugLog(1))
            debugLog = true;
        if(isPerformanceLog(1))
            performanceLog = true;
        long entryTime = 0L;
        if(performanceLog)
            entryTime = System.currentTimeMillis();
        if(debugLog)
            debugLogging("init_v3_parameters1", "USMUtils", SnmpUtils.getString("user name") + " : " + userName + " " + 
                         SnmpUtils.getString("authProtocol") + " : " + authProtocol + " " +
                         SnmpUtils.getString("targetHost") + " : " + targetHost + " " +
                         SnmpUtils.getString("port") + " : " + port);
        // checkParams accepts 0, so 0 is replaced by the API's standard port. Because -1 was
        // already rejected, constructProtocolOptions always builds new SAS or UDP options here.
        if(port == 0) {
			port = session.getSnmpAPI().SNMP_PORT;
        }
        ProtocolOptions protocolOptions = constructProtocolOptions(session, targetHost, port);
        SnmpEngineEntry engineEntry = doDiscovery(session, protocolOptions);

        doTimeSync(session, engineEntry, userName, authProtocol, authPassword, privPassword, protocolOptions, true, false);

        if(performanceLog)
            performanceLogging("init_v3_parameters1", "USMUtils", System.currentTimeMillis() - entryTime);
        if(debugLog)
            debugLogging("init_v3_parameters1", "USMUtils", SnmpUtils.getString("returning."));
    }
    
    /**
     * <code>init_v3_parameters</code> method is used to add the Authentication
     * Engine Database details. Clock synchronizes with the engineID for which
     * the details are added, so that the v3 accesses become easy.
     * can also be used for re-synchronizing the clock of the previously
     * synchronized engineID.
     * @param userName <code>String</code> User Name.
     * @param engineID <code>byte[]</code> EngineID
     * @param authProtocol <code>int</code> Authentication Protocol.(There can be three possible values
     *        passed <br>
     *        <dl><em>No Authentication</em>
     *        <dd> Authentication Protocol=NO_AUTH,Authentication Password should be passed as null,
     *             and Privacy Password should be passed as null.(authPassword=null, privPassword=null)
     *        <em>Authentication, But no Privacy</em>
     *        <dd> Authentication Protocol=HMAC_MD5 or HMAC_SHA,Authentication Password should be passed,
     *             and Privacy Password should be passed if it is null.(authPassword=somevalue, privPassword=null)
     *        <em>Authentication as well as Privacy</em>
     *        <dd> Authentication Protocol=HMAC_MD5 or HMAC_SHA,Authentication Password should be passed,
     *             and Privacy Password should be passed.(authPassword=somevalue, privPassword=somevalue)
     * @param authPassword <code>String</code> Authentication password.
     * @param privPassword <code>String</code> Privacy password.
     * @param protocolOptions <code>ProtocolOptions</code> Protocol options.
     * @param session <code>SnmpSession</code> SnmpSession object.
     * @param syncfix <code>boolean</code> Value which decides if the user and its
     *        security level are verified with a request after the timesynchronization.
     * @throws SnmpException For any parameter mismatch.
     */
    public static void init_v3_parameters(String userName, byte[] engineID, int authProtocol, String authPassword,
                                          String privPassword, ProtocolOptions protocolOptions,
                                          SnmpSession session, boolean syncfix)
                                            throws SnmpException
    {
        String name = null;
        int port = -1;
        String key = null;

        // Falls back to the session's options and throws only when both are missing.
        if(protocolOptions == null)
        {
            protocolOptions = session.getProtocolOptions();
            if(protocolOptions == null)
            {
                throw new SnmpException(SnmpUtils.getString("The ProtocolOptions is null"));
            }
        }
        // UDP and SAS options are checked by host and port. Any other type is checked, and later
        // keyed, by its session ID.
        if(protocolOptions instanceof UDPProtocolOptions)
        {
            UDPProtocolOptions udpProtocolOptions = (UDPProtocolOptions)protocolOptions;
            name = udpProtocolOptions.getRemoteHost();
            port = udpProtocolOptions.getRemotePort();
            checkParams(session, userName, authProtocol, name, port);
        }
        else if(protocolOptions instanceof SASProtocolOptions)
        {
            SASProtocolOptions sasProtocolOptions = (SASProtocolOptions)protocolOptions;
            name = sasProtocolOptions.getRemoteHost();
            port = sasProtocolOptions.getRemotePort();
            checkParams(session, userName, authProtocol, name, port);
        }
        else
        {
            key = protocolOptions.getSessionId();
            checkParams(session, userName, authProtocol, key);
        }
        SnmpEngineEntry engineEntry =  null;
        // With no engine ID, the engine is discovered and the entry is made with addEntry true.
        // With a given ID, a new engine entry is built around that ID without a table lookup, and
        // addEntry is false. syncfix becomes doTimeSync's check flag.
        if(engineID == null || engineID.length == 0)
        {
            engineEntry = doDiscovery(session, protocolOptions);
            doTimeSync(session, engineEntry, userName, authProtocol, authPassword, privPassword, protocolOptions, true, syncfix);
        }
        else
        {
            // key is non-null only for options other than UDP or SAS, and those get a
            // session-keyed engine entry.
            if(key == null)
                engineEntry = new SnmpEngineEntry(name, port);
            else
                engineEntry = new SnmpEngineEntry(key);
            engineEntry.setEngineID(engineID);
            doTimeSync(session, engineEntry, userName, authProtocol, authPassword, privPassword, protocolOptions, false, syncfix);
        }
    }
    
     /**
      * Same as the eight-argument form, but passes privProtocol through doTimeSync to updateEntry
      * instead of the default 50.
      */
     public static void init_v3_parameters(String userName, byte[] engineID, int authProtocol, String authPassword,
                                          String privPassword, ProtocolOptions protocolOptions,
                                          SnmpSession session, boolean syncfix, int privProtocol)
                                            throws SnmpException
    {
        String name = null;
        int port = -1;
        String key = null;

        if(protocolOptions == null)
        {
            protocolOptions = session.getProtocolOptions();
            if(protocolOptions == null)
            {
                throw new SnmpException(SnmpUtils.getString("The ProtocolOptions is null"));
            }
        }
        if(protocolOptions instanceof UDPProtocolOptions)
        {
            UDPProtocolOptions udpProtocolOptions = (UDPProtocolOptions)protocolOptions;
            name = udpProtocolOptions.getRemoteHost();
            port = udpProtocolOptions.getRemotePort();
            checkParams(session, userName, authProtocol, name, port);
        }
        else if(protocolOptions instanceof SASProtocolOptions)
        {
            SASProtocolOptions sasProtocolOptions = (SASProtocolOptions)protocolOptions;
            name = sasProtocolOptions.getRemoteHost();
            port = sasProtocolOptions.getRemotePort();
            checkParams(session, userName, authProtocol, name, port);
        }
        else
        {
            key = protocolOptions.getSessionId();
            checkParams(session, userName, authProtocol, key);
        }
        SnmpEngineEntry engineEntry =  null;
        if(engineID == null || engineID.length == 0)
        {
            engineEntry = doDiscovery(session, protocolOptions);
            doTimeSync(session, engineEntry, userName, authProtocol, authPassword, privPassword, protocolOptions, true, syncfix, privProtocol);
        }
        else
        {
            if(key == null)
                engineEntry = new SnmpEngineEntry(name, port);
            else
                engineEntry = new SnmpEngineEntry(key);
            engineEntry.setEngineID(engineID);
            doTimeSync(session, engineEntry, userName, authProtocol, authPassword, privPassword, protocolOptions, false, syncfix, privProtocol);
        }
    }
                                        
    /**
     * @deprecated Use init_v3_parameters method instead.
     */
    public static void init_v3_params(String userName, int authProtocol, String authPassword,
                                      String privPassword, String hostName,
                                      SnmpSession session)
    {
        // Every Throwable, including a failed parameter check or a failed synchronization, is
        // swallowed, so the caller gets no sign of failure.
        try
        {
            init_v3_parameters(userName, authProtocol, authPassword, privPassword, hostName, session);
        }
        catch(Throwable ex) {}
    }

    /**
     * @deprecated Use init_v3_parameters method instead.
     */
    public static void init_v3_params(String userName, int authProtocol, String authPassword, 
                                String privPassword, String hostName, int port,
                                SnmpSession session)
    {
        // As in the overload above, any failure is dropped silently.
        try
        {
            init_v3_parameters(userName, authProtocol, authPassword, privPassword, hostName, port, session);
        }
        catch(Throwable ex) {}
    }

}
