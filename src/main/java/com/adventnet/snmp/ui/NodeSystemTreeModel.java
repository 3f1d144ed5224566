package com.adventnet.snmp.ui;

import com.adventnet.snmp.mibs.MibOperations;

/**
 * NodeSystemTreeModel
 */
public class NodeSystemTreeModel implements javax.swing.tree.TreeModel {

    public NodeSystemTreeModel(NodeData a0, java.util.Vector a1, MibOperations a2) {
    }

    public NodeData getChild(Object a0, int a1) {
	throw new UnsupportedOperationException();
    }

    public int getChildCount(Object a0) {
	throw new UnsupportedOperationException();
    }

    public Object getRoot() {
	throw new UnsupportedOperationException();
    }

    public void setView(boolean a0) {
	throw new UnsupportedOperationException();
    }
    public boolean isLeaf(Object a0) {
	throw new UnsupportedOperationException();
    }

    public int getIndexOfChild(Object a0, Object a1) {
	throw new UnsupportedOperationException();
    }

    public void valueForPathChanged(javax.swing.tree.TreePath a0, Object a1) {
	throw new UnsupportedOperationException();
    }

    public void addTreeModelListener(javax.swing.event.TreeModelListener a0) {
	throw new UnsupportedOperationException();
    }

    public void removeTreeModelListener(javax.swing.event.TreeModelListener a0) {
	throw new UnsupportedOperationException();
    }
}
