package com.adventnet.snmp.mibs.mibparser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A parsed OID definition: the name, sub-id and parent, the macro that defined it with its
 * clauses, and the definitions hung under it. An imported name is a placeholder with sub-id -1.
 */
public class SyntaxOID {

    /** Definitions whose parent is this one (SyntaxOID). */
    public Vector childOIDList = new Vector();

    /** The defined name. */
    public String name;

    /** Last sub-id; -1 for an imported placeholder. */
    public int subId;

    /** Name of the parent definition. */
    public String parentName;

    /** Defining macro ("OBJECT IDENTIFIER", "OBJECT-TYPE", ...). */
    public String macro;

    /** The SYNTAX of an OBJECT-TYPE, or null. */
    public SyntaxType syntax;

    /** Clause keyword to Vector of values (String, Vector of names or SyntaxType). */
    public Hashtable clauses = new Hashtable();

    /** Line of the definition. */
    public int line;

    /**
     * subId is -1 for an imported placeholder; parentName is null for roots and placeholders.
     */
    SyntaxOID(String name, int subId, String parentName, String macro) {
	this.name = name;
	this.subId = subId;
	this.parentName = parentName;
	this.macro = macro;
    }

    /** Returns the defined name. */
    public String getName() {
	return name;
    }

    /** Returns the first value of a clause, or null. */
    public Object getClause(String keyword) {
	Vector v = (Vector) clauses.get(keyword);
	// The parser adds a value when it creates a clause's Vector, so parsed clauses are never
	// empty.
	return v == null ? null : v.elementAt(0);
    }

    /** Returns every value of a clause (empty when absent). */
    public Vector getClauses(String keyword) {
	Vector v = (Vector) clauses.get(keyword);
	return v == null ? new Vector() : v;
    }

    /**
     * Writes the definition and, in turn, the definitions under it to a compiled module; the
     * DESCRIPTION and REFERENCE clauses go to the description stream.
     */
    public void write(DataOutputStream out, DataOutputStream desc) throws IOException {
	// The field order must match read() exactly. Each child follows its parent, so the tree is
	// written depth first.
	out.writeUTF(name);
	out.writeInt(subId);
	// parentName can be null, which writeUTF cannot take.
	SyntaxType.writeText(out, parentName);
	out.writeUTF(macro);
	out.writeInt(line);
	out.writeBoolean(syntax != null);
	if (syntax != null) {
	    syntax.write(out);
	}
	SyntaxType.writeClauses(clauses, out, desc);
	out.writeInt(childOIDList.size());
	for (int i = 0; i < childOIDList.size(); i++) {
	    ((SyntaxOID) childOIDList.elementAt(i)).write(out, desc);
	}
    }

    /** Reads a definition written by write(); descriptions only when desc is not null. */
    public static SyntaxOID read(DataInputStream in, DataInputStream desc) throws IOException {
	// Java evaluates arguments left to right, so the fields are read in the order write() wrote
	// them.
	SyntaxOID so = new SyntaxOID(in.readUTF(), in.readInt(), SyntaxType.readText(in),
	    in.readUTF());
	so.line = in.readInt();
	if (in.readBoolean()) {
	    so.syntax = SyntaxType.read(in);
	}
	so.clauses = SyntaxType.readClauses(in, desc);
	for (int i = in.readInt(); i > 0; i--) {
	    so.childOIDList.addElement(read(in, desc));
	}
	return so;
    }
}
