/*
 * Picks a Swing editor panel for a collector/identifiable pair by testing the identifiable's
 * runtime type against four object kinds (procedure, view, trigger, query) in a fixed order; any
 * other type is logged and gets no panel.
 */
package com.seltatro.dbwrenchgui.panel.support;

import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.panel.general.DbQueryPanel;
import com.seltatro.dbwrenchgui.panel.ProcEditPanel;
import com.seltatro.dbwrenchgui.panel.TriggerEditPanel;
import com.seltatro.dbwrenchgui.panel.ViewEditPanel;
import com.seltatro.util.LogUtil;

import javax.swing.JPanel;

/**
 * Place to support editors for dbw stuff.
 */
public class DbwEditorSupport {

  /**
   * Return the editor panel for the dbw object, idf.
   * @param collIdf CollectorIdf
   * @return JPanel
   */
  public JPanel getTC_EditorPanel( CollectorIdf collIdf ){
    // Stays null when no branch matches, so callers receive null for unsupported types.
    JPanel panel = null;

    // Only the trigger branch uses the collector, casting it to Table; a trigger held by a
    // non-Table collector would throw ClassCastException.
    Collector coll = collIdf.getCollector();
    Identifiable idf = collIdf.getIdentifiable();

    // A null identifiable fails every instanceof check and falls through to the logging branch.
    if( idf instanceof Proc )
      panel = new ProcEditPanel((Proc)idf );
    else if( idf instanceof View )
      panel = new ViewEditPanel( (View)idf );
    else if( idf instanceof Trigger )
      panel = new TriggerEditPanel((Trigger)idf, (Table)coll );
    else if( idf instanceof DbQuery )
      panel = new DbQueryPanel( (DbQuery)idf );
    else
      LogUtil.logErr( "DbwEditorSupport.No editor found for: " + collIdf.getFQN() );

    return panel;
  }
}
