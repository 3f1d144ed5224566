/*
 * Builds a window that polls a set of SNMP table columns with an SnmpPoller and plots each result
 * in a LineGraphBean, with fields and check boxes that set the poll interval, maximum poll
 * duration, X-axis scale and log file. The constructor sets the poller's OIDs, target and
 * interval, and registers the graph as the poller's result listener. Button clicks and Enter in
 * the text fields go to actionPerformed, and check-box toggles go to itemStateChanged. The two
 * flags showVal and storeVal are set by the check boxes and decide what the Stop and Restart
 * buttons re-enable and apply. Restart detaches the graph, applies the parsed field values, then
 * reattaches it and restarts polling.
 */
package com.adventnet.snmp.ui;

import com.adventnet.snmp.beans.SnmpPoller;
import com.adventnet.utils.LogManager;
import com.adventnet.utils.SnmpUIUtils;
import com.adventnet.utils.SnmpUtils;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * The TableGraph class is an SNMP linegraph.
 * It polls the given table columns and plots the results.
 *
 * Options available are: 
 * Polling Interval
 * Duration Interval
 * Absolute Time
 * Average time 
 * Show Poll Values
 * Logging
 *
 */
class TableGraph extends JFrame implements ActionListener, ItemListener
{
    /**
     * Plot that is registered with the poller as its result listener; every option handler changes
     * its settings and then repaints it or restarts polling.
     */
    LineGraphBean graph;
    /**
     * Source of the polled values; it is built with the table panel's applet when one exists, so
     * its target and interval come from the table model.
     */
    SnmpPoller poller;
    SnmpTablePanel spanel;
    JButton close=null;
    JButton stop=null;
    JButton restart=null;
    JCheckBox avg;
    JCheckBox abs;
    JCheckBox timeSpan;
    JCheckBox graphLog;
    JCheckBox counter;
    JCheckBox errorMessageCheck = null;
    JTextField interval;
    JTextField duration;
    JTextField logField=null;
    JTextField scale=null;
    /**
     * Mirrors the "Show Polled Values?" box and starts false; while it is true, Restart reads the
     * duration and scale fields, and otherwise it sets a poll duration of 0.
     */
    boolean showVal;
    /**
     * Mirrors the "Log Polled Values?" box; while it is true, Restart passes the log field's text
     * to the graph.
     */
    boolean storeVal=false;
    /**
     * Shared font applied to every label, check box and button.
     */
    Font lfont = SnmpUIUtils.getFont();
    
    public TableGraph(SnmpTablePanelModel tmodel, String[] oids)
    {
	super(SnmpUtils.getString("SnmpTable LineGraph"));
	graph = new LineGraphBean();
	// With an applet the poller is built from it, and the logging controls are disabled further
	// down.
	if(tmodel.getSnmpTablePanel().applet != null)
	    poller = new SnmpPoller(tmodel.getSnmpTablePanel().applet);
	else
	    poller = new SnmpPoller();
	JPanel panel = new JPanel();

	panel.setBorder(new EtchedBorder(EtchedBorder.RAISED));
	
	JLabel intervalLabel = new JLabel(SnmpUtils.getString("Polling Interval (sec's.)"));
	intervalLabel.setFont(lfont);
	intervalLabel.setForeground(Color.black);
	intervalLabel.setDisplayedMnemonic('p');
	
	JLabel durationLabel = new JLabel(SnmpUtils.getString("Max Poll Duration(sec's.)"));
	durationLabel.setFont(lfont);
	durationLabel.setForeground(Color.black);
	durationLabel.setDisplayedMnemonic('m');
	
	JLabel logLabel = new JLabel(SnmpUtils.getString("Log FileName"));
	logLabel.setFont(lfont);
	logLabel.setForeground(Color.black);
	logLabel.setDisplayedMnemonic('l');

	JLabel scaleLabel = new JLabel(SnmpUtils.getString("X-axis Scale  (>300)"));
	scaleLabel.setFont(lfont);
	scaleLabel.setForeground(Color.black);
	scaleLabel.setDisplayedMnemonic('x');
	
	interval = new JTextField("5",4);
	interval.addActionListener(this);
	intervalLabel.setLabelFor(interval);
	
	// Disabled until "Show Polled Values?" is selected, since the duration only applies in that
	// mode.
	duration = new JTextField("3600", 4);
	duration.setEnabled(false);
	duration.addActionListener(this);
	durationLabel.setLabelFor(duration);
	
	// Disabled until "Log Polled Values?" is selected.
	logField = new JTextField("graph.txt", 10);
	logField.setEnabled(false);
	logField.addActionListener(this);
	logLabel.setLabelFor(logField);
	
	avg = new JCheckBox(SnmpUtils.getString ("Average over Interval?"));
	avg.addItemListener(this);
	avg.setFont(lfont);
	avg.setMnemonic('a');
	abs = new JCheckBox(SnmpUtils.getString ("Show Absolute Time?"));
	abs.addItemListener(this);
	abs.setFont(lfont);
	abs.setMnemonic('h');

	timeSpan = new JCheckBox(SnmpUtils.getString("Show Polled Values?"));
	timeSpan.addItemListener(this);
	timeSpan.setFont(lfont);
	timeSpan.setMnemonic('s');

	graphLog = new JCheckBox(SnmpUtils.getString("Log Polled Values?"));
	graphLog.addItemListener(this);
	graphLog.setFont(lfont);
	graphLog.setMnemonic('v');

	counter = new JCheckBox(SnmpUtils.getString("Show Absolute Counters"));
	counter.addItemListener(this);
	counter.setFont(lfont);
	counter.setMnemonic('b');

	// The action command is set, but itemStateChanged recognises this box by its text, like the
	// other boxes.
	errorMessageCheck = new JCheckBox(SnmpUtils.getString("Disable Error Dialog"));
	errorMessageCheck.setActionCommand("Disable Error Dialog");
	errorMessageCheck.addItemListener(this);
	errorMessageCheck.setFont(lfont);
	errorMessageCheck.setMnemonic('e');

	scale = new JTextField("300",4);
	scaleLabel.setLabelFor(scale);

	close = new JButton(SnmpUtils.getString("Close"));
	close.addActionListener(this);
	close.setFont(lfont);
	close.setMnemonic('c');

	stop = new JButton(SnmpUtils.getString("Stop"));
	stop.addActionListener(this);
	stop.setFont(lfont);
	stop.setMnemonic('o');

	restart = new JButton(SnmpUtils.getString("Restart"));
	restart.addActionListener(this);
	restart.setFont(lfont);
	restart.setMnemonic('r');

	// Close and Stop are given Restart's preferred size so the three buttons in the row match.
	close.setPreferredSize(new Dimension(restart.getPreferredSize().width, restart.getPreferredSize().height));
	stop.setPreferredSize(new Dimension(restart.getPreferredSize().width, restart.getPreferredSize().height));
	spanel = tmodel.getSnmpTablePanel();
	// Logging controls stay disabled under an applet, and the Stop handler keeps graphLog disabled
	// in that case too.
	if(spanel.applet != null)
	{
	    logLabel.setEnabled(false);
	    graphLog.setEnabled(false);
	}

	JPanel jpb = new JPanel();
	jpb.setLayout(new FlowLayout(FlowLayout.RIGHT));
	jpb.setBorder(new EtchedBorder(EtchedBorder.RAISED));
	jpb.add(stop);
	jpb.add(restart);
	jpb.add(close);

	Container cont = new JPanel();
	cont.add(counter);
	cont.add(errorMessageCheck);

	GridBagLayout layout = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	panel.setLayout(layout);
	// One GridBagConstraints object is reused for every cell, so each cell resets gridx, gridy,
	// insets and anchor before its setConstraints call.
	gbc.fill = GridBagConstraints.BOTH;
	
	gbc.gridx=0;
	gbc.gridy=0;
	gbc.insets = new Insets(10,0,0,0);
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(intervalLabel, gbc);
	panel.add(intervalLabel);
	
	gbc.gridx=1;
	gbc.gridy=0;
	gbc.insets = new Insets(10,5,0,0); 	
	gbc.anchor= GridBagConstraints.WEST;
	layout.setConstraints(interval, gbc);
	panel.add(interval);
	
	gbc.gridx=2;
	gbc.gridy=0;
	gbc.insets = new Insets(10, 20,0,10);
	gbc.anchor = GridBagConstraints.EAST;
	layout.setConstraints(avg, gbc);
	panel.add(avg); 

	gbc.gridx=0;
	gbc.gridy=1;
	gbc.insets = new Insets(10,0,0,0);
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(scaleLabel, gbc);
	panel.add(scaleLabel);
	
	gbc.gridx=1;
	gbc.gridy=1;
	gbc.insets = new Insets(10,5,0,0); 	
	gbc.anchor= GridBagConstraints.WEST;
	layout.setConstraints(scale, gbc);
	panel.add(scale);
	
	gbc.gridx=2;
	gbc.gridy=1;
	gbc.insets = new Insets(10, 20,0,5);
	gbc.anchor = GridBagConstraints.EAST;
	layout.setConstraints(abs, gbc);
	panel.add(abs);
	
	gbc.gridx=0;
	gbc.gridy=2;
	gbc.insets = new Insets(10,0,0,0);
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(durationLabel, gbc);
	panel.add(durationLabel);
	
	gbc.gridx=1;
	gbc.gridy=2;
	gbc.insets = new Insets(10,5,0,0); 	
	gbc.anchor= GridBagConstraints.WEST;
	layout.setConstraints(duration, gbc);
	panel.add(duration);
	
	gbc.gridx=2;
	gbc.gridy=2;
	gbc.insets = new Insets(10, 20,0,5);
	gbc.anchor = GridBagConstraints.EAST;
	layout.setConstraints(timeSpan, gbc);
	panel.add(timeSpan); 
	
	gbc.gridx=0;
	gbc.gridy=3;
	gbc.insets = new Insets(10,0,0,0);
	gbc.anchor = GridBagConstraints.WEST;
	layout.setConstraints(logLabel, gbc);
	panel.add(logLabel);
	
	gbc.gridx=1;
	gbc.gridy=3;
	gbc.insets = new Insets(10,5,0,0); 	
	gbc.anchor= GridBagConstraints.WEST;
	layout.setConstraints(logField, gbc);
	panel.add(logField);
	
	gbc.gridx=2;
	gbc.gridy=3;
	gbc.insets = new Insets(10, 20,0,5);
	gbc.anchor = GridBagConstraints.EAST;
	layout.setConstraints(graphLog, gbc);
	panel.add(graphLog); 
	
	// Rows 4 and 5 span all three columns; they keep the (10,0,0,0) insets set for row 3's label
	// until row 5 replaces them.
	gbc.gridwidth = 3;
	gbc.gridx=0;
	gbc.gridy=4;
	gbc.anchor= GridBagConstraints.WEST;
	layout.setConstraints(cont, gbc);
	panel.add(cont);
	
	gbc.gridx=0;
	gbc.gridy=5;
	gbc.insets = new Insets(10,0,10,0);
	gbc.anchor= GridBagConstraints.WEST;
	layout.setConstraints(jpb, gbc);
	panel.add(jpb);


	// The OIDs must be set before the title is built, because the title reads poller.getSnmpOID().
	poller.setObjectIDList(oids);
	graph.setTitle(new StringBuffer().append(SnmpUtils.getString("Graphing")).append(" ").append(poller.getMibOperations().toShortString(poller.getSnmpOID())).append(" ").append(SnmpUtils.getString(" on ")).append(" ").append(tmodel.getTargetHost()).toString());
	graph.setAbstime(false);
	scale.addActionListener(this);
	String lLabel = "";
	// Joins each OID's short name with a trailing space; for two OIDs named a and b the result is
	// "a b ", which becomes the graph's line labels.
	for(int i=0; i < oids.length; i++)
	    lLabel = new StringBuffer().append(lLabel).append(poller.getMibOperations().toShortString(poller.getMibOperations().getSnmpOID(oids[i]))).append(" ").toString();

	graph.setLineLabels(lLabel);
	graph.setValues();
	
	poller.setTargetHost(tmodel.getTargetHost());
	poller.setTargetPort(tmodel.getTargetPort());
	poller.setCommunity(tmodel.getCommunity());	  
	// Matches the default text "5" in the interval field.
	poller.setPollInterval(5);
 	poller.addResultListener(graph);
       
        getContentPane().add("Center", graph);
	getContentPane().add("South", panel);
	pack();
        setVisible(true);
	
    }
    
    /**
     * Method actionPerformed.
     * Implements actionPerformed listener.
     */
    public void actionPerformed(ActionEvent event) 
    {
	// Buttons are told apart by their localized text, which is their default action command, so
	// these strings must match the ones passed to the constructor's buttons.
	if(event.getActionCommand().equals(SnmpUtils.getString("Close")))
	{
	    poller.stopPolling();
	    poller.removeResultListener(graph);
	    setVisible(false);
	}
	// Stop enables the option controls, and enables the duration and log fields only when their
	// modes are on.
	if(event.getActionCommand().equals(SnmpUtils.getString("Stop")))
	{
	    poller.stopPolling();
	    timeSpan.setEnabled(true);
	    if(spanel.applet == null)
		graphLog.setEnabled(true);
	    if(showVal)
		duration.setEnabled(true);
	    if(storeVal)
		logField.setEnabled(true);
	}
	if(event.getActionCommand().equals(SnmpUtils.getString("Restart")))
	{
	    int maxDur; 
	    // The graph is detached and polling stopped before any setting changes, and it is
	    // reattached only after setValues, just before restartPolling.
	    poller.removeResultListener(graph);
	    poller.stopPolling();

	    if(showVal)
	    {
		try
		{
		    maxDur = Integer.parseInt(duration.getText());
		    graph.setPollDuration(maxDur);
		    scale.setEnabled(true);

		    if(graph.jsb != null)
			graph.jsb.setEnabled(true);
		}
		catch(NumberFormatException ne)
		{
		    // On a bad duration such as "abc", the message reads "Non Numeric value: abc" and the
		    // field and graph fall back to the graph's current duration.
		    logErrorMessage(new StringBuffer().append(SnmpUtils.getString("Non Numeric value:")).append(" ").append(duration.getText()).toString());
		    duration.setText(String.valueOf(graph.getPollDuration()));
		    graph.setPollDuration(graph.getPollDuration());
		}
		
		// 300 is the smallest scale allowed; a value such as 250 leaves the graph's current scale
		// in place.
		int scl=300;
		try
		{
		    scl = Integer.parseInt(scale.getText());
		    // The X-axis scale must be at least 300, as the label says. A smaller value is logged,
		    // the field is reverted to the graph's current scale, which is kept, and the restart
		    // goes on.
		    if(scl < 300)
		    {
			logErrorMessage(new StringBuffer().append(SnmpUtils.getString("Invalid X-axis Scale value:")).append(" ").append(scl).toString());
			scale.setText(String.valueOf(graph.getXscale()));
			scl = graph.getXscale();
		    }
		    
		    graph.setXscale(scl);
		    graph.repaint();
		}
		catch(NumberFormatException ne)
		{
		    // A non-integer scale re-applies the current scale and puts it back in the field.
		    graph.setXscale(graph.getXscale());
		    logErrorMessage(SnmpUtils.getString("Scale value should be an integer"));
		    scale.setText(String.valueOf(graph.getXscale()));
		}
		
	    }
	    else
	    {
		// Without polled values the duration is set to 0, and the scroll bar and scale field are
		// disabled.
		graph.setPollDuration(0);
		if(graph.jsb != null)
		    graph.jsb.setEnabled(false);
		scale.setEnabled(false);
	    }

	    if(storeVal)
	    {
		try
		{
		    // If this throws NullPointerException, the graph's current log file name is re-applied
		    // and an error is logged.
		    graph.setLogFileName(logField.getText());
		}
		catch(NullPointerException npe)
		{
		    graph.setLogFileName(graph.getLogFileName());
		    logErrorMessage(SnmpUtils.getString("FileName not specified"));
		}
	    }
	    
	    int interv;
	    try
	    {
		interv = Integer.parseInt(interval.getText());
		poller.setPollInterval(interv);
	    }
	    catch(NumberFormatException e)
	    {
		// On a bad interval such as "5s", the poller keeps its current interval and the field
		// shows it again.
		poller.setPollInterval(poller.getPollInterval());
		logErrorMessage(new StringBuffer().append(SnmpUtils.getString("Invalid interval value: ")).append(" ").append(interval.getText()).toString());
		interval.setText(String.valueOf(poller.getPollInterval()));
	    }
	    graph.setValues();
	    poller.addResultListener(graph);
	    poller.restartPolling();
	}

	int interv;
	// Enter in the interval field only changes the poller's interval and does not restart polling,
	// unlike the duration, log and scale fields.
	if(event.getSource().equals(interval))
	{
	    try
	    {
		interv = Integer.parseInt(interval.getText());
		poller.setPollInterval(interv);
	    }
	    catch(NumberFormatException ne)
	    {
		poller.setPollInterval(poller.getPollInterval());
		logErrorMessage(new StringBuffer().append(SnmpUtils.getString("Invalid interval value: ")).append(" ").append(interval.getText()).toString());
		interval.setText(String.valueOf(poller.getPollInterval()));
	    }
	}
	int maxDur;
	// Polling restarts whether or not the duration parses; on bad input it restarts with the
	// reverted duration.
	if(event.getSource().equals(duration))
	{
	    try
	    {
		maxDur = Integer.parseInt(duration.getText());
		graph.setPollDuration(maxDur);
		graph.setValues();
		poller.restartPolling();
	    }
	    catch(NumberFormatException e)
	    {
		logErrorMessage(new StringBuffer().append(SnmpUtils.getString("Non Numeric value:")).append(" ").append(duration.getText()).toString());
		duration.setText(String.valueOf(graph.getPollDuration()));
		graph.setPollDuration(graph.getPollDuration());
		graph.setValues();
		poller.restartPolling();
	    }
	}

	// Any exception from setting the file name is reported as a missing file name, and polling is
	// then not restarted.
	if(event.getSource().equals(logField))
	{
	    try
	    {
		graph.setLogFileName(logField.getText());
		graph.setValues();
		poller.restartPolling();
	    }
	    catch(Exception e)
	    { logErrorMessage(SnmpUtils.getString("FileName not specified")); }
	}
	int scl=300;

	// Unlike Restart, a scale below 300 returns at once, leaving the graph untouched and polling
	// not restarted.
	if(event.getSource().equals(scale))
	{
	    try
	    {
		scl = Integer.parseInt(scale.getText());
		if(scl < 300)
		{
		    logErrorMessage(new StringBuffer().append(SnmpUtils.getString("Invalid X-axis Scale value:")).append(" ").append(scl).toString());
		    scale.setText(String.valueOf(graph.getXscale()));
		    return;
		}
		
		graph.setXscale(scl);
		graph.repaint();
		poller.restartPolling();
	    }
	    catch(NumberFormatException ne)
	    {
		graph.setXscale(graph.getXscale());
		logErrorMessage(SnmpUtils.getString("Scale value should be an integer"));
		scale.setText(String.valueOf(graph.getXscale()));
	    }
	}

    }
    
    /**
     * Stops polling, detaches the graph and drops both references; every handler uses poller and
     * graph, so the frame must get no further events after this.
     */
    public void exitAll()
    {
	poller.stopPolling();
	poller.removeResultListener(graph);
	poller = null;
	graph = null;
    }

    /**
     * Each box is recognised by comparing its text with the localized label it was created with;
     * several separate if blocks are used, and only the one whose label matches runs.
     */
    public void itemStateChanged(ItemEvent e) 
    {
	Object source = e.getItem();
	if(source instanceof JCheckBox)
	{
	    String label = ((JCheckBox)source).getText();
	    
	    if(label.equals(SnmpUtils.getString("Show Absolute Counters")))
	    {
		graph.setAbsoluteCounters(((JCheckBox)source).isSelected());
		graph.repaint();
	    }
	    if(label.equals(SnmpUtils.getString("Average over Interval?")))
	    {
		graph.setTimeavg(((JCheckBox)source).isSelected());
		graph.repaint();
	    }

	    if(label.equals(SnmpUtils.getString("Show Absolute Time?")))
	    {
		graph.setAbstime(((JCheckBox)source).isSelected());
		graph.repaint();
	    }
	    if(label.equals(SnmpUtils.getString("Show Polled Values?")))
	    {
		if(((JCheckBox)source).isSelected())
		{
		    duration.setEnabled(true);
		    try
		    {
			// Re-applies the graph's current duration; a NumberFormatException here is logged
			// without a value.
			graph.setPollDuration(graph.getPollDuration());
		    }
		    catch(NumberFormatException n)
		    { logErrorMessage(SnmpUtils.getString("Non Numeric value:")); }
		    
		    if(graph.jsb != null)
			graph.jsb.setEnabled(true);
		    scale.setEnabled(true);
		    // Sets showVal so that Stop and Restart read the duration and scale fields while this
		    // box is selected.
		    showVal = true;
		    graph.setValues();
		    poller.restartPolling();
		}
		else   
		{
		    duration.setEnabled(false);
		    scale.setEnabled(false);
		    showVal = false;
		    if(graph.jsb != null)
			graph.jsb.setEnabled(false);
		    graph.setValues();
		    poller.restartPolling();
		}
	    }
	    if(label.equals(SnmpUtils.getString("Log Polled Values?")))
	    {
		if(((JCheckBox)source).isSelected())
		{
		    graph.setLogEnabled(true);
		    logField.setEnabled(true);
		    poller.restartPolling();
		    // storeVal is set after restartPolling, so Stop and Restart use the log field only
		    // once this box is selected.
		    storeVal = true;
		}
		else 
		{
		    graph.setLogEnabled(false);
		    logField.setEnabled(false);
		    poller.restartPolling();
		    storeVal = false;
		}
	    }
	    if(label.equals(SnmpUtils.getString("Disable Error Dialog")))
	    {
		// The flag is inverted: selecting "Disable Error Dialog" turns the graph's error messages
		// off.
		graph.setShowErrorMessages(!((JCheckBox)source).isSelected());
	    }
	}
    }
    
    /**
     * Method logErrorMessage.
     * Route errors to the registered log clients, 
     * or to the System Console if there are none.
     */
    void logErrorMessage(String msg)
    {
	// A null client list means no log clients are registered, so the message goes to standard
	// error.
	if(LogManager.getLogClients() != null)
	    LogManager.logErrorMessage(msg);
	else
	    System.err.println(msg);
    }
    
    /**
     * Method logInfoMessage.
     * Route info messages to the registered log clients, 
     * or to the System Console if there are none.
     */ 
    void logInfoMessage(String msg)
    {	
	// Same routing as logErrorMessage, but the fallback goes to standard output.
	if(LogManager.getLogClients() != null)
	    LogManager.logInfoMessage(msg);
	else
	    System.out.println(msg);
    }
    
}
