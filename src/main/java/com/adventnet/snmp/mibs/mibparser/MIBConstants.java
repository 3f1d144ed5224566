package com.adventnet.snmp.mibs.mibparser;

/**
 * MIBConstants
 */
public interface MIBConstants {

    public static final String[] accessStr = {};

    public static final String[] alphaStr = {};

    public static final String[] macroStr = {};

    public static final String[] numericStr = {};

    public static final String[] statusStr = {};
}
