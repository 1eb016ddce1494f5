/*
 * Undoable command that takes a list of glyphs off a diagram. execute collects the glyph names and
 * asks the diagram to remove them by name. undo hands the same glyph objects back to the diagram's
 * add routine, so the command relies on glyphs_ still holding the objects it removed.
 */
package com.seltatro.sketch.command;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RemoveGlyphs extends Command{
    private String name_ = "Remove Glyphs";
    private Diagram diagram_;
    private List glyphs_;

    public RemoveGlyphs(Diagram diagram, List glyphs, int state){
        setState(state);
        diagram_ = diagram;
        glyphs_ = glyphs;
        setProps();
    }
    
    protected void setProps(){
        putValue("Name", getDoPrefix() + name_);
        putValue("ShortDescription", getDoPrefix() + "Remove Glyphs");
        putValue("LongDescription", getDoPrefix() + "Remove Glyphs from Diagram");
        putValue("MnemonicKey", new Integer(KeyEvent.VK_R));
        putValue("SmallIcon", Icons.MINUS);
    }

    /**
     * Removal works on names, so each glyph's name is read from the stored list before the diagram
     * is called.
     */
    protected void execute(){
        //remove the glyphs from the diagram
        List glyphNms = new ArrayList();
        Iterator it = glyphs_.iterator();
        while (it.hasNext()){
            Glyph glyph = (Glyph) it.next();
            glyphNms.add(glyph.getName());
        }
        
        diagram_.removeGlyphs(glyphNms);
    }

    /**
     * Unlike AddGlyphs, no flag is checked here, and the result of the re-add is not inspected.
     */
    public void undo(){
        //reinit add using the glyphs!
        diagram_.initAddGlyphs(glyphs_);
    }

   
    /**
     * The copy shares the diagram and glyph list and takes the current state; there is no extra
     * field to carry over.
     */
    public Command duplicate(){
        RemoveGlyphs cmdNew = new RemoveGlyphs(diagram_, glyphs_, getState());
        cloneCommon(cmdNew);
        return cmdNew;
    }
}
