package com.adventnet.snmp.mibs;

/**
 * NotificationGroup
 */
public class NotificationGroup {

}
