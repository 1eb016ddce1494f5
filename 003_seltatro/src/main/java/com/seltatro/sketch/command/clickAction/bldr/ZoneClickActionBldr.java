/*
 * Builds the rename-icon, rename-text and delete click actions for a zone glyph. Each action is
 * created once and reused until clear() drops it; each getClickActionsMap call empties and refills
 * one shared map, reapplies the current mouseCalc and recomputes origins. The rename icon is
 * positioned from a fixed table-left slot. The text rename is anchored at the zone header's text
 * origin, and delete is anchored just after the display name's measured width. Both of those are
 * converted to click-action origins using the render config's line height.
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
    private GlyphPosUtil posUtil;
    private HashMap<String, IClickAction> CA_Map;
    private ClickActionPosCalc clickActionPosCalc;

    /**
     * Passed as the slot index to the position helper's table-left lookup for the rename icon.
     */
    private static final int ZONE_PROPS_LEFT_POS = 1;

    private DeleteZoneClickAction2 deleteAction;
    private RenameZoneTextClickAction renameTextClickAction;
    private RenameZoneIconClickAction renameClickAction;

    public ZoneClickActionBldr(ZoneGlyph zoneGlyph) {
        this.posUtil = new GlyphPosUtil();
        this.CA_Map = new HashMap<>();
        this.clickActionPosCalc = new ClickActionPosCalc();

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
        // The returned map is this shared instance, so any earlier result is emptied and refilled
        // as well.
        CA_Map.clear();

        addRenameZoneIconClickAction();
        addRenameZoneTextClickAction();
        addDeleteZoneClickAction();

        return this.CA_Map;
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
        if(renameClickAction == null) {
            // sizeCalc is only passed when the action is created, so setSizeCalc must precede the
            // first map request or follow clear().
            renameClickAction = new RenameZoneIconClickAction(zoneGlyph, sizeCalc, mouseCalc);
        }
        renameClickAction.setMouseCalc(mouseCalc);

        // This origin comes from the position helper alone, not from the zone glyph's own
        // coordinates.
        Point2D topLeft = posUtil.getTableLeftPositionTopLeft(ZONE_PROPS_LEFT_POS);
        Point2D origin = clickActionPosCalc.getClickActionOriginFromGlyphImg(topLeft);
        renameClickAction.setOrigin(origin);
        putClickAction(renameClickAction);
    }

    private void addRenameZoneTextClickAction() {
        if(renameTextClickAction == null) {
            renameTextClickAction = new RenameZoneTextClickAction(zoneGlyph, sizeCalc, mouseCalc);
        }
        renameTextClickAction.setMouseCalc(mouseCalc);

        Point textOrigin = getTextOrigin();
        // Text origins are treated as a cursor position, and the line height lets the position
        // calculator place the action relative to that line.
        Point2D origin = clickActionPosCalc.getClickActionOriginFromCursor(textOrigin, getLineHeight());
        renameTextClickAction.setOrigin(origin);
        putClickAction(renameTextClickAction);
    }

    private void addDeleteZoneClickAction() {
        if(deleteAction == null) {
            deleteAction = new DeleteZoneClickAction2(zoneGlyph, sizeCalc, mouseCalc);
        }
        deleteAction.setMouseCalc(mouseCalc);

        Point textOrigin = getTextOrigin();
        Font zoneTitleFont = zoneGlyph.getTitleFont();
        // The display name is measured in the title font, so the delete action follows the
        // rendered name: with a text origin x of 20 and a width of 85, the cursor sits at x 105.
        double textWidth = GuiHelper.getSwingStringLength(zoneGlyph.getDisplayNm(), zoneTitleFont);
        double cursorX = textOrigin.getX() + textWidth;

        Point2D cursor = new Point2D.Double(cursorX, textOrigin.getY());
        Point2D origin = clickActionPosCalc.getClickActionOriginFromCursor(cursor, getLineHeight());
        deleteAction.setOrigin(origin);
        putClickAction(deleteAction);
    }

    private Point getTextOrigin() {
        return zoneGlyph.getHeaderGlyph().getTextOrigin();
    }

    private void putClickAction(IClickAction clickAction) {
        // Actions are keyed by their own name, so a duplicate name keeps only the action put last.
        CA_Map.put(clickAction.getName(), clickAction);
    }

    private double getLineHeight() {return this.zoneGlyph.getRenderConfig().getLineHeight();}
}
