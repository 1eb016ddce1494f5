/*
 * Builds the edit and delete click actions for a note glyph, placing them side by side from the
 * note's last type glyph origin. Both actions are created once and reused until clear() drops
 * them; each getClickActionsMap call empties and refills the same map, reapplies the current
 * mouseCalc and recomputes origins. The size calculator is only handed over when an action is
 * created, so setSizeCalc must come before the first map request or after clear().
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
    private HashMap<String, IClickAction> CA_Map;
    private GlyphPosUtil posUtil;
    private ClickActionPosCalc clickActionPosCalc;

    private EditNoteClickAction editClickAction;
    private DeleteNoteClickAction deleteClickAction;

    public NoteClickActionBldr(NoteGlyph noteGlyph) {
        this.CA_Map = new HashMap<>();
        this.posUtil = new GlyphPosUtil();
        this.clickActionPosCalc = new ClickActionPosCalc();
        this.noteGlyph = noteGlyph;
        // The position helper takes the note's render config, which sets the icon spacing used for
        // the delete action.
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
        // The returned map is this shared instance, so any earlier result is emptied and refilled
        // too.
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
        if(editClickAction == null) {
            editClickAction = new EditNoteClickAction(noteGlyph, sizeCalc, mouseCalc);
        }
        // The mouse calculator is set on every rebuild, so a calculator changed after creation is
        // still picked up.
        editClickAction.setMouseCalc(mouseCalc);

        Point2D topLeft = getNoteGlyphTopLeft();
        Point2D origin = clickActionPosCalc.getClickActionOriginFromGlyphImg(topLeft);
        editClickAction.setOrigin(origin);
        putClickAction(editClickAction);
    }

    private void updateDeleteClickAction() {
        if(deleteClickAction == null) {
            deleteClickAction = new DeleteNoteClickAction(noteGlyph, sizeCalc, mouseCalc);
        }
        deleteClickAction.setMouseCalc(mouseCalc);

        Point2D editTopLeft = getNoteGlyphTopLeft();
        int iconDrawWidth = posUtil.getIconSpace();
        // The delete icon sits one icon width to the right of the edit icon: with a top-left of
        // (40, 10) and an icon space of 16, it starts at (56, 10).
        Point2D topLeft = new Point2D.Double(editTopLeft.getX() + iconDrawWidth, editTopLeft.getY());
        Point2D origin = clickActionPosCalc.getClickActionOriginFromGlyphImg(topLeft);
        deleteClickAction.setOrigin(origin);
        putClickAction(deleteClickAction);
    }

    private void putClickAction(IClickAction clickAction) {
        // Actions are keyed by their own name, so two actions sharing a name would leave only the
        // one put last.
        CA_Map.put(clickAction.getName(), clickAction);
    }

    private Point2D getNoteGlyphTopLeft() {
        return this.noteGlyph.getLastTypeGlyphOrigin();
    }
}
