/*
 * Pairs a server table with a design table so the two can be compared and scripted. Most identity
 * queries go to a BasicIdfPair, with two exceptions. getName prefers the design table's dot
 * notation and falls back to the server's. getWasTransferred reports a flag that callers set
 * through setWasTransferred. Pairs sort by that name.
 */
package com.seltatro.dbwrench.script.pair;

import com.seltatro.coreclasses.element.BasicIdfPair;
import com.seltatro.coreclasses.element.ICollPair;
import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.LogUtil;

public class TablePair implements IIdfPair, Comparable, ICollPair {
    private BasicIdfPair basicPair_;

    /**
     * Stays false until setWasTransferred is called; nothing else in this class changes it.
     */
    private boolean wasTransferred_;

    public TablePair(Table tblSvr, Table tblDesign)
    {
        basicPair_ = new BasicIdfPair(tblSvr, tblDesign, null);
    }

    public void setWasTransferred(boolean wasTransferred)
    {
        wasTransferred_ = wasTransferred;
    }

    public Table getSvrTable(){ return (Table)getSvrIdf();}
    public Table getDesignTable(){ return (Table)getDesignIdf(); }


    @Override
    public Identifiable getSvrIdf() {
        return basicPair_.getSvrIdf();
    }

    @Override
    public Identifiable getDesignIdf() {
        return basicPair_.getDesignIdf();
    }

    /**
     * The collectors are the same table objects the inner pair holds, cast to Collector.
     */
    @Override
    public Collector getSvrColl() {
        return (Collector)basicPair_.getSvrIdf();
    }

    @Override
    public Collector getDesignColl() {
        return (Collector)basicPair_.getDesignIdf();
    }

    @Override
    public String getDisplayClzNm() {
        return basicPair_.getDisplayClzNm();
    }

    @Override
    public String getDisplayClzPlural() {
        return basicPair_.getDisplayClzPlural();
    }

    @Override
    public String getClz() {
        return basicPair_.getClz();
    }

    @Override
    public String toString() {
        return basicPair_.toString();
    }

    /**
     * Compares getName values, so a pair holding only a server table sorts by the server table's
     * dot notation. An argument that is not a TablePair is logged and compares as equal (0).
     */
    @Override
    public int compareTo(Object o)
    {
        int value = 0;
        if (o instanceof TablePair)
        {
            TablePair other = (TablePair)o;
            String otherName = other.getName();
            value = getName().compareTo(otherName);
        } else {
            LogUtil.logErr("TablePair.compare to differnt object: " + o.toString());
        }
        return value;
    }

    /**
     * When both tables exist and their dot notations differ, the design table's is used, so
     * display and sorting follow the design model.
     */
    @Override
    public String getName() {
        if (getDesignTable() != null) {
            return getDesignTable().getDotNote();
        } else {
            return getSvrTable().getDotNote();
        }
    }


    @Override
    public boolean getWasRenamed(boolean caseSens) {
        return basicPair_.getWasRenamed(caseSens);
    }

    @Override
    public boolean getHasNull() {
        return basicPair_.getHasNull();
    }

    @Override
    public boolean getWasTransferred()
    {
        return wasTransferred_;
    }
}
