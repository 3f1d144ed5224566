package com.adventnet.snmp.ui;

/**
 * SnmpTableModel
 */
public class SnmpTableModel {

}
