package com.adventnet.snmp.mibs.mibparser;

/**
 * SyntaxTrapType
 */
public class SyntaxTrapType {

}
