/*
 * Feeds a table grid with the columns of one Table and turns edited rows back into Column objects.
 * getDataMatrix converts each Column in the collector into a row whose cells follow the getHeaders
 * order. buildObject reads an edited row map by those same header strings and returns a fresh
 * Column. The collector must be a Table, because the PK, FK, schema and rename lookups all cast
 * it. If the PK checkbox in a row changes, buildObject runs a SetPkCmdBldr command against the
 * original column right away, before the caller receives the new column.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.display.Colors;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.rename.IRenameMgrSource;
import com.seltatro.coreclasses.rename.RenameMgr;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.display.SwingThemeCtrl;
import com.seltatro.dbwrench.command.bldr.column.SetPkCmdBldr;
import com.seltatro.dbwrench.jdbc.BasicTypesSvr;
import com.seltatro.dbwrench.jdbc.DataType;
import com.seltatro.dbwrench.jdbc.DataTypeSvr;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.db.SqlReservedWordGui;
import com.seltatro.dbwrenchgui.panel.ColumnEditPanel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ColumnTableDriver implements ITableDriver, IRenameMgrSource
{
    private Collector collector_;
    private String tableName_, className_;
    private PrimaryKey pk_;
    /**
     * Stays null until getDataMatrix calls refreshFkColumnNames. isFkField and getBackColor read
     * it, so they need a matrix build to have run first.
     */
    private List fkColumnNames_;
    private SwingThemeCtrl themeCtrl_;

    /**
     * setCollector rejects a null table. refreshPk then casts the collector to Table, so the
     * driver only works over a Table.
     */
    public ColumnTableDriver(Table table)
    {
        setCollector(table);
        className_ = Column.getClassName();
        themeCtrl_ = App.getThemeCtrl();
        refreshPk();
    }

    private void checkInput(Collector collector) throws IllegalArgumentException
    {
        if (collector == null)
        {
            StrHelper.throwProgrammingException("ColumnTableDriver constructor can not be passed a NULL collector.");
        }
    }



    public void setCollector(Collector collector)
    {
        checkInput(collector);
        collector_ = collector;
        tableName_ = (collector != null) ? collector.getName() : "";
    }

    public Object[][] getDataMatrix()
    {
        refreshPk(); //refreshes pk to be correct, if columns are removed/added via other classes.
        refreshFkColumnNames();
        int i = 0, itemCount;
        itemCount = collector_.size(className_);
        Column currentColumn;
        String name;
        // Rows are sized by the collector's column count and cells by the header count. The loop
        // writes 16 cells per row, which matches the 16 headers.
        Object[][] matrix = new Object [itemCount] [getHeaders().length];
        Iterator it;

        it = collector_.values(className_).iterator();
        while (it.hasNext())
        {
            int col = 0;
            currentColumn = (Column) it.next();
            name = currentColumn.getName();
            // The cell order mirrors getHeaders exactly. Moving one write without moving the
            // matching header puts values under the wrong column, and buildObject reads by header
            // name.
            matrix[i][col++] = new Boolean(isPkField(name));
            matrix[i][col++] = name;
            // "Type" holds the combined type-and-length display text. "Data Type", "Length" and
            // "Scale" carry the raw parts, which are hidden and uneditable but still reach
            // buildObject.
            matrix[i][col++] = currentColumn.getDataTypeAndLength();
            matrix[i][col++] = currentColumn.getDataType().getName();
            matrix[i][col++] = currentColumn.getLength();
            matrix[i][col++] = new Boolean(currentColumn.getIsNullable());
            matrix[i][col++] = new Boolean(currentColumn.getAutoNumber());
            matrix[i][col++] = currentColumn.getComment();
            matrix[i][col++] = currentColumn.getDefault();
            // The grid shows "Unsigned", so the signed flag is stored negated here. buildObject
            // negates it back, so a signed column shows false and rebuilds as signed.
            matrix[i][col++] = new Boolean(!currentColumn.getSignedFlag()); //unsigned is opposite
            matrix[i][col++] = new Boolean(currentColumn.getUnique());
            matrix[i][col++] = currentColumn.getScale();
            matrix[i][col++] = currentColumn.getEnumCsv();
            matrix[i][col++] = new Boolean(isFkField(name));
            matrix[i][col++] = getBackColor(name); //save back color
            // The hidden ID keeps the name the column had when the matrix was built. buildObject
            // can therefore find the original column even after the Name cell is edited.
            matrix[i][col++] = name; //actual name
            i++;
        }
        return matrix;
    }

    private boolean isPkField(String columnName)
    {
        // Membership is decided by the column itself against this table, not by the cached pk_.
        Table table = (Table) collector_;
        Column column = table.getColumn(columnName);
        return column.isPkField(table);
    }

    /**
     * These strings are the keys used by getUneditableColumns, getHiddenColumns and buildObject's
     * data.get calls, so renaming a header means changing all of them together.
     */
    public Object[] getHeaders()
    {
        String headers[] =
        {
            PrimaryKey.getClassAbbr(),
            "Name",
            "Type",
            "Data Type",
            "Length",
            "Nulls",
            "Auto Num.",
            "Comment",
            "Default",
            "Unsigned",
            "Unique",
            "Scale",
            "ENUM Values",
            "FK",
            "BkColor",
            "ID",


        };
        return headers;
    }



    /**
     * Entries must match header text exactly. The PK, Name, Nulls, Auto Num., Comment, Default and
     * Unique cells stay editable.
     */
    public List getUneditableColumns()
    {
        List list = new ArrayList();
        list.add("ID");
        list.add("Type");
        list.add("Data Type");
        list.add("Length");
        list.add("Scale");
        list.add("FK");
        list.add("Unsigned");
        list.add("ENUM Values");
        list.add("BkColor");
        return list;
    }

    /**
     * Hidden columns remain in the matrix and in the row map passed to buildObject, which reads
     * Data Type, Length, Scale, ENUM Values and ID from them.
     */
    public List getHiddenColumns()
    {
        List list = new ArrayList();
        list.add("BkColor");
        list.add("Data Type");
        list.add("Length");
        list.add("Scale");
        list.add("ENUM Values");
        list.add("ID");
        return list;
    }

    private void refreshFkColumnNames()
    {
        fkColumnNames_ = ((Table)collector_).getFkColNames();
    }

    /**
     * Returns "FK" or an empty string. getBackColor, its only caller, tests just the length.
     */
    private String getFkField(String columnName)
    {
        String fkStr = "";
        if (isFkField(columnName))
        {
            fkStr = "FK";
        }
        return fkStr;
    }

    private boolean isFkField(String columnName)
    {
        return fkColumnNames_.contains(columnName);
    }


    private Color getBackColor(String columnName)
    {
        // The PK test runs last, so a column that is both PK and FK ends up yellow. An FK-only
        // column is light blue, and any other column is white.
        Color color = Color.WHITE;
        if (getFkField(columnName).length() > 0)
        {
            color = Colors.getBlueLight();
        }
        if (isPkField(columnName))
        {
            color = Colors.getYellowSoft();
        }
        return color;
    }


    public int getViewPortRows()
    {
        return 6;
    }

    public Identifiable buildObject(Map data) throws Exception
    {
        //check column content/values and return the column.
        String columnID = (String) data.get("ID");
        // The original column is found by the hidden ID, not by the possibly edited Name.
        Column oldColumn = (Column) collector_.get(className_, columnID);
        Column newColumn = null;
        boolean pkSelected = ((Boolean) data.get(PrimaryKey.getClassAbbr())).booleanValue();

        String name = (String) data.get("Name");
        String oldName = oldColumn.getName();
        // The reserved-word warning fires only on a rename, so saving a row with an unchanged name
        // does not warn again.
        if (!oldName.equals(name))
        {
            SqlReservedWordGui.instance().warnIfReserved(name);
        }

        int dataTypeId;
        Object obj = data.get("Data Type");
        if (obj instanceof String) //must check to see if user specified datatype (ENTER a new data type), or selected an existing one !!
        {
            String dataTypeDesc = (String) data.get("Data Type");
            // A typed-in name is resolved through the table's database and schema to a data type
            // id.
            dataTypeId = getDataTypeId(dataTypeDesc);
        }
        else
        {
            DataType dataType = (DataType) data.get("Data Type");
            dataTypeId = dataType.getId();
        }

        boolean nullable = ((Boolean) data.get("Nulls")).booleanValue();
        String commentStr = (String) data.get("Comment");
        String defaultStr = (String) data.get("Default");
        boolean autoNumber = ((Boolean) data.get("Auto Num.")).booleanValue();
        boolean unique = ((Boolean) data.get("Unique")).booleanValue();
        Integer length = (Integer) data.get("Length");
        Integer scale = (Integer) data.get("Scale");
        boolean signed = !((Boolean) data.get("Unsigned")).booleanValue(); //must negate value for signed!

        String enumCsv = (String) data.get("ENUM Values");
        // A new Column is built from the row values. isArray is copied from the old column because
        // the grid has no cell for it.
        newColumn = new Column(name, dataTypeId, length, nullable, autoNumber, defaultStr, scale, commentStr, signed, enumCsv);
        newColumn.setUnique(unique);
        newColumn.setIsArray(oldColumn.getIsArray()); //can't change.


        // This is a side effect on the live table, not on the returned column. For example, if row
        // ID "id" was PK and the box is cleared, pkSelected is false and the old state is true, so
        // updatePk runs on "id".
        updatePkDisp(columnID, pkSelected);

        return newColumn;
    }

    /**
     * Walks the owning table up to its schema and database so the type name is resolved in that
     * database's context.
     */
    private int getDataTypeId(String dtNm)
    {
        Table tbl = ((Table) getCollector());
        Schema sch = tbl.getSchema();
        Database db = sch.getDb();
        IDataType type = DataTypeSvr.getDataType(db, sch, dtNm);
        return type.getId();
    }

    private void updatePkDisp(String oldColName, boolean pkSelected) throws Exception
    {
        refreshPk(); //needs to be up to date.
        boolean oldPkSelected = isPkField(oldColName);
        // Equal states do nothing, so re-saving a row with an unchanged PK box sends no command.
        if (pkSelected != oldPkSelected) //pk selection has changed
        {
            updatePk(oldColName);
        }
    }

    /**
     * Called both when the box is ticked and when it is cleared. Only the table and column are
     * passed, never a direction, and the command runs at once with a null event.
     */
    private void updatePk(String colName)
    {
        Table table = (Table) collector_;
        Column col = table.getColumn(colName);

        SetPkCmdBldr cmdBldr = new SetPkCmdBldr();

        Command cmd = cmdBldr.getCommand(table, col);
        cmd.actionPerformed(null);
    }


    private void refreshPk()
    {
      pk_ = ((Table) collector_).getPrimaryKey();
    }



    public Collector getCollector()
    {
        return collector_;
    }

    public String getIdfClassName()
    {
        return className_;
    }

    /**
     * The panel receives the owning table together with the column.
     */
    public DataEditor getDataEditor(Identifiable currentIdf)
    {
        return new ColumnEditPanel((Column)currentIdf, (Table) collector_);
    }

    public String getDisplayName()
    {
        return collector_.getDisplayName(className_);
    }

    public String getDisplayPlural()
    {
        return collector_.getDisplayPlural(className_);
    }


    public Map getCustomCellEditors()
    {
        return new HashMap();
    }

    /**
     * Only the PK column gets a custom renderer, keyed by the same abbreviation used as its header
     * and bound to this table.
     */
    public Map getCustomCellRenderers()
    {
        Map map = new HashMap();
        BasicTypesSvr bts = BasicTypesSvr.instance();
        bts.getStringArray();
        Table table = (Table) collector_;
        PkIconTableCellRenderer pkIconRenderer = new PkIconTableCellRenderer(table);
        map.put(PrimaryKey.getClassAbbr(), pkIconRenderer);
        return map;
    }

    /**
     * Supplies the rename manager of the database that owns this table, via its schema.
     */
    public RenameMgr getRenameMgr()
    {
        Table tbl = (Table) collector_;
        return tbl.getSchema().getDb().getRenameMgr();
    }

}
