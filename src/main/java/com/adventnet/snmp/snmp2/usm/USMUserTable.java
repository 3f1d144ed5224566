package com.adventnet.snmp.snmp2.usm;

import com.adventnet.snmp.snmp2.SnmpAPI;
import com.adventnet.snmp.snmp2.SnmpEngineEntry;
import com.adventnet.snmp.snmp2.SnmpEngineTable;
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
 * <code>USMUserTable</code> is the table of the USM users of one SnmpAPI,
 * keyed by user name and authoritative engine ID. Entries added or modified
 * with <code>enableAdd</code> set are also written to the database when the
 * API's v3 database flag is set.
 */
public class USMUserTable implements Serializable {

    private Hashtable table = new Hashtable();
    /**
     * Transient: a table read back by Java serialization has a null api, so serialize,
     * deSerialize, removeEntry and the database writes need a table made by the constructor.
     */
    private transient SnmpAPI api;

    /**
     * Creates the user table of the given API.
     * @param api the SnmpAPI that owns the table
     */
    public USMUserTable(SnmpAPI api) {
	this.api = api;
    }

    /**
     * Adds an entry, replacing the one of the same user name and engine ID.
     * @param entry the user entry
     * @return false if the entry has no user name or engine ID, or cannot be stored
     */
    public boolean addEntry(USMUserEntry entry) {
	// Both parts are needed for the key, so such an entry is neither stored nor written.
	if(entry.userName == null || entry.engineID == null)
	    return false;
	// The entry is put before the database write, so it stays in the table even when that write
	// fails and false is returned.
	table.put(USMUserEntry.getKey(entry.userName, entry.engineID), entry);
	try {
	    writeToDatabase(entry);
	} catch (SQLException e) {
	    SnmpAPI.logErrorMessage(e.getMessage());
	    return false;
	}
	return true;
    }

    /**
     * Writes the table to the file named by the API's v3ConfigTable with ".usm" appended.
     * @throws java.io.IOException if the file cannot be written
     */
    public void serialize() throws java.io.IOException {
	// Only the Hashtable is written, not this object, so deSerialize can merge it into any table.
	ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(api.getV3ConfigTable() + ".usm"));
	out.writeObject(table);
	out.close();
    }

    /**
     * Reads the entries written by {@link #serialize} into this table.
     * Nothing is read if the file cannot be read.
     */
    public void deSerialize() {
	try {
	    ObjectInputStream in = new ObjectInputStream(new FileInputStream(api.getV3ConfigTable() + ".usm"));
	    // Merges: entries from the file replace those of the same key, and other entries already
	    // in the table are kept.
	    table.putAll((Hashtable)in.readObject());
	    in.close();
	} catch (Exception e) {
	    SnmpAPI.logErrorMessage(SnmpUtils.getString("Unable to read the USM table") + " : " + e.getMessage());
	}
    }

    /**
     * Gets an entry by the key of {@link USMUserEntry#getKey}.
     * @param key the key
     * @return the entry, or null
     */
    public USMUserEntry getEntry(Object key) {
	return (USMUserEntry)table.get(key);
    }

    /**
     * Gets the entry of a user at an authoritative engine.
     * @param userName the user name
     * @param engineID the authoritative engine ID
     * @return the entry, or null
     */
    public USMUserEntry getEntry(byte[] userName, byte[] engineID) {
	if(userName == null || engineID == null)
	    return null;
	return getEntry(USMUserEntry.getKey(userName, engineID));
    }

    /**
     * Replaces the entry of the same user name and engine ID.
     * @param entry the user entry
     */
    public void modifyEntry(USMUserEntry entry) {
	// Same as addEntry, including the database write when enableAdd is set; its result is dropped.
	addEntry(entry);
    }

    /**
     * Removes an entry, from the database as well when the v3 database flag is set.
     * @param entry the user entry
     */
    public void removeEntry(USMUserEntry entry) {
	table.remove(USMUserEntry.getKey(entry.userName, entry.engineID));
	// Unlike writeToDatabase, the row is deleted whatever the entry's enableAdd is.
	if(!api.isV3DatabaseFlag())
	    return;
	try {
	    // The row is matched with the same encoding the insert uses: the user name as a
	    // platform-charset string and the engine ID as hex.
	    PreparedStatement st = api.getJdbcConnection().prepareStatement("DELETE FROM USMUSERTABLE WHERE USERNAME = ? AND ENGINEID = ?");
	    st.setString(1, new String(entry.userName));
	    st.setString(2, SnmpEngineTable.toHex(entry.engineID));
	    st.executeUpdate();
	    st.close();
	} catch (SQLException e) {
	    SnmpAPI.logErrorMessage(e.getMessage());
	}
    }

    /**
     * Reads the entries stored in the database into this table. The keys are
     * derived again from the stored passwords, and each entry is joined to the
     * engine table entry of its engine ID.
     * @throws SQLException if the database cannot be read
     */
    public void readFromDatabase() throws SQLException {
	PreparedStatement st = api.getJdbcConnection().prepareStatement("SELECT USERNAME, ENGINEID, AUTHPROTOCOL, AUTHPASSWORD, PRIVPROTOCOL, PRIVPASSWORD, SECURITYLEVEL FROM USMUSERTABLE");
	ResultSet rs = st.executeQuery();
	while(rs.next()) {
	    byte[] engineID = SnmpEngineTable.fromHex(rs.getString(2));
	    USMUserEntry entry = new USMUserEntry(rs.getString(1).getBytes(), engineID);
	    entry.authProtocol = rs.getInt(3);
	    entry.authPassword = getPassword(rs.getString(4));
	    entry.privProtocol = rs.getInt(5);
	    entry.privPassword = getPassword(rs.getString(6));
	    // Stored as an int; only the low byte is kept.
	    entry.securityLevel = (byte)rs.getInt(7);
	    // Keys are not stored; they are localized again from the password and this engine ID. A
	    // null password column leaves the key unset.
	    if(entry.authPassword != null)
		entry.authKey = USMUtils.password_to_key(entry.authProtocol, entry.authPassword, entry.authPassword.length, engineID);
	    if(entry.privPassword != null) {
		// The privacy key is derived with the auth protocol and cut to its first 16 bytes.
		entry.privKey = new byte[16];
		System.arraycopy(USMUtils.password_to_key(entry.authProtocol, entry.privPassword, entry.privPassword.length, engineID), 0, entry.privKey, 0, 16);
	    }
	    // Every engine is scanned, so with duplicate engine IDs the last match wins; with no match
	    // the entry gets no engine entry.
	    for(Enumeration e = api.getSnmpEngine().getEntries(); e.hasMoreElements(); ) {
		SnmpEngineEntry engine = (SnmpEngineEntry)e.nextElement();
		if(java.util.Arrays.equals(engineID, engine.getEngineID()))
		    entry.setEngineEntry(engine);
	    }
	    // A row replaces an in-memory entry of the same user name and engine ID.
	    table.put(USMUserEntry.getKey(entry.userName, engineID), entry);
	}
	st.close();
    }

    // Stores the entry in the database when its enableAdd and the API's v3 database flag are set.
    private void writeToDatabase(USMUserEntry entry) throws SQLException {
	if(!entry.enableAdd || !api.isV3DatabaseFlag())
	    return;
	Connection con = api.getJdbcConnection();
	// Deleting first makes the insert a replace, keeping one row per user name and engine ID.
	PreparedStatement st = con.prepareStatement("DELETE FROM USMUSERTABLE WHERE USERNAME = ? AND ENGINEID = ?");
	st.setString(1, new String(entry.userName));
	st.setString(2, SnmpEngineTable.toHex(entry.engineID));
	st.executeUpdate();
	st.close();
	st = con.prepareStatement("INSERT INTO USMUSERTABLE (USERNAME, ENGINEID, AUTHPROTOCOL, AUTHPASSWORD, PRIVPROTOCOL, PRIVPASSWORD, SECURITYLEVEL) VALUES (?, ?, ?, ?, ?, ?, ?)");
	st.setString(1, new String(entry.userName));
	st.setString(2, SnmpEngineTable.toHex(entry.engineID));
	st.setInt(3, entry.authProtocol);
	st.setString(4, putPassword(entry.authPassword));
	st.setInt(5, entry.privProtocol);
	st.setString(6, putPassword(entry.privPassword));
	st.setInt(7, entry.securityLevel);
	st.executeUpdate();
	st.close();
    }

    // Passwords are stored obfuscated with a random salt, as hex.
    private static String putPassword(byte[] password) {
	if(password == null)
	    return null;
	// A fresh random salt per write, so the same password is stored as a different string each
	// time.
	byte[] salt = new byte[USMUtils.PASS_KEY_LENGTH];
	USMUtils.rand.nextBytes(salt);
	return SnmpEngineTable.toHex(USMUtils.storePassword(password, salt, false));
    }

    private static byte[] getPassword(String stored) {
	// A null column gives a null password, so readFromDatabase derives no key for it.
	return stored == null ? null : USMUtils.getStoredPassword(SnmpEngineTable.fromHex(stored));
    }
}
