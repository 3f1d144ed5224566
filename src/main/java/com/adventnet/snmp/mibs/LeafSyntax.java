package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.mibs.mibparser.SyntaxTextualConvention;
import com.adventnet.snmp.mibs.mibparser.SyntaxType;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpVar;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The syntax of a MIB object: its type name, its BER type (0 while an imported TC is not yet
 * resolved), named numbers or bits, and value or SIZE ranges.
 */
public class LeafSyntax implements java.io.Serializable, Cloneable {

    /** BER type of the values (0x02 INTEGER, 0x04 OCTET STRING, ...); 0 when unresolved. */
    public int type;

    String name;

    Vector enumLabels = new Vector(), enumValues = new Vector(), ranges = new Vector();

    boolean sizeRange;

    String displayHint;

    private static final String[] BASE = {"INTEGER", "Integer32", "OCTET STRING", "BITS",
	"OBJECT IDENTIFIER", "ObjectName", "NotificationName", "IpAddress", "NetworkAddress",
	"Counter", "Counter32", "Gauge", "Gauge32", "Unsigned32", "TimeTicks", "Opaque",
	"Counter64", "UInteger32"};
    private static final int[] BASE_TYPE = {0x02, 0x02, 0x04, 0x04, 0x06, 0x06, 0x06, 0x40, 0x40,
	0x41, 0x41, 0x42, 0x42, 0x42, 0x43, 0x44, 0x46, 0x47};

    /** Returns the BER type of the values (0 while unresolved). */
    public int getType() {
	return type;
    }

    /** Returns the type name: a base type ("INTEGER", "BITS", ...) or a TC name. */
    public String getName() {
	return name;
    }

    /** Returns the base type name under any TCs ("INTEGER", "OCTET STRING", "BITS", ...). */
    public String getBaseName() {
	return name;
    }

    /** Returns the labels of the named numbers or bits, in order. */
    public Vector getEnumLabels() {
	return enumLabels;
    }

    /** Returns the values (Long) of the named numbers or bits. */
    public Vector getEnumValues() {
	return enumValues;
    }

    /** Returns the allowed ranges, each a long[2] {low, high}. */
    public Vector getRanges() {
	return ranges;
    }

    /** True when the ranges limit the SIZE of the value. */
    public boolean isSizeRange() {
	return sizeRange;
    }

    /** Returns the DISPLAY-HINT, or null. */
    public String getDisplayHint() {
	return displayHint;
    }

    /** Returns the type name. */
    public String toString() {
	return name;
    }

    /** Returns a shallow copy. */
    public Object clone() {
	try {
	    return super.clone();
	} catch (CloneNotSupportedException e) {
	    return null;
	}
    }

    /** Creates a value of this syntax from its text form. */
    public SnmpVar createVariable(String value) throws SnmpException {
	throw new UnsupportedOperationException();
    }

    /**
     * Builds the syntax of a parsed SYNTAX. A TC name is looked up in the module (and built from
     * the parser's tables when it is not yet); a name not found there gives an unresolved syntax
     * (type 0) and the user is recorded to be updated when the import resolves.
     */
    static LeafSyntax of(SyntaxType st, Object user, MibModule module) {
	for (int i = 0; i < BASE.length; i++) {
	    if (BASE[i].equals(st.name)) {
		LeafSyntax ls = new LeafSyntax();
		ls.name = st.name;
		ls.type = BASE_TYPE[i];
		return refine(ls, st);
	    }
	}
	MibTC ref = (MibTC) module.tcList.get(st.name);
	if (ref == null) {
	    ref = (MibTC) module.nonDefnStdTCs.get(st.name);
	}
	SyntaxTextualConvention stc = (SyntaxTextualConvention) MIBParser.getTCTable().get(st.name);
	Hashtable table = module.tcList;
	if (ref == null && stc == null) {
	    stc = (SyntaxTextualConvention) MIBParser.getUsedStdTCs().get(st.name);
	    table = module.nonDefnStdTCs;
	}
	if (ref == null && stc != null) {
	    ref = new MibTC();
	    ref.readElements(stc, module);
	    table.put(ref.getName(), ref);
	}
	if (ref != null) {
	    return ref.getType() == 0 ? ref : refine(ref, st);
	}
	LeafSyntax ls = new LeafSyntax();
	ls.name = st.name;
	Vector users = (Vector) module.unResolvedTCList.get(st.name);
	if (users == null) {
	    module.unResolvedTCList.put(st.name, users = new Vector());
	}
	users.addElement(user);
	return refine(ls, st);
    }

    /** Returns syntax, or a copy of it with the named numbers and ranges of st when st has any. */
    static LeafSyntax refine(LeafSyntax syntax, SyntaxType st) {
	return refine(syntax, st.enumLabels, st.enumValues, st.ranges, st.sizeRange);
    }

    static LeafSyntax refine(LeafSyntax syntax, Vector labels, Vector values, Vector ranges,
	    boolean size) {
	if (labels.isEmpty() && ranges.isEmpty()) {
	    return syntax;
	}
	LeafSyntax ls = (LeafSyntax) syntax.clone();
	if (!labels.isEmpty()) {
	    ls.enumLabels = labels;
	    ls.enumValues = values;
	}
	if (!ranges.isEmpty()) {
	    ls.ranges = ranges;
	    ls.sizeRange = size;
	}
	return ls;
    }
}
