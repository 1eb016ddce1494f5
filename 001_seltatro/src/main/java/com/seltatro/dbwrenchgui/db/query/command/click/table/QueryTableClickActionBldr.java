/*
 * Builds a name-keyed map of click actions for one query table glyph by handing each of its column
 * glyphs to a per-column builder and merging what comes back. Set the size and mouse calculators
 * through their setters before calling getClickActionsMap, because each column builder receives
 * them unchanged. Each call to getClickActionsMap starts a fresh map, so results from an earlier
 * call are never reused.
 */
package com.seltatro.dbwrenchgui.db.query.command.click.table;

import com.seltatro.dbwrenchgui.db.query.command.click.column.QueryColumnClickActionBldr;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.column.QueryColumnGlyph;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyph;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.bldr.IClickActionBldr;
import com.seltatro.sketch.command.clickAction.draw.ClickActionPosCalc;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.util.LogUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class QueryTableClickActionBldr implements IClickActionBldr {
    private ClickActionSizeCalc sizeCalc;
    private ClickActionMouseCalc mouseCalc;
    private final QueryTableGlyph queryTableGlyph;
    /**
     * Rebuilt on every getClickActionsMap call and keyed by each action's getName value.
     */
    private HashMap<String, IClickAction> CA_Map;

    private ClickActionPosCalc clickActionPosCalc = new ClickActionPosCalc();

    private QueryTable queryTable;

    public QueryTableClickActionBldr(QueryTableGlyph queryTableGlyph) {
        this.queryTableGlyph = queryTableGlyph;
    }

    public void setSizeCalc(ClickActionSizeCalc sizeCalc) {
        this.sizeCalc = sizeCalc;
    }

    public void setMouseCalc(ClickActionMouseCalc mouseCalc) {
        this.mouseCalc = mouseCalc;
    }

    public Map<String, IClickAction> getClickActionsMap() {
        CA_Map = new HashMap<>();
        addQueryColumnClickActions();
        return CA_Map;
    }

    public void clear() {
        LogUtil.logMsg("queryTableClickBldr .need to implement");
    }

    private void addQueryColumnClickActions() {
        queryTable = queryTableGlyph.getQueryTable();
        // One column builder is made per column glyph and the values of its map are merged into
        // CA_Map. With columns X and Y each giving two actions, the result holds all four,
        // provided their names differ.
        for (QueryColumnGlyph columnGlyph : queryTableGlyph.getColumnGlyphs()) {
            QueryColumnClickActionBldr queryColumnClickActionBldr = new QueryColumnClickActionBldr(columnGlyph);
            queryColumnClickActionBldr.setMouseCalc(mouseCalc);
            queryColumnClickActionBldr.setSizeCalc(sizeCalc);

            putClickActions(queryColumnClickActionBldr.getClickActionsMap().values());
        }
    }

    private void putClickAction(IClickAction clickAction) {
        // A later action with the same name replaces an earlier one, so names must be unique
        // across all columns for every action to be kept.
        CA_Map.put(clickAction.getName(), clickAction);
    }

    private void putClickActions(Collection<IClickAction> clickActions) {
        for (IClickAction clickAction : clickActions) {
            putClickAction(clickAction);
        }

    }

}
