package com.adventnet.snmp.snmp2.usm;

import com.adventnet.snmp.snmp2.ProtocolOptions;
import com.adventnet.snmp.snmp2.SecurityModelEntry;
import com.adventnet.snmp.snmp2.Snmp3Message;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpSession;
import com.adventnet.snmp.snmp2.ASN1Parser;
import com.adventnet.snmp.snmp2.SnmpAPI;

/**
 * USMUserEntry
 */
public class USMUserEntry implements SecurityModelEntry {

    public USMUserEntry(byte[] a0, byte[] a1) {
    }

    public static SnmpOID UKN_ENGINEID_OID;

    public static SnmpOID UKN_USERNAMES_OID;

    public static SnmpOID UNSUPP_SEC_LEVEL_OID;

    public byte[] authKey;

    public byte[] authPassword;

    public int authProtocol;

    public boolean enableAdd;

    public byte[] privKey;

    public byte[] privPassword;

    public int privProtocol;

    public byte[] getAuthPassword() {
	throw new UnsupportedOperationException();
    }

    public int getAuthProtocol() {
	throw new UnsupportedOperationException();
    }

    public int getEngineBoots() {
	throw new UnsupportedOperationException();
    }

    public SnmpEngineEntry getEngineEntry() {
	throw new UnsupportedOperationException();
    }

    public int getEngineTime() {
	throw new UnsupportedOperationException();
    }

    public static Object getKey(byte[] a0, byte[] a1) {
	throw new UnsupportedOperationException();
    }

    public long getLocalTime() {
	throw new UnsupportedOperationException();
    }

    public byte[] getPrivPassword() {
	throw new UnsupportedOperationException();
    }

    public int getPrivProtocol() {
	throw new UnsupportedOperationException();
    }

    public int getSecurityLevel() {
	throw new UnsupportedOperationException();
    }

    public void setAuthKey(byte[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setAuthPassword(byte[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setAuthProtocol(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setEngineBoots(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setEngineEntry(SnmpEngineEntry a0) {
	throw new UnsupportedOperationException();
    }

    public void setEngineTime(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setLocalTime(long a0) {
	throw new UnsupportedOperationException();
    }

    public void setPrivKey(byte[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setPrivPassword(byte[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setPrivProtocol(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setSecurityLevel(byte a0) {
	throw new UnsupportedOperationException();
    }

    public void setSnmpEngineTime(int a0) {
	throw new UnsupportedOperationException();
    }

    public void timeSynchronize(SnmpSession a0, ProtocolOptions a1) throws SnmpException {
	throw new UnsupportedOperationException();
    }

    public void authenticateMessageToSend(Snmp3Message a0, SnmpSession a1) throws SnmpException {
	throw new UnsupportedOperationException();
    }

    public int authenticateReceivedMessage(Snmp3Message a0, SnmpSession a1) {
	throw new UnsupportedOperationException();
    }

    public SecurityModelEntry copy() {
	throw new UnsupportedOperationException();
    }

    public void decodeMsgSecurityParams(Snmp3Message a0, SnmpSession a1, ASN1Parser a2) {
	throw new UnsupportedOperationException();
    }

    public boolean encodeMsgSecurityParams(Snmp3Message a0, SnmpAPI a1, ASN1Parser a2) {
	throw new UnsupportedOperationException();
    }

    public byte[] getEngineID() {
	throw new UnsupportedOperationException();
    }

    public byte[] getSecurityName() {
	throw new UnsupportedOperationException();
    }

    public void processEncodedMsg(Snmp3Message a0, ASN1Parser a1) {
	throw new UnsupportedOperationException();
    }

    public void setSecurityName(byte[] a0) {
	throw new UnsupportedOperationException();
    }
}
