package com.adventnet.snmp.ui;

import com.adventnet.snmp.mibs.MibNode;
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
 * The window that edits the INDEX values of the selected row; OK puts the instance they make into
 * the index box of the view, from which the next Start fetches.
 */
public class IndexEditor extends JFrame implements ActionListener {

    private SnmpTablePanelUI ui;
    private JPanel fields = new JPanel(new GridLayout(0, 2));
    private Vector boxes = new Vector();

    /**
     * Creates and shows the editor for the selected row of a view.
     * @param ui the table view
     */
    public IndexEditor(SnmpTablePanelUI ui) {
	super(SnmpUtils.getString("Index Editor"));
	JButton ok = new JButton(SnmpUtils.getString("OK"));
	ok.addActionListener(this);
	JPanel south = new JPanel();
	south.add(ok);
	getContentPane().add(fields, BorderLayout.CENTER);
	getContentPane().add(south, BorderLayout.SOUTH);
	updateEditor(ui);
    }

    /**
     * Shows the INDEX values of the selected row of a view.
     * @param ui the table view
     */
    public void updateEditor(SnmpTablePanelUI ui) {
	this.ui = ui;
	SnmpTablePanelModel model = ui.tablebeanmodel;
	Vector index = model.getIndexNodes();
	// When values is null the boxes start empty. Otherwise it needs at least one value per index
	// node.
	Vector values = model.decodeIndex(model.getIndexField(ui.table.getSelectedRow()));
	// Rebuilt on each call so the boxes follow the current view's index nodes in order, which is
	// the order actionPerformed passes to encodeIndex.
	fields.removeAll();
	boxes.removeAllElements();
	for (int i = 0; i < index.size(); i++) {
	    JTextField f = new JTextField(values == null ? "" : (String)values.elementAt(i), 15);
	    fields.add(new JLabel(((MibNode)index.elementAt(i)).getLabel()));
	    fields.add(f);
	    boxes.addElement(f);
	}
	pack();
	setVisible(true);
    }

    /** Puts the instance of the edited values into the index box. */
    public void actionPerformed(ActionEvent e) {
	String[] parts = new String[boxes.size()];
	for (int i = 0; i < parts.length; i++)
	    parts[i] = ((JTextField)boxes.elementAt(i)).getText();
	// Replaces the index box text.
	ui.indBox.setText(ui.tablebeanmodel.encodeIndex(parts));
	setVisible(false);
    }
}
