/*
 * Shows a database's schemas as rows of name and comment and applies edits made in that grid
 * straight to the existing schema. Rather than building a fresh object, buildObject finds the
 * schema by the hidden ID, which holds the name from before the edit, validates the new name, runs
 * a rename command when the name changed and sets the comment in place. The same schema object is
 * returned.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.command.idf.RenameIdf;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.db.SqlReservedWordGui;
import com.seltatro.dbwrenchgui.panel.SchemaEditPanel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SchemaTableDriver implements ITableDriver {
    private Collector collector_;
    private String className_;

    public SchemaTableDriver(Database db) {
        collector_ = db;
        className_ = Schema.getClassName();
    }

    public Object[][] getDataMatrix() {
        Object[][] matrix = new Object[collector_.size(className_)][getHeaders().length];
        Schema schema;
        int row = 0;
        for (Iterator it = collector_.values(className_).iterator(); it.hasNext();) {
            schema = (Schema) it.next();

            int col = 0;
            matrix[row][col++] = schema.getName();
            matrix[row][col++] = schema.getComment();
            matrix[row][col++] = schema.getName();
            row++;
        }
        return matrix;
    }
    public Object[] getHeaders() {
        final String[] headers = {"Name", "Comment", "ID"};
        return headers;
    }
    public List getUneditableColumns() {
        List list = new ArrayList();
        list.add("ID");
        return list;
    }
    public List getHiddenColumns() {
        List list = new ArrayList();
        list.add("ID");
        return list;
    }
    public int getViewPortRows() {
        return 6;
    }

    public Identifiable buildObject(Map data) throws Exception {
        String oldNm = (String) data.get("ID");

        Database db = (Database) collector_;
        String newNm = (String) data.get("Name");
        String newCmm = (String) data.get("Comment");

        Schema schOld = (Schema) db.getSchema(oldNm);

        // An invalid name aborts the whole edit, comment included, by throwing with the check's
        // detail.
        ITestResult result = Schema.checkName(newNm);
        if (!result.getPassed()) {
            throw new Exception(result.getDetail());
        }
        // The reserved word warning is only given for a changed name.
        if (!oldNm.equals(newNm)) {
            SqlReservedWordGui.instance().warnIfReserved(newNm);
        }
        if (!newNm.equals(oldNm)) {
			ITestResult dupRslt;
			// A change in letter case alone, such as sales to Sales, skips the duplicate check,
			// which would otherwise match the schema being renamed.
			if (oldNm.equalsIgnoreCase(newNm)) {
				dupRslt = new DataEntryResult(true);
			} else {
				dupRslt = db.checkDuplicateName(Schema.getClassName(), newNm);
			}
            if (dupRslt.getPassed()) {
                // The rename runs as a command built on the application command chain, with the
                // database's rename manager attached, and is started directly with a synthetic
                // event.
                final RenameIdf cmd = new RenameIdf(db, schOld, oldNm, newNm, App.getCommandChain());
				cmd.setRenameMgr(db.getRenameMgr());
                cmd.actionPerformed(new ActionEvent(this, 0, ""));
            } else {
                // A duplicate name only shows a message: the rename is dropped, but the comment
                // below is still applied.
                GuiMessageHelper.showInputErrMsg(null, dupRslt);
            }
        }
        // The comment is written only when it differs from the stored one.
        if (!newCmm.equals(schOld.getComment())) {
            schOld.setComment(newCmm);
        }

        return schOld;
    }

    public Collector getCollector() {
        return collector_;
    }
    public String getIdfClassName() {
        return className_;
    }
    public DataEditor getDataEditor(Identifiable currentIdf) {
        if (currentIdf != null) {
            return new SchemaEditPanel((Schema) currentIdf);
        }
        // With no schema selected the panel is opened on the database itself.
        return new SchemaEditPanel((Database) collector_);
    }

    public String getDisplayName() {
        return collector_.getDisplayName(className_);
    }
    public String getDisplayPlural() {
        return collector_.getDisplayPlural(className_);
    }
    public Map getCustomCellRenderers() {
        return new HashMap();
    }
    public Map getCustomCellEditors() {
        return new HashMap();
    }
}
