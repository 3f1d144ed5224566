package com.adventnet.utils;

/**
 * ButtonPanel
 */
public class ButtonPanel extends javax.swing.JPanel {

    public ButtonPanel(String[] a0, String[] a1, String[] a2, java.awt.event.ActionListener a3) {
    }

    public void setBorder(javax.swing.border.TitledBorder a0) {
	throw new UnsupportedOperationException();
    }

    public void setEnabledIndex(int a0, boolean a1) {
	throw new UnsupportedOperationException();
    }

    public void setTextIndex(int a0, String a1) {
	throw new UnsupportedOperationException();
    }
}
