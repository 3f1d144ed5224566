package com.adventnet.snmp.mibs;

/**
 * JdbcMibOperations
 */
public class JdbcMibOperations {

    public java.sql.Connection con;
}
