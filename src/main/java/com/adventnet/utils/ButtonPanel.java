package com.adventnet.utils;

import java.awt.event.ActionListener;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * A row of buttons; the action command of each button is its current text.
 */
public class ButtonPanel extends JPanel {

    private Vector buttons = new Vector();

    /**
     * Creates the buttons.
     * @param labels the button texts
     * @param tooltips the tooltip of each button, or null
     * @param mnemonics the mnemonic of each button (first character used), or null
     * @param listener told when a button is pressed
     */
    public ButtonPanel(String[] labels, String[] tooltips, String[] mnemonics, ActionListener listener) {
	for (int i = 0; i < labels.length; i++) {
	    // No action command is set, so the command is the text; after setTextIndex, listeners see
	    // the new text.
	    JButton b = new JButton(labels[i]);
	    b.setFont(SnmpUIUtils.getFont());
	    // tooltips may be shorter than labels; the buttons past its end get none.
	    if (tooltips != null && i < tooltips.length)
		b.setToolTipText(tooltips[i]);
	    // Only the first character counts; an empty string sets no mnemonic.
	    if (mnemonics != null && i < mnemonics.length && mnemonics[i].length() > 0)
		b.setMnemonic(mnemonics[i].charAt(0));
	    if (listener != null)
		b.addActionListener(listener);
	    // The order of buttons follows labels, and setEnabledIndex and setTextIndex use that
	    // position.
	    buttons.addElement(b);
	    add(b);
	}
    }

    /** Sets the border. */
    public void setBorder(TitledBorder border) {
	super.setBorder(border);
    }

    /**
     * Enables or disables one button.
     * @param index the button position
     * @param enabled the state
     */
    public void setEnabledIndex(int index, boolean enabled) {
	((JButton)buttons.elementAt(index)).setEnabled(enabled);
    }

    /**
     * Changes the text, and so the action command, of one button.
     * @param index the button position
     * @param text the new text
     */
    public void setTextIndex(int index, String text) {
	((JButton)buttons.elementAt(index)).setText(text);
    }
}
