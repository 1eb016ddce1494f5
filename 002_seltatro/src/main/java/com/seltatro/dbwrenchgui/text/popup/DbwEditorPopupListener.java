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
    private final PasteAction pasteAction;
    
    public DbwEditorPopupListener(DbwEditor dbwEditor) {
        
        this.dbwEditor = dbwEditor;
        
        List<AbstractAction> actions = new ArrayList<AbstractAction>();                
        // The paste action's enabled state is read again each time the menu shows.
        pasteAction = new PasteAction(dbwEditor.getEditorPane());
        actions.add(pasteAction);
        
        super.setActions(actions);
    }

    @Override
    protected void doPopup(MouseEvent e) {
        pasteAction.refreshEnabled();
        super.doPopup(e);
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
