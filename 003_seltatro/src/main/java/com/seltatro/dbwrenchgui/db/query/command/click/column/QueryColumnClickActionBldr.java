/*
 * Builds a map of two click actions for one query column glyph, keyed by action name: one over the
 * column's select icon and one over its name text. Each getClickActionsMap call creates a fresh
 * map, and setSizeCalc and setMouseCalc must be called before it, because the calcs are handed to
 * each action when it is constructed. The icon action is positioned from the glyph's last
 * select-icon origin. The name action is positioned from the text's starting point together with
 * the text line height. A single position calculator serves both.
 */
package com.seltatro.dbwrenchgui.db.query.command.click.column;

import com.seltatro.dbwrenchgui.db.query.diagram.glyph.column.QueryColumnGlyph;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.bldr.IClickActionBldr;
import com.seltatro.sketch.command.clickAction.draw.ClickActionPosCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.util.LogUtil;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.util.HashMap;
import java.util.Map;

public final class QueryColumnClickActionBldr implements IClickActionBldr {

    private ClickActionSizeCalc sizeCalc;
    private ClickActionMouseCalc mouseCalc;
    private final QueryColumnGlyph queryColumnGlyph;
    /**
     * Recreated on every getClickActionsMap call; the put helper writes into whichever map was
     * created last.
     */
    private HashMap<String, IClickAction> CA_Map;
    //clickActionCreate can be the same for all of the child click actions, so just have one posCalc
    private ClickActionPosCalc clickActionPosCalc = new ClickActionPosCalc();

    public QueryColumnClickActionBldr(final QueryColumnGlyph queryColumnGlyph) {
        this.queryColumnGlyph = queryColumnGlyph;
    }

    @Override
    public void setSizeCalc(final ClickActionSizeCalc sizeCalc) {
        this.sizeCalc = sizeCalc;
    }

    @Override
    public void setMouseCalc(final ClickActionMouseCalc mouseCalc) {
        this.mouseCalc = mouseCalc;
    }

    @Override
    public Map<String, IClickAction> getClickActionsMap() {
        // A new map per call means a map returned earlier is not changed by a later build.
        CA_Map = new HashMap<>();
        addQueryColumnIconClickAction();
        addQueryColumnNameClickAction();

        return CA_Map;
    }

    @Override
    public void clear() {
        LogUtil.logMsg("queryTableClickBldr .need to implement");
    }

    private void addQueryColumnIconClickAction() {
        QueryColumn queryColumn = getQueryColumn();
        QueryColumnIconClickAction clickAction = new QueryColumnIconClickAction(queryColumn, sizeCalc, mouseCalc);
        Point2D topLeft = getTopLeft();

        Point2D origin = clickActionPosCalc.getClickActionOriginFromGlyphImg(topLeft);
        clickAction.setOrigin(origin);
        putClickAction(clickAction);
    }

    private void addQueryColumnNameClickAction() {
        QueryColumnNameClickAction clickAction = new QueryColumnNameClickAction(getQueryColumn(), sizeCalc, mouseCalc);
        //this is the origin of the first character of the name str
        java.awt.Point textOrigin = getNameOrigin();

        // The name origin is where the text starts rather than an image corner, so the
        // cursor-based calculation is used and given the line height.
        Point2D origin = clickActionPosCalc.getClickActionOriginFromCursor(textOrigin, getLineHeight());
        clickAction.setOrigin(origin);
        putClickAction(clickAction);
    }

    private QueryColumn getQueryColumn() {
        return queryColumnGlyph.getQueryColumn();
    }

    private java.awt.Point getNameOrigin() {
        return queryColumnGlyph.getNameGlyph().getOrigin();
    }

    private void putClickAction(final IClickAction clickAction) {
        // Keyed by getName(), so if both actions had the same name only the later one would
        // remain.
        CA_Map.put(clickAction.getName(), clickAction);
    }

    private Point2D getTopLeft() {
        return queryColumnGlyph.getLastSelectIconOrigin();
    }
    private double getLineHeight() {
        return queryColumnGlyph.getNameGlyph().getTextDrawable().getLineHeight();
    }
}
