/*
 * Collects the click actions for every column of a query table glyph into one map keyed by action
 * name. For each column glyph it creates a QueryColumnClickActionBldr, passes on this builder's
 * mouse and size calcs, and merges that column's map into its own. setSizeCalc and setMouseCalc
 * need to be called before getClickActionsMap, because the calcs are copied into the child
 * builders only at that point.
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
    private HashMap<String, IClickAction> CA_Map;
    //clickActionCreate can be the same for all of the child click actions, so just have one posCalc
    private ClickActionPosCalc clickActionPosCalc = new ClickActionPosCalc();
    private QueryTable queryTable;

    public QueryTableClickActionBldr(final QueryTableGlyph queryTableGlyph) {
        this.queryTableGlyph = queryTableGlyph;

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
        // A fresh map on every call; a table with no column glyphs yields an empty map.
        CA_Map = new HashMap<>();
        addQueryColumnClickActions();

        return CA_Map;
    }

    @Override
    public void clear() {
        LogUtil.logMsg("queryTableClickBldr .need to implement");
    }

    private void addQueryColumnClickActions() {
        queryTable = queryTableGlyph.getQueryTable();
        for (QueryColumnGlyph columnGlyph : queryTableGlyph.getColumnGlyphs()) {
            QueryColumnClickActionBldr queryColumnClickActionBldr = new QueryColumnClickActionBldr(columnGlyph);
            // Set before the child's getClickActionsMap call, because the child hands these calcs
            // to the actions it constructs.
            queryColumnClickActionBldr.setMouseCalc(mouseCalc);
            queryColumnClickActionBldr.setSizeCalc(sizeCalc);

            putClickActions(queryColumnClickActionBldr.getClickActionsMap().values());
        }
    }

    private void putClickAction(final IClickAction clickAction) {
        // Entries from all columns share one map, so a later action whose name is already present
        // replaces the earlier one.
        CA_Map.put(clickAction.getName(), clickAction);
    }

    private void putClickActions(final Collection<IClickAction> clickActions) {
        for (IClickAction clickAction : clickActions) {
            putClickAction(clickAction);
        }
    }
}
