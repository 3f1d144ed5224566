package com.adventnet.snmp.ui;

/**
 * IndexEditor
 */
public class IndexEditor extends javax.swing.JFrame {

    public IndexEditor(SnmpTablePanelUI a0) {
    }

    public void updateEditor(SnmpTablePanelUI a0) {
	throw new UnsupportedOperationException();
    }
}
