package com.adventnet.snmp.ui;

/**
 * MouseTable
 */
public class MouseTable extends java.awt.event.MouseAdapter {

    public MouseTable(SnmpTablePanelUI a0) {
    }
}
