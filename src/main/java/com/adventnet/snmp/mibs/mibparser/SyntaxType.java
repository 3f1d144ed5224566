package com.adventnet.snmp.mibs.mibparser;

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
}
