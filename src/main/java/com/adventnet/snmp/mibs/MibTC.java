package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.mibs.mibparser.SyntaxTextualConvention;

import java.util.Vector;

/**
 * A textual convention (or SMIv1 type assignment) of a module: its name, underlying syntax,
 * DISPLAY-HINT, status and texts. Named numbers and ranges come from the underlying syntax unless
 * the TC refines them.
 */
public class MibTC extends LeafSyntax {

    /** The underlying syntax; its name is the referenced type while it is unresolved. */
    public LeafSyntax syntax;

    String status, description, reference, moduleName;

    /** The parsed record the TC was built from; written to compiled modules. */
    transient SyntaxTextualConvention stc;

    /** Creates an empty TC; readElements fills it. */
    public MibTC() {
    }

    /** Returns a shallow copy. */
    public Object clone() {
	// Shallow: the clone shares syntax and the enum and range Vectors with this TC.
	return super.clone();
    }

    /** Returns the TC name. */
    public String getName() {
	return name;
    }

    /** Returns the underlying syntax. */
    public Object getSyntax() {
	return syntax;
    }

    /** Returns the BER type of the underlying syntax (0 while unresolved). */
    public int getType() {
	// Falls back to this TC's own type until syntax is set.
	return syntax == null ? type : syntax.getType();
    }

    /** Returns the base type name under the TC chain. */
    public String getBaseName() {
	return syntax == null ? name : syntax.getBaseName();
    }

    /** Returns the named numbers or bits of the TC or of its underlying syntax. */
    public Vector getEnumLabels() {
	return enumLabels.isEmpty() && syntax != null ? syntax.getEnumLabels() : enumLabels;
    }

    /** Returns the values of getEnumLabels(). */
    public Vector getEnumValues() {
	// Tests enumLabels, not enumValues, so labels and values always come from the same source and
	// stay paired.
	return enumLabels.isEmpty() && syntax != null ? syntax.getEnumValues() : enumValues;
    }

    /** Returns the ranges of the TC or of its underlying syntax. */
    public Vector getRanges() {
	return ranges.isEmpty() && syntax != null ? syntax.getRanges() : ranges;
    }

    /** True when getRanges() limits the SIZE. */
    public boolean isSizeRange() {
	// Keyed on the same emptiness test as getRanges, so the flag always describes the returned
	// ranges.
	return ranges.isEmpty() && syntax != null ? syntax.isSizeRange() : sizeRange;
    }

    /** Returns the DISPLAY-HINT of the TC or of its underlying TC. */
    public String getDisplayHint() {
	// Only null falls through; an empty DISPLAY-HINT on this TC is returned as it is.
	return displayHint == null && syntax != null ? syntax.getDisplayHint() : displayHint;
    }

    /** Returns the STATUS. */
    public String getStatus() {
	return status;
    }

    /** Returns the DESCRIPTION, or null when descriptions are not read. */
    public String getDescription() {
	return description;
    }

    /** Returns the name of the defining module. */
    public String getModuleName() {
	return moduleName;
    }

    /** Reads a TC from a compiled module (and its texts from descInp when they are read). */
    public void readElements(java.io.DataInputStream inp, java.io.DataInputStream descInp,
	    MibModule module) throws java.io.IOException {
	// The description stream is passed only when descriptions are read; otherwise the record gets
	// null.
	readElements(SyntaxTextualConvention.read(inp, module.mibOps.isReadDesc() ? descInp : null),
	    module);
    }

    /** Fills the TC from the parsed record. */
    public void readElements(SyntaxTextualConvention stc, MibModule module) {
	this.stc = stc;
	name = stc.getName();
	moduleName = module.getName();
	mibOps = module.mibOps;
	displayHint = stc.getClause("DISPLAY-HINT");
	status = stc.getClause("STATUS");
	if (module.mibOps.isReadDesc()) {
	    description = stc.getClause("DESCRIPTION");
	    reference = stc.getClause("REFERENCE");
	}
	// a TC of the module is put first, so a TC that refers to itself does not recurse
	if (MIBParser.getTCTable().get(name) == stc) {
	    module.tcList.put(name, this);
	}
	// Must follow the put above, so a reference back to this name finds this TC.
	syntax = LeafSyntax.of(stc.syntax, this, module);
    }

    /** Takes the resolved syntax of an imported TC, keeping the ranges this TC gave it. */
    public void updateSyntax(LeafSyntax sx) {
	// Needs syntax already set. It keeps the current syntax's labels, values and ranges, and takes
	// its base from sx.
	syntax = LeafSyntax.refine(sx, syntax.enumLabels, syntax.enumValues, syntax.ranges,
	    syntax.sizeRange);
    }
}
