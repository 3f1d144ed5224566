package com.adventnet.snmp.mibs.mibparser;

/**
 * Names shared by the MIB parser and the MIB model: access and status keywords, type names and
 * macro names, each indexed by the code the model stores.
 */
public interface MIBConstants {

    /** MAX-ACCESS / ACCESS keywords, indexed by the access code. */
    public static final String[] accessStr = {"not-accessible", "read-only", "read-write",
        "write-only", "read-create", "accessible-for-notify", "not-implemented"};

    /** STATUS keywords, indexed by the status code. */
    public static final String[] statusStr = {"current", "deprecated", "obsolete", "mandatory",
        "optional"};

    /** Numeric base types (codes 0x40 to 0x4f). */
    public static final String[] numericStr = {"INTEGER", "Integer32", "Counter", "Counter32",
        "Gauge", "Gauge32", "Unsigned32", "TimeTicks", "Counter64", "UInteger32"};

    /** Other base types (codes 0x60 to 0x6f). */
    public static final String[] alphaStr = {"OCTET STRING", "OBJECT IDENTIFIER", "IpAddress",
        "NetworkAddress", "Opaque", "BITS", "NsapAddress", "ObjectName"};

    /** Macros that define nodes (codes 0x20 to 0x2f). */
    public static final String[] macroStr = {"OBJECT IDENTIFIER", "OBJECT-TYPE", "OBJECT-IDENTITY",
        "MODULE-IDENTITY", "NOTIFICATION-TYPE", "OBJECT-GROUP", "NOTIFICATION-GROUP",
        "MODULE-COMPLIANCE", "AGENT-CAPABILITIES", "TRAP-TYPE", "TEXTUAL-CONVENTION"};
}
