package com.adventnet.snmp.mibs.mibparser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A parsed SYNTAX: the base type or referenced type name, named numbers or bits, and value or
 * SIZE ranges.
 */
public class SyntaxType {

    /** Base type ("INTEGER", "OCTET STRING", "BITS", ...) or the name of a TC or sequence. */
    public String name;

    /** Entry type name for "SEQUENCE OF". */
    public String sequenceOf;

    /** Labels of the named numbers or bits, in order. */
    public Vector enumLabels = new Vector();

    /** Values (Long) of the named numbers or bits. */
    public Vector enumValues = new Vector();

    /** Allowed ranges, each a long[2] {low, high}. */
    public Vector ranges = new Vector();

    /** True when the ranges limit the SIZE rather than the value. */
    public boolean sizeRange;

    /** Returns the type name. */
    public String toString() {
	return name;
    }

    /** Writes the type to a compiled module. */
    public void write(DataOutputStream out) throws IOException {
	writeText(out, name);
	writeText(out, sequenceOf);
	// Labels and values are written as pairs, so enumValues must hold a Long at every index of
	// enumLabels.
	out.writeInt(enumLabels.size());
	for (int i = 0; i < enumLabels.size(); i++) {
	    out.writeUTF((String) enumLabels.elementAt(i));
	    out.writeLong(((Long) enumValues.elementAt(i)).longValue());
	}
	out.writeInt(ranges.size());
	for (int i = 0; i < ranges.size(); i++) {
	    out.writeLong(((long[]) ranges.elementAt(i))[0]);
	    out.writeLong(((long[]) ranges.elementAt(i))[1]);
	}
	out.writeBoolean(sizeRange);
    }

    /** Reads a type written by write(). */
    public static SyntaxType read(DataInputStream in) throws IOException {
	SyntaxType st = new SyntaxType();
	st.name = readText(in);
	st.sequenceOf = readText(in);
	for (int i = in.readInt(); i > 0; i--) {
	    st.enumLabels.addElement(in.readUTF());
	    st.enumValues.addElement(new Long(in.readLong()));
	}
	for (int i = in.readInt(); i > 0; i--) {
	    st.ranges.addElement(new long[] {in.readLong(), in.readLong()});
	}
	st.sizeRange = in.readBoolean();
	return st;
    }

    /** Writes a text that may be null. */
    static void writeText(DataOutputStream out, String text) throws IOException {
	// The leading flag tells null apart from a present string.
	out.writeBoolean(text != null);
	if (text != null) {
	    out.writeUTF(text);
	}
    }

    /** Reads a text written by writeText. */
    static String readText(DataInputStream in) throws IOException {
	return in.readBoolean() ? in.readUTF() : null;
    }

    /**
     * Writes the clauses of a definition (may be null): DESCRIPTION and REFERENCE go to the
     * description stream, the others to out.
     */
    static void writeClauses(Hashtable clauses, DataOutputStream out, DataOutputStream desc)
	    throws IOException {
	// Works on a copy, so removing DESCRIPTION and REFERENCE leaves the caller's table as it was.
	Hashtable h = clauses == null ? new Hashtable() : (Hashtable) clauses.clone();
	Object[] texts = {h.remove("DESCRIPTION"), h.remove("REFERENCE")};
	// -1 stands for a null table. The count excludes the two texts, which always go to desc.
	out.writeInt(clauses == null ? -1 : h.size());
	for (Enumeration e = h.keys(); e.hasMoreElements();) {
	    String kw = (String) e.nextElement();
	    out.writeUTF(kw);
	    writeValue(out, h.get(kw));
	}
	for (int i = 0; i < texts.length; i++) {
	    // Both texts are always written, as an empty Vector when absent, so desc holds exactly two
	    // values per definition.
	    writeValue(desc, texts[i] == null ? new Vector() : texts[i]);
	}
    }

    /** Reads clauses written by writeClauses; descriptions only when desc is not null. */
    static Hashtable readClauses(DataInputStream in, DataInputStream desc) throws IOException {
	int n = in.readInt();
	Hashtable h = n < 0 ? null : new Hashtable();
	// With n == -1 the loop does not run and h stays null.
	for (int i = 0; i < n; i++) {
	    h.put(in.readUTF(), readValue(in));
	}
	// An empty Vector means the clause was absent. With a null table the texts are still read and
	// then dropped, which keeps desc aligned.
	for (int i = 0; desc != null && i < 2; i++) {
	    Vector v = (Vector) readValue(desc);
	    if (!v.isEmpty() && h != null) {
		h.put(i == 0 ? "DESCRIPTION" : "REFERENCE", v);
	    }
	}
	return h;
    }

    private static void writeValue(DataOutputStream out, Object value) throws IOException {
	if (value instanceof Vector) {
	    Vector v = (Vector) value;
	    // Each value starts with a one-byte tag: 'V' for a vector (count, then its elements
	    // recursively), 'T' for a SyntaxType, 'S' for anything else.
	    out.writeByte('V');
	    out.writeInt(v.size());
	    for (int i = 0; i < v.size(); i++) {
		writeValue(out, v.elementAt(i));
	    }
	} else if (value instanceof SyntaxType) {
	    out.writeByte('T');
	    ((SyntaxType) value).write(out);
	} else {
	    out.writeByte('S');
	    // Any other value is stored as its String.valueOf text, so it reads back as a String
	    // whatever its type was.
	    out.writeUTF(String.valueOf(value));
	}
    }

    private static Object readValue(DataInputStream in) throws IOException {
	byte tag = in.readByte();
	if (tag == 'T') {
	    return read(in);
	} else if (tag == 'S') {
	    return in.readUTF();
	}
	// Any tag other than 'T' or 'S' is read as a vector.
	Vector v = new Vector();
	for (int i = in.readInt(); i > 0; i--) {
	    v.addElement(readValue(in));
	}
	return v;
    }
}
