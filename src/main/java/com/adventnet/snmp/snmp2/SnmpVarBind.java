package com.adventnet.snmp.snmp2;

/**
 * SnmpVarBind
 */
public class SnmpVarBind {

    public SnmpVarBind(SnmpOID a0, SnmpVar a1) {
    }

    public SnmpVarBind() {
    }

    public SnmpOID oid;

    public int varbindErrindex;

    public SnmpVar variable;

    public int getErrindex() {
	throw new UnsupportedOperationException();
    }

    public SnmpOID getObjectID() {
	throw new UnsupportedOperationException();
    }

    public SnmpVar getVariable() {
	throw new UnsupportedOperationException();
    }

    public void setVariable(SnmpVar a0) {
	throw new UnsupportedOperationException();
    }

    public String toTagString() {
	throw new UnsupportedOperationException();
    }
}
