package com.adventnet.snmp.ui;

import com.adventnet.utils.SnmpUtils;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Helpers of the table panel windows.
 */
public class Utils {

    /**
     * Puts a window in the middle of the screen.
     * @param window the window
     */
    public static void centerWindow(Window window) {
	Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
	Dimension size = window.getSize();
	// The clamp at 0 keeps the top-left corner on screen when the window is larger than the
	// screen.
	window.setLocation(Math.max(0, (screen.width - size.width) / 2), Math.max(0, (screen.height - size.height) / 2));
    }

    /**
     * Shows an error message in a dialog that does not block, or on stderr when there is no display.
     * @param message the message
     */
    public static void err(String message) {
	// With no display a dialog cannot be created, so the message goes to stderr.
	if (GraphicsEnvironment.isHeadless()) {
	    System.err.println(message);
	    return;
	}
	JDialog d = new JOptionPane(message, JOptionPane.ERROR_MESSAGE).createDialog(SnmpUtils.getString("Error"));
	// Not modal, so the caller goes on at once; it is called while the target lock is held.
	d.setModal(false);
	d.setVisible(true);
    }
}
