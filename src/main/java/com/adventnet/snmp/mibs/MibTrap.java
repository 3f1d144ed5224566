package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.SyntaxTrapType;

import java.util.Vector;

/**
 * An SMIv1 TRAP-TYPE: name, enterprise, variables, specific trap number and texts.
 */
public class MibTrap implements java.io.Serializable {

    private String name, enterprise, description, reference;

    private Vector variables;

    private int value;

    /** The parsed record the trap was built from; written to compiled modules. */
    transient SyntaxTrapType trap;

    /** Creates an empty trap; readElements fills it. */
    public MibTrap() {
    }

    /** Returns the trap name. */
    public String getName() {
	return name;
    }

    /** Returns the ENTERPRISE name. */
    public String getEnterprise() {
	return enterprise;
    }

    /** Returns the VARIABLES names. */
    public Vector getVariables() {
	return variables;
    }

    /** Returns the specific trap number. */
    public int getValue() {
	return value;
    }

    /** Returns the DESCRIPTION, or null when descriptions are not read. */
    public String getDescription() {
	return description;
    }

    /** Returns the REFERENCE, or null. */
    public String getReference() {
	return reference;
    }

    /** Reads a trap from a compiled module (and its texts when descriptions are read). */
    public void readElements(java.io.DataInputStream inp, MibModule module)
	    throws java.io.IOException {
	// Texts come from module.descInp only when descriptions are read; otherwise null is passed.
	readElements(SyntaxTrapType.read(inp, module.mibOps.isReadDesc() ? module.descInp : null),
	    module);
    }

    /** Fills the trap from the parsed record. */
    public void readElements(SyntaxTrapType trap, MibModule module) {
	this.trap = trap;
	name = trap.name;
	enterprise = trap.enterprise;
	// The same Vector as the parsed record's, so changes through getVariables show in both.
	variables = trap.variables;
	value = trap.specificNumber;
	// When descriptions are not read, description and reference stay null.
	if (module.mibOps.isReadDesc()) {
	    description = trap.description;
	    reference = trap.reference;
	}
    }

    /** Returns the trap name. */
    public String toString() {
	// Null until readElements has run.
	return name;
    }
}
