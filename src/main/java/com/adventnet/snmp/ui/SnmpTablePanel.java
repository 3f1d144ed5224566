package com.adventnet.snmp.ui;

/**
 * SnmpTablePanel
 */
public class SnmpTablePanel {

    public java.applet.Applet applet;
}
