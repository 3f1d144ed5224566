package com.adventnet.snmp.beans;

/**
 * SnmpPropertyChangeEvent
 */
public class SnmpPropertyChangeEvent {

    public SnmpPropertyChangeEvent(Object a0, int a1, Object a2) {
    }

    public static int AUTHPASSWORD = 1;

    public static int AUTHPROTOCOL = 2;

    public static int COMMUNITY = 3;

    public static int CONTEXTID = 4;

    public static int CONTEXTNAME = 5;

    public static int HOSTNAME = 6;

    public static int MAXREPETITIONS = 7;

    public static int NONREPEATERS = 8;

    public static int OBJECTID = 9;

    public static int PORT = 10;

    public static int PRINCIPAL = 11;

    public static int PRIVPASSWORD = 12;

    public static int PRIVPROTOCOL = 13;

    public static int RETRIES = 14;

    public static int TIMEOUT = 15;

    public static int VERSION = 16;

    public static int WRITECOMMUNITY = 17;
}
