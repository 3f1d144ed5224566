package com.adventnet.snmp.mibs.mibparser;

import java.util.Vector;

/**
 * A parsed "Entry ::= SEQUENCE { ... }": the name and the element names and type names in turn.
 */
public class SyntaxSequence {

    String name;

    /**
     * Element and type names alternate: even indices hold element names, each odd index holds the
     * type name of the element before it.
     */
    Vector sequence = new Vector();

    SyntaxSequence(String name) {
	this.name = name;
    }

    /** Returns the sequence type name. */
    public String getName() {
	return name;
    }

    /** Returns element name, type name, element name, type name, ... */
    public Vector getSequence() {
	return sequence;
    }
}
