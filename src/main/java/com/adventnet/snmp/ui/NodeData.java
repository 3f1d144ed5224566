package com.adventnet.snmp.ui;

import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import java.awt.Color;
import java.awt.Font;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.ImageIcon;

/**
 * One row of the MIB tree: the header row, a module row (no MibNode) or a MibNode row, with the
 * font and colour it is drawn in.
 */
public class NodeData {

    /**
     * Shared by all trees and keyed by label, so every node with that label in any module gets the
     * icon.
     */
    private static Hashtable icons = new Hashtable();

    /** The MIB node of this row; null for the header and module rows. */
    public MibNode node;

    Font font;
    Color color;
    String text;
    boolean leaf;
    /** The module of a module row, or of the subtree in the module view. */
    MibModule module;
    /** In the global view, the nodes of all modules that share this row's OID. */
    Vector same;

    /**
     * Creates a row.
     * @param font the font of the row
     * @param color the text colour
     * @param node the MibNode shown, or null
     * @param text the text shown when there is no node
     * @param leaf whether the row has no children
     */
    public NodeData(Font font, Color color, Object node, String text, boolean leaf) {
	this.font = font;
	this.color = color;
	// A non-MibNode argument is ignored, leaving node null so the row shows text.
	if (node instanceof MibNode)
	    this.node = (MibNode)node;
	this.text = text;
	this.leaf = leaf;
    }

    /**
     * Registers an icon for the nodes with the given label.
     * @param label the node label
     * @param icon the icon
     */
    public static void addCustomizedIcon(String label, ImageIcon icon) {
	icons.put(label, icon);
    }

    /**
     * Removes the icon registered for the label.
     * @param label the node label
     */
    public static void removeCustomizedIcon(String label) {
	icons.remove(label);
    }

    static ImageIcon getCustomizedIcon(String label) {
	// Header and module rows have no node label, so they never get a custom icon.
	return label == null ? null : (ImageIcon)icons.get(label);
    }

    /**
     * Returns the MibNode of this row, or null.
     * @return the MibNode
     */
    public Object getUserObject() {
	return node;
    }

    /** Returns the label of the node, else the text. */
    public String toString() {
	// A node row shows the node's toString, not the text it was given.
	return node != null ? node.toString() : text;
    }
}
