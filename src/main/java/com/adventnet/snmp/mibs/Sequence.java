package com.adventnet.snmp.mibs;

import java.util.Vector;

/**
 * A SEQUENCE type of a MIB (the row of a table): its name and its element names and type names.
 */
public class Sequence implements java.io.Serializable {

    private String name;

    private Vector elements = new Vector(), types = new Vector();

    /** Creates an empty sequence with the given name. */
    public Sequence(String name) {
	this.name = name;
    }

    /** Adds an element and the name of its type. */
    public void addElement(String element, String type) {
	// Both vectors grow together, so index i of elements pairs with index i of types.
	elements.addElement(element);
	types.addElement(type);
    }

    /** Returns the sequence name. */
    public String getName() {
	return name;
    }

    /** Returns the element names in order. */
    public Vector getElements() {
	// Returns the stored Vector itself; adding to it directly would break that pairing.
	return elements;
    }

    /** Returns the type names of the elements in order. */
    public Vector getTypes() {
	return types;
    }
}
