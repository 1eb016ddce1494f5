/*
 * A singleton implements IWindowUtil with NetBeans window calls. It reports the display name of
 * the showing diagram window, preferring a selected one, and wraps an editor panel in a ShowEditor
 * action exposed as a command.
 */
package com.seltatro.dbwrenchnb.nb;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coregui.command.ActionCmd;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.nb.IWindowUtil;
import com.seltatro.dbwrenchnb.action.edit.ShowEditor;
import com.seltatro.dbwrenchnb.diagram.DiagramTC;

import javax.swing.Action;
import javax.swing.JPanel;

import org.openide.windows.TopComponent;

/**
 * Provides window query methods. Methods are NetBeans-dependent.
 */
public class NbWindowUtil implements IWindowUtil{
    private static NbWindowUtil instance__ = new NbWindowUtil();
    
    //-------------------------- CTOR/INSTANCE ----------------------------------
    private NbWindowUtil() {}
    
    public static NbWindowUtil getInstance() { return instance__; }
    //------------------------ INTERFACE METHODS --------------------------------
    @Override public String getVisibleDiagramTC_Nm() {
        String diagramNm = null;
        // Null when no diagram window is showing; the instanceof check also yields null when the
        // finder returns null.
        TopComponent tc = NbUtil.findShowingSelectedTC(DiagramTC.class.getName());
        if(tc instanceof DiagramTC)
            diagramNm = tc.getDisplayName();
        return diagramNm;
    }
    
    @Override public Command getShowEditorCmd(DataEditor dataEditor, String title) {
        // The data editor must be a JPanel; otherwise this cast throws ClassCastException.
        Action action = new ShowEditor((JPanel)dataEditor, title);
        return new ActionCmd(action);
    }
}
