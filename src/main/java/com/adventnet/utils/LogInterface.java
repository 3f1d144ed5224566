package com.adventnet.utils;

/**
 * A log client supplied by the calling program: it receives the log lines.
 */
public interface LogInterface {

    /**
     * Receives a log line.
     * @param msg the line
     */
    void dbg(String msg);
}
