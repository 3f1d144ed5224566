package com.adventnet.snmp.snmp2;

import com.adventnet.snmp.snmp2.usm.USMUserTable;

/**
 * <code>SecurityProvider</code> is the registry of the security models of one
 * SnmpAPI. For each model number it knows the table class and the
 * SecurityModelEntry class, and holds the table. The User-based Security Model
 * (3) is the model provided.
 */
public class SecurityProvider {

    /**
     * Every caller gets this same array, so it must not be changed.
     */
    private static final String[] USM_CLASSES = {"com.adventnet.snmp.snmp2.usm.USMUserTable",
						 "com.adventnet.snmp.snmp2.usm.USMUserEntry"};
    private USMUserTable usmTable;

    /**
     * Creates the provider of the given API with the USM registered.
     * @param api the SnmpAPI that owns the provider
     */
    public SecurityProvider(SnmpAPI api) {
	// Each provider makes its own table, so each SnmpAPI keeps its own users.
	usmTable = new USMUserTable(api);
    }

    /**
     * Gets the class names of a security model.
     * @param model the security model number
     * @return the table class name at index 0 and the entry class name at index 1,
     * or null if the model is not registered
     */
    public String[] getClassNames(int model) {
	// Only model 3 is registered; every other number gives null, as isSupportedSecurityModel
	// reports.
	return model == 3 ? USM_CLASSES : null;
    }

    /**
     * Gets the table of a security model.
     * @param model the security model number
     * @return the table, or null if the model is not registered
     */
    public USMUserTable getTable(int model) {
	return model == 3 ? usmTable : null;
    }

    /**
     * Tells whether a security model is registered.
     * @param model the security model number
     * @return true if the model is supported
     */
    public boolean isSupportedSecurityModel(int model) {
	return model == 3;
    }
}
