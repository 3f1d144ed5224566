package com.adventnet.utils;

/**
 * RadioGroupPanel
 */
public class RadioGroupPanel extends javax.swing.JPanel {

    public RadioGroupPanel(String a0, String[] a1, java.awt.event.ItemListener a2, String[] a3, String[] a4) {
    }

    public RadioGroupPanel(String a0, String[] a1, java.awt.event.ItemListener a2) {
    }

    public void setBorder(javax.swing.border.TitledBorder a0) {
	throw new UnsupportedOperationException();
    }

    public void setEnabledIndex(int a0, boolean a1) {
	throw new UnsupportedOperationException();
    }

    public void setLayout(java.awt.GridBagLayout a0) {
	throw new UnsupportedOperationException();
    }

    public void setSelectedIndex(int a0) {
	throw new UnsupportedOperationException();
    }
}
