package com.adventnet.snmp.ui;

/**
 * MibDescriptionUI
 */
public class MibDescriptionUI extends javax.swing.JFrame {

    public javax.swing.JButton closebutton;
}
