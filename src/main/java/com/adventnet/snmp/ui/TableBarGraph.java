/*
 * Opens a frame that graphs one SNMP OID, polled from the target host, port and community taken
 * from a SnmpTablePanelModel. The constructor builds the controls, sets up an SnmpPoller, and
 * registers the BarGraphBean as the poller's result listener, so each poll result reaches the
 * graph. The buttons and the interval field share one actionPerformed, which matches localized
 * button labels to stop, restart or close polling. The checkboxes go through itemStateChanged to
 * toggle the graph's averaging and time display. Closing the window through its frame decorations
 * calls exitAll, which stops the poller and detaches the graph.
 */
package com.adventnet.snmp.ui;

import com.adventnet.snmp.beans.SnmpPoller;
import com.adventnet.utils.SnmpUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** 
* The TableBarGraph is a JFrame that displays the BargraphBean and some controls
* to enable the user to set poll parameters and proclaim the destruction of the frame.
*/ 
class TableBarGraph extends javax.swing.JFrame 
    implements ActionListener, ItemListener {

    /** 
    * The bar graph bean
    */
    BarGraphBean bar; 

    /** 
    * The poller that updates the bar 
    */
    SnmpPoller poller;

    /** 
    * The SnmpTablePanel
    */
    SnmpTablePanel spanel;

    /** 
    * The controls we need
    */
    JButton close = null;
    JButton restart = null;
    JButton stop = null;
    JCheckBox avg;
    JCheckBox abs = null;
    JTextField interval = null;
    JComboBox scale = null;
    Font lfont = new Font("Regular", Font.PLAIN, 12);
    
    /**
     * The oid is used twice: as the poller's object ID and, converted to its short form, in the
     * graph title.
     */
    public TableBarGraph(SnmpTablePanelModel model, String oid) {
	super(SnmpUtils.getString("SnmpTable BarGraph"));
	bar = new BarGraphBean();
	// An applet-based poller is created when the table panel runs inside an applet, otherwise a
	// standalone one.
	if(model.getSnmpTablePanel().applet != null)
	poller = new SnmpPoller(model.getSnmpTablePanel().applet);
	else
	poller = new SnmpPoller();
	Container maincont = new JPanel();// create a main items for the frame
	JComponent label = new JLabel(SnmpUtils.getString("Polling Interval (sec.)"));// create the interval label
	label.setFont(lfont);
	label.setForeground(Color.black);
	// The default text "5" matches the poll interval of 5 seconds set on the poller further down.
	interval = new JTextField("5", 4); // create the interval textfield
	interval.addActionListener(this);
	avg = new JCheckBox(SnmpUtils.getString("Average over Interval?")); // create the avg checkbox
	avg.setFont(lfont);
	avg.addItemListener(this);
	abs = new JCheckBox(SnmpUtils.getString("Show Absolute Time?")); // create the abs checkbox
	abs.setFont(lfont);
	abs.addItemListener(this);
	scale = new JComboBox(); // create the combo box
	scale.addItem(SnmpUtils.getString("Range: 300 sec."));
	scale.setFont(lfont);
	scale.addItem(SnmpUtils.getString("Range: 600 sec."));
	scale.setFont(lfont);
	scale.setFont(lfont);
	scale.addItem(SnmpUtils.getString("Show All Points"));
	scale.setFont(lfont);
	close = new JButton(SnmpUtils.getString("Close"));// create the close button
	close.setFont(lfont);
	close.addActionListener(this);
	stop = new JButton(SnmpUtils.getString("Stop")); // create the stop button
	stop.setFont(lfont);
	stop.addActionListener(this);
	restart = new JButton(SnmpUtils.getString("Restart"));// create the restart button
	restart.setFont(lfont);
	restart.addActionListener(this);
	Container control = new JPanel();
	control.add(restart);
	control.add(stop);
	control.add(close);

  	// Row 0 holds the label, interval field and average box. Row 1 holds the range combo, spanning
  	// two columns, and the absolute-time box. Row 2 holds the button panel across all three
  	// columns.
  	GridBagLayout gb = new GridBagLayout();
  	GridBagConstraints gc = new GridBagConstraints();
  	maincont.setLayout(gb);

  	gc.fill = GridBagConstraints.BOTH;
  	gc.gridx = 0;
  	gc.gridy = 0;
  	gc.insets = new Insets(10, 0, 0, 0);
  	gc.anchor = GridBagConstraints.WEST;
  	gb.setConstraints(label, gc);
  	maincont.add(label);

  	gc.gridx = 1;
  	gc.gridy = 0;
  	gc.insets = new Insets(10, 5, 0, 0);
  	gc.anchor = GridBagConstraints.WEST;
  	gb.setConstraints(interval, gc);
  	maincont.add(interval);

  	gc.gridx = 2;
  	gc.gridy = 0;
  	gc.insets = new Insets(10, 20, 0, 10);
  	gc.anchor = GridBagConstraints.EAST;
  	gb.setConstraints(avg, gc);
  	maincont.add(avg);

  	gc.gridwidth = 2;
  	gc.gridx = 0;
  	gc.gridy = 1;
  	gc.insets = new Insets(10, 0, 0, 0);
  	gc.anchor = GridBagConstraints.WEST;
  	gb.setConstraints(scale, gc);
  	maincont.add(scale);

	// gridwidth is carried over by the shared constraints object, so it must be set back to 1
	// after the scale combo.
	gc.gridwidth = 1;
  	gc.gridx = 2;
  	gc.gridy = 1;
  	gc.insets = new Insets(10, 20, 0, 5);
  	gc.anchor = GridBagConstraints.EAST;
  	gb.setConstraints(abs, gc);
  	maincont.add(abs);

  	gc.gridwidth = 3;
  	gc.gridx = 0;
  	gc.gridy = 2;
  	gc.insets = new Insets(10, 0, 10, 0);
  	gc.anchor = GridBagConstraints.WEST;
  	gb.setConstraints(control, gc);
  	maincont.add(control);

	// set the bargraph title
	bar.setTitle(SnmpUtils.getString("Graphing ")+" "+poller.getMibOperations().
		     toShortString(poller.getMibOperations().getSnmpOID(oid))+
		     " "+SnmpUtils.getString(" on ")+" "+ model.getTargetHost());
	bar.setAbsoluteTime(false);
	// The selected label is compared with localized strings. "Show All Points" matches none of
	// them, so range stays 0 and setXRange(0) is called.
	scale.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		int range = 0;
		if( ((String)scale.getSelectedItem())
		    .equals(SnmpUtils.getString("Range: 300 sec.")))
		    {
			range  = 300;
		    }
		else if( ((String)scale.getSelectedItem())
			 .equals(SnmpUtils.getString("Range: 600 sec.")))
		    {
			range = 600;
		    }
		else if( ((String)scale.getSelectedItem())
			 .equals(SnmpUtils.getString("Range: 1000 sec.")))
		    {
			range = 1000;
		    }
		bar.setXRange(range);
	    }
	    });

	// The poller copies the target host, port and community from the table model, so it queries
	// the same agent as the table.
	poller.setObjectID(oid);
	poller.setSendTimeoutEvents(true);
	poller.setTargetHost(model.getTargetHost());
	poller.setTargetPort(model.getTargetPort());
	poller.setCommunity(model.getCommunity());
	poller.setPollInterval(5);
	// The graph receives poll results as a listener. Close and exitAll remove it before dropping
	// the reference.
	poller.addResultListener(bar);
	getContentPane().add ("Center", bar);
	getContentPane().add ("South", maincont);
	setSize(475, 400);
	setVisible(true);
	// Closing from the window decorations only stops polling. Unlike the Close button, it does not
	// dispose the frame here.
	addWindowListener( new  WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		exitAll();
	    }
	    });
    }



    /**
     * Commands are matched against the localized button labels. A text field's action command is
     * its text, so the interval field is identified by its source instead.
     */
    public void actionPerformed(ActionEvent evt) {
	if(evt.getActionCommand().equals(SnmpUtils.getString("Close"))) {
	    poller.stopPolling();
	    poller.removeResultListener(bar);
	    setVisible(false);
	    bar = null;

	    // The frame is found from the clicked button. Its content is removed and it is disposed,
	    // releasing the graph component.
	    JFrame fr = (JFrame)SwingUtilities.windowForComponent((JButton)(evt.getSource()));
	    BarGraphBean b = (BarGraphBean)fr.getContentPane().getComponent(0);
	    b = null;
	    if(fr != null) {
		fr.getContentPane().removeAll();
		Container con = fr.getContentPane();
		con = null;
		fr.dispose();
		fr = null;
	    }
	} 
	if(evt.getActionCommand().equals(SnmpUtils.getString("Stop")))
	    poller.stopPolling();
	// If the interval text is not an integer, the error is printed and polling restarts with the
	// previous interval. For example, "abc" keeps 5 seconds.
	if(evt.getActionCommand().equals(SnmpUtils.getString("Restart"))) {
	    try {
		int value = Integer.parseInt(interval.getText());
		poller.setPollInterval (value);

	    } catch (NumberFormatException nfe) {
		System.err.println(SnmpUtils.getString("Invalid interval value: ")+" "+interval.getText());
	    }
	    poller.restartPolling();
	}
 	// This fires when Enter is pressed in the interval field. It changes the interval without
 	// restarting the poller.
 	if (evt.getSource().equals(interval)) {
	    // the textfield has changed update the interval
	    try {
		int value = Integer.parseInt(interval.getText());
		poller.setPollInterval (value);
	    } catch (NumberFormatException nfe){
		System.err.println(SnmpUtils.getString("Invalid interval value: ")+" "+interval.getText());
	    }
	}
    }

    /**
     * The poller reference is also cleared, so this should be the last call made on this frame.
     */
    public void exitAll() {
	poller.stopPolling();
	poller.removeResultListener(bar);
	poller = null;
	bar = null;
    }

    /** 
     * itemStateChanged() 
     * A listener for the item events from the JCheckBoxes
     */
     public void itemStateChanged(ItemEvent ev) {
        // For a JCheckBox, the item is the checkbox itself, so its label identifies which option
        // changed.
        Object obj = ev.getItem ();
	if(obj instanceof JCheckBox) {
	    JCheckBox chk = (JCheckBox)obj;
	    String label = chk.getText ();
	    if (label.equals (SnmpUtils.getString("Average over Interval?"))) {
		// A repaint follows each change so the graph redraws at once instead of waiting for the
		// next poll result.
		bar.setTimeAverage (chk.isSelected ());
		bar.repaint();
	    }
	    if (label.equals (SnmpUtils.getString("Show Absolute Time?"))) {
		bar.setAbsoluteTime (chk.isSelected ());
		bar.repaint();
	    }
	}
    }
}
