package com.adventnet.snmp.mibs;

/**
 * Holds the database connection of a MibOperations for stored MIBs.
 */
public class JdbcMibOperations {

    /** The connection, or null. */
    public java.sql.Connection con;
}
