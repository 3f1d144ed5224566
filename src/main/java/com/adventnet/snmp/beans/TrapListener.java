/*
 * Receives each trap, notification or inform as a TrapEvent holding its PDU.
 */
package com.adventnet.snmp.beans;

/**
 * TrapListener
 */
public interface TrapListener {

    void receivedTrap(TrapEvent e);
}
