package com.adventnet.snmp.snmp2;

/**
 * SimplePDU
 */
public class SimplePDU {

    public SimplePDU(ProtocolOptions a0, byte[] a1, int a2, byte a3, int a4, int a5, int a6, SnmpClient a7, int a8, boolean a9, boolean a10) {
    }

    public boolean broadCast;

    public SnmpClient caller;

    public int clientId;

    public int command;

    public byte[] data;

    public boolean debugEnabled;

    public boolean discovery;

    public boolean enqueue;

    public int originalRetriesValue;

    public ProtocolOptions protocolOptions;

    public int reqid;

    public int retries;

    public int sessionTimeout;

    public boolean syncSendFlag;

    public long time_expires;

    public long time_sent;

    public int timeout;

    public int version;
}
