package com.adventnet.snmp.snmp2;

import java.io.Serializable;

/**
 * A variable binding: an OID and its value. In a response, varbindErrindex
 * holds the SNMPv2 exception of the value (128 noSuchObject, 129
 * noSuchInstance, 130 endOfMibView), else 0.
 */
public class SnmpVarBind implements Serializable {

    /** The object identifier. */
    public SnmpOID oid;

    /** The SNMPv2 exception code of the value, or 0. */
    public int varbindErrindex;

    /** The value. */
    public SnmpVar variable;

    /**
     * Creates a variable binding.
     * @param oid the object identifier
     * @param variable the value
     */
    public SnmpVarBind(SnmpOID oid, SnmpVar variable) {
	this.oid = oid;
	this.variable = variable;
    }

    /**
     * Creates an empty variable binding.
     */
    public SnmpVarBind() {
    }

    /**
     * Returns the SNMPv2 exception code of the value.
     * @return 128, 129, 130, or 0
     */
    public int getErrindex() {
	// Neither constructor sets this field; it stays 0 unless it is assigned through the public
	// field.
	return varbindErrindex;
    }

    /**
     * Returns the object identifier.
     * @return the OID
     */
    public SnmpOID getObjectID() {
	return oid;
    }

    /**
     * Returns the value.
     * @return the value
     */
    public SnmpVar getVariable() {
	return variable;
    }

    /**
     * Sets the value.
     * @param variable the value
     */
    public void setVariable(SnmpVar variable) {
	this.variable = variable;
    }

    /**
     * Returns the OID and the value, e.g. ".1.3.6.1.2.1.1.5.0: STRING: host".
     * @return the text
     */
    public String toString() {
	// String concatenation prints "null" when the oid or the variable is missing.
	return oid + ": " + variable;
    }

    /**
     * Returns the OID and the tagged value, e.g.
     * "Object ID: .1.3.6.1.2.1.1.5.0\nSTRING: host".
     * @return the text
     */
    public String toTagString() {
	// A null variable prints as NULL; a null oid prints as null.
	return com.adventnet.utils.SnmpUtils.getString("Object ID:") + " " + oid + "\n" + (variable == null ? "NULL" : variable.toTagString());
    }
}
