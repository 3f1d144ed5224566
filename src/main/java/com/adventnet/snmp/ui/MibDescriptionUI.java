/*
 * Builds the read-only window in which MibDescription writes a node's definition: a scrolled text
 * area in the centre and the Close button below, sized once by pack.
 */
package com.adventnet.snmp.ui;

import com.adventnet.utils.SnmpUtils;
import java.awt.BorderLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The window that shows the MIB definition of a node.
 */
public class MibDescriptionUI extends JFrame {

    /** Closes the window. */
    public JButton closebutton = new JButton(SnmpUtils.getString("Close"));

    /**
     * Package-private so MibDescription can set its text and caret position; it is not editable
     * and wraps at word edges.
     */
    JTextArea text = new JTextArea(16, 50);

    /** Creates the window. */
    public MibDescriptionUI() {
	super(SnmpUtils.getString("MIB Description"));
	text.setEditable(false);
	text.setLineWrap(true);
	text.setWrapStyleWord(true);
	JPanel south = new JPanel();
	south.add(closebutton);
	getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
	getContentPane().add(south, BorderLayout.SOUTH);
	pack();
    }
}
