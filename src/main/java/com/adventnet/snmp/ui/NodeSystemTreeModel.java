package com.adventnet.snmp.ui;

import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.utils.SnmpUtils;
import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of the loaded MIB modules. In the module view the root holds one row per module, each
 * with the module's root nodes and the children the module defines. In the global view the root
 * holds one row above the top nodes of all modules, under which the nodes of all modules are merged
 * by OID.
 */
public class NodeSystemTreeModel implements TreeModel {

    private NodeData root;
    private Vector mibNames;
    private MibOperations mibOps;
    private boolean global;
    /**
     * Children of each row are built on first request and cached. JTree then gets the same
     * NodeData objects each time, which getIndexOfChild depends on.
     */
    private Hashtable children = new Hashtable();
    private Vector listeners = new Vector();

    /**
     * Creates the model.
     * @param root the header row
     * @param mibNames "Loaded Mibs" followed by the names of the modules shown
     * @param mibOps the MibOperations the modules are loaded in
     */
    public NodeSystemTreeModel(NodeData root, Vector mibNames, MibOperations mibOps) {
	this.root = root;
	this.mibNames = mibNames;
	this.mibOps = mibOps;
    }

    /**
     * Chooses the global (merged) view or the module view.
     * @param global true for the global view
     */
    public void setView(boolean global) {
	this.global = global;
	// The same rows have other children in the other view, so the cache is dropped; no
	// TreeModelEvent is sent here.
	children.clear();
    }

    /** Returns the header row. */
    public Object getRoot() {
	return root;
    }

    /** Returns a child of a row. */
    public NodeData getChild(Object parent, int index) {
	return (NodeData)childrenOf(parent).elementAt(index);
    }

    /** Returns the number of children of a row. */
    public int getChildCount(Object parent) {
	return childrenOf(parent).size();
    }

    /** Returns true for the rows of nodes with a syntax. */
    public boolean isLeaf(Object node) {
	return ((NodeData)node).leaf;
    }

    /** Returns the position of a child in its parent. */
    public int getIndexOfChild(Object parent, Object child) {
	return childrenOf(parent).indexOf(child);
    }

    /** The rows cannot be edited. */
    public void valueForPathChanged(TreePath path, Object value) {
    }

    /** Adds a listener. */
    public void addTreeModelListener(TreeModelListener l) {
	listeners.addElement(l);
    }

    /** Removes a listener. */
    public void removeTreeModelListener(TreeModelListener l) {
	listeners.removeElement(l);
    }

    private Vector childrenOf(Object parent) {
	NodeData data = (NodeData)parent;
	Vector v = (Vector)children.get(data);
	if (v != null)
	    return v;
	v = new Vector();
	if (data.leaf) {
	    // no children
	} else if (data == root && !global) {
	    // Starts at 1 because element 0 is the "Loaded Mibs" entry. Names with no loaded module
	    // are skipped.
	    for (int i = 1; i < mibNames.size(); i++) {
		MibModule mod = mibOps.getMibModule((String)mibNames.elementAt(i));
		if (mod == null)
		    continue;
		NodeData d = new NodeData(root.font, Color.blue, null, mod.getName(), false);
		d.module = mod;
		v.addElement(d);
	    }
	} else if (data == root) {
	    // one row above the top nodes of all modules (ccitt, iso, ...), which merge under it
	    MibNode top = new MibNode();
	    top.label = SnmpUtils.getString("Global View");
	    top.moduleName = "";
	    for (int i = 1; i < mibNames.size(); i++) {
		MibModule mod = mibOps.getMibModule((String)mibNames.elementAt(i));
		Vector roots = mod == null ? new Vector() : mod.getRootNodes();
		for (int j = 0; j < roots.size(); j++) {
		    MibNode n = (MibNode)roots.elementAt(j);
		    // Climbs to the topmost ancestor so modules whose roots sit at different depths merge
		    // under the same top nodes. A top node added once per module still gives one row,
		    // since the merge below keys rows by OID.
		    while (n.getParent() != null)
			n = n.getParent();
		    top.childList.addElement(n);
		}
	    }
	    // No Global View row when no module has root nodes.
	    if (top.hasChildren()) {
		NodeData d = nodeData(top, null);
		d.same = new Vector();
		// top is its own same list, so its children are merged like any other row's.
		d.same.addElement(top);
		v.addElement(d);
	    }
	} else if (data.node == null && data.module != null) {
	    for (Enumeration e = data.module.getRootNodes().elements(); e.hasMoreElements();)
		v.addElement(nodeData((MibNode)e.nextElement(), data.module));
	} else if (global) {
	    // the children of all the nodes of this OID, merged by OID
	    Hashtable byOid = new Hashtable();
	    for (int i = 0; i < data.same.size(); i++) {
		Vector list = ((MibNode)data.same.elementAt(i)).getChildList();
		for (int j = 0; list != null && j < list.size(); j++) {
		    MibNode c = (MibNode)list.elementAt(j);
		    // Rows are keyed by numbered OID: one OID defined in several modules gives one row
		    // whose same list holds every node, in first-seen order.
		    NodeData d = (NodeData)byOid.get(c.getNumberedOIDString());
		    if (d == null) {
			d = nodeData(c, null);
			d.same = new Vector();
			byOid.put(c.getNumberedOIDString(), d);
			v.addElement(d);
		    }
		    if (!d.same.contains(c))
			d.same.addElement(c);
		    // A merged row stays a leaf only while every node of that OID has a syntax.
		    d.leaf = d.leaf && c.getSyntax() != null;
		}
	    }
	} else {
	    Vector list = data.node.getChildList();
	    for (int j = 0; list != null && j < list.size(); j++) {
		MibNode c = (MibNode)list.elementAt(j);
		// In the module view a child is shown only if this module has a node of that label, so
		// nodes of other modules under it are hidden.
		if (data.module.getMibNodeByName(c.getLabel()) != null)
		    v.addElement(nodeData(c, data.module));
	    }
	}
	children.put(data, v);
	return v;
    }

    private NodeData nodeData(MibNode n, MibModule module) {
	// A node with a syntax is a leaf.
	NodeData d = new NodeData(root.font, Color.black, n, n.getLabel(), n.getSyntax() != null);
	d.module = module;
	return d;
    }
}
