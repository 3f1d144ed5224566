/*
 * Exercises MibTree against the MIB files of the Erlang snmp installation, whose directory the
 * static initializer finds once, after calling display() so that an X display exists before any
 * Swing component is made. Each test builds its own MibTree over a fresh MibOperations from ops(),
 * loads modules, and checks the tree model through child(), which walks rows by their trimmed
 * labels. SnmpTablePanelTest reuses dir and display(), so this class initialises as soon as that
 * class refers to it.
 */
package com.adventnet.snmp.ui;

import static org.junit.Assert.*;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import org.junit.Test;

/** MibTree as a program builds it (headless when there is no display), with the MIB texts of Debian's erlang-snmp. */
public class MibTreeTest {

    /**
     * Set once by the static initializer; with several snmp-* directories, the last one in listing
     * order wins.
     */
    static String dir;
    /**
     * The Xvfb process display() started, kept so that a later call does not start a second
     * server.
     */
    static Process xvfb;

    static {
	File[] dirs = new File("/usr/lib/erlang/lib").listFiles();
	for (int i = 0; i < dirs.length; i++)
	    if (dirs[i].getName().startsWith("snmp-"))
		dir = dirs[i] + "/mibs";
	// Its result is ignored here: without DISPLAY, MibTree still works headless.
	display();
    }

    /**
     * Starts Xvfb on the display named by DISPLAY unless an X server runs there; false without
     * DISPLAY. The build is meant to set DISPLAY for the tests (e.g. surefire environmentVariables).
     */
    static synchronized boolean display() {
	String d = System.getenv("DISPLAY");
	if (d == null || !d.startsWith(":"))
	    return false;
	// The X socket is named after the display number: DISPLAY ":1.0" gives "1.0", the regex drops
	// ".0", and the path is /tmp/.X11-unix/X1.
	File socket = new File("/tmp/.X11-unix/X" + d.substring(1).replaceAll("\\..*", ""));
	try {
	    // An existing socket means an X server already serves that display, so nothing is started.
	    if (xvfb == null && !socket.exists()) {
		// -terminate: the server ends when this JVM, its last client, closes its connection
		xvfb = new ProcessBuilder("Xvfb", d, "-screen", "0", "1280x1024x24", "-nolisten", "tcp", "-terminate")
		    .redirectErrorStream(true).redirectOutput(new File(System.getProperty("java.io.tmpdir"), "xvfb.log")).start();
		// Waits up to 50 × 100 ms, five seconds, for the socket; true is returned even if it never
		// appears.
		for (int i = 0; i < 50 && !socket.exists(); i++)
		    Thread.sleep(100);
	    }
	} catch (Exception e) {
	    // A failure to start, such as a missing Xvfb binary, is rethrown unchecked so it can leave
	    // the static initializer and @BeforeClass methods.
	    throw new IllegalStateException(e);
	}
	return true;
    }

    static MibOperations ops() {
	MibOperations ops = new MibOperations();
	// Both the mibs directory and its v1 subdirectory are searched, so the modules that a loaded
	// MIB imports are found in either.
	ops.setMibPath(dir + File.pathSeparator + dir + "/v1");
	return ops;
    }

    /**
     * Returns the first child of parent whose trimmed label equals text, or null when none does;
     * tests use null to assert that a row is gone.
     */
    static NodeData child(MibTree t, Object parent, String text) {
	NodeSystemTreeModel m = (NodeSystemTreeModel)t.getTree().getModel();
	for (int i = 0; i < m.getChildCount(parent); i++)
	    if (m.getChild(parent, i).toString().trim().equals(text))
		return m.getChild(parent, i);
	return null;
    }

    /** Modules, their roots and children, leaves; adding and deleting modules; a load option. */
    @Test
    public void browseAddAndDeleteModules() throws Exception {
	MibOperations ops = ops();
	MibTree t = new MibTree(ops);
	assertEquals("Loaded MibModules", t.getTree().getModel().getRoot().toString().trim());
	// Turned off before loading so descriptions are not read, which the null check below confirms.
	t.setReadDesc(false);
	t.addMib(dir + "/RFC1213-MIB.mib");
	Object root = t.getTree().getModel().getRoot();
	assertNull(ops.getMibModule("RFC1213-MIB").getMibNodeByName("sysDescr").getDescription());
	NodeData mib2 = child(t, child(t, child(t, root, "RFC1213-MIB"), "mgmt"), "mib-2");
	NodeData system = child(t, mib2, "system"), sysDescr = child(t, system, "sysDescr");
	assertFalse(t.getTree().getModel().isLeaf(system));
	assertTrue(t.getTree().getModel().isLeaf(sysDescr));
	assertEquals(0, t.getTree().getModel().getChildCount(sysDescr));
	t.refresh();
	t.setReadDesc(true);
	t.setMibModule(dir + "/SNMPv2-MIB.mib");
	assertNotNull(ops.getMibModule("SNMPv2-MIB").getMibNodeByName("snmpInPkts").getDescription());
	root = t.getTree().getModel().getRoot();
	assertNotNull(child(t, root, "SNMPv2-MIB"));
	assertTrue(t.getMibModules().contains("SNMPv2-MIB"));
	t.deleteMib("SNMPv2-MIB");
	root = t.getTree().getModel().getRoot();
	assertNull(child(t, root, "SNMPv2-MIB"));
	assertNotNull(child(t, root, "RFC1213-MIB"));
	// Deleting the last module while in the global view must still empty both the MibOperations
	// and the root.
	t.setGlobalView(true);
	t.deleteMib("RFC1213-MIB");
	assertFalse(ops.getMibModules().hasMoreElements());
	assertEquals(0, t.getTree().getModel().getChildCount(t.getTree().getModel().getRoot()));

	MibTree shared = new MibTree();
	// The no-argument constructor takes the MibOperations of SnmpTarget, one instance that every
	// SnmpTarget shares, as the assertion shows.
	assertSame(new SnmpTarget().getMibOperations(), shared.mibOps);
    }

    /** A program drives and reads the selection; the global view keeps it. */
    @Test
    public void selectionAndGlobalView() throws Exception {
	MibOperations ops = ops();
	MibTree t = new MibTree(ops);
	t.addMibs(dir + "/RFC1213-MIB.mib");
	final int[] events = new int[1];
	t.addTreeSelectionListener(new TreeSelectionListener() {
	    public void valueChanged(TreeSelectionEvent e) {
		events[0]++;
	    }
	});
	MibNode node = ops.getMibModule("RFC1213-MIB").getMibNodeByName("ifInOctets");
	t.setSelectedMibNode(node);
	assertSame(node, t.getSelectedMibNode());
	assertEquals("RFC1213-MIB", t.getSelectedMibModule().getName());
	assertEquals(1, t.getSelectedMibModules().length);
	assertTrue(events[0] > 0);
	t.setGlobalView(true);
	Object root = t.getTree().getModel().getRoot();
	// In the global view, the nodes of every module hang under a single top row.
	assertEquals(1, t.getTree().getModel().getChildCount(root));
	assertEquals("ifInOctets", t.getSelectedMibNode().getLabel());
	t.setGlobalView(false);
	assertEquals("ifInOctets", t.getSelectedMibNode().getLabel());
	assertEquals("RFC1213-MIB", t.getSelectedMibModule().getName());
	// a node of another module is found through its module row
	t.addMibs(dir + "/SNMPv2-MIB.mib");
	t.setSelectedMibNode(ops.getMibModule("SNMPv2-MIB").getMibNodeByName("snmpInPkts"));
	assertEquals("SNMPv2-MIB", t.getSelectedMibModule().getName());
	// SMIv2: one top row over ccitt and iso, and a node selected and shown there
	t = new MibTree(ops());
	t.addMibs(dir + "/SNMP-TARGET-MIB.mib");
	t.setGlobalView(true);
	root = t.getTree().getModel().getRoot();
	assertEquals(1, t.getTree().getModel().getChildCount(root));
	assertNotNull(child(t, child(t, root, "Global View"), "ccitt"));
	t.setSelectedMibNode(t.mibOps.getMibNode("snmpTargetAddrTimeout"));
	assertEquals("snmpTargetAddrTimeout", t.getSelectedMibNode().getLabel());
	// isVisible holds only when every ancestor is expanded, so selecting a node must also expand
	// the tree down to it.
	assertTrue(t.getTree().isVisible(t.getTree().getSelectionPath()));
    }

    /** Expand-all and collapse-all buttons; custom icons. */
    @Test
    public void expandCollapseAndIcons() throws Exception {
	MibTree t = new MibTree(ops());
	t.addMib(dir + "/RFC1213-MIB.mib");
	// doClick runs the actions synchronously; RFC1213-MIB fully expanded gives more than 150 rows,
	// and fully collapsed at most three.
	t.expand.doClick();
	assertTrue(t.getTree().getRowCount() > 150);
	t.collapse.doClick();
	assertTrue(t.getTree().getRowCount() <= 3);
	t.setExpandCollapseEnabled(false);
	assertFalse(t.expand.isEnabled() || t.collapse.isEnabled());

	ImageIcon icon = new ImageIcon(new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB));
	t.addCustomizedIcon("sysDescr", icon);
	t.setSelectedMibNode(t.mibOps.getMibModule("RFC1213-MIB").getMibNodeByName("sysDescr"));
	Object row = t.getTree().getSelectionPath().getLastPathComponent();
	// The icon is chosen by the node's label, so removing that label's entry brings back a
	// different icon.
	JLabel l = (JLabel)t.getTree().getCellRenderer().getTreeCellRendererComponent(t.getTree(), row, false, false, true, 0, false);
	assertSame(icon, l.getIcon());
	t.removeCustomizedIcon("sysDescr");
	l = (JLabel)t.getTree().getCellRenderer().getTreeCellRendererComponent(t.getTree(), row, false, false, true, 0, false);
	assertNotSame(icon, l.getIcon());
    }
}
