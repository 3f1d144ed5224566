/*
 * Drives SnmpTablePanel through its buttons, popup commands and settings window against one snmpd
 * on loopback, which start() launches and stop() ends after disposing every window. panel() builds
 * each panel with MibTreeTest's MIB path and shows it in a frame. click(), command(),
 * headerClick() and table() run on the event thread through invokeAndWait, so each test sees their
 * effects on return. find() and window() locate components and frames by type and by text or
 * title. The graph tests poll with real delays, so their checks allow ranges of sample counts.
 */
package com.adventnet.snmp.ui;

import static org.junit.Assert.*;

import com.adventnet.snmp.Snmpd;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SnmpTablePanel in a JFrame of a calling program, under Xvfb (on the display named by DISPLAY, see
 * MibTreeTest.display), against snmpd on loopback; also the graph windows it opens.
 */
public class SnmpTablePanelTest {

    /**
     * Started once for the class; every panel sends its requests to its port.
     */
    static Snmpd snmpd;
    static final String IF = "1.3.6.1.2.1.2.2.1.";

    @BeforeClass
    public static void start() throws Exception {
	assertTrue("needs DISPLAY (Xvfb is started on it)", MibTreeTest.display());
	snmpd = Snmpd.start("");
    }

    @AfterClass
    public static void stop() throws Exception {
	for (Window w : Window.getWindows())
	    w.dispose();
	// Null when start failed before the agent came up.
	if (snmpd != null)
	    snmpd.stop();
    }

    /** A panel in a shown frame, with the MIBs loaded and the table set. */
    static SnmpTablePanel panel(String table) throws Exception {
	// The frame is built and shown on the event thread, and invokeAndWait returns only once it is
	// visible, so its components can be found and clicked at once.
	final SnmpTablePanel p = new SnmpTablePanel();
	p.getSnmpTarget().getMibOperations().setMibPath(MibTreeTest.dir + File.pathSeparator + MibTreeTest.dir + "/v1");
	// One space-separated list; the framework MIBs supply snmpTargetAddrTable,
	// snmpTargetParamsTable and vacmSecurityToGroupTable for later tests.
	p.loadMibModules(MibTreeTest.dir + "/RFC1213-MIB.mib " + MibTreeTest.dir + "/SNMP-TARGET-MIB.mib "
	    + MibTreeTest.dir + "/SNMP-COMMUNITY-MIB.mib " + MibTreeTest.dir + "/SNMP-VIEW-BASED-ACM-MIB.mib");
	p.setTargetHost("127.0.0.1");
	p.setTargetPort(snmpd.port);
	p.setCommunity("public");
	p.setWriteCommunity("private");
	p.setSnmpVersion(1);
	p.setTableOID(table);
	SwingUtilities.invokeAndWait(new Runnable() {
	    public void run() {
		JFrame f = new JFrame("table");
		f.getContentPane().add(p);
		f.pack();
		f.setVisible(true);
	    }
	});
	return p;
    }

    /**
     * Depth-first search for the first component of the type whose text matches: any text when
     * text is null, trimmed button text equal to it, or label text starting with it, so "Page"
     * finds "Page :1 Rows :5".
     */
    static Component find(Container c, Class type, String text) {
	for (int i = 0; i < c.getComponentCount(); i++) {
	    Component k = c.getComponent(i);
	    if (type.isInstance(k) && (text == null
		    || k instanceof AbstractButton && ((AbstractButton)k).getText().trim().equals(text)
		    || k instanceof JLabel && ((JLabel)k).getText().startsWith(text)))
		return k;
	    if (k instanceof Container && find((Container)k, type, text) != null)
		return find((Container)k, type, text);
	}
	return null;
    }

    static void click(Container c, String text) throws Exception {
	// The button's text is the assertion message, naming the button not found.
	final AbstractButton b = (AbstractButton)find(c, AbstractButton.class, text);
	assertNotNull(text, b);
	SwingUtilities.invokeAndWait(new Runnable() {
	    public void run() {
		b.doClick();
	    }
	});
    }

    static void command(final SnmpTablePanel p, final String command) throws Exception {
	SwingUtilities.invokeAndWait(new Runnable() {
	    public void run() {
		// Sends the command straight to the UI's action listener, which reaches popup-menu actions
		// that have no button.
		p.ui.actionPerformed(new ActionEvent(p.ui, 0, command));
	    }
	});
    }

    static void headerClick(final SnmpTablePanel p, int column, final int button) throws Exception {
	// Five pixels into the header cell of the view column, so the point falls inside it.
	final int x = p.getTable().getTableHeader().getHeaderRect(column).x + 5;
	SwingUtilities.invokeAndWait(new Runnable() {
	    public void run() {
		// The button mask goes in the modifiers argument; mouseClicked is called directly instead
		// of through the event queue.
		p.ui.mouseClicked(new MouseEvent(p.getTable().getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, button, x, 5, 1, false));
	    }
	});
    }

    static String page(SnmpTablePanel p) {
	return ((JLabel)find(p, JLabel.class, "Page")).getText();
    }

    /**
     * Model index of the column with that label, counting all columns and not only the shown ones,
     * or -1.
     */
    static int column(SnmpTablePanel p, String name) {
	for (int i = 0; i < p.model.getTotalColumnCount(); i++)
	    if (p.model.getColumnLabel(i).equals(name))
		return i;
	return -1;
    }

    /**
     * First showing Frame whose title starts with title, or null; windows that are not Frames are
     * never returned.
     */
    static Window window(String title) {
	for (Window w : Window.getWindows())
	    if (w.isShowing() && w instanceof Frame && ((Frame)w).getTitle().startsWith(title))
		return w;
	return null;
    }

    /** Start, Next and Prev page through ifTable by GETNEXT and GETBULK, and from an index. */
    @Test
    public void showAndPageTable() throws Exception {
	SnmpTablePanel p = panel("ifTable");
	assertEquals(".1.3.6.1.2.1.2.2", p.getTableOID());
	// Two rows per page makes paging observable.
	p.setTableViewRowCount(2);
	click(p, "Start");
	assertEquals(2, p.getTable().getRowCount());
	String first = p.model.getIndexField(0), second = p.model.getIndexField(1);
	assertEquals(first, p.getTable().getValueAt(0, 0));
	click(p, "Next");
	assertEquals(2, p.getTable().getRowCount());
	String third = p.model.getIndexField(0);
	// Next continues after the last index of the shown page, so its first index exceeds the
	// previous page's second.
	assertTrue(Integer.parseInt(third) > Integer.parseInt(second));
	click(p, "Prev");
	assertEquals(first, p.model.getIndexField(0));
	// A page of 50 rows holds the whole table, so one Start reaches the end and the label counts
	// every row.
	p.setTableViewRowCount(50);
	click(p, "Start");
	int rows = p.getTable().getRowCount();
	assertTrue(rows >= 2 && p.model.isEndOfTable());
	assertEquals("Page :1 Rows :" + rows, page(p));
	// GETBULK with three repetitions per request must return the same rows in the same order, so
	// the third index is again on row 2.
	p.setRetrievalMode(false);
	p.setMaxRepetitions(3);
	click(p, "Start");
	assertEquals(rows, p.getTable().getRowCount());
	assertEquals(third, p.model.getIndexField(2));
	// In index mode, Start begins after the entered index: starting from the first row's index
	// shows every other row, the second first.
	click(p, "Index");
	p.ui.indBox.setText(first);
	click(p, "Start");
	assertEquals(second, p.model.getIndexField(0));
	assertEquals(rows - 1, p.getTable().getRowCount());
    }

    /** The column window and its scroll bar, a dragged column, sorting by a header. */
    @Test
    public void columnWindowDragAndSort() throws Exception {
	final SnmpTablePanel p = panel("ifTable");
	click(p, "Start");
	// Five columns are shown by default; the panel's scroll bar reaches the rest.
	assertEquals(5, p.getTable().getColumnCount());
	JScrollBar bar = null;
	for (Component c : p.ui.getComponents())
	    if (c instanceof JScrollBar)
		bar = (JScrollBar)c;
	assertTrue(bar.isVisible() && p.model.getTotalColumnCount() > 5);
	// The bar's value is the first shown column: at 2 the view starts at the third column, ifType.
	bar.setValue(2);
	assertEquals("ifType", p.getTable().getColumnName(0));
	bar.setValue(0);
	// After the drag, the model reports ifDescr first, and view column 1 maps back to model column
	// 0.
	SwingUtilities.invokeAndWait(new Runnable() {
	    public void run() {
		p.getTable().moveColumn(0, 1);
	    }
	});
	assertEquals("ifDescr", p.model.getColumnName(0));
	assertEquals(0, p.model.convertColumnIndexToModel(1));
	int last = p.getTable().getRowCount() - 1;
	String max = p.model.getIndexField(last);
	// Rows arrive in ascending index order; two left clicks on the moved index column sort it
	// descending, putting the largest index on top.
	headerClick(p, 1, InputEvent.BUTTON1_MASK);
	headerClick(p, 1, InputEvent.BUTTON1_MASK);
	assertEquals(max, p.getTable().getValueAt(0, 1));
    }

    /** Refresh, and polling at the interval of the settings until Stop Polling. */
    @Test
    public void refreshAndPolling() throws Exception {
	SnmpTablePanel p = panel("ifTable");
	click(p, "Start");
	// The interval takes effect only once the settings window is confirmed with OK.
	p.ui.pollBox.setText("1");
	click(p, "Settings");
	click(window("SNMP Table Settings"), "OK");
	final int[] changes = new int[1];
	// Each poll shows up as selection events on the table, counted in an array the listener can
	// change.
	p.getTable().getSelectionModel().addListSelectionListener(new javax.swing.event.ListSelectionListener() {
	    public void valueChanged(javax.swing.event.ListSelectionEvent e) {
		changes[0]++;
	    }
	});
	click(p, "Refresh");
	assertTrue(p.getTable().getRowCount() > 0);
	changes[0] = 0;
	click(p, "StartPolling");
	Thread.sleep(3500);
	assertTrue("polls: " + changes[0], changes[0] >= 2);
	click(p, "StopPolling");
	// The pause lets a poll already running finish; then the count must hold for 1.5 seconds.
	Thread.sleep(300);
	int n = changes[0];
	Thread.sleep(1500);
	assertEquals(n, changes[0]);
    }

    /** The Settings window applies on OK and reverts on Close; a negative interval is refused. */
    @Test
    public void settingsWindow() throws Exception {
	SnmpTablePanel p = panel("ifTable");
	click(p, "Settings");
	Window s = window("SNMP Table Settings");
	assertNotNull(s);
	p.ui.rowBox.setText("3");
	p.ui.colCount.setText("4");
	p.ui.tableBox.setText("snmpTargetAddrTable");
	click(s, "GetBulk");
	p.ui.versionBox.setSelectedIndex(1);
	click(s, "OK");
	assertFalse(s.isShowing());
	assertEquals(".1.3.6.1.6.3.12.1.2", p.getTableOID());
	// Add, Delete and the augmented view follow the new table
	assertTrue(find(p, AbstractButton.class, "Add").isEnabled() && find(p, AbstractButton.class, "Delete").isEnabled()
	    && find(p, AbstractButton.class, "OriginalTable").isEnabled());
	// Applied on OK: four columns, retrieval mode off from the GetBulk click, and the choice at
	// index 1 read back as version 1.
	assertEquals(4, p.model.getTableViewColumnCount());
	assertFalse(p.model.isRetrievalMode());
	assertEquals(1, p.getSnmpVersion());
	click(p, "Settings");
	// Close discards edits: the port stays the agent's, and reopening shows the applied values.
	p.ui.port.setText("1");
	p.ui.tableBox.setText("ifTable");
	click(s, "Close");
	assertEquals(snmpd.port, p.getTargetPort());
	click(p, "Settings");
	assertEquals(String.valueOf(snmpd.port), p.ui.port.getText());
	assertEquals("snmpTargetAddrTable", p.ui.tableBox.getText());
	// OK refuses a negative interval and keeps the window open; Close restores the interval in
	// force, 5.
	p.ui.pollBox.setText("-1");
	click(s, "OK");
	assertTrue(s.isShowing());
	click(s, "Close");
	assertEquals("5", p.ui.pollBox.getText());
	click(p, "Start");
	assertEquals(3, p.model.getTableViewRowCount());
	click(p, "StartPolling");
	click(p, "StopPolling");
    }

    /** A SET of a writable cell; a row added with RowAddEditor, then deleted. */
    @Test
    public void editAddAndDeleteRows() throws Exception {
	final SnmpTablePanel p = panel("ifTable");
	click(p, "Start");
	int admin = column(p, "ifAdminStatus");
	SwingUtilities.invokeAndWait(new Runnable() {
	    public void run() {
		// All columns are shown, so the model indexes found by column() are also view columns.
		p.setTableViewColumnCount(20);
	    }
	});
	assertTrue(p.model.isCellEditable(0, admin));
	assertFalse(p.model.isCellEditable(0, column(p, "ifInOctets")));
	// Editing the cell sends a SET; after Refresh the value reads back as up, by name or as 1.
	p.getTable().setValueAt("1", 0, admin);
	click(p, "Refresh");
	assertTrue(p.getTable().getValueAt(0, admin).toString().matches("up.*|1"));
	// the Delete key on the first row (ifTable has no RowStatus, so the rows stay)
	p.getTable().setRowSelectionInterval(0, 0);
	SwingUtilities.invokeAndWait(new Runnable() {
	    public void run() {
		p.ui.keyReleased(new KeyEvent(p.getTable(), KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED));
	    }
	});
	assertEquals(0, p.getTable().getSelectedRow());

	table(p, "snmpTargetAddrTable");
	click(p, "Start");
	int before = p.getTable().getRowCount();
	click(p, "Add");
	RowAddEditor add = (RowAddEditor)window("Add a new row");
	// Only the first element is used: the first empty field, where the new row's name goes.
	JTextField[] fields = new JTextField[4];
	for (Component c : ((Container)add.getContentPane().getComponent(0)).getComponents())
	    if (c instanceof JTextField && ((JTextField)c).getText().equals(""))
		fields[0] = fields[0] == null ? (JTextField)c : fields[0];
	fields[0].setText("t1");
	JTextField status = null;
	// The field prefilled with 4 is taken as the status column and set to 5 before OK.
	for (Component c : ((Container)add.getContentPane().getComponent(0)).getComponents())
	    if (c instanceof JTextField && ((JTextField)c).getText().equals("4"))
		status = (JTextField)c;
	status.setText("5");
	click(add, "OK");
	assertEquals(before + 1, p.getTable().getRowCount());
	int row = -1;
	// The new row is found by the index string that the model shows for the name entered.
	for (int r = 0; r < p.getTable().getRowCount(); r++)
	    if (p.model.getIndexField(r).equals("116.49"))
		row = r;
	assertTrue(row >= 0);
	p.getTable().setRowSelectionInterval(row, row);
	click(p, "Delete");
	assertEquals(before, p.getTable().getRowCount());
    }

    /** Add after a table switch asks for the new table's fields, empty but RowStatus. */
    @Test
    public void addWindowFollowsTheTable() throws Exception {
	SnmpTablePanel p = panel("snmpTargetAddrTable");
	// The Add window is opened once before the switch, so the second Add must rebuild its fields
	// instead of reusing them.
	click(p, "Add");
	table(p, "snmpTargetParamsTable");
	click(p, "Add");
	RowAddEditor w = (RowAddEditor)window("Add a new row");
	Container add = w.getContentPane();
	assertNotNull(find(add, JLabel.class, "snmpTargetParamsName"));
	// No label may start with snmpTargetAddr, a column of the earlier table.
	assertNull(find(add, JLabel.class, "snmpTargetAddr"));
	for (Component c : ((Container)add.getComponent(0)).getComponents())
	    if (c instanceof JTextField)
		assertTrue(((JTextField)c).getText().matches("4?"));
	click(w, "Close");
    }

    static void table(final SnmpTablePanel p, final String table) throws Exception {
	SwingUtilities.invokeAndWait(new Runnable() {
	    public void run() {
		p.setTableOID(table);
	    }
	});
    }

    /** The augmented view and the not-accessible index view. */
    @Test
    public void augmentedAndIndexViews() throws Exception {
	SnmpTablePanel p = panel("snmpTargetAddrTable");
	assertTrue(p.model.isAugmentedTable());
	int base = p.model.getTotalColumnCount();
	// OriginalTable adds the columns of the table it augments; AugmentedTable returns to the base
	// count.
	click(p, "OriginalTable");
	assertTrue(p.model.isAugmentedDisplay());
	assertTrue(p.model.getTotalColumnCount() > base);
	click(p, "AugmentedTable");
	assertEquals(base, p.model.getTotalColumnCount());

	p = panel("vacmSecurityToGroupTable");
	click(p, "Start");
	int rows = p.getTable().getRowCount();
	assertTrue(rows > 0);
	// Two index columns are not-accessible and appear only inside the index until NoAccess shows
	// them as columns.
	assertEquals(2, p.model.getNotAccessIndexColumns().size());
	command(p, "NoAccess");
	assertEquals("vacmSecurityModel", p.getTable().getColumnName(0));
	String name = (String)p.getTable().getValueAt(0, 1);
	// String indexes are encoded per character, so the row index ends with the numeric code of the
	// name's last character, e.g. "a" gives ".97".
	assertTrue(p.model.getIndexField(0).endsWith("." + (int)name.charAt(name.length() - 1)));
	click(p, "Start");
	assertEquals(rows, p.getTable().getRowCount());
    }

    /** Description window, header rename, index editor, copy to the clipboard. */
    @Test
    public void descriptionHeaderIndexAndCopy() throws Exception {
	SnmpTablePanel p = panel("ifTable");
	click(p, "Start");
	// A right click on the ifDescr header picks the column for the following popup commands.
	headerClick(p, 1, InputEvent.BUTTON3_MASK);
	command(p, "Description");
	MibDescriptionUI d = p.ui.mibdescr.descrui;
	assertTrue(d.isShowing() && d.text.getText().contains("ifDescr") && d.text.getText().contains(".1.3.6.1.2.1.2.2.1.2"));
	click(d, "Close");
	// Closing the window clears the UI's reference to it.
	assertNull(p.ui.mibdescr);

	command(p, "HeaderEditor");
	p.ui.headerEditor.field.setText("Name");
	p.ui.headerEditor.field.postActionEvent();
	assertEquals("Name", p.getTable().getColumnName(1));
	// The renamed label resolves to model column 2, and Description still reaches ifDescr through
	// it.
	assertEquals(2, p.model.getColumnIndex("Name"));
	headerClick(p, 1, InputEvent.BUTTON3_MASK);
	command(p, "Description");
	assertTrue(p.ui.mibdescr.descrui.text.getText().contains("ifDescr"));

	click(p, "Index");
	p.getTable().setRowSelectionInterval(1, 1);
	// The editor opens on the selected row's index; OK copies its text into the index field.
	click(p, "IndexEditor");
	Window ie = window("Index Editor");
	assertEquals(p.model.getIndexField(1), ((JTextField)find(ie, JTextField.class, null)).getText());
	((JTextField)find(ie, JTextField.class, null)).setText("1");
	click(ie, "OK");
	assertEquals("1", p.ui.indBox.getText());

	// Copy writes every selected cell followed by two spaces and ends each row with a newline;
	// column 0 holds the index.
	p.getTable().setRowSelectionInterval(0, 1);
	p.getTable().setColumnSelectionInterval(0, 1);
	command(p, "Copy");
	String copied = (String)Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
	assertEquals(p.model.getIndexField(0) + "  " + p.getTable().getValueAt(0, 1) + "  \n"
	    + p.model.getIndexField(1) + "  " + p.getTable().getValueAt(1, 1) + "  \n", copied);
    }

    /** The line graph of the selected rows of ifInOctets, logged to a file. */
    @Test
    public void lineGraphAndLog() throws Exception {
	SnmpTablePanel p = panel("ifTable");
	click(p, "Start");
	int col = column(p, "ifInOctets");
	p.setTableViewColumnCount(20);
	p.getTable().setRowSelectionInterval(0, 1);
	p.getTable().setColumnSelectionInterval(col, col);
	// Two rows of one column open the line graph with one series per row.
	click(p, "Graph");
	TableGraph g = (TableGraph)window("SnmpTable LineGraph");
	assertNotNull(g);
	File log = File.createTempFile("graph", ".txt");
	g.interval.setText("1");
	// postActionEvent commits the path; the check box then turns logging on before Restart polls
	// every second.
	g.logField.setText(log.getPath());
	g.logField.postActionEvent();
	click(g, "Log Polled Values?");
	click(g, "Restart");
	Thread.sleep(3500);
	click(g, "Stop");
	assertEquals(2, g.graph.samples.length);
	// 3.5 seconds at one poll per second allow two to five samples per series.
	assertTrue(g.graph.samples[1].size() >= 2 && g.graph.samples[1].size() <= 5);
	String text = new String(java.nio.file.Files.readAllBytes(log.toPath()));
	assertTrue(text, text.contains("ifInOctets." + p.model.getIndexField(1) + "="));
	long size = log.length();
	// After Stop, the log file must not grow.
	Thread.sleep(1500);
	assertEquals(size, log.length());
	log.delete();
	click(g, "Restart");
	// Closing the window while it polls must stop its poller and clear the field.
	g.dispatchEvent(new java.awt.event.WindowEvent(g, java.awt.event.WindowEvent.WINDOW_CLOSING));
	assertNull(g.poller);
    }

    /** Bar graph: one value, polled, with its range choice; Stop and Close; a timeout. */
    @Test
    public void barGraph() throws Exception {
	SnmpTablePanel p = panel("ifTable");
	click(p, "Start");
	// false makes the next Graph click open the bar graph.
	p.ui.setGraph(false);
	int col = column(p, "ifInOctets");
	p.setTableViewColumnCount(20);
	p.getTable().setRowSelectionInterval(0, 0);
	p.getTable().setColumnSelectionInterval(col, col);
	click(p, "Graph");
	TableBarGraph g = (TableBarGraph)window("SnmpTable BarGraph");
	assertNotNull(g);
	g.interval.setText("1");
	click(g, "Restart");
	g.scale.setSelectedIndex(2);
	Thread.sleep(2500);
	click(g, "Stop");
	assertTrue(g.bar.samples.size() >= 2);
	click(g, "Close");
	assertFalse(g.isShowing());
	// a poll that times out is kept as a timeout mark
	p.setTargetPort(Snmpd.freeUdpPort());
	click(p, "Graph");
	g = (TableBarGraph)window("SnmpTable BarGraph");
	Thread.sleep(6000);
	assertTrue(Double.isNaN(((double[])g.bar.samples.firstElement())[1]));
	g.dispatchEvent(new java.awt.event.WindowEvent(g, java.awt.event.WindowEvent.WINDOW_CLOSING));
    }
}
