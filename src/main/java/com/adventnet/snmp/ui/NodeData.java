package com.adventnet.snmp.ui;

import com.adventnet.snmp.mibs.MibNode;

/**
 * NodeData
 */
public class NodeData {

    public NodeData(java.awt.Font a0, java.awt.Color a1, Object a2, String a3, boolean a4) {
    }

    public MibNode node;

    public static void addCustomizedIcon(String a0, javax.swing.ImageIcon a1) {
	throw new UnsupportedOperationException();
    }

    public Object getUserObject() {
	throw new UnsupportedOperationException();
    }

    public static void removeCustomizedIcon(String a0) {
	throw new UnsupportedOperationException();
    }
}
