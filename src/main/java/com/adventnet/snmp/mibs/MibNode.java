package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.mibs.mibparser.SyntaxOID;
import com.adventnet.snmp.mibs.mibparser.SyntaxType;

import java.util.Vector;

/**
 * A node of the MIB tree: label, sub-id, parent and children, and for an OBJECT-TYPE its syntax,
 * access, status, texts, index and augments. An imported name that is not yet resolved is a
 * placeholder node with sub-id -1.
 */
public class MibNode implements java.io.Serializable, Cloneable {

    /** Children, in sub-id order. */
    public Vector childList = new Vector();

    /** The label (name) of the node. */
    public String label;

    /** Name of the module the node belongs to. */
    public String moduleName;

    /** The numeric OID, refreshed by getOID(). */
    public int[] oid_array;

    /** The parent, or null for a root. */
    public MibNode parent;

    /** The last sub-id. */
    public int subid;

    /** The syntax of an OBJECT-TYPE that holds values; null for other nodes, tables and rows. */
    public LeafSyntax syntax;

    /**
     * The macro name decides which of the module's lists readElements records the node in.
     */
    String macro, status, description, reference, units, defval, augments;

    /**
     * Stays -1 when no ACCESS or MAX-ACCESS clause matches an entry of MIBConstants.accessStr.
     */
    int access = -1;

    Vector indexNames = new Vector(), objects = new Vector();

    boolean implied, entry;

    /** The parsed record the node was built from; written to compiled modules. */
    transient SyntaxOID so;

    /** Creates an empty node; readElements fills it. */
    public MibNode() {
    }

    /** Adds a child in sub-id order (a child already present is not added again). */
    public void addChild(MibNode child) {
	// MibNode does not override equals, so this test is by identity and adding the same node twice
	// does nothing.
	if (childList.contains(child)) {
	    return;
	}
	int i = 0;
	// With "<=" a child goes after every child with a smaller or equal sub-id, so equal sub-ids
	// keep their insertion order. For example, with children 1 and 3, a new 3 goes to index 2.
	while (i < childList.size() && ((MibNode) childList.elementAt(i)).subid <= child.subid) {
	    i++;
	}
	childList.insertElementAt(child, i);
    }

    /**
     * Returns a copy of this node, without children, under copies of its ancestors; the copies
     * carry the given module name, so the source tree is not changed by grafting.
     */
    public MibNode cloneNode(String moduleName) {
	// The copy is shallow: syntax, so, indexNames and objects stay shared with the source node.
	// Only childList is replaced.
	MibNode c = copy();
	c.childList = new Vector();
	c.moduleName = moduleName;
	if (parent != null) {
	    // Each call builds its own chain of ancestor copies, and each copy lists only the one
	    // child it was made for. Two cloned nodes therefore never share ancestors.
	    c.parent = parent.cloneNode(moduleName);
	    c.parent.childList.addElement(c);
	}
	return c;
    }

    private MibNode copy() {
	try {
	    return (MibNode) super.clone();
	} catch (CloneNotSupportedException e) {
	    // Not reached, because the class implements Cloneable.
	    throw new IllegalStateException(e.toString());
	}
    }

    /** Returns the child with the given sub-id, or null. */
    public MibNode getChild(int subid) {
	for (int i = 0; i < childList.size(); i++) {
	    MibNode child = (MibNode) childList.elementAt(i);
	    if (child.subid == subid) {
		return child;
	    }
	}
	return null;
    }

    /** Returns the children. */
    public Vector getChildList() {
	return childList;
    }

    /** Returns the nearest node that is this node or an ancestor of both, or null. */
    public MibNode getCommonAncestorWith(MibNode other) {
	for (MibNode a = this; a != null; a = a.parent) {
	    // The a == other test is needed because isAncestorOf is strict: a node is not its own
	    // ancestor.
	    if (a == other || a.isAncestorOf(other)) {
		return a;
	    }
	}
	return null;
    }

    /** Returns the label. */
    public String getLabel() {
	return label;
    }

    /** Returns the module name. */
    public String getModuleName() {
	return moduleName;
    }

    /** Returns the OID as ".1.3.6.1..." (".-1..." below an unresolved placeholder). */
    public String getNumberedOIDString() {
	int[] oid = getOID();
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < oid.length; i++) {
	    sb.append('.').append(oid[i]);
	}
	return sb.toString();
    }

    /** Same as getNumberedOIDString(). */
    public String getNumberedOidString() {
	return getNumberedOIDString();
    }

    /** Returns the numeric OID, computed from the parent links. */
    public int[] getOID() {
	// The first pass counts the depth and the second fills the array from the end. For example,
	// subid 1 under 3 under root 1 gives [1, 3, 1]. Each call also overwrites oid_array.
	int n = 0;
	for (MibNode a = this; a != null; a = a.parent) {
	    n++;
	}
	int[] oid = new int[n];
	for (MibNode a = this; a != null; a = a.parent) {
	    oid[--n] = a.subid;
	}
	oid_array = oid;
	return oid;
    }

    /** Returns the parent, or null. */
    public MibNode getParent() {
	return parent;
    }

    /** Returns the last sub-id. */
    public int getSubid() {
	return subid;
    }

    /** Returns the syntax, or null when the node holds no values. */
    public LeafSyntax getSyntax() {
	return syntax;
    }

    /** Returns the access code (0 not-accessible, 43690 read-only, 43706 read-write, ...). */
    public int getAccess() {
	return access;
    }

    /** Returns the STATUS. */
    public String getStatus() {
	return status;
    }

    /** Returns the DESCRIPTION, or null when descriptions are not read. */
    public String getDescription() {
	return description;
    }

    /** Returns the REFERENCE, or null. */
    public String getReference() {
	return reference;
    }

    /** Returns the UNITS, or null. */
    public String getUnits() {
	return units;
    }

    /** Returns the DEFVAL text inside the braces' tokens, or null. */
    public String getDefval() {
	return defval;
    }

    /** Returns the INDEX names of a table row. */
    public Vector getIndexNames() {
	return indexNames;
    }

    /** True when the last INDEX object is IMPLIED. */
    public boolean isImplied() {
	return implied;
    }

    /** Returns the row this row AUGMENTS, or null. */
    public String getAugments() {
	return augments;
    }

    /** Returns the OBJECTS or NOTIFICATIONS names of a notification or group. */
    public Vector getObjects() {
	return objects;
    }

    /** True when the node has children. */
    public boolean hasChildren() {
	return !childList.isEmpty();
    }

    /** True when other lies under this node. */
    public boolean isAncestorOf(MibNode other) {
	// The walk starts at other's parent, so this node and other are never counted as equal; a null
	// other gives false.
	for (MibNode a = other == null ? null : other.parent; a != null; a = a.parent) {
	    if (a == this) {
		return true;
	    }
	}
	return false;
    }

    /** True when this node lies under other. */
    public boolean isDescendentOf(MibNode other) {
	return other != null && other.isAncestorOf(this);
    }

    /** True when the node has no children. */
    public boolean isLeaf() {
	return childList.isEmpty();
    }

    /** True for a column: a child of a table row. */
    public boolean isTableColumn() {
	return parent != null && parent.isTableEntry();
    }

    /** True for a table row (an entry with INDEX or AUGMENTS). */
    public boolean isTableEntry() {
	return entry;
    }

    /** Moves the children of the placeholder under this node. */
    public void merge(MibNode placeholder) {
	Vector kids = placeholder.childList;
	for (int i = 0; i < kids.size(); i++) {
	    MibNode child = (MibNode) kids.elementAt(i);
	    // The parent link is set before addChild. The placeholder's own childList is left as it
	    // is.
	    child.parent = this;
	    addChild(child);
	}
    }

    /**
     * Reads a node and the nodes under it from a compiled module (descriptions from the module's
     * description stream when descriptions are read).
     */
    public MibNode readElements(java.io.DataInputStream inp, Object parentNode, MibModule module)
	    throws java.io.IOException {
	// The description stream is passed only when descriptions are read; otherwise the record is
	// read without texts.
	return readElements(SyntaxOID.read(inp, module.mibOps.isReadDesc() ? module.descInp : null),
	    parentNode, module);
    }

    /**
     * Builds the node and, recursively, its children from the parsed record, and records it in
     * the module's lists (identity, notifications, groups, compliances, capabilities, unresolved
     * placeholders).
     */
    public MibNode readElements(SyntaxOID so, Object parentNode, MibModule module) {
	this.so = so;
	label = so.getName();
	subid = so.subId;
	parent = (MibNode) parentNode;
	moduleName = module.getName();
	macro = so.macro;
	boolean readDesc = module.mibOps.isReadDesc();
	status = (String) so.getClause("STATUS");
	units = (String) so.getClause("UNITS");
	defval = (String) so.getClause("DEFVAL");
	if (readDesc) {
	    description = (String) so.getClause("DESCRIPTION");
	    reference = (String) so.getClause("REFERENCE");
	}
	// MAX-ACCESS is used when present; ACCESS only otherwise.
	String acc = (String) so.getClause(so.getClause("MAX-ACCESS") != null ? "MAX-ACCESS"
	    : "ACCESS");
	// The position in accessStr, not the text, is mapped through module.getAccess.
	for (int i = 0; acc != null && i < MIBConstants.accessStr.length; i++) {
	    if (MIBConstants.accessStr[i].equals(acc)) {
		access = module.getAccess(i);
	    }
	}
	Vector index = (Vector) so.getClause("INDEX");
	for (int i = 0; index != null && i < index.size(); i++) {
	    // "IMPLIED" is a marker, not an index name. It sets the flag and is left out of
	    // indexNames.
	    if ("IMPLIED".equals(index.elementAt(i))) {
		implied = true;
	    } else {
		indexNames.addElement(index.elementAt(i));
	    }
	}
	Vector aug = (Vector) so.getClause("AUGMENTS");
	// Only the first AUGMENTS name is kept. An empty list counts as no AUGMENTS.
	augments = aug == null || aug.isEmpty() ? null : (String) aug.elementAt(0);
	// NOTIFICATIONS takes precedence over OBJECTS. When neither is present, objects stays the
	// empty Vector and is never null.
	Vector obj = (Vector) so.getClause(so.getClause("NOTIFICATIONS") != null ? "NOTIFICATIONS"
	    : "OBJECTS");
	if (obj != null) {
	    objects = obj;
	}
	// A sub-id of -1 marks an imported name that is not yet resolved; it is recorded by label so
	// it can be merged later.
	if (subid == -1) {
	    module.unResolvedNodes.put(label, this);
	}
	if ("OBJECT-TYPE".equals(macro)) {
	    SyntaxType st = so.syntax;
	    // A row is an OBJECT-TYPE with INDEX, AUGMENTS, or a syntax naming a known SEQUENCE. Rows
	    // and SEQUENCE OF tables get no LeafSyntax, so their syntax stays null.
	    entry = index != null || aug != null || module.seqList.get(st.name) != null;
	    if (!entry && !"SEQUENCE OF".equals(st.name)) {
		syntax = LeafSyntax.of(st, this, module);
	    }
	} else if ("MODULE-IDENTITY".equals(macro)) {
	    module.moduleIdentity = this;
	    module.moduleIdentityList.put(label, new ModuleIdentity(so, readDesc));
	} else if ("NOTIFICATION-TYPE".equals(macro)) {
	    module.notificationList.put(label, this);
	    module.notificationTypeList.put(label, new NotificationType(so, readDesc));
	} else if ("OBJECT-GROUP".equals(macro)) {
	    module.objectGroupList.put(label, new ObjectGroup(so, readDesc));
	} else if ("NOTIFICATION-GROUP".equals(macro)) {
	    module.notificationGroupList.put(label, new NotificationGroup(so, readDesc));
	} else if ("MODULE-COMPLIANCE".equals(macro)) {
	    ModuleCompliance mc = new ModuleCompliance(so, readDesc);
	    module.moduleCompliance.addElement(mc);
	    module.modComList.put(label, mc);
	} else if ("AGENT-CAPABILITIES".equals(macro)) {
	    module.agentCapVect.addElement(new AgentCapabilities(so, readDesc));
	    module.agentCapabilitiesNode = this;
	}
	// A MAX-ACCESS clause or a MODULE-IDENTITY on any node marks the whole module as SMIv2.
	if (so.getClause("MAX-ACCESS") != null || "MODULE-IDENTITY".equals(macro)) {
	    module.isVersion2Mib = true;
	}
	for (int i = 0; i < so.childOIDList.size(); i++) {
	    SyntaxOID c = (SyntaxOID) so.childOIDList.elementAt(i);
	    // The recursion depth follows the depth of the parsed tree.
	    MibNode child = new MibNode().readElements(c, this, module);
	    addChild(child);
	    // When two nodes share a label, the first one entered in nodeList is kept.
	    if (module.nodeList.get(child.label) == null) {
		module.nodeList.put(child.label, child);
	    }
	}
	return this;
    }

    /** Returns the label, the numeric OID and the syntax name. */
    public String toTagString() {
	return label + " " + getNumberedOIDString() + " " + syntax;
    }

    /** Returns the label. */
    public String toString() {
	return label;
    }

    /** Takes the resolved syntax of an imported TC, keeping the ranges this node gave it. */
    public void updateSyntax(LeafSyntax sx) {
	// Without a syntax of its own the node takes sx as it is. Otherwise this node's enum labels
	// and values, ranges and size range are laid over sx.
	syntax = syntax == null ? sx : LeafSyntax.refine(sx, syntax.enumLabels, syntax.enumValues,
	    syntax.ranges, syntax.sizeRange);
    }
}
