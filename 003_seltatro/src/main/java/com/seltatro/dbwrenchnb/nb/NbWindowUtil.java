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
 * Netbeans implementation of the window util interface.
 */
public class NbWindowUtil implements IWindowUtil {

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    private static NbWindowUtil instance__ = new NbWindowUtil();
    
    private NbWindowUtil() {
    }
    
    public static NbWindowUtil getInstance() {
        return instance__;
    }

    /**
     * Find the name of the visible diagram in the window.
     * @return The name of the visible diagram which can be null.
     */
    public String getVisibleDiagramTC_Nm() {
        String diagramNm = null;
        // The instanceof check also rejects null, so the result is null when no diagram is
        // showing.
        TopComponent tc = NbUtil.findShowingSelectedTC(
            DiagramTC.class.getName());
        if (tc instanceof DiagramTC) {
            diagramNm = tc.getDisplayName();
        }
        return diagramNm;
    }
    
    /**
     * Get the show editor command.
     * @param dataEditor The editor to show.
     * @param title The title of the tab.
     * @return The command.
     */
    public Command getShowEditorCmd(DataEditor dataEditor, String title) {
        // Assumes the data editor is also a JPanel; any other implementation throws
        // ClassCastException here.
        Action action = new ShowEditor((JPanel)dataEditor, title);
        return new ActionCmd(action);
    }
    
}
