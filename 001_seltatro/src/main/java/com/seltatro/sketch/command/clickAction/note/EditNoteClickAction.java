/*
 * Builds an edit-icon click action for one note. It reads the note and diagram from the glyph and
 * pairs a NoteEditPanel editor with a PromptCollectionUpdate command on the diagram. It then sets
 * the Note icon and names the action after the note.
 */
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

public class EditNoteClickAction extends IconClickAction {
    public static final String MAP_NM = Note.getClassName();
    private Note note;

    private Diagram diagram; //Diagram in which the note is edited

    public EditNoteClickAction(NoteGlyph noteGlyph, ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        super(sizeCalc, mouseCalc);
        this.note = noteGlyph.getNote();
        this.diagram = noteGlyph.getDiagram();
        setCommand();
        setImgs();
        super.setName(createName(note));
    }

    /**
     * Unlike the delete action, no command chain is attached to this command here.
     */
    private void setCommand() {
        DataEditor dataEditor = new NoteEditPanel(note, diagram);
        Command cmdL = new PromptCollectionUpdate(diagram, note, dataEditor);
        super.setCommand(cmdL);
    }

    private void setImgs() {
        super.setIconImg(Icons.getBufferedImage("Note"));
    }

    /**
     * For a note named N1 this yields EditNoteClickAction.N1, so edit and delete actions on one
     * note never share a name.
     */
    public static String createName(Identifiable idf) {
        return EditNoteClickAction.class.getSimpleName() + "." + idf.getName();
    }
}
