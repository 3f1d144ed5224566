package com.adventnet.snmp.snmp2;

import com.adventnet.snmp.snmp2.usm.USMUtils;
import com.adventnet.utils.SnmpUtils;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * <code>SnmpEngineTable</code> is the table of the SNMP engines known to one
 * SnmpAPI. Entries are keyed by the address and port of the remote engine, or
 * by the session id for transports without a port (port -1).
 * The table can be stored in the database given by
 * {@link SnmpAPI#initJdbcParams} and in the file named by
 * {@link SnmpAPI#getV3ConfigTable}.
 */
public class SnmpEngineTable implements Serializable {

    /**
     * Keys come only from getKey, so every lookup, add and removal must pass the same host and
     * port that the entry was stored under.
     */
    private Hashtable table = new Hashtable();
    /**
     * Not written when this object is serialized; serialize() writes only the Hashtable, so the
     * file does not depend on the API.
     */
    private transient SnmpAPI api;

    /**
     * Creates the engine table of the given API.
     * @param api the SnmpAPI that owns the table
     */
    public SnmpEngineTable(SnmpAPI api) {
	this.api = api;
    }

    private static Object getKey(String host, int port) {
	// The third argument is always empty here, so entries differ only by host and port.
	return USMUtils.getKey(host, port, new byte[0]);
    }

    /**
     * Adds an entry, replacing the one of the same host and port.
     * @param entry the engine entry
     */
    public void addEntry(SnmpEngineEntry entry) {
	// An entry with the same host and port replaces the old one; a null entry throws
	// NullPointerException at entry.host.
	table.put(getKey(entry.host, entry.port), entry);
    }

    /**
     * Gets the entry of the engine at the given host and port.
     * @param host the remote host, or the session id when port is -1
     * @param port the remote port, or -1
     * @return the entry, or null if the engine is not known
     */
    public SnmpEngineEntry getEntry(String host, int port) {
	return (SnmpEngineEntry)table.get(getKey(host, port));
    }

    /**
     * Removes the entry of the engine at the given host and port.
     * @param host the remote host, or the session id when port is -1
     * @param port the remote port, or -1
     */
    public void removeEntry(String host, int port) {
	table.remove(getKey(host, port));
    }

    /**
     * Gets all entries.
     * @return the entries of the table
     */
    public Enumeration getEntries() {
	// A view of the live table, not a snapshot.
	return table.elements();
    }

    /**
     * Writes the table to the file named by the API's v3ConfigTable with ".engine" appended.
     * @throws java.io.IOException if the file cannot be written
     */
    public void serialize() throws java.io.IOException {
	// The file name is the v3 config table name plus ".engine", the same name deSerialize reads.
	ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(api.getV3ConfigTable() + ".engine"));
	out.writeObject(table);
	out.close();
    }

    /**
     * Reads the entries written by {@link #serialize} into this table.
     * Nothing is read if the file cannot be read.
     */
    public void deSerialize() {
	try {
	    ObjectInputStream in = new ObjectInputStream(new FileInputStream(api.getV3ConfigTable() + ".engine"));
	    // Merges rather than replaces: file entries overwrite entries with the same key, and other
	    // entries stay. A file holding anything but a Hashtable fails the cast and is logged
	    // below.
	    table.putAll((Hashtable)in.readObject());
	    in.close();
	} catch (Exception e) {
	    // Any failure, including a missing file, is only logged, and the table keeps its current
	    // entries.
	    SnmpAPI.logErrorMessage(SnmpUtils.getString("Unable to read the engine table") + " : " + e.getMessage());
	}
    }

    /**
     * Reads the entries stored in the database into this table.
     * @throws SQLException if the database cannot be read
     */
    public void readFromDatabase() throws SQLException {
	PreparedStatement st = api.getJdbcConnection().prepareStatement("SELECT HOST, PORT, ENGINEID, ENGINEBOOTS, ENGINETIME, TIMELEARNED FROM SNMPENGINETABLE");
	ResultSet rs = st.executeQuery();
	while(rs.next()) {
	    // Port -1 marks a portless transport, so the one-argument constructor is used, with the
	    // session id in HOST.
	    SnmpEngineEntry entry = rs.getInt(2) == -1 ? new SnmpEngineEntry(rs.getString(1)) : new SnmpEngineEntry(rs.getString(1), rs.getInt(2));
	    // ENGINEID is stored as the hex text written by toHex.
	    entry.engineID = fromHex(rs.getString(3));
	    entry.engineBoots = rs.getInt(4);
	    entry.engineTime = rs.getInt(5);
	    entry.localTime = rs.getLong(6);
	    // Added to memory only; a row with the host and port of an existing entry replaces it.
	    addEntry(entry);
	}
	st.close();
    }

    // Stores the entry in the database when the API's v3 database flag is set.
    void writeToDatabase(SnmpEngineEntry entry) throws SQLException {
	// With the flag off, the database is not touched at all.
	if(!api.isV3DatabaseFlag())
	    return;
	Connection con = api.getJdbcConnection();
	// Delete before insert, so rewriting an entry does not leave a second row for its host and
	// port.
	PreparedStatement st = con.prepareStatement("DELETE FROM SNMPENGINETABLE WHERE HOST = ? AND PORT = ?");
	st.setString(1, entry.host);
	st.setInt(2, entry.port);
	st.executeUpdate();
	st.close();
	st = con.prepareStatement("INSERT INTO SNMPENGINETABLE (HOST, PORT, ENGINEID, ENGINEBOOTS, ENGINETIME, TIMELEARNED) VALUES (?, ?, ?, ?, ?, ?)");
	st.setString(1, entry.host);
	st.setInt(2, entry.port);
	// toHex needs a non-null engineID.
	st.setString(3, toHex(entry.engineID));
	st.setInt(4, entry.engineBoots);
	st.setInt(5, entry.engineTime);
	st.setLong(6, entry.localTime);
	st.executeUpdate();
	st.close();
    }

    /**
     * Converts bytes to a hex string, as stored in the database.
     * @param bytes the bytes
     * @return the hex string
     */
    public static String toHex(byte[] bytes) {
	StringBuffer buffer = new StringBuffer();
	for(int i = 0; i < bytes.length; i++)
	    buffer.append(Integer.toHexString(0x100 | (bytes[i] & 0xff)).substring(1));
	return buffer.toString();
    }

    /**
     * Converts a hex string from the database to bytes.
     * @param hex the hex string
     * @return the bytes
     */
    public static byte[] fromHex(String hex) {
	// Two characters per byte; an odd trailing character is ignored, and "" gives an empty array.
	byte[] bytes = new byte[hex.length() / 2];
	for(int i = 0; i < bytes.length; i++)
	    bytes[i] = (byte)Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
	return bytes;
    }
}
