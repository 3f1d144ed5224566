/*
 * Builds one labelled text field per index node and per writable column of the view's table model,
 * and on OK turns the filled fields into one SET. The model encodes the index texts into the row's
 * instance, and each column's syntax turns its text into a variable; empty column fields are left
 * out. A failure shows an error and keeps the window open, while success reloads the entries and
 * redraws the table before hiding.
 */
package com.adventnet.snmp.ui;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.snmp2.SnmpVar;
import com.adventnet.utils.SnmpUtils;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The window that adds a row to the table: one field per INDEX object and per writable column. OK
 * sends one SET with the given columns; the RowStatus field starts at createAndGo(4).
 */
public class RowAddEditor extends JFrame implements ActionListener {

    private SnmpTablePanelUI ui;
    private Vector indexFields = new Vector();
    private Vector columns;
    private Vector columnFields = new Vector();

    /**
     * Creates the window for the table of a view.
     * @param ui the table view
     */
    public RowAddEditor(SnmpTablePanelUI ui) {
	super(SnmpUtils.getString("Add a new row"));
	this.ui = ui;
	SnmpTablePanelModel model = ui.tablebeanmodel;
	JPanel fields = new JPanel(new GridLayout(0, 2));
	Vector index = model.getIndexNodes();
	for (int i = 0; i < index.size(); i++)
	    indexFields.addElement(field(fields, ((MibNode)index.elementAt(i)).getLabel() + " (" + SnmpUtils.getString("index") + ")", ""));
	columns = model.getWritableColumns();
	MibNode status = model.getRowStatusColumn();
	for (int i = 0; i < columns.size(); i++) {
	    MibNode c = (MibNode)columns.elementAt(i);
	    // The RowStatus column starts with 4 as its text, and every other column starts empty.
	    columnFields.addElement(field(fields, c.getLabel(), c == status ? "4" : ""));
	}
	JButton ok = new JButton(SnmpUtils.getString("OK"));
	JButton close = new JButton(SnmpUtils.getString("Close"));
	ok.setActionCommand("ok");
	ok.addActionListener(this);
	close.addActionListener(this);
	JPanel south = new JPanel();
	south.add(ok);
	south.add(close);
	getContentPane().add(fields, BorderLayout.CENTER);
	getContentPane().add(south, BorderLayout.SOUTH);
	pack();
    }

    private static JTextField field(JPanel panel, String label, String value) {
	JTextField f = new JTextField(value, 15);
	panel.add(new JLabel(label));
	panel.add(f);
	return f;
    }

    /** OK creates the row and shows the table again; Close hides the window. */
    public void actionPerformed(ActionEvent e) {
	if (e.getActionCommand().equals("ok")) {
	    SnmpTablePanelModel model = ui.tablebeanmodel;
	    String[] parts = new String[indexFields.size()];
	    for (int i = 0; i < parts.length; i++)
		parts[i] = ((JTextField)indexFields.elementAt(i)).getText();
	    Vector cols = new Vector(), vars = new Vector();
	    try {
		for (int i = 0; i < columns.size(); i++) {
		    String text = ((JTextField)columnFields.elementAt(i)).getText().trim();
		    // Skipping an empty field before adding to either vector keeps cols and vars the same
		    // length and in step for the SET.
		    if (text.length() == 0)
			continue;
		    MibNode c = (MibNode)columns.elementAt(i);
		    cols.addElement(c);
		    vars.addElement(c.getSyntax().createVariable(text));
		}
		// An exception from createVariable, encodeIndex or set lands in the catch, which returns
		// before the refresh, so the typed values stay in the fields.
		model.set((MibNode[])cols.toArray(new MibNode[0]), model.encodeIndex(parts), (SnmpVar[])vars.toArray(new SnmpVar[0]));
	    } catch (Exception ex) {
		Utils.err(SnmpUtils.getString("Row not added:") + " " + ex.getMessage());
		return;
	    }
	    // Refetches the entries before tableUpdate redraws, so the new row can show.
	    model.getEntriesFromRefresh();
	    ui.tableUpdate();
	}
	// Close has no action command set, so its event carries its label instead, skips the OK branch
	// and only hides the window.
	setVisible(false);
    }
}
