package com.adventnet.snmp.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.AbstractButton;

/**
 * Rollover of the expand and collapse buttons: the border shows while the pointer is on them.
 */
public class MibTreeClosure extends MouseAdapter {

    /** Creates the listener. */
    public MibTreeClosure() {
    }

    /** Shows the border of the button. */
    public void mouseEntered(MouseEvent e) {
	// Other sources are ignored, so the listener can be added to any component without a cast
	// error.
	if (e.getSource() instanceof AbstractButton)
	    ((AbstractButton)e.getSource()).setBorderPainted(true);
    }

    /** Hides the border of the button. */
    public void mouseExited(MouseEvent e) {
	if (e.getSource() instanceof AbstractButton)
	    ((AbstractButton)e.getSource()).setBorderPainted(false);
    }
}
