package com.adventnet.snmp.ui;

import com.adventnet.snmp.mibs.MibOperations;

/**
 * SnmpTablePanelModel
 */
public abstract class SnmpTablePanelModel implements javax.swing.table.TableModel {

    public abstract int convertColumnIndexToModel(int a0);

    public abstract void deleteRows(int[] a0);

    public abstract void fireColumnMoved(int a0, int a1);

    public abstract void fireScrollBarMoved(int a0);

    public abstract int getColumnCount();

    public abstract int getColumnIndex(String a0);

    public abstract String getColumnName(int a0);

    public abstract byte getColumnType(int a0);

    public abstract String getCommunity();

    public abstract void getEntriesFromNext();

    public abstract void getEntriesFromPrev();

    public abstract void getEntriesFromRefresh();

    public abstract void getEntriesFromStart(String a0);

    public abstract String getIndexField(int a0);

    public abstract MibOperations getMibOperations();

    public abstract java.util.Vector getNotAccessIndexColumns();

    public abstract String[][] getNotAccessibleIndex();

    public abstract int getPageNumber();

    public abstract SnmpTablePanel getSnmpTablePanel();

    public abstract java.util.Vector getSnmpVarVec(int a0);

    public abstract int getSnmpVersion();

    public abstract String getTableOID();

    public abstract int getTableViewColumnCount();

    public abstract int getTableViewRowCount();

    public abstract String getTargetHost();

    public abstract int getTargetPort();

    public abstract int getTotalColumnCount();

    public abstract String getValueAt(int a0, int a1);

    public abstract String getWriteCommunity();

    public abstract boolean isAugmentedDisplay();

    public abstract boolean isAugmentedTable();

    public abstract boolean isCellEditable(int a0, int a1);

    public abstract boolean isEndOfTable();

    public abstract boolean isRetrievalMode();

    public abstract boolean isRowAddAndDel();

    public abstract void prepareEntries();

    public abstract void setAugmentedDisplay(boolean a0);

    public abstract void setColumnOrder(int a0);

    public abstract void setColumnsPerGet(int a0);

    public abstract void setColumnsSplit(boolean a0);

    public abstract void setCommunity(String a0);

    public abstract void setGetFromIndex(boolean a0);

    public abstract void setMaxRepetitions(int a0);

    public abstract void setRetrievalMode(boolean a0);

    public abstract void setSnmpVersion(int a0);

    public abstract void setTableOID(String a0);

    public abstract void setTablePanelUI(SnmpTablePanelUI a0);

    public abstract void setTableViewColumnCount(int a0);

    public abstract void setTableViewRowCount(int a0);

    public abstract void setTargetHost(String a0);

    public abstract void setTargetPort(int a0);

    public abstract void setWriteCommunity(String a0);

    public abstract void setupCellEditor(SnmpTablePanelUI.JJTable a0);
}
