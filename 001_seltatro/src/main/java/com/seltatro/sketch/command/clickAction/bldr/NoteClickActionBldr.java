/*
 * Builds the edit and delete click actions for a note glyph and places them side by side from the
 * note's last type glyph origin. Each getClickActionsMap call empties the shared map, creates
 * missing actions, reapplies the current mouse calculator and origin, and stores the actions by
 * name. setSizeCalc and setMouseCalc must come before the first call, and sizeCalc is read only
 * when an action is created, so clear() is needed to pick up a new one.
 */
package com.seltatro.sketch.command.clickAction.bldr;

import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.draw.ClickActionPosCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.command.clickAction.note.DeleteNoteClickAction;
import com.seltatro.sketch.command.clickAction.note.EditNoteClickAction;
import com.seltatro.sketch.glyph.GlyphPosUtil;
import com.seltatro.sketch.glyph.NoteGlyph;

import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

public class NoteClickActionBldr implements IClickActionBldr {
    private ClickActionSizeCalc sizeCalc;
    private ClickActionMouseCalc mouseCalc;
    private final NoteGlyph noteGlyph;
    /**
     * The same map instance is emptied, refilled and returned on every call.
     */
    private HashMap<String, IClickAction> CA_Map = new HashMap<>();
    private GlyphPosUtil posUtil = new GlyphPosUtil();
    private ClickActionPosCalc clickActionPosCalc = new ClickActionPosCalc();

    private EditNoteClickAction editClickAction;
    private DeleteNoteClickAction deleteClickAction;

    public NoteClickActionBldr(NoteGlyph noteGlyph) {
        this.noteGlyph = noteGlyph;
        // The glyph's render configuration is given to posUtil so that getIconSpace measures with
        // the note's settings.
        posUtil.setRenderConfig(noteGlyph.getRenderConfig());
    }

    @Override
    public void setSizeCalc(ClickActionSizeCalc sizeCalc) {
        this.sizeCalc = sizeCalc;
    }

    @Override
    public void setMouseCalc(ClickActionMouseCalc mouseCalc) {
        this.mouseCalc = mouseCalc;
    }

    @Override
    public Map<String, IClickAction> getClickActionsMap() {
        CA_Map.clear();

        updateEditClickAction();
        updateDeleteClickAction();

        return CA_Map;
    }

    @Override
    public void clear() {
        editClickAction = null;
        deleteClickAction = null;
    }

    private void updateEditClickAction() {
        if (editClickAction == null) {
            // The action is created once and reused; after clear() it is rebuilt with the current
            // sizeCalc.
            editClickAction = new EditNoteClickAction(noteGlyph, sizeCalc, mouseCalc);
        }

        // The mouse calculator is refreshed before setOrigin, because setOrigin derives the hit
        // rectangle with it.
        editClickAction.setMouseCalc(mouseCalc);

        Point2D topLeft = getNoteGlyphTopLeft();
        Point2D origin = clickActionPosCalc.getClickActionOriginFromGlyphImg(topLeft);
        editClickAction.setOrigin(origin);

        putClickAction(editClickAction);
    }

    private void updateDeleteClickAction() {
        if (deleteClickAction == null) {
            deleteClickAction = new DeleteNoteClickAction(noteGlyph, sizeCalc, mouseCalc);
        }

        deleteClickAction.setMouseCalc(mouseCalc);

        Point2D editTopLeft = getNoteGlyphTopLeft();
        int iconDrawWidth = posUtil.getIconSpace();
        // The delete action sits one icon space right of the edit action; for example, x = 100
        // with an icon space of 20 gives 120.
        Point2D topLeft = new Point2D.Double(editTopLeft.getX() + iconDrawWidth, editTopLeft.getY());
        Point2D origin = clickActionPosCalc.getClickActionOriginFromGlyphImg(topLeft);
        deleteClickAction.setOrigin(origin);

        putClickAction(deleteClickAction);
    }

    private void putClickAction(IClickAction clickAction) {
        // Actions are keyed by name, so two actions sharing a name leave only the later one in the
        // map.
        CA_Map.put(clickAction.getName(), clickAction);
    }

    private Point2D getNoteGlyphTopLeft() {
        return noteGlyph.getLastTypeGlyphOrigin();
    }
}
