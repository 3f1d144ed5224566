package com.adventnet.snmp.ui;

/**
 * MibTreeClosure
 */
public class MibTreeClosure extends java.awt.event.MouseAdapter {

    public MibTreeClosure() {
    }
}
