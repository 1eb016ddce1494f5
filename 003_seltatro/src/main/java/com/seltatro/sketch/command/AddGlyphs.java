/*
 * Undoable command that adds a list of glyphs to a diagram through the execute and undo hooks of
 * the Command base class. execute asks the diagram to add the glyphs and records whether that
 * passed. undo then removes the same glyphs by name, but only if that add succeeded.
 */
package com.seltatro.sketch.command;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddGlyphs extends Command {

    private String name_ = "Add Glyphs";
    private Diagram diagram_;
    private List glyphs_;
    /**
     * Written only by execute and copied by duplicate; it stays false until an add passes.
     */
    private boolean added_ = false;

    public AddGlyphs(Diagram diagram, List glyphs, int state){
        setState(state);
        diagram_ = diagram;
        glyphs_ = glyphs;
        setProps();
    }

    public int getGlyphCount(){
        return glyphs_.size();
    }
    
    protected void setProps(){
        putValue("Name", getDoPrefix() + name_);

        //prefix with do/undo
        putValue("ShortDescription", getDoPrefix() + name_);
        putValue("LongDescription", getDoPrefix() + "Add Glyphs to Diagram");
        // These keys are the standard Swing Action property names, so menus and buttons pick up
        // the label, mnemonic and icon.
        putValue("MnemonicKey", new Integer(KeyEvent.VK_A));
        putValue("SmallIcon", Icons.ADD);
    }

    protected void execute(){
        // On failure the error is shown, and a later undo leaves the diagram untouched,
        // since the glyphs were never added.
        ITestResult rslt = diagram_.initAddGlyphs(glyphs_);
        added_ = rslt.getPassed();
        if (!rslt.getPassed()){
            GuiMessageHelper.showInputErrMsg(null, rslt);
        }
    }
    
    public void undo(){
        if (!added_){
            return;
        }
        // The diagram removes glyphs by name, so the names are gathered from the stored glyph
        // objects in list order.
        List glyphNms = new ArrayList();
        Iterator it = glyphs_.iterator();
        while (it.hasNext()){
            Glyph glyph = (Glyph) it.next();
            glyphNms.add(glyph.getName());
        }
        
        diagram_.removeGlyphs(glyphNms);
    }

    public Command duplicate(){
        AddGlyphs cmdNew = new AddGlyphs(diagram_, glyphs_, getState());
        // The copy carries over the added flag so that undoing the copy still knows whether the
        // add took effect. The diagram and glyph list are passed by reference and shared.
        cmdNew.added_ = added_;
        cloneCommon(cmdNew);
        return cmdNew;
    }
}
