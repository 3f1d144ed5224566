package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.SyntaxOID;

import java.util.Vector;

/**
 * The MODULE-IDENTITY of a module: last update, organization, contact, description and revisions.
 */
public class ModuleIdentity implements java.io.Serializable {

    private String name, lastUpdated, organization, contactInfo, description;

    /**
     * Starts empty, so getRevisionDescriptions is never null when descriptions are not read or are
     * absent.
     */
    private Vector revisions, revisionDescriptions = new Vector();

    ModuleIdentity(SyntaxOID so, boolean readDesc) {
	name = so.getName();
	lastUpdated = (String) so.getClause("LAST-UPDATED");
	organization = (String) so.getClause("ORGANIZATION");
	contactInfo = (String) so.getClause("CONTACT-INFO");
	revisions = so.getClauses("REVISION");
	Vector desc = so.getClauses("DESCRIPTION");
	// The first DESCRIPTION is the module's own; the rest follow the REVISIONs in order. With 3
	// descriptions, one becomes description and 2 become revisionDescriptions.
	if (readDesc && desc.size() > 0) {
	    description = (String) desc.elementAt(0);
	    // Copied into a new Vector so the result holds no view onto desc.
	    revisionDescriptions = new Vector(desc.subList(1, desc.size()));
	}
    }

    /** Returns the name of the MODULE-IDENTITY node. */
    public String getName() {
	return name;
    }

    /** Returns LAST-UPDATED. */
    public String getLastUpdated() {
	return lastUpdated;
    }

    /** Returns ORGANIZATION. */
    public String getOrganization() {
	return organization;
    }

    /** Returns CONTACT-INFO. */
    public String getContactInfo() {
	return contactInfo;
    }

    /** Returns the DESCRIPTION, or null when descriptions are not read. */
    public String getDescription() {
	return description;
    }

    /** Returns the REVISION dates in order. */
    public Vector getRevisions() {
	return revisions;
    }

    /** Returns the DESCRIPTION of each revision in order. */
    public Vector getRevisionDescriptions() {
	return revisionDescriptions;
    }
}
