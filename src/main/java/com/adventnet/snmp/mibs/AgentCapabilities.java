package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.SyntaxOID;

import java.util.Vector;

/**
 * An AGENT-CAPABILITIES: product release, the supported modules with their included groups, and
 * the objects that have variations.
 */
public class AgentCapabilities implements java.io.Serializable {

    private String name, productRelease, status, description;

    /**
     * includes starts empty, so getIncludes is never null, even without an INCLUDES clause.
     */
    private Vector supports, includes = new Vector(), variations;

    AgentCapabilities(SyntaxOID so, boolean readDesc) {
	name = so.getName();
	productRelease = (String) so.getClause("PRODUCT-RELEASE");
	status = (String) so.getClause("STATUS");
	// Read only when asked; otherwise description stays null.
	if (readDesc) {
	    description = (String) so.getClause("DESCRIPTION");
	}
	supports = so.getClauses("SUPPORTS");
	Vector v = so.getClauses("INCLUDES");
	for (int i = 0; i < v.size(); i++) {
	    // Each INCLUDES clause is a Vector; they are joined in order, so which SUPPORTS module a
	    // group came from is lost.
	    includes.addAll((Vector) v.elementAt(i));
	}
	variations = so.getClauses("VARIATION");
    }

    /** Returns the name. */
    public String getName() {
	return name;
    }

    /** Returns PRODUCT-RELEASE. */
    public String getProductRelease() {
	return productRelease;
    }

    /** Returns the STATUS. */
    public String getStatus() {
	return status;
    }

    /** Returns the DESCRIPTION, or null when descriptions are not read. */
    public String getDescription() {
	return description;
    }

    /** Returns the SUPPORTS module names. */
    public Vector getSupports() {
	return supports;
    }

    /** Returns the INCLUDES groups of all supported modules. */
    public Vector getIncludes() {
	return includes;
    }

    /** Returns the VARIATION object names. */
    public Vector getVariations() {
	return variations;
    }

    /** Returns the name. */
    public String toString() {
	return name;
    }
}
