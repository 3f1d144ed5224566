package com.adventnet.snmp.ui;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibException;
import java.applet.Applet;
import java.awt.BorderLayout;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * A panel that shows an SNMP table of an agent, page by page, and lets the user page, poll, edit
 * cells, add and delete rows and draw graphs of the values. The panel must be placed in a Frame.
 * The table is given by name or OID; the MIB that defines it must be loaded first.
 */
public class SnmpTablePanel extends JPanel {

    /** The applet the panel runs in, or null. */
    public Applet applet;

    /**
     * Package-visible so the classes of this package can reach the view and model.
     */
    SnmpTablePanelUI ui;
    SnmpTablePanelModel model;

    /** Creates the panel. */
    public SnmpTablePanel() {
	this(null);
    }

    /**
     * Creates the panel in an applet.
     * @param applet the applet, or null
     */
    public SnmpTablePanel(Applet applet) {
	this.applet = applet;
	// The model gets the applet through its SnmpTarget; model and view are then linked both ways
	// before the view is added.
	model = new SnmpTablePanelModel(this, new SnmpTarget(applet));
	ui = new SnmpTablePanelUI(applet);
	model.setTablePanelUI(ui);
	ui.setModel(model);
	setLayout(new BorderLayout());
	add(ui, BorderLayout.CENTER);
    }

    /**
     * Returns the target the requests go through, e.g. to give SNMPv3 user settings.
     * @return the target
     */
    public SnmpTarget getSnmpTarget() {
	return model.target;
    }

    /**
     * Loads MIB modules, separated by spaces.
     * @param mibs the MIB files
     * @throws MibException if a MIB does not load
     */
    public void loadMibModules(String mibs) throws MibException, java.io.IOException {
	// MIBs load into the target the requests use; a table given by name needs its MIB loaded
	// before setTableOID.
	model.target.loadMibs(mibs);
    }

    /** Returns the table view. */
    public JTable getTable() {
	return ui.table;
    }

    /** Sets the table, by name or OID, and shows its columns. */
    public void setTableOID(String oid) {
	model.setTableOID(oid);
	// setModel runs again so the view takes the columns of the new table.
	ui.setModel(model);
    }

    /** Returns the numeric OID of the table. */
    public String getTableOID() {
	return model.getTableOID();
    }

    /** Sets the agent host. */
    public void setTargetHost(String host) {
	model.setTargetHost(host);
    }

    /** Returns the agent host. */
    public String getTargetHost() {
	return model.getTargetHost();
    }

    /** Sets the agent port. */
    public void setTargetPort(int port) {
	model.setTargetPort(port);
    }

    /** Returns the agent port. */
    public int getTargetPort() {
	return model.getTargetPort();
    }

    /** Sets the read community. */
    public void setCommunity(String community) {
	model.setCommunity(community);
    }

    /** Returns the read community. */
    public String getCommunity() {
	return model.getCommunity();
    }

    /** Sets the write community. */
    public void setWriteCommunity(String community) {
	model.setWriteCommunity(community);
    }

    /** Returns the write community. */
    public String getWriteCommunity() {
	return model.getWriteCommunity();
    }

    /** Sets the SNMP version: 0 v1, 1 v2c, 3 v3. */
    public void setSnmpVersion(int version) {
	model.setSnmpVersion(version);
    }

    /** Returns the SNMP version. */
    public int getSnmpVersion() {
	return model.getSnmpVersion();
    }

    /** Chooses GETNEXT (true) or GETBULK (false). */
    public void setRetrievalMode(boolean getNext) {
	model.setRetrievalMode(getNext);
    }

    /** True for GETNEXT, false for GETBULK. */
    public boolean isRetrievalMode() {
	return model.isRetrievalMode();
    }

    /** Sets the max-repetitions of GETBULK. */
    public void setMaxRepetitions(int maxRepetitions) {
	model.setMaxRepetitions(maxRepetitions);
    }

    /** Splits the columns of a row over requests of the given number of columns; 0 does not split. */
    public void setColumnsPerGet(int count) {
	// Splitting is on only for a positive count; 0 or less turns it off. The count is passed on
	// either way.
	model.setColumnsSplit(count > 0);
	model.setColumnsPerGet(count);
    }

    /** Sets the page size. */
    public void setTableViewRowCount(int count) {
	// The page size is set on the view, while getTableViewRowCount reads it from the model.
	ui.setTableViewRowCount(count);
    }

    /** Returns the page size. */
    public int getTableViewRowCount() {
	return model.getTableViewRowCount();
    }

    /** Sets the number of columns shown at a time. */
    public void setTableViewColumnCount(int count) {
	// The count goes to both model and view; setModel then rebuilds the columns shown.
	model.setTableViewColumnCount(count);
	ui.setTableViewColumnCount(count);
	ui.setModel(model);
    }

    /** Returns the number of columns shown at a time. */
    public int getTableViewColumnCount() {
	return model.getTableViewColumnCount();
    }
}
