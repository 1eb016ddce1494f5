/*
 * Supplies the items for two linked combo boxes, tables then columns, drawn from a database
 * collector. getComboNames fixes their order, with Table at 0 and Column at 1. getComboItems fills
 * the column list from whichever table the display currently has selected, so a table must be
 * chosen before columns are requested.
 */
package com.seltatro.dbwrench.dataConversion;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IOrderedMap;
import com.seltatro.coreclasses.interfaces.implementation.BasicOrderedMap;
import com.seltatro.coreclasses.interfaces.implementation.BasicSortable;
import com.seltatro.coreclasses.list.abstraction.IComboArrayCtrl;
import com.seltatro.coreclasses.list.abstraction.IComboArrayDisplay;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Combo array ctrl for focused on data conversion stuff.
 * Able to get the tables, and columns based display info.
 */
public final class DbConversionComboArrayCtrl implements IComboArrayCtrl
{
    private Collector db_;
    private Map preSelectedItems_;

    public DbConversionComboArrayCtrl(Collector db, Map preSelectedItems)
    {
        db_ = db;
        preSelectedItems_ = preSelectedItems;
    }

    @Override
    public List getComboItems(String comboName, IComboArrayDisplay display)
    {
        List items = null;
        if(comboName.equals(Table.getClassName()))
        {
            items = new ArrayList();
            // The cast assumes the collector given to the constructor is a Database; any other
            // Collector fails here with ClassCastException.
            Database dbColl = (Database)db_;
            items = dbColl.getAllTables();
        }
        else if(comboName.equals(Column.getClassName()))
        {
            // The column list depends on the Table combo's current choice, read back from the
            // display and treated as a Collector of columns.
            Collector parent = (Collector)display.getSelectedItem(Table.getClassName());
            items = parent.values(Column.getClassName());
        }
        else
        {
            // Any combo name other than the two returned by getComboNames is rejected rather than
            // answered with an empty list.
            throw new IllegalArgumentException("DbConversionComboArrayCtrl.getComboItems does not support\n" +
                    "ComboName: " + comboName);
        } //else

        return items;
    }

    @Override
    public IOrderedMap getComboNames()
    {
        IOrderedMap map = new BasicOrderedMap();
        map.add( new BasicSortable(Table.getClassName(), 0) );
        map.add( new BasicSortable(Column.getClassName(), 1) );
        
        return map;
    }

    @Override
    public Map getPreSelectedItems()
    {
        return preSelectedItems_;
    }

}
