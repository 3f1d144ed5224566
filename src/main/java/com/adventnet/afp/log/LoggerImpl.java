package com.adventnet.afp.log;

/**
 * LoggerImpl
 */
public interface LoggerImpl {

    void out(String a0, int a1);
}
