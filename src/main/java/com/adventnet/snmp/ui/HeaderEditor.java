package com.adventnet.snmp.ui;

import com.adventnet.utils.SnmpUtils;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A small window that renames the header of a column of the table panel.
 */
public class HeaderEditor implements ActionListener {

    /** Maps each new header name to the MIB name of its column. */
    public Hashtable columnname = new Hashtable();

    private SnmpTablePanelUI ui;
    private SnmpTablePanelModel model;
    private int column;
    JFrame frame = new JFrame(SnmpUtils.getString("Edit Header"));
    JTextField field = new JTextField(20);

    /**
     * Creates and shows the editor for a column.
     * @param ui the table view
     * @param model the table model
     * @param column the view column
     * @param name the current header
     */
    public HeaderEditor(SnmpTablePanelUI ui, SnmpTablePanelModel model, int column, String name) {
	this.ui = ui;
	this.model = model;
	JButton ok = new JButton(SnmpUtils.getString("OK"));
	ok.addActionListener(this);
	// Enter in the field acts like OK.
	field.addActionListener(this);
	JPanel south = new JPanel();
	south.add(ok);
	frame.getContentPane().add(field, BorderLayout.CENTER);
	frame.getContentPane().add(south, BorderLayout.SOUTH);
	frame.pack();
	updateEditor(column, name);
    }

    /**
     * Shows the editor for another column.
     * @param column the view column
     * @param name the current header
     */
    public void updateEditor(int column, String name) {
	this.column = column;
	field.setText(name);
	Utils.centerWindow(frame);
	frame.setVisible(true);
    }

    /** Renames the column and closes the window. */
    public void actionPerformed(ActionEvent e) {
	String name = field.getText().trim();
	// column is a view index, while the label is stored by model index, so moved columns get the
	// right name.
	int model = this.model.convertColumnIndexToModel(column);
	String old = this.model.getColumnLabel(model);
	// A blank name changes nothing, but the window still closes.
	if (name.length() > 0) {
	    // Keeps each key pointing at the first name. Renaming "A" to "B" and then "B" to "C"
	    // leaves one entry, "C" to "A", instead of a chain.
	    columnname.put(name, columnname.containsKey(old) ? columnname.remove(old) : old);
	    this.model.setColumnLabel(model, name);
	    ui.table.getColumnModel().getColumn(column).setHeaderValue(name);
	    ui.table.getTableHeader().repaint();
	}
	frame.setVisible(false);
    }
}
