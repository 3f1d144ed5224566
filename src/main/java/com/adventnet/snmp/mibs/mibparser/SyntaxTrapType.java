package com.adventnet.snmp.mibs.mibparser;

import java.util.Vector;

/**
 * A parsed SMIv1 TRAP-TYPE: name, enterprise, variables, texts and the specific trap number.
 */
public class SyntaxTrapType {

    /** The trap name. */
    public String name;

    /** The ENTERPRISE name. */
    public String enterprise;

    /** The VARIABLES names. */
    public Vector variables;

    /** DESCRIPTION and REFERENCE (may be null). */
    public String description, reference;

    /** The specific trap number. */
    public int specificNumber;

    SyntaxTrapType(String name) {
	this.name = name;
    }
}
