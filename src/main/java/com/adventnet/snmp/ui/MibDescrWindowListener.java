/*
 * Disposes a SnmpTablePanelUI's MIB description window, if one exists, when a window closes, and
 * clears the panel's reference to the description object.
 */
package com.adventnet.snmp.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Provides callbacks for window closing
 */
final class MibDescrWindowListener extends WindowAdapter {
  private final SnmpTablePanelUI ui;

  MibDescrWindowListener(final SnmpTablePanelUI inUI) {
    ui = inUI;
  }
  public void windowClosing (WindowEvent e) {
    if((ui.mibdescr != null) && (ui.mibdescr.descrui != null)) {
      ui.mibdescr.descrui.dispose();
      ui.mibdescr.descrui = null;
    }
    // This runs even when descrui was already null, so the panel never keeps a stale mibdescr
    // after closing.
    ui.mibdescr = null;
  }
}
