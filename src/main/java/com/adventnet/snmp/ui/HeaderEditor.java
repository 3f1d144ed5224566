package com.adventnet.snmp.ui;

/**
 * HeaderEditor
 */
public class HeaderEditor {

    public HeaderEditor(SnmpTablePanelUI a0, SnmpTablePanelModel a1, int a2, String a3) {
    }

    public java.util.Hashtable columnname;

    public void updateEditor(int a0, String a1) {
	throw new UnsupportedOperationException();
    }
}
