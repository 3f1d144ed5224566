package com.adventnet.snmp.snmp2;

/**
 * The settings of the package (RESPONSE_QUEUE_SIZE, TIMEOUT_QUEUE_SIZE, GCJ_COMPILE,
 * SOCKET_TIME_OUT), read from the system properties.
 */
public class SnmpProperties {

    /**
     * Returns the name of the library, printed when debugging is on.
     * @return the name
     */
    public static String getProductName() {
	return "SNMP API";
    }

    /**
     * Returns a setting.
     * @param key the name of the setting
     * @param defaultValue the value when it is not set
     * @return the value
     */
    public static String getProperty(String key, String defaultValue) {
	// System.getProperty throws NullPointerException on a null key and IllegalArgumentException on
	// an empty one.
	return System.getProperty(key, defaultValue);
    }
}
