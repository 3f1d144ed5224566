package com.adventnet.afp.log;

/**
 * AbstractLogger
 */
public abstract class AbstractLogger implements LoggerImpl {

    public abstract int getLogLevel();

    public void out(String a0, int a1) {
	throw new UnsupportedOperationException();
    }
}
