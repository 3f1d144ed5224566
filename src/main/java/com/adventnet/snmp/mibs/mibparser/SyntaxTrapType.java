package com.adventnet.snmp.mibs.mibparser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A parsed SMIv1 TRAP-TYPE: name, enterprise, variables, texts and the specific trap number.
 */
public class SyntaxTrapType {

    /** The trap name. */
    public String name;

    /** The ENTERPRISE name. */
    public String enterprise;

    /** The VARIABLES names. */
    public Vector variables;

    /** DESCRIPTION and REFERENCE (may be null). */
    public String description, reference;

    /** The specific trap number. */
    public int specificNumber;

    SyntaxTrapType(String name) {
	this.name = name;
    }

    /** Writes the trap to a compiled module; DESCRIPTION and REFERENCE go to desc. */
    public void write(DataOutputStream out, DataOutputStream desc) throws IOException {
	out.writeUTF(name);
	SyntaxType.writeText(out, enterprise);
	// -1 marks null variables, so read() restores null rather than an empty Vector.
	out.writeInt(variables == null ? -1 : variables.size());
	for (int i = 0; variables != null && i < variables.size(); i++) {
	    out.writeUTF((String) variables.elementAt(i));
	}
	out.writeInt(specificNumber);
	// The texts go to the separate desc stream. Both streams must stay in step with read(), which
	// skips desc when it is null.
	SyntaxType.writeText(desc, description);
	SyntaxType.writeText(desc, reference);
    }

    /** Reads a trap written by write(); descriptions only when desc is not null. */
    public static SyntaxTrapType read(DataInputStream in, DataInputStream desc) throws IOException {
	SyntaxTrapType trap = new SyntaxTrapType(in.readUTF());
	trap.enterprise = SyntaxType.readText(in);
	int n = in.readInt();
	trap.variables = n < 0 ? null : new Vector();
	for (int i = 0; i < n; i++) {
	    trap.variables.addElement(in.readUTF());
	}
	trap.specificNumber = in.readInt();
	// Both texts stay null without desc. The main stream holds none of them, so it stays aligned
	// either way.
	if (desc != null) {
	    trap.description = SyntaxType.readText(desc);
	    trap.reference = SyntaxType.readText(desc);
	}
	return trap;
    }
}
