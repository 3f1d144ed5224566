package com.adventnet.snmp.mibs;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Holds the database connection of a MibOperations and stores parsed MIB modules in it, each in
 * its compiled form (the .cmi and .cds contents) under the module name.
 */
public class JdbcMibOperations {

    /** The connection, or null. */
    public java.sql.Connection con;

    /** Creates the tables of the schema mibs.sql when they are missing. */
    void createTable() throws SQLException {
	// An existing MIBMODULES table means the schema is there, and nothing is run.
	if (con.getMetaData().getTables(null, null, "MIBMODULES", null).next()) {
	    return;
	}
	// The script is split on ';', so no statement may contain a semicolon, even inside a literal.
	java.util.Scanner schema = new java.util.Scanner(JdbcMibOperations.class
	    .getResourceAsStream("mibs.sql")).useDelimiter(";");
	java.sql.Statement st = con.createStatement();
	while (schema.hasNext()) {
	    String sql = schema.next().trim();
	    // Skips the blank piece after the last ';'.
	    if (sql.length() > 0) {
		st.execute(sql);
	    }
	}
	st.close();
    }

    /** Returns the stored compiled module and descriptions, or null when it is not stored. */
    byte[][] read(String moduleName) throws java.io.IOException {
	try {
	    PreparedStatement ps = con.prepareStatement(
		"SELECT CMI, CDS FROM MIBMODULES WHERE MODULENAME = ?");
	    try {
		ps.setString(1, moduleName);
		ResultSet rs = ps.executeQuery();
		// {CMI, CDS}; null when no row has this module name.
		return rs.next() ? new byte[][] {rs.getBytes(1), rs.getBytes(2)} : null;
	    } finally {
		ps.close();
	    }
	} catch (SQLException e) {
	    // Only the message of the SQLException is kept.
	    throw new java.io.IOException(e.getMessage());
	}
    }

    /** Stores a compiled module; a stored module of that name is replaced only on overwrite. */
    void store(String moduleName, byte[] cmi, byte[] cds, boolean overwrite)
	    throws java.io.IOException {
	try {
	    boolean stored = read(moduleName) != null;
	    // Without overwrite, a stored module is left as it is and no error is raised.
	    if (stored && !overwrite) {
		return;
	    }
	    // Both statements bind CMI, CDS and then the name, so the same setters serve either.
	    PreparedStatement ps = con.prepareStatement(stored
		? "UPDATE MIBMODULES SET CMI = ?, CDS = ? WHERE MODULENAME = ?"
		: "INSERT INTO MIBMODULES (CMI, CDS, MODULENAME) VALUES (?, ?, ?)");
	    try {
		ps.setBytes(1, cmi);
		ps.setBytes(2, cds);
		ps.setString(3, moduleName);
		ps.executeUpdate();
	    } finally {
		ps.close();
	    }
	} catch (SQLException e) {
	    throw new java.io.IOException(e.getMessage());
	}
    }
}
