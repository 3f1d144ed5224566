package com.adventnet.afp.log;

/**
 * The settings of one logger: its instance name (which holds the word of the
 * layer it logs: BEANS, HLAPI, SNMP, SNMP2 or LLAPI), its logging type
 * (2 = trace lines, 3 = timing lines), its level, and its file.
 */
public class LoggerProperties {

    /**
     * Set only by the constructor; with no setters, the settings stay fixed for the logger's life.
     */
    private String instanceName;
    private int loggingType;
    private int logLevel;
    private String fileName;

    /**
     * Creates the settings of a logger.
     * @param instanceName the name, holding the word of the layer it logs (e.g. "SNMP_BEANS")
     * @param loggingType 2 for trace lines, 3 for timing lines
     * @param logLevel lines of a level up to this one are written
     * @param fileName the file the lines are appended to; null for standard output
     */
    public LoggerProperties(String instanceName, int loggingType, int logLevel, String fileName) {
	this.instanceName = instanceName;
	this.loggingType = loggingType;
	this.logLevel = logLevel;
	// Nothing is checked here: a null file name means standard output in AbstractLogger, and the
	// type and level may be any int.
	this.fileName = fileName;
    }

    /** @return the instance name */
    public String getInstanceName() {
	return instanceName;
    }

    /** @return the logging type: 2 for trace lines, 3 for timing lines */
    public int getLoggingType() {
	return loggingType;
    }

    /** @return the highest level of the lines that are written */
    public int getLogLevel() {
	return logLevel;
    }

    /** @return the file the lines are appended to, or null for standard output */
    public String getFileName() {
	return fileName;
    }
}
