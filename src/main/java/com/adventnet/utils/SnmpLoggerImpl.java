package com.adventnet.utils;

import com.adventnet.afp.log.AbstractLogger;
import com.adventnet.afp.log.LogException;
import com.adventnet.afp.log.LoggerProperties;

/**
 * The logger of the SNMP layers, made by LogManager from LoggerProperties.
 * Its logging type says what the code writes: 2 trace lines, 3 timing lines.
 */
public class SnmpLoggerImpl extends AbstractLogger {

    /**
     * Creates the logger of the given settings.
     * @param props the settings
     * @throws LogException if its file cannot be opened
     */
    public SnmpLoggerImpl(LoggerProperties props) throws LogException {
	super(props);
    }

    /** @return 2 for trace lines, 3 for timing lines */
    public int getLoggingType() {
	return props.getLoggingType();
    }

    /**
     * Names a level: 3 CRITICAL, 2 SERIOUS, any other DEFAULT.
     * @param level the level
     * @return its name
     */
    public String getString(int level) {
	// Only 3 and 2 have names; 1, 0, negative values and anything above 3 all come out as DEFAULT.
	if (level == 3) {
	    return "CRITICAL";
	}
	if (level == 2) {
	    return "SERIOUS";
	}
	return "DEFAULT";
    }

    /** @return the highest level of the lines that are written */
    public int getLogLevel() {
	return props.getLogLevel();
    }
}
