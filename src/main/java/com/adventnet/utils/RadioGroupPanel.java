package com.adventnet.utils;

import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * A title followed by a group of radio buttons; the action command of each button is its label.
 */
public class RadioGroupPanel extends JPanel {

    /**
     * Keeps the buttons in label order, so an index given to setEnabledIndex or setSelectedIndex
     * is a position in the labels array; an index outside it throws.
     */
    private Vector buttons = new Vector();

    /**
     * Creates the group with mnemonics and tooltips.
     * @param title the title shown before the buttons
     * @param labels the button labels
     * @param listener told of the choices, as an ActionListener when it is one
     * @param mnemonics the mnemonic of each button (first character used), or null
     * @param tooltips the tooltip of each button, or null
     */
    public RadioGroupPanel(String title, String[] labels, ItemListener listener, String[] mnemonics, String[] tooltips) {
	JLabel label = new JLabel(title);
	label.setFont(SnmpUIUtils.getFont());
	add(label);
	ButtonGroup group = new ButtonGroup();
	for (int i = 0; i < labels.length; i++) {
	    // The first button starts selected. With an empty labels array the panel holds only the
	    // title.
	    JRadioButton b = new JRadioButton(labels[i], i == 0);
	    b.setFont(SnmpUIUtils.getFont());
	    // A mnemonic is set only where the array reaches this index and the entry is non-empty, so
	    // a shorter array leaves the later buttons without one.
	    if (mnemonics != null && i < mnemonics.length && mnemonics[i].length() > 0)
		b.setMnemonic(mnemonics[i].charAt(0));
	    if (tooltips != null && i < tooltips.length)
		b.setToolTipText(tooltips[i]);
	    // An ActionListener is registered only for actions, so it hears one event per click
	    // instead of the select and deselect item events.
	    if (listener instanceof ActionListener)
		b.addActionListener((ActionListener)listener);
	    else if (listener != null)
		b.addItemListener(listener);
	    group.add(b);
	    buttons.addElement(b);
	    add(b);
	}
    }

    /**
     * Creates the group.
     * @param title the title shown before the buttons
     * @param labels the button labels
     * @param listener told of the choices, as an ActionListener when it is one
     */
    public RadioGroupPanel(String title, String[] labels, ItemListener listener) {
	this(title, labels, listener, null, null);
    }

    /** Sets the border. */
    public void setBorder(TitledBorder border) {
	// This overload takes only a TitledBorder; any other Border still goes straight to JPanel's
	// setBorder.
	super.setBorder(border);
    }

    /**
     * Enables or disables one button.
     * @param index the button position
     * @param enabled the state
     */
    public void setEnabledIndex(int index, boolean enabled) {
	((JRadioButton)buttons.elementAt(index)).setEnabled(enabled);
    }

    /** Sets the layout. */
    public void setLayout(GridBagLayout layout) {
	super.setLayout(layout);
    }

    /**
     * Selects one button without firing an action.
     * @param index the button position
     */
    public void setSelectedIndex(int index) {
	((JRadioButton)buttons.elementAt(index)).setSelected(true);
    }
}
