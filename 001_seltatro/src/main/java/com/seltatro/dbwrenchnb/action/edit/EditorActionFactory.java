package com.seltatro.dbwrenchnb.action.edit;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.dataEntry.IEditorActionFactory;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrenchgui.panel.ProcEditPanel;
import com.seltatro.dbwrenchgui.panel.TriggerEditPanel;
import com.seltatro.dbwrenchgui.panel.ViewEditPanel;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

/**
 * Factory for editor edit and add actions
 */
public class EditorActionFactory implements IEditorActionFactory {
    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static EditorActionFactory instance__ = new EditorActionFactory();
    
    private EditorActionFactory() {}
    
    public static EditorActionFactory getInstance() {
        return instance__;
    }

    /**
     * 
     * @param coll Either Schema or Table depending on the element class
     * @param idfClzNm class name of the element to add
     * @return the add action, or null if none applies
     */
    @Override
    public AbstractAction getAddEditorAction(Collector coll, String idfClzNm) {
        // Stays null when the collector type and class name match no known add action.
        AbstractAction action = null;
        
        // Schema
        if(coll instanceof Schema) {
            Schema schema = (Schema)coll;
        
            // A Schema can add Views and Procedures; any other class name leaves the action null.
            if(idfClzNm.equals(View.getClassName())) {
                ViewEditPanel dataEditor = new ViewEditPanel(schema);
                action = new ShowEditor(dataEditor, "Add View");
            } else if(idfClzNm.equals(Proc.getClassName())) {
                ProcEditPanel dataEditor = new ProcEditPanel(schema);
                action = new ShowEditor(dataEditor, "Add Procedure");
            }
        }
        
        // Table 
        if(coll instanceof Table) {
            Table table = (Table)coll;
            if(idfClzNm.equals(Trigger.getClassName())) {
                // A null trigger makes the panel an add editor for this table.
                TriggerEditPanel dataEditor = new TriggerEditPanel(null, table);
                action = new ShowEditor(dataEditor, "Add Trigger");
            }
        }
                
       return action;
    }

    /**
     * 
     * @param coll Table or Schema
     * @param idf element to edit
     * @return the edit action, or null if no editor applies
     */
    @Override
    public AbstractAction getUpdateEditorAction(Collector coll, Identifiable idf) {
        AbstractAction action = null;
        
        // Chosen by the element's runtime type; unknown types leave the panel null and so the
        // action null.
        JPanel editorPanel = null;
        
        if(idf instanceof View) {
            editorPanel = new ViewEditPanel((View)idf);
        } else if(idf instanceof Proc) {
            editorPanel = new ProcEditPanel((Proc)idf);
        } else if(idf instanceof Trigger) {
            // Triggers need their owning table, so coll must be a Table here or the cast throws
            // ClassCastException.
            Table table = (Table)coll;
            editorPanel = new TriggerEditPanel((Trigger)idf, table);                
        }
        
        // Generate the action (if valid editor found)
        if(editorPanel != null) {
            // A null name makes ShowEditor label the action "Edit".
            action = new ShowEditor(editorPanel, null);
        }
        
        return action;
    }
    
}
