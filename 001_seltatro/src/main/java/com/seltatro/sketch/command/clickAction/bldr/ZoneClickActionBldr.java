/*
 * Builds three click actions for a zone glyph: a rename icon at a props-table position, a rename
 * text at the header's text origin, and a delete button just past the end of the displayed zone
 * name. It follows the same pattern as the note builder. Each getClickActionsMap call empties the
 * shared map, lazily creates each action, reapplies the mouse calculator and then sets a fresh
 * origin, and stores the action by its name. Calculators must be set first, and clear() forces
 * recreation so a newly set sizeCalc takes effect.
 */
package com.seltatro.sketch.command.clickAction.bldr;

import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.draw.ClickActionPosCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.command.clickAction.zone.DeleteZoneClickAction2;
import com.seltatro.sketch.command.clickAction.zone.RenameZoneIconClickAction;
import com.seltatro.sketch.command.clickAction.zone.RenameZoneTextClickAction;
import com.seltatro.sketch.glyph.GlyphPosUtil;
import com.seltatro.sketch.glyph.ZoneGlyph;

import java.awt.Font;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

public class ZoneClickActionBldr implements IClickActionBldr {
    private ClickActionSizeCalc sizeCalc;
    private ClickActionMouseCalc mouseCalc;
    private final ZoneGlyph zoneGlyph;
    private GlyphPosUtil posUtil = new GlyphPosUtil();
    private HashMap<String, IClickAction> CA_Map = new HashMap<>();
    private ClickActionPosCalc clickActionPosCalc = new ClickActionPosCalc();

    /**
     * The left position passed to getTableLeftPositionTopLeft to place the rename icon.
     */
    private static final int ZONE_PROPS_LEFT_POS = 1;

    private DeleteZoneClickAction2 deleteAction;
    private RenameZoneTextClickAction renameTextClickAction;
    private RenameZoneIconClickAction renameClickAction;

    public ZoneClickActionBldr(ZoneGlyph zoneGlyph) {
        this.zoneGlyph = zoneGlyph;
    }

    @Override
    public final void setSizeCalc(ClickActionSizeCalc sizeCalc) {
        this.sizeCalc = sizeCalc;
    }

    @Override
    public final void setMouseCalc(ClickActionMouseCalc mouseCalc) {
        this.mouseCalc = mouseCalc;
    }

    @Override
    public Map<String, IClickAction> getClickActionsMap() {
        // The map is emptied first so it holds only this pass's actions, and the same instance is
        // returned each time.
        CA_Map.clear();

        addRenameZoneIconClickAction();
        addRenameZoneTextClickAction();
        addDeleteZoneClickAction();

        return CA_Map;
    }

    @Override
    public void clear() {
        renameClickAction = null;
        renameTextClickAction = null;
        deleteAction = null;
    }

    private IClickAction getDeleteZoneClickAction() {

        return null;
    }

    private void addRenameZoneIconClickAction() {
        if (renameClickAction == null) {
            renameClickAction = new RenameZoneIconClickAction(zoneGlyph, sizeCalc, mouseCalc);
        }

        renameClickAction.setMouseCalc(mouseCalc);
        // The icon is anchored to a table position, and clickActionPosCalc converts that
        // glyph-image corner into the action's origin.
        Point2D topLeft = posUtil.getTableLeftPositionTopLeft(ZONE_PROPS_LEFT_POS);
        Point2D origin = clickActionPosCalc.getClickActionOriginFromGlyphImg(topLeft);

        renameClickAction.setOrigin(origin);

        putClickAction(renameClickAction);
    }

    private void addRenameZoneTextClickAction() {
        if (renameTextClickAction == null) {
            renameTextClickAction = new RenameZoneTextClickAction(zoneGlyph, sizeCalc, mouseCalc);
        }

        // The mouse calculator must be current before setOrigin recomputes the hit rectangle.
        renameTextClickAction.setMouseCalc(mouseCalc);
        Point textOrigin = getTextOrigin();
        // Text actions use the cursor-based origin conversion with the zone's line height, unlike
        // the icon placement.
        Point2D origin = clickActionPosCalc.getClickActionOriginFromCursor(textOrigin, getLineHeight());

        renameTextClickAction.setOrigin(origin);

        putClickAction(renameTextClickAction);
    }

    private void addDeleteZoneClickAction() {
        if (deleteAction == null) {
            deleteAction = new DeleteZoneClickAction2(zoneGlyph, sizeCalc, mouseCalc);
        }

        deleteAction.setMouseCalc(mouseCalc);
        Point textOrigin = getTextOrigin();

        Font zoneTitleFont = zoneGlyph.getTitleFont();
        // The name is measured in the zone's title font so that the delete button lines up with
        // the header text as drawn.
        double textWidth = GuiHelper.getSwingStringLength(zoneGlyph.getDisplayNm(), zoneTitleFont);

        // For example, a text origin x of 10 and a name width of 80 put the cursor at 90.
        double cursorX = textOrigin.getX() + textWidth;
        Point2D cursor = new Point2D.Double(cursorX, textOrigin.getY());
        Point2D origin = clickActionPosCalc.getClickActionOriginFromCursor(cursor, getLineHeight());

        deleteAction.setOrigin(origin);

        putClickAction(deleteAction);
    }

    private Point getTextOrigin() {
        // The rename text and delete actions both position themselves from this header text
        // origin.
        return zoneGlyph.getHeaderGlyph().getTextOrigin();
    }

    private void putClickAction(IClickAction clickAction) {
        // Entries are keyed by each action's name, and a repeated name replaces the earlier entry.
        CA_Map.put(clickAction.getName(), clickAction);
    }

    private double getLineHeight() {
        // The line height comes from the zone's render configuration and feeds the cursor-based
        // origin conversion.
        return zoneGlyph.getRenderConfig().getLineHeight();
    }
}
