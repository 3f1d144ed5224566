package com.adventnet.snmp.ui;

/**
 * MouseMotionTable
 */
public class MouseMotionTable extends java.awt.event.MouseMotionAdapter {

    public MouseMotionTable(SnmpTablePanelUI a0) {
    }
}
