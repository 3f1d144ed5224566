package com.adventnet.snmp.beans;

import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpPDU;

/**
 * ResultEvent
 */
public class ResultEvent {

    public ResultEvent(SnmpServer a0, SnmpPDU a1, MibOperations a2) {
    }

    public ResultEvent(SnmpServer a0, SnmpPDU a1, String a2, MibOperations a3) {
    }

    public ResultEvent(SnmpServer a0, SnmpPDU a1, String a2, int a3) {
    }

    public ResultEvent(SnmpServer a0, SnmpPDU a1, String a2) {
    }

    public ResultEvent(SnmpServer a0, SnmpPDU a1) {
    }
}
