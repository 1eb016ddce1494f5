/*
 * Supplies two linked combo lists for choosing a conversion target: one of tables and one of
 * columns. getComboNames fixes their order, table at 0 and column at 1, so the column list can be
 * filled from whichever table is selected. getComboItems serves each list, and getPreSelectedItems
 * returns the caller's initial selections as given.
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

public final class DbConversionComboArrayCtrl
    implements IComboArrayCtrl
{
    /**
     * Held as a Collector but cast to Database when the table list is requested, so it must be a
     * Database.
     */
    private Collector db_;
    private Map preSelectedItems_;

    public DbConversionComboArrayCtrl(Collector db, Map preSelectedItems)
    {
        db_ = db;
        preSelectedItems_ = preSelectedItems;
    }

    //--------------------------------------------------------------------------
    // Implementing abstract methods
    //--------------------------------------------------------------------------

    public List getComboItems(String comboName, IComboArrayDisplay display)
    {
        List items;
        if (comboName.equals(Table.getClassName()))
        {
            // This empty list is replaced at once by the database's table list.
            items = new ArrayList();
            Database dbColl = (Database) db_;
            items = dbColl.getAllTables();
        } else if (comboName.equals(Column.getClassName()))
        {
            // Needs a table already selected in the display; the selected item is cast to
            // Collector, and its columns become the items.
            Collector parent = (Collector) display.getSelectedItem(Table.getClassName());
            items = parent.values(Column.getClassName());
        } else
        {
            // Any name other than the two listed by getComboNames is rejected.
            throw new IllegalArgumentException("DbConversionComboArrayCtrl.getComboItems does not support\n"
                + "ComboName: " + comboName
            );
        }

        return items;
    }

    // For ordered display

    public IOrderedMap getComboNames()
    {
        IOrderedMap map = new BasicOrderedMap();
        map.add(new BasicSortable(Table.getClassName(), 0));
        map.add(new BasicSortable(Column.getClassName(), 1));
        return map;
    }

    // For selecting initially

    public Map getPreSelectedItems()
    {
        return preSelectedItems_;
    }
}
