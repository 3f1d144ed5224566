package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.mibs.mibparser.SyntaxTextualConvention;
import com.adventnet.snmp.mibs.mibparser.SyntaxType;
import com.adventnet.snmp.snmp2.SnmpException;
import com.adventnet.snmp.snmp2.SnmpInt;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpString;
import com.adventnet.snmp.snmp2.SnmpTimeticks;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.utils.SnmpUtils;

import java.util.Hashtable;
import java.util.StringTokenizer;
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

    /** Resolves OID values given as names. */
    MibOperations mibOps;

    /**
     * Parallel to BASE_TYPE: a name's BER type is at the same index, so "Counter32" gives 0x41.
     * Add new names to both arrays.
     */
    private static final String[] BASE = {"INTEGER", "Integer32", "OCTET STRING", "BITS",
	"OBJECT IDENTIFIER", "ObjectName", "NotificationName", "IpAddress", "NetworkAddress",
	"Counter", "Counter32", "Gauge", "Gauge32", "Unsigned32", "TimeTicks", "Opaque",
	"Counter64", "UInteger32"};
    private static final int[] BASE_TYPE = {0x02, 0x02, 0x04, 0x04, 0x06, 0x06, 0x06, 0x40, 0x40,
	0x41, 0x41, 0x42, 0x42, 0x42, 0x43, 0x44, 0x46, 0x42};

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
	    // Unreachable, since the class is Cloneable.
	    return null;
	}
    }

    /**
     * Creates a value of this syntax from its text form: a label, "label(n)" or number for an
     * enumeration, bit labels or numbers for BITS ("a c" or "{a, c}"), hex octets for a TC
     * whose DISPLAY-HINT is hex ("00:1a:2b"), a name or dotted numbers for an OID, otherwise the
     * text of the base type. The value must lie in the ranges and the enumeration.
     */
    public SnmpVar createVariable(String value) throws SnmpException {
	int t = getType();
	String v = value == null ? "" : value.trim(), hint = getDisplayHint();
	Vector labels = getEnumLabels(), values = getEnumValues();
	SnmpVar var = null;
	// SIZE counts the bytes of the untrimmed text in the platform charset; BITS and hex values use
	// their octet count instead.
	long size = value == null ? 0 : value.getBytes().length;
	if ("BITS".equals(getBaseName())) {
	    byte[] b = new byte[0];
	    StringTokenizer st = new StringTokenizer(v, " ,{}");
	    while (st.hasMoreTokens()) {
		// Each token must be a label or a listed value; the array grows to the highest bit.
		int bit = (int) number(st.nextToken(), labels, values);
		if (bit / 8 >= b.length) {
		    byte[] nb = new byte[bit / 8 + 1];
		    System.arraycopy(b, 0, nb, 0, b.length);
		    b = nb;
		}
		// Bit 0 is the high bit of the first octet: bit 10 sets 0x20 in octet 1, and "a c" with
		// a=0, c=2 gives one octet 0xA0.
		b[bit / 8] |= 0x80 >> (bit % 8);
	    }
	    var = new SnmpString(b);
	    size = b.length;
	} else if (t == SnmpVar.INTEGER && !labels.isEmpty()) {
	    // For "up(1)", only the label before '(' is used; text starting with '(' is kept whole.
	    var = new SnmpInt((int) number(v.indexOf('(') > 0 ? v.substring(0, v.indexOf('('))
		: v, labels, values));
	} else if (t == SnmpVar.OBJECT_IDENTIFIER) {
	    // Dotted numbers, or any text when there are no MIBs, become an OID directly; names are
	    // looked up.
	    var = v.matches("[0-9.]+") || mibOps == null ? new SnmpOID(v) : mibOps.getSnmpOID(v);
	    if (var == null || var.toValue() == null) {
		throw invalid(value);
	    }
	} else if (t == SnmpVar.OCTET && hint != null && hint.indexOf('x') >= 0
		   && hint.indexOf('a') < 0) {
	    // Octets may be split by ':', ' ' or '-', so "00:1a:2b" gives 3 octets.
	    StringTokenizer st = new StringTokenizer(v, ": -");
	    byte[] b = new byte[st.countTokens()];
	    try {
		for (int i = 0; i < b.length; i++) {
		    int n = Integer.parseInt(st.nextToken(), 16);
		    // parseInt accepts a sign and any length, so "-1" or "100" is rejected here.
		    if (n < 0 || n > 255) {
			throw invalid(value);
		    }
		    b[i] = (byte) n;
		}
	    } catch (NumberFormatException e) {
		throw invalid(value);
	    }
	    var = new SnmpString(b);
	    size = b.length;
	} else if (t == 0) {
	    throw invalid(value);
	} else {
	    // An OCTET STRING gets the untrimmed text, so its spaces are kept.
	    var = SnmpVar.createVariable(t == SnmpVar.OCTET ? value : v, (byte) t);
	}
	Vector r = getRanges();
	Object val = var.toValue();
	// SIZE ranges test the length and other ranges test numeric values; a non-numeric value passes
	// value ranges.
	long x = isSizeRange() ? size : val instanceof Number ? ((Number) val).longValue() : 0;
	boolean ok = r.isEmpty() || !(isSizeRange() || val instanceof Number);
	// One matching range is enough: SIZE(0..8) rejects "abcdefghi" (9 bytes).
	for (int i = 0; !ok && i < r.size(); i++) {
	    long[] range = (long[]) r.elementAt(i);
	    ok = x >= range[0] && x <= range[1];
	}
	if (!ok) {
	    throw new SnmpException(SnmpUtils.getString("Value out of range:") + " " + value);
	}
	return var;
    }

    private long number(String text, Vector labels, Vector values) throws SnmpException {
	int i = labels.indexOf(text);
	try {
	    // Labels first, then a decimal number; either must be a listed value, so an unlisted
	    // number fails.
	    Long n = i >= 0 ? (Long) values.elementAt(i) : new Long(text);
	    if (values.contains(n)) {
		return n.longValue();
	    }
	} catch (NumberFormatException e) {
	}
	throw invalid(text);
    }

    private SnmpException invalid(String value) {
	return new SnmpException(SnmpUtils.getString("Invalid value for") + " " + name + ": "
	    + value);
    }

    /**
     * Prints a value by this syntax: "label(n)" for an enumeration, the set bits' labels for
     * BITS, days and time for TimeTicks, names for OIDs, text for printable strings (control
     * codes outside 7-bit ASCII dropped when ignoreCodes is set), hex for other strings or a hex
     * DISPLAY-HINT.
     */
    String format(SnmpVar var, boolean ignoreCodes) {
	Object val = var.toValue();
	Vector labels = getEnumLabels(), values = getEnumValues();
	String hint = getDisplayHint();
	if (hint == null && "DisplayString".equals(getName())) {
	    // an SMIv1 DisplayString type assignment has no hint
	    hint = "255a";
	}
	if ("BITS".equals(getBaseName()) && var instanceof SnmpString) {
	    byte[] b = bytes(var);
	    StringBuffer sb = new StringBuffer();
	    for (int bit = 0; bit < b.length * 8; bit++) {
		if ((b[bit / 8] & (0x80 >> (bit % 8))) != 0) {
		    int i = values.indexOf(new Long(bit));
		    // A set bit with no label prints as "(n)" alone.
		    sb.append(sb.length() == 0 ? "" : " ").append(i >= 0 ? labels.elementAt(i) : "")
			.append('(').append(bit).append(')');
		}
	    }
	    return sb.toString();
	}
	if (val instanceof Integer && values.contains(new Long(((Integer) val).longValue()))) {
	    return labels.elementAt(values.indexOf(new Long(((Integer) val).longValue()))) + "("
		+ val + ")";
	}
	if (var instanceof SnmpTimeticks) {
	    long t = ((Long) val).longValue();
	    java.text.DecimalFormat d2 = new java.text.DecimalFormat("00");
	    // TimeTicks are hundredths of a second: 8646150 prints "1 day, 00:01:01.50".
	    return t / 8640000 + " " + SnmpUtils.getString(t / 8640000 == 1 ? "day" : "days")
		+ ", " + d2.format(t / 360000 % 24) + ":" + d2.format(t / 6000 % 60) + ":"
		+ d2.format(t / 100 % 60) + "." + d2.format(t % 100);
	}
	if (var instanceof SnmpOID && mibOps != null) {
	    return mibOps.toString((SnmpOID) var);
	}
	// Exact class only; subclasses of SnmpString print by their own toString.
	if (var.getClass() == SnmpString.class) {
	    byte[] b = bytes(var);
	    boolean hex = hint != null && hint.indexOf('x') >= 0 && hint.indexOf('a') < 0;
	    StringBuffer text = new StringBuffer(), hexText = new StringBuffer();
	    // The separator is the character after 'x' in the hint ("1x:" gives ':'), else a space.
	    String sep = hex && hint.indexOf('x') + 1 < hint.length()
		? hint.substring(hint.indexOf('x') + 1, hint.indexOf('x') + 2) : " ";
	    for (int i = 0; i < b.length; i++) {
		int c = b[i] & 0xff;
		hexText.append(i == 0 ? "" : sep).append(c < 16 ? "0" : "").append(
		    Integer.toHexString(c));
		if ((c >= 0x20 && c < 0x7f) || c == '\t' || c == '\r' || c == '\n') {
		    text.append((char) c);
		} else if (!ignoreCodes) {
		    // only a pure text hint ("255a") keeps other octets as text
		    hex |= hint == null || !hint.matches("\\d*a");
		}
	    }
	    // With ignoreCodes, only the printable octets are returned; otherwise the value's own
	    // text.
	    return hex ? hexText.toString() : ignoreCodes ? text.toString() : var.toString();
	}
	return var.toString();
    }

    /** The octets of a string value. */
    private static byte[] bytes(SnmpVar var) {
	if (var instanceof SnmpString) {
	    return ((SnmpString) var).toBytes();
	}
	// Non-string values give the bytes of their text.
	return var.toString().getBytes();
    }

    /**
     * Builds the syntax of a parsed SYNTAX. A TC name is looked up in the module (and built from
     * the parser's tables when it is not yet); a name not found there gives an unresolved syntax
     * (type 0) and the user is recorded to be updated when the import resolves.
     */
    static LeafSyntax of(SyntaxType st, Object user, MibModule module) {
	// Base types are tried first, so a TC cannot shadow a base type name.
	for (int i = 0; i < BASE.length; i++) {
	    if (BASE[i].equals(st.name)) {
		LeafSyntax ls = new LeafSyntax();
		ls.name = st.name;
		ls.type = BASE_TYPE[i];
		ls.mibOps = module.mibOps;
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
	    // Standard TCs the module does not define are cached separately, in nonDefnStdTCs.
	    table = module.nonDefnStdTCs;
	}
	if (ref == null && stc != null) {
	    ref = new MibTC();
	    ref.readElements(stc, module);
	    // Cached in the module, so later SYNTAXes naming this TC share one MibTC.
	    table.put(ref.getName(), ref);
	}
	if (ref != null) {
	    // An unresolved TC is returned as is, without this SYNTAX's own named numbers or ranges.
	    return ref.getType() == 0 ? ref : refine(ref, st);
	}
	LeafSyntax ls = new LeafSyntax();
	ls.name = st.name;
	Vector users = (Vector) module.unResolvedTCList.get(st.name);
	if (users == null) {
	    module.unResolvedTCList.put(st.name, users = new Vector());
	}
	// The user is added each time the name appears, so each user can be updated when the import
	// resolves.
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
	// The copy shares all other vectors; replace them and never change them in place, so the
	// original keeps its own.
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
