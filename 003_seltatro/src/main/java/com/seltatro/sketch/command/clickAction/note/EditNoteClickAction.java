package com.seltatro.sketch.command.clickAction.note;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.glyph.NoteGlyph;
import com.seltatro.sketch.object.Note;
import com.seltatro.sketch.panel.NoteEditPanel;

/**
 * A {@link IconClickAction} that will assist in the editing of a {@link Note}
 * in its associated {@link Diagram}.
 */
public class EditNoteClickAction extends IconClickAction {
    
    /**
     * Map key for this action; it is shared with every other action keyed by the note class name.
     */
    public static final String MAP_NM = Note.getClassName();
    
    private Note note;
    private Diagram diagram;

    /**
     * Construct a {@link Note} editing {@link IconClickAction}.  
     * 
     * @param noteGlyph Provides information about the {@link Note} and its {@link Diagram}.
     * @param sizeCalc Will provide information to allow the drawing of click action icons and text.
     * @param mouseCalc Will allow the accurate calculation of positional coordinates.
     */
    public EditNoteClickAction(NoteGlyph noteGlyph, ClickActionSizeCalc sizeCalc, 
            ClickActionMouseCalc mouseCalc){
        super(sizeCalc, mouseCalc);
        // The note and diagram are captured once, when the action is built, so a later change to
        // the glyph is not seen.
        this.note = noteGlyph.getNote();
        this.diagram = noteGlyph.getDiagram();
        this.setImgs();
        // The name is the class's simple name, a dot and the note name, for example
        // "EditNoteClickAction.Note1".
        super.setName(createName(this.note));
    }

    @Override
    public void doAction() {
        DataEditor dataEditor = new NoteEditPanel(this.note, this.diagram);
        Command cmdL = new PromptCollectionUpdate(this.diagram, this.note, dataEditor);
        // The prompt is fired directly with no event, so the command must accept a null
        // ActionEvent.
        cmdL.actionPerformed(null);
    }

    private void setImgs() {
        super.setIconImg(Icons.getBufferedImage("Note"));
    }

    /**
     * This is public and static so that callers can look up an action by name without an instance.
     */
    public static String createName(Identifiable idf) {
        return EditNoteClickAction.class.getSimpleName() + "." + idf.getName();
    }
}
