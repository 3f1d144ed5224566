package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.SyntaxType;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.utils.SnmpUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Loads MIB modules, resolves their imports, and translates between names, OIDs and values by
 * the MIB syntax. One instance is shared by the beans; loading is serialised because the parser
 * keeps its state in static tables.
 */
public class MibOperations implements java.io.Serializable {

    /** Creates an instance with no modules loaded; descriptions are read. */
    public MibOperations() {
    }

    /** The applet MIBs are loaded through, or null. */
    public transient java.applet.Applet applet;

    /** Conformance checks handed to the parser (not applied by it). */
    public Object checks;

    /** When true, diagnostics are printed. */
    public static boolean errMsg;

    /** Modules (name to MibModule) loaded in the current load that are not yet resolved. */
    public Object globalImports;

    /** True when compiled files are read from ./tmp. */
    public boolean isLoadedFromApplURL;

    /** The database connection holder, or null. */
    public transient JdbcMibOperations jMibOps;

    /** Folder of the file being loaded, ending with a separator. */
    public String mibFileDir;

    /** Path of the file being loaded. */
    public String mibFileName;

    /** Loaded and resolved modules: name to MibModule. */
    public java.util.Hashtable modules = new Hashtable();

    /** Conformance checks switched off (not applied by the parser). */
    public Object removedChecks;

    /** Resolves pending imports. */
    public ImportResolver resolver = new ImportResolver(this);

    /** When false, imported table rows and columns are cut out of the importing module's tree. */
    public boolean showImportedIndex;

    /** Label stored with MIBs kept in a database. */
    public Object userLabel;

    /**
     * Modules registered through registerImport that have not yet been registered as resolved.
     */
    private Vector unresolved = new Vector();

    /** Modules parsed from text and not yet compiled or stored: module to folder of its file. */
    private Hashtable parsed = new Hashtable();

    /** True while MIB text is parsed. */
    private boolean parsing;

    private String mibPath, serializedMibFileName;

    /**
     * Descriptions are read by default; every other option starts off.
     */
    private boolean readDesc = true, overwriteCMI, loadFromCompiledMibs, loadFromSerializedMibs,
	serializeMibs, loadFromDatabase, overwriteDatabase, ignoreSpecificControlCodes;

    /** Ends the name of a compiled file given to loadMibModules. */
    private static final String COMPILED = "&#$*@";

    /**
     * The empty extension comes first, so a name is tried exactly as given before any extension is
     * added.
     */
    private static final String[] EXTENSIONS = {"", ".txt", ".mib", ".my", ".mi2", ".smi"};

    // ------------------------------------------------------------ diagnostics

    /** Prints a trace of a call when debug logging is on. */
    public static void debugLogging(String method, String type, String message) {
	if (errMsg) {
	    System.err.println(method + " (" + type + "): " + message);
	}
    }

    /** Prints a diagnostic message at the given level when diagnostics are on. */
    public static void debugPrint(String message, int level) {
	printLogMessage(message, level);
    }

    /** Prints a diagnostic message when diagnostics are on. */
    public static void debugPrint(String message) {
	printLogMessage(message, 1);
    }

    /** Prints a diagnostic message when diagnostics are on. */
    public static void printLogMessage(String message, int level) {
	if (errMsg) {
	    System.err.println(message);
	}
    }

    /** True when call traces are printed. */
    public static boolean isDebugLog(int level) {
	return errMsg;
    }

    /** True when timings are printed. */
    public static boolean isPerformanceLog(int level) {
	return errMsg;
    }

    /** Prints the time a call took when diagnostics are on. */
    public static void performanceLogging(String method, String type, long millis) {
	debugLogging(method, type, millis + " ms");
    }

    // ------------------------------------------------------------ loading

    /**
     * Loads one or more MIB files, separated by spaces or ";" (a path with spaces is given in
     * double quotes). A name without a folder is also looked for in the MIB path, with the usual
     * extensions. Imported modules that are not loaded are read from the loading file's folder or
     * the MIB path.
     */
    public void loadMibModules(String fileNames) throws MibException, java.io.FileNotFoundException,
	    IOException {
	// Every load locks on the class because the parser's tables are static. A lock on the instance
	// would not keep two instances apart.
	synchronized (MibOperations.class) {
	    File ser = serializedFile();
	    // the modules of the serialized file are taken from it, the others from their texts
	    boolean serialized = loadFromSerializedMibs && ser.isFile();
	    if (serialized) {
		readSerialized(ser);
	    }
	    try {
		// The delimiters are returned as tokens so quotes can be seen. Inside quotes, spaces and
		// ";" are appended to the name. For example, x.mib "my dir/y.mib" loads x.mib and then "my
		// dir/y.mib". Text after a quote that is never closed is not loaded.
		StringTokenizer st = new StringTokenizer(fileNames, " ;\"", true);
		String quoted = null;
		while (st.hasMoreTokens()) {
		    String tok = st.nextToken();
		    if (tok.equals("\"")) {
			if (quoted != null && !held(quoted, serialized)) {
			    load(quoted, null);
			}
			// Toggles quoted between null (outside quotes) and "" (inside quotes).
			quoted = quoted == null ? "" : null;
		    } else if (quoted != null) {
			quoted += tok;
		    } else if (!tok.equals(" ") && !tok.equals(";") && !held(tok, serialized)) {
			load(tok, null);
		    }
		}
		// Imports are resolved once, after every name has been loaded, so modules in the same list
		// can import each other.
		resolveImports();
	    } catch (MibException e) {
		// Resets the state of this load only. Modules already registered stay in modules.
		unresolved.removeAllElements();
		parsed.clear();
		globalImports = null;
		throw e;
	    }
	    // Runs only after a successful load. It writes the whole modules table, including modules
	    // from earlier loads.
	    if (serializeMibs) {
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(ser));
		try {
		    out.writeObject(modules);
		} finally {
		    out.close();
		}
	    }
	}
    }

    /**
     * The file of the serialized MIBs: the serialized MIB file name (default "mibs.ser"), taken
     * in the first folder of the MIB path when it is relative and a MIB path is set.
     */
    private File serializedFile() {
	File f = new File(serializedMibFileName == null ? "mibs.ser" : serializedMibFileName);
	if (!f.isAbsolute() && mibPath != null && mibPath.length() > 0) {
	    // For a relative name, only the first folder of the MIB path is used. For example, with
	    // "/a:/b" on Unix, "mibs.ser" becomes /a/mibs.ser.
	    f = new File(new StringTokenizer(mibPath, File.pathSeparator).nextToken(), f.getPath());
	}
	return f;
    }

    /** True when the named module came with the serialized MIBs. */
    private boolean held(String name, boolean serialized) {
	// The file name without its extension is compared with module names. For example,
	// "dir/IF-MIB.txt" matches only the module IF-MIB.
	return serialized && modules.get(withoutExtension(new File(name).getName())) != null;
    }

    /** Adds the modules of a serialized MIB file to the loaded modules. */
    private void readSerialized(File ser) throws MibException, IOException {
	// the modules refer to this MibOperations instead of the one written with them
	ObjectInputStream in = new ObjectInputStream(new FileInputStream(ser)) {
	    {
		// Needed so that resolveObject is called for every object read from the stream.
		enableResolveObject(true);
	    }

	    protected Object resolveObject(Object o) {
		return o instanceof MibOperations ? MibOperations.this : o;
	    }
	};
	try {
	    // A serialized module replaces a loaded module of the same name.
	    modules.putAll((Hashtable) in.readObject());
	} catch (ClassNotFoundException e) {
	    throw new MibException(SnmpUtils.getString("Could not read the serialized MIBs") + " "
		+ ser + ": " + e.getMessage());
	} finally {
	    in.close();
	}
    }

    /** Loads MIB files relative to the applet's code base. */
    public void loadMibModules(java.applet.Applet applet, String fileNames) throws MibException,
	    java.io.FileNotFoundException, IOException {
	this.applet = applet;
	// This tokenizer does not return quotes as tokens, so a quoted path containing spaces is split
	// into parts.
	StringTokenizer st = new StringTokenizer(fileNames, " ;\"");
	while (st.hasMoreTokens()) {
	    loadMibModule(applet, new java.net.URL(applet.getCodeBase(), st.nextToken()));
	}
    }

    /** Loads one MIB file from a URL (a compiled one when it ends with ".cmi&#$*@"). */
    public void loadMibModule(java.applet.Applet applet, java.net.URL url) throws MibException,
	    IOException {
	synchronized (MibOperations.class) {
	    this.applet = applet;
	    try {
		mibFileName = url.toString();
		// The folder keeps its trailing '/'.
		mibFileDir = mibFileName.substring(0, mibFileName.lastIndexOf('/') + 1);
		if (mibFileName.endsWith(COMPILED)) {
		    // Drops the five-character COMPILED suffix; ".cmi" is then swapped for ".cds". For
		    // example, "a/X.cmi&#$*@" reads a/X.cmi and a/X.cds.
		    String cmi = mibFileName.substring(0, mibFileName.length() - 5);
		    loadModule(new java.net.URL(cmi).openStream(), readDesc ? new java.net.URL(cmi
			.substring(0, cmi.length() - 4) + ".cds").openStream() : null, "").filename = cmi;
		} else {
		    new MibModule(url.openStream(), this, mibFileName).filename = mibFileName;
		}
		resolveImports();
	    } catch (MibException e) {
		unresolved.removeAllElements();
		globalImports = null;
		throw e;
	    }
	}
    }

    /** Loads one MIB file (see loadMibModules). */
    public void loadMibModule(String fileName) throws MibException, IOException {
	loadMibModules("\"" + fileName + "\"");
    }

    /**
     * Loads a module from its compiled file and, when descriptions are read, its description
     * file; an empty name is taken from the compiled file's first line.
     */
    public MibModule loadModule(InputStream cmi, InputStream cds, String name) throws MibException,
	    IOException {
	BufferedInputStream in = new BufferedInputStream(cmi);
	if (name == null || name.length() == 0) {
	    StringBuffer sb = new StringBuffer();
	    // The header line must fit in 512 bytes, or reset fails. Reading stops at a newline, a
	    // zero byte or end of stream, and reset lets MibModule read the header again.
	    in.mark(512);
	    for (int c; (c = in.read()) > 0 && c != '\n';) {
		sb.append((char) c);
	    }
	    in.reset();
	    name = sb.toString().trim();
	}
	// Created before the module is built, so the modules it registers during construction can be
	// found.
	if (globalImports == null) {
	    globalImports = new Hashtable();
	}
	MibModule m = new MibModule(name, new DataInputStream(in), cds == null || !readDesc ? null
	    : new DataInputStream(new BufferedInputStream(cds)), this);
	// A module that did not set its own file name takes the name of the file being loaded.
	if (m.filename == null) {
	    m.filename = mibFileName;
	}
	return m;
    }

    /**
     * Loads a module: from the database when loading from it and it holds the module (unless
     * stored MIBs are overwritten and the MIB file is found), from the compiled files beside the
     * MIB file when loading compiled MIBs and they exist (unless CMIs are overwritten), else by parsing the MIB file found as given or in dir or in the MIB path;
     * a parsed module is compiled beside its file when loading compiled MIBs, and stored in the
     * database after initJdbcParams. A name ending in ".cmi&#$*@" is a compiled file; when it is
     * missing, the module of that name is loaded instead.
     */
    private void load(String name, String dir) throws MibException, IOException {
	// Nested loads for imports change mibFileName and mibFileDir; the finally block restores them
	// for the caller.
	String file = mibFileName, fileDir = mibFileDir;
	try {
	    if (name.endsWith(COMPILED)) {
		File cmi = new File(name.substring(0, name.length() - 5));
		// compiled also requires the .cds file when descriptions are read.
		if (compiled(cmi) != null) {
		    loadCompiled(cmi);
		    return;
		}
		// When the compiled file is missing, the module named by the file is searched for in that
		// file's folder.
		dir = cmi.getAbsoluteFile().getParent();
		name = cmi.getName().substring(0, cmi.getName().length() - 4);
	    }
	    File f = find(name, dir);
	    // The database wins unless stored MIBs are overwritten and a text file exists to replace
	    // them.
	    if (loadFromDatabase && !(overwriteDatabase && f != null) && loadStored(name)) {
		return;
	    }
	    // the compiled files of every module the file defines
	    Vector cmis = new Vector();
	    // A file that defines several modules needs a compiled file for each; if any is missing,
	    // none is used and the text is parsed.
	    Vector names = f == null || !loadFromCompiledMibs ? new Vector() : definitions(f, false);
	    if (f == null) {
		// With no text file, the given name without its extension is taken as the module name.
		names.addElement(withoutExtension(name));
	    }
	    for (int i = 0; loadFromCompiledMibs && i < names.size(); i++) {
		String n = (String) names.elementAt(i);
		File cmi = compiled(f == null ? find(n + ".cmi", dir) : new File(f.getAbsoluteFile()
		    .getParent(), n + ".cmi"));
		if (cmi == null) {
		    cmis.removeAllElements();
		    break;
		}
		cmis.addElement(cmi);
	    }
	    // overwriteCMI forces a new parse only when the text file exists to parse.
	    if (!cmis.isEmpty() && !(overwriteCMI && f != null)) {
		for (int i = 0; i < cmis.size(); i++) {
		    // Modules already loaded, or pending in this load, are not read again.
		    if (modules.get(names.elementAt(i)) == null
			&& getModuleFromGlobalImports((String) names.elementAt(i)) == null) {
			loadCompiled((File) cmis.elementAt(i));
		    }
		}
		return;
	    }
	    if (f == null) {
		throw new MibException(SnmpUtils.getString("File not found:") + " " + name);
	    }
	    mibFileName = f.getPath();
	    mibFileDir = f.getAbsoluteFile().getParent() + File.separator;
	    if (globalImports == null) {
		globalImports = new Hashtable();
	    }
	    boolean wasParsing = parsing;
	    // While parsing is true, registerImport and registerModule record new modules in parsed
	    // for compiling. The saved value is restored because loads nest.
	    parsing = true;
	    try {
		new MibModule(new FileInputStream(f), this, mibFileName).filename = f.getPath();
	    } finally {
		parsing = wasParsing;
	    }
	    // Compiles now, while the modules are still as parsed and before resolution changes them.
	    compileParsed();
	} finally {
	    mibFileName = file;
	    mibFileDir = fileDir;
	}
    }

    /**
     * Compiles the modules parsed from text beside their files when loading compiled MIBs, and
     * stores them in the database after initJdbcParams. This runs before their imports are
     * resolved, while they are as parsed.
     */
    private void compileParsed() throws IOException {
	for (Enumeration e = parsed.keys(); e.hasMoreElements();) {
	    MibModule m = (MibModule) e.nextElement();
	    if (loadFromCompiledMibs) {
		// The stored folder ends with a separator. For example, "/m/" + "IF-MIB" gives
		// /m/IF-MIB.cmi and /m/IF-MIB.cds.
		String base = parsed.get(m) + m.getName();
		OutputStream out = new FileOutputStream(base + ".cmi");
		OutputStream desc = new FileOutputStream(base + ".cds");
		try {
		    compile(m, out, desc);
		} finally {
		    out.close();
		    desc.close();
		}
	    }
	    if (jMibOps != null && jMibOps.con != null) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream desc = new ByteArrayOutputStream();
		compile(m, out, desc);
		// The database gets the same bytes a compiled file would hold.
		jMibOps.store(m.getName(), out.toByteArray(), desc.toByteArray(), overwriteDatabase);
	    }
	}
	// Cleared so that each parsed module is compiled only once.
	parsed.clear();
    }

    /** Returns the compiled file when it and, if descriptions are read, its .cds exist. */
    private File compiled(File cmi) {
	String p = cmi == null ? "" : cmi.getPath();
	// A null file gives "", which fails the ".cmi" test, so null is returned.
	return p.endsWith(".cmi") && cmi.isFile() && (!readDesc || new File(p.substring(0,
	    p.length() - 4) + ".cds").isFile()) ? cmi : null;
    }

    private void loadCompiled(File cmi) throws MibException, IOException {
	boolean wasParsing = parsing;
	// Cleared so that modules read from compiled form are not compiled again.
	parsing = false;
	String p = cmi.getPath();
	mibFileName = p;
	mibFileDir = cmi.getAbsoluteFile().getParent() + File.separator;
	InputStream in = new FileInputStream(cmi);
	InputStream desc = readDesc ? new FileInputStream(p.substring(0, p.length() - 4) + ".cds")
	    : null;
	try {
	    loadModule(in, desc, "").filename = p;
	} finally {
	    parsing = wasParsing;
	    in.close();
	    if (desc != null) {
		desc.close();
	    }
	}
    }

    /** Loads a module stored in the database; false when it is not stored. */
    private boolean loadStored(String name) throws MibException, IOException {
	// The database key is the bare module name, without folder or extension.
	name = withoutExtension(new File(name).getName());
	byte[][] stored = jMibOps == null || jMibOps.con == null ? null : jMibOps.read(name);
	if (stored == null) {
	    return false;
	}
	mibFileName = name;
	mibFileDir = "";
	boolean wasParsing = parsing;
	parsing = false;
	try {
	    loadModule(new ByteArrayInputStream(stored[0]), new ByteArrayInputStream(stored[1]),
		name);
	} finally {
	    parsing = wasParsing;
	}
	return true;
    }

    /** Returns the file name without a MIB file extension (".txt", ".mib", ...). */
    private static String withoutExtension(String name) {
	// Starts at 1 because every name ends with the empty extension. Only one extension is removed:
	// "A.txt.mib" gives "A.txt".
	for (int i = 1; i < EXTENSIONS.length; i++) {
	    if (name.endsWith(EXTENSIONS[i])) {
		return name.substring(0, name.length() - EXTENSIONS[i].length());
	    }
	}
	return name;
    }

    /**
     * Writes a module as it was parsed (before its imports are resolved) in the compiled form that
     * MibModule.readFile reads: header line, imports text, imported OIDs and TCs, TCs, standard
     * TCs, traps, sequences, root nodes with their subtrees, then the imported modules; the texts
     * go to the description stream in the same order.
     */
    void compile(MibModule m, OutputStream cmi, OutputStream cds) throws IOException {
	DataOutputStream out = new DataOutputStream(new BufferedOutputStream(cmi));
	DataOutputStream desc = new DataOutputStream(new BufferedOutputStream(cds));
	// A plain text line, so loadModule can read the module name from the first line.
	out.write((m.getName() + "\n").getBytes("UTF-8"));
	out.writeUTF(m.importsString == null ? "" : m.importsString);
	desc.writeUTF(m.preModuleComments == null ? "" : m.preModuleComments);
	Vector imported = new Vector();
	// Pass 0 writes the imported OIDs with their child names; pass 1 writes the imported TC names.
	// Each pass writes the same module list and repeats the count.
	for (int t = 0; t < 2; t++) {
	    out.writeInt(m.importsVector.size());
	    out.write('\n');
	    for (int i = 0; i < m.importsVector.size(); i++) {
		MibModule.ImportsClass ic = (MibModule.ImportsClass) m.importsVector.elementAt(i);
		Vector names = t == 0 ? ic.importOids : ic.tcList;
		out.writeUTF(ic.moduleName);
		out.writeInt(names.size());
		for (int j = 0; j < names.size(); j++) {
		    if (t == 1) {
			out.writeUTF((String) names.elementAt(j));
			continue;
		    }
		    MibModule.ImportOid io = (MibModule.ImportOid) names.elementAt(j);
		    out.writeUTF(io.getOidName());
		    out.writeInt(io.getChildList().size());
		    for (int k = 0; k < io.getChildList().size(); k++) {
			out.writeUTF((String) io.getChildList().elementAt(k));
		    }
		}
		out.write('\n');
		if (!imported.contains(ic.moduleName)) {
		    imported.addElement(ic.moduleName);
		}
	    }
	}
	// addTC orders the TCs so that each one follows the module TC it is based on, as the reader
	// needs.
	Vector tcs = new Vector();
	for (Enumeration e = m.tcList.elements(); e.hasMoreElements();) {
	    addTC(tcs, (LeafSyntax) e.nextElement(), m);
	}
	// This list order is the file format. Each list has a count and a newline, and each entry is
	// followed by a newline.
	Vector[] lists = {tcs, new Vector(m.nonDefnStdTCs.values()), new Vector(m.trapList.values()),
	    new Vector(m.seqList.values())};
	for (int t = 0; t < lists.length; t++) {
	    out.writeInt(lists[t].size());
	    out.write('\n');
	    for (int i = 0; i < lists[t].size(); i++) {
		Object o = lists[t].elementAt(i);
		if (o instanceof MibTC) {
		    ((MibTC) o).stc.write(out, desc);
		} else if (o instanceof MibTrap) {
		    ((MibTrap) o).trap.write(out, desc);
		} else {
		    Sequence sq = (Sequence) o;
		    out.writeUTF(sq.getName());
		    out.writeInt(sq.getElements().size());
		    for (int j = 0; j < sq.getElements().size(); j++) {
			out.writeUTF((String) sq.getElements().elementAt(j));
			out.writeUTF((String) sq.getTypes().elementAt(j));
		    }
		}
		out.write('\n');
	    }
	}
	// The clone leaves rootNodes unchanged. Parentless nodes of nodeList are written as extra
	// roots.
	Vector roots = (Vector) m.rootNodes.clone();
	for (Enumeration e = m.nodeList.elements(); e.hasMoreElements();) {
	    MibNode n = (MibNode) e.nextElement();
	    if (n.parent == null && !roots.contains(n)) {
		roots.addElement(n);
	    }
	}
	out.writeInt(roots.size());
	out.write('\n');
	for (int i = 0; i < roots.size(); i++) {
	    ((MibNode) roots.elementAt(i)).so.write(out, desc);
	}
	// Written as a flag and then the list's text, such as "[A, B]".
	out.writeBoolean(!imported.isEmpty());
	if (!imported.isEmpty()) {
	    out.writeUTF(imported.toString());
	}
	// The streams are flushed but not closed; the caller closes the underlying streams.
	out.flush();
	desc.flush();
    }

    /** Adds a TC of the module after the module's TCs it is defined by. */
    private void addTC(Vector tcs, LeafSyntax tc, MibModule m) {
	// Skips values that are not MibTC, TCs already added, TCs without a parsed record, and TCs of
	// other modules.
	if (!(tc instanceof MibTC) || tcs.contains(tc) || ((MibTC) tc).stc == null
	    || !m.getName().equals(((MibTC) tc).getModuleName())) {
	    return;
	}
	SyntaxType st = ((MibTC) tc).stc.syntax;
	Object ref = st == null ? null : m.tcList.get(st.name);
	if (ref != null && ref != tc) {
	    addTC(tcs, (LeafSyntax) ref, m);
	}
	tcs.addElement(tc);
    }

    private File find(String name, String dir) {
	Vector dirs = new Vector();
	// The given folder is searched first ("" means the current one), then each MIB path folder in
	// order.
	dirs.addElement(dir == null ? "" : dir);
	if (mibPath != null) {
	    StringTokenizer st = new StringTokenizer(mibPath, File.pathSeparator);
	    while (st.hasMoreTokens()) {
		dirs.addElement(st.nextToken());
	    }
	}
	for (int i = 0; i < dirs.size(); i++) {
	    for (int j = 0; j < EXTENSIONS.length; j++) {
		String d = (String) dirs.elementAt(i);
		File f = d.equals("") ? new File(name + EXTENSIONS[j]) : new File(d, name
		    + EXTENSIONS[j]);
		if (f.isFile()) {
		    return f;
		}
	    }
	    // An absolute name without a folder is tried only once, with each extension.
	    if (dir == null && new File(name).isAbsolute()) {
		break;
	    }
	}
	return null;
    }

    /**
     * Resolves the imports of every pending module against the loaded modules, loading an
     * imported module from the importer's folder or the MIB path when it is not in memory.
     */
    void resolveImports() throws MibException, IOException {
	// Modules parsed before this call are compiled while they are still unresolved.
	compileParsed();
	boolean progress = true;
	// Repeats passes while any pass makes progress. A pass with no progress ends the loop, and the
	// remaining modules are reported below.
	while (progress && !unresolved.isEmpty()) {
	    progress = false;
	    // A copy is iterated because resolving and loading change unresolved.
	    Vector pending = (Vector) unresolved.clone();
	    for (int i = 0; i < pending.size(); i++) {
		MibModule m = (MibModule) pending.elementAt(i);
		// A copy is enumerated because resolution can change m.imports.
		Enumeration names = ((Hashtable) m.imports.clone()).keys();
		// Stops as soon as m is resolved.
		while (names.hasMoreElements() && unresolved.contains(m)) {
		    String name = (String) names.nextElement();
		    MibModule src = (MibModule) modules.get(name);
		    if (src != null) {
			m.performResolution(src);
			progress = true;
		    } else if (getModuleFromGlobalImports(name) == null) {
			String dir = m.filename == null ? null : new File(m.filename)
			    .getAbsoluteFile().getParent();
			// The file, compiled file or stored entry is checked first, so a missing import is
			// reported with the module that needs it.
			if (find(name, dir) == null && !(loadFromCompiledMibs
			    && compiled(find(name + ".cmi", dir)) != null) && !(loadFromDatabase
			    && jMibOps != null && jMibOps.read(name) != null)) {
			    throw new MibException(SnmpUtils.getString("Could not resolve the import")
				+ " " + name + " " + SnmpUtils.getString("of") + " " + m.getName());
			}
			String file = mibFileName, fileDir = mibFileDir;
			load(name, dir);
			mibFileName = file;
			mibFileDir = fileDir;
			// The file was found but did not define the module it was loaded for.
			if (modules.get(name) == null && getModuleFromGlobalImports(name) == null) {
			    throw new MibException(find(name, dir) + " "
				+ SnmpUtils.getString("does not define") + " " + name);
			}
			progress = true;
		    }
		}
	    }
	}
	if (!unresolved.isEmpty()) {
	    throw new MibException(SnmpUtils.getString("Could not resolve the imports of") + " "
		+ unresolved);
	}
	// Cleared only on success; the callers clear it on failure.
	globalImports = null;
    }

    /** Records that the module waits for an import from the named module. */
    public void registerImport(String moduleName, MibModule module) {
	if (!unresolved.contains(module)) {
	    unresolved.addElement(module);
	    // Modules parsed from text are recorded with their folder, so they can be compiled beside
	    // their file.
	    if (parsing) {
		parsed.put(module, mibFileDir);
	    }
	}
	if (globalImports == null) {
	    globalImports = new Hashtable();
	}
	((Hashtable) globalImports).put(module.getName(), module);
    }

    /** Called when the module no longer waits for the named module. */
    public void deregisterImport(String moduleName, MibModule module) {
    }

    /** Adds a resolved module to the loaded modules. */
    public void registerModule(MibModule module) {
	// A module without imports never passes through registerImport, so it is recorded for
	// compiling here.
	if (parsing && !unresolved.contains(module)) {
	    parsed.put(module, mibFileDir);
	}
	unresolved.removeElement(module);
	if (globalImports != null) {
	    ((Hashtable) globalImports).remove(module.getName());
	}
	if (module.filename == null) {
	    module.filename = mibFileName;
	}
	// Imported table rows and columns are cut out before the module is stored.
	if (!showImportedIndex) {
	    module.removeChildren();
	}
	modules.put(module.getName(), module);
    }

    /** Returns a module of the current load that is not yet resolved, or null. */
    public MibModule getModuleFromGlobalImports(String name) {
	return globalImports == null ? null : (MibModule) ((Hashtable) globalImports).get(name);
    }

    /**
     * True for a top arc (iso, ccitt, joint-iso-ccitt) under which the module itself defines
     * nothing; every module has these arcs, so they are not roots of its tree.
     */
    public boolean isStarterNode(MibNode node) {
	String l = node.getLabel();
	// Only a parentless arc with no children counts; an arc under which the module defines
	// something is a real root.
	return node.getParent() == null && !node.hasChildren() && (l.equals("iso")
	    || l.equals("ccitt") || l.equals("joint-iso-ccitt"));
    }

    /** Removes a loaded module. */
    public void unloadMibModule(String name) {
	modules.remove(name);
    }

    /** Returns a loaded module by name, or null. */
    public MibModule getMibModule(String name) {
	return (MibModule) modules.get(name);
    }

    /** Returns the names of the loaded modules. */
    public Enumeration getMibModuleNames() {
	return modules.keys();
    }

    /** Returns the loaded modules. */
    public Enumeration getMibModules() {
	return modules.elements();
    }

    /** Returns the name of the module defined in a file (the first "X DEFINITIONS"), or null. */
    public String getModuleNameDefinition(String fileName) throws IOException {
	File f = find(fileName, null);
	Vector names = f == null ? new Vector() : definitions(f, true);
	return names.isEmpty() ? null : (String) names.elementAt(0);
    }

    /** Returns the names of the modules a file defines ("X DEFINITIONS"), or the first only. */
    private Vector definitions(File f, boolean first) throws IOException {
	Vector names = new Vector();
	java.io.BufferedReader in = new java.io.BufferedReader(new java.io.FileReader(f));
	try {
	    String line;
	    // A line counts when "DEFINITIONS" appears after column 0 and before any "--". Its first
	    // token is the name: "IF-MIB DEFINITIONS ::= BEGIN" gives IF-MIB.
	    while ((line = in.readLine()) != null && !(first && names.size() > 0)) {
		int i = line.indexOf("DEFINITIONS");
		int c = line.indexOf("--");
		if (i > 0 && (c < 0 || c > i)) {
		    names.addElement(new StringTokenizer(line).nextToken());
		}
	    }
	    return names;
	} finally {
	    in.close();
	}
    }

    // ------------------------------------------------------------ properties

    /** Returns the MIB path (folders separated by the path separator). */
    public String getMibPath() {
	return mibPath;
    }

    /** Sets the folders searched for MIB files (separated by the path separator). */
    public void setMibPath(String path) {
	mibPath = path;
    }

    /** True when descriptions are read. */
    public boolean isReadDesc() {
	return readDesc;
    }

    /** Sets whether descriptions are read. */
    public void setReadDesc(boolean readDesc) {
	this.readDesc = readDesc;
    }

    /** True when control codes outside 7-bit ASCII are ignored when printing strings. */
    public boolean getIgnoreSpecificControlCodes() {
	return ignoreSpecificControlCodes;
    }

    /** Sets whether control codes outside 7-bit ASCII are ignored when printing strings. */
    public void setIgnoreSpecificControlCodes(boolean ignore) {
	ignoreSpecificControlCodes = ignore;
    }

    /** True when existing compiled files are overwritten. */
    public boolean getOverwriteCMI() {
	return overwriteCMI;
    }

    /** Sets whether existing compiled files are overwritten. */
    public void setOverwriteCMI(boolean overwrite) {
	overwriteCMI = overwrite;
    }

    /** True when MIBs are loaded from compiled files. */
    public boolean isLoadFromCompiledMibs() {
	return loadFromCompiledMibs;
    }

    /** Sets whether MIBs are loaded from compiled files. */
    public void setLoadFromCompiledMibs(boolean load) {
	loadFromCompiledMibs = load;
    }

    /** True when MIBs are loaded from a serialized file. */
    public boolean isLoadFromSerializedMibs() {
	return loadFromSerializedMibs;
    }

    /** Sets whether MIBs are loaded from a serialized file. */
    public void setLoadFromSerializedMibs(boolean load) {
	loadFromSerializedMibs = load;
    }

    /** True when loaded MIBs are serialized. */
    public boolean isSerializeMibs() {
	return serializeMibs;
    }

    /** Sets whether loaded MIBs are serialized. */
    public void setSerializeMibs(boolean serialize) {
	serializeMibs = serialize;
    }

    /** Returns the file name for serialized MIBs. */
    public String getSerializedMibFileName() {
	return serializedMibFileName;
    }

    /** Sets the file name for serialized MIBs. */
    public void setSerializedMibFileName(String fileName) {
	serializedMibFileName = fileName;
    }

    /** True when MIBs are loaded from the database. */
    public boolean isLoadFromDatabase() {
	return loadFromDatabase;
    }

    /** Sets whether MIBs are loaded from the database. */
    public void setLoadFromDatabase(boolean load) {
	loadFromDatabase = load;
    }

    /** True when MIBs in the database are overwritten. */
    public boolean isOverwriteDatabase() {
	return overwriteDatabase;
    }

    /** Sets whether MIBs in the database are overwritten. */
    public void setOverwriteDatabase(boolean overwrite) {
	overwriteDatabase = overwrite;
    }

    /**
     * Opens the database that parsed MIBs are stored in (and loaded from, see
     * setLoadFromDatabase), creating its table when it is missing.
     */
    public void initJdbcParams(String url, String userName, String password, String driverName)
	    throws MibException {
	try {
	    // Loads the driver class. jMibOps is set only after the table has been created.
	    Class.forName(driverName);
	    JdbcMibOperations j = new JdbcMibOperations();
	    j.con = java.sql.DriverManager.getConnection(url, userName, password);
	    j.createTable();
	    jMibOps = j;
	} catch (Exception e) {
	    throw new MibException(SnmpUtils.getString("Could not open the MIB database") + " " + url
		+ ": " + e.getMessage());
	}
    }

    // ------------------------------------------------------------ names and OIDs

    /**
     * Returns the OID of a name such as "sysDescr.0", "RFC1213-MIB::ifDescr.2",
     * ".iso.org.dod.internet.mgmt.mib-2.system.sysDescr.0", ".1.3.6.1.2.1.1.1.0" or "1.1.0" (a
     * number without a leading dot is taken under mib-2 unless it starts with 1.3.6.1.2.1), or
     * null when it cannot be resolved.
     */
    public SnmpOID getSnmpOID(String name) {
	return getSnmpOid(name, null);
    }

    /** Returns the OID of a name, looked up in the given module or else in every loaded one. */
    public SnmpOID getSnmpOid(String name, MibModule module) {
	if (name == null || (name = name.trim()).length() == 0) {
	    return null;
	}
	int sep = name.indexOf("::");
	if (sep >= 0) {
	    // With a "::" prefix for an unknown module, the result is null; other modules are not
	    // searched.
	    module = getMibModule(name.substring(0, sep));
	    name = name.substring(sep + 2);
	    if (module == null) {
		return null;
	    }
	}
	// A numeric text is never looked up as labels.
	SnmpOID oid = getNumericOID(name);
	if (oid != null) {
	    return oid;
	}
	// The -1 limit keeps empty tokens. k ends at the last token that is not a number. For example,
	// "ifDescr.2" gives labels "ifDescr" and rest ".2".
	String[] tok = name.split("\\.", -1);
	int k = tok.length - 1;
	while (k >= 0 && tok[k].matches("[0-9]+")) {
	    k--;
	}
	StringBuffer labels = new StringBuffer(), rest = new StringBuffer();
	for (int i = 0; i < tok.length; i++) {
	    if (i <= k) {
		labels.append(i == 0 ? "" : ".").append(tok[i]);
	    } else {
		rest.append('.').append(tok[i]);
	    }
	}
	Vector mods = new Vector();
	if (module != null) {
	    mods.addElement(module);
	} else {
	    mods.addAll(modules.values());
	}
	// The first module, in table order, that knows the labels decides the OID.
	for (int i = 0; i < mods.size(); i++) {
	    MibNode node = ((MibModule) mods.elementAt(i)).getMibNode(labels.toString());
	    if (node != null) {
		oid = new SnmpOID(node.getNumberedOidString() + rest);
		// An OID that SnmpOID cannot turn into sub-ids counts as unresolved.
		return oid.toValue() == null ? null : oid;
	    }
	}
	return null;
    }

    /** Returns the OID of a numeric text (see getSnmpOID), or null when it is not numeric. */
    public SnmpOID getNumericOID(String oid) {
	// Only digits and dots are numeric.
	if (oid == null || oid.length() == 0 || !oid.matches("[0-9.]*")) {
	    return null;
	}
	if (!oid.startsWith(".")) {
	    // For example, "1.1.0" becomes ".1.3.6.1.2.1.1.1.0", and "1.3.6.1.2.1.1.1.0" only gains a
	    // leading dot.
	    oid = (oid.startsWith("1.3.6.1.2.1") ? "." : ".1.3.6.1.2.1.") + oid;
	}
	SnmpOID snmpOID = new SnmpOID(oid);
	return snmpOID.toValue() == null ? null : snmpOID;
    }

    /**
     * Returns the deepest node of the loaded modules on the OID's path, with the number of
     * sub-ids it covers in found[0].
     */
    private MibNode nearestNode(SnmpOID oid, int[] found) {
	int[] sub = oid == null ? null : (int[]) oid.toValue();
	MibNode best = null;
	for (Enumeration e = modules.elements(); sub != null && sub.length > 0
		 && e.hasMoreElements();) {
	    // The first sub-id selects the top arc: 0 is ccitt, 1 is iso, and any other value is
	    // joint-iso-ccitt.
	    MibNode n = ((MibModule) e.nextElement()).getMibNodeByName(sub[0] == 0 ? "ccitt"
		: sub[0] == 1 ? "iso" : "joint-iso-ccitt");
	    // Only a parentless arc with the matching sub-id can start the walk.
	    if (n == null || n.parent != null || n.subid != sub[0]) {
		continue;
	    }
	    int i = 1;
	    // The walk stops at a node with a syntax, so instance sub-ids after an object are not
	    // followed. i counts the matched sub-ids, including the top arc.
	    for (MibNode c; i < sub.length && n.syntax == null && (c = n.getChild(sub[i])) != null;
		 i++) {
		n = c;
	    }
	    // Only a strictly deeper match replaces the best one; on a tie the earlier module wins.
	    if (best == null || i > found[0]) {
		best = n;
		found[0] = i;
	    }
	}
	return best;
    }

    /** Returns the node of an OID (the object node for an instance OID), or null. */
    public MibNode getMibNode(SnmpOID oid) {
	int[] found = new int[1];
	MibNode node = nearestNode(oid, found);
	// Accepted when the whole OID matched, or when the node is an object with instance sub-ids
	// after it.
	return node != null && (found[0] == oid.toIntArray().length || node.syntax != null) ? node
	    : null;
    }

    /** Returns the node of a name or OID text (see getSnmpOID), or null. */
    public MibNode getMibNode(String name) {
	SnmpOID oid = getSnmpOID(name);
	return oid == null ? null : getMibNode(oid);
    }

    /** Returns the OID as the label of its deepest known node and the rest of the sub-ids. */
    public String toString(SnmpOID oid) {
	int[] found = new int[1];
	MibNode node = nearestNode(oid, found);
	return node == null ? oid.toString() : toString(oid, node);
    }

    /** Returns the OID as the node's label followed by the sub-ids under the node. */
    public String toString(SnmpOID oid, MibNode node) {
	StringBuffer sb = new StringBuffer(node.getLabel());
	int[] sub = oid.toIntArray();
	// Starts at the node's depth; getOID also refreshes the node's oid_array.
	for (int i = node.getOID().length; i < sub.length; i++) {
	    // Sub-ids are printed unsigned: -1 prints as 4294967295.
	    sb.append('.').append(sub[i] & 0xffffffffL);
	}
	return sb.toString();
    }

    /** Returns the OID as the label of its node and the instance sub-ids, e.g. "ifDescr.2". */
    public String toShortString(SnmpOID oid) {
	return toString(oid);
    }

    // ------------------------------------------------------------ values

    /** Prints a value by the syntax of the OID's node (labels, text, time, names). */
    public String toString(SnmpVar var, SnmpOID oid) {
	MibNode node = var == null ? null : getMibNode(oid);
	// Without a node or a syntax, the value prints through its own toString.
	if (var == null || node == null || node.syntax == null) {
	    return var == null ? null : var.toString();
	}
	return node.syntax.format(var, ignoreSpecificControlCodes);
    }

    /** Prints the OID and the value of a varbind by the MIB ("sysDescr.0: text"). */
    public String toString(SnmpVarBind varbind) {
	return toString(varbind.getObjectID()) + ": " + toString(varbind.getVariable(),
	    varbind.getObjectID());
    }
}
