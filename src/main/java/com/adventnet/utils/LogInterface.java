package com.adventnet.utils;

/**
 * LogInterface
 */
public interface LogInterface {

    void dbg(String a0);
}
