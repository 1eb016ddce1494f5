/*
 * Builds a delete-icon click action for one note. The constructor takes the note and its diagram
 * from the glyph and wraps a RemoveFromCollector command bound to the application command chain.
 * It then sets the delete_x icon and names the action after the note.
 */
package com.seltatro.sketch.command.clickAction.note;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.idf.RemoveFromCollector;
import com.seltatro.dbwrench.security.App;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IconClickAction;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.glyph.NoteGlyph;
import com.seltatro.sketch.object.Note;

public class DeleteNoteClickAction extends IconClickAction {
    public static final String MAP_NM = Note.getClassName();
    private Note note;

    private Diagram diagram; //Diagram from which the note is removed

    /**
     * The fields must be assigned before setCommand runs, because the command is built from note
     * and diagram.
     */
    public DeleteNoteClickAction(NoteGlyph noteGlyph, ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        super(sizeCalc, mouseCalc);
        this.note = noteGlyph.getNote();
        this.diagram = noteGlyph.getDiagram();
        setCommand();
        setImgs();
        super.setName(createName(note));
    }

    private void setCommand() {
        /* Remove the note from the diagram */
        Command cmdL = new RemoveFromCollector(diagram, MAP_NM, note.getName());
        cmdL.setCommandChain(App.getCommandChain());
        super.setCommand(cmdL);
    }

    private void setImgs() {
        super.setIconImg(Icons.getBufferedImage("delete_x"));
    }

    /**
     * Prefixes the name with this class's simple name, so a note called N1 gives
     * DeleteNoteClickAction.N1, distinct from the edit action for the same note.
     */
    public static String createName(Identifiable idf) {
        return DeleteNoteClickAction.class.getSimpleName() + "." + idf.getName();
    }
}
