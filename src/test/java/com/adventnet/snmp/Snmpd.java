package com.adventnet.snmp;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

/**
 * Debian's snmpd as a test peer: started on a free loopback UDP port with a
 * config of the test's own, and stopped by the test.
 */
public class Snmpd {

    /** The UDP port the agent answers on. */
    public final int port;
    /** The folder that holds the config, the persistent data and the log. */
    public final File dir;
    private Process process;

    private Snmpd(int port, File dir) {
	this.port = port;
	this.dir = dir;
    }

    /**
     * Starts snmpd with read community "public", write community "private"
     * and the given extra config lines (e.g. createUser, exactEngineID,
     * another agentAddress).
     */
    public static Snmpd start(String extraConfig) throws Exception {
	// The port is free only when probed, so another process may take it before snmpd binds. The
	// config is written first because snmpd reads it at start.
	Snmpd d = new Snmpd(freeUdpPort(), Files.createTempDirectory("snmpd").toFile());
	d.write(extraConfig);
	d.launch();
	return d;
    }

    private void write(String extraConfig) throws IOException {
	// Made up front because it is named in both SNMPCONFPATH and SNMP_PERSISTENT_DIR.
	new File(dir, "persist").mkdirs();
	FileWriter w = new FileWriter(new File(dir, "snmpd.conf"));
	// Both communities are accepted only from 127.0.0.1.
	w.write("agentAddress udp:127.0.0.1:" + port + "\n"
		+ "rocommunity public 127.0.0.1\n"
		+ "rwcommunity private 127.0.0.1\n"
		+ (extraConfig == null ? "" : extraConfig + "\n"));
	w.close();
    }

    /** Starts the agent again after stop(), with the same config and persistent data. */
    public void launch() throws Exception {
	ProcessBuilder pb = new ProcessBuilder("/usr/sbin/snmpd", "-f", "-Lf",
		new File(dir, "snmpd.log").getPath());
	// An empty MIBS loads no MIB modules, so OIDs are given and printed numerically.
	pb.environment().put("MIBS", "");
	// Restricts the config search to this folder and persist, so the agent is not configured from
	// elsewhere.
	pb.environment().put("SNMPCONFPATH", dir.getPath() + ":" + new File(dir, "persist").getPath());
	pb.environment().put("SNMP_PERSISTENT_DIR", new File(dir, "persist").getPath());
	// Output goes to a file, so an unread pipe can never stall the agent.
	pb.redirectErrorStream(true).redirectOutput(new File(dir, "snmpd.out"));
	process = pb.start();
	waitUntilAnswering();
    }

    private void waitUntilAnswering() throws Exception {
	// At most 100 tries of one second each (-t1, no retries).
	for (int i = 0; i < 100; i++) {
	    Process get = new ProcessBuilder("snmpget", "-v2c", "-c", "public", "-r0", "-t1", "-On",
		    "127.0.0.1:" + port, ".1.3.6.1.2.1.1.3.0").redirectErrorStream(true).start();
	    if (get.waitFor() == 0) {
		return;
	    }
	    // A dead agent fails at once with its own log, instead of after all the tries.
	    if (!process.isAlive()) {
		throw new IOException("snmpd did not start: " + new String(Files.readAllBytes(new File(dir, "snmpd.log").toPath())));
	    }
	}
	throw new IOException("snmpd does not answer on port " + port);
    }

    /** Stops the agent. */
    public void stop() throws InterruptedException {
	// A second stop does nothing. waitFor makes sure the process is gone before launch() may start
	// it again.
	if (process != null) {
	    process.destroy();
	    process.waitFor();
	    process = null;
	}
    }

    /** Returns a UDP port on 127.0.0.1 that is free now. */
    public static int freeUdpPort() throws IOException {
	DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
	int p = s.getLocalPort();
	s.close();
	return p;
    }

    /** Returns a TCP port on 127.0.0.1 that is free now. */
    public static int freeTcpPort() throws IOException {
	ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
	int p = s.getLocalPort();
	s.close();
	return p;
    }
}
