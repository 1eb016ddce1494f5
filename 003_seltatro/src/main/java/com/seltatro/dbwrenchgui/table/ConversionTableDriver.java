/*
 * Adapts a collector of data-conversion entries to a table grid. Each row shows an entry's name
 * and conversion value, plus a hidden ID copy of the name. buildObject uses the Name cell as the
 * lookup key for the existing DbDataConversion. It returns a new one with the same converted
 * object, collector and parent but the edited value. Rows are read through IDataConversion, while
 * buildObject and getDataEditor cast to DbDataConversion, so entries must be of that class for
 * editing.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataConversion.abstractions.IDataConversion;
import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.dataConversion.DbDataConversion;
import com.seltatro.dbwrenchgui.panel.DbDataConversionEditPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ConversionTableDriver implements ITableDriver
{
    private Collector collector_;
    private String className_;

    public ConversionTableDriver(Collector collector, String objectClassName)
    {
        collector_ = collector;
        className_ = objectClassName;
    }

    /**
     * Registration happens only when the collector is IObservable; for any other collector the
     * observer is silently not added.
     */
    public void addObserver(IObserver observer)
    {
        if (collector_ instanceof IObservable)
        {
            ((IObservable)collector_).addObserver(observer);
        }
    }

    @Override
    public Object[][] getDataMatrix()
    {
        // There is one row per entry, and three cells are written per row in the header order.
        Object[][] matrix = new Object[collector_.size(className_)][this.getHeaders().length];
        IDataConversion dataConversion;
        int row = 0;

        for (Iterator it = collector_.values(className_).iterator(); it.hasNext(); )
        {
            int col =0;
            dataConversion = (IDataConversion)it.next();
            matrix[row][col++] = dataConversion.getName();
            matrix[row][col++] = dataConversion.getConversionValue();
            matrix[row][col++] = dataConversion.getName();
            row++;
        }
        return matrix;
    }

    /**
     * The header text comes from one method, so getHeaders and buildObject's lookup key can't
     * drift apart.
     */
    public String HD_CONVERSION_VALUE() { return "Conversion Value"; }

    @Override
    public Object[] getHeaders()
    {
        String[] headers = new String[]
        {
            "Name",
            HD_CONVERSION_VALUE(),
            "ID"
        };
        return headers;
    }

    @Override
    public List getUneditableColumns()
    {
        // Name is read-only because buildObject uses it to find the existing entry. An edited name
        // would look up a different entry, or none.
        List list = new ArrayList();
        list.add("Name");
        return list;
    }


    @Override
    public Identifiable buildObject(Map data)
    {
        String dataName = (String) data.get("Name");

        // The entry is fetched by the visible Name, not the hidden ID, though both hold the same
        // text.
        DbDataConversion oldConversion = (DbDataConversion) collector_.get(this.getIdfClassName(), dataName);

        String conversionValue = (String)data.get(HD_CONVERSION_VALUE());
        return new DbDataConversion(oldConversion.getConvertedObject(), (Collector)oldConversion.getCollector(),
                                                              oldConversion.getParent(), conversionValue);
    }

    @Override
    public List getHiddenColumns()
    {
        // The ID cell is hidden but still present in each row.
        List list = new ArrayList();
        list.add("ID");
        return list;
    }


    @Override
    public int getViewPortRows()
    {
        return 6;
    }

    @Override
    public Collector getCollector()
    {
        return collector_;
    }

    @Override
    public String getIdfClassName()
    {
        return className_;
    }


    public DataEditor getDataEditor(Identifiable currentIdf)
    {
        DbDataConversion dataConversion = (DbDataConversion)currentIdf;
        return new DbDataConversionEditPanel((DbDataConversion)dataConversion);
    }

    @Override
    public String getDisplayName()
    {
        return collector_.getDisplayName(className_);
    }

    @Override
    public String getDisplayPlural()
    {
        return collector_.getDisplayPlural(className_);
    }

    @Override
    public Map getCustomCellEditors()
    {
        return new HashMap();
    }

    @Override
    public Map getCustomCellRenderers()
    {
        return new HashMap();
    }

}
