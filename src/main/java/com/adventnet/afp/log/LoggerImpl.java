package com.adventnet.afp.log;

/**
 * A destination of log lines.
 */
public interface LoggerImpl {

    /**
     * Writes a log line of the given level.
     * @param msg the line
     * @param level the level of the line: it is written when it is not above the logger's level
     */
    void out(String msg, int level);
}
