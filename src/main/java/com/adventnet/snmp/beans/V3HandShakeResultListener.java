package com.adventnet.snmp.beans;

import java.util.EventListener;

/**
 * Receives the result of an asynchronous v3 handshake (engine discovery and
 * time synchronization) started with <code>async_create_v3_tables</code>.
 * Register it with <code>addV3HandShakeResultListener</code>.
 */
public interface V3HandShakeResultListener extends EventListener {

    /**
     * Called once, on the handshake's own thread, when the handshake ends.
     * @param source the bean that started the handshake
     * @param status 1 on success, -1 if discovery failed, -2 if time
     *        synchronization failed (the values of <code>create_v3_tables</code>)
     * @param errorCode the error code (-1 if none, else 44-53)
     * @param error the error text of that code
     */
    void v3HandShakeResult(Object source, int status, int errorCode, String error);
}
