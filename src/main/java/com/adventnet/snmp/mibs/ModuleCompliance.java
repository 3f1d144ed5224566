package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.SyntaxOID;

import java.util.Vector;

/**
 * A MODULE-COMPLIANCE: the modules it covers ("" for the defining module), their mandatory
 * groups, and the conditional groups and refined objects.
 */
public class ModuleCompliance implements java.io.Serializable {

    private String name, status, description;

    /**
     * mandatoryGroups starts empty, so it is empty rather than null when there are no
     * MANDATORY-GROUPS.
     */
    private Vector modules, mandatoryGroups = new Vector(), groups, objects;

    ModuleCompliance(SyntaxOID so, boolean readDesc) {
	name = so.getName();
	status = (String) so.getClause("STATUS");
	if (readDesc) {
	    // Stays null when descriptions are not read.
	    description = (String) so.getClause("DESCRIPTION");
	}
	modules = so.getClauses("MODULE");
	// Each MANDATORY-GROUPS clause is a Vector of names. They are merged into one list, which
	// keeps duplicates and loses which module each group came from.
	Vector v = so.getClauses("MANDATORY-GROUPS");
	for (int i = 0; i < v.size(); i++) {
	    mandatoryGroups.addAll((Vector) v.elementAt(i));
	}
	groups = so.getClauses("GROUP");
	objects = so.getClauses("OBJECT");
    }

    /** Returns the name. */
    public String getName() {
	return name;
    }

    /** Returns the STATUS. */
    public String getStatus() {
	return status;
    }

    /** Returns the DESCRIPTION, or null when descriptions are not read. */
    public String getDescription() {
	return description;
    }

    /** Returns the MODULE names ("" for the defining module). */
    public Vector getModules() {
	return modules;
    }

    /** Returns the MANDATORY-GROUPS of all modules. */
    public Vector getMandatoryGroups() {
	return mandatoryGroups;
    }

    /** Returns the GROUP names. */
    public Vector getGroups() {
	return groups;
    }

    /** Returns the OBJECT names that are refined. */
    public Vector getObjects() {
	return objects;
    }

    /** Returns the name (nodes are looked up by it). */
    public String toString() {
	return name;
    }
}
