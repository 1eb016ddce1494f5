/*
 * Pairs a server column with its design counterpart for comparison. It keeps the design table
 * beside them and passes the name, class, rename and null queries through to a BasicIdfPair built
 * from the two columns.
 */
package com.seltatro.dbwrench.script.pair;

import com.seltatro.coreclasses.element.BasicIdfPair;
import com.seltatro.coreclasses.element.IIdfPair;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;

public class ColumnPair implements IIdfPair
{
    private Table tblDesign_;
    private BasicIdfPair basicPair_;


    /**
     * tblDesign must not be null, since its dot notation is read here and handed to the
     * BasicIdfPair together with the two columns.
     */
    public ColumnPair(Table tblDesign, Column colSvr, Column colDesign)
    {
        tblDesign_ = tblDesign;
        basicPair_ = new BasicIdfPair(colSvr, colDesign, tblDesign_.getDotNote());
    }

    /**
     * Both getters cast what the inner pair holds back to Column, which holds because the
     * constructor only accepts Column arguments.
     */
    public Column getSvrColumn(){ return (Column)getSvrIdf(); }
    public Column getDesignColumn(){ return (Column)getDesignIdf(); }
    public Table getDesignTable(){ return tblDesign_; }


    @Override
    public Identifiable getSvrIdf() {
        return basicPair_.getSvrIdf();
    }

    @Override
    public Identifiable getDesignIdf() {
        return basicPair_.getDesignIdf();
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

    @Override
    public String getName() {
        return basicPair_.getName();
    }

    @Override
    public boolean getWasRenamed(boolean caseSens) {
        return basicPair_.getWasRenamed(caseSens);
    }

    /**
     * Columns are never reported as transferred; unlike TablePair, no flag or inner pair is
     * consulted.
     */
    @Override
    public boolean getWasTransferred()
    {
        return false;
    }

    @Override
    public boolean getHasNull() {
        return basicPair_.getHasNull();
    }
}
