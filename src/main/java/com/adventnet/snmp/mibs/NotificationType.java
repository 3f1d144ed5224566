package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.SyntaxOID;

/**
 * A NOTIFICATION-TYPE of a MIB module: its name, the objects it lists, status and texts.
 */
public class NotificationType extends ObjectGroup {

    /**
     * Reads the same clauses as ObjectGroup; getObjects returns the OBJECTS names.
     */
    NotificationType(SyntaxOID so, boolean readDesc) {
	super(so, readDesc);
    }
}
