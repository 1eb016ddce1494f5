/*
 * Tests that a note's edit click action follows font changes. The test puts one note in a diagram
 * and builds a click action controller for its glyph. It then changes the render config font,
 * refreshes the controller and moves the mouse to a point inside the glyph. That point lies at a
 * fixed diagonal offset from the action's origin. The offset is set between the string heights of
 * the small and large fonts, so the hover shows with the large font and vanishes with the small
 * one.
 */
package com.seltatro.sketch.command.clickAction.ctrl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.bldr.NoteClickActionBldr;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.glyph.NoteGlyph;
import com.seltatro.sketch.object.Note;

import java.awt.Font;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.junit.Test;

/**
 * The click actions of a note follow a font change once the controller is refreshed.
 */
public class BasicClickActionCtrlTest {

    /**
     * Returns the first action whose name starts with EditNoteClickAction, or null if there is
     * none.
     */
    private static IClickAction editAction(BasicClickActionCtrl ctrl) {
        for (IClickAction action : ctrl.getClickActions()) {
            if (action.getName().startsWith("EditNoteClickAction")) {
                return action;
            }
        }
        return null;
    }

    /**
     * The action origin is relative to the glyph bounds' top-left corner; the sum is truncated to
     * int.
     */
    private static Point inside(NoteGlyph glyph, IClickAction action, double offset) {
        Rectangle2D bounds = glyph.getBounds2D();
        Point2D origin = action.getOrigin();
        return new Point((int) (bounds.getX() + origin.getX() + offset),
                (int) (bounds.getY() + origin.getY() + offset));
    }

    @Test
    public void hoverAreaGrowsWithALargerFontAfterRefresh() {
        RenderConfig rc = new RenderConfig(1.0);
        Diagram diagram = new Diagram("d", rc);
        diagram.add(new Note("a note", new Point(100, 100)));
        NoteGlyph glyph = diagram.getCollector().getNoteGlyphs().get(0);
        BasicClickActionCtrl ctrl = new BasicClickActionCtrl(new NoteClickActionBldr(glyph), glyph);

        Font small = rc.getFont();
        Font large = small.deriveFont(small.getSize2D() * 3);
        double smallSide = GuiHelper.getSwingStringHeight(small);
        double largeSide = GuiHelper.getSwingStringHeight(large);
        // With string heights of 15 and 45, for example, the offset is 30: beyond the small font's
        // height but within the large one's.
        double offset = (smallSide + largeSide) / 2;

        rc.setFont(large);
        // The controller is refreshed after each font change, and the edit action is looked up
        // again rather than reused.
        ctrl.refresh();
        IClickAction edit = editAction(ctrl);
        assertNotNull(edit);
        edit.mouseMoved(inside(glyph, edit, offset));
        // Non-empty drawables mean the hover feedback is shown.
        assertFalse(edit.getDrawables().isEmpty());

        rc.setFont(small);
        ctrl.refresh();
        edit = editAction(ctrl);
        edit.mouseMoved(inside(glyph, edit, offset));
        assertTrue(edit.getDrawables().isEmpty());
    }
}
