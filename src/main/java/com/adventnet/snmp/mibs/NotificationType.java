package com.adventnet.snmp.mibs;

/**
 * NotificationType
 */
public class NotificationType {

}
