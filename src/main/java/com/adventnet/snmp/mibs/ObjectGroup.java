package com.adventnet.snmp.mibs;

/**
 * ObjectGroup
 */
public class ObjectGroup {

}
