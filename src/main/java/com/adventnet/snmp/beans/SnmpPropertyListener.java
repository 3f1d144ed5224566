/*
 * Gets a bean's changed property as its constant type and value.
 */
package com.adventnet.snmp.beans;

/**
 * SnmpPropertyListener
 */
public interface SnmpPropertyListener {

    void snmpPropertyChanged(SnmpPropertyChangeEvent e);
}
