/*
 * Removes one glyph from a diagram; undo puts the same glyph object back. The diagram removes the
 * glyph by its name, and undo adds it back through the diagram's glyph-adding entry point.
 * duplicate copies the diagram, the glyph and the state into a new command.
 */
package com.seltatro.sketch.command;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Removes one glyph from a diagram (the object it shows stays in the model); undo adds it back.
 */
public final class RemoveGlyphFromDiagram extends Command{
    private String name_ = "Remove Glyph";
    private Diagram diagram_;
    private Glyph glyph_;

    /**
     * The fields are assigned before setProps runs, because its long description reads the glyph's
     * name.
     */
    public RemoveGlyphFromDiagram(Diagram diagram, Glyph glyph, int state){
        setState(state);
        diagram_ = diagram;
        glyph_ = glyph;
        setProps();
    }

    protected void setProps(){
        putValue("Name", getDoPrefix() + name_);
        putValue("ShortDescription", getDoPrefix() + name_);
        putValue("LongDescription", getDoPrefix() + "Remove Glyph " + glyph_.getName() + " from Diagram");
        putValue("MnemonicKey", new Integer(KeyEvent.VK_R));
        putValue("SmallIcon", Icons.MINUS);
    }

    protected void execute(){
        // The diagram looks the glyph up by name, so the name must still match when this runs.
        diagram_.removeGlyph(glyph_.getName());
    }

    public void undo(){
        // initAddGlyphs takes a list, so the single glyph is wrapped in a one-item list.
        List glyphs = new ArrayList();
        glyphs.add(glyph_);
        diagram_.initAddGlyphs(glyphs);
    }

    public Command duplicate(){
        RemoveGlyphFromDiagram cmdNew = new RemoveGlyphFromDiagram(diagram_, glyph_, getState());
        cloneCommon(cmdNew);
        return cmdNew;
    }
}
