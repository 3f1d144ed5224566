package com.adventnet.snmp.ui;

import com.adventnet.snmp.beans.ResultEvent;
import com.adventnet.snmp.beans.ResultListener;
import com.adventnet.utils.SnmpUtils;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A bar graph of one polled value: one bar per poll along a time axis, the last xRange seconds
 * (all polls when 0). The average shows the change per second between polls instead of the value.
 * A poll that timed out is marked in red.
 */
public class BarGraphBean extends JPanel implements ResultListener {

    private String title = "";
    /** The polls: {time in ms, value}, the value NaN for a timeout. */
    Vector samples = new Vector();
    private boolean absoluteTime, timeAverage;
    private int xRange = 300;

    /** Creates an empty graph. */
    public BarGraphBean() {
	setBackground(Color.white);
	setPreferredSize(new Dimension(450, 280));
    }

    /** Sets the title. */
    public void setTitle(String title) {
	this.title = title;
	repaint();
    }

    /** Shows clock time on the X axis instead of seconds since the first poll. */
    public void setAbsoluteTime(boolean absoluteTime) {
	this.absoluteTime = absoluteTime;
    }

    /** Shows the change per second between polls. */
    public void setTimeAverage(boolean timeAverage) {
	this.timeAverage = timeAverage;
    }

    /** Sets the seconds shown; 0 shows all polls. */
    public void setXRange(int seconds) {
	xRange = seconds;
	repaint();
    }

    /** Not used: the values come through setResult. */
    public void setNumericResult(int value) {
    }

    /** Not used: the values come through setResult. */
    public void setStringResult(String value) {
    }

    /** Adds a bar for a response, or a timeout mark, and redraws. */
    public void setResult(ResultEvent e) {
	// A failed or empty response is stored as NaN, which paintComponent marks as a timeout.
	double v = e.isSuccess() && e.getResponse() != null ? LineGraphBean.number(e.getVariable(0).toValue()) : Double.NaN;
	// paintComponent is synchronized on this too, so no poll is added while the bars are drawn.
	synchronized (this) {
	    samples.addElement(new double[] {System.currentTimeMillis(), v});
	}
	// setResult may come from a poll thread, so the repaint is queued on the event thread.
	SwingUtilities.invokeLater(new Runnable() {
	    public void run() {
		repaint();
	    }
	});
    }

    /**
     * With timeAverage, the rate from the previous poll: 100 at 0 ms and then 150 at 2000 ms gives
     * (150 - 100) * 1000 / 2000 = 25 per second.
     */
    private double value(int k) {
	double[] s = (double[])samples.elementAt(k);
	if (!timeAverage || Double.isNaN(s[1]))
	    return s[1];
	double[] p = k > 0 ? (double[])samples.elementAt(k - 1) : null;
	// The first poll and one after a timeout have no rate and give NaN. Math.max(1, ...) keeps two
	// polls in the same millisecond from dividing by zero.
	return p == null || Double.isNaN(p[1]) ? Double.NaN : (s[1] - p[1]) * 1000 / Math.max(1, s[0] - p[0]);
    }

    /** Draws the bars. */
    public synchronized void paintComponent(Graphics g) {
	super.paintComponent(g);
	int w = getWidth(), h = getHeight(), left = 70, right = 20, top = 30, bottom = 30;
	g.setColor(Color.black);
	g.drawString(title, left, 18);
	g.drawRect(left, top, w - left - right, h - top - bottom);
	if (samples.size() == 0)
	    return;
	long first = (long)((double[])samples.firstElement())[0], last = (long)((double[])samples.lastElement())[0];
	// With xRange 300 and the last poll at 1,000,000 ms, start is 700,000 ms, or the first poll if
	// that is later.
	long start = xRange == 0 ? first : Math.max(first, last - 1000L * xRange);
	// At least one second wide, so the x division never divides by zero with a single poll.
	long end = Math.max(xRange == 0 ? last : start + 1000L * xRange, start + 1000);
	// Starts at 1 so the scale is never zero, and values below 1 keep a 0 to 1 axis.
	double max = 1;
	for (int k = 0; k < samples.size(); k++)
	    if (!Double.isNaN(value(k)))
		max = Math.max(max, value(k));
	SimpleDateFormat f = new SimpleDateFormat("HH:mm:ss");
	g.drawString(absoluteTime ? f.format(new Date(start)) : ((start - first) / 1000) + "s", left - 20, h - bottom + 15);
	g.drawString(absoluteTime ? f.format(new Date(end)) : ((end - first) / 1000) + "s", w - right - 40, h - bottom + 15);
	g.drawString(String.valueOf((long)max), 5, top + 5);
	g.drawString("0", 5, h - bottom);
	for (int k = 0; k < samples.size(); k++) {
	    double t = ((double[])samples.elementAt(k))[0], v = value(k);
	    if (t < start)
		continue;
	    // 8 pixels are kept at the right so the 6-pixel bar of the last poll stays inside the
	    // frame.
	    int x = left + (int)((t - start) * (w - left - right - 8) / (end - start));
	    if (Double.isNaN(v)) {
		// Only a raw NaN is a timeout; a missing rate is left blank.
		if (Double.isNaN(((double[])samples.elementAt(k))[1])) {
		    g.setColor(Color.red);
		    g.drawString(SnmpUtils.getString("T"), x, h - bottom - 2);
		}
		continue;
	    }
	    int bh = (int)(v * (h - top - bottom) / max);
	    g.setColor(Color.blue);
	    g.fillRect(x, h - bottom - bh, 6, bh);
	}
    }
}
