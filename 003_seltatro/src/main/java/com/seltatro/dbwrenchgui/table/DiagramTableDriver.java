/*
 * Lists the diagrams held by a collector as rows of the diagram name plus a hidden ID copy of it.
 * buildObject finds the original diagram by that ID and checks the edited name with
 * Diagram.checkValues. It then returns a new Diagram that keeps the old render config and glyphs.
 * getDataEditor returns an editor only when no diagram is given, and casts the collector to
 * Database there.
 */
package com.seltatro.dbwrenchgui.table;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.diagram.DiagramEditPanel;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class DiagramTableDriver implements ITableDriver
{
    private Collector collector_; //Diagrams only currently associated with db.
    private String className_;


    public DiagramTableDriver(Collector collector)
    {
        collector_ = collector;
        className_ = Diagram.getClassName();
    }


    public Object[][] getDataMatrix()
    {
        Object[][] matrix = new Object[collector_.size(className_)][getHeaders().length];
        Diagram diagram;
        int i = 0;
        // The row index advances in the loop header rather than at the end of the body.
        for (Iterator it = collector_.values(className_).iterator(); it.hasNext(); i++)
        {
            int col = 0;
            diagram = (Diagram) it.next();
            matrix[i][col++] = diagram.getName();
            matrix[i][col++] = diagram.getName();
        }
        return matrix;
    }

    public Object[] getHeaders()
    {
        String[] headers =
        {
            "Name",
            "ID"
        };
        return headers;
    }

    public List getUneditableColumns()
    {
        List list = new ArrayList();
        list.add("ID");
        return list;
    }

    public List getHiddenColumns()
    {
        // Hidden and uneditable columns share one list, so both contain only ID and change
        // together.
        return getUneditableColumns();
    }


    public int getViewPortRows()
    {
        return 6;
    }

    public Identifiable buildObject(Map data) throws Exception
    {
        String nm;
        Diagram newDiagram = null;
        // The original is fetched by the hidden ID, so a renamed diagram still resolves and keeps
        // its render config.
        Diagram oldDiagram = (Diagram) collector_.get(className_, (String) data.get("ID"));
        RenderConfig config = oldDiagram.getRenderConfig();

        nm = (String) data.get("Name");
        ITestResult result = Diagram.checkValues(nm);
        // A failed name check throws with the check's detail before any diagram is built.
        if (!result.getPassed())
        {
            throw new Exception(result.getDetail());
        }
        newDiagram = new Diagram(nm, config, oldDiagram.getOnlyGlyphs());
        return newDiagram;
    }

    public Collector getCollector()
    {
        return collector_;
    }

    public String getIdfClassName()
    {
        return className_;
    }

    public DataEditor getDataEditor(Identifiable currentIdf)
    {
        DiagramEditPanel editor = null;
        // For an existing diagram, the method returns null.
        if (currentIdf == null) //only works for new panels.
        {
            editor = DiagramEditPanel.getInstance();
            // The editor gets no current item and the collector as its Database.
            editor.setItems(null, (Database) collector_);
            DbUser user = App.getUser();

            // An option manager is attached only when a user is present. Without one, the editor
            // keeps whatever option manager it already had.
            if (user != null)
            {
                String key = "diagram.option.mgr";
                editor.setOptionMgr(user.getOptionMgr(key));
            }
        }
        return editor;
    }

    public String getDisplayName()
    {
        return collector_.getDisplayName(className_);
    }

    public String getDisplayPlural()
    {
        return collector_.getDisplayPlural(className_);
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
