/*
 * Holds one SNMP MIB module in memory: its node tree, textual conventions (TCs), traps, sequences,
 * conformance tables, and the modules it still imports from. A module is filled in one of two
 * ways: from the static tables of MIBParser after source text is parsed, or record by record from
 * a binary DataInputStream plus an optional description stream, in the fixed order readFile
 * follows. Imports that cannot be satisfied yet stay in imports, unResolvedNodes and
 * unResolvedTCList. performResolution is called once for each supplying module; it grafts cloned
 * nodes and syntaxes into place, and once no imports remain the module registers itself with
 * MibOperations. Lookups by label, integer array or dotted string start at the roots chosen by
 * getCurrentRoot or getAllRoots and descend through childList by sub-id.
 */
package com.adventnet.snmp.mibs;

import com.adventnet.snmp.mibs.mibparser.MIBConstants;
import com.adventnet.snmp.mibs.mibparser.MIBParser;
import com.adventnet.snmp.mibs.mibparser.ParseException;
import com.adventnet.snmp.mibs.mibparser.SyntaxOID;
import com.adventnet.snmp.mibs.mibparser.SyntaxSequence;
import com.adventnet.snmp.mibs.mibparser.SyntaxTextualConvention;
import com.adventnet.snmp.mibs.mibparser.SyntaxTrapType;
import com.adventnet.snmp.snmp2.SnmpOID;
import com.adventnet.utils.SnmpUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UTFDataFormatException;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class MibModule implements MIBConstants, Serializable {

  Vector augList = new Vector();
  Vector moduleComps = new Vector();

  boolean isVersion2Mib = false;

  String name = null;

  /**
   * Cached result of getCurrentRoot, filled lazily by getRootNode; upDateRootsChildren may also
   * set it directly when a resolved copy ends up at the top.
   */
  MibNode root = null;
  /**
   * Maps a label to its MibNode for this module's own nodes and for the imported nodes copied in
   * during resolution; every by-name lookup and the label search in getMibNode(Vector) use it, so
   * two nodes with one label cannot both be indexed.
   */
  Hashtable nodeList = new Hashtable(50);
  /**
   * Both tables are keyed by name; trapList is filled by readTraps or readFromHashtables, and
   * notificationList is read by getMibNotification.
   */
  Hashtable trapList = new Hashtable(1), notificationList = new Hashtable(1);
  String filename;
  Hashtable notificationTypeList = new Hashtable(1);
  Hashtable notificationGroupList = new Hashtable(1);
  Hashtable objectGroupList = new Hashtable(1);

  /**
   * getMibModuleIdentity returns whatever element this Hashtable enumerates first, so it is only
   * meaningful when the table holds one entry.
   */
  Hashtable moduleIdentityList = new Hashtable(1);
  Hashtable modComList = new Hashtable(1);

  MibNode moduleIdentity = null;
  MibNode agentCapabilitiesNode = null;
  Vector agentCapVect = new Vector();

  /**
   * Set from the description stream in readFile or from the parser in readFromHashtables; it is
   * null when descriptions are not read.
   */
  String preModuleComments = "";

  Vector moduleCompliance = new Vector();
  /**
   * Space-separated module names, one appended each time getImportsClass creates a new import
   * record.
   */
  String importedModules = "";
  Vector importsVector = new Vector(); //imports information

  Vector vectorOID = new Vector();
  Vector stc = new Vector();

  /**
   * Candidate top nodes: every loaded node that MibOperations.isStarterNode rejects. getAllRoots
   * and getCurrentRoot shrink this vector in place, and copyChildren swaps an unresolved
   * placeholder here for its resolved copy.
   */
  Vector rootNodes = new Vector();

  Vector oidVector = new Vector();

  MibOperations mibOps = null;
  /**
   * Pending imports keyed by the supplying module's name; an entry leaves only through
   * removeImportsClass, and isResolved is true exactly when this table is empty.
   */
  Hashtable imports = new Hashtable(1);
  /**
   * Raw IMPORTS text, later split by getImports into module-to-names pairs.
   */
  String importsString = null;
  /**
   * Valid only while readFile runs; the binary constructor closes both streams and sets them to
   * null afterwards.
   */
  DataInputStream inp, descInp;

  /**
   * Names of further modules, read from the end of the binary stream when its presence flag is set
   * and split on spaces, brackets and commas by the constructor.
   */
  String mibModules = null;

  /**
   * Incremented by every skipToEol call and printed when an IOException aborts readFile, to show
   * which record failed.
   */
  private int line = 1;

  Hashtable seqList = new Hashtable(1);
  /**
   * Placeholder nodes keyed by label that wait for an import; copyChildren removes the entry once
   * the real node has been grafted in.
   */
  Hashtable unResolvedNodes = new Hashtable(1);
  /**
   * Maps a TC name to a Vector of dependents, each a MibNode or MibTC, whose syntax is filled in
   * when that TC is resolved.
   */
  Hashtable unResolvedTCList = new Hashtable(1);
  Hashtable tcList = new Hashtable(2);
  Hashtable nonDefnStdTCs = new Hashtable(2);
  /**
   * Table columns and entries copied in by copyChildren while showImportedIndex is off;
   * removeChildren prunes them and then resets this vector.
   */
  Vector impVect = new Vector();

  MibModule() {
  }

  MibModule(String filename) {
  }
  
  /**
   * Builds a module from MIB source text. The parser fills its static tables, readFromHashtables
   * turns them into this module's structures, and MIBParser.free releases the shared parser state
   * before any further module in the same stream is parsed.
   */
  MibModule(InputStream inStream, MibOperations mibOps, String mibFile) throws IOException,MibException {
    
    this.mibOps = mibOps;
    try {
      // A database connection is handed to the parser only when mibOps has a jMibOps helper;
      // otherwise null is passed.
      Connection con = null;
      if(mibOps.jMibOps != null) {
        con = mibOps.jMibOps.con;
      }
      MIBParser.parseMibModule(inStream, mibOps.userLabel, mibOps,con,mibOps.checks,mibOps.removedChecks,mibFile);
    }catch(ParseException pe) {
      // On a parse failure the stream is closed and the global imports are dropped before the
      // error is rethrown with the file name.
      inStream.close();
      mibOps.globalImports = null;
      throw new MibException(SnmpUtils.getString("Could not parse the file") + " " + mibOps.mibFileName + ". " + pe.getMessage());
    }
    
    try {
      // If conversion fails, the parser tables are freed here as well, because the normal free
      // call below is skipped by the throw.
      readFromHashtables();
    }catch(MibException e) {
      mibOps.globalImports = null;
      MIBParser.free();
      inStream.close();
      throw new MibException(e.getMessage());
    }
    // Must run before the loop below, because each nested constructor parses into the same static
    // parser tables.
    MIBParser.free();
    //Check if resolved
    if(isResolved()) {
      // A module with pending imports is not registered here; performResolution registers it once
      // its last import is resolved.
      mibOps.registerModule(this);
    }
    
    // parse any further modules contained in the same stream
    boolean multMod = false;
    // Each nested constructor parses the next module from the same stream and runs this same loop,
    // so the chain ends when the parser reports no further module. The new module is not stored
    // locally and is kept only through the registrations its constructor makes with mibOps.
    while(MIBParser.containsMultipleModules()) {
      mibFile = mibOps.mibFileName;
      MibModule m = new MibModule(inStream, mibOps,mibFile);
      mibFile = mibOps.mibFileName;
      m.filename = mibFile;
      multMod = true;
    }
    
    inStream.close();
    // Only when one stream held several modules is a global resolution pass run, so that imports
    // among those modules can be settled together.
    if(multMod) {
      mibOps.resolver.performResolution();
    }
    
  }

  /**
   * Builds a module from the binary form. readFile consumes inp, and descInp when descriptions are
   * read; the finally block closes and releases both streams whether or not reading succeeded.
   * Afterwards each module named in mibModules that is neither loaded nor among the global imports
   * is loaded too, which can re-enter this constructor.
   */
  MibModule(String name, DataInputStream inp, DataInputStream descInp,
            MibOperations mibOps) throws IOException,MibException {

    this.inp = inp;
    this.descInp = descInp;
    this.mibOps = mibOps;
    this.name = name;

    try {
      readFile();
    }catch(MibException e) {
      mibOps.globalImports = null;
      throw new MibException(e.getMessage());
    }finally {
      inp.close();
      // descInp is closed under the same isReadDesc condition that governs reading from it.
      if(mibOps.isReadDesc()) descInp.close();
      this.inp = null;
      this.descInp = null;
    }

    //check if no imports pending

    if(isResolved()) {
      mibOps.registerModule(this);
    }

    // mibModules stays null when the stream's trailing presence flag was false, and then no
    // dependent loading happens.
    if(mibModules != null && !mibModules.trim().equals("")) {
      StringTokenizer tokens = new StringTokenizer(mibModules, " [],");
      while(tokens.hasMoreTokens()) {
        String nextToken = tokens.nextToken();
        // A name already present in mibOps.modules or in the global imports is skipped, so an
        // existing module is not loaded again.
        if( (mibOps.modules.get(nextToken) == null) &&
	    (mibOps.getModuleFromGlobalImports(nextToken) == null) ){
          // load the referenced module that is not yet in memory
          String tmpFileName = new StringBuffer(String.valueOf(mibOps.mibFileDir)).append(nextToken).append(".cmi&#$*@").toString();
          if(mibOps.applet == null) {
            // The module's streams are then read from a tmp folder under the working directory:
            // the .cmi file always, and the .cds file only when descriptions are read.
            if(mibOps.isLoadedFromApplURL)
	    {
              FileInputStream mibFI = null ;
              FileInputStream desc = null ;
              String tmpDir = new StringBuffer(".").append(File.separator).append("tmp").append(File.separator).toString();
              mibFI = new FileInputStream(new StringBuffer(tmpDir).append(nextToken).append(".cmi").toString());
              try {

		  if(mibOps.isReadDesc())
              {
                desc = new FileInputStream(new StringBuffer(tmpDir).append(nextToken).append(".cds").toString());
              }

		  // The loaded module is registered at once if it has no pending imports, and it takes the
		  // file name that mibOps reports at that point.
		  MibModule m = mibOps.loadModule(mibFI, desc, "");

		  if(m != null) {
                if(m.isResolved())
		    {
                  mibOps.registerModule(m);
                }
                m.filename = mibOps.mibFileName;

		  }

              } finally {
              // Both streams are closed even if loading throws; desc is still null here when
              // descriptions are off.
              if(mibFI != null) mibFI.close();
              if(desc != null) desc.close();
              }

            }
            else {
              if(mibOps.mibFileDir.indexOf(" ") != -1)
		    tmpFileName = new StringBuffer("\"").append(tmpFileName).append("\"").toString();
              mibOps.loadMibModules(tmpFileName);
            }
          }else  // applet: quote the path if it contains spaces
          {
            if(mibOps.mibFileDir.indexOf(" ") != -1)
                tmpFileName = new StringBuffer("\"").append(tmpFileName).append("\"").toString();
            // The applet overload of loadMibModules is used here; the path is quoted as in the
            // non-applet branch.
            mibOps.loadMibModules(mibOps.applet,tmpFileName);
          }
        }
      }
    }
    
  }


  private void addToModule(MibNode node) {
      // An existing node with the same label is replaced.
      nodeList.put(node.getLabel(),node);
  }

  int byteToInt(byte b) {
    // Masking gives 0 to 255, so a byte such as (byte)0xF0, which is -16, prints as 240 rather
    // than as a negative value.
    return b & 0xFF;
  }

  /**
   * Builds the numeric OID by following parent links to the top and inserting each subid at the
   * front. For iso(1), then org(3), then dod(6), the result is {1,3,6}; a null node gives an empty
   * array.
   */
  private int[] calcOID(MibNode mibNode) {

    Vector oidcalc = new Vector();
    while (true) {
      if ( mibNode == null) {
        break;
      } else {
        oidcalc.insertElementAt(new Integer(mibNode.subid), 0);
        mibNode = mibNode.parent;
      }
    }

    int oid_array[] = new int[oidcalc.size()];
    int x = 0;
    for (Enumeration elements = oidcalc.elements() ;
         elements.hasMoreElements() ; ) {
      oid_array[x++] = ((Integer) elements.nextElement()).intValue();
    }
    return oid_array;
  }

  /**
   * Checks that the tokens at stack indexes pop down to 0, labels or numbers, match node's
   * ancestors in turn, starting at its parent. For the tokens iso, org, dod and internet with node
   * internet and pop 2, dod, org and iso are compared against the parent, grandparent and
   * great-grandparent. A pop of -1 or one beyond the stack means there is nothing to compare, but
   * a node without a parent fails first unless the stack is a lone iso or ccitt.
   */
  private boolean checkParents(Vector stack, int pop, MibNode node) {

    boolean ok = true;
    int stackSize = stack.size();

    if (stackSize - 1 < pop) //incase you search for a parent (incomplete oid)
      return true;

    MibNode parent = node.getParent();

    // A single token naming iso or ccitt is accepted even though such a node has no parent.
    if (stackSize == 1) {

      if (node.getLabel().equals("iso") || node.getLabel().equals("ccitt"))
        return true;

    }

    // Any other node must have a parent for the comparison to start.
    if (parent == null) {
      ok = false;
      return ok;
    }

    if (pop == -1) { //we have made a perfect search till now
      return true;
    }

    for (int i = pop; i >= 0; i--) {
      String parent_sub = (String)stack.elementAt(i);
      // A numeric token is compared with the ancestor's sub-id; any other token is compared with
      // its label.
      if(isDigit(parent_sub)) {
        int subnum = -1;

        try {
          subnum = Integer.parseInt(parent_sub);
        }catch(NumberFormatException e) {
          MibOperations.debugPrint(SnmpUtils.getString("Error in label")+" "+parent_sub+" "+e);
          return false;
        }


        if (subnum != parent.getSubid() ) {
          ok = false;
          return ok;
        }
      }

      else {
        if (!parent.getLabel().equals(parent_sub)) {
          ok = false;
          return ok;
        }
      }

      // Reaching iso or ccitt exactly at the first token ends the match successfully.
      if ( parent.getLabel().equals("iso") || parent.getLabel().equals("ccitt") ) {
        if (i == 0) {
          return true;
        }
      }

      parent = parent.getParent();

      // Running out of ancestors while tokens remain counts as a mismatch.
      if (parent == null) {
        ok = false;
        return ok;
      }

    }
    return ok;
  }

  /**
   * Replaces the unresolved placeholder original with copy, the node cloned from the supplying
   * module, inside this module's tree. It finds the nearest ancestor of copy whose label is
   * already in nodeList and hangs the copied chain under it, merging original's children into
   * copy. If no ancestor is known, the whole copied chain is taken into nodeList instead. In every
   * case original leaves unResolvedNodes, and copy is indexed by label under this module's name.
   */
  private void copyChildren(MibNode copy, MibNode original) {
    MibNode orig_copy = copy;
      
    copy.moduleName = this.name;
      
    MibNode copy_parent = copy.parent;
    MibNode original_parent = null;

    if(copy_parent != null) {
      // The direct parent is tried first; if its label is known, the simple branch at the bottom
      // attaches copy directly.
      original_parent = getMibNodeByName(copy_parent.getLabel());

      if (original_parent == null) {

        // Otherwise the copied chain is climbed until some ancestor's label is found in this
        // module.
        while ( (original_parent == null) && (copy_parent != null ) ) {

          copy_parent = copy_parent.getParent();

          if (copy_parent == null) {
            // no ancestor is known in this module: take over the whole chain
            MibNode lastnode = copy;
            while (lastnode != null) {
	           lastnode.moduleName = this.name;
	           nodeList.put(lastnode.getLabel(),lastnode);
                 lastnode = lastnode.getParent();
	         }
                break;
          } else {
            original_parent = getMibNodeByName(copy_parent.getLabel());
          }

        }
      //Last but one in copied chain is the
      //child to be added to parent only if original is not null
        if(original_parent != null) {
          // Finds the top of the copied chain below the known ancestor. For copy c with parent b,
          // grandparent a and great-grandparent X, where only X is known, ch ends as a.
          MibNode ch = copy;
          while(!ch.getParent().getLabel().equals(original_parent.getLabel())) {
             ch = ch.getParent();
             if(ch == null)
                break;
          }
        
            // The chain is attached under the in-module ancestor, and ch's parent link is moved
            // from the supplier's node to it.
            original_parent.addChild(ch);
            ch.parent = original_parent;
            // When imported index columns are hidden, a copied table column or entry is remembered
            // so that removeChildren can prune it later.
            if(!mibOps.showImportedIndex) {
              if(orig_copy.isTableColumn() || orig_copy.isTableEntry()) {
                impVect.addElement(orig_copy);
              }
            }
		    // Every node from copy's parent up to and including ch is stamped with this module's
		    // name and indexed; copy itself is indexed below.
		    MibNode chain = copy;
		    while(!chain.getLabel().equals(ch.getLabel())) {
		      chain = chain.getParent();
		      if (chain == null) {
		        break;
		      }
		      chain.moduleName = this.name;
              nodeList.put(chain.getLabel(),chain);
		    }
            try {
	           // copy starts with an empty child list and takes over original's children through
	           // merge; a failure is printed, and resolution continues.
	           copy.childList = new Vector();
	           copy.merge(original);
            } catch (Exception e) {
	           e.printStackTrace();
	        }

            // Each ancestor from copy up to ch is reduced to the single child on the path, and
            // copy replaces original among the roots.
            upDateRootsChildren(ch,copy);
            rootNodes.removeElement(original);
            rootNodes.addElement(copy);
          }

        copy.moduleName = this.name;
        nodeList.put(copy.getLabel(),copy);

      } else {
	    // The known parent adopts copy directly, and original's children are merged in only if it
	    // has any.
	    original_parent.addChild(copy);
	    copy.parent = original_parent;
	    copy.childList = new Vector();
	    if (original.hasChildren()) {
	        try {
	          copy.merge(original);
	        } catch (Exception e) {
	          e.printStackTrace();
	        }
	        rootNodes.removeElement(original);
	        rootNodes.addElement(copy);
	    }
	    else {
          rootNodes.removeElement(original);
          rootNodes.addElement(copy);
        }

      }
    }
    else {
	    // A copy with no parent simply takes original's place among the roots.
	    rootNodes.removeElement(original);
	    rootNodes.addElement(copy);
    }
    unResolvedNodes.remove(original.getLabel());

    if (copy != null) {
      copy.moduleName = this.name;
        nodeList.put(copy.getLabel(),copy);
    }
  }

  void debugPrint(String msg) {
    MibOperations.debugPrint(msg,2);
  }

  /**
   * Turns a compact access code from 0 to 6 into the integer form used elsewhere; codes 0 and 6
   * both give 0, and any other code gives -1.
   */
  int getAccess(int mibAccess) {
    int retAccess = -1;
    switch (mibAccess) {
    case 0: return 0;
    case 1: return 43690;
    case 2: return 43706;
    case 3: return 43691;
    case 4: return 43708;
    case 5: return 1;
    case 6: return 0;
    default: break;
    }
    return retAccess;
  }

  String getAccessStr(int byteAccess) {
      // The code indexes accessStr directly, so a value outside that array throws
      // ArrayIndexOutOfBoundsException.
      return MIBConstants.accessStr[byteAccess];
  }

  public MibNode getAgentCapabilities() {
    return agentCapabilitiesNode;
  }

  /**
   * Linear search by name that returns the first match, or null when none matches.
   */
  public AgentCapabilities getAgentCapabilities(String capName) {
    AgentCapabilities returnVal = null;
    AgentCapabilities ac = null;
    for (int i=0; i<agentCapVect.size(); i++) {
      ac = (AgentCapabilities)agentCapVect.elementAt(i);
      if (ac.getName().equals(capName)) {
        returnVal = ac;
        break;
      }
    }
    return returnVal;
  }

  /**
   * Reduces rootNodes in place by comparing neighbouring entries. The later entry is dropped when
   * it lies under the earlier one or is the same node, and the earlier one is dropped when it lies
   * under the later one. When neither holds but a common ancestor exists, both are replaced by
   * that ancestor. Null entries are removed. Setting m to -1 restarts the scan after a change that
   * can affect earlier pairs. The caller gets a clone, but rootNodes itself has already been
   * shrunk.
   */
  private Vector getAllRoots() {
    int size = rootNodes.size();
    // rt_nodes is the same Vector as rootNodes, not a copy, so every removal below changes the
    // field.
    Vector rt_nodes = rootNodes;
    if (size != 1) {
      for (int m = 0; m < rt_nodes.size(); m++) {
        int n = m+1;
        if ( rt_nodes.size() == 1 ) {
          return rt_nodes;
        }
        MibNode roota = (MibNode)(rt_nodes.elementAt(m));
        if ( roota == null ) {
          rt_nodes.removeElementAt(m);
          if ( rt_nodes.size() == 1 ) {
            return rt_nodes;
          }
        }
        else if ( n < rt_nodes.size() ) {
          MibNode rootb = (MibNode)(rt_nodes.elementAt(n));
          if ( rootb == null ) {
            rt_nodes.removeElementAt(n);
          }
          else if (roota.isAncestorOf(rootb)) {
            rt_nodes.removeElementAt(n);
          }
          else if (roota.isDescendentOf(rootb)) {
            rt_nodes.removeElementAt(m);
            m = -1;
          }
          else if (roota == rootb) {
            rt_nodes.removeElementAt(n);
          }
          else {
            MibNode root = roota.getCommonAncestorWith(rootb);
            if (root != null) {
              // replace both by their common ancestor
              rt_nodes.removeElementAt(n);
              rt_nodes.removeElementAt(m);
              rt_nodes.addElement(root);
              m = -1;
            }
          }
        }
      }

    }
    return (Vector) rt_nodes.clone();
  }


  /**
   * Climbs to the top of importNode's chain, finds that top node's module, and searches its import
   * records for the one that lists the top node's label. The top node is stamped with that
   * import's module name and returned. If no record lists it, the name last enumerated is used.
   */
  private MibNode getCorrectOID(MibNode importNode) {
    while (importNode.parent != null) {
      importNode = importNode.parent;
    }
    MibModule module = (MibModule)mibOps.modules.get(importNode.moduleName);
    if (module == null){
       module = mibOps.getModuleFromGlobalImports(importNode.moduleName); 
    }
    // find the imported module that supplies this node
    String impModName = null;
    Enumeration imports = module.imports.keys();
    while(imports.hasMoreElements()) {
      impModName = (String)imports.nextElement();
      Vector tempVector = ((ImportsClass)module.imports.get(impModName)).importOids;
      int j=0;
      // Linear scan of one import record's OID list, comparing oidName with the top node's label.
      while ((j<tempVector.size()) && !((ImportOid)tempVector.elementAt(j)).oidName.equals(importNode.label)) {
        j = j+1;
      }
      if (j != tempVector.size()) {
        break;
      }
    }
    importNode.moduleName = impModName;
    return importNode;
      
  }

  /**
   * Chooses a single root by folding rootNodes from left to right. An entry under the current root
   * is absorbed; the root moves up when it lies under the entry; otherwise the root becomes the
   * common ancestor of the two. Entries are removed from rootNodes only while the current root
   * belongs to this module. A starter node as the current root ends the fold early. The result is
   * null for an empty list, a null first entry, or a missing common ancestor.
   */
  MibNode getCurrentRoot() {

    boolean perfLog = MibOperations.isPerformanceLog(1);
    boolean debugLog = MibOperations.isDebugLog(1);
    long startTime = 0L;
    if(perfLog) {
      startTime = System.currentTimeMillis();
    }

    if(debugLog) {
      MibOperations.debugLogging("getCurrentRoot", "MibNode", SnmpUtils.getString("MibModule")+" : "+getName());
    }

    int Size = this.rootNodes.size();
    MibNode mibNode = null;
    Vector rt_nodes = this.rootNodes;

    if(Size == 0) {
      mibNode = null;
    }
    else {
      MibNode root = (MibNode)(this.rootNodes.elementAt(0));
      if (Size == 1){
        mibNode = root;
      }
      else {

        int i = 1;
        if (root == null) {
          mibNode = null;
        } else {
	      while ( i < rt_nodes.size()) {
	        if (root == null ) {
	          mibNode = null;
	          break;
	        }
	        MibNode comparer = (MibNode)(this.rootNodes.elementAt(i));
	        boolean fromSameMod = false;
	        String roMod = root.getModuleName();
	        String name = this.getName();
	        if(roMod.equals(name)){
	          fromSameMod = true;
	        }
	        if (root.isAncestorOf(comparer)) {
              if(fromSameMod){
                rt_nodes.removeElementAt(i);
                // Decrementing i cancels the increment at the end of the loop, so the element that
                // shifted into slot i is compared next.
                i = i - 1;
              }
              mibNode = root;
	        }
	        else if ( root.isDescendentOf(comparer) ) {
              if(fromSameMod){
                rt_nodes.removeElementAt(i);
                i = i - 1; //up adjust for removed location
              }
	          root = comparer;
              mibNode = root;
	        }
	        else {
	          if (root == comparer) {
                mibNode = root;
	          }
	          else if (isBaseNode(root)) {
	            mibNode = root;
	            break;
	          }
	          else {
	            // getCommonAncestorWith may return null, and the next iteration then ends the fold
	            // with a null result.
	            root = root.getCommonAncestorWith(comparer);
                mibNode = root;
	          }
	        }
	        i = i+1;
          }
        }
      }
    }
    if(perfLog) {
      long timeTaken = System.currentTimeMillis() - startTime;
      MibOperations.performanceLogging("getCurrentRoot()", "MibNode", timeTaken);
    }
    if(debugLog) {
      String retVal = null;
      if(mibNode != null) {
        retVal = SnmpUtils.getString("MibModule")+": "+getName()+SnmpUtils.getString("root Node")+" : "+mibNode;
      }
      MibOperations.debugLogging("getCurrentRoot", "MibNode", retVal);
    }

    return mibNode;
  }

  public Enumeration getDefinedAgentCapabilities() {
    return agentCapVect.elements();
  }

  // Fetch the list of module compliances
  public Enumeration getDefinedModuleCompliances() {
    return moduleCompliance.elements();
  }

  /**
   * Fetch the list of all the nodes defined in this module
   * including imported nodes
   * These nodes can be used to search for a MibNode
   * <pre>
   * Enumeration nodes = module.getDefinedNodes();
   * String oid = "1.3.6.1.2.1.1.1.0";
   * while(nodes.hasMoreElements()){
   * MibNode node = (MibNode)nodes.nextElement();
   * if(node.getNumberedOidString().indexOf(oid) == 0){
   * System.out.println("Found node : " + node);
   * break;
   * }
   * </pre>
   * @return list of all MibNodes in this module
   */
  public Enumeration getDefinedNodes() {
    return nodeList.elements();
  }

  /**
   * Fetch the list of NotificationGroups defined in the module
   *@return list of notification groups
   */
  public Enumeration getDefinedNotificationGroups() {
    return notificationGroupList.elements();
  }

  /**
   * Fetch the list of NotificationTypes
   *@return list representing notification types in the MIB
   */
  public Enumeration getDefinedNotificationTypes() {
    return notificationTypeList.elements();
  }

  /**
   * Fetch the list of all the notifications in the Mib
   * @return list representing notifications
   */
  public Enumeration getDefinedNotifications() {
    return notificationList.elements();
  }

  /**
   * Fetch the list of object groups
   * @return list representing objectgroups
   */
  public Enumeration getDefinedObjectGroups() {
    return objectGroupList.elements();
  }

  /**
   * Fetch the list of all the Textual Conventions
   * present in this module
   * @return list representing Textual conventions
   */
  public Enumeration getDefinedTCs() {
    return tcList.elements();
  }

  /**
   * Fetch the list of all the trap in this module
   * @return list representing trap
   */
  public Enumeration getDefinedTraps() {
    return trapList.elements();
  }

  /**
   * Turns each '/' in filename into the platform separator, so mibs/sample becomes mibs\sample on
   * Windows and stays unchanged elsewhere.
   */
  public String getFileName() {
    char windowSep  = '/';
    char windowReplaceSep  = File.separatorChar;
    String result = filename.replace(windowSep, windowReplaceSep);
    return result;
  }

  public String getFilename() {
    return filename;
  }
    
  public String getImportedModules() {
    return importedModules;
  }

  /**
   * Splits the IMPORTS text on whitespace and commas. Names gather in a vector until a FROM token,
   * and the token after FROM becomes that vector's key: the text a, b FROM M1 c FROM M2 gives M1
   * mapped to [a, b] and M2 mapped to [c]. Returns null when the text has no tokens.
   */
  public Hashtable getImports() {
    Hashtable table = null;
    String order = null;
    Vector strvec = null;
    StringTokenizer stringtokens = new StringTokenizer(importsString,"\n\t\r ,");
    if (stringtokens.countTokens() > 0) {
      table = new Hashtable();
      strvec = new Vector();

      String tokenStr = null;
      String currTokenStr = null;
      while(stringtokens.hasMoreTokens()) {
        currTokenStr = stringtokens.nextToken();
        if (!currTokenStr.equals("FROM")) {
          strvec.addElement(currTokenStr);
        }
        else {
          tokenStr = stringtokens.nextToken();
          table.put(tokenStr,strvec);
          strvec = new Vector();
        }
      }
      return table;
    }
    else {
      return table;
    }
  }

  /**
   * Returns the pending-import record for a module and creates it on first use. Creation also
   * registers this module with mibOps as waiting on that import and appends the name to
   * importedModules and importsVector, so each supplying module is recorded once.
   */
  private ImportsClass getImportsClass(String moduleImport) {
    MibOperations.debugPrint(SnmpUtils.getString("Retrieving imports object for")+moduleImport, 0);
    ImportsClass imports = (ImportsClass)this.imports.get(moduleImport);

    if (imports == null) {
      imports = new ImportsClass();
      imports.moduleName = moduleImport;
      this.imports.put(moduleImport,imports);
      mibOps.registerImport(moduleImport, this);
      importedModules += moduleImport + " ";
      importsVector.addElement(imports);
    }
    return imports;
  }

  /**
   * Lookup only; returns null when no import from that module is pending.
   */
  private ImportsClass getImportsClassForResolution(String moduleImport) {
    return (ImportsClass)imports.get(moduleImport);
  }

  public LeafSyntax getLeafSyntax(SnmpOID oid) {
    // Goes through the integer-array search, so an instance OID maps to its object's syntax; the
    // result is null when no node matches.
    MibNode node = this.getMibNode(oid);
    LeafSyntax leafsyntax = null;
    if(node != null) {
      leafsyntax = node.syntax;
    }
    return leafsyntax;
  }

  public ModuleIdentity getMibModuleIdentity() {
    ModuleIdentity returnVal = null;
    if(!moduleIdentityList.isEmpty()){
      returnVal = (ModuleIdentity)moduleIdentityList.elements().nextElement();
    }
    return returnVal;
  }


  /**
  Helper function to fetch the MibNode corresponding
  to an SnmpOID from the existing in memory tree structure
  */
  public MibNode getMibNode(SnmpOID oid) {
    MibNode node = null;
    if(oid != null) {
      // toValue is cast to int[], the form in which the numeric tree search takes the OID.
      node = this.getMibNode((int[])oid.toValue());
    }
    return node;
  }


  /**
   * Accepts labelled, numeric or mixed OID strings. A string that starts with a digit but neither
   * with '.' nor with 1.3.6.1.2.1 gets the prefix .1.3.6.1.2.1., so 1.1.0 becomes
   * .1.3.6.1.2.1.1.1.0. A string that starts with a label, such as sysDescr.0, is passed on
   * unchanged.
   */
  public MibNode getMibNode(String oid) {

    MibNode node = null;
    if(oid == null || oid.equals("")) return node;
    if(( oid.startsWith(".") == false) && (oid.startsWith("1.3.6.1.2.1") == false) ){
       if( isDigit(oid) ){
         oid = new StringBuffer(".1.3.6.1.2.1.").append(oid).toString();
       }
    }
    Vector oidStack = this.getOidVector(oid);
    node = this.getMibNode(oidStack);
    return node;
  }


  /**
   * Scans tokens from the end. Trailing numbers are collected, and the rightmost label is looked
   * up in nodeList. The tokens left of that label must match its ancestors through checkParents;
   * then the collected numbers are walked down from it. For sysDescr.0, the 0 is collected and,
   * sysDescr being a leaf, sysDescr itself is returned. An all-numeric vector goes to getnode and
   * the numeric tree search.
   */
  public MibNode getMibNode(Vector oidStack) {

    MibNode node = null;
    if (oidStack == null || oidStack.isEmpty()) {
      return node;
    }
    MibNode rootNode =null;
    int stackSize = oidStack.size();
    int top = stackSize - 1;
    String element = null;
    Vector stack = new Vector();

    while ( top >= 0 ) {
      element = (String)oidStack.elementAt(top);
      if (MibOperations.errMsg) {
        MibOperations.printLogMessage(SnmpUtils.getString("Checkin ... oid elem")+" "+element, 2);
      }
      // Only the first character decides number or label, so a token like 1abc fails Integer
      // parsing and the search returns null.
      if  ( Character.isDigit(element.charAt(0))) {
        Integer nextVal = null;
        try {
          nextVal =new Integer(element);
        }catch(NumberFormatException e) {
          debugPrint(SnmpUtils.getString("Invalid OID label :") +e);
          return null;
        }

        // The stack gets numbers in reverse order, last token first; getNodeFromStack and getnode
        // both read it from the back.
        stack.addElement(nextVal);
        top--;
      } else {

        if (MibOperations.errMsg) {
          MibOperations.printLogMessage(SnmpUtils.getString("Searchin ... oid elem")+" "+element, 2);
        }

        // Only this module's nodeList is searched; a label known only to other modules ends the
        // search with null.
        rootNode = (MibNode)(this.nodeList.get(element));

        if (rootNode == null) {
          if (MibOperations.errMsg) {
	        MibOperations.printLogMessage(SnmpUtils.getString("Lookin..0"), 2);
          }
          MibOperations.debugPrint(SnmpUtils.getString("Failed search for node:")+element+" "+SnmpUtils.getString("in mib")+" "+name);
          return null;
        }

        if (rootNode.isLeaf()) {
          if (MibOperations.errMsg) {
            MibOperations.printLogMessage(SnmpUtils.getString("Lookin..1"), 2);
          }
        if (checkParents(oidStack, top-1, rootNode)) {
          return rootNode;
        } else {
          MibOperations.debugPrint(SnmpUtils.getString("Parent nodes did not match after")+" "+SnmpUtils.getString("finding node")+" "+rootNode);
          return null;
        }
        }
        if (MibOperations.errMsg) {
          MibOperations.printLogMessage(SnmpUtils.getString("Lookin..2"), 2);
        }
        if (!checkParents(oidStack, top-1, rootNode)) {
          if (MibOperations.errMsg) {
	        MibOperations.printLogMessage(SnmpUtils.getString("Lookin..3"), 2);
          }
          MibOperations.debugPrint(SnmpUtils.getString("Parent nodes did not match after")+"  "+SnmpUtils.getString("finding node")+rootNode);
          return null;
        }
        else {
          // the numeric sub-ids collected so far lead down from this labelled node
          node = getNodeFromStack(rootNode, stack);
          return node;
        }
      }
    }
    return getnode(stack);
  }

  /**
    *Helper function to search for a particular MibNode using its oid
    *This can be used for any MibNode not just objects
    *@param oid int array represeting the oid for which MibNode needs to be retrieved
    *using the MibModule object
    */
  public MibNode getMibNode(int oid[]){

    boolean perfLog = MibOperations.isPerformanceLog(1);
    boolean debugLog = MibOperations.isDebugLog(1);
    long startTime = 0L;
    if(perfLog){
      startTime = System.currentTimeMillis();
    }
    if(debugLog){
      MibOperations.debugLogging("getMibNode", "MibNode", SnmpUtils.getString("MibModule is")+" "+getName()+SnmpUtils.getString("input oid is")+" "+oid);
    }

    MibNode retNode = null;

    if(oid != null){
      int rootIndex = 0;
      Vector roots = this.getRoots();
      for (rootIndex = 0; rootIndex < roots.size() ; rootIndex++) {
        MibNode rootNode = (MibNode)roots.elementAt(rootIndex);
        int rEle =0;
        int [] compareTo = rootNode.getOID();
        // A root with a longer OID than the query cannot be its prefix and is skipped.
        if(oid.length < compareTo.length) continue;
        for (rEle = 0; rEle < compareTo.length; rEle++) {
          if (oid[rEle] != compareTo[rEle]) {
            break;
          }
        }
        if(rEle >= compareTo.length){
          retNode = rootNode;
          for(; rEle < oid.length ;rEle++) {
            if (retNode != null) {
              if (retNode.syntax != null) {
                return retNode;
              }				
              // If no child matches, retNode becomes null and the remaining sub-ids are passed
              // over without further lookups.
              Enumeration nodes = retNode.childList.elements();
              while (nodes.hasMoreElements()) {
                retNode = (MibNode) nodes.nextElement();
                if (oid[rEle] == retNode.subid) {
                  break;
                }
                retNode = null;
              }
            }
          }
          if(retNode != null) {
            if(retNode.getOID().length <  oid.length && retNode.syntax == null) {
              retNode = null;
              continue;	  
            }
            break; 
          }
        }
      }
    }

    if(perfLog){
      long timeTaken = System.currentTimeMillis() - startTime;
      MibOperations.performanceLogging("getMibNode(int[])", "MibNode", timeTaken);
    }

    if(debugLog){
      String tmpStr = "";
      if(retNode != null) {
        tmpStr = SnmpUtils.getString("MibModule is")+" "+getName()+
                SnmpUtils.getString("MibNode is")+" "+retNode;
      }
      MibOperations.debugLogging("getMibNode", "MibNode", tmpStr);
    }

    return retNode;

  } // getMibNode

  public MibNode getMibNodeByName(String name) {
    // Label lookup in this module only, imported copies included; other modules are not consulted.
    return (MibNode)nodeList.get(name);
  }

  public MibNode getMibNotification(String name) {
    return (MibNode)notificationList.get(name);
  }

  /**
  Helper function to fetch a textual convention in a Mib
  */
  public MibTC getMibTC(String name) {
    MibTC retval = null;
    if (tcList != null) {
      retval =(MibTC)tcList.get(name);
    }
    return retval;
  }

  public MibTrap getMibTrap(String name) {
    return (MibTrap)trapList.get(name);
  }

  public boolean getMibVersion() {
    return this.isVersion2Mib;
  }
  Hashtable getModComTable() {
    return modComList;
  }

  Hashtable getModIdenTable() {
    return moduleIdentityList;
  }
  public ModuleCompliance getModuleCompliance(String name) {
    ModuleCompliance returnVal = null;
    ModuleCompliance mc = null;
    for (int i=0; i<moduleCompliance.size(); i++) {
      mc = (ModuleCompliance)moduleCompliance.elementAt(i);
      if (mc.getName().equals(name)) {
        returnVal = mc;
        break;
      }
    }
    return returnVal;
  }

  public MibNode getModuleIdentity() {
    return moduleIdentity;
  }

  public String getName() {
    return name;
  }

  public MibNode getNearestNode(int[] oid) {
    // Returns the deepest existing node along oid instead of null when the tail has no match.
    return getnearestnode(getRoots(), oid);
  }

  /**
   * Walks down from rootNode using the numbers in stack from the last index to the first, because
   * stack is reversed. Returns null at a missing child and stops at a leaf, ignoring any numbers
   * left, such as an instance index.
   */
  private MibNode getNodeFromStack(MibNode rootNode, Vector stack) {

    int stackSize = stack.size();
    MibNode node = rootNode;

    if (MibOperations.errMsg) {
      MibOperations.printLogMessage(SnmpUtils.getString("Stack size :")+" "+stackSize, 2);
    }

    for (int i = (stackSize-1); i >=0 ; i--) {
      int element = ((Integer)stack.elementAt(i)).intValue();
      if (MibOperations.errMsg) {
        MibOperations.printLogMessage(SnmpUtils.getString("Node data printin...")+node.getLabel()+node.toTagString(), 2);
      }

      node = node.getChild(element);

      if (node == null) {
        if (MibOperations.errMsg) {
	  MibOperations.printLogMessage(SnmpUtils.getString("Node data printin.1..")+"null", 2);
        }
        return null;
      }
      if (node.isLeaf()) {
        return node;
      }
    }
    return node;
  }

  MibTC getNonDefinedStdTC(String TCName) {
    MibTC retTC = null;
    if(nonDefnStdTCs != null) {
      retTC = (MibTC)nonDefnStdTCs.get(TCName);
    }
    return retTC;
  }

  Hashtable getNotiGrpTable() {
    return notificationGroupList;
  }
  Hashtable getNotiTypeTable() {
    return notificationTypeList;
  }

  public NotificationGroup getNotificationGroup(String name) {
    return (NotificationGroup)notificationGroupList.get(name);
  }

  public NotificationType getNotificationType(String name) {
    return (NotificationType)notificationTypeList.get(name);
  }

  Hashtable getObjGrpTable() {
    return objectGroupList;
  }

  public ObjectGroup getObjectGroup(String name) {
    return (ObjectGroup)objectGroupList.get(name);
  }

/**
  * Splits the oid string into a vector of its labels and sub-ids
  */

  private Vector getOidVector(String oid) {

    Vector vec = null;
    if (oid != null) {
      StringTokenizer tok = new StringTokenizer(oid, "., \t\n\r");
      vec = new Vector();
      while (tok.hasMoreTokens()) {
        vec.addElement(tok.nextToken());
      }

    } else {
      return vec;
    }

    return vec;
  }

  String getPreModuleComments() {
    return preModuleComments;
  }

  /**
   * Computes the single root once and caches it in root. Null means no single root exists, and
   * getRoots then falls back to all roots. Exceptions are printed and swallowed, so root keeps its
   * previous value.
   */
  public MibNode getRootNode() {

    try {
      if (root == null) {
        root = getCurrentRoot();
      }
      if (MibOperations.errMsg) {
        if (root == null) {
	      MibOperations.printLogMessage(SnmpUtils.getString("No Root node is available"), 2);
        }
        else {
          MibOperations.printLogMessage(SnmpUtils.getString("Root node is")+" "+root.getLabel()+"\n"+root.toTagString(), 2);
        }
      }
    }catch(Exception e) {
      e.printStackTrace();
    }
    return root;
  }

  public Vector getRootNodes(){
     return getRoots();
  }

  /**
   * Returns one root when a single root exists; otherwise returns a clone of the reduced rootNodes
   * list.
   */
  private Vector getRoots(){
    MibNode rootNode = getRootNode();
    Vector retNode = new Vector();
    if(rootNode == null){
      retNode = getAllRoots();
    }
    else {
        retNode.addElement(rootNode);
    }
    return retNode;
  }


  /**
   * Without a root node the whole string goes to mibOps for conversion. Otherwise the root's OID
   * fills the first slots, and the remaining tokens of oidStack are parsed as sub-ids. The token
   * vector must be at least as long as the root's OID for the array copy to fit.
   */
  private SnmpOID getSNMPOID(String snmOID, MibNode rootNode, Vector oidStack) {

    if(rootNode == null) {
      return mibOps.getNumericOID(snmOID);
    }

    String numericOID = null;
    long longVal = 0;
    int numVal = 0;
    int rootOid[] = rootNode.getOID();
    int oid_array[] = new int[oidStack.size()];
    System.arraycopy(rootOid, 0, oid_array, 0, rootOid.length);
    for(int i = rootOid.length; i < oid_array.length; i++) {
      try{
        numericOID = (String)oidStack.elementAt(i);
        numVal = Integer.parseInt(numericOID);
        oid_array[i] = numVal;
      }catch(NumberFormatException e) {
        try {
          // sub-ids above Integer.MAX_VALUE are stored as unsigned 32-bit values
          longVal = (new Long(numericOID)).longValue();
          if(longVal > 4294967295L) {
            MibOperations.printLogMessage(SnmpUtils.getString("subID value should be less than 4294967295:")+" "+snmOID, 2);
            return null;
          }
          // Keeping the low 32 bits turns 4294967295 into the int -1 and 2147483648 into
          // Integer.MIN_VALUE; non-numeric tokens and larger values return null instead.
          oid_array[i] = (int)(longVal & 0xffffffffL);
        }catch(NumberFormatException ne) {
          MibOperations.printLogMessage(SnmpUtils.getString("Invalid OID format:")+" "+snmOID, 2);
          return null;
        }
      }
    }
    return new SnmpOID(oid_array);
  }
  
  public SnmpOID getSnmpOID(String oid) {
    // Conversion is delegated to mibOps, with this module given as the context for name lookups.
    return mibOps.getSnmpOid(oid,this);
  }

  String getStatus(int byteStatus) {
    // Only codes 0 to 4 index statusStr; any other code returns null and is logged when errMsg is
    // set.
    if ( (byteStatus < 5) && (byteStatus >=0) ) {
      return MIBConstants.statusStr[byteStatus];
    }
    else {
      if (MibOperations.errMsg) {
	    MibOperations.printLogMessage(SnmpUtils.getString("ASSERT:Invalid Status value"), 2);
      }
    }
    return null;
  }

  String getSyntaxType(int byteSyntaxType) {
    // the high nibble selects the table, the low nibble the index
    if ((byteSyntaxType & 0xf0) == 0x40) {
        // For example, 0x43 selects numericStr[3]; a code such as 0x50 matches none of the three
        // tables and gives null.
        return MIBConstants.numericStr[byteSyntaxType & 0x0f];
    }
    else if((byteSyntaxType & 0xf0) == 0x60) {
        return MIBConstants.alphaStr[byteSyntaxType & 0x0f];
    }
    else if((byteSyntaxType & 0xf0) == 0x20) {
        return MIBConstants.macroStr[byteSyntaxType & 0x0f];
    }
    else {
      if (MibOperations.errMsg) {
	    MibOperations.printLogMessage(SnmpUtils.getString("ASSERT:Invalid type"), 2);
      }
    }
    return null;
  }

  /**
   * Uses the same prefix match as getMibNode(int[]), but when a sub-id has no matching child, it
   * returns the last node matched instead of failing. The descent stops at the first node with
   * syntax. Only the first root whose OID is a prefix of OID is explored; null is returned only
   * when no root qualifies.
   */
  private MibNode getnearestnode(Vector rootsList, int[] OID){
    MibNode returnNode = null;
    int OID_set[] = null;

    for (int rootIndex=0;rootIndex<rootsList.size();rootIndex++) {
      MibNode newNode = (MibNode)rootsList.elementAt(rootIndex);
      OID_set = newNode.getOID();

      if(OID.length < OID_set.length){
        continue;
      }
      int rEle = 0;
      for (rEle = 0; rEle < OID_set.length; rEle++) {
        if (OID[rEle] != OID_set[rEle]) {
          break;
        }
      }
      if(rEle >= OID_set.length){
        MibNode prev = newNode;
        MibNode currNode = newNode;
        for(int i = rEle; i < OID.length; i++){ 
          if(currNode.syntax != null)break;
          prev = currNode;
          // When no child matches, currNode is left at the last child tried, which is why prev is
          // kept and returned instead.
          Enumeration nodes = currNode.childList.elements();
          boolean found = false;
          while(nodes.hasMoreElements()) { 
            currNode= (MibNode)nodes.nextElement();
            if(OID[i] == currNode.subid){
              found = true;
              break;
            }
          }
          if(found == false){
            return prev;
          }
        }
        return currNode;
      }
    }
    return returnNode;
  }

  /**
   * Reverses the collected number stack back into OID order, so a stack [0, 1] gives {1, 0}, and
   * then uses the numeric tree search.
   */
  private MibNode getnode(Vector oidvector){
    int[] integerArray = new int[oidvector.size()];
    int stackSize = oidvector.size();
    int startTop = stackSize-1;
    int location = 0;

    while(startTop >=0){
      Integer digit = (Integer)oidvector.elementAt(startTop);
      integerArray[location] = digit.intValue();
      startTop--;
      location++;
    }
    return this.getMibNode(new SnmpOID(integerArray));
  }


  boolean isBaseNode(MibNode node) {
    return mibOps.isStarterNode(node);
  }

  boolean isDigit(String value){
    // Only the first character is checked, so 3abc counts as numeric here.
    if(Character.isDigit(value.charAt(0))){
      return true;
    }
    return false;
    
  }

  /**
   * True once every import record has been removed, that is, when no import is pending from any
   * module.
   */
  boolean isResolved() {
    if(MibOperations.errMsg) {
      MibOperations.printLogMessage(SnmpUtils.getString("Checking if imports pending")+" "+(imports.size() != 0), 2);
    }
    return (imports.size() == 0);
  }

  /**
   * Called with a module that supplies some of this module's imports. For each OID imported from
   * it, the supplier's node must exist, or a MibException is thrown. The node is cloned under the
   * supplier's name unless this module resolves against itself, and it replaces the matching
   * placeholder through copyChildren. Each imported TC is then applied to its dependents. When no
   * TC from that supplier stays pending, the import record is dropped. Once every import is gone,
   * TC chains are flattened and the module registers itself.
   */
  void performResolution(MibModule originalModule) throws MibException {

    ImportsClass importClassObj = getImportsClassForResolution(originalModule.getName());
    boolean ownModule = false;
    // When resolving against itself, nodes are used directly instead of being cloned, and
    // copyChildren is skipped below.
    if(originalModule == this){
      MibOperations.debugPrint(SnmpUtils.getString("Called for resolution using self.")+3);
      ownModule = true;
    }
    Vector importOidVector = importClassObj.importOids;
    int vSize = importOidVector.size();
    MibNode nodeInMod = null;
    String oidName = null;

    for(int i = 0; i<vSize; i++) {
      oidName = ((ImportOid)importOidVector.elementAt(i)).getOidName();
      nodeInMod = originalModule.getMibNodeByName(oidName);
      if(nodeInMod == null) {
        mibOps.globalImports = null;
        throw new MibException(SnmpUtils.getString("import mib")+" "+originalModule.getName()+" "+SnmpUtils.getString("does not contain")+" "+oidName);
      }
      // Only imports that left a placeholder in this module are grafted; the others are just
      // logged.
      MibNode unresolved = (MibNode)unResolvedNodes.get(oidName);
      if (unresolved == null) {
        if(MibOperations.errMsg) {
          MibOperations.printLogMessage(SnmpUtils.getString("no unresolved stuff for")+" "+oidName, 2);
        }

      } else {
        MibNode importedNode = null;
        if( ownModule == false ) {
          importedNode = nodeInMod.cloneNode(originalModule.getName());
        }
        else{
          importedNode = nodeInMod;
        }
        // an oid starting with -1 has a parent that is not yet resolved
        if(importedNode.getNumberedOidString().startsWith(".-1")){
          MibModule mm = (MibModule)mibOps.modules.get(nodeInMod.moduleName);
          if(mm == null){
            mm = mibOps.getModuleFromGlobalImports(nodeInMod.moduleName);
          }
          // getCorrectOID climbs to the top of the imported chain and tags it with the module that
          // supplies that top node; mn is the same node as found in that supplier.
          MibNode matchNode = new MibNode();
          matchNode = getCorrectOID(importedNode);
          String modName = matchNode.moduleName;
          MibModule ModuleMatch = (MibModule)mibOps.modules.get(modName);
          if (ModuleMatch == null){
          	ModuleMatch = mibOps.getModuleFromGlobalImports(modName);
          }
          MibNode mn = ModuleMatch.getMibNodeByName(matchNode.label);
          int oidarray[] = calcOID(mn);
          mn.oid_array = oidarray;
          String val = mn.getNumberedOidString();
          MibNode parent = mn.parent;
          String parentLabel = parent.label;
          String matchMod = mn.moduleName;
          // While the recomputed OID still begins with -1, the lookup moves one supplier further.
          // A missing node there throws. When a node with a complete OID is found, its parent
          // (cloned unless resolving against itself) and its subid are copied onto nextMatch, and
          // the loop ends.
          while(val.startsWith(".-1")){
              MibModule parentModule = (MibModule)mibOps.modules.get(matchMod);
              if (parentModule == null){
                parentModule = mibOps.getModuleFromGlobalImports(matchMod);
              }
              parent = (MibNode)parentModule.unResolvedNodes.get(parentLabel);
              MibNode nextMatch = new MibNode();
              nextMatch = getCorrectOID(mn);
              String nextModName = nextMatch.moduleName;
              MibModule nextModule = (MibModule)mibOps.modules.get(nextModName);
              if (nextModule == null){
                nextModule = mibOps.getModuleFromGlobalImports(nextModName);
              }
              MibNode nextNode = nextModule.getMibNodeByName(nextMatch.label);
              if(nextNode == null){
                throw new MibException(SnmpUtils.getString("IMPORTS failed : import MIB")+ " " + nextModule+SnmpUtils.getString("does not contain")+" "+nextMatch);
              }
              oidarray = calcOID(nextNode);
              nextNode.oid_array = oidarray;
              String val2 = nextNode.getNumberedOidString();
              if(val2.startsWith(".-1")){
                val = nextNode.getNumberedOidString();
                parent = nextNode.parent;
                parentLabel = parent.label;
                matchMod = nextNode.moduleName;
                continue;
              }
              oidarray = calcOID(nextNode);
              nextNode.oid_array = oidarray;
              if ( ownModule == false ) {
                nextMatch.parent = (nextNode.parent).cloneNode(originalModule.getName());
              }
              else {
                nextMatch.parent = nextNode.parent;
              }
              nextMatch.moduleName = originalModule.name;
              nextMatch.subid = nextNode.subid;
              break;
          }
          // After the chain is settled, mn's OID is recomputed, matchNode takes mn's parent and
          // subid, and the imported node's array is rebuilt on top of them.
          oidarray = calcOID(mn);
          mn.oid_array = oidarray;
          
          if( ownModule == false ) {
	          matchNode.parent = (mn.parent).cloneNode(originalModule.getName());
	      }
	      else {
	        matchNode.parent = mn.parent;
	      }
	      matchNode.moduleName = originalModule.name;
	      matchNode.subid = mn.subid;
	      importedNode.oid_array = calcOID(importedNode);
        }
        if( ownModule == false )
          copyChildren(importedNode,unresolved);
      }
    }

    Vector importTCVector = importClassObj.tcList;
    // Entries are removed from this working copy so that the vector being iterated stays intact;
    // the copy becomes the record's new TC list.
    Vector tempVector = (Vector)importClassObj.tcList.clone();
    vSize = importTCVector.size();
    String currentTCName = null;
    boolean resolutionDone = true;
    for(int i=0; i<vSize; i++) {
      currentTCName = (String)importTCVector.elementAt(i);
      LeafSyntax sx  = (LeafSyntax)originalModule.tcList.get(currentTCName);
      if(sx == null) {
        mibOps.globalImports = null;
        throw new MibException(SnmpUtils.getString("import mib")+" "+originalModule.getName()+" "+SnmpUtils.getString("does not contain")+" "+currentTCName);
      }
      else {
        Vector dependents = (Vector)unResolvedTCList.get(currentTCName);
        if(dependents != null) {//for each element of dependent depending in size () do resolution
          int sizeVec = dependents.size();
          for(int itr = 0; itr < sizeVec; itr++) {
             Object nextObj = dependents.elementAt(itr);
            if(nextObj instanceof MibNode){
              // A found TC whose type is 0x00 is itself unresolved, so dependents cannot take its
              // syntax yet.
              if(sx.getType() != 0x00){
                MibNode depObj = (MibNode)nextObj;
                depObj.updateSyntax(sx);
              }
              else {
                // the newly obtained syntax object is again not resolved.
                resolutionDone = false;
                break;
              }
            }
            else if(nextObj instanceof MibTC){
              MibTC tc = (MibTC)nextObj;
              tc.updateSyntax(sx);
            }
            else {
              MibOperations.debugPrint(SnmpUtils.getString("Examine this case of LeafSyntax not being a proper TC :")+nextObj);
            }
          }
          if(resolutionDone == false) {
            // The OID list of this import record is cleared, while the TC name stays in
            // tempVector, so the record and its TC remain pending.
            importClassObj.importOids.removeAllElements();
          }
          else {
            //remove this TC from the list of importedTCs
            unResolvedTCList.remove(currentTCName);
            tempVector.removeElement(currentTCName);
          }

        }
        else {
          // A TC with no dependents is just copied into this module's tcList.
          tempVector.removeElement(currentTCName);
          tcList.put(currentTCName,sx);
        }
      }
    }
    importClassObj.tcList = tempVector;
    if ( tempVector.isEmpty() == true ) {
      removeImportsClass(originalModule.getName());
    }

    if(isResolved()) {

      // Once no imports remain, each TC of type 0x00 is followed through tcList by its syntax name
      // until a TC with a nonzero type is found, and that type is written into the original TC's
      // syntax. For A based on B and B based on C, A gets C's type. A chain that leads to a name
      // missing from tcList leaves the type unchanged.
      int recursion=1;
      Enumeration enumer  = tcList.keys();
      MibTC mt = null;
      MibTC TC = null;
      while(enumer.hasMoreElements()) {
        String tcName = (String)enumer.nextElement();
        mt = (MibTC)tcList.get(tcName);
        try {
          TC = (MibTC)mt.clone();
        }catch (Exception e){}
        if(TC.getType() != 0x00) {
          continue;
        }
        // follow the chain of TCs down to a resolved base type
        while(TC.getType() == 0x00) {
          TC = (MibTC)tcList.get(TC.getSyntax().toString());
          if (TC == null){
            recursion = 0;
            break;
          }
        }
        if(recursion == 1){
          mt.syntax.type = TC.getType();
        }
      tcList.put(tcName, mt);
      }
      mibOps.registerModule(this);
    }
  }



  /**
   * Renders up to noOfBytes bytes as two-digit lowercase hex followed by a space, with a newline
   * after every 20 bytes; the bytes 0x0A and 0xFF give 0a ff followed by a space.
   */
  String printOctets(byte[] byteArray,int noOfBytes) {
    StringBuffer tblDef = new StringBuffer();
    int byteLimit = 20;
    int counter = 0;

    int i=0, end;
    if(byteArray.length < noOfBytes) {
      end = byteArray.length;
    }
    else {
      end = noOfBytes;
    }

    for(i=0; i < end; i++) {
      if(counter++ > 19) {
        counter = 1;
        tblDef.append("\n");
      }//carriage return
      String tmpStr = Integer.toString(byteToInt(byteArray[i]),16);
      if(tmpStr.length() < 2) {
        tmpStr = "0"+tmpStr;
      }
      tblDef.append(tmpStr+" ");
    }
    return tblDef.toString();
  }

  /**
   * Reads the binary form in a fixed record order: a skipped header line, the IMPORTS text, the
   * leading comments from the description stream, imported OIDs, imported TCs, local TCs, standard
   * TCs, traps, sequences, the node table, and an optional list of module names. Each section ends
   * with a newline consumed by skipToEol, so moving any call misaligns every later read. A corrupt
   * stream surfaces as MibException, and other I/O errors as an IOException whose message is
   * prefixed.
   */
  void readFile() throws MibException, IOException {

    try {
      skipToEol();
      importsString = inp.readUTF();
      preModuleComments = readNextDesc();
      readImportedOid();
      readImportedTC();
      readTCs();
      readStdTCs();
      readTraps();
      readSequences();

      // Node count, followed by one newline before the node records start.
      int ssize = inp.readInt();
      debugPrint(SnmpUtils.getString("Primary OID Table size :")+" "+ssize);

      skipToEol();
      for(int i=0; i< ssize; i++) {
        MibNode mnNode = new MibNode().readElements(inp, null, this);

        String label = mnNode.getLabel();
        MibNode lookedNode = (MibNode)nodeList.get(label);
        // The first node read with a given label wins the nodeList slot, but every non-starter
        // node, duplicates included, is still added to rootNodes.
        if(lookedNode == null) {
          nodeList.put(mnNode.getLabel(),mnNode);
        }
        if(!mibOps.isStarterNode(mnNode)) {
          rootNodes.addElement(mnNode);
        }
      }

      boolean modulesPresent = false;
      // The list of further modules follows only when this flag is true; otherwise mibModules
      // stays null.
      modulesPresent = inp.readBoolean();

      if(modulesPresent) {
        mibModules = inp.readUTF();
      }

    }
    catch(ArrayIndexOutOfBoundsException ae) {
      throw new MibException(SnmpUtils.getString("Compiled Mib")+" "+mibOps.mibFileName+" "+SnmpUtils.getString("is corrupted"));
    }
    catch(UTFDataFormatException ue) {
      throw new MibException(SnmpUtils.getString("Compiled Mib")+" "+mibOps.mibFileName+SnmpUtils.getString("is corrupted"));
    }
    catch(IOException ie) {
      // With errMsg on, the next 10 bytes are dumped in hex to help locate the corrupt record
      // before the exception is rethrown.
      if(MibOperations.errMsg) {
          System.err.println(SnmpUtils.getString("IOException :")+" "+ie);
          System.err.println(SnmpUtils.getString("Aborting at line :")+" "+line+" "+ie);
          byte[] tmpData = new byte[10];
          try {
            inp.read(tmpData);
          }catch(IOException e) {
            System.err.println(SnmpUtils.getString("Error generating Debug dump")+e);
          }
          debugPrint(SnmpUtils.getString("Next 10 octets :"));
          debugPrint(printOctets(tmpData,tmpData.length));
      }
      StringBuffer exp = new StringBuffer(SnmpUtils.getString("Aborting"));
      exp.append(" ... ");
      exp.append(ie.getMessage());
      throw new IOException(exp.toString());
    }
  }

  /**
   * Copies the parser's static tables into this module, so it must run before MIBParser.free.
   * Imported OIDs and TCs become import records, local and standard TCs become MibTC objects,
   * traps become MibTrap objects, and sequences become Sequence objects. Nodes are built only from
   * totalOIDTable: the iso, ccitt and joint-iso-ccitt entries of the OID table when present, plus
   * every imported OID.
   */
  void readFromHashtables() throws MibException,IOException { 
    String value = null;

    Hashtable importsTable = MIBParser.getImportedOidTable();
    Hashtable importedTCTable = MIBParser.getImportedTCTable();
    Hashtable oidTable = MIBParser.getOIDTable();
    Hashtable tcTable = MIBParser.getTCTable();
    Hashtable trapTable = MIBParser.getTrapTable();
    Hashtable sequenceTable = MIBParser.getSequenceTable();
    Hashtable stdTCTable = MIBParser.getUsedStdTCs();

    name = MIBParser.moduleName;
    preModuleComments = MIBParser.preModuleComments;
    importsString = MIBParser.getImportAsInMIB();

    Hashtable totalOIDTable = new Hashtable(10);

    SyntaxOID iso = (SyntaxOID)oidTable.get("iso");
    SyntaxOID ccitt = (SyntaxOID)oidTable.get("ccitt");
    SyntaxOID joint = (SyntaxOID)oidTable.get("joint-iso-ccitt");
	
    if(iso != null)
        totalOIDTable.put("iso",iso);
	
    if(ccitt != null)
        totalOIDTable.put("ccitt",ccitt);

    if(joint != null)
        totalOIDTable.put("joint-iso-ccitt",joint);

    Enumeration enume = importsTable.keys();

    while(enume.hasMoreElements()) {
        String key = (String)enume.nextElement();
        // One import record is created or reused for each supplying module, and each imported OID
        // is recorded with the names of its child OIDs.
        ImportsClass importClassObj = getImportsClass(key);

        Enumeration importedOids = ((Vector)importsTable.get(key)).elements();
        while(importedOids.hasMoreElements()) {
           SyntaxOID oidtmp = (SyntaxOID)importedOids.nextElement();
           ImportOid iOid = new ImportOid(oidtmp.getName());
           totalOIDTable.put(oidtmp.getName(),oidtmp);
           Enumeration enumer = oidtmp.childOIDList.elements();
           while(enumer.hasMoreElements()) {
               iOid.addChild(((SyntaxOID)enumer.nextElement()).getName());
           }
        importClassObj.addOidElement(iOid);
        }
    }
    Enumeration enumTCImports = importedTCTable.keys();
    while(enumTCImports.hasMoreElements()) {
        String key = (String)enumTCImports.nextElement();
        ImportsClass importClassObj = getImportsClass(key);
        Vector v = (Vector)importedTCTable.get(key);
        Enumeration ven = v.elements();
        while(ven.hasMoreElements()) {
          SyntaxTextualConvention stc = (SyntaxTextualConvention)ven.nextElement();
          if( stc != null){
            // Null entries in a module's TC vector are skipped.
            importClassObj.addTCElement(stc.getName());
          }
        }
    }
    Enumeration tcNames = tcTable.keys();

    while(tcNames.hasMoreElements()) {
        String TCName = (String)tcNames.nextElement();
        SyntaxTextualConvention parsedTC = (SyntaxTextualConvention)tcTable.get(TCName);
        MibTC mTC  =	new MibTC();
        mTC.readElements(parsedTC,this);
        tcList.put(mTC.getName(),mTC);
    }

    Enumeration stdTCNames = stdTCTable.keys();
    while(stdTCNames.hasMoreElements()) {
        String TCName = (String)stdTCNames.nextElement();
        SyntaxTextualConvention parsedTC = (SyntaxTextualConvention)stdTCTable.get(TCName);
        MibTC mTC  =	new MibTC();
        mTC.readElements(parsedTC,this);
        nonDefnStdTCs.put(mTC.getName(),mTC);
    }

    Enumeration traps = trapTable.keys();
    while(traps.hasMoreElements()) {
      value = (String)traps.nextElement();
      SyntaxTrapType parsedTrap = (SyntaxTrapType)trapTable.get(value);
      MibTrap mt = new MibTrap();
      mt.readElements(parsedTrap,this);
      this.trapList.put(mt.getName(),mt);
    }

    Enumeration seq = sequenceTable.keys();
    while(seq.hasMoreElements()) {
      value = (String)seq.nextElement();
      SyntaxSequence ss = (SyntaxSequence)sequenceTable.get(value);
      Sequence ns = new Sequence(ss.getName());
      // the sequence holds alternating element names and types
      for(int strSeq=0;strSeq<ss.getSequence().size();) {
        String var = (String)ss.getSequence().elementAt(strSeq);
        strSeq++;
  	   // The sequence alternates names and types, so [ifIndex, INTEGER, ifDescr, DisplayString]
  	   // yields two elements.
  	   String type = (String)ss.getSequence().elementAt(strSeq);
  	   ns.addElement(var,type);
  	   strSeq++;
      }
      this.seqList.put(ns.getName(),ns);
    }

    Enumeration totalSet = totalOIDTable.keys();
    while(totalSet.hasMoreElements()) {
      value = (String)totalSet.nextElement();
      SyntaxOID syntaxTmp = (SyntaxOID)totalOIDTable.get(value);
      MibNode nNode = new MibNode().readElements(syntaxTmp,null, this);
      String lbl = nNode.getLabel();
      MibNode lkdNode = (MibNode)nodeList.get(lbl);
      // The same duplicate rule as in readFile applies: the first node with a label keeps the
      // nodeList slot, while non-starters all join rootNodes.
      if(lkdNode == null) {
          nodeList.put(lbl,nNode);
      }
      if(!mibOps.isStarterNode(nNode)) {
          rootNodes.addElement(nNode);
      }
    }

  }

  /**
   * Record layout: a module count and a newline; then, for each module, its name, an OID count,
   * each OID name with a child count and child names, and a closing newline.
   */
  void readImportedOid() throws IOException {
    int counter = inp.readInt();
    debugPrint(SnmpUtils.getString("Count of Imported Oids:")+counter);
    skipToEol();
    for(int i=0; i<counter; i++) {
        String moduleName = inp.readUTF();
        debugPrint("\t"+i+". :"+moduleName);
        ImportsClass importClassObj = getImportsClass(moduleName);
        int oidCount = inp.readInt();
        debugPrint("\t"+i+SnmpUtils.getString("Number of :")+oidCount);
        for(int j=0; j<oidCount; j++) {
            ImportOid iOid = new ImportOid(inp.readUTF());
            int childCount = inp.readInt();
            for(int k=0; k<childCount; k++) {
                iOid.addChild(inp.readUTF());
            }
            importClassObj.addOidElement(iOid);
        }
        skipToEol();
      }
  }

  /**
   * Record layout: a module count and a newline; then, for each module, its name, a TC count, that
   * many TC names, and a closing newline.
   */
  void readImportedTC() throws IOException{
    int moduleCount = inp.readInt();
    debugPrint(SnmpUtils.getString("Count of Modules:")+moduleCount);
    String moduleTmp = null;
    skipToEol();
    for(int i=0; i<moduleCount; i++) {
      moduleTmp = inp.readUTF();
      ImportsClass importClassObj = getImportsClass(moduleTmp);
      int counterTC = inp.readInt();
      for(int j=0; j<counterTC; j++) {
        importClassObj.addTCElement(inp.readUTF());
      }
      skipToEol();
    }
  }

  /**
   * Returns null when descriptions are off or no description stream is open, so nothing is read
   * from descInp in that case.
   */
  String readNextDesc() throws IOException {
    if(mibOps.isReadDesc() && (descInp != null)) {
      String desc = descInp.readUTF();
	  MibOperations.debugPrint(SnmpUtils.getString("cds read in :")+" "+desc, 0);
      return desc;
    }
    else {
      return null;
    }
  }

  /**
   * Record layout: the sequence name, an element count, then name and type strings in pairs; the
   * caller consumes the newline that follows.
   */
  Sequence readSequence() throws IOException {
    Sequence retSeq = new Sequence(inp.readUTF());
    debugPrint(SnmpUtils.getString("Reading Sequence")+" "+retSeq.getName());
    int numElements = inp.readInt();
    debugPrint(SnmpUtils.getString("Number of Elements")+" "+numElements);
    for(int i=0; i<numElements; i++) {
      String ele = inp.readUTF();
      debugPrint("\n\t"+i+"."+ele);
      String type = inp.readUTF();
      debugPrint("\t"+SnmpUtils.getString("Type :")+" "+type);
      retSeq.addElement(ele, type);
    }
    debugPrint("\n");
    return retSeq;
  }

  void readSequences() throws IOException {
    int seqCount = inp.readInt();
    debugPrint(SnmpUtils.getString("Sequence List Count :")+" "+seqCount);
    skipToEol();
    for(int i=0; i<seqCount; i++) {
      Sequence seq = readSequence();
      skipToEol();
      seqList.put(seq.getName(),seq);
    }
  }

  /**
   * Each TC also reads its own part of descInp, so the binary and description streams must stay in
   * step record by record.
   */
  void readStdTCs() throws IOException{
    int stdTCCount = inp.readInt();
    skipToEol();
    debugPrint(SnmpUtils.getString("Number of Std TCs to be added :")+" "+stdTCCount);
    for(int i=0; i<stdTCCount; i++) {
      MibTC nextTC = new MibTC();
      nextTC.readElements(inp, descInp, this);
      nonDefnStdTCs.put(nextTC.getName(),nextTC);
      debugPrint(SnmpUtils.getString("Adding TC Element")+" "+nextTC.getName());
      skipToEol();
    }
  }

  /**
   * Same record layout as readStdTCs, but the TCs go to tcList, the module's own conventions.
   */
  void readTCs() throws IOException {
    int tcCount = inp.readInt();
    skipToEol();
    debugPrint(SnmpUtils.getString("Number of TCs to be added :")+" "+tcCount);
    for(int i=0; i<tcCount; i++) {
      MibTC nextTC = new MibTC();
      nextTC.readElements(inp, descInp, this);
      tcList.put(nextTC.getName(),nextTC);
      debugPrint(SnmpUtils.getString("Adding TC Element")+" "+nextTC.getName());
    skipToEol();
    }
  }

  /**
   * Each trap reads its own fields through MibTrap.readElements and is followed by a newline.
   */
  void readTraps() throws IOException{
    int counter = inp.readInt();
    skipToEol();
    debugPrint(SnmpUtils.getString("Reading traps. Count :")+" "+counter);
    for(int i=0; i<counter; i++) {
      MibTrap nTrap = new MibTrap();
      nTrap.readElements(inp, this);
      trapList.put(nTrap.getName(),nTrap);
      skipToEol();
    }
  }

  /**
   * For each table column or entry recorded by copyChildren, starts at the node with that label in
   * nodeList and climbs while the parent has only this child or is a table entry. The topmost node
   * reached is removed, by label, from its parent's child list, which prunes the imported index
   * branch from the tree. impVect is emptied afterwards.
   */
  void removeChildren(){
    
    Object importNode = null;
    MibNode parent = null;
    
    int importVectSize = impVect.size();
 
    for(int index = 0; index < importVectSize; index++) {
       importNode = impVect.elementAt(index);
       MibNode child = (MibNode)nodeList.get(((MibNode)importNode).label);
       // climb while the parent has only this child or is a table entry
       while(child.parent != null && (child.parent.childList.size() == 1 || child.parent.isTableEntry())) {
         child = child.parent;
         parent = child.parent;
       }
        if(parent != null) {
          int childListsize = parent.childList.size();
          for(int i = 0; i < childListsize; i++) {
            MibNode tmp = (MibNode)parent.childList.elementAt(i);
            if(tmp.label.equals(child.label)) {
              parent.childList.removeElementAt(i);
              break;
       	    }
          }
          nodeList.put(parent.label,parent);
        }
     }
     impVect = new Vector();
  }

  private void removeImportsClass(String moduleName) {
    // Deregistering with mibOps keeps its record of who waits on which module consistent with this
    // table.
    imports.remove(moduleName);
    mibOps.deregisterImport(moduleName, this);
  }

  void removeModuleComplianceSyntax() {
    /* The names of the module compliances are used
    to get the nodes from the nodeList table, whose
    syntax is then set to null.
    */
    Object modComp=null;
    String modCompStr=null;
    MibNode modCompNode=null;
    int vectSize=moduleCompliance.size();
    for(int i=0;i<vectSize;i++) {
      modComp=moduleCompliance.elementAt(i);
      modCompStr=modComp.toString();
      modCompNode=(MibNode)nodeList.get(modCompStr);
      if(modCompNode!=null) {
        modCompNode.syntax = null;
        this.nodeList.put(modCompStr, modCompNode);
      }
    }
  }

  /**
   * Reads and discards bytes up to and including the next newline, counting the extra bytes for
   * the debug message and advancing line. The initial value is just something other than a
   * newline, so at least one byte is read; DataInputStream.readByte throws EOFException if the
   * stream ends first.
   */
  void skipToEol() throws IOException {
    
    int counter = -1;
    line++;
    
    byte c = 115;
    
    while(c != '\n') {
      c = inp.readByte();
      counter++;
    }
    
    debugPrint(SnmpUtils.getString("Skipped")+" "+counter+SnmpUtils.getString("additional bytes"));
  
  }

  public String toString() {
    return name;
  }

  /**
   * Finds the node in this module, or else through mibOps' global lookup, and then lets mibOps
   * render the numeric OID with that node's names. Returns null when no node or no numeric OID is
   * found.
   */
  public String translateToNames(String oid) {
    boolean perfLog = MibOperations.isPerformanceLog(1);
    boolean debugLog = MibOperations.isDebugLog(1);
    long startTime = 0L;
    if(perfLog){
      startTime = System.currentTimeMillis();
    }
    if(debugLog){
      MibOperations.debugLogging("transToNames", "MibNode", SnmpUtils.getString("MibModule is")+" "+getName()+SnmpUtils.getString("input oid is")+" "+oid);
    }
    String node = null;
    
    if (oid != null) {
        MibNode mnode = getMibNode(oid);
        if(mnode == null) {
          mnode = mibOps.getMibNode(oid);
        }
        if (mnode != null) {
          SnmpOID snmpoidvalue = mibOps.getSnmpOID(oid);
          if(snmpoidvalue != null && snmpoidvalue.toString() != null)
          node = mibOps.toString(snmpoidvalue,mnode);
        }
    }
    if(perfLog){
      long timeTaken = System.currentTimeMillis() - startTime;
      MibOperations.performanceLogging("translateToNames(String)", "MibNode", timeTaken);
    }
    if(debugLog){
      String tmpStr = "";
      if(node != null) {
        tmpStr = SnmpUtils.getString("MibModule is")+" "+getName()+
                SnmpUtils.getString("translateToNames is")+" "+node;
      }
      MibOperations.debugLogging("transToNames", "MibNode", tmpStr.toString());
    }

    return node;
  }


  public String translateToNumbers(String oidStr) {
    boolean perfLog = MibOperations.isPerformanceLog(1);
    boolean debugLog = MibOperations.isDebugLog(1);
    long startTime = 0L;
    if(perfLog){
      startTime = System.currentTimeMillis();
    }
    if(debugLog){
      MibOperations.debugLogging("transToNumbers", "MibNode", SnmpUtils.getString("MibModule is")+getName()+SnmpUtils.getString("input oid is")+" "+oidStr);
    }
    String value = null;
    // mibOps converts the string with this module as the context; null means it could not be
    // resolved.
    SnmpOID result = mibOps.getSnmpOid(oidStr,this);
    if(result != null){
      value = result.toString();
    }
    if(perfLog){
      long timeTaken = System.currentTimeMillis() - startTime;
      MibOperations.performanceLogging("translateToNumbers(String)", "MibNode", timeTaken);
    }
    if(debugLog){
      String tmpStr = "";
      if(value != null) {
        tmpStr = SnmpUtils.getString("MibModule is")+" "+getName()+
                SnmpUtils.getString("translateToNumber is")+" "+value;
      }
      MibOperations.debugLogging("transToNumbers", "MibNode", tmpStr);
    }
    return value;
  }


  /**
   * Called by copyChildren with the attached chain top and the copy. Starting at previousPar's
   * parent, each ancestor's child list is replaced by just the node below it, climbing until the
   * ancestor labelled like recentPar has been updated. When the two labels already match, or
   * previousPar is ccitt, previousPar becomes the cached root instead.
   */
  void upDateRootsChildren(MibNode recentPar, MibNode previousPar) {

    if (!recentPar.label.equals(previousPar.label) && !previousPar.label.equals("ccitt")) {
        MibNode tmpp = previousPar.parent;
        do {
          if (tmpp.label.equals(recentPar.label) ) {
            update(tmpp,previousPar);
            return;
          }
          else {
            update(tmpp,previousPar);
            previousPar = tmpp;
            tmpp = tmpp.parent;
          }
        }
        while (tmpp != null);
    }
    else this.root = previousPar;
  }

  void update(MibNode RecentParent, MibNode prevParent) {
    if (RecentParent == null){
      return;
    }
    // Any existing children of RecentParent are discarded, leaving prevParent as its only child.
    RecentParent.childList = new Vector();
    RecentParent.addChild(prevParent);
  }

  /**
   * One imported OID name plus the names of its child OIDs, as read from the parser tables or the
   * binary stream.
   */
  class ImportOid implements Serializable {
    String oidName;
    Vector childList = new Vector();
    
    private ImportOid() {}

    public ImportOid(String oidName) {
      this.oidName = oidName;
    }

    public void addChild(String child) {
      childList.addElement(child);
    }

    public Vector getChildList() {
      return childList;
    }

    public String getOidName() {
      return oidName;
    }
    public boolean hasChildren() {
      if(childList.size() != 0) {
        return true;
      }
      else {
        return false;
      }
    }
  }

  /**
   * Everything still imported from one supplying module: the OID records and the TC names, keyed
   * in imports by moduleName.
   */
  class ImportsClass implements Serializable {

    Vector importOids = new Vector();//contains nodes from each module in the import statement.
    Vector tcList = new Vector();//contains tc's from each module in the import statement.
    String moduleName;

    public void addOidElement(ImportOid oidNode) {
      importOids.addElement(oidNode);
    }
    
    public void addTCElement(String tcName) {
      tcList.addElement(tcName);
    }

    /**
     * Lists the OID names, then the TC names, separated by commas, followed by FROM and the module
     * name; two OIDs a and b with one TC T from M print as a, b, T, then a line break and FROM M.
     */
    public String toString() {

      StringBuffer strBuf = new StringBuffer();
      strBuf.append("\n\t");

      int numOids = importOids.size();
      int i;
      for(i=0; i < numOids-1; i++) {
        strBuf.append(((ImportOid)importOids.elementAt(i)).getOidName() + ", ");
      }

      numOids = tcList.size();
      if(numOids > 0) {
        if(importOids.size() > 0)
          strBuf.append(((ImportOid)importOids.elementAt(i)).getOidName() + ", ");
        int j = 0;
        for(j=0; j<numOids-1; j++) {
          strBuf.append((String)tcList.elementAt(j)+", ");
        }
        if(j >= 0)
          strBuf.append((String)tcList.elementAt(j)+"\n\t");
      }
      else
        if(importOids.size() > 0)
          strBuf.append(((ImportOid)importOids.elementAt(i)).getOidName() + "\n\t");
      strBuf.append("\t"+SnmpUtils.getString("FROM")+" "+moduleName);
      return strBuf.toString();

    }
  }
}
