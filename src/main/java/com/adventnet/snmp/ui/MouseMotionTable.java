package com.adventnet.snmp.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Shows the value of the cell under the pointer as the table's tooltip.
 */
public class MouseMotionTable extends MouseMotionAdapter {

    private SnmpTablePanelUI ui;

    /**
     * Creates the listener.
     * @param ui the table view
     */
    public MouseMotionTable(SnmpTablePanelUI ui) {
	this.ui = ui;
    }

    /** Sets the tooltip to the value under the pointer. */
    public void mouseMoved(MouseEvent e) {
	int row = ui.table.rowAtPoint(e.getPoint()), col = ui.table.columnAtPoint(e.getPoint());
	// rowAtPoint and columnAtPoint give -1 off the cells; that, a null or an empty value clears
	// the tooltip.
	Object value = row < 0 || col < 0 ? null : ui.table.getValueAt(row, col);
	ui.table.setToolTipText(value == null || value.toString().length() == 0 ? null : value.toString());
    }
}
