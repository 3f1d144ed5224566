/*
 * Builds a Swing panel that shows an SNMP table page by page and lets the user browse, poll, edit,
 * graph and copy it. The panel holds a SnmpTablePanelModel given through setModel. It forwards
 * each button, menu, key and mouse action to that model, then redraws the JJTable and updates the
 * page label and button states through tableChanged and tableUpdate. init must run constructTable
 * before constructCustomPanel, because the latter reuses the insets and shared GridBagConstraints
 * the former sets up, and setListeners runs last. A settings window, built once, edits the model's
 * parameters: OK applies the fields and Close puts back their snapshots.
 */
package com.adventnet.snmp.ui;

import com.adventnet.snmp.mibs.MibNode;
import com.adventnet.snmp.mibs.MibOperations;
import com.adventnet.utils.ButtonPanel;
import com.adventnet.utils.RadioGroupPanel;
import com.adventnet.utils.SnmpUIUtils;
import com.adventnet.utils.SnmpUtils;
import com.sun.jimi.core.component.JimiCanvas;

import java.applet.Applet;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * One object is the listener for its own buttons, combo boxes, table selection, column model,
 * header mouse and keys, and is also the header renderer of every column, so most handlers first
 * check that a model has been set.
 */
class SnmpTablePanelUI extends javax.swing.JPanel implements ListSelectionListener, ActionListener, 
                              ItemListener, FocusListener, MouseListener, AdjustmentListener, 
                              TableCellRenderer, TableColumnModelListener, KeyListener {
    
    /**
     * Positions of the buttons in buttonpanel, matching the order of buttonlabel: Start 0, Next 1,
     * Prev 2, StartPolling 3, StopPolling 4, Refresh 5.
     */
    private int START_B = 0;
    private int NEXT_B  = 1;
    private int PREV_B  = 2; 
    private int POLL_B = 3;
    private int STOP_B =4;
    private int REFRESH_B = 5;
    /**
     * Current page number shown in pageLab; Start sets it to 1, Next and Prev step it, and
     * tableUpdate replaces it with the model's page number plus one when no further page exists.
     */
    int page = 0 ;
    /**
     * Set by StartPolling and cleared by StopPolling; whether polling actually runs is held by
     * pollTimer.
     */
    boolean poll = false;
    /**
     * Last horizontal scroll bar value, the offset of the first column shown, read back through
     * getscrolledvalue.
     */
    int scrolled=0; 
    private Clipboard system;
    /**
     * Set by Select All so the next Copy takes the model's total column count rather than only the
     * selected columns; Copy clears it again.
     */
    private boolean selectAll = false;
    /**
     * Positions in buttonpanel1, matching buttonlabel1: Add 0, Delete 1, Graph 2, OriginalTable or
     * AugmentedTable 3, IndexEditor 4. ORIGIN_B below is the Origin choice in indexrapanel.
     */
    private int ADD_B = 0;
    private int DELETE_B = 1;
    private int GRAPH_B = 2;
    private int AUGMENTEDTABLE_B = 3;
    private int INDEX_B = 4;
    private int ORIGIN_B = 0;
    /**
     * Page size given through setTableViewRowCount; setModel passes it on to a model set later,
     * but only when it is not zero.
     */
    private int rowCount = 0;
    /**
     * Repeating Swing timer whose delay is the polling interval in milliseconds; its listeners run
     * on the event thread.
     */
    private Timer pollTimer;
    /**
     * True while the Index radio is chosen, so fetching starts from the text in indBox rather than
     * from the first row.
     */
    private boolean isGetFromIndex = false;
    private boolean retrievalMode = true;
    private boolean isAugmentedTable = false;
    private boolean isAugmentedDisplay = false;
    private boolean isCustomPanel = true;
    /**
     * Record whether Start has been pressed in Origin mode and in Index mode; isEnableRefr reads
     * them against the mode now chosen.
     */
    private boolean isStartSessionStarted = false;
    private boolean isIndexSessionStarted = false;
    boolean graph = true;
    /**
     * lastpollval is the last polling interval OK accepted. The temp fields hold the settings
     * texts as they were when the window was built or OK was last pressed, and Close puts them
     * back into the fields.
     */
    String lastpollval = null;
    String temppollval = null;
    String tempcolCount =null;
    String tempnoColumnGet =null;
    String temprowval = null;
    String tempport = null;
    String temptable = null;
    String tempmr = "5";
    String version = "v1";
    private String tempcommunity = "null";
    private String tempwritecommunity = "null";
    /**
     * The data source for the table; null until setModel, and most handlers do nothing without it.
     */
    protected SnmpTablePanelModel tablebeanmodel = null;
    Applet applet=null;    
    private SnmpTableModel tablemodel = null;
    private RadioGroupPanel moderapanel = null;
    private ButtonPanel buttonpanel = null;
    ButtonPanel buttonpanel1 = null;
    private RadioGroupPanel indexrapanel = null; 
    /**
     * Rows of not-accessible index values from the model, used by the Index view.
     */
    String [][] notAccessibleIndex = null;
    protected JJTable table;
    protected JTable table1;  
    JFrame settingWindow = null;
    JTextField rowBox;
    protected JTextField indBox;
    JTextField pollBox;
    JTextField colCount;
    JTextField noColumnGet;
    JCheckBox columnSplit;
    private JButton close;
    JTextField port;
    JTextField tableBox;
    JTextField maxRep;
    private JPasswordField community = null;
    private JPasswordField writeCommunity = null;
    private JButton ok;
    JTextField hostBox;
    private JButton settButton;
    private JLabel pageLab;
    private JLabel hostLab;
    Font lfont = SnmpUIUtils.getFont();

    private String[] versionStr = {SnmpUtils.getString("v1"),SnmpUtils.getString("v2c"),SnmpUtils.getString("v3")};
    JComboBox versionBox = new JComboBox(versionStr);
    private String[] strgraph = {SnmpUtils.getString("Line Graph"),SnmpUtils.getString("Bar Graph")};
    JComboBox graphtype = new JComboBox(strgraph);


    private JPopupMenu menu = null;
    /**
     * viewColumn is the header column last clicked, used by HeaderEditor; columnSelected is the
     * column number used to build graph OIDs.
     */
    private int viewColumn = 0;
    private int columnSelected = 0;

    private boolean model = false;
    private RowAddEditor rowaddeditor = null;
    private IndexEditor indexeditor = null;
    private String[] buttonlabel = { SnmpUtils.getString("Start"), SnmpUtils.getString("Next"),
               SnmpUtils.getString("Prev"),SnmpUtils.getString("StartPolling"), SnmpUtils.getString("StopPolling"),SnmpUtils.getString("Refresh")};
    private String[] buttonlabel1 = { SnmpUtils.getString("Add"), SnmpUtils.getString("Delete"),SnmpUtils.getString("Graph"), SnmpUtils.getString("OriginalTable"),SnmpUtils.getString("IndexEditor")};
    private String[] buttontooltips = { SnmpUtils.getString("Show selected number of rows"),
                    SnmpUtils.getString("Show table rows of the next page"),
                    SnmpUtils.getString("Show table rows of the previous page"),
                    SnmpUtils.getString("Start Polling the Table Values"),
                    SnmpUtils.getString("Stop Polling The Table "),
                    SnmpUtils.getString("Refresh the table") };

    /**
     * Mnemonic keys, each looked up through SnmpUtils.getString, for the buttons of buttonpanel in
     * the same order as buttonlabel.
     */
    private String[] mnemonic =  { SnmpUtils.getString("r"),SnmpUtils.getString("n"),SnmpUtils.getString("p"),
                                   SnmpUtils.getString("l"),SnmpUtils.getString("t"),SnmpUtils.getString("f")};

    private String[] buttontooltips1 =  { SnmpUtils.getString("Add a new row to the table"),
                                  SnmpUtils.getString("Delete the selected rows from the table"),
                                  SnmpUtils.getString("view Graph for selected cell(s)"),
                                  SnmpUtils.getString("Show Augmented table or Original table"),
                                  SnmpUtils.getString("Index from which table has to be fetched")};
    
    private String[] mnemonic1 = { SnmpUtils.getString("a"),SnmpUtils.getString("d"),SnmpUtils.getString("g"),SnmpUtils.getString("b"),
                                   SnmpUtils.getString("e")};

  
    /**
     * Horizontal scroll bar that moves through columns when the model has more columns than the
     * view shows.
     */
    private javax.swing.JScrollBar hscrbar;
    private int  scrollBarVal = 0;
    int[] tempInt= new int[1];
    /**
     * tablename holds the table OID text last applied, which OK compares to decide whether to set
     * a new OID; it is first filled when the settings window is built. name is the header column
     * last clicked, used by Description.
     */
    String tablename,name = new String() ;
    /**
     * Polling interval in seconds; 0 makes startPoll do nothing.
     */
    int  pollinterval=5, row_index = 0 ; 
    MibDescription mibdescr = null;
    GridBagLayout gridbag = new GridBagLayout();
    /**
     * Shared constraints rewritten by setConstraints before each add; GridBagLayout copies them
     * when a component is added, so reusing the object does not change components already placed.
     */
    GridBagConstraints cons = new GridBagConstraints();
    /**
     * Insets read by setConstraints; constructTable sets them first and later builders replace
     * them before their own adds.
     */
    Insets inset;
    /**
     * Editor for renamed headers; its columnname map turns a shown header back into the column
     * name the MIB lookup needs.
     */
    HeaderEditor headerEditor = null;
    /**
     * True while the table shows the not-accessible index view; Start puts the panel's model back
     * and clears it.
     */
    boolean viewnoaccess = false;

    /**
     * Builds the panel with no applet, so setListeners also adds the table's MouseTable and
     * MouseMotionTable handlers.
     */
    public SnmpTablePanelUI(){
        init() ;
    }
    /**
     * With an applet set, setListeners leaves out the MouseTable and MouseMotionTable listeners.
     */
    public SnmpTablePanelUI(Applet applet){
        this.applet=applet;
        init() ;
    }
  
    /**
     * Dispatches on the action command, comparing with a localized string from SnmpUtils.getString
     * for button and radio labels and with a literal for commands set in code. A wait cursor is
     * put on the enclosing Frame first and the default cursor restored at the end; Copy's early
     * return restores it itself. Nothing but the cursor changes until a model is set, and the
     * blank command sent by the poll timer matches no branch.
     */
    public void actionPerformed( ActionEvent e){
    //{{ to set the Cursor to be wait in the parent Fram of the Bean's  
    ((java.awt.Frame)SwingUtilities.getAncestorOfClass(
        java.awt.Frame.class, SnmpTablePanelUI.this)).
                                       setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));   

    if(tablebeanmodel != null){

        // Index mode: the index box turns white and editable and the model is told to fetch from
        // the given index. The inner selected-row check only enables the IndexEditor button again.
        if(e.getActionCommand().equals(SnmpUtils.getString("Index"))){
            buttonpanel1.setEnabledIndex(INDEX_B,true);
            if(!isGetFromIndex){
                indBox.setBackground(new Color(255,255,255));     
                indBox.setEditable(true);  
                transferFocus();
                if((table.getSelectedRow() != -1) && (table.getRowCount() > 0))
                    buttonpanel1.setEnabledIndex(INDEX_B,true);
                tablebeanmodel.setGetFromIndex(true);
                isGetFromIndex = true;
            }
        }else if(e.getActionCommand().equals(SnmpUtils.getString("Origin"))) {
            // Back to Origin mode: the index box greys out and stops taking input, and the
            // IndexEditor button is disabled.
            if(isGetFromIndex){
                indBox.setEditable(false);
                indBox.setBackground(new Color(204,204,204));     
                buttonpanel1.setEnabledIndex(INDEX_B,false);
                tablebeanmodel.setGetFromIndex(false);
                isGetFromIndex = false;
            }
        }else if(e.getActionCommand().equals(SnmpUtils.getString("StartPolling"))){
            // Polling locks Start and StartPolling and enables StopPolling until StopPolling is
            // pressed.
            buttonpanel.setEnabledIndex(START_B,false);
            buttonpanel.setEnabledIndex(POLL_B,false);
            buttonpanel.setEnabledIndex(STOP_B,true);
            table.setAutoResizeMode( javax.swing.JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            tableChanged(tablebeanmodel);
            startPoll();
            poll = true;
        }else if (e.getActionCommand().equals("settings")){
            createAndShowSettings();
        }else if(e.getActionCommand().equals("columnCount")){
            // Applies a column count typed in colCount; the text must parse as an integer.
            tablebeanmodel.setTableViewColumnCount(Integer.parseInt(colCount.getText()));
        }else if(e.getActionCommand().equals("Close")) {
            // Close restores every settings field from the snapshots. A stored interval that is
            // negative or does not parse is replaced by lastpollval: for temppollval -3 and
            // lastpollval 5 the box shows 5.
            try{
                if ( Integer.parseInt(temppollval) < 0 ){    
                    temppollval = lastpollval;
                }
            }catch(Exception ex){
                temppollval = lastpollval;

            }
            pollBox.setText(temppollval);
            colCount.setText(tempcolCount);
            noColumnGet.setText(tempnoColumnGet);
            rowBox.setText(temprowval);
            port.setText(tempport);
            tableBox.setText(temptable);
            community.setText(tempcommunity);
            writeCommunity.setText(tempwritecommunity);
            maxRep.setText(tempmr);
            settingWindow.dispose();
            // Index 0 is Line Graph and 1 is Bar Graph, so the combo shows Line Graph only when
            // graph is true.
            graphtype.setSelectedIndex(1);
            if (graph)
                graphtype.setSelectedIndex(0);
            versionBox.setSelectedItem(version);
        }
        else if(e.getActionCommand().equals("ok")) {
            boolean isException = false;
            try {
                // Max-repetitions is capped at the page size: 10 with 50 rows gives 10, 80 with 50
                // rows gives 50. Either text failing to parse jumps to the catch and skips every
                // setting below it.
                if (Integer.parseInt(maxRep.getText()) <= Integer.parseInt(rowBox.getText())) {
                    tablebeanmodel.setMaxRepetitions(Integer.parseInt(maxRep.getText()));
                }
                else {
                    tablebeanmodel.setMaxRepetitions(Integer.parseInt(rowBox.getText()));  
                }
                // A new table OID is set only when the text differs from the one last applied, and
                // updateButtons then reflects the new table's write access and augmentation.
                if(!tablename.equals(tableBox.getText().trim())){
                    tablename = tableBox.getText().trim();
                    try{
                        tablebeanmodel.setTableOID(tableBox.getText().trim());
                        updateButtons();
                    }catch(Exception ex){
                        Utils.err(SnmpUtils.getString("Error in setting Table OID. " + ex));
                    }
                }
                // The first parse error or a negative interval skips all the later settings in
                // this block. isException then keeps the window open, so the user can correct the
                // values. Like a value that does not parse, a negative interval is not applied.
                tablebeanmodel.setTableViewColumnCount(Integer.parseInt(colCount.getText()));
                updateScrollBar();
                tablebeanmodel.setColumnsSplit(columnSplit.isSelected());
                tablebeanmodel.setColumnsPerGet(Integer.parseInt(noColumnGet.getText()));
                tablebeanmodel.setTargetPort(Integer.parseInt(port.getText()));
                int interval = Integer.parseInt(pollBox.getText());
                if(interval < 0) {
                    throw new Exception("Polling Interval cannot be negative");
                }
                pollinterval = interval;
            }catch ( Exception ex) {
                isException = true;
                Utils.err(SnmpUtils.getString("Exception : "+ ex.getMessage()));
            }
            // The snapshots take the field texts even after an error, so a later Close keeps them;
            // only lastpollval waits for a fully valid apply.
            temppollval = pollBox.getText();
            if(isException == false) {
                lastpollval = temppollval;
            }
            tempcolCount = colCount.getText();
            tempnoColumnGet = noColumnGet.getText();
            temprowval = rowBox.getText();
            tempport = port.getText();
            temptable = tableBox.getText().trim();
            tempmr = maxRep.getText();
            // Both communities are applied whether or not an earlier value failed.
            String communityText =  community.getText().trim();
            tablebeanmodel.setCommunity(communityText);            
            tablebeanmodel.setWriteCommunity(writeCommunity.getText().trim());
            graph = false;
            if (graphtype.getSelectedIndex()==0)
                graph=true;
            // Indexes 0, 1 and 2 of versionBox map to v1, v2c and v3; the string is what Close
            // selects again.
            version = "v1";
            if (versionBox.getSelectedIndex() == 1)
                version = "v2c";
            else if (versionBox.getSelectedIndex() == 2)
                version = "v3"; 
            // Headers are rebuilt from the model and each column gets this panel as its header
            // renderer, then the model installs its cell editors on the new columns.
            table.setColumnHeader(tablebeanmodel);    
            for(int i=0;i < table.getColumnCount();i++)
                 table.getColumnModel().getColumn(i).setHeaderRenderer(this);
            tablebeanmodel.setupCellEditor(table);        
            // An error keeps the window showing so the values can be corrected.
            if(isException == true)
                settingWindow.show();
            else 
                settingWindow.dispose();  
        }
        else if(e.getActionCommand().equals(SnmpUtils.getString("StopPolling"))){
            stopPoll(); 
            buttonpanel.setEnabledIndex(START_B,true);
            buttonpanel.setEnabledIndex(POLL_B,true);
            buttonpanel.setEnabledIndex(STOP_B,false);
            poll = false;
        }else if(e.getActionCommand().equals(SnmpUtils.getString("GetNext"))){
            // GetNext mode has no max-repetitions, so the field is disabled; GetBulk below enables
            // it.
            tablebeanmodel.setRetrievalMode(true);
            maxRep.setEnabled(false);
        }else if(e.getActionCommand().equals(SnmpUtils.getString("GetBulk"))){
            maxRep.setEnabled(true);
            tablebeanmodel.setRetrievalMode(false);
        
        }else if(e.getActionCommand().equals(SnmpUtils.getString("Start"))) {
            // Leaving the not-accessible view: the panel's model goes back into the table with
            // fresh headers and renderers before the fetch.
            if(viewnoaccess){
                updateScrollBar();
                table.setModel(tablebeanmodel);
                table.setColumnHeader(tablebeanmodel);
                buttonpanel1.setTextIndex(AUGMENTEDTABLE_B,SnmpUtils.getString("AugmentedTable"));
                for(int i=0;i< table.getColumnCount();i++)
                    table.getColumnModel().getColumn(i).setHeaderRenderer(this); 
                tablebeanmodel.setupCellEditor(table);
                viewnoaccess = false;
            }
            // A fresh start allows Refresh and StartPolling and clears Next, Prev and StopPolling;
            // tableUpdate enables Next again when more rows remain.
            buttonpanel.setEnabledIndex(REFRESH_B,true);
            buttonpanel.setEnabledIndex(POLL_B,true);
            buttonpanel.setEnabledIndex(STOP_B,false);
            buttonpanel.setEnabledIndex(NEXT_B,false);
            buttonpanel.setEnabledIndex(PREV_B,false);
            // Start applies max-repetitions as typed, without the page-size cap that OK applies;
            // the text must parse as an integer.
            tablebeanmodel.setMaxRepetitions(
                                Integer.parseInt(maxRep.getText()));          
            table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
            port.setText(Integer.toString(tablebeanmodel.getTargetPort()));
            hostBox.setText(tablebeanmodel.getTargetHost());
            // The model gets this panel, then the session flag of the current mode is set.
            tablebeanmodel.setTablePanelUI(this);
            if(isGetFromIndex){
                isIndexSessionStarted = true;    
            }else {
                isStartSessionStarted = true;
            }
            tablebeanmodel.setTableViewRowCount(getTableViewRowCount());
            // The index text is passed on every Start; it is only editable in Index mode. Start
            // shows the first page again.
            page = 1;
            tablebeanmodel.getEntriesFromStart(indBox.getText());
            // After the fetch, tableUpdate redraws and sets Next and the page label, and cell
            // editors are installed on the refreshed columns.
            if(tablebeanmodel != null)            
                tableUpdate();
            tablebeanmodel.setupCellEditor(table);
        }else if (e.getActionCommand().equals(SnmpUtils.getString("Next"))){
            // Next enables Prev, moves the page count on and asks the model for the following page
            // with the current page size.
            buttonpanel.setEnabledIndex(PREV_B,true);
            page++;
            tablebeanmodel.setTableViewRowCount(getTableViewRowCount());   
            tablebeanmodel.getEntriesFromNext();
        }else if(e.getActionCommand().equals(SnmpUtils.getString("Prev"))){    
            // Prev stays enabled only while a page before the new one exists: going from page 3 to
            // 2 keeps it, from 2 to 1 disables it.
            page--;
            if(page > 1){
                buttonpanel.setEnabledIndex(PREV_B,true);
            }else{
                buttonpanel.setEnabledIndex(PREV_B,false);
            }
            tablebeanmodel.setTableViewRowCount(getTableViewRowCount());        
            tablebeanmodel.getEntriesFromPrev();
        }else if (e.getActionCommand().equals(SnmpUtils.getString("Add"))){
            // a new window each time, with the fields of the table shown now
            if(rowaddeditor != null){
                rowaddeditor.dispose();
            }
            rowaddeditor = new RowAddEditor(this);
            rowaddeditor.setVisible(true);
            Utils.centerWindow(rowaddeditor);
            tableUpdate();
        }else if(e.getActionCommand().equals(SnmpUtils.getString("Delete"))){
            // Every selected row is deleted, then the page is fetched again and redrawn.
            int[] row = table.getSelectedRows();
            if(row != null) {
                tablebeanmodel.deleteRows(row);
                tablebeanmodel.getEntriesFromRefresh();
                tableUpdate();
            }
        }else if(e.getActionCommand().equals(SnmpUtils.getString("Graph")))
         {
             // Line graph: one OID per selected row, made of the table OID, .1, the selected
             // column number and the row's index field; table OID T, column 4 and index 7 give
             // T.1.4.7. The counter starts at 1, so oid[i-1] pairs with row[i-1].
             if((graph) && (table.getRowCount() != 0) && (table.getSelectedRow() != -1) )
             {
                 int i=1;
                 int[] row = table.getSelectedRows();
                 String[] oid = new String[row.length];                
                 while(i <= oid.length){
                    oid[i-1] = tablebeanmodel.getTableOID()+".1."+columnSelected+"."+
                                        tablebeanmodel.getIndexField(row[i-1]);    
                    i++;    
                 }
                 // This local graph hides the boolean field inside this block only; the bar-graph
                 // check below reads the field again.
                 TableGraph graph = new TableGraph(tablebeanmodel,oid);
                 graph.setIconImage(createImageIcon("graph.png").getImage());
                 // Closing the window calls exitAll on the graph before disposing it.
                 graph.addWindowListener(new WindowAdapter(){
                         public void windowClosing(WindowEvent we){
                             ((TableGraph)we.getWindow()).exitAll();
                             we.getWindow().dispose();
                         }
                 });
                 graph.setVisible(true);
                 Utils.centerWindow(graph);
             }                                        
             // Bar graph: only the first selected row's cell is graphed, with its OID built the
             // same way.
             if((!graph) && (table.getRowCount()!=0 && (table.getSelectedRow() != -1))){                          
                 TableBarGraph bargraph = null;
                 int[] row = table.getSelectedRows();                 
                 String oid_val = tablebeanmodel.getTableOID()+".1."+columnSelected+"."+
                                 tablebeanmodel.getIndexField(row[0]);
                 (bargraph = new TableBarGraph(tablebeanmodel,oid_val)).addWindowListener(new WindowAdapter()
                 {
                     public void windowClosing(WindowEvent e)
                     {                   
                         ((javax.swing.JFrame) e.getComponent()).dispose();                      
                     }
                     
                 });
                 bargraph.setSize(500,400);
                 bargraph.setVisible(true);
                 Utils.centerWindow(bargraph);
             }    
       }else if(e.getActionCommand().equals("Description")){
            // The clicked header name is mapped back through the header editor's map when it was
            // renamed, then resolved to a MIB node; nothing is shown when no node is found.
            MibOperations mibops = tablebeanmodel.getMibOperations();                
            if ( (headerEditor != null) && (headerEditor.columnname != null)) {
                if (headerEditor.columnname.containsKey(name)) {
                    name = (String)headerEditor.columnname.get(name);
                }    
            }
            MibNode mibnode = mibops.getMibNode(mibops.getSnmpOID(name));
            if(mibnode != null ){ 
                // One description window is kept and reused; its Close button sends
                // DescriptionClose to this panel.
                if(mibdescr == null){
                    mibdescr = new MibDescription();
                }
                mibdescr.setMibOperations(mibops);                                                    
                mibdescr.descrui.closebutton.setActionCommand("DescriptionClose");    
                mibdescr.descrui.closebutton.addActionListener(this);
                mibdescr.descrui.addWindowListener(new WindowAdapter(){
                public void windowClosing(WindowEvent we){
                    if(mibdescr != null){
                        mibdescr.descrui.dispose();
                        mibdescr.descrui = null;
                        mibdescr = null;
                    }
                }});
                mibdescr.setMibNodeDescription(mibnode);
            }
        }else if(e.getActionCommand().equals(SnmpUtils.getString("DescriptionClose"))){ 
                // Closing drops the description window, so the next Description builds a new one.
                if(mibdescr != null){
                    mibdescr.descrui.dispose();
                    mibdescr.descrui = null;
                    mibdescr = null;
            }
       }else if (e.getActionCommand().equals(SnmpUtils.getString("Refresh"))){
           table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);                              
           // Refresh fetches the current page again and redraws, without changing the page count
           // or the Next button.
           tablebeanmodel.getEntriesFromRefresh();
           tableChanged(tablebeanmodel);             
       }else if(e.getActionCommand().equals(SnmpUtils.getString("OriginalTable"))||e.getActionCommand().equals(SnmpUtils.getString("AugmentedTable"))){
            // The page size is saved, set to 0 while the view switches and restored from the saved
            // text afterwards, so that text must parse as an integer. The display flag flips only
            // for tables the model reports as augmented.
            String rcount = rowBox.getText();   
            setTableViewRowCount(0);
            if(tablebeanmodel.isAugmentedTable()){
                isAugmentedDisplay = ! tablebeanmodel.isAugmentedDisplay();
                tablebeanmodel.setAugmentedDisplay(isAugmentedDisplay);

                // we need to change the label only if the augmented functionality exist on the table.
                // The label names the view now shown, as the first label OriginalTable does over
                // the original table: AugmentedTable while the augmenting columns are shown.

                if(isAugmentedDisplay){
                    buttonpanel1.setTextIndex(AUGMENTEDTABLE_B,SnmpUtils.getString("AugmentedTable"));
                }else{
                    buttonpanel1.setTextIndex(AUGMENTEDTABLE_B,SnmpUtils.getString("OriginalTable"));
                }
            }  
           // After the switch the model is set again so the table picks up the new columns, then
           // entries, buttons, scroll bar and page label are rebuilt.
           table.sizeColumnsToFit(-1);
           table.setModel(tablebeanmodel);
           setTableViewRowCount(Integer.parseInt(rcount));
           tablebeanmodel.prepareEntries();
           updateButtons();
           updateScrollBar();
           tableUpdate();  
           hostBox.setText(tablebeanmodel.getTargetHost());
           rowBox.setText(rcount);
       } else if ( e.getActionCommand().equals("HeaderEditor")) {
           // One header editor is kept; later calls point it at the column last clicked in the
           // header.
           if(headerEditor == null)
               headerEditor = new HeaderEditor(this,tablebeanmodel,viewColumn,table.getColumnName(viewColumn));
           else
               headerEditor.updateEditor(viewColumn,table.getColumnName(viewColumn));
       } else if ( e.getActionCommand().equals("NoAccess") ) {
           // The flag is set even when there is nothing to show; building an Index replaces the
           // table's model with its own grid.
           viewnoaccess = true;
           notAccessibleIndex = tablebeanmodel.getNotAccessibleIndex();
           if(notAccessibleIndex != null ){
               new Index(this);
           }
        }else if(e.getActionCommand().equals(SnmpUtils.getString("IndexEditor")))
        {
            // The index editor needs a selected row whose variable data the model has; otherwise
            // an error dialog is shown instead.
            if((table.getSelectedRow() != -1) && (table.getRowCount() > 0)){
               if(tablebeanmodel.getSnmpVarVec(table.getSelectedRow()) == null )
               {
                    JOptionPane.showMessageDialog(null,SnmpUtils.getString("Invalid Instance string"),
                                                      SnmpUtils.getString("Error Message"),0);
               }else{
                    if ( indexeditor == null)
                       indexeditor = new IndexEditor(this);
                    else
                       indexeditor.updateEditor(this);
                    Utils.centerWindow(indexeditor);
            }
        }
    } 
        else if(e.getActionCommand().equals("Exit All")) { 
           // Exit All drops the button panels and closes the settings and index editor windows.
           buttonpanel = null;
           buttonpanel1 = null;
           if(settingWindow != null)
               settingWindow.dispose();
           if(indexeditor != null)
               indexeditor.dispose();

       } else if (e.getActionCommand().compareTo("Copy") == 0) {

           // Copy takes a block that starts at the first selected row and column and is rowCount
           // rows by colCount columns, with two spaces after each value and a newline after each
           // row. Rows 2 and 3 with columns 1 and 2 selected give two lines of two values. After
           // Select All the width is the model's total column count.
           int i, j, count =0;
           StringBuffer temp = new StringBuffer();
        
           int colCount;

           if(selectAll)
               colCount = tablebeanmodel.getTotalColumnCount();
           else
               colCount = table.getSelectedColumnCount();
           
           int rowCount = table.getSelectedRowCount();
           int[] row = table.getSelectedRows();
           int[] col = table.getSelectedColumns();
           
            if(col.length==0){ // no column is selected, user is likely to be clicking outside the table.
                JOptionPane.showMessageDialog((java.awt.Frame)getTopLevelAncestor(), "No Columns Selected", "Error", JOptionPane.ERROR_MESSAGE);  
                ((java.awt.Frame)SwingUtilities.getAncestorOfClass(
                    java.awt.Frame.class, SnmpTablePanelUI.this)).
                                       setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));   
                return;
            }        
           
           for ( i=row[0]; i<row[0]+rowCount; i++) {
               for (j=col[0]; j<col[0]+colCount; j++) {
                   temp.append(tablebeanmodel.getValueAt(i,j));
                   temp.append("  ");
               }
               temp.append("\n");
    
           }
           // The text goes to the system clipboard with the selection as its own owner, and the
           // select-all state is cleared.
           StringSelection selContents = new StringSelection(temp.toString()); 
           system = Toolkit.getDefaultToolkit().getSystemClipboard();
           system.setContents(selContents,selContents);  
           selectAll = false;
       } else if (e.getActionCommand().compareTo("Clear Selection") == 0) {
           table.clearSelection();
       } else if (e.getActionCommand().compareTo("Select All") == 0) {
           table.selectAll();
           selectAll = true;
       }
   } 
   ((java.awt.Frame)SwingUtilities.getAncestorOfClass(
         java.awt.Frame.class, SnmpTablePanelUI.this)).
                                         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));   

   }

   /**
    * Adds one settings row: a black label at grid column 0 with no extra width, and the field at
    * column 1 taking half the spare width; both use the current inset.
    */
   void addField(JPanel panel,int row_index,String name,JComponent jf) {

    setConstraints(   0, row_index, 1, 1, 0.0, 0.0, java.awt.GridBagConstraints.CENTER, 
                                      java.awt.GridBagConstraints.BOTH, inset, 0, 0);    
    JComponent jl =  new JLabel(name);
    jl.setFont(lfont);
    jl.setForeground(Color.black);
    panel.add(jl,cons);
    setConstraints(   1, row_index, 1, 1, 0.5, 0.0, java.awt.GridBagConstraints.CENTER,
                                      java.awt.GridBagConstraints.BOTH, inset, 0, 0);    
    panel.add(jf,cons);
   }  
   /**
    * The scroll bar value is the first column offset. Any open cell editor is removed first, then
    * the model shifts its columns, the header and rows are rebuilt and editors reinstalled. Header
    * renderers are reset even when no model is set.
    */
   public void adjustmentValueChanged(AdjustmentEvent e){
       if(tablebeanmodel != null) {
           table.removeEditor();
           scrollBarVal = hscrbar.getValue();
           // set the scrolled variable to the value of scroll bar.
           scrolled = scrollBarVal;
           tablebeanmodel.fireScrollBarMoved(scrollBarVal);
           table.sizeColumnsToFit(-1);   
           table.setColumnHeader(tablebeanmodel);     
           tableChanged(tablebeanmodel);
           // This is to set the cell editor to all the cells in the table
           tablebeanmodel.setupCellEditor(table);

       }
       for( int i=0;i < table.getColumnCount();i++)
           table.getColumnModel().getColumn(i).setHeaderRenderer(this);
   }
   
    /**
     * Only column moves matter to the model; the other column model events are ignored.
     */
    public void columnAdded(TableColumnModelEvent e){} 

    public void columnMarginChanged(ChangeEvent e){} 

    /**
     * The model reorders its columns by the moved indexes and the moved column gets this renderer
     * again; any exception is swallowed.
     */
    public void columnMoved(TableColumnModelEvent e){
        try{
            if(tablebeanmodel != null){
                tablebeanmodel.fireColumnMoved(e.getFromIndex(),e.getToIndex()) ;
                table.getColumnModel().getColumn(e.getFromIndex()).setHeaderRenderer(this);
            }
        }catch(Exception ex){}
    }

    public void columnRemoved(TableColumnModelEvent e){} 

    /**
     * Follows the anchor of the column selection: the column's name gives the number used for
     * graph OIDs, and a column type of 2 disables the Graph button. Exceptions, including a source
     * that is not a DefaultListSelectionModel, are ignored.
     */
    public void columnSelectionChanged(ListSelectionEvent e){ 
      int viewIndex,modelIndex;
      String columnname;
      byte  coltype;  
      try{
          if(tablebeanmodel != null){
              if(table.getRowCount() >= 0){
                TableColumnModel columnModel = table.getColumnModel();

                DefaultListSelectionModel selectionModel =(DefaultListSelectionModel)e.getSource();

                viewIndex = selectionModel.getAnchorSelectionIndex();

                modelIndex = tablebeanmodel.convertColumnIndexToModel(viewIndex); 

                // get the column index and get the columnname.
                // using the column name get the column id and pass it to respective function

                columnname = tablebeanmodel.getColumnName(viewIndex) ;
                columnSelected = tablebeanmodel.getColumnIndex(columnname);

                coltype = tablebeanmodel.getColumnType(modelIndex);

                if (coltype == 2) {
                    buttonpanel1.setEnabledIndex(GRAPH_B,false);
                }else{
                    buttonpanel1.setEnabledIndex(GRAPH_B,true);
                }
            }    
          }
      }catch(Exception ex){}
    }

   /**
    * Builds the controls around the table: at grid row 2 a header panel holding the Origin/Index
    * choice with its index box and a corner panel with host, page label and Settings button, then
    * the two button rows at grid rows 3 and 4. The settings fields are made here but placed only
    * when the settings window is built. It relies on inset having been set by constructTable.
    */
   private void constructCustomPanel() {
        //{{ bottom Panel for buttons 
        JPanel headerPanel=new JPanel();    
        JPanel corner=new JPanel();
        headerPanel.setLayout(gridbag);    
        corner.setLayout(gridbag);    
       String[] str= new String[2];

        str[0] = SnmpUtils.getString("Origin");
        str[1] = SnmpUtils.getString("Index");  

        String[] indexMnemonic=new String[2];
        indexMnemonic[0] = SnmpUtils.getString("o");
        indexMnemonic[1] = SnmpUtils.getString("i");
        
        String[] tooltips=new String[2];
        tooltips[0] = SnmpUtils.getString("Display the table starting from the first row");
        tooltips[1] = SnmpUtils.getString("Display the table starting from index given");

        indexrapanel=new RadioGroupPanel(SnmpUtils.getString("View from  ") + " ",str,this,indexMnemonic,tooltips);     
        indexrapanel.setLayout(gridbag);
        // The index box starts at 0, grey and read-only; it is editable only in Index mode.
        indBox = new JTextField("0");
        setConstraints(   3, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);
        indexrapanel.add(indBox,cons);  
        indexrapanel.setBorder(new javax.swing.border.TitledBorder(
                      new javax.swing.border.EtchedBorder(Color.white,Color.red),""));    

        setConstraints(   0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);    
        indexrapanel.setBorder(new javax.swing.border.TitledBorder(
                       new javax.swing.border.EtchedBorder(Color.white,Color.gray),""));    

        headerPanel.add(indexrapanel,cons);    

        // The corner panel's items sit at grid columns 0 to 3 of its own layout, each with a small
        // right gap.
        inset=new Insets(0,0,0,3);

        setConstraints(   0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);    

        hostLab = new JLabel(SnmpUtils.getString("Host"),SwingConstants.RIGHT) ;
        hostLab.setFont(lfont);
        hostLab.setDisplayedMnemonic('h') ;
        hostLab.setForeground(Color.black);
        corner.add(hostLab,cons);

        inset=new Insets(0,0,0,2);

        setConstraints(   1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);    

        hostBox = new JTextField("",12);
        hostBox.setBorder(new javax.swing.border.TitledBorder(
                                    new javax.swing.border.EtchedBorder(Color.white,Color.black),""));    

        hostLab.setLabelFor(hostBox);

        corner.add(hostBox,cons);    
        setConstraints(   2, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);   

        pageLab = new javax.swing.JLabel(
                   SnmpUtils.getString("Page")+" :"+"0"+ " "+
                   SnmpUtils.getString("Rows")+" :"+"0",SwingConstants.RIGHT);

        pageLab.setBorder(new javax.swing.border.TitledBorder(
                      new javax.swing.border.EtchedBorder(Color.white,Color.gray),""));    
        pageLab.setFont(lfont);
        pageLab.setForeground(Color.black);
        corner.add(pageLab,cons);

        setConstraints(   3, 0, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);  
        settButton = new javax.swing.JButton(SnmpUtils.getString("Settings"));
        settButton.setActionCommand("settings");
        settButton.setFont(lfont);
        settButton.setMnemonic('s');
        settButton.setPreferredSize(new Dimension(109,27));
        corner.add(settButton,cons);

        setConstraints(   1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, inset, 0, 0);    
        corner.setBorder(new javax.swing.border.TitledBorder(
                                     new javax.swing.border.EtchedBorder(Color.white,Color.gray),""));    

        headerPanel.add(corner,cons);
   
        setConstraints(   0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                   GridBagConstraints.HORIZONTAL, inset, 0, 0);   
        headerPanel.setBorder(new javax.swing.border.TitledBorder(
                                  new javax.swing.border.EtchedBorder(Color.white,Color.blue),""));    
        add(headerPanel,cons);

  // to define the tooltips, Strings and the mnemonic        
        buttonpanel = new ButtonPanel(buttonlabel,buttontooltips,mnemonic,this);
        buttonpanel1 = new ButtonPanel(buttonlabel1,buttontooltips1,mnemonic1,this);
        buttonpanel.setBorder(new javax.swing.border.TitledBorder(
                      new javax.swing.border.EtchedBorder(Color.white,Color.blue),""));    
        buttonpanel1.setBorder(new javax.swing.border.TitledBorder(
                      new javax.swing.border.EtchedBorder(Color.white,Color.blue),""));    
        
        setConstraints(   0, 3, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                       GridBagConstraints.BOTH, inset, 0, 0);   
        add(buttonpanel,cons);
        
        setConstraints(   0, 4, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
                                   GridBagConstraints.BOTH, inset, 0, 0);   
        add(buttonpanel1,cons);
           
        // Settings fields with defaults: polling interval 5 seconds, 5 columns in view, port 161.
        // Columns per request stays disabled until Split Columns is checked, and max-repetitions
        // until GetBulk is chosen.
        pollBox =new JTextField("5",4);
        colCount=new JTextField("5",4);
        noColumnGet = new JTextField(4);
        noColumnGet.setEnabled(false);
        columnSplit = new JCheckBox();
        columnSplit.addItemListener(this);
        tableBox=new JTextField(4);
        maxRep = new JTextField(4);
        maxRep.setText(tempmr);
        maxRep.setEnabled(false);

        versionBox.setActionCommand("Version");
        versionBox.setSelectedIndex(0);
        versionBox.setFont(lfont);
        port =new JTextField("161",4);

        graphtype.setFont(lfont);

        ok=new JButton("    "+SnmpUtils.getString("OK")+"     ");

        close = new JButton("  "+SnmpUtils.getString("Close")+"  ");
        ok.setFont(lfont);
        close.setFont(lfont);   
        close.setActionCommand("Close");
        ok.setActionCommand("ok");
        ok.setBorder(new javax.swing.border.TitledBorder(
                          new javax.swing.border.EtchedBorder(Color.white,Color.gray),""));    

        // Both communities start as public until the settings window loads the model's values.
        community = new JPasswordField("public");
        writeCommunity = new JPasswordField("public");       
        close.setBorder(new javax.swing.border.TitledBorder(
                          new javax.swing.border.EtchedBorder(Color.white,Color.gray),""));    
        // Page size defaults to 50 rows without a model, else it takes the model's.
        if(tablebeanmodel == null)
            rowBox = new JTextField("50",3);
        else 
            rowBox = new JTextField(String.valueOf(tablebeanmodel.getTableViewRowCount()),3);

        // Retrieval mode radios: index 0 is GetNext, index 1 GetBulk; their labels are the
        // commands actionPerformed matches.
        String[] retrievalModeStr = {SnmpUtils.getString("GetNext"),SnmpUtils.getString("GetBulk")};
        moderapanel=new RadioGroupPanel(SnmpUtils.getString("Retrieval Mode  ") +" ",
                                        retrievalModeStr,this);
        moderapanel.setBorder(new javax.swing.border.TitledBorder(
                                   new javax.swing.border.EtchedBorder(Color.white,Color.blue),""));    
    
        setBackground(Color.lightGray);
    }    


    /**
     * Puts the table in a scroll pane at grid row 0, which takes the vertical growth, and the
     * column scroll bar below it at row 1. With a model the bar spans 0 to the view column count
     * with all of it visible; updateScrollBar later sets the real range.
     */
    private void constructTable() {
  
          //{{ Center Panel for table
        table = new JJTable(this);
        table.sizeColumnsToFit(-1);
        JComponent scrollpane = new JScrollPane(table);
        scrollpane.setPreferredSize(new java.awt.Dimension(500,250));

   //{{ horizontal scroll bar in Panel
        if (tablebeanmodel==null)
            hscrbar = new javax.swing.JScrollBar(javax.swing.JScrollBar.HORIZONTAL);
        else 
            hscrbar = new javax.swing.JScrollBar(javax.swing.JScrollBar.HORIZONTAL,
                    0,tablebeanmodel.getTableViewColumnCount(),0,tablebeanmodel.getTableViewColumnCount());

        inset=new Insets(0,0,0,0);

        setConstraints(   0, 0, 1, 1, 0.5, 0.5, GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH, inset, 0, 0);    
        add(scrollpane,cons);
        setConstraints(   0, 1, 1, 1, 0.5, 0.0, GridBagConstraints.CENTER,
                                       GridBagConstraints.BOTH, inset, 0, 0);     
        add(hscrbar,cons);
        hscrbar.setUnitIncrement(1);
        hscrbar.setBlockIncrement(2);    
        // Several row ranges may be selected at once, which Delete, Graph and Copy act on.
        table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getSelectionModel().setValueIsAdjusting(true);
        table.setBackground(new java.awt.Color(255,255,255));
    }

   /**
    * Adds a popup item whose command is the localized form of actionCommand; menu must already
    * exist.
    */
   private void createAndAddMenuItem(String name,String actionCommand){
       JMenuItem menuitem = new JMenuItem(name);
       menuitem.setFont(lfont);
       menuitem.setActionCommand(SnmpUtils.getString(actionCommand));
       menuitem.addActionListener(this);
       menu.add(menuitem);
    }

    /**
     * Builds the settings window on first use, loading the model's OID, port, total columns,
     * version and communities with the current mode and graph type, and taking the snapshots Close
     * restores. Later calls only centre and show it again. The window is a JFrame, so setVisible
     * returns at once and the community snapshots hold the texts just loaded.
     */
    private void createAndShowSettings()
    {
        if(settingWindow == null)
        {     
            maxRep.setText(tempmr) ;  
            tableBox.setText(tablebeanmodel.getTableOID());
            tablename = tableBox.getText().trim();
            port.setText(Integer.toString(tablebeanmodel.getTargetPort()));  
            noColumnGet.setText(Integer.toString(tablebeanmodel.getTotalColumnCount()));
            String versionName = "";
            // Model version 1 shows v2c and any other non-zero version v3; 0 leaves versionBox as
            // it is.
            if ( tablebeanmodel.getSnmpVersion() != 0) {
                versionName = "v3"; 
                if (tablebeanmodel.getSnmpVersion() == 1) { 
                    versionName = "v2c";
                }
                versionBox.setSelectedItem(versionName);
            }

            // With v1 selected, GetBulk is disabled along with max-repetitions.
            if(versionBox.getSelectedIndex() == 0){
                moderapanel.setEnabledIndex(1,false);
                maxRep.setEnabled(false);
            }

            if(!retrievalMode){
                moderapanel.setSelectedIndex(1);   
            }else{
                moderapanel.setSelectedIndex(0); 
            }
            graphtype.setSelectedIndex(1);
            if(this.getGraph())
                graphtype.setSelectedIndex(0);
            lastpollval = pollBox.getText();
            temppollval = lastpollval;
            tempcolCount = colCount.getText();
            tempnoColumnGet = noColumnGet.getText(); 
            temprowval = rowBox.getText();
            tempport = port.getText();
            temptable = tableBox.getText();
            settingWindow =new JFrame(SnmpUtils.getString("SNMP Table Settings"));
            // Escape or Ctrl+F4 on the window acts as Close.
            settingWindow.addKeyListener(new java.awt.event.KeyAdapter(){
                public void keyPressed(KeyEvent e){
                    if((e.getKeyCode() == KeyEvent.VK_ESCAPE) ||  
                           ((e.isControlDown()) && (e.getKeyCode() == KeyEvent.VK_F4))){ 
                        close.doClick();
                    }
                }});
        JPanel fieldPanel=new JPanel();
        JPanel okClosePanel=new JPanel();
        okClosePanel.add(ok);
        okClosePanel.add(close);

        fieldPanel.setLayout(gridbag);
        inset=new Insets(1,1,1,1);

        // Rows are numbered in order from 0, so each field sits below the one added before it.
        int index=0;
        addField(fieldPanel,index++,SnmpUtils.getString("Polling Interval"), pollBox) ;
        addField(fieldPanel,index++,SnmpUtils.getString("Page Size(Rows)"),rowBox);
        addField(fieldPanel,index++,SnmpUtils.getString("No Of Column View"),colCount);
        addField(fieldPanel,index++,SnmpUtils.getString("Split Columns ?"),columnSplit);
        addField(fieldPanel,index++,SnmpUtils.getString("No of Columns/Request") + " ",noColumnGet);
        addField(fieldPanel,index++,SnmpUtils.getString("Port"),port);
        addField(fieldPanel,index++,SnmpUtils.getString("Table OID"), tableBox);
        addField(fieldPanel,index++,SnmpUtils.getString("Community"),community);
        community.setText(tablebeanmodel.getCommunity());
        addField(fieldPanel,index++,SnmpUtils.getString("Write Community"),writeCommunity);
        writeCommunity.setText(tablebeanmodel.getWriteCommunity());
        addField(fieldPanel,index++,SnmpUtils.getString("Max-Repetitions"),maxRep);
        addField(fieldPanel,index++,SnmpUtils.getString("Snmp Version"),versionBox);
        settingWindow.setSize(400,425);
        fieldPanel.setPreferredSize(new java.awt.Dimension(300,300));
        addField(fieldPanel,index++,SnmpUtils.getString("GraphType"),graphtype); 
        fieldPanel.setBorder(new javax.swing.border.TitledBorder(
                          new javax.swing.border.EtchedBorder(Color.white,Color.blue),""));    
        settingWindow.getContentPane().add("North",fieldPanel);
        settingWindow.getContentPane().add("Center",moderapanel);
        okClosePanel.setPreferredSize(new java.awt.Dimension(300,50));
        okClosePanel.setBorder(new javax.swing.border.TitledBorder(
                              new javax.swing.border.EtchedBorder(Color.white,Color.blue),""));    
        settingWindow.getContentPane().add("South",okClosePanel);    
        }
        Utils.centerWindow(settingWindow);
	settingWindow.setVisible(true);
        tempcommunity = community.getText().trim();  
        tempwritecommunity = writeCommunity.getText().trim();
    }    

    /**
     * Loads an image from the images folder beside this class through a JimiCanvas and wraps it in
     * an icon.
     */
    ImageIcon createImageIcon(String filename) {
          String path = "images/";
          JimiCanvas canvas = new JimiCanvas();
          canvas.setImageLocation(getClass().getResource(path+filename));

          return new ImageIcon(canvas.getImage());
    }

    public void focusGained(FocusEvent f){}

    /**
     * Registered on rowBox: leaving it passes the page size to the model, 0 when the text is not a
     * number.
     */
    public void focusLost(FocusEvent f){
        if(tablebeanmodel != null){
            tablebeanmodel.setTableViewRowCount(getTableViewRowCount());
        }
    }

    public boolean getGraph(){ 
        return graph;
    }
    
    /**
     * Renders each header as a button with the column's text. Columns past the model's total and
     * columns that are not editable are light grey; a column whose row 0 the model reports
     * editable is darker. The view index is used as the model column.
     */
    public java.awt.Component getTableCellRendererComponent(final JTable table,Object value,boolean isSelected,boolean hasFocus,int rowIndex,int vColIndex){

	JButton renderer = new JButton(value.toString());

        renderer.setOpaque(true);
        
        int modelColumn = vColIndex;

        // header cells of editable columns are shown darker
        if ( modelColumn >= tablebeanmodel.getTotalColumnCount())
             renderer.setBackground(new Color(230,230,230));

        else if (tablebeanmodel.isCellEditable(0,modelColumn)==true){
             renderer.setBackground(new Color(150,150,150));
        }else renderer.setBackground(new Color(230,230,230));
        return renderer;
    }  

    public SnmpTablePanelModel getTableModel(){
        return tablebeanmodel;
    }

    /**
     * Reads the page size from rowBox; text that is not a number counts as 0.
     */
    public int getTableViewRowCount(){
        // to check whether the user has entered the row count
        try {
            return Integer.parseInt(rowBox.getText());
        }catch(NumberFormatException e){
            return 0;
        }
    }    

    public int getscrolledvalue(){
        return scrolled;
    }

    /**
     * The timer starts with delay 0 and startPoll sets the real delay. Its first listener sends a
     * blank command to actionPerformed, which only switches the cursor; setListeners adds the
     * listener that refreshes.
     */
    private void init(){
        pollTimer = new Timer(0,new ActionListener(){
                     public void actionPerformed(ActionEvent e){
                         SnmpTablePanelUI.this.actionPerformed(new ActionEvent(e.getSource(),0,""));    
                     }
         });  

        setLayout(gridbag);
        setBorder(new javax.swing.border.TitledBorder(new javax.swing.border.EtchedBorder(Color.blue,Color.gray),""));

        // constructTable must come first: it sets inset, which constructCustomPanel uses, and
        // creates the table that setListeners needs.
        constructTable();
        if (isCustomPanel) {  
            constructCustomPanel();
        }
        setParameterValues();
        setListeners(); 
    }

    public boolean isCustomPanel(){
        return isCustomPanel;
    }

    /**
     * True when Start has run at least once in the mode now chosen, Index or Origin.
     */
    private boolean isEnableRefr(){
        return ((isGetFromIndex && isIndexSessionStarted) || (!(isGetFromIndex) && isStartSessionStarted));
    }

    /**
     * Handles the Split Columns check box and the version combo. JComboBox reports the deselected
     * item and then the selected one, so a change away from v1 runs the v1 branch before the new
     * version's. The check box's item matches no version and changes nothing in the version part.
     */
    public void itemStateChanged(ItemEvent e){
        if (e.getItem() instanceof JCheckBox) {
            if (columnSplit.isSelected()==true) {
                noColumnGet.setEnabled(true);
            }else {
                noColumnGet.setEnabled(false);
            }
        }
        ((java.awt.Frame)SwingUtilities.getAncestorOfClass(
          java.awt.Frame.class, SnmpTablePanelUI.this)).
                                         setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));   

        if(e.getItem().toString().equals(SnmpUtils.getString("v1"))){

            if(tablebeanmodel != null){
                // v1 maps to model version 0 and forces GetNext, with the GetBulk radio disabled.
                tablebeanmodel.setSnmpVersion(0); 
                tablebeanmodel.setRetrievalMode(true);
            }
            moderapanel.setEnabledIndex(1,false);            
            moderapanel.setSelectedIndex(0);
            maxRep.setEnabled(false);
        }else{
            // update the snmpVersion in the model
            if(tablebeanmodel != null){
                // v2c is version 1 and v3 is version 3 in the model; both allow GetBulk again.
                if(e.getItem().toString().equals(SnmpUtils.getString("v2c"))){
                    tablebeanmodel.setSnmpVersion(1);
                }else if(e.getItem().toString().equals(SnmpUtils.getString("v3"))){
                    tablebeanmodel.setSnmpVersion(3);
                }
            }
            if(e.getItem().toString().equals(SnmpUtils.getString("v3")) || 
                    e.getItem().toString().equals(SnmpUtils.getString("v2c"))){
                moderapanel.setEnabledIndex(1,true);
            }
        }
    ((java.awt.Frame)SwingUtilities.getAncestorOfClass(
         java.awt.Frame.class, SnmpTablePanelUI.this)).
                                       setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); 
   }

   /**
    * Ctrl+C and Ctrl+A on the table run the Copy and Select All commands.
    */
   public void keyPressed(KeyEvent e){
       if(e.isControlDown() && e.getKeyCode() == KeyEvent.VK_C){
           actionPerformed(new ActionEvent(this,1,"Copy"));
       }
       if(e.isControlDown() && e.getKeyCode() == KeyEvent.VK_A){
           actionPerformed(new ActionEvent(this,1,"Select All"));
       }
   }    

   public void keyReleased(KeyEvent e){
       // After deleting, the row at the last selected index minus the number of rows removed is
       // selected. For example, deleting rows 4, 5 and 6 selects row 3. Deleting the first rows
       // keeps row 0, which tableChanged selects.
       if(e.getKeyCode() == KeyEvent.VK_DELETE){
           int[] row = table.getSelectedRows();
           if(row != null) {
               tablebeanmodel.deleteRows(row);
               tablebeanmodel.getEntriesFromRefresh();
               tableChanged(tablebeanmodel);
               // The guard keeps the index passed to setRowSelectionInterval from going negative.
               if(row.length >= 1 && row[row.length -1] >= row.length){
                 table.setRowSelectionInterval(row[row.length -1]- row.length,
                                               row[row.length -1] - row.length);
               }
           }
       }
   }  

   public void keyTyped(KeyEvent e){}

   /**
    * Registered on the table header. Finds the clicked column from the x position, ignores clicks
    * outside the columns or past the model's total, records the column for Description,
    * HeaderEditor and Graph, and sets Graph by column type. A plain left click passes the model
    * column to setColumnOrder; a right or middle click shows the popup. The modifier tests need an
    * exact match, so a click with Shift or Ctrl held does neither.
    */
   public void mouseClicked(MouseEvent me){
       try{
        ((java.awt.Frame)SwingUtilities.getAncestorOfClass(
            java.awt.Frame.class, SnmpTablePanelUI.this)).
                                           setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));   
        if(tablebeanmodel != null){
            // enable or disable the GRAPH button by the type of the selected column
            if (table.getRowCount() >= 0) {
                TableColumnModel columnModel = table.getColumnModel();
                viewColumn = columnModel.getColumnIndexAtX(me.getX());

                if(viewColumn == -1) {
                    ((java.awt.Frame)SwingUtilities.getAncestorOfClass(java.awt.Frame.class,
                     SnmpTablePanelUI.this)).
                                     setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                int modelIndex = tablebeanmodel.convertColumnIndexToModel(viewColumn); 

                // Clicks past the last model column are ignored. Both this return and the one
                // above it reset the cursor first.
                if(viewColumn >= tablebeanmodel.getTotalColumnCount() ) {
                    ((java.awt.Frame)SwingUtilities.getAncestorOfClass(java.awt.Frame.class,
                     SnmpTablePanelUI.this)).
                                     setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return;
                }
                name = tablebeanmodel.getColumnName(viewColumn);
                columnSelected = tablebeanmodel.getColumnIndex(name);
                byte coltype = tablebeanmodel.getColumnType(modelIndex);   

                if (coltype == 2) {
                    buttonpanel1.setEnabledIndex(GRAPH_B,false);
                } else {
                    buttonpanel1.setEnabledIndex(GRAPH_B,true);
                }

                if(me.getModifiers() == InputEvent.BUTTON1_MASK){
                     tablebeanmodel.setColumnOrder(modelIndex); 
                }else if(me.getModifiers() == InputEvent.BUTTON3_MASK || me.getModifiers() == InputEvent.BUTTON2_MASK){
                    // The popup is built once; items 0 to 5 are Description, HeaderEditor, Graph,
                    // Add, Delete and NoAccess, the order the indexes below rely on.
                    if ( menu == null) {
                        menu = new JPopupMenu(); 
                        createAndAddMenuItem(SnmpUtils.getString("view column node details"),"Description");
                        createAndAddMenuItem(SnmpUtils.getString("edit the header name for selected column ")+" ","HeaderEditor");
                        createAndAddMenuItem(SnmpUtils.getString("view Graph for selected cell(s) ")+" ","Graph");
                        createAndAddMenuItem(SnmpUtils.getString("add a new row to the table ")+" ","Add");
                        createAndAddMenuItem(SnmpUtils.getString("delete the selected rows from the table"),"Delete");
                        createAndAddMenuItem(SnmpUtils.getString("View the not-accessible index"),"NoAccess");
                    }

                    //Disable Delete and Add if the table does not  have write Access.
                    if( !(tablebeanmodel.isRowAddAndDel())){
                        menu.getComponentAtIndex(3).setEnabled(false);                            
                        menu.getComponentAtIndex(4).setEnabled(false);
                    }                   

                    if (tablebeanmodel.getNotAccessibleIndex() != null) {
                        menu.getComponentAtIndex(5).setEnabled(true);                   
                    }else {
                        menu.getComponentAtIndex(5).setEnabled(false);                   
                    }

                    if (coltype == 2) {
                        menu.getComponentAtIndex(2).setEnabled(false); 
                    }
                    else {
                        menu.getComponentAtIndex(2).setEnabled(true);
                    }
                // The popup opens 100 pixels left of and 10 pixels below the click.
                menu.show(this,me.getX()-100,me.getY()+10);
                }
            } 
        }
        ((java.awt.Frame)SwingUtilities.getAncestorOfClass(java.awt.Frame.class,
         SnmpTablePanelUI.this)).
                         setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }catch(Exception e){e.printStackTrace();}
   }

   public void mouseEntered(MouseEvent me){} 

   public void mouseExited(MouseEvent mex){} 

   public void mousePressed(MouseEvent mep){} 
 
   public void mouseReleased(MouseEvent mer){} 


   /**
    * Writes every constraint field into the shared cons; callers add with cons right after.
    */
   private void setConstraints(int gridx, int gridy, int gridwidth, int gridheight,
                            double weightx, double weighty, int anchor, int fill,
                            Insets inset, int ipadx, int ipady) {
       cons.gridx = gridx;
       cons.gridy = gridy;
       cons.gridwidth = gridwidth;
       cons.gridheight= gridheight;
       cons.weightx = weightx;
       cons.weighty = weighty;
       cons.anchor = anchor;
       cons.fill = fill;
       cons.insets = inset;
       cons.ipadx = ipadx;
       cons.ipady = ipady;
   }

    /**
     * Stops polling, then rebuilds the whole panel and a new timer, so that no old timer is left
     * running.
     */
    public void setCustomPanel(boolean isCustomPanel){
        stopPoll();
        this.isCustomPanel = isCustomPanel;
        removeAll();
        init();
    }

    public void setGraph(boolean b){
        graph = b;
    }

    /**
     * Wires the table and, for the custom panel, the settings controls to this panel. The table
     * mouse handlers are added only without an applet.
     */
    private void setListeners(){
        // adding a listener to the Table 
        table.getSelectionModel().addListSelectionListener(this);
        table.getTableHeader().addMouseListener(this);
        if(applet == null) {
            table.addMouseListener(new MouseTable(this));
            table.addMouseMotionListener(new MouseMotionTable(this));
        }
        table.getColumnModel().addColumnModelListener(this);
        table.addKeyListener(this);

        if(isCustomPanel){
            // Each poll tick fetches the current page again and redraws it.
            pollTimer.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    tablebeanmodel.getEntriesFromRefresh(); 
                    tableUpdate();  
                }
            });

            // A host typed in hostBox is passed to the model, trimmed, when focus leaves it; an
            // empty box keeps the model's host.
            hostBox.addFocusListener(new FocusListener(){
                public void focusGained(FocusEvent e){/*Do nothing*/}
                public void focusLost(FocusEvent e){
                    if(!(hostBox.getText()).equals("")){
                        tablebeanmodel.setTargetHost(hostBox.getText().trim());
                    }
                }
            });

            versionBox.addItemListener(this);
            rowBox.addFocusListener(this);
            close.addActionListener(this);
            ok.addActionListener(this);
            settButton.addActionListener(this);
        }
    }

    /**
     * Installs a model; null is ignored. A page size set earlier through setTableViewRowCount is
     * passed on when non-zero, then buttons, scroll bar, headers, renderers and editors follow the
     * model, and the scroll bar starts reporting moves.
     */
    public void setModel(SnmpTablePanelModel m) {
        if ( m == null) { return; }
        tablebeanmodel = m;
        if ( rowCount != 0 ) {
            tablebeanmodel.setTableViewRowCount(rowCount);
        }
        updateButtons();
        updateScrollBar();
        table.setModel(tablebeanmodel); 
        table.setColumnHeader(tablebeanmodel);
        for(int i=0;i < table.getColumnCount();i++)
            table.getColumnModel().getColumn(i).setHeaderRenderer(this);
        tablebeanmodel.setupCellEditor(table);
        hscrbar.addAdjustmentListener(this);
    }


    /**
     * Disables Graph, Next, Prev, Refresh, StartPolling, StopPolling and IndexEditor, greys the
     * index box and selects Origin. The augmented button follows the model's flag when a model is
     * set, otherwise the field's starting false.
     */
    private void setParameterValues(){
        buttonpanel1.setEnabledIndex(GRAPH_B,false);
        buttonpanel.setEnabledIndex(NEXT_B ,false);
        buttonpanel.setEnabledIndex(PREV_B ,false);   
        buttonpanel.setEnabledIndex(REFRESH_B,false);
        buttonpanel.setEnabledIndex(POLL_B,false);
        buttonpanel.setEnabledIndex(STOP_B,false);
        buttonpanel1.setEnabledIndex(INDEX_B,false);
        buttonpanel1.setEnabledIndex(AUGMENTEDTABLE_B,isAugmentedTable);
        indBox.setEditable(false);
        indBox.setBackground(new Color(204,204,204));
        indexrapanel.setSelectedIndex(ORIGIN_B);
    
        if(tablebeanmodel != null){
            isAugmentedTable = tablebeanmodel.isAugmentedTable();
            isAugmentedDisplay = tablebeanmodel.isAugmentedDisplay();
            retrievalMode = tablebeanmodel.isRetrievalMode();
            buttonpanel1.setEnabledIndex(AUGMENTEDTABLE_B,isAugmentedTable);
        }
    }

    /**
     * Sets both the column count text and its snapshot, so a later Close keeps the new value.
     */
    void setTableViewColumnCount(int tempCol){
        tempcolCount = new Integer(tempCol).toString();
        colCount.setText(tempcolCount);
    }

    /**
     * Shows the page size in rowBox, keeps it for a model set later and passes it to the current
     * one.
     */
    public void setTableViewRowCount(int tempRow){
        rowBox.setText(String.valueOf(tempRow));
        rowCount = tempRow;
        if(tablebeanmodel != null){
            tablebeanmodel.setTableViewRowCount(tempRow);
        }
    }

    /**
     * Starts the timer with the interval in milliseconds, 5 seconds giving 5000; an interval of 0
     * leaves polling off.
     */
    public void startPoll(){
        if(pollinterval != 0){
            pollTimer.setDelay(pollinterval*1000);
            pollTimer.start();
        }
    }    

    public void stopPoll(){
        pollTimer.stop();
    }
    
    /**
     * Tells the table that rows changed in the model, then clears the selection and selects row 0
     * when there are rows.
     */
    void tableChanged(SnmpTablePanelModel tm){
        table.tableChanged(new TableModelEvent(tm,0,0,TableModelEvent.ALL_COLUMNS,TableModelEvent.INSERT));
        table.clearSelection();  
        if((table.getSelectedRowCount() == 0) && (table.getRowCount() > 0 ))
            table.getSelectionModel().setSelectionInterval(0,0);
    }    
    
    /**
     * Redraws, then decides whether another page exists: the model's end-of-table flag or a short
     * page, such as 37 rows with a page size of 50, disables Next and takes the page number from
     * the model plus one. The label then shows the page and row count.
     */
    void tableUpdate() {
        tableChanged(tablebeanmodel);        
        if((tablebeanmodel.isEndOfTable()) || (table.getRowCount() < tablebeanmodel.getTableViewRowCount())){
                page = tablebeanmodel.getPageNumber();
                page++;
                buttonpanel.setEnabledIndex(NEXT_B ,false);        
        } else {
                buttonpanel.setEnabledIndex(NEXT_B ,true);
        }
        if(table.getRowCount() != -1 )
            pageLab.setText(SnmpUtils.getString("Page")+" :"+page+" "+SnmpUtils.getString("Rows") 
                                +" :"+Integer.toString(table.getRowCount()));
    } 

    /**
     * Add and Delete follow the model's write access; the augmented check below needs the model to
     * be set.
     */
    void updateButtons(){

            if((tablebeanmodel != null) && (tablebeanmodel.isRowAddAndDel())){
                buttonpanel1.setEnabledIndex(ADD_B,true); 
                buttonpanel1.setEnabledIndex(DELETE_B,true);
            }else{
                buttonpanel1.setEnabledIndex(ADD_B,false); 
                buttonpanel1.setEnabledIndex(DELETE_B,false);
            }
            // update buttons should not update the index edit button
            // because index edit button depends on the row selection
            
            isAugmentedTable = tablebeanmodel.isAugmentedTable();
            buttonpanel1.setEnabledIndex(AUGMENTEDTABLE_B,isAugmentedTable);
    }

    /**
     * Resets the view to the first column. The bar's visible part is the view column count and its
     * maximum the total, so with 12 columns and 5 in view it moves from 0 to 7. It is hidden when
     * the model's shown columns already cover all of them.
     */
    final void updateScrollBar(){
        scrollBarVal = 0;
        hscrbar.setValue(scrollBarVal);
        hscrbar.setVisibleAmount(tablebeanmodel.getTableViewColumnCount());
        hscrbar.setMaximum(tablebeanmodel.getTotalColumnCount());
        tablebeanmodel.fireScrollBarMoved(scrollBarVal);
        
        // if the total no of columns are less than the no of columns displayed,
        // make the scroll bar invisible on the panel. 
        if(tablebeanmodel.getTotalColumnCount() <= tablebeanmodel.getColumnCount()){
            hscrbar.setVisible(false);
        }else{
            hscrbar.setVisible(true);   
        }
    }
    
    /**
     * In Index mode each settled row selection copies that row's index into indBox, ready for the
     * next Start.
     */
    public void valueChanged(ListSelectionEvent le){
        if(isGetFromIndex && (tablebeanmodel != null))
            if(!le.getValueIsAdjusting())
                indBox.setText(tablebeanmodel.getIndexField(table.getSelectedRow()));
    } 

/**
 * JTable that can rebuild its columns from a model while keeping their widths where it can.
 */
static class JJTable extends JTable{
    private final SnmpTablePanelUI outer;

    JJTable(SnmpTablePanelUI ui) {
        outer = ui;
    }

     /**
      * Replaces every column with fresh ones numbered from 0. When the count is unchanged the old
      * widths are kept; otherwise the total width, or the table's width when that is 0, is split
      * evenly, so 400 pixels over 4 columns gives 100 each. Only the model's total columns are
      * made when it has fewer than the view count. The table's own listener is off the column
      * model during the change and added back after.
      */
     protected void setColumnHeader(TableModel tm) {
         if (tm != null) {
             TableColumn col = null;
             TableColumnModel columnModel = getColumnModel();
             int[] width;
             
             if (tm.getColumnCount() == columnModel.getColumnCount()) {
                 width = new int[columnModel.getColumnCount()];
                 for(int i=0;i < width.length;i++)
                     width[i] = columnModel.getColumn(i).getWidth();
             } else {
                 width = new int[tm.getColumnCount()];
                 if (width != null && width.length != 0) {
                     int temp;
                     if ((temp=columnModel.getTotalColumnWidth())==0) {
                         temp = this.getWidth()/width.length;
                     }
                     else {
                         temp = columnModel.getTotalColumnWidth()/width.length;;
                     }
                     for(int i=0;i < width.length;i++)
                         width[i]=temp;
                 }
             }
               
             columnModel.removeColumnModelListener( this );
             while (columnModel.getColumnCount() > 0 ) {
                 columnModel.removeColumn(columnModel.getColumn(0));
             }
            
            int totCol = tm.getColumnCount();
            if ( outer.tablebeanmodel.getTotalColumnCount() < outer.tablebeanmodel.getTableViewColumnCount()) {
                totCol = outer.tablebeanmodel.getTotalColumnCount();
            }
            
            for ( int i=0; i<totCol; i++ ) {
                col = new TableColumn(i);
                col.setWidth( width[i]);
                addColumn(col);
            }
            
            columnModel.addColumnModelListener( this );
        }
     }

}   


/**
 * Builds a grid whose first columns are the not-accessible index values and whose remaining
 * columns are the model's values for the same row numbers: with 2 index names and 3 columns, grid
 * column 2 holds model column 0. The main table then takes this grid's model, with auto resize
 * off, 50-pixel margins, the column scroll bar hidden and the panel as header renderer.
 */
static class Index extends JFrame
{
     Index(SnmpTablePanelUI ui)
     {
        super(SnmpUtils.getString("Not-accessible Index"));
          outer = ui;
          Vector notAccessNames = ui.tablebeanmodel.getNotAccessIndexColumns();
          ui.notAccessibleIndex = ui.tablebeanmodel.getNotAccessibleIndex();
      
          String[][] rowdata = new String[ui.notAccessibleIndex.length][notAccessNames.size()+ui.tablebeanmodel.getTotalColumnCount()];
          for(int i=0;i< ui.notAccessibleIndex.length;i++){
             for(int j=0;j< notAccessNames.size();j++){
                 rowdata[i][j] = ui.notAccessibleIndex[i][j];
             }
          }
          for(int i=0;i< ui.notAccessibleIndex.length;i++){
               for(int j=notAccessNames.size();j< ui.tablebeanmodel.getTotalColumnCount()+notAccessNames.size() ;j++){
                      rowdata[i][j] = ui.tablebeanmodel.getValueAt(i,j-notAccessNames.size());
                 }
          }
          
          String[] colname = new String[notAccessNames.size()+ui.tablebeanmodel.getTotalColumnCount()];
          for(int i=0;i< notAccessNames.size();i++){
             colname[i] = (String)notAccessNames.elementAt(i);
          }  

          for(int i=notAccessNames.size();i< ui.tablebeanmodel.getTotalColumnCount()+notAccessNames.size() ;i++){
                  colname[i] = ui.tablebeanmodel.getColumnName(i-notAccessNames.size());
          }
          
          ui.table1 = new JTable(rowdata,colname);
          ui.table.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
          ui.hscrbar.setVisible(false);
          ui.table.getColumnModel().setColumnMargin(50);
          ui.table.setModel(ui.table1.getModel());
          for( int i=0;i < ui.table.getColumnModel().getColumnCount();i++)
               ui.table.getColumnModel().getColumn(i).setHeaderRenderer(outer);

     }  
        /**
         * The panel whose header renderer the rebuilt columns use.
         */
        final private SnmpTablePanelUI outer; 
}
}
