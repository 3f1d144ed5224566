/*
 * Shows the MIB modules loaded in a MibOperations object as a Swing JTree, with expand and
 * collapse buttons and a "Global View" check box below it. The constructor builds the widgets,
 * picks or creates the MibOperations, and calls updateMibTree, which runs initialization and then
 * update. update rebuilds the shared state: mibNameVector (a placeholder followed by module
 * names), the root NodeData, the NodeSystemTreeModel and the renderer. The load, delete and
 * view-toggle paths each change the loaded modules or the view flag, rebuild that state and
 * install a new model. Where a selection should survive the rebuild, they save it first with
 * getSelectedMibNode and restore it afterwards with setSelectedMibNode, which matches a MibNode
 * against the visible rows.
 */
package com.adventnet.snmp.ui;

import com.adventnet.snmp.beans.SnmpTarget;
import com.adventnet.snmp.mibs.MibException;
import com.adventnet.snmp.mibs.MibModule;
import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.utils.SnmpUtils;
import com.sun.jimi.core.component.JimiCanvas;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class MibTree extends JPanel implements  ItemListener, ActionListener{
    
    /**
     * setTree only replaces this reference; the scroll pane built in the constructor keeps the
     * JTree it was given.
     */
    public JTree tree = null;  
    MibNode selectedNode=null;
    JButton expand=null;
    JButton collapse=null;
    /**
     * Set to true only while refresh() runs, so that update() reuses mibNameVector and data
     * instead of reading them again.
     */
    private boolean refresh=false;
    /**
     * Holds the last argument passed to addMib or addMibs, which can be one file name or a
     * space-separated list; getMibModule resolves it to a module name.
     */
    String currentMib = null;
    /**
     * Mirrors viewBox. Every model rebuild passes it to setView, and setSelectedMibNode builds its
     * path differently when it is set.
     */
    boolean isGlobalView;
    JCheckBox viewBox;
    MibOperations mibOps;
    Applet applet;
    
    /**
     * Grows by each file name or name list plus a trailing space; deleteMib never removes entries.
     */
    public String mibs = "";
    MibModule module=null;
    NodeSystemTreeModel model = null;
    NodeIconRenderer nodeRend =null;
    /**
     * Root object of the model, labelled with the padded "Loaded MibModules" string; it is
     * recreated by update, deleteMib and itemStateChanged.
     */
    NodeData data = null;	
    MibNode root = null;
    /**
     * Assigned in initialization before update uses it to build NodeData, so it is non-null once
     * the constructor has populated the tree.
     */
    Font f =null;
    /**
     * Element 0 is the "Loaded Mibs" placeholder and the module names follow it; it stays null if
     * updateMibTree returned early because mibOps was null.
     */
    Vector mibNameVector = null;
    
    /** Creates a MibTree with a default MibOperations
     */    
	public MibTree()
	{
	    // Passes a null MibOperations, so the main constructor takes its operations from a new
	    // SnmpTarget.
	    this(null,null);
	}
    
    /** Creates a MibTree with the given MibOperations object
    @param mibOps the MibOperations object
     */
    public MibTree(MibOperations mibOps)
	{
		this(mibOps,null);
	}
    
    /** Creates a MibTree with the given MibOperations object, and an Applet
     *  reference. If the given MibOperations is null, creates a new default MibOperations
    @param mibOps the MibOperations object
    @param applet the applet reference
     */
    public MibTree(MibOperations mibOps,Applet applet){
        tree = new JTree();
        this.setLayout(new BorderLayout());
        JPanel checkBoxPanel = new JPanel();
        checkBoxPanel.setLayout(new FlowLayout(FlowLayout.LEFT,1,5));
        viewBox = new JCheckBox();
        JLabel view = new JLabel(com.adventnet.utils.SnmpUtils.getString("Global View"));
                view.setFont(com.adventnet.utils.SnmpUIUtils.getFont());
            view.setForeground(Color.black);
        checkBoxPanel.add("West",view);
        checkBoxPanel.add("East",viewBox);
        tree.setBackground(Color.white);
        JPanel expandPanel = new JPanel();

        GridBagLayout gbl = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints(); 
        expandPanel.setLayout(gbl);

        JimiCanvas jc;

        // JimiCanvas decodes the PNG found next to this class and supplies the image for the
        // button icon.
        jc = new JimiCanvas();
        jc.setImageLocation(getClass().getResource("images/expandit.png"));
        expand = new JButton(new ImageIcon(jc.getImage()));
        expand.setToolTipText(com.adventnet.utils.SnmpUtils.getString("Expand the Tree"));
        expand.setBorderPainted(false); 
        expand.setMargin(new Insets(0, 1, 0, 1));
        expand.addActionListener(this);
        // The same constraints object is reused: expand keeps the default grid column and collapse
        // moves to gridx 1, so the two buttons share one row.
        c.insets = new Insets(0, 10, 0, 10);
        c.fill = GridBagConstraints.BOTH;
        gbl.setConstraints(expand,c);
        expandPanel.add(expand);
        
        jc = new JimiCanvas();
        jc.setImageLocation(getClass().getResource("images/collapseit.png"));
        collapse = new JButton(new ImageIcon(jc.getImage()));
        collapse.setBorderPainted(false); 
        collapse.setMargin(new Insets(0, 1, 0, 1));
        collapse.addActionListener(this);
        collapse.setToolTipText(com.adventnet.utils.SnmpUtils.getString("Collapse the Tree"));
        c.gridx = 1;
        c.insets = new Insets(0, 10, 0, 10);
        gbl.setConstraints(collapse, c);
        expandPanel.add(collapse);
        expandPanel.setBorder(new javax.swing.border.LineBorder(Color.gray,1));

        // A single listener instance handles mouse events for both buttons.
        MibTreeClosure ma = new MibTreeClosure();
 
        expand.addMouseListener(ma);
        collapse.addMouseListener(ma);
        
        JPanel bottomPanel=new JPanel();
        bottomPanel.setLayout(new BorderLayout());
        bottomPanel.add(expandPanel,"Center");
        bottomPanel.add(checkBoxPanel,"South");
          
        
        
        this.add("Center", new JScrollPane(tree));
        this.add("South",bottomPanel);

	viewBox.addItemListener(this);

	// A null argument makes the panel take the MibOperations of a new SnmpTarget, which is bound
	// to the applet (null outside an applet).
	if(mibOps != null)
           this.mibOps = mibOps;
	else
	   this.mibOps = (new SnmpTarget(applet)).getMibOperations();
        
        this.applet = applet;
       
        // Populates the tree now, so the root row appears even before any module is loaded.
        updateMibTree();
    
    }
    
	/** Creates a MibTree with the given Applet reference. Also
	 * creates a MibOperations object
	 * @param applet the applet reference
	 */
	
	public MibTree(Applet applet)
	{
	   this(null,applet);
	}
	
	public void actionPerformed(ActionEvent ae)
    {
	Object obj = ae.getSource();
	// Expanding row i inserts its children as new rows, so moving forward until getPathForRow
	// returns null opens the whole tree. For example, expanding row 0 with two modules loaded
	// creates rows 1 and 2, and those are expanded in the next passes.
	if(obj == expand)
	  {
	      int i = 0;
              for(TreePath path; (path=tree.getPathForRow(i)) != null;)
		  {	
		      tree.expandRow(i);
		      tree.scrollRowToVisible(i++);
		  }
	}    
	else if(obj == collapse)
	  {
	      // j is decremented inside the test, so each pass checks row j and then collapses row
	      // j-1. With 5 rows, the passes check rows 4, 3, 2, 1, 0 and collapse rows 3, 2, 1, 0,
	      // -1. Working from the bottom up keeps the indices of the rows still to be visited
	      // unchanged.
	      int j = tree.getRowCount()-1;
	      for(TreePath path1; (path1 = tree.getPathForRow(j--)) != null; )
		  {	
		      tree.collapseRow(j);
		      
		  }
	      // Reopens the root so the module-level rows stay visible after the collapse.
	      tree.expandRow(0);
	   
	  }	
	
	

	if(ae.getActionCommand().equals("Description"))	
	    System.out.println("action performed");
    
    }    	
        
    /**
     * Recurses together with addSubTree. A child is added only when its label resolves inside the
     * given module, so nodes that belong to other modules in the same OID branch are left out of
     * this subtree.
     */
    void addAllChildren(MibModule module, MibNode Modnode, DefaultMutableTreeNode root)
	{
    	Vector chVec = Modnode.getChildList();
    	if ((chVec == null) || (chVec.size() == 0)) 
    	{
    	    return;
    	}
    	Enumeration enum1 = chVec.elements();
    	//check if this is in module if not skip
    	while (enum1.hasMoreElements()) 
    	{
    	    MibNode node = (MibNode)enum1.nextElement();
    	    if(module.getMibNodeByName(node.getLabel())!=null)
           		addSubTree(module,node, root);
    	}
    }

    /**
     * Registers the icon through a static NodeData method, so it can be called before any model
     * exists.
     */
    public void addCustomizedIcon(String oidLabel, ImageIcon icon)
	{
    	NodeData.addCustomizedIcon(oidLabel, icon);
    }
        
    /**
     * The node is created with allowsChildren false, unlike the nodes made by addTreeNode.
     */
    DefaultMutableTreeNode addLeafNode(Object obj, DefaultMutableTreeNode root) {
	DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(obj, false);
	root.add(treeNode);
	return treeNode;
    }

    /** To load a MIB module into the MibOperations. This method also adds this MIB's
     * name to the Vector of mibNameVector
     * @param fileName the fully qualified MIB file name
     */
	public void addMib(String fileName)
	throws MibException, IOException, java.io.FileNotFoundException {
	// Saved before loading because updateMibTree installs a new model, which drops the current
	// selection; it is restored at the end.
	MibNode selected = getSelectedMibNode();
	if(applet != null)
	   {
	       
	       String mibFileWithPath = fileName;
	       // URLs need '/', so Windows separators are converted first; for example "mibs\\x"
	       // becomes "mibs/x".
	       mibFileWithPath = mibFileWithPath.replace(java.io.File.separatorChar,'/');

	       URL url = null;
	       try
	       {
		   
		   url = applet.getClass().getResource(mibFileWithPath);
		   if(url == null)
		       url = new URL(applet.getDocumentBase().getProtocol(),
				      applet.getDocumentBase().getHost(),applet.getDocumentBase().getPort(),
				      "/"+mibFileWithPath);
		   if(url == null)
		       url = new URL(applet.getDocumentBase(),mibFileWithPath);
	       }catch(Exception e)
	       {
		   
		   try
		   {
		       url = new URL(applet.getDocumentBase().getProtocol(),
				      applet.getDocumentBase().getHost(),applet.getDocumentBase().getPort(),
				      "/"+mibFileWithPath);
		   }
		   catch(Exception ee)
		   {
		       url = new URL(applet.getDocumentBase(),mibFileWithPath);
		   }
	       }
	       
	       mibOps.loadMibModule(applet,url);
	       
	   }
	else
	    mibOps.loadMibModule(fileName);

        // Reached only after a successful load, because load errors propagate before these
        // assignments run.
        mibs=mibs+fileName+" ";
        this.currentMib = fileName;
        updateMibTree();  
        setSelectedMibNode(selected);
     }

    /** To load MIB modules into the MibOperations. This method also adds the MIBs'
     * names to the Vector of mibNameVector
     * @param fileNames the MIB file names
     */
    
    public void addMibs(String fileNames)
	throws MibException, IOException, java.io.FileNotFoundException {
	// Unlike addMib, a failure here still records the names in mibs and currentMib. It then
	// rethrows an exception of the same type carrying only the message, without rebuilding the
	// tree or restoring the selection.
	MibNode selected = getSelectedMibNode();
	try
	{
	    if(applet != null)
		mibOps.loadMibModules(applet,fileNames);
	    else
		mibOps.loadMibModules(fileNames);
	}
	catch(MibException e)
	{
	    mibs=mibs+fileNames+" ";
	    this.currentMib = fileNames;
	    throw new MibException(e.getMessage());
	}
	catch(java.io.FileNotFoundException fe)
	{
	    mibs=mibs+fileNames+" ";
	    this.currentMib = fileNames;
	    throw new java.io.FileNotFoundException(fe.getMessage());
	}
	catch(java.io.IOException ie)
	{
	    mibs=mibs+fileNames+" ";
	    this.currentMib = fileNames;
	    throw new java.io.IOException(ie.getMessage());
	}
	
        mibs=mibs+fileNames+" ";
        this.currentMib = fileNames;
        updateMibTree(); 
        setSelectedMibNode(selected);
	
    }
   
    /**
     * A node with a null syntax is treated as a branch and its children are added; any other node
     * becomes a childless entry.
     */
    void addSubTree(MibModule module,MibNode node, DefaultMutableTreeNode root) {
	if(node == null) {
	    return;
	}
	DefaultMutableTreeNode treeNode = addTreeNode(node, root);
	if(node.getSyntax() ==  null) {
	    addAllChildren(module,node, treeNode);
	}
    }

    DefaultMutableTreeNode addTreeNode(Object obj, DefaultMutableTreeNode root) {
	DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(obj);
	root.add(treeNode);
	return treeNode;
    }

    public void addTreeSelectionListener(TreeSelectionListener treeselectionlistener) {
	tree.addTreeSelectionListener(treeselectionlistener);
    }

    /** For deleting a MIB module. In the global view all loaded MIB modules
     * are deleted. This method also modifies the Vector of mibNameVector
     * @param mibName the name of the MIB module to delete. This can be got 
     * by calling getSelectedMibModule method
     */
    
	public void deleteMib(String mibName) 
	throws MibException, IOException, java.io.FileNotFoundException {
	
	// In global view, every loaded module is unloaded whatever mibName is given, and the vector
	// keeps only the placeholder. The new model is installed without calling setView and without
	// replacing the renderer.
	if(isGlobalView)
	{
	    
	    mibNameVector = new Vector();
	    mibNameVector.addElement("Loaded Mibs");
	    data = new NodeData( f, Color.red, null, 
		com.adventnet.utils.SnmpUtils.getString("Loaded MibModules") + "                               ", false);
	    Enumeration e = mibOps.getMibModules();
	    while(e.hasMoreElements())
	    {
		MibModule mod = (MibModule)e.nextElement();
		mibOps.unloadMibModule(mod.getName());
		
	    }	
	    model = new NodeSystemTreeModel(data,mibNameVector,mibOps);
	    tree.setModel(model);
	    return;
	}
	else
	{
	    
	    // In module view, only the named module is unloaded, and the vector is rebuilt from the
	    // modules mibOps still reports.
	    mibOps.unloadMibModule(mibName);
	    mibNameVector = new Vector();
	    mibNameVector.addElement("Loaded Mibs");
	    Enumeration e = mibOps.getMibModules();
	    while(e.hasMoreElements())
	    {
		MibModule mod = (MibModule)e.nextElement();
		mibNameVector.addElement(mod.getName());
		
	    }	
	    
	    
	    
	    if (mibs == null || mibs.equals(""))
		mibs="";
	    
	    data = new NodeData( f, Color.red, null, 
		com.adventnet.utils.SnmpUtils.getString("Loaded MibModules") + "                               ", false);
	    
	    model = new NodeSystemTreeModel(data,mibNameVector,mibOps);
	    if(isGlobalView)
	    {
		model.setView(true);
	    }
	    else
	    {
		model.setView(false);
	    }
	    
	    tree.setModel(model);
	    nodeRend= new NodeIconRenderer();
	    tree.setCellRenderer(nodeRend);
	}
	
    }
    
    
    /**
     * Converts a MibModule or MibNode into the model's own child object, found by matching
     * toString against the children of obj[i-1]. For example, with i=1 it searches the children of
     * the model root for the module's name. It returns obj1 unchanged when i<1, when nothing
     * matches, or when the model throws.
     */
    Object getChildObject(Object obj[], Object obj1, int i)
    {
	if (i < 1)
	 return obj1;
	NodeSystemTreeModel nodetreemodel = (NodeSystemTreeModel)tree.getModel();
        try
        {
	for (int j = 0; j < nodetreemodel.getChildCount(obj[i-1]); j++)
	{
	    if (nodetreemodel.getChild(obj[i-1], j).toString().equals(obj1.toString()))
	    {
		return nodetreemodel.getChild(obj[i-1], j);
	    }
	}
	return obj1;
        }
	catch(Exception e)
        {
	}
	return obj1;
    }
    
    
	/**
	 * Maps currentMib (a file name) to its module name through mibOps, and returns it only if that
	 * name is listed in mibNameVector; any exception is printed and gives null.
	 */
	public String getMibModule() {
	if(mibNameVector != null)
	{
	
	    try
	    {
		if(mibNameVector.contains(mibOps.getModuleNameDefinition(currentMib)))	    
		    return mibOps.getModuleNameDefinition(currentMib);
		else
		    return null;
	    }catch (Exception e){
		System.out.println(e.getMessage());
		return null;
	    }
	}
	else
	 return null;
    }
    
    /** To return the Mib module names of all the loaded MIB modules as a String delimited
     * by spaces
     * @return the loaded MIB modules, or null if none are loaded
     */
	
	public String getMibModules() {
        // Skips the placeholder and joins the rest. For example, ["Loaded Mibs","A","B"] gives " A
        // B", which is trimmed to "A B". A vector of size 1 gives null.
        StringBuffer mibModules = new StringBuffer();
	if(mibNameVector != null)
	  {
	      int offset=0;
	      if(mibNameVector.get(0).equals("Loaded Mibs"))
		  offset=1;
	      if(mibNameVector.size()>1)
		{
		  for(int i=offset;i<mibNameVector.size();i++)
		  {
		      mibModules = mibModules.append(" ").append(mibNameVector.get(i));
		  }
		  return mibModules.toString().trim();
		}
	      else
		  return null;
	  }
		else
		{   
			return null;
		}
	}
    
    public boolean getOverwriteCMI()
        {
            return mibOps.getOverwriteCMI();
        }

    
    /**
     * Fixed at 200x400 whatever the tree contains.
     */
    public Dimension getPreferredSize() {
	return new Dimension(200, 400);
    }
    
    public int getRowHeight() {
	return tree.getRowHeight();
    }
    
    public MibModule getSelectedMibModule() {

	
    // Element 0 of the path is the model root and element 1 is the row beneath it, whose string is
    // looked up as a module name. A selection of the root alone, with path length 1, returns null.
    TreePath treepath = tree.getSelectionPath();
	if(treepath == null)
	{    
		return null;
	 }

	Object object[] = treepath.getPath();
	if (object == null || object.length < 2)
	   {
	       return null;   
	   }
	return mibOps.getMibModule(object[1].toString());
    }
   
    public MibModule[] getSelectedMibModules()
    {
    
    
    // Each path is resolved like getSelectedMibModule. A path of length 1 leaves a null entry in
    // the array, and a path with a null array makes the whole result null.
    TreePath [] treePaths  =  tree.getSelectionPaths();
	if(treePaths == null)
	{
	    return null;
	}
    MibModule[] result = new MibModule[treePaths.length];
	for(int i=0; i<treePaths.length; i++){
	    
	    Object[] object = treePaths[i].getPath();
	    if (object == null) {
		return null;
	    }
	    if(object.length >1)
	    result[i] = mibOps.getMibModule(object[1].toString());
	}
	    
	return result;
    }
    
    /** To return currently selected MibNode. This method returns a MibNode only when
     * an item on a singular node is selected. It returns null if any other item is
     * selected. 
     * @return MibNode of the currently selected item. returns null if the selected item
     * is not a MibNode
     */
    public MibNode getSelectedMibNode() {
	TreePath treepath = tree.getSelectionPath();
	
        if (treepath==null)
            {
                return null;
            }

	// Only a NodeData row can yield a node. The instanceof test after the cast rejects a null user
	// object.
	Object obj = treepath.getLastPathComponent();
	if(obj instanceof NodeData) {
	    MibNode node = (MibNode)((NodeData)obj).getUserObject();
	    if(node instanceof MibNode) {
		return node;
	    }
	    else
	    return null;
	}
	return null;
    }
        
    public String getSerializedMibFileName()
        {
            return mibOps.getSerializedMibFileName();
        }

    public boolean getShowsRootHandles() {
	return tree.getShowsRootHandles();
    }
    
    public String getToolTipText() {
	return tree.getToolTipText();
    }
    
    public JTree getTree() {
	return tree;
    }
   
        public void initJdbcParams(String jdbcParam1, String jdbcParam2, String jdbcParam3, String jdbcParam4) 
	throws MibException {
	mibOps.initJdbcParams(jdbcParam1,jdbcParam2,jdbcParam3,jdbcParam4);
    }


    /**
     * The font must be set before update() runs, because update builds the root NodeData with f.
     */
    void initialization() {
       f = new Font ( "Helvitica", Font.PLAIN, 12 );
        tree.setFont(f);
        update();  
     
    }
        
    public boolean isEditable() {
	return tree.isEditable();
    }
   
        public boolean isExpandCollapseEnabled()
        {
         return expand.isEnabled();
        }

    public boolean isGlobalView()
        {
            return isGlobalView;
        }

    public boolean isLargeModel() {
	return tree.isLargeModel();
    }
    
    public boolean isLoadFromCompiledMibs()
        {
            return mibOps.isLoadFromCompiledMibs();
        }
        
	public boolean isLoadFromSerializedMibs() {
	return mibOps.isLoadFromSerializedMibs();
    }

    public boolean isLoadMibsFromDatabase()
        {
            return mibOps.isLoadFromDatabase();
        }
        
    public boolean isOverwriteMibsInDatabase()
        {
            return mibOps.isOverwriteDatabase();
        }

    public boolean isReadDesc()
        {
            return mibOps.isReadDesc();
        }

        
    
    public boolean isRootVisible() {
	return tree.isRootVisible();
    }
 
    public boolean isSerializeMibs()
        {
            return mibOps.isSerializeMibs();
        }

    public void itemStateChanged(ItemEvent xe) {

      // Saved before the model is replaced so the same node can be selected again in the new view.
      selectedNode=getSelectedMibNode();
      if(viewBox.isSelected())
	{
	  isGlobalView=true;
	}
      else
	{
	  isGlobalView=false;
	}
      // The existing mibNameVector is reused without being read again from mibOps. A vector
      // holding only the placeholder skips the rebuild, but isGlobalView has already been updated.
      if(mibNameVector.size()!= 1)
      {
	  try
	  {
	      data = new NodeData( f, Color.red, null, 
		  com.adventnet.utils.SnmpUtils.getString("Loaded MibModules") + "                               ", false);
	      model = new NodeSystemTreeModel(data,mibNameVector,mibOps);
	      if(isGlobalView)
	      {
		  model.setView(true);
      	      }
	      else
	      {
		  model.setView(false);
	      }
	      tree.setModel(model);				    		
	      setSelectedMibNode(selectedNode);
	  }
	  catch(Exception ex)
	    	{
	    	    // Errors from the rebuild are printed and not rethrown, so the check box state and
	    	    // the displayed model can disagree.
	    	    ex.printStackTrace();
	    	}
	    
	  }
      
    }

    public void refresh()
    {
        // With the flag set, update keeps mibNameVector and data and only builds a new model, view
        // setting and renderer from them.
        refresh=true;
        update();
        refresh=false;
    }
       
    public void removeCustomizedIcon(String s) {
	NodeData.removeCustomizedIcon(s);
    }

    public void removeTreeSelectionListener(TreeSelectionListener treeselectionlistener) {
	tree.removeTreeSelectionListener(treeselectionlistener);
    }

    public void setEditable(boolean flag) {
	tree.setEditable(flag);
    }
    
    public void setExpandCollapseEnabled(boolean b)
        {
            // Both buttons are switched together, but isExpandCollapseEnabled reads only expand.
            expand.setEnabled(b);
            collapse.setEnabled(b);
        }
            
    public void setGlobalView(boolean b)
        {
            isGlobalView=b;
            // JCheckBox.setSelected fires itemStateChanged when the state actually changes, which
            // rebuilds the model; the flag is assigned first so that handler sees the new value.
            viewBox.setSelected(b);
        }

    public void setLargeModel(boolean flag) {
	tree.setLargeModel(flag);
    }
    
    public void setLoadFromCompiledMibs(boolean b)
        {
            mibOps.setLoadFromCompiledMibs(b);
        }

	public void setLoadFromSerializedMibs(boolean b)
	{ 
	  mibOps.setLoadFromSerializedMibs(b);
	}	

    public void setLoadMibsFromDatabase(boolean b)
        {
            mibOps.setLoadFromDatabase(b);
        }

	public void setMibModule(String fileNames) {
		try {
			// Load errors are printed to standard error and swallowed, so callers of this setter
			// are not told when a load fails.
			this.addMibs(fileNames);
		}
		catch(Exception e) {System.err.println(SnmpUtils.getString("Error loading MIB: ")+" "+e);
		e.printStackTrace();}
	}	
   
    public void setOverwriteCMI(boolean b)
        {
            mibOps.setOverwriteCMI(b);
        }

    public void setOverwriteMibsInDatabase(boolean b)
        {
            mibOps.setOverwriteDatabase(b);
        }

    public void setReadDesc(boolean b)
        {
            mibOps.setReadDesc(b);
        }

        
    public void setRootVisible(boolean flag) {
	tree.setRootVisible(flag);
    }
    
    public void setRowHeight(int i) {
	tree.setRowHeight(i);
    }
    
	public void setSelectedMibNode(MibNode node) 
	{ 
		
		if(node == null)
			return; 
		
		// Without a loaded module owning the node there is no module row to start the path from,
		// so the method returns.
		MibModule mibModule = mibOps.getMibModule(node.getModuleName()); 
		if(mibModule == null)
			return;
		Vector roots = mibModule.getRootNodes();
		// The global view shows one merged tree, so the path is counted from its top row.
		if(isGlobalView && tree.getModel().getChildCount(tree.getModel().getRoot()) > 0)
		    (roots = new Vector()).addElement(((NodeData)tree.getModel().getChild(tree.getModel().getRoot(), 0)).node);
		// path count will be one more (actual count + 1) because 
		// the root (Loaded MIBs) is included in the path count. 
		int pathCount = 2 ; 
		// Counts the ancestors between the node and the nearest root node. The root node itself is
		// not counted. For example, a node whose parent is a root node keeps pathCount 2, and a
		// grandchild of a root node gives 3.
		MibNode currentNode = node;
		if(!roots.contains(currentNode))
		{
			while(currentNode.getParent() != null)
			{
				currentNode = (currentNode.getParent());
				if(roots.contains(currentNode))
				{
					break;
				}
				pathCount++;
			}
		}
		// Array layout: obj[0] is the model root, obj[1] is the module row (or the first row in
		// global view), and obj[2..pathCount] holds the ancestor chain ending at the node.
		Object obj[] = new Object[pathCount+1];
		NodeSystemTreeModel nodetreemodel = (NodeSystemTreeModel)tree.getModel();
		obj[0] = nodetreemodel.getRoot();

		if(!isGlobalView())
		{		
			obj[1] = getChildObject(obj,mibModule,1);
		}
		else
		{		
			obj[1] = nodetreemodel.getChild(obj[0], 0);
		}		

		MibNode tmpCurrntTreeNode = node;
		
		// Fills from the node upward. The node goes into obj[pathCount], and each step moves to
		// its parent.
		for(int y =pathCount; y>1;y--)
		{
		    obj[y] = tmpCurrntTreeNode;
		    tmpCurrntTreeNode = tmpCurrntTreeNode.getParent();
		}
		// Replaces each raw MibNode with the matching child object of the previous path element,
		// so the path is made of model objects.
		for(int j = 2; j < pathCount+1; j++)
		  obj[j] = getChildObject(obj, obj[j], j);
		TreePath path = new TreePath(obj);

		pathCount = path.getPathCount();
		int m=0;
		int lastIndex = 0;
    

		            	

		
		Object pathNodes[] = path.getPath();
		lastIndex = 0;
    
		NodeSystemTreeModel model = (NodeSystemTreeModel)tree.getModel();

		Object root = model.getRoot();
		// Walks each level of the built path. At each level it finds the model child with the same
		// string, then scans the visible rows starting at lastIndex for a row showing that child,
		// so every search continues below the previous match.
		for(int i = 1; i < pathCount; i++)
		{
			int count = 0;             	
			int childcount = model.getChildCount(root);				
			String objstr = pathNodes[i].toString();
			int k;
			for (k=0; ((k<childcount) && (!model.getChild(root, k).toString().equals(objstr)));k++);
			if (k < childcount) 
			{
				root = model.getChild(root,k);
				m=0;
				Object saveRoot = root;
				for(int j=lastIndex; j<tree.getRowCount(); j++) 
				{
	
					// A level object without a MibNode, such as a module row, stands for its first
					// child (m is always 0) in the comparisons below.
					if(((NodeData)root).node == null)
						root = model.getChild(root, m);
								
					// Expands the selected module's row when the scan reaches it collapsed, so
					// that its children become rows for the next levels.
					if(((mibOps.getMibModule(tree.getPathForRow(j).getLastPathComponent().toString())) != null) && ((tree.getPathForRow(j).getLastPathComponent().toString()).equals(mibModule.getName())) && (!(tree.isExpanded(j))))
						tree.expandRow(j);

					if((tree.getPathForRow(j).getLastPathComponent().toString()).equals(((NodeData)root).toString()))	
					{
						MibNode tNode = ((NodeData)tree.getPathForRow(j).getLastPathComponent()).node;
						// When a module has several root nodes and this row shares no ancestor
						// with the target, the search switches to the second child of the level
						// and goes on scanning.
						if((tNode.getCommonAncestorWith(node) == null) && (roots.size() > 1))
						{
							root = model.getChild(saveRoot, 1);
							continue;
						}
						else    
						if((tNode.getNumberedOIDString()).equals(((NodeData)root).node.getNumberedOIDString()) && (isGlobalView || tNode.getModuleName().equals(mibModule.getName())))
						{
						
						    count = j;
						    break;                       		
						}
					}
				}                                

				// The last level, or a row whose label equals the node's, is selected; any other
				// level is expanded so its children appear. If no row matched, count stays 0 and
				// row 0 is the one expanded or selected.
				if((i==(pathCount -1)) || (((((NodeData)root).toString()).equals(node.getLabel()))) )
				{
					tree.setSelectionRow(count);
					
				}
				else  /* expand the row */
				{
				    
					tree.expandRow(count);
				}

				lastIndex = count;
			}
              
		}
	

	} /*end setSelectedMibNode(MibNode node) */
		
    public void setSerializeMibs(boolean b)
        {
            mibOps.setSerializeMibs(b);
        }

    public void setSerializedMibFileName(String fileName)
        {
            mibOps.setSerializedMibFileName(fileName);
        }

    public void setShowsRootHandles(boolean flag) {
	tree.setShowsRootHandles(flag);
    }

    
    public void setToolTipText(String s) {
	tree.setToolTipText(s);
    }
    
    public void setTree(JTree jtree) {
	tree = jtree;	
    }

    /**
     * Builds a new model and renderer on every call. Unless refresh() is running, it first reads
     * the module names again from mibOps and creates a new root NodeData.
     */
    void update() {
	
		
    if(refresh)
	{
	   model=null;
	}
    if(!refresh)
	{
	   mibNameVector = new Vector();
	   mibNameVector.addElement("Loaded Mibs");
	   Enumeration e = mibOps.getMibModules();
	   while(e.hasMoreElements())
	   {
		MibModule mod = (MibModule)e.nextElement();		
		mibNameVector.addElement(mod.getName());
		
	   }	
	   if (mibs == null || mibs.equals(""))
		  mibs="";
	}
    
	if(!refresh)
      {
    	data = new NodeData( f, Color.red, null, 
    	com.adventnet.utils.SnmpUtils.getString("Loaded MibModules") + "                               ", false);
      }        
	model = new NodeSystemTreeModel(data,mibNameVector,mibOps);
	if(isGlobalView)
	{
		model.setView(true);
	}
	else
	{
		model.setView(false);
	}
	
	tree.setModel(model);
	nodeRend= new NodeIconRenderer();
	tree.setCellRenderer(nodeRend);
    
    }
   
    /**
     * Without a MibOperations there is nothing to list, so the tree is left unchanged.
     */
    void updateMibTree() {
	if(mibOps == null)
	    return;
         
	initialization();         
    }
    
    /**
     * Rebuilds exactly like the no-argument form, then expands row 0 so the module rows are
     * visible.
     */
    void updateMibTree(MibModule module) {
	if(mibOps == null)
	    return;     
	
	initialization();
	tree.expandRow(0);	
    }

}
