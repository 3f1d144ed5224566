package com.adventnet.afp.log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * A logger that writes the lines up to its level to the file of its
 * properties, or to standard output.
 */
public abstract class AbstractLogger implements LoggerImpl {

    /** The settings of this logger. */
    protected LoggerProperties props;
    private PrintStream stream;

    /**
     * Opens the destination of the given settings.
     * @param props the settings
     * @throws LogException if the file cannot be opened
     */
    protected AbstractLogger(LoggerProperties props) throws LogException {
	this.props = props;
	// A null file name logs to standard output, which close then leaves open.
	if (props.getFileName() == null) {
	    stream = System.out;
	    return;
	}
	try {
	    // Appends to an existing file and flushes on every println, so each line reaches the file
	    // at once.
	    stream = new PrintStream(new FileOutputStream(props.getFileName(), true), true);
	} catch (IOException e) {
	    // Only the message of the IOException is kept.
	    throw new LogException(e.getMessage());
	}
    }

    /** @return the highest level of the lines that are written */
    public abstract int getLogLevel();

    /**
     * Writes the line when its level is not above this logger's level.
     * @param msg the line
     * @param level the level of the line
     */
    public void out(String msg, int level) {
	// With a logger level of 3, a line of level 3 is written and one of level 4 is not.
	if (level <= getLogLevel()) {
	    stream.println(msg);
	}
    }

    /** Closes the file of this logger. */
    public void close() {
	if (stream != System.out) {
	    stream.close();
	}
    }
}
