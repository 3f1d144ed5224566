package com.adventnet.snmp.ui;

/**
 * NodeIconRenderer
 */
public class NodeIconRenderer extends javax.swing.tree.DefaultTreeCellRenderer {

    public NodeIconRenderer() {
    }
}
