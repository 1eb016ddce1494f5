/*
 * Shows a schema's custom types in a grid. Each row holds the type's integer id, name and notes,
 * plus a hidden ID copy of the name. buildObject creates a CustomType from the row's id, name and
 * notes without looking up the existing one. getDataEditor opens a panel on a given type, or a
 * blank panel for the schema when none is given. The plural label carries the schema name when the
 * database has several schemas.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchgui.panel.CustomTypePanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CustomTypeTableDriver implements ITableDriver
{
    private Schema schema_;
    private String className_;

    public CustomTypeTableDriver(Schema schema)
    {
        schema_ = schema;
        className_ = CustomType.getClassName();
    }

    public Object[][] getDataMatrix()
    {
        CustomType customType;
        Object[][] matrix = new Object[schema_.size(className_)][getHeaders().length];
        int row =0;

        for ( Iterator it = schema_.values(className_).iterator(); it.hasNext(); )
        {
            int col = 0;
            customType = (CustomType)it.next();
            // The integer id rides along in a hidden, read-only cell so buildObject can pass it
            // back into the new CustomType.
            matrix[row][col++] = new Integer(customType.getId());
            matrix[row][col++] = customType.getName();
            matrix[row][col++] = customType.getNotes();
            // The hidden ID cell repeats the name.
            matrix[row][col++] = customType.getName();
            row++;
        }

        return matrix;
    }

    public Object[] getHeaders()
    {
        String[] headers =
        {
            "Int Id",
            "Name",
            "Notes",
            "ID"
        };
        return headers;
    }

    public List getUneditableColumns()
    {
        List list = new ArrayList();
        list.add("Int Id");
        list.add("ID");
        return list;
    }

    public List getHiddenColumns()
    {
        List list = new ArrayList();
        list.add("Int Id");
        list.add("ID");
        return list;
    }


    @Override
    public int getViewPortRows()
    {
        return 6;
    }

    public Identifiable buildObject(Map data) throws Exception
    {
        //always builds a new custom type from the row values
        Integer idInt = (Integer) data.get("Int Id");
        String nm = (String) data.get("Name");
        String notes = (String) data.get("Notes");
        // The Int Id cell is boxed as an Integer in getDataMatrix, so the cast here matches.
        return new CustomType(idInt, nm, notes);
    }

    public Collector getCollector()
    {
        return schema_;
    }

    public String getIdfClassName()
    {
        return className_;
    }

    public DataEditor getDataEditor(Identifiable currentIdf)
    {
        // A null item means a new type is being created, so the panel is built from the schema
        // instead.
        if (currentIdf != null)
        {
            return new CustomTypePanel((CustomType) currentIdf, false);
        }
        else
        {
            return new CustomTypePanel(schema_);
        }
    }


    public String getDisplayName()
    {
        return schema_.getDisplayName(className_);
    }

    public String getDisplayPlural()
    {
        // For example, a schema named sales in a database with many schemas yields "sales "
        // followed by the plural; with one schema, only the plural is returned.
        String schPrefix =  (schema_.getDbHasManySchemas()) ? (schema_.getName() + " ") : ""; //prefix with schema name.
        return schPrefix + schema_.getDisplayPlural(className_);
    }

    public Map getCustomCellRenderers()
    {
        return new HashMap();
    }

    public Map getCustomCellEditors()
    {
        return new HashMap();
    }
}
