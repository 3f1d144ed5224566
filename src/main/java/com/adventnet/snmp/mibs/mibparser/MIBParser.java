/*
 * Tokenizes a whole module text and parses it by recursive descent into static tables that the
 * getters hand out. parseMibModule reads the stream once into a token list, and parseModule walks
 * the header, the IMPORTS and each assignment, recording OIDs, TCs, sequences and traps. link then
 * hangs each OID under its parent and sorts the imported names into OID and TC placeholders. Every
 * call shares the same static token list, position and tables. A successful parse does not clear
 * the tables, so free() must come between modules or their entries mix.
 */
package com.adventnet.snmp.mibs.mibparser;

import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.utils.SnmpUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Parses SMIv1 and SMIv2 module texts. One call of parseMibModule parses one module into static
 * tables, which the caller reads and then clears with free(); the rest of the stream is kept for
 * the next call when the stream holds several modules.
 */
public class MIBParser implements MIBConstants {

    /** Name of the module last parsed. */
    public static String moduleName;

    /** Comments before the module header. */
    public static String preModuleComments;

    /**
     * Name-keyed tables filled while parsing; importedNames maps each imported name to the module
     * after its FROM, and link reads it to fill importedOids and importedTCs.
     */
    private static Hashtable oidTable, tcTable, trapTable, seqTable, importedOids, importedTCs,
	usedStdTCs, importedNames;
    private static StringBuffer importText;
    /**
     * Every SyntaxType built by parseType, scanned by link to find standard TCs the module uses.
     */
    private static Vector usedTypes;

    /**
     * The stream whose tokens are held in toks; pos is the index of the next unread token, so a
     * later call with the same stream resumes there.
     */
    private static InputStream pendingStream;
    private static Vector toks;
    private static int pos;

    /**
     * Each keyword list is padded with spaces at both ends so isKeyword matches whole words only:
     * " STATUS " is found, but "STAT" is not.
     */
    private static final String CLAUSES = " SYNTAX WRITE-SYNTAX UNITS ACCESS MAX-ACCESS MIN-ACCESS"
	+ " STATUS DESCRIPTION REFERENCE INDEX AUGMENTS DEFVAL OBJECTS NOTIFICATIONS VARIABLES"
	+ " ENTERPRISE LAST-UPDATED ORGANIZATION CONTACT-INFO REVISION DISPLAY-HINT PRODUCT-RELEASE"
	+ " MODULE MANDATORY-GROUPS GROUP OBJECT SUPPORTS INCLUDES VARIATION CREATION-REQUIRES ";
    /**
     * Clauses whose value is a brace list, read by parseClauses into a Vector of names.
     */
    private static final String LISTS = " INDEX AUGMENTS OBJECTS NOTIFICATIONS VARIABLES"
	+ " MANDATORY-GROUPS INCLUDES CREATION-REQUIRES ";
    private static final String MACROS = " OBJECT-TYPE OBJECT-IDENTITY MODULE-IDENTITY"
	+ " NOTIFICATION-TYPE TRAP-TYPE OBJECT-GROUP NOTIFICATION-GROUP MODULE-COMPLIANCE"
	+ " AGENT-CAPABILITIES TEXTUAL-CONVENTION ";
    /**
     * Names never entered as TCs or treated as imported TCs.
     */
    private static final String BASE_TYPES = " INTEGER Integer32 Unsigned32 Counter Counter32"
	+ " Counter64 Gauge Gauge32 TimeTicks IpAddress NetworkAddress Opaque NsapAddress UInteger32"
	+ " ObjectName NotificationName ObjectSyntax SimpleSyntax ApplicationSyntax BITS ";
    // names of SNMPv2-SMI often used without being imported
    private static final String SMI_NAMES = " org dod internet directory mgmt mib-2 transmission"
	+ " experimental private enterprises security snmpV2 snmpDomains snmpProxys snmpModules ";

    /** Standard TCs used by MIBs that neither define nor import them. */
    private static Hashtable stdTCs;

    static {
	// Static blocks run in text order, so this fills the tables before the later block parses the
	// built-in standard module.
	free();
    }

    private static final class Tok {
	String text;
	/**
	 * The kind decides how at, skipGroup and number treat the text; an 'h' token's text ends with
	 * a quote and the uppercased radix letter.
	 */
	char kind; // i identifier, n number, s string, h hex or binary string, p punctuation
	int line;

	Tok(String text, char kind, int line) {
	    this.text = text;
	    this.kind = kind;
	    this.line = line;
	}
    }

    /**
     * Parses the next module of the stream into the static tables. The other parameters are kept
     * for the stored-MIB and conformance-check options, which this parser does not apply: the
     * MibOperations stores the modules built from these tables in the database of con.
     */
    public static void parseMibModule(InputStream in, Object userLabel, MibOperations mibOps,
	    java.sql.Connection con, Object checks, Object removedChecks, String mibFile)
	    throws ParseException {
	try {
	    // The stream is read again when it is a different stream or its held tokens are used up;
	    // otherwise parsing resumes at pos in the held tokens.
	    if (in != pendingStream || !containsMultipleModules()) {
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
		    bo.write(buf, 0, n);
		}
		StringBuffer comments = new StringBuffer();
		// ISO-8859-1 maps each byte to one char, so any byte sequence decodes.
		toks = lex(bo.toString("ISO-8859-1"), comments);
		pos = 0;
		pendingStream = in;
		// Only comments before the first token are collected, so a later module in the same stream
		// gets an empty string instead.
		preModuleComments = comments.toString();
	    } else {
		preModuleComments = "";
	    }
	    parseModule();
	} catch (IOException e) {
	    // Clearing pendingStream makes the next call read its stream afresh instead of resuming
	    // after the failure.
	    pendingStream = null;
	    free();
	    throw new ParseException(e.getMessage());
	} catch (ParseException e) {
	    // the tables of a failed parse are not left for the next module
	    pendingStream = null;
	    free();
	    throw e;
	}
    }

    /** True when another module follows the last parsed one in the same stream. */
    public static boolean containsMultipleModules() {
	// toks is set whenever pendingStream is, so a non-null stream guards the size call.
	return pendingStream != null && pos < toks.size();
    }

    /** Clears the tables of the last parsed module; the rest of a stream is kept. */
    public static void free() {
	// New objects replace the old ones rather than clearing them, so tables a caller already got
	// stay intact.
	oidTable = new Hashtable();
	tcTable = new Hashtable();
	trapTable = new Hashtable();
	seqTable = new Hashtable();
	importedOids = new Hashtable();
	importedTCs = new Hashtable();
	usedStdTCs = new Hashtable();
	importedNames = new Hashtable();
	importText = new StringBuffer();
	usedTypes = new Vector();
    }

    /** The IMPORTS clause as names, "FROM" and module names, without comments. */
    public static String getImportAsInMIB() {
	return importText.toString();
    }

    /** Module name to Vector of SyntaxOID placeholders of the imported OID names. */
    public static Hashtable getImportedOidTable() {
	return importedOids;
    }

    /** Module name to Vector of SyntaxTextualConvention of the imported TC names. */
    public static Hashtable getImportedTCTable() {
	return importedTCs;
    }

    /** Name to SyntaxOID of every OID defined in the module, with iso, ccitt, joint-iso-ccitt. */
    public static Hashtable getOIDTable() {
	return oidTable;
    }

    /** Name to SyntaxSequence. */
    public static Hashtable getSequenceTable() {
	return seqTable;
    }

    /** Name to SyntaxTextualConvention of the TCs and type assignments defined in the module. */
    public static Hashtable getTCTable() {
	return tcTable;
    }

    /** Name to SyntaxTrapType. */
    public static Hashtable getTrapTable() {
	return trapTable;
    }

    /** Standard TCs the module uses without defining or importing them. */
    public static Hashtable getUsedStdTCs() {
	return usedStdTCs;
    }

    // ---------------------------------------------------------------- lexer

    private static Vector lex(String s, StringBuffer comments) throws ParseException {
	Vector v = new Vector();
	int line = 1, i = 0, n = s.length();
	while (i < n) {
	    char c = s.charAt(i);
	    int j = i + 1;
	    if (c == '\n') {
		line++;
	    } else if (Character.isWhitespace(c)) {
		// skip
	    } else if (c == '-' && j < n && s.charAt(j) == '-') {
		// a comment ends at the end of the line or at a closing "--"
		j = i + 2;
		// A comment stops at a newline or at a "--" that is not part of a longer run of dashes. In
		// "-- a -- b" it stops before the second "--", so b becomes a token. A line of "----" runs
		// on to the newline, because the char before each later "--" is a dash.
		while (j < n && s.charAt(j) != '\n' && !(s.startsWith("--", j)
			&& s.charAt(j - 1) != '-' && (j + 2 >= n || s.charAt(j + 2) != '-'))) {
		    j++;
		}
		// Only comments before the first token are kept, as the module's leading comments.
		if (v.isEmpty()) {
		    comments.append(s, i, j).append('\n');
		}
		// A closing "--" is skipped; a stopping newline is left for the newline branch to count.
		if (j < n && s.charAt(j) == '-') {
		    j += 2;
		}
	    } else if (c == '"' || c == '\'') {
		// A quoted text runs to the next quote of the same kind and may span lines.
		j = s.indexOf(c, i + 1);
		if (j < 0) {
		    throw new ParseException(SnmpUtils.getString("Line") + " " + line + ": "
			+ SnmpUtils.getString("unterminated string"));
		}
		String text = s.substring(i + 1, j);
		j++;
		if (c == '"') {
		    v.addElement(new Tok(text, 's', line));
		} else {
		    // The radix letter after the closing quote joins the text, so '0F'h becomes "0F'H" and
		    // '101'b becomes "101'B"; the extra j++ steps past that letter.
		    v.addElement(new Tok(text + "'" + (j < n ? Character.toUpperCase(s.charAt(j)) : ' '),
			'h', line));
		    j++;
		}
		// Newlines inside the quoted text are counted so later tokens keep their right line.
		for (int k = i; k < j && k < n; k++) {
		    if (s.charAt(k) == '\n') {
			line++;
		    }
		}
	    } else if (Character.isLetter(c)) {
		// Hyphens stay inside a name, so "mib-2" is one token, but a "--" ends it because a
		// comment starts there.
		while (j < n && (Character.isLetterOrDigit(s.charAt(j)) || s.charAt(j) == '_'
			|| (s.charAt(j) == '-' && !s.startsWith("--", j)))) {
		    j++;
		}
		v.addElement(new Tok(s.substring(i, j), 'i', line));
	    } else if (Character.isDigit(c) || (c == '-' && j < n && Character.isDigit(s.charAt(j)))) {
		while (j < n && Character.isDigit(s.charAt(j))) {
		    j++;
		}
		v.addElement(new Tok(s.substring(i, j), 'n', line));
	    } else if (s.startsWith("::=", i)) {
		v.addElement(new Tok("::=", 'p', line));
		j = i + 3;
	    } else if (s.startsWith("..", i)) {
		v.addElement(new Tok("..", 'p', line));
		j = i + 2;
	    } else {
		v.addElement(new Tok(String.valueOf(c), 'p', line));
	    }
	    i = j;
	}
	return v;
    }

    // ---------------------------------------------------------------- token access

    private static Tok peek(int ahead) {
	// Past the end, an empty punctuation token with the last line is returned, so at() is false
	// there and error() still names a line.
	return pos + ahead < toks.size() ? (Tok) toks.elementAt(pos + ahead) : new Tok("", 'p',
	    toks.isEmpty() ? 0 : ((Tok) toks.lastElement()).line);
    }

    private static boolean at(String text) {
	// A quoted string whose text equals a keyword is not taken for that keyword.
	return peek(0).text.equals(text) && peek(0).kind != 's';
    }

    private static Tok next() throws ParseException {
	if (pos >= toks.size()) {
	    throw error(SnmpUtils.getString("unexpected end of file"));
	}
	return (Tok) toks.elementAt(pos++);
    }

    private static void expect(String text) throws ParseException {
	if (!at(text)) {
	    throw error("\"" + text + "\" " + SnmpUtils.getString("expected"));
	}
	pos++;
    }

    /**
     * The message carries the line and text of the current token, so callers step pos back first
     * when the bad token was already consumed.
     */
    private static ParseException error(String msg) {
	Tok t = peek(0);
	return new ParseException(SnmpUtils.getString("Line") + " " + t.line + ": " + msg + " ("
	    + SnmpUtils.getString("found") + " \"" + t.text + "\")");
    }

    private static Tok ident() throws ParseException {
	if (peek(0).kind != 'i') {
	    throw error(SnmpUtils.getString("name expected"));
	}
	return next();
    }

    private static boolean isKeyword(String list, String word) {
	return list.indexOf(" " + word + " ") >= 0;
    }

    /** Skips a balanced { } or [ ] group and returns its tokens joined by spaces. */
    private static String skipGroup() throws ParseException {
	// The group is opened by the current token. Depth counts nested brackets: "{ a { b } }" goes
	// 1, 2, 1, 0 and returns "{ a { b } }". Strings are re-quoted and hex tokens get a leading
	// quote, so the joined text reads like the source.
	String open = peek(0).text, close = open.equals("{") ? "}" : "]";
	StringBuffer sb = new StringBuffer();
	int depth = 0;
	do {
	    Tok t = next();
	    if (t.kind != 's' && t.text.equals(open)) {
		depth++;
	    } else if (t.kind != 's' && t.text.equals(close)) {
		depth--;
	    }
	    sb.append(t.kind == 's' ? "\"" + t.text + "\"" : t.kind == 'h' ? "'" + t.text : t.text)
		.append(' ');
	} while (depth > 0);
	return sb.toString().trim();
    }

    // ---------------------------------------------------------------- grammar

    private static void parseModule() throws ParseException {
	moduleName = ident().text;
	// An optional module OID after the module name is skipped.
	if (at("{")) {
	    skipGroup();
	}
	expect("DEFINITIONS");
	// Any tokens between DEFINITIONS and "::=", such as tag defaults, are skipped.
	while (!at("::=")) {
	    next();
	}
	expect("::=");
	expect("BEGIN");
	// EXPORTS is skipped up to and including its ";".
	if (at("EXPORTS")) {
	    while (!at(";")) {
		next();
	    }
	    next();
	}
	if (at("IMPORTS")) {
	    parseImports();
	}
	// a missing END at the end of the file is tolerated
	while (!at("END") && pos < toks.size()) {
	    parseAssignment();
	}
	// This steps past END. When the tokens ran out first, pos goes one past the size, which still
	// makes containsMultipleModules false.
	pos++;
	link();
    }

    /**
     * Names pile up until FROM, which files them all under the next module name; commas are
     * punctuation and are dropped. "a, b FROM X-MIB" adds "a, b FROM X-MIB\n" to importText. A
     * name imported twice keeps its last module.
     */
    private static void parseImports() throws ParseException {
	next();
	Vector names = new Vector();
	while (!at(";") && pos < toks.size()) {
	    Tok t = next();
	    if (t.text.equals("FROM")) {
		String mod = ident().text;
		for (int i = 0; i < names.size(); i++) {
		    importedNames.put(names.elementAt(i), mod);
		    importText.append(i > 0 ? ", " : "").append(names.elementAt(i));
		}
		importText.append(" FROM ").append(mod).append('\n');
		names = new Vector();
	    } else if (t.kind == 'i') {
		names.addElement(t.text);
	    }
	}
	if (at(";")) {
	    next();
	}
    }

    private static void parseAssignment() throws ParseException {
	Tok t = ident();
	String name = t.text;
	// A MACRO body is skipped up to its first END.
	if (at("MACRO")) {
	    while (!at("END")) {
		next();
	    }
	    next();
	} else if (at("::=")) {
	    next();
	    parseTypeAssignment(name);
	} else if (at("OBJECT") && peek(1).text.equals("IDENTIFIER")) {
	    pos += 2;
	    expect("::=");
	    define(name, "OBJECT IDENTIFIER", new Hashtable(), t.line);
	} else if (isKeyword(MACROS, peek(0).text)) {
	    String macro = next().text;
	    Hashtable clauses = parseClauses();
	    expect("::=");
	    // A TRAP-TYPE value is a bare number, not a brace list; only the first VARIABLES list is
	    // kept.
	    if (macro.equals("TRAP-TYPE")) {
		SyntaxTrapType trap = new SyntaxTrapType(name);
		trap.enterprise = first(clauses, "ENTERPRISE");
		trap.description = first(clauses, "DESCRIPTION");
		trap.reference = first(clauses, "REFERENCE");
		Vector vars = (Vector) clauses.get("VARIABLES");
		trap.variables = vars == null ? new Vector() : (Vector) vars.elementAt(0);
		trap.specificNumber = (int) number(next());
		trapTable.put(name, trap);
	    } else {
		define(name, macro, clauses, t.line);
	    }
	} else if (Character.isLowerCase(name.charAt(0))) {
	    // a value of another type, such as "x INTEGER ::= 1": not part of the model
	    parseType();
	    expect("::=");
	    if (at("{")) {
		skipGroup();
	    } else {
		next();
	    }
	} else {
	    throw error(SnmpUtils.getString("syntax error"));
	}
    }

    private static void parseTypeAssignment(String name) throws ParseException {
	// A TEXTUAL-CONVENTION must carry SYNTAX; its first SYNTAX value becomes the TC's type.
	if (at("TEXTUAL-CONVENTION")) {
	    next();
	    Hashtable clauses = parseClauses();
	    Vector sx = (Vector) clauses.get("SYNTAX");
	    if (sx == null) {
		throw error(SnmpUtils.getString("SYNTAX expected"));
	    }
	    tcTable.put(name, new SyntaxTextualConvention(name, (SyntaxType) sx.elementAt(0),
		clauses));
	} else if (at("SEQUENCE") && peek(1).text.equals("{")) {
	    pos += 2;
	    SyntaxSequence seq = new SyntaxSequence(name);
	    // The sequence Vector alternates element name and type name, e.g. "ifIndex",
	    // "InterfaceIndex".
	    while (!at("}")) {
		seq.sequence.addElement(ident().text);
		seq.sequence.addElement(parseType().name);
		if (at(",")) {
		    next();
		}
	    }
	    next();
	    seqTable.put(name, seq);
	} else if (at("CHOICE") || at("[")) {
	    parseType();
	} else {
	    SyntaxType st = parseType();
	    // A plain assignment to a base type name is not stored as a TC.
	    if (!isKeyword(BASE_TYPES, name)) {
		tcTable.put(name, new SyntaxTextualConvention(name, st, null));
	    }
	}
    }

    private static SyntaxType parseType() throws ParseException {
	SyntaxType st = new SyntaxType();
	Tok t = next();
	// A tag "[...]" and an optional IMPLICIT or EXPLICIT are skipped, then the real type is read;
	// pos-- lets skipGroup see the "[".
	if (t.text.equals("[")) {
	    pos--;
	    skipGroup();
	    if (at("IMPLICIT") || at("EXPLICIT")) {
		next();
	    }
	    return parseType();
	}
	st.name = t.text;
	// Two-word names take the next token unchecked, giving "OCTET STRING" or "OBJECT IDENTIFIER".
	if (t.text.equals("OCTET") || t.text.equals("OBJECT")) {
	    st.name = t.text + " " + next().text;
	} else if (t.text.equals("SEQUENCE") && at("OF")) {
	    next();
	    st.name = "SEQUENCE OF";
	    st.sequenceOf = ident().text;
	} else if (t.kind != 'i') {
	    pos--;
	    throw error(SnmpUtils.getString("type expected"));
	}
	if (at("{") && (t.text.equals("SEQUENCE") || t.text.equals("CHOICE"))) {
	    skipGroup();
	} else if (at("{")) {
	    next();
	    while (!at("}")) {
		st.enumLabels.addElement(ident().text);
		expect("(");
		st.enumValues.addElement(new Long(number(next())));
		expect(")");
		if (at(",")) {
		    next();
		}
	    }
	    next();
	}
	// "(SIZE (0..255))" gives range [0, 255] with sizeRange set; "(0..100)" gives a value range
	// with sizeRange left false.
	if (at("(")) {
	    next();
	    if (at("SIZE")) {
		next();
		expect("(");
		parseRanges(st);
		expect(")");
		st.sizeRange = true;
	    } else {
		parseRanges(st);
	    }
	    expect(")");
	}
	usedTypes.addElement(st);
	return st;
    }

    private static void parseRanges(SyntaxType st) throws ParseException {
	while (true) {
	    // A single value becomes a range with equal ends, so "(SIZE (8 | 11))" gives [8, 8] and
	    // [11, 11].
	    long lo = bound(next()), hi = lo;
	    if (at("..")) {
		next();
		hi = bound(next());
	    }
	    st.ranges.addElement(new long[] {lo, hi});
	    if (!at("|")) {
		return;
	    }
	    next();
	}
    }

    private static long bound(Tok t) throws ParseException {
	// MIN and MAX map to the extremes of long.
	if (t.text.equals("MIN")) {
	    return Long.MIN_VALUE;
	}
	if (t.text.equals("MAX")) {
	    return Long.MAX_VALUE;
	}
	return number(t);
    }

    private static long number(Tok t) throws ParseException {
	try {
	    if (t.kind == 'h') {
		// The last two chars are the quote and radix letter: "0F'H" parses "0F" in base 16 to 15,
		// "101'B" parses in base 2 to 5, and "''H" gives 0.
		String digits = t.text.substring(0, t.text.length() - 2);
		return digits.length() == 0 ? 0 : Long.parseLong(digits,
		    t.text.endsWith("B") ? 2 : 16);
	    }
	    // Decimal values are capped at Long.MAX_VALUE, so 18446744073709551615 becomes
	    // 9223372036854775807.
	    return new java.math.BigInteger(t.text).min(java.math.BigInteger.valueOf(Long.MAX_VALUE))
		.longValue();
	} catch (NumberFormatException e) {
	    // Each caller has just consumed t with next(), so stepping back makes the error point at
	    // it.
	    pos--;
	    throw error(SnmpUtils.getString("number expected"));
	}
    }

    private static String first(Hashtable clauses, String keyword) {
	Vector v = (Vector) clauses.get(keyword);
	// String.valueOf turns any kind of clause value, not only a String, into text.
	return v == null ? null : String.valueOf(v.elementAt(0));
    }

    /** Reads "KEYWORD value" clauses while the next token is a clause keyword. */
    private static Hashtable parseClauses() throws ParseException {
	Hashtable h = new Hashtable();
	// A keyword may repeat, as REVISION, GROUP or OBJECT do; each value is appended to the Vector
	// for that keyword in text order.
	while (peek(0).kind == 'i' && isKeyword(CLAUSES, peek(0).text)) {
	    String kw = next().text;
	    Object val;
	    if (kw.equals("SYNTAX") || kw.equals("WRITE-SYNTAX")) {
		val = parseType();
	    } else if (kw.equals("DEFVAL")) {
		String text = skipGroup();
		// DEFVAL keeps the text inside its outer braces: "{ 1 }" gives "1", and a string keeps its
		// quotes.
		val = text.substring(1, text.length() - 1).trim();
	    } else if (isKeyword(LISTS, kw)) {
		// List tokens are kept as text without commas, so INDEX { IMPLIED ifName } gives IMPLIED
		// and ifName.
		Vector list = new Vector();
		expect("{");
		while (!at("}")) {
		    Tok t = next();
		    if (!t.text.equals(",")) {
			list.addElement(t.text);
		    }
		}
		next();
		val = list;
	    } else if (kw.equals("MODULE") || kw.equals("SUPPORTS")) {
		// MODULE or SUPPORTS may omit the module name, giving ""; a following brace group is
		// skipped.
		val = "";
		if (peek(0).kind == 'i' && !isKeyword(CLAUSES, peek(0).text)) {
		    val = next().text;
		}
		if (at("{")) {
		    skipGroup();
		}
	    } else {
		// Any other clause takes one token's text, such as the DESCRIPTION content or the STATUS
		// word.
		val = next().text;
	    }
	    Vector v = (Vector) h.get(kw);
	    if (v == null) {
		h.put(kw, v = new Vector());
	    }
	    v.addElement(val);
	}
	return h;
    }

    /** Reads "{ parent ... n }" and records the definition with its intermediate arcs. */
    private static void define(String name, String macro, Hashtable clauses, int line)
	    throws ParseException {
	expect("{");
	String parent = null;
	Vector arcs = new Vector();
	while (!at("}")) {
	    Tok t = next();
	    String label = null;
	    long num = -1;
	    // Each component is a name, a name(number) or a bare number; a name alone keeps num -1.
	    if (t.kind == 'i') {
		label = t.text;
		if (at("(")) {
		    next();
		    num = number(next());
		    expect(")");
		}
	    } else {
		num = number(t);
	    }
	    if (parent == null && arcs.isEmpty()) {
		if (label == null) {
		    // A bare leading number picks a root: 0 is ccitt, 1 is iso, and anything else is
		    // joint-iso-ccitt.
		    label = num == 0 ? "ccitt" : num == 1 ? "iso" : "joint-iso-ccitt";
		}
		parent = label;
	    } else {
		arcs.addElement(new Object[] {label, new Long(num)});
	    }
	}
	next();
	// At least one arc after the parent is needed, and the last one needs a number, so "{ iso }"
	// and "{ mib-2 foo }" fail.
	if (arcs.isEmpty() || ((Long) ((Object[]) arcs.lastElement())[1]).longValue() < 0) {
	    throw new ParseException(SnmpUtils.getString("Line") + " " + line + ": "
		+ SnmpUtils.getString("invalid OID value of") + " " + name);
	}
	for (int i = 0; i < arcs.size(); i++) {
	    Object[] arc = (Object[]) arcs.elementAt(i);
	    // Unnamed middle arcs are named from their parent. For internet ::= { iso 3 6 1 }, the
	    // nodes are "iso#3" under iso, then "iso#3#6", then internet with sub-id 1.
	    String label = i == arcs.size() - 1 ? name
		: arc[0] != null ? (String) arc[0] : parent + "#" + arc[1];
	    SyntaxOID so = (SyntaxOID) oidTable.get(label);
	    // Existing middle nodes are reused, so definitions sharing a path share nodes; the last
	    // node is always replaced, so a later definition of a name wins.
	    if (so == null || i == arcs.size() - 1) {
		so = new SyntaxOID(label, ((Long) arc[1]).intValue(), parent,
		    i == arcs.size() - 1 ? macro : "OBJECT IDENTIFIER");
		so.line = line;
		oidTable.put(label, so);
	    }
	    parent = label;
	}
	SyntaxOID so = (SyntaxOID) oidTable.get(name);
	so.clauses = clauses;
	// An OBJECT-TYPE must carry SYNTAX, and its first SYNTAX value becomes the node's syntax.
	if (macro.equals("OBJECT-TYPE")) {
	    Vector sx = (Vector) clauses.get("SYNTAX");
	    if (sx == null) {
		throw new ParseException(SnmpUtils.getString("Line") + " " + line + ": "
		    + SnmpUtils.getString("SYNTAX expected for") + " " + name);
	    }
	    so.syntax = (SyntaxType) sx.elementAt(0);
	}
    }

    /** Hangs each definition under its parent, and sorts the imports into OIDs and TCs. */
    private static void link() throws ParseException {
	String[] roots = {"ccitt", "iso", "joint-iso-ccitt"};
	for (int i = 0; i < roots.length; i++) {
	    // The roots are added when not defined, with sub-ids 0, 1 and 2 matching the numbers
	    // define maps to them.
	    if (oidTable.get(roots[i]) == null) {
		oidTable.put(roots[i], new SyntaxOID(roots[i], i, null, "OBJECT IDENTIFIER"));
	    }
	}
	Hashtable placeholders = new Hashtable();
	for (Enumeration e = importedNames.keys(); e.hasMoreElements();) {
	    String name = (String) e.nextElement();
	    String mod = (String) importedNames.get(name);
	    // Macro and base type names in IMPORTS are neither OIDs nor TCs; lowercase names become
	    // OID placeholders and capitalized ones TC placeholders with a null type, unless the
	    // module defines them.
	    if (isKeyword(MACROS, name) || isKeyword(BASE_TYPES, name)) {
		continue;
	    }
	    if (Character.isLowerCase(name.charAt(0))) {
		if (oidTable.get(name) == null) {
		    placeholder(placeholders, name, mod);
		}
	    } else if (tcTable.get(name) == null) {
		addTo(importedTCs, mod, new SyntaxTextualConvention(name, null, null));
	    }
	}
	// Children are appended in Hashtable enumeration order, not text order. A parent is looked up
	// among local definitions, then imported placeholders, then the well-known SMI names, each
	// made a placeholder under SNMPv2-SMI once.
	for (Enumeration e = oidTable.elements(); e.hasMoreElements();) {
	    SyntaxOID so = (SyntaxOID) e.nextElement();
	    if (so.parentName == null) {
		continue;
	    }
	    SyntaxOID parent = (SyntaxOID) oidTable.get(so.parentName);
	    if (parent == null) {
		parent = (SyntaxOID) placeholders.get(so.parentName);
	    }
	    if (parent == null && isKeyword(SMI_NAMES, so.parentName)) {
		parent = placeholder(placeholders, so.parentName, "SNMPv2-SMI");
	    }
	    if (parent == null) {
		throw new ParseException(SnmpUtils.getString("Line") + " " + so.line + ": "
		    + SnmpUtils.getString("undefined parent") + " " + so.parentName + " "
		    + SnmpUtils.getString("of") + " " + so.name);
	    }
	    parent.childOIDList.addElement(so);
	}
	for (int i = 0; i < usedTypes.size(); i++) {
	    String name = ((SyntaxType) usedTypes.elementAt(i)).name;
	    // A type counts as a used standard TC only when no local, sequence or imported name covers
	    // it; stdTCs is null while the built-in module is parsed, so nothing is recorded then.
	    if (!isKeyword(BASE_TYPES, name) && tcTable.get(name) == null
		&& seqTable.get(name) == null && importedNames.get(name) == null
		&& stdTCs != null && stdTCs.get(name) != null) {
		usedStdTCs.put(name, stdTCs.get(name));
	    }
	}
    }

    private static SyntaxOID placeholder(Hashtable placeholders, String name, String mod) {
	// A placeholder has sub-id -1 and no parent, and it is listed under its module in
	// importedOids.
	SyntaxOID so = new SyntaxOID(name, -1, null, "OBJECT IDENTIFIER");
	placeholders.put(name, so);
	addTo(importedOids, mod, so);
	return so;
    }

    private static void addTo(Hashtable table, String key, Object value) {
	Vector v = (Vector) table.get(key);
	if (v == null) {
	    table.put(key, v = new Vector());
	}
	v.addElement(value);
    }

    static {
	// The built-in module is parsed through the normal path to build the standard TCs.
	String std = "STD DEFINITIONS ::= BEGIN\n"
	    + "DisplayString ::= TEXTUAL-CONVENTION DISPLAY-HINT \"255a\" STATUS current"
	    + " DESCRIPTION \"\" SYNTAX OCTET STRING (SIZE (0..255))\n"
	    + "PhysAddress ::= TEXTUAL-CONVENTION DISPLAY-HINT \"1x:\" STATUS current"
	    + " DESCRIPTION \"\" SYNTAX OCTET STRING\n"
	    + "MacAddress ::= TEXTUAL-CONVENTION DISPLAY-HINT \"1x:\" STATUS current"
	    + " DESCRIPTION \"\" SYNTAX OCTET STRING (SIZE (6))\n"
	    + "TruthValue ::= TEXTUAL-CONVENTION STATUS current DESCRIPTION \"\""
	    + " SYNTAX INTEGER { true(1), false(2) }\n"
	    + "RowStatus ::= TEXTUAL-CONVENTION STATUS current DESCRIPTION \"\" SYNTAX INTEGER"
	    + " { active(1), notInService(2), notReady(3), createAndGo(4), createAndWait(5),"
	    + " destroy(6) }\n"
	    + "StorageType ::= TEXTUAL-CONVENTION STATUS current DESCRIPTION \"\" SYNTAX INTEGER"
	    + " { other(1), volatile(2), nonVolatile(3), permanent(4), readOnly(5) }\n"
	    + "TimeStamp ::= TEXTUAL-CONVENTION STATUS current DESCRIPTION \"\" SYNTAX TimeTicks\n"
	    + "DateAndTime ::= TEXTUAL-CONVENTION DISPLAY-HINT \"2d-1d-1d,1d:1d:1d.1d,1a1d:1d\""
	    + " STATUS current DESCRIPTION \"\" SYNTAX OCTET STRING (SIZE (8 | 11))\n"
	    + "AutonomousType ::= TEXTUAL-CONVENTION STATUS current DESCRIPTION \"\""
	    + " SYNTAX OBJECT IDENTIFIER\n"
	    + "RowPointer ::= TEXTUAL-CONVENTION STATUS current DESCRIPTION \"\""
	    + " SYNTAX OBJECT IDENTIFIER\nEND\n";
	try {
	    parseMibModule(new java.io.ByteArrayInputStream(std.getBytes("ISO-8859-1")), null, null,
		null, null, null, null);
	} catch (Exception e) {
	    // A failure here makes the class fail to initialize.
	    throw new IllegalStateException(e.toString());
	}
	// stdTCs keeps this table object, because free() puts a new table in tcTable instead of
	// clearing the old one; clearing pendingStream makes the next call read its stream afresh.
	stdTCs = tcTable;
	pendingStream = null;
	free();
    }
}
