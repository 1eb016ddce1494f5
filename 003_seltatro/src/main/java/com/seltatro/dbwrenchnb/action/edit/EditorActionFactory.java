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
 * OPEN EDITOR FOR ADD OR UPDATE, Based on the Collector, display the correct editor type for View
 * element. Use the relationship between the Collector and Collected entities to Add a new "Collected"
 * entity for the incoming Collector. Or provide the "Collected" and its Collector for the purpose of
 * updating an existing element. You may decide another way is better -- no problem, subclass from
 * IEditorAction Factory and add a non-String Identifiable to the arguments of the getAddEditorAction
 * signature.
 * 
 * This is a Singleton type class with only one instance in use at a time. 
 * Though as a singleton, the caller accesses it only through the generic IEditorActionFactory interface.
 */
public class EditorActionFactory implements IEditorActionFactory {

	// Singleton instance
	private static EditorActionFactory instance__ = new EditorActionFactory();
	
	
	// Constructor -- private for singleton
	private EditorActionFactory() {

	}
	
	
	// Get singleton instance
	public static EditorActionFactory getInstance() {
		return instance__;
	}

	
	/**
	 * Returns null when the collector and class name match no known pair, so callers must check
	 * it.
	 */
	public AbstractAction getAddEditorAction(Collector coll, String idfClzNm) {
		AbstractAction action = null;
		if(coll instanceof Schema) {
			Schema schema = (Schema)coll;
			// Class names are compared by equality; a null idfClzNm throws here for Schema or
			// Table collectors.
			if( idfClzNm.equals( View.getClassName() )) {
				ViewEditPanel dataEditor = new ViewEditPanel(schema); 
				action = new ShowEditor(dataEditor, "Add View");
				
			} else if( idfClzNm.equals( Proc.getClassName() ) ) {
				ProcEditPanel dataEditor = new ProcEditPanel(schema);
				action = new ShowEditor(dataEditor, "Add Procedure");
			}
		}
		
		// Checked separately, not with else, but Schema and Table branches only overlap if one
		// type is both.
		if( coll instanceof Table) {
			Table table = (Table) coll;
			if( idfClzNm.equals( Trigger.getClassName() ) ) {
				// A null trigger puts the panel in add mode for this table.
				TriggerEditPanel dataEditor = new TriggerEditPanel(null, table);
				action = new ShowEditor(dataEditor, "Add Trigger");
			}
		}
		
		return action;
	}

	
	/**
	 * Returns null for any element other than View, Proc or Trigger.
	 */
	public AbstractAction getUpdateEditorAction(Collector coll, Identifiable idf) {
		AbstractAction action = null;
		
		JPanel editorPanel = null;
		if( idf instanceof View) {
			editorPanel = new ViewEditPanel((View) idf); 
		} else if( idf instanceof Proc ) {
			editorPanel = new ProcEditPanel((Proc) idf);
		} else if( idf instanceof Trigger) {
			// A Trigger requires its Table as the collector; any other collector type makes the
			// cast throw.
			Table table = (Table)coll;
			editorPanel = new TriggerEditPanel( (Trigger)idf, table);
		}
		if(editorPanel != null) {
			// A null name makes the action fall back to the label "Edit".
			action = new ShowEditor(editorPanel, null);
		}
		return action;
	}

}
