/*
 * Action that shows an editor window for a panel, reusing an open editor window whose title
 * matches instead of opening another. The title comes from the panel when it implements ITitled.
 * New windows get the panel's title, tooltip and icon, then are opened and activated.
 */
package com.seltatro.dbwrenchnb.action.edit;

import com.seltatro.coreclasses.interfaces.ITitled;
import com.seltatro.dbwrenchnb.editor.EditorTC;
import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPanel;

import org.openide.windows.TopComponent;

/**
 * Shows the Editor for the dataobject
 */
public class ShowEditor extends AbstractAction {
    private JPanel mainPanel_;
    private ITitled titled_ = null;
    /**
     * Stays "untitled" for panels that do not implement ITitled, and is the title passed to the
     * window lookup in show.
     */
    private String TC_title_ = "untitled";
    
    public ShowEditor(JPanel mainPanel, String name) {
        mainPanel_ = mainPanel;
                
        // A null name falls back to "Edit", which becomes both the label and the tooltip.
        String displayNm = name != null ? name : "Edit";
        
        if(isTitled()) {
            titled_ = (ITitled)mainPanel_;        
            // Read once at construction, so later title changes in the panel are not seen by the
            // lookup.
            TC_title_ = titled_.getTitle();            
        }
        
        
        
        putValue(Action.NAME, displayNm);
        putValue(Action.SHORT_DESCRIPTION, displayNm);    
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        show();
    }
    
    public String getTC_Title() {
        return TC_title_;
    }
    
    private boolean isTitled() {
        return mainPanel_ instanceof ITitled;
    }
    
    /**
     * Activates an existing editor with the same title, or opens a new one
     */
    private void show() {
        String tcClassNm = EditorTC.class.getName();
        TopComponent existingTc = NbUtil.findTopComponent(tcClassNm, TC_title_);
        
        if(existingTc == null) {
            showNew();
        } else {            
            existingTc.requestActive(); // Show the TC
        }                        
    }
    
    private void showNew() {   
        EditorTC editorTC = new EditorTC(mainPanel_);
        
        if(isTitled()) {            
            setDisplay(editorTC);
        }

        editorTC.open();
        editorTC.requestActive();        
    }
    
    private void setDisplay(TopComponent tc) {
        tc.setDisplayName(TC_title_);
        tc.setToolTipText(titled_.getToolTip());
        tc.setIcon(titled_.getIcon().getImage());
    }
        
}
