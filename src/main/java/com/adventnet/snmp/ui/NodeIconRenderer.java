package com.adventnet.snmp.ui;

import java.awt.Component;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws a MIB tree row with the font and colour of its NodeData, and the icon registered for its
 * label if there is one.
 */
public class NodeIconRenderer extends DefaultTreeCellRenderer {

    /** Creates the renderer. */
    public NodeIconRenderer() {
    }

    /** Returns the label that draws the row. */
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
	    boolean expanded, boolean leaf, int row, boolean hasFocus) {
	// The default renderer runs first to set the selection colours and default icon; the row's
	// settings then override them.
	super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
	if (value instanceof NodeData) {
	    NodeData d = (NodeData)value;
	    if (d.font != null)
		setFont(d.font);
	    // The row colour is skipped while selected so the text keeps the selection foreground.
	    if (d.color != null && !sel)
		setForeground(d.color);
	    ImageIcon icon = NodeData.getCustomizedIcon(d.node != null ? d.node.getLabel() : null);
	    // Only a registered icon replaces the default leaf or folder icon.
	    if (icon != null)
		setIcon(icon);
	}
	return this;
    }
}
