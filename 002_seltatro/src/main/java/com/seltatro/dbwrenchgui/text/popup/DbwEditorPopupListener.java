package com.seltatro.dbwrenchgui.text.popup;

import com.seltatro.dbwrenchgui.popup.AbstractPopupListener;
import com.seltatro.dbwrenchgui.sub.editor.DbwEditor;
import com.seltatro.dbwrenchgui.text.action.PasteAction;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;

/**
 * Popup listener for the editor that offers a single Paste action.
 */
public class DbwEditorPopupListener extends AbstractPopupListener {
    
    private final DbwEditor dbwEditor;
    
    public DbwEditorPopupListener(DbwEditor dbwEditor) {
        
        this.dbwEditor = dbwEditor;
        
        List<AbstractAction> actions = new ArrayList<AbstractAction>();                
        // The paste action's enabled state is fixed when this listener is created.
        actions.add(new PasteAction(dbwEditor.getEditorPane()));
        
        super.setActions(actions);
    }

    /**
     * Left empty so entering the component keeps an open auto-suggestor rather than closing it.
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        // leave any open auto-suggestor as it is.
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // the pop is leaving any text component, just close it.
        dbwEditor.closeAutoSuggestor();        
    }

}
