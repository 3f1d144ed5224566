package com.adventnet.snmp.ui;

import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.beans.ResultListener;
import com.adventnet.snmp.snmp2.SnmpPDU;
import com.adventnet.utils.SnmpUtils;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

/**
 * A line graph of polled values: one labelled line per varbind of the results it gets as a
 * ResultListener, one point per poll. Counters are drawn as the change between polls unless
 * absolute counters are asked for; the average divides the change by the time between polls. The
 * X axis shows xscale seconds; the values of the last pollDuration seconds are kept and can be
 * scrolled with jsb.
 */
public class LineGraphBean extends JPanel implements ResultListener, AdjustmentListener {

    /**
     * Line i is drawn in COLORS[i % COLORS.length], so the eighth line reuses the first colour.
     */
    static final Color[] COLORS = {Color.blue, Color.red, new Color(0, 140, 0), Color.magenta, Color.orange, Color.cyan, Color.black};

    /** The scroll bar of the polled values kept. */
    public JScrollBar jsb = new JScrollBar(JScrollBar.HORIZONTAL);

    private String title = "";
    private String[] labels = new String[0];
    /** Per line, the samples {time in ms, raw value}. */
    Vector[] samples = new Vector[0];
    /**
     * errorShown limits a run of failed polls to one dialog; the next successful poll clears it.
     */
    private boolean abstime, timeavg, absoluteCounters, logEnabled, showErrors = true, errorShown;
    private int pollDuration = 0, xscale = 300;
    private String logFileName = "graph.txt";
    /**
     * The graph is painted on this inner panel so the scroll bar below keeps its own strip.
     */
    private JPanel canvas = new JPanel() {
	public void paintComponent(Graphics g) {
	    super.paintComponent(g);
	    paintGraph(g, getWidth(), getHeight());
	}
    };

    /** Creates an empty graph. */
    public LineGraphBean() {
	setLayout(new BorderLayout());
	canvas.setBackground(Color.white);
	canvas.setPreferredSize(new java.awt.Dimension(500, 300));
	add(canvas, BorderLayout.CENTER);
	add(jsb, BorderLayout.SOUTH);
	jsb.setEnabled(false);
	jsb.addAdjustmentListener(this);
    }

    /** Sets the title. */
    public void setTitle(String title) {
	this.title = title;
	repaint();
    }

    /** Sets the line labels, separated by spaces. */
    public void setLineLabels(String labels) {
	StringTokenizer st = new StringTokenizer(labels);
	this.labels = new String[st.countTokens()];
	for (int i = 0; i < this.labels.length; i++)
	    this.labels[i] = st.nextToken();
    }

    /** Clears the values and makes one empty line per label. */
    public synchronized void setValues() {
	// Samples start as an empty array, so nothing is recorded until this runs; call it after
	// setLineLabels, since it makes one line per label.
	samples = new Vector[labels.length];
	for (int i = 0; i < samples.length; i++)
	    samples[i] = new Vector();
	repaint();
    }

    /** Shows clock time on the X axis instead of seconds since the first poll. */
    public void setAbstime(boolean abstime) {
	this.abstime = abstime;
    }

    /** Divides the change of a value by the seconds between polls. */
    public void setTimeavg(boolean timeavg) {
	this.timeavg = timeavg;
    }

    /** Draws the values as polled instead of their change between polls. */
    public void setAbsoluteCounters(boolean absoluteCounters) {
	this.absoluteCounters = absoluteCounters;
    }

    /** Sets the seconds of values kept; 0 keeps one X-axis scale. */
    public void setPollDuration(int seconds) {
	pollDuration = seconds;
    }

    /** Returns the seconds of values kept. */
    public int getPollDuration() {
	return pollDuration;
    }

    /** Sets the seconds shown on the X axis. */
    public void setXscale(int seconds) {
	xscale = seconds;
    }

    /** Returns the seconds shown on the X axis. */
    public int getXscale() {
	return xscale;
    }

    /** Appends each poll to the log file when enabled. */
    public void setLogEnabled(boolean enabled) {
	logEnabled = enabled;
    }

    /** Sets the log file. */
    public void setLogFileName(String name) {
	logFileName = name;
    }

    /** Returns the log file. */
    public String getLogFileName() {
	return logFileName;
    }

    /** Shows an error dialog when a poll fails. */
    public void setShowErrorMessages(boolean show) {
	showErrors = show;
    }

    /** Not used: the values come through setResult. */
    public void setNumericResult(int value) {
    }

    /** Not used: the values come through setResult. */
    public void setStringResult(String value) {
    }

    /** Adds a point per varbind of a response, logs it, and redraws. */
    public void setResult(ResultEvent e) {
	SnmpPDU pdu = e.getResponse();
	// A failed poll or a missing response adds no point to any line.
	if (!e.isSuccess() || pdu == null) {
	    if (showErrors && !errorShown) {
		errorShown = true;
		final String msg = e.getErrorString();
		SwingUtilities.invokeLater(new Runnable() {
		    public void run() {
			Utils.err(SnmpUtils.getString("Polling failed:") + " " + msg);
		    }
		});
	    }
	    return;
	}
	errorShown = false;
	// One timestamp for every line of a poll, so their points line up on X.
	long now = System.currentTimeMillis();
	StringBuffer log = new StringBuffer(new Date(now).toString());
	synchronized (this) {
	    // Stops at the fewer of lines and varbinds: extra varbinds are dropped, and lines without
	    // a varbind get no point.
	    for (int i = 0; i < samples.length && i < pdu.getVariableBindings().size(); i++) {
		double v = number(pdu.getVariable(i).toValue());
		samples[i].addElement(new double[] {now, v});
		// Drops the oldest sample while the second is already outside the kept window, so at least
		// two samples stay and the first may lie just outside it, still giving the change to the
		// next. With pollDuration 0 and xscale 300 the window is 300000 ms.
		while (samples[i].size() > 2 && now - ((double[])samples[i].elementAt(1))[0] > 1000L * Math.max(pollDuration, xscale))
		    samples[i].removeElementAt(0);
		log.append(' ').append(labels[i]).append('=').append(pdu.getVariable(i).toValue());
	    }
	}
	// The file is opened in append mode and closed on every poll; a write error is printed and the
	// poll is still drawn.
	if (logEnabled && logFileName != null) {
	    try {
		FileWriter w = new FileWriter(logFileName, true);
		w.write(log.append('\n').toString());
		w.close();
	    } catch (IOException ex) {
		System.err.println(SnmpUtils.getString("Cannot write") + " " + logFileName + ": " + ex);
	    }
	}
	// Swing calls go to the event dispatch thread, whatever thread delivered the result.
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		updateScrollBar();
		repaint();
	    }
	});
    }

    /**
     * A value that is not a Number and does not parse as a double is drawn as 0.
     */
    static double number(Object value) {
	if (value instanceof Number)
	    return ((Number)value).doubleValue();
	try {
	    return Double.parseDouble(String.valueOf(value));
	} catch (NumberFormatException e) {
	    return 0;
	}
    }

    /**
     * Earliest first and latest last sample time over all lines, or null when no line has a
     * sample.
     */
    private synchronized long[] span() {
	long first = Long.MAX_VALUE, last = 0;
	for (int i = 0; i < samples.length; i++)
	    if (samples[i].size() > 0) {
		first = Math.min(first, (long)((double[])samples[i].firstElement())[0]);
		last = Math.max(last, (long)((double[])samples[i].lastElement())[0]);
	    }
	return last == 0 ? null : new long[] {first, last};
    }

    private void updateScrollBar() {
	long[] s = span();
	if (s == null)
	    return;
	// total is whole seconds of data; extent is the seconds visible, at most xscale and at least
	// 1. With 450 s of data and xscale 300: extent 300, maximum 450.
	int total = (int)((s[1] - s[0]) / 1000), extent = Math.min(xscale, Math.max(total, 1));
	// A thumb at the right end follows new points; otherwise the user's position is kept.
	boolean atEnd = jsb.getValue() + jsb.getVisibleAmount() >= jsb.getMaximum();
	jsb.setValues(atEnd ? Math.max(0, total - extent) : jsb.getValue(), extent, 0, Math.max(total, extent));
    }

    /** Redraws when the scroll bar moves. */
    public void adjustmentValueChanged(AdjustmentEvent e) {
	canvas.repaint();
    }

    /** The value drawn for sample k of a line. */
    private double value(Vector line, int k) {
	double[] s = (double[])line.elementAt(k);
	if (absoluteCounters)
	    return s[1];
	if (k == 0)
	    return Double.NaN;
	double[] p = (double[])line.elementAt(k - 1);
	double d = s[1] - p[1];
	return timeavg ? d * 1000 / Math.max(1, s[0] - p[0]) : d;
    }

    private synchronized void paintGraph(Graphics g, int w, int h) {
	int left = 70, right = 20, top = 30, bottom = 45;
	g.setColor(Color.black);
	g.drawString(title, left, 18);
	g.drawRect(left, top, w - left - right, h - top - bottom);
	long[] s = span();
	if (s == null)
	    return;
	// With the scroll bar enabled, the view starts jsb.getValue() seconds after the first sample;
	// otherwise it shows the last xscale seconds, or from the first sample when there is less.
	long start = jsb.isEnabled() ? s[0] + 1000L * jsb.getValue() : Math.max(s[0], s[1] - 1000L * xscale);
	long end = start + 1000L * xscale;
	// The Y scale starts at 1, so it is never zero and all-zero lines still have a scale.
	double max = 1;
	for (int i = 0; i < samples.length; i++)
	    for (int k = 0; k < samples[i].size(); k++)
		if (!Double.isNaN(value(samples[i], k)))
		    max = Math.max(max, value(samples[i], k));
	SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
	// Three labels per axis: left, middle and right on X; max, max/2 and 0 on Y.
	for (int t = 0; t <= 2; t++) {
	    long at = start + (end - start) * t / 2;
	    String x = abstime ? f.format(new Date(at)) : ((at - s[0]) / 1000) + "s";
	    g.drawString(x, left + (w - left - right) * t / 2 - 20, h - bottom + 15);
	    g.drawString(String.valueOf((long)(max * (2 - t) / 2)), 5, top + (h - top - bottom) * t / 2 + 5);
	}
	for (int i = 0; i < samples.length; i++) {
	    g.setColor(COLORS[i % COLORS.length]);
	    g.drawString(labels[i], left + i * 110, h - 10);
	    int px = -1, py = -1;
	    for (int k = 0; k < samples[i].size(); k++) {
		double v = value(samples[i], k);
		double t = ((double[])samples[i].elementAt(k))[0];
		if (Double.isNaN(v) || t < start || t > end)
		    continue;
		// Linear in time. With xscale 300 and a plot 410 pixels wide, a sample 150 s after start
		// lands at x = 70 + 205.
		int x = left + (int)((t - start) * (w - left - right) / (end - start));
		int y = h - bottom - (int)(v * (h - top - bottom) / max);
		if (px >= 0)
		    g.drawLine(px, py, x, y);
		g.fillRect(x - 1, y - 1, 3, 3);
		px = x;
		py = y;
	    }
	}
    }
}
