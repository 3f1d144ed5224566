package com.adventnet.snmp.mibs;

/**
 * ModuleIdentity
 */
public class ModuleIdentity {

}
