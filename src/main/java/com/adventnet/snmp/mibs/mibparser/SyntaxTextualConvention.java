package com.adventnet.snmp.mibs.mibparser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

/**
 * A parsed TEXTUAL-CONVENTION or type assignment ("DisplayString ::= OCTET STRING"); an imported
 * TC has only its name.
 */
public class SyntaxTextualConvention {

    /** The TC name. */
    public String name;

    /** The underlying syntax (null for an imported TC). */
    public SyntaxType syntax;

    /** DISPLAY-HINT, STATUS, DESCRIPTION and REFERENCE clauses (null for a type assignment). */
    public Hashtable clauses;

    SyntaxTextualConvention(String name, SyntaxType syntax, Hashtable clauses) {
	this.name = name;
	this.syntax = syntax;
	this.clauses = clauses;
    }

    /** Returns the TC name. */
    public String getName() {
	return name;
    }

    /** Returns the first value of a clause as text, or null. */
    public String getClause(String keyword) {
	// A clause is kept as a Vector of values. A missing clause or a null table gives null.
	java.util.Vector v = clauses == null ? null : (java.util.Vector) clauses.get(keyword);
	return v == null ? null : String.valueOf(v.elementAt(0));
    }

    /** Writes the TC to a compiled module; DESCRIPTION and REFERENCE go to desc. */
    public void write(DataOutputStream out, DataOutputStream desc) throws IOException {
	out.writeUTF(name);
	// The flag lets read() tell an imported TC (no syntax) from one with a syntax. Fields must be
	// written in the order read() expects them.
	out.writeBoolean(syntax != null);
	if (syntax != null) {
	    syntax.write(out);
	}
	// A null table is written as count -1, so read() restores null rather than an empty table.
	SyntaxType.writeClauses(clauses, out, desc);
    }

    /** Reads a TC written by write(); descriptions only when desc is not null. */
    public static SyntaxTextualConvention read(DataInputStream in, DataInputStream desc)
	    throws IOException {
	String name = in.readUTF();
	SyntaxType st = in.readBoolean() ? SyntaxType.read(in) : null;
	return new SyntaxTextualConvention(name, st, SyntaxType.readClauses(in, desc));
    }
}
