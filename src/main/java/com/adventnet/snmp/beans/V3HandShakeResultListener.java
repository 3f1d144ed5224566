package com.adventnet.snmp.beans;

/**
 * V3HandShakeResultListener
 */
public interface V3HandShakeResultListener {

}
