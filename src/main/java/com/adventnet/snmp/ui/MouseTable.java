package com.adventnet.snmp.ui;

import com.adventnet.utils.SnmpUtils;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Opens the cell popup of the table panel (Copy, Select All, Clear Selection) on a right click.
 */
public class MouseTable extends MouseAdapter {

    private SnmpTablePanelUI ui;
    private JPopupMenu menu;

    /**
     * Creates the listener.
     * @param ui the table view that handles the commands
     */
    public MouseTable(SnmpTablePanelUI ui) {
	this.ui = ui;
    }

    /** Shows the popup on a right click. */
    public void mouseReleased(MouseEvent e) {
	// Only a right-button release opens the popup.
	if (!SwingUtilities.isRightMouseButton(e))
	    return;
	// The popup is built on the first right click and reused. The action command keeps the
	// untranslated name, so ui can match it whatever language the label is in.
	if (menu == null) {
	    menu = new JPopupMenu();
	    String[] commands = {"Copy", "Select All", "Clear Selection"};
	    for (int i = 0; i < commands.length; i++) {
		JMenuItem item = new JMenuItem(SnmpUtils.getString(commands[i]));
		item.setActionCommand(commands[i]);
		item.addActionListener(ui);
		menu.add(item);
	    }
	}
	menu.show(e.getComponent(), e.getX(), e.getY());
    }
}
