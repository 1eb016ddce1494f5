/*
 * Lists the foreign keys linked to one table. relationIdObj_ selects both which set the database's
 * FK utility returns and which side the editor panel fixes to this table. Each row holds name,
 * comment, a key description and a hidden ID copy of the name. buildObject finds the old key on
 * the table by that ID and returns a new ForeignKey with the edited name and comment and every
 * other part copied. A null table or relation id yields an empty grid, while the other methods
 * read table_ and need it set.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.panel.ForeignKeyPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ForeignKeyTableDriver implements ITableDriver
{
    private String className_;
    private Table table_;
    /**
     * getDataEditor compares this to 1. A value of 1 fixes the table as child, and any other value
     * fixes it as parent.
     */
    private Integer relationIdObj_; //indicates parent or child.

    private static final String HD_COLUMNS  = "Columns";

    public ForeignKeyTableDriver(Table table, Integer relationIdObj)
    {
        className_ = ForeignKey.getClassName();
        table_ = table;
        relationIdObj_ = relationIdObj;
    }

    /**
     * The collector is cast to Table, so any other Collector fails with a ClassCastException.
     */
    public void setCollector(Collector coll)
    {
        table_ = (Table) coll;
    }

    public Object[][] getDataMatrix()
    {
        List fks;
        if (table_ != null && relationIdObj_ != null)
        {
            Database db = table_.getSchema().getDb();
            // The database is reached through the table's schema, and the relation id is passed
            // through to choose the key set.
            fks = db.getFkUtil().getFksForTable(table_, relationIdObj_);
        }
        else //empty list.
        {
            fks = new ArrayList();
        }
        return getDataMatrixCore(fks);
    }

    private Object[][] getDataMatrixCore(List fks)
    {
        Object[][] matrix = new Object[fks.size()][getHeaders().length];
        ForeignKey fk;

        int i = 0;
        for (Iterator it = fks.iterator(); it.hasNext(); i++)
        {
            int col = 0;
            fk = (ForeignKey) it.next();
            matrix[i][col++] = fk.getName();
            matrix[i][col++] = fk.getComment();
            // The Columns cell is computed from the key and is uneditable, because buildObject
            // copies the columns from the old key rather than reading this cell.
            matrix[i][col++] = fk.getKeyDescr();
            matrix[i][col++] = fk.getName(); //hidden ID
        }
        return matrix;
    }

    public Object[] getHeaders()
    {
        String[] headers =
        {
            "Name",
            "Comment",
            HD_COLUMNS,
            "ID", //HIDE
        };

        return headers;
    }


    public List getUneditableColumns()
    {
        List list = new ArrayList();
        list.add(HD_COLUMNS);
        list.add("ID");
        return list;
    }

    public List getHiddenColumns()
    {
        List list = new ArrayList();
        list.add("ID");
        return list;
    }


    public int getViewPortRows()
    {
        return 6;
    }

    public Identifiable buildObject(Map data) throws Exception
    {
        ForeignKey newFk = null, oldFk;
        // The old key is found by the hidden ID, which is the name at build time, so a key whose
        // Name cell was edited still resolves.
        oldFk = table_.getForeignKey((String) data.get("ID"));
        // Only Name and Comment come from the row. Tables, columns, actions, cardinality and link
        // column are taken from the old key.
        newFk = new ForeignKey((String)data.get("Name"), oldFk.getParTbl(), oldFk.getChdTbl(), oldFk.getColumns(), oldFk.getDeleteActionId(), oldFk.getUpdateActionId(),
                               (String)data.get("Comment"), oldFk.getChildCardinality(), oldFk.getParentLinkColNm());
        return newFk;
    }

    public Collector getCollector()
    {
        return table_;
    }


    public String getIdfClassName()
    {
        return className_;
    }

    public DataEditor getDataEditor(Identifiable currentIdf)
    {
        ForeignKeyPanel panel;
        ForeignKey currentFk = (ForeignKey)currentIdf;
        Database db = table_.getSchema().getDb();
        panel = new ForeignKeyPanel((ForeignKey) currentIdf, db);
        // The relation value 1 fixes the table as the child side; otherwise it becomes the parent.
        if (relationIdObj_.intValue() == 1)
        {
            panel.setChildTable(table_);
        }
        else
        {
            panel.setParentTable(table_);
        }

        return panel;
    }

    public String getDisplayName()
    {
        // The label comes from the table, so table_ must be set even when the grid is empty.
        return table_.getDisplayName(className_);
    }

    public String getDisplayPlural()
    {
        return table_.getDisplayPlural(className_);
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
