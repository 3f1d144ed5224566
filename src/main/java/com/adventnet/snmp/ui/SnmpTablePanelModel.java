package com.adventnet.snmp.ui;

import com.adventnet.snmp.beans.DataException;
import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.snmp.snmp2.SnmpVarBind;
import com.adventnet.utils.SnmpUtils;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The table model of SnmpTablePanel. It reads the columns of an SNMP table from the MIB and fetches
 * the rows from the agent one page at a time, by GETNEXT or GETBULK, through an SnmpTarget. Cells of
 * writable columns are set with the write community. The model shows a window of the columns, moved
 * by the panel's scroll bar.
 */
public class SnmpTablePanelModel extends AbstractTableModel {

    /** MIB access codes of the nodes. */
    static final int NOT_ACCESSIBLE = 0, NOTIFY = 1, READ_WRITE = 43706, READ_CREATE = 43708;

    /**
     * Keyed by model column position; setTableOID clears it, since the positions belong to the old
     * table.
     */
    private SnmpTablePanel panel;
    private SnmpTablePanelUI ui;
    SnmpTarget target;
    private String tableOID = null;
    private MibNode entry = null;
    private Vector baseColumns = new Vector();
    private Vector augColumns = new Vector();
    private Vector indexNodes = new Vector();
    private Vector columns = new Vector();
    /** The window position shown in each view column, after column drags. */
    private Vector order = new Vector();
    private Hashtable headers = new Hashtable();
    /**
     * The model index of the first shown column; view column c is model column first + c before
     * drags.
     */
    private int first = 0;
    private int viewColumns = 5;
    private int pageSize = 50;
    private boolean getNext = true;
    private boolean split = false;
    private int columnsPerGet = 0;
    private boolean fromIndex = false;
    private boolean augmentedDisplay = false;
    /**
     * Each row is Object[] {instance suffix text, String[] of cell texts by model column}, and no
     * cell is null.
     */
    private Vector rows = new Vector();
    /**
     * A stack of the start instances of the earlier pages; its size is the page number.
     */
    private Vector starts = new Vector();
    /**
     * An empty start means the page begins at the first row of the table.
     */
    private String start = "";
    private boolean end = false;
    private int sortColumn = -1;
    private boolean ascending = true;

    /**
     * Creates the model of a panel.
     * @param panel the panel that owns the model
     * @param target the target the requests go through
     */
    public SnmpTablePanelModel(SnmpTablePanel panel, SnmpTarget target) {
	this.panel = panel;
	this.target = target;
    }

    // ---- wiring and target settings

    /** Returns the panel that owns this model. */
    public SnmpTablePanel getSnmpTablePanel() {
	return panel;
    }

    /** Sets the view that shows this model. */
    public void setTablePanelUI(SnmpTablePanelUI ui) {
	this.ui = ui;
    }

    /** Returns the MibOperations of the target. */
    public MibOperations getMibOperations() {
	return target.getMibOperations();
    }

    /** Returns the agent host. */
    public String getTargetHost() {
	return target.getTargetHost();
    }

    /** Sets the agent host. */
    public void setTargetHost(String host) {
	target.setTargetHost(host);
    }

    /** Returns the agent port. */
    public int getTargetPort() {
	return target.getTargetPort();
    }

    /** Sets the agent port. */
    public void setTargetPort(int port) {
	target.setTargetPort(port);
    }

    /** Returns the read community. */
    public String getCommunity() {
	return target.getCommunity();
    }

    /** Sets the read community. */
    public void setCommunity(String community) {
	target.setCommunity(community);
    }

    /** Returns the write community. */
    public String getWriteCommunity() {
	return target.getWriteCommunity();
    }

    /** Sets the write community. */
    public void setWriteCommunity(String community) {
	target.setWriteCommunity(community);
    }

    /** Returns the SNMP version: 0 v1, 1 v2c, 3 v3. */
    public int getSnmpVersion() {
	return target.getSnmpVersion();
    }

    /** Sets the SNMP version: 0 v1, 1 v2c, 3 v3. */
    public void setSnmpVersion(int version) {
	target.setSnmpVersion(version);
    }

    /** Sets the max-repetitions of GETBULK. */
    public void setMaxRepetitions(int maxRepetitions) {
	target.setMaxRepetitions(maxRepetitions);
    }

    /** True when the rows are fetched by GETNEXT, false for GETBULK. */
    public boolean isRetrievalMode() {
	return getNext;
    }

    /** Chooses GETNEXT (true) or GETBULK (false). */
    public void setRetrievalMode(boolean getNext) {
	this.getNext = getNext;
    }

    /** Whether the columns of a row are split over several requests. */
    public void setColumnsSplit(boolean split) {
	this.split = split;
    }

    /** The number of columns per request when the columns are split. */
    public void setColumnsPerGet(int count) {
	columnsPerGet = count;
    }

    /** Whether Start fetches from the given index instead of the first row. */
    public void setGetFromIndex(boolean fromIndex) {
	this.fromIndex = fromIndex;
    }

    /** Returns the page size. */
    public int getTableViewRowCount() {
	return pageSize;
    }

    /** Sets the page size. */
    public void setTableViewRowCount(int count) {
	pageSize = count;
    }

    /** Returns the number of columns shown at a time. */
    public int getTableViewColumnCount() {
	return viewColumns;
    }

    /** Sets the number of columns shown at a time. */
    public void setTableViewColumnCount(int count) {
	viewColumns = Math.max(1, count);
    }

    // ---- the table and its columns

    /** Returns the numeric OID of the table, with a leading dot, or null. */
    public String getTableOID() {
	return tableOID;
    }

    /**
     * Points the model at a table (or its entry), given by name or OID; the MIB defining it must be
     * loaded.
     * @param oid the table name or OID
     */
    public void setTableOID(String oid) {
	MibOperations mibOps = getMibOperations();
	SnmpOID soid = mibOps.getSnmpOID(oid);
	MibNode node = soid == null ? null : mibOps.getMibNode(soid);
	// A table node is accepted too: its first child is taken as the entry.
	if (node != null && !node.isTableEntry() && node.getChildList() != null && node.getChildList().size() > 0)
	    node = (MibNode)node.getChildList().elementAt(0);
	if (node == null || !node.isTableEntry())
	    throw new IllegalArgumentException(SnmpUtils.getString("Not a table:") + " " + oid);
	entry = node;
	// The OID is that of the entry's parent, so it is the same whether the table or the entry was
	// given.
	tableOID = node.getParent().getNumberedOIDString();
	baseColumns = accessibleColumns(entry);
	augColumns = new Vector();
	// Every loaded module is searched for entries whose AUGMENTS names this entry, so augColumns
	// follows the module enumeration order.
	for (Enumeration m = mibOps.getMibModules(); m.hasMoreElements();)
	    for (Enumeration e = ((MibModule)m.nextElement()).getDefinedNodes(); e.hasMoreElements();) {
		MibNode n = (MibNode)e.nextElement();
		if (n.isTableEntry() && entry.getLabel().equals(n.getAugments()))
		    augColumns.addAll(accessibleColumns(n));
	    }
	indexNodes = new Vector();
	// An augmenting entry has no INDEX of its own; it uses the INDEX of the entry it augments.
	MibNode indexEntry = entry.getAugments() != null ? findNode(entry.getAugments()) : entry;
	Vector names = indexEntry == null ? null : indexEntry.getIndexNames();
	for (int i = 0; names != null && i < names.size(); i++)
	    indexNodes.addElement(findNode((String)names.elementAt(i)));
	headers.clear();
	rows = new Vector();
	setColumns();
    }

    private MibNode findNode(String name) {
	return getMibOperations().getMibNode(name);
    }

    private static Vector accessibleColumns(MibNode entry) {
	Vector v = new Vector();
	Vector list = entry.getChildList();
	for (int i = 0; list != null && i < list.size(); i++) {
	    MibNode c = (MibNode)list.elementAt(i);
	    // Columns with no syntax, not-accessible columns and notification objects are left out.
	    if (c.getSyntax() != null && c.getAccess() != NOT_ACCESSIBLE && c.getAccess() != NOTIFY)
		v.addElement(c);
	}
	return v;
    }

    private void setColumns() {
	columns = new Vector(baseColumns);
	if (augmentedDisplay)
	    columns.addAll(augColumns);
	// Changing the columns always moves the window back to column 0 and resets the column drag
	// order.
	fireScrollBarMoved(0);
    }

    /** True when another table AUGMENTS this one. */
    public boolean isAugmentedTable() {
	return augColumns.size() > 0;
    }

    /** True when the columns of the augmenting tables are shown. */
    public boolean isAugmentedDisplay() {
	return augmentedDisplay;
    }

    /** Shows or hides the columns of the augmenting tables. */
    public void setAugmentedDisplay(boolean display) {
	augmentedDisplay = display;
	setColumns();
    }

    /** Returns the number of columns of the table. */
    public int getTotalColumnCount() {
	return columns.size();
    }

    /** Returns the number of columns shown. */
    public int getColumnCount() {
	return Math.min(viewColumns, columns.size());
    }

    /** Moves the window of shown columns to start at the given column. */
    public void fireScrollBarMoved(int firstColumn) {
	// Keeps the window inside the columns: with 12 columns and 5 shown, a request for 10 gives
	// first = 7; with fewer columns than viewColumns, first is 0.
	first = Math.max(0, Math.min(firstColumn, columns.size() - getColumnCount()));
	order = new Vector();
	for (int i = 0; i < getColumnCount(); i++)
	    order.addElement(Integer.valueOf(i));
    }

    /** Follows a drag of a column in the view. */
    public void fireColumnMoved(int from, int to) {
	if (from == to || from >= order.size() || to >= order.size())
	    return;
	// Removing first and then inserting matches how a dragged view column shifts the ones between.
	order.insertElementAt(order.remove(from), to);
    }

    /** Returns the column index of the model for a column of the view. */
    public int convertColumnIndexToModel(int view) {
	// A view index outside the drag order maps straight through.
	return first + (view >= 0 && view < order.size() ? ((Integer)order.elementAt(view)).intValue() : view);
    }

    MibNode getColumnNode(int model) {
	return model >= 0 && model < columns.size() ? (MibNode)columns.elementAt(model) : null;
    }

    String getColumnLabel(int model) {
	String h = (String)headers.get(Integer.valueOf(model));
	return h != null ? h : getColumnNode(model).getLabel();
    }

    /** Renames the header of a model column. */
    void setColumnLabel(int model, String name) {
	headers.put(Integer.valueOf(model), name);
    }

    /** Returns the header of a column of the view. */
    public String getColumnName(int view) {
	int model = convertColumnIndexToModel(view);
	return model < columns.size() ? getColumnLabel(model) : "";
    }

    /** Returns the sub-identifier of the named column under the entry, or -1. */
    public int getColumnIndex(String name) {
	for (int i = 0; i < columns.size(); i++)
	    if (getColumnLabel(i).equals(name))
		return getColumnNode(i).getSubid();
	return -1;
    }

    /** Returns the type of a model column: 2 for values that cannot be drawn, 1 for numbers. */
    public byte getColumnType(int model) {
	MibNode c = getColumnNode(model);
	if (c == null || c.getSyntax() == null)
	    return 2;
	int t = c.getSyntax().getType();
	// Relies on the codes from COUNTER to TIME_TICKS forming one range of numeric types.
	return (byte)(t == SnmpVar.INTEGER || (t >= SnmpVar.COUNTER && t <= SnmpVar.TIME_TICKS) || t == SnmpVar.COUNTER64 || t == SnmpVar.UNSIGNED64 ? 1 : 2);
    }

    /** Cells of read-write and read-create columns can be edited. */
    public boolean isCellEditable(int row, int column) {
	MibNode c = getColumnNode(first + column);
	return c != null && (c.getAccess() == READ_WRITE || c.getAccess() == READ_CREATE);
    }

    /** Sorts the rows by a model column; a second sort of the same column reverses the order. */
    public void setColumnOrder(int model) {
	// Sorting the same column again reverses the order; another column always starts ascending.
	ascending = model != sortColumn || !ascending;
	sortColumn = model;
	// An insertion sort, which is stable, so equal cells keep their fetch order; each set returns
	// the old element at j-1, which moves to j.
	for (int i = 1; i < rows.size(); i++)
	    for (int j = i; j > 0 && compare(rows.elementAt(j - 1), rows.elementAt(j), model) > 0; j--)
		rows.setElementAt(rows.set(j - 1, rows.elementAt(j)), j);
	fireTableDataChanged();
    }

    private int compare(Object a, Object b, int model) {
	String x = ((String[])((Object[])a)[1])[model], y = ((String[])((Object[])b)[1])[model];
	int r;
	try {
	    // When both cells parse as numbers they compare by value, so "9" comes before "10";
	    // otherwise they compare as text.
	    r = Double.compare(Double.parseDouble(x), Double.parseDouble(y));
	} catch (NumberFormatException e) {
	    r = x.compareTo(y);
	}
	return ascending ? r : -r;
    }

    /** Installs a text editor on the columns that can be edited. */
    public void setupCellEditor(SnmpTablePanelUI.JJTable table) {
	for (int i = 0; i < table.getColumnCount(); i++) {
	    TableColumn col = table.getColumnModel().getColumn(i);
	    if (isCellEditable(0, col.getModelIndex()))
		col.setCellEditor(new DefaultCellEditor(new JTextField()));
	}
    }

    // ---- rows

    /** Returns the number of rows of the page. */
    public int getRowCount() {
	return rows.size();
    }

    /** Returns the value of a cell, or "" outside the table; the column counts from the first shown. */
    public String getValueAt(int row, int column) {
	int model = first + column;
	if (row < 0 || row >= rows.size() || model >= columns.size())
	    return "";
	return ((String[])((Object[])rows.elementAt(row))[1])[model];
    }

    /** Sets a cell on the agent with the write community; the column counts from the first shown. */
    public void setValueAt(Object value, int row, int column) {
	int model = first + column;
	if (row >= rows.size() || model >= columns.size())
	    return;
	MibNode c = getColumnNode(model);
	try {
	    SnmpVar var = c.getSyntax().createVariable(value.toString());
	    set(new MibNode[] {c}, getIndexField(row), new SnmpVar[] {var});
	    ((String[])((Object[])rows.elementAt(row))[1])[model] = format(var, c, getIndexField(row));
	    fireTableCellUpdated(row, column);
	} catch (Exception e) {
	    Utils.err(SnmpUtils.getString("Set failed:") + " " + e.getMessage());
	}
    }

    void set(MibNode[] cols, String index, SnmpVar[] vars) throws DataException {
	SnmpOID[] oids = new SnmpOID[cols.length];
	for (int i = 0; i < cols.length; i++)
	    oids[i] = new SnmpOID(cols[i].getNumberedOIDString() + "." + index);
	// The OID list is state of the shared target, so setting it and sending the request must
	// happen under one lock, as in request.
	synchronized (target) {
	    target.setSnmpOIDList(oids);
	    if (target.snmpSetVariables(vars) == null)
		throw new DataException(target.getErrorString());
	}
    }

    /** Returns the instance suffix of a row, e.g. "3", or "" without a row. */
    public String getIndexField(int row) {
	return row < 0 || row >= rows.size() ? "" : (String)((Object[])rows.elementAt(row))[0];
    }

    /** Returns the page number, counted from 0. */
    public int getPageNumber() {
	return starts.size();
    }

    /** True when the last fetch reached the end of the table. */
    public boolean isEndOfTable() {
	return end;
    }

    /** Fetches the first page, or the page after the given index when fetching from an index. */
    public void getEntriesFromStart(String index) {
	starts = new Vector();
	// Without fetching from an index, or with index "0", the page starts at the first row.
	start = fromIndex && index != null && !index.trim().equals("0") ? index.trim() : "";
	fetch();
    }

    /** Fetches the next page and shows it. */
    public void getEntriesFromNext() {
	if (rows.size() == 0)
	    return;
	starts.addElement(start);
	// The next page starts after the last instance shown, because GETNEXT returns the instance
	// that follows.
	start = getIndexField(rows.size() - 1);
	fetch();
	if (ui != null)
	    ui.tableUpdate();
    }

    /** Fetches the previous page and shows it. */
    public void getEntriesFromPrev() {
	if (starts.size() == 0)
	    return;
	start = (String)starts.remove(starts.size() - 1);
	fetch();
	if (ui != null)
	    ui.tableUpdate();
    }

    /** Fetches the current page again. */
    public void getEntriesFromRefresh() {
	fetch();
    }

    /** Fetches the first page again, after the columns changed. */
    public void prepareEntries() {
	starts = new Vector();
	start = "";
	fetch();
    }

    private void fetch() {
	// Walks all columns in parallel. Each column stops when its answer leaves the column or does
	// not advance. A row is kept only up to the smallest last instance of the columns still
	// running (limit). Rows past that may still miss cells, so the next round fetches from the
	// last row kept.
	rows = new Vector();
	end = false;
	if (entry == null || columns.size() == 0) {
	    end = true;
	    return;
	}
	int[] from = parse(start);
	while (rows.size() < pageSize && !end) {
	    // Asks only for the rows still missing from the page.
	    SnmpVarBind[][] res = request(from, pageSize - rows.size());
	    // On a failed request the rows gathered so far stay, and error() has set end.
	    if (res == null)
		return;
	    Hashtable found = new Hashtable();
	    Vector instances = new Vector();
	    int[] limit = null;
	    boolean allEnded = true;
	    for (int c = 0; c < columns.size(); c++) {
		int[] col = getColumnNode(c).getOID();
		int[] prev = from;
		boolean ended = false;
		for (int k = 0; k < res[c].length && !ended; k++) {
		    SnmpVarBind vb = res[c][k];
		    int[] oid = vb == null ? null : vb.getObjectID().toIntArray();
		    int[] inst = oid == null ? null : suffix(oid, col);
		    // An instance at or before the previous one means the column ended or the agent did
		    // not advance.
		    if (inst == null || compare(inst, prev) <= 0) {
			ended = true;
			break;
		    }
		    String key = toString(inst);
		    // An instance seen in several columns shares one cell array; cells of columns without
		    // it become "" below.
		    if (!found.containsKey(key)) {
			found.put(key, new String[columns.size()]);
			instances.addElement(inst);
		    }
		    ((String[])found.get(key))[c] = format(vb.getVariable(), getColumnNode(c), key);
		    prev = inst;
		}
		if (!ended) {
		    allEnded = false;
		    // limit is the smallest last instance among the columns that did not end.
		    if (limit == null || compare(prev, limit) < 0)
			limit = prev;
		}
	    }
	    end = allEnded;
	    // Columns can be sparse, so instances arrive out of order; they are ordered by unsigned
	    // sub-identifiers.
	    sort(instances);
	    int added = 0;
	    for (int i = 0; i < instances.size() && rows.size() < pageSize; i++) {
		int[] inst = (int[])instances.elementAt(i);
		if (limit != null && compare(inst, limit) > 0)
		    break;
		String key = toString(inst);
		String[] values = (String[])found.get(key);
		for (int c = 0; c < values.length; c++)
		    if (values[c] == null)
			values[c] = "";
		rows.addElement(new Object[] {key, values});
		from = inst;
		added++;
	    }
	    // Ends the loop when a round adds no row, so a stalled agent cannot make it spin.
	    if (added == 0)
		end = true;
	}
    }

    /** One request for all columns from an instance: a varbind list per column. */
    private SnmpVarBind[][] request(int[] from, int count) {
	SnmpVarBind[][] res = new SnmpVarBind[columns.size()][];
	// Columns per request; for example, 7 columns with columnsPerGet 3 go in requests of 3, 3 and
	// 1. Without split, or with a count of 0 or less, one request carries all columns.
	int per = split && columnsPerGet > 0 ? columnsPerGet : columns.size();
	String inst = toString(from);
	synchronized (target) {
	    for (int s = 0; s < columns.size(); s += per) {
		int n = Math.min(per, columns.size() - s);
		SnmpOID[] oids = new SnmpOID[n];
		for (int i = 0; i < n; i++)
		    oids[i] = new SnmpOID(getColumnNode(s + i).getNumberedOIDString() + (inst.length() > 0 ? "." + inst : ""));
		target.setSnmpOIDList(oids);
		if (getNext) {
		    SnmpVarBind[] vbs = target.snmpGetNextVariableBindings();
		    if (vbs == null)
			return error();
		    for (int i = 0; i < n; i++)
			res[s + i] = new SnmpVarBind[] {i < vbs.length ? vbs[i] : null};
		} else {
		    int maxRep = target.getMaxRepetitions();
		    // Caps max-repetitions at the rows still needed and never below 1; for example 50 with
		    // 8 rows missing gives 8. The setting is restored before the null check, so the error
		    // path keeps it too.
		    target.setMaxRepetitions(Math.max(1, Math.min(maxRep, count)));
		    SnmpVarBind[][] vbs = target.snmpGetBulkVariableBindings();
		    target.setMaxRepetitions(maxRep);
		    if (vbs == null)
			return error();
		    for (int i = 0; i < n; i++)
			res[s + i] = i < vbs.length ? vbs[i] : new SnmpVarBind[0];
		}
	    }
	}
	return res;
    }

    private SnmpVarBind[][] error() {
	end = true;
	Utils.err(SnmpUtils.getString("Request failed:") + " " + target.getErrorString());
	return null;
    }

    private String format(SnmpVar var, MibNode col, String index) {
	if (var == null)
	    return "";
	try {
	    // Formats through the MIB with the full instance OID; a null result or any exception falls
	    // back to var.toString().
	    String s = getMibOperations().toString(var, new SnmpOID(col.getNumberedOIDString() + "." + index));
	    if (s != null)
		return s;
	} catch (Exception e) {
	}
	return var.toString();
    }

    // ---- rows: add and delete

    /** True when rows can be created and destroyed: a read-create column exists. */
    public boolean isRowAddAndDel() {
	// Only the columns of this table count, not those of augmenting tables.
	for (int i = 0; i < baseColumns.size(); i++)
	    if (((MibNode)baseColumns.elementAt(i)).getAccess() == READ_CREATE)
		return true;
	return false;
    }

    /** The RowStatus column of the table, or null. */
    MibNode getRowStatusColumn() {
	for (int i = 0; i < baseColumns.size(); i++) {
	    MibNode c = (MibNode)baseColumns.elementAt(i);
	    // The RowStatus column is found by a label ending in "Status" among the read-create
	    // columns; the first match wins.
	    if (c.getAccess() == READ_CREATE && c.getLabel().endsWith("Status"))
		return c;
	}
	return null;
    }

    /** The columns of the table that can be set when a row is created. */
    Vector getWritableColumns() {
	Vector v = new Vector();
	for (int i = 0; i < baseColumns.size(); i++) {
	    MibNode c = (MibNode)baseColumns.elementAt(i);
	    if (c.getAccess() == READ_WRITE || c.getAccess() == READ_CREATE)
		v.addElement(c);
	}
	return v;
    }

    /** Destroys the given rows by setting their RowStatus to destroy(6). */
    public void deleteRows(int[] rowIndexes) {
	MibNode status = getRowStatusColumn();
	if (status == null) {
	    Utils.err(SnmpUtils.getString("The table has no RowStatus column"));
	    return;
	}
	try {
	    for (int i = 0; i < rowIndexes.length; i++)
		set(new MibNode[] {status}, getIndexField(rowIndexes[i]), new SnmpVar[] {status.getSyntax().createVariable("6")});
	} catch (Exception e) {
	    Utils.err(SnmpUtils.getString("Delete failed:") + " " + e.getMessage());
	}
    }

    // ---- index

    /** The MibNodes of the INDEX objects. */
    Vector getIndexNodes() {
	return indexNodes;
    }

    /** Returns the names of the INDEX objects that are not columns shown. */
    public Vector getNotAccessIndexColumns() {
	Vector v = new Vector();
	for (int i = 0; i < indexNodes.size(); i++) {
	    MibNode n = (MibNode)indexNodes.elementAt(i);
	    // Unresolved INDEX names (null) and INDEX objects shown as columns are skipped.
	    if (n != null && !columns.contains(n))
		v.addElement(n.getLabel());
	}
	return v;
    }

    /** Returns the values of the not-accessible INDEX objects of each row, or null if there are none. */
    public String[][] getNotAccessibleIndex() {
	Vector names = getNotAccessIndexColumns();
	if (names.size() == 0)
	    return null;
	String[][] res = new String[rows.size()][names.size()];
	for (int r = 0; r < rows.size(); r++) {
	    Vector parts = decodeIndex(getIndexField(r));
	    // j counts only the listed names; a row whose instance does not decode keeps nulls in its
	    // slots.
	    for (int i = 0, j = 0; i < indexNodes.size() && parts != null; i++)
		if (names.contains(((MibNode)indexNodes.elementAt(i)).getLabel()))
		    res[r][j++] = (String)parts.elementAt(i);
	}
	return res;
    }

    /** Returns the INDEX values of a row as SnmpVars, or null if its instance does not decode. */
    public Vector getSnmpVarVec(int row) {
	Vector parts = decodeIndex(getIndexField(row));
	if (parts == null)
	    return null;
	Vector v = new Vector();
	try {
	    for (int i = 0; i < parts.size(); i++)
		v.addElement(((MibNode)indexNodes.elementAt(i)).getSyntax().createVariable((String)parts.elementAt(i)));
	} catch (Exception e) {
	    return null;
	}
	return v;
    }

    private static boolean isString(int type) {
	return type == SnmpVar.OCTET || type == SnmpVar.OPAQUE;
    }

    /** Splits an instance into the text of each INDEX value, or null if it does not fit. */
    Vector decodeIndex(String index) {
	int[] sub = parse(index);
	Vector v = new Vector();
	int p = 0;
	for (int i = 0; i < indexNodes.size(); i++) {
	    MibNode n = (MibNode)indexNodes.elementAt(i);
	    if (n == null || n.getSyntax() == null)
		return null;
	    int type = n.getSyntax().getType();
	    boolean last = i == indexNodes.size() - 1;
	    // IpAddress takes 4 sub-identifiers; strings and OIDs carry a length prefix; every other
	    // type takes one.
	    int len = type == SnmpVar.IP_ADDRESS ? 4 : isString(type) || type == SnmpVar.OBJECT_IDENTIFIER ? -1 : 1;
	    if (len < 0) {
		// An IMPLIED last string or OID has no length prefix and takes all the rest.
		if (last && entryImplied())
		    len = sub.length - p;
		else if (p < sub.length)
		    len = sub[p++];
	    }
	    if (len < 0 || p + len > sub.length)
		return null;
	    StringBuffer sb = new StringBuffer();
	    for (int k = p; k < p + len; k++) {
		if (isString(type))
		    sb.append((char)sub[k]);
		else
		    sb.append(k > p ? "." : "").append(sub[k] & 0xffffffffL);
	    }
	    p += len;
	    v.addElement(sb.toString());
	}
	// The whole instance must be used up; leftover sub-identifiers give null.
	return p == sub.length ? v : null;
    }

    private boolean entryImplied() {
	// IMPLIED belongs to the entry that holds the INDEX, which is the augmented one under
	// AUGMENTS.
	MibNode e = entry.getAugments() != null ? findNode(entry.getAugments()) : entry;
	return e != null && e.isImplied();
    }

    /** Builds an instance from the text of each INDEX value. */
    String encodeIndex(String[] parts) {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < parts.length; i++) {
	    int type = ((MibNode)indexNodes.elementAt(i)).getSyntax().getType();
	    boolean implied = i == parts.length - 1 && entryImplied();
	    if (isString(type)) {
		if (!implied)
		    sb.append('.').append(parts[i].length());
		for (int k = 0; k < parts[i].length(); k++)
		    sb.append('.').append((int)parts[i].charAt(k));
	    } else if (type == SnmpVar.OBJECT_IDENTIFIER && !implied) {
		// An OID is prefixed by its sub-identifier count, so "1.3.6" encodes as .3.1.3.6.
		sb.append('.').append(parse(parts[i]).length).append('.').append(parts[i]);
	    } else {
		sb.append('.').append(parts[i]);
	    }
	}
	return sb.length() > 0 ? sb.substring(1) : "";
    }

    // ---- instance helpers

    private static int[] parse(String s) {
	if (s == null || s.trim().length() == 0)
	    return new int[0];
	// A leading dot is allowed; an empty part (as in "1..2") or a non-number throws
	// NumberFormatException.
	String[] p = s.trim().replaceAll("^\\.", "").split("\\.");
	int[] r = new int[p.length];
	for (int i = 0; i < p.length; i++)
	    r[i] = (int)Long.parseLong(p[i]);
	return r;
    }

    private static String toString(int[] inst) {
	StringBuffer sb = new StringBuffer();
	for (int i = 0; i < inst.length; i++)
	    sb.append(i > 0 ? "." : "").append(inst[i] & 0xffffffffL);
	return sb.toString();
    }

    private static int[] suffix(int[] oid, int[] prefix) {
	// An OID no longer than the column is the column itself, not an instance.
	if (oid.length <= prefix.length)
	    return null;
	for (int i = 0; i < prefix.length; i++)
	    if (oid[i] != prefix[i])
		return null;
	int[] r = new int[oid.length - prefix.length];
	System.arraycopy(oid, prefix.length, r, 0, r.length);
	return r;
    }

    private static int compare(int[] a, int[] b) {
	for (int i = 0; i < a.length && i < b.length; i++)
	    if (a[i] != b[i])
		return Long.compare(a[i] & 0xffffffffL, b[i] & 0xffffffffL);
	return a.length - b.length;
    }

    private static void sort(Vector v) {
	for (int i = 1; i < v.size(); i++)
	    for (int j = i; j > 0 && compare((int[])v.elementAt(j - 1), (int[])v.elementAt(j)) > 0; j--)
		v.setElementAt(v.set(j - 1, v.elementAt(j)), j);
    }
}
