package com.adventnet.snmp.snmp2;

/**
 * SnmpPDU
 */
public class SnmpPDU {

    public SnmpPDU() {
    }

    public ASN1Parser asnParser;

    public boolean broadCast;

    public SnmpClient callBackClient;

    public int clientID;

    public byte command;

    public boolean errorSend;

    public byte errstat;

    public boolean isDiscoveryRequest;

    public SnmpMessage msg;

    public ProtocolOptions protocolOptions;

    public java.net.InetAddress remoteAddress;

    public String remoteHost;

    public int remotePort;

    public int reqid;

    public int requestID;

    public int retries;

    public boolean syncSendFlag;

    public long time_received;

    public long time_sent;

    public int timeout;

    public boolean useWriteValidate;

    public java.util.Vector variables;

    public void addNull(SnmpOID a0) {
	throw new UnsupportedOperationException();
    }

    public void addVariableBinding(SnmpVarBind a0) {
	throw new UnsupportedOperationException();
    }

    public SnmpPDU copy() {
	throw new UnsupportedOperationException();
    }

    public SnmpPDU copyWithoutVarbinds() {
	throw new UnsupportedOperationException();
    }

    public boolean decode() throws SnmpException {
	throw new UnsupportedOperationException();
    }

    public void decode_hdr() {
	throw new UnsupportedOperationException();
    }

    public boolean encode(SnmpSession a0) {
	throw new UnsupportedOperationException();
    }

    public void fix() {
	throw new UnsupportedOperationException();
    }

    public java.net.InetAddress getAddress() {
	throw new UnsupportedOperationException();
    }

    public String getAgentAddr() {
	throw new UnsupportedOperationException();
    }

    public java.net.InetAddress getAgentAddress() {
	throw new UnsupportedOperationException();
    }

    public int getClientID() {
	throw new UnsupportedOperationException();
    }

    public byte getCommand() {
	throw new UnsupportedOperationException();
    }

    public String getCommunity() {
	throw new UnsupportedOperationException();
    }

    public byte[] getData() {
	throw new UnsupportedOperationException();
    }

    public boolean getDebug() {
	throw new UnsupportedOperationException();
    }

    public Object getEncodeError() {
	throw new UnsupportedOperationException();
    }

    public byte[] getEngineID() {
	throw new UnsupportedOperationException();
    }

    public SnmpOID getEnterprise() {
	throw new UnsupportedOperationException();
    }

    public int getErrindex() {
	throw new UnsupportedOperationException();
    }

    public int getErrstat() {
	throw new UnsupportedOperationException();
    }

    public int getMaxRepetitions() {
	throw new UnsupportedOperationException();
    }

    public Snmp3Message getMsg() {
	throw new UnsupportedOperationException();
    }

    public int getNonRepeaters() {
	throw new UnsupportedOperationException();
    }

    public SnmpOID getObjectID(int a0) {
	throw new UnsupportedOperationException();
    }

    public ProtocolOptions getProtocolOptions() {
	throw new UnsupportedOperationException();
    }

    public String getRemoteHost() {
	throw new UnsupportedOperationException();
    }

    public int getRemotePort() {
	throw new UnsupportedOperationException();
    }

    public int getReqid() {
	throw new UnsupportedOperationException();
    }

    public int getRetries() {
	throw new UnsupportedOperationException();
    }

    public int getTimeout() {
	throw new UnsupportedOperationException();
    }

    public long getUpTime() {
	throw new UnsupportedOperationException();
    }

    public byte[] getUserName() {
	throw new UnsupportedOperationException();
    }

    public SnmpVar getVariable(int a0) {
	throw new UnsupportedOperationException();
    }

    public SnmpVarBind getVariableBinding(int a0) {
	throw new UnsupportedOperationException();
    }

    public java.util.Vector getVariableBindings() {
	throw new UnsupportedOperationException();
    }

    public int getVersion() {
	throw new UnsupportedOperationException();
    }

    public String getWriteCommunity() {
	throw new UnsupportedOperationException();
    }

    public boolean isBroadCastEnabled() {
	throw new UnsupportedOperationException();
    }

    public Object printVarBinds() {
	throw new UnsupportedOperationException();
    }

    public void removeVariableBinding(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setAgentAddr(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setAgentAddress(java.net.InetAddress a0) {
	throw new UnsupportedOperationException();
    }

    public void setBroadCastEnable(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setClientID(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setCommand(byte a0) {
	throw new UnsupportedOperationException();
    }

    public void setCommunity(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setContextID(byte[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setContextName(byte[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setDNSLookup(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setData(byte[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setDebug(boolean a0) {
	throw new UnsupportedOperationException();
    }

    public void setEngineID(byte[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setEnterprise(SnmpOID a0) {
	throw new UnsupportedOperationException();
    }

    public void setErrindex(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setErrstat(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setMaxRepetitions(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setNonRepeaters(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setProtocolOptions(ProtocolOptions a0) {
	throw new UnsupportedOperationException();
    }

    public void setRemoteHost(String a0) {
	throw new UnsupportedOperationException();
    }

    public void setRemotePort(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setReqid(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setRetries(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setSecurityModel(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setSpecificType(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setTimeout(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setTrapType(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setUpTime(long a0) {
	throw new UnsupportedOperationException();
    }

    public void setUserName(byte[] a0) {
	throw new UnsupportedOperationException();
    }

    public void setVariable(int a0, SnmpVar a1) {
	throw new UnsupportedOperationException();
    }

    public void setVersion(int a0) {
	throw new UnsupportedOperationException();
    }

    public void setWriteCommunity(String a0) {
	throw new UnsupportedOperationException();
    }
}
