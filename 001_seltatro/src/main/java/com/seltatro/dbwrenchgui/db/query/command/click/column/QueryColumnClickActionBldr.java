/*
 * Builds the click actions for one query column glyph. One is an icon action placed from the
 * glyph's last select icon origin. The other is a name action placed from the name glyph's origin
 * and its text line height. The size and mouse calculators are passed into each action when it is
 * created, so setSizeCalc and setMouseCalc must be called before getClickActionsMap, or the
 * actions receive null. Each call to getClickActionsMap returns a new map keyed by action name.
 * Because the two actions use different name prefixes, the map holds two entries per column.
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

public final class QueryColumnClickActionBldr
        implements IClickActionBldr
{
    private ClickActionSizeCalc sizeCalc;
    private ClickActionMouseCalc mouseCalc;
    private final QueryColumnGlyph queryColumnGlyph;
    /**
     * Rebuilt by each getClickActionsMap call and filled by putClickAction; it must exist before
     * either add method runs.
     */
    private HashMap<String, IClickAction> CA_Map;
    private ClickActionPosCalc clickActionPosCalc = new ClickActionPosCalc();


    public QueryColumnClickActionBldr(QueryColumnGlyph queryColumnGlyph) {
        this.queryColumnGlyph = queryColumnGlyph;
    }

    public void setSizeCalc(ClickActionSizeCalc sizeCalc) {
        this.sizeCalc = sizeCalc;
    }

    public void setMouseCalc(ClickActionMouseCalc mouseCalc) {
        this.mouseCalc = mouseCalc;
    }

    public Map<String, IClickAction> getClickActionsMap() {
        // A new map is made on every call, so a map returned earlier is not changed by later
        // calls.
        CA_Map = new HashMap<String, IClickAction>();

        addQueryColumnIconClickAction();
        addQueryColumnNameClickAction();

        return CA_Map;
    }

    public void clear() {
        LogUtil.logMsg("queryTableClickBldr .need to implement");
    }

    private void addQueryColumnIconClickAction() {
        QueryColumn queryColumn = getQueryColumn();
        QueryColumnIconClickAction clickAction = new QueryColumnIconClickAction( queryColumn, sizeCalc, mouseCalc );

        Point2D topLeft = getTopLeft();

        // The icon action's origin is derived from the icon image's top-left point.
        Point2D origin = clickActionPosCalc.getClickActionOriginFromGlyphImg(topLeft);

        clickAction.setOrigin(origin);

        putClickAction(clickAction);
    }

    private void addQueryColumnNameClickAction() {
        QueryColumnNameClickAction clickAction = new QueryColumnNameClickAction( getQueryColumn(), sizeCalc, mouseCalc );

        Point textOrigin = getNameOrigin();

        // The name action's origin is derived from the text cursor point and the line height, not
        // from an image corner.
        Point2D origin = clickActionPosCalc.getClickActionOriginFromCursor(textOrigin, getLineHeight());

        clickAction.setOrigin(origin);

        putClickAction(clickAction);
    }

    private QueryColumn getQueryColumn() {
        return queryColumnGlyph.getQueryColumn();
    }

    private Point getNameOrigin() {
        return queryColumnGlyph.getNameGlyph().getOrigin();
    }

    private void putClickAction(IClickAction clickAction) {
        // An action whose name is already a key replaces the earlier entry.
        CA_Map.put(clickAction.getName(), clickAction);
    }

    private Point2D getTopLeft(){
        return queryColumnGlyph.getLastSelectIconOrigin();
    }



    private double getLineHeight(){
        return queryColumnGlyph.getNameGlyph().getTextDrawable().getLineHeight();
    }
}
