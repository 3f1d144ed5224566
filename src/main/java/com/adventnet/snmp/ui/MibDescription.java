package com.adventnet.snmp.ui;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.utils.SnmpUtils;

/**
 * Shows the MIB definition of a node (label, OID, module, syntax, access, index, description) in a
 * window.
 */
public class MibDescription {

    /** The window of the description. */
    public MibDescriptionUI descrui = new MibDescriptionUI();

    private MibOperations mibOps;

    /** Creates the description and its window, not yet shown. */
    public MibDescription() {
    }

    /**
     * Sets the MibOperations the nodes come from.
     * @param mibOps the MibOperations
     */
    public void setMibOperations(MibOperations mibOps) {
	this.mibOps = mibOps;
    }

    /**
     * Shows the definition of a node.
     * @param node the node
     */
    public void setMibNodeDescription(MibNode node) {
	// Only fields with a value get a line, so a missing field leaves no empty line.
	StringBuffer sb = new StringBuffer();
	line(sb, "Name", node.getLabel());
	line(sb, "OID", node.getNumberedOIDString());
	line(sb, "Module", node.getModuleName());
	line(sb, "Syntax", node.getSyntax());
	line(sb, "Access", access(node.getAccess()));
	// The Index line is left out for nodes with no index names, including an empty list.
	if (node.getIndexNames() != null && node.getIndexNames().size() > 0)
	    line(sb, "Index", node.getIndexNames());
	line(sb, "Augments", node.getAugments());
	line(sb, "Description", node.getDescription());
	descrui.setTitle(SnmpUtils.getString("MIB Description") + " : " + node.getLabel());
	descrui.text.setText(sb.toString());
	// Puts the caret at the start so the window opens scrolled to the top.
	descrui.text.setCaretPosition(0);
	descrui.setVisible(true);
    }

    private static void line(StringBuffer sb, String name, Object value) {
	if (value != null)
	    sb.append(SnmpUtils.getString(name)).append(" : ").append(value).append('\n');
    }

    /**
     * Maps MibNode access codes to their names; an unknown code gives null, which drops the Access
     * line.
     */
    private static String access(int access) {
	switch (access) {
	case 43690: return "read-only";
	case 43706: return "read-write";
	case 43691: return "write-only";
	case 43708: return "read-create";
	case 1: return "accessible-for-notify";
	case 0: return "not-accessible";
	default: return null;
	}
    }
}
