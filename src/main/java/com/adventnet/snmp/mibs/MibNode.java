package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.SyntaxOID;

/**
 * MibNode
 */
public class MibNode {

    public MibNode() {
    }

    public java.util.Vector childList;

    public String label;

    public String moduleName;

    public int[] oid_array;

    public MibNode parent;

    public int subid;

    public LeafSyntax syntax;

    public void addChild(MibNode a0) {
	throw new UnsupportedOperationException();
    }

    public MibNode cloneNode(String a0) {
	throw new UnsupportedOperationException();
    }

    public MibNode getChild(int a0) {
	throw new UnsupportedOperationException();
    }

    public java.util.Vector getChildList() {
	throw new UnsupportedOperationException();
    }

    public MibNode getCommonAncestorWith(MibNode a0) {
	throw new UnsupportedOperationException();
    }

    public String getLabel() {
	throw new UnsupportedOperationException();
    }

    public String getModuleName() {
	throw new UnsupportedOperationException();
    }

    public String getNumberedOIDString() {
	throw new UnsupportedOperationException();
    }

    public String getNumberedOidString() {
	throw new UnsupportedOperationException();
    }

    public int[] getOID() {
	throw new UnsupportedOperationException();
    }

    public MibNode getParent() {
	throw new UnsupportedOperationException();
    }

    public int getSubid() {
	throw new UnsupportedOperationException();
    }

    public LeafSyntax getSyntax() {
	throw new UnsupportedOperationException();
    }

    public boolean hasChildren() {
	throw new UnsupportedOperationException();
    }

    public boolean isAncestorOf(MibNode a0) {
	throw new UnsupportedOperationException();
    }

    public boolean isDescendentOf(MibNode a0) {
	throw new UnsupportedOperationException();
    }

    public boolean isLeaf() {
	throw new UnsupportedOperationException();
    }

    public boolean isTableColumn() {
	throw new UnsupportedOperationException();
    }

    public boolean isTableEntry() {
	throw new UnsupportedOperationException();
    }

    public void merge(MibNode a0) {
	throw new UnsupportedOperationException();
    }

    public MibNode readElements(java.io.DataInputStream a0, Object a1, MibModule a2) {
	throw new UnsupportedOperationException();
    }

    public MibNode readElements(SyntaxOID a0, Object a1, MibModule a2) {
	throw new UnsupportedOperationException();
    }

    public String toTagString() {
	throw new UnsupportedOperationException();
    }

    public void updateSyntax(LeafSyntax a0) {
	throw new UnsupportedOperationException();
    }

    // Needed by the ui table panel (compile-level members; the mibs set gives them behaviour).
    public int getAccess() {
	throw new UnsupportedOperationException();
    }

    public java.util.Vector getIndexNames() {
	throw new UnsupportedOperationException();
    }

    public boolean isImplied() {
	throw new UnsupportedOperationException();
    }

    public String getAugments() {
	throw new UnsupportedOperationException();
    }

    public String getDescription() {
	throw new UnsupportedOperationException();
    }
}
