package com.adventnet.snmp.beans;

/**
 * CustomizerTemplate
 */
public interface CustomizerTemplate {

}
