package com.adventnet.snmp.ui;

/**
 * RowAddEditor
 */
public class RowAddEditor extends javax.swing.JFrame {

    public RowAddEditor(SnmpTablePanelUI a0) {
    }
}
