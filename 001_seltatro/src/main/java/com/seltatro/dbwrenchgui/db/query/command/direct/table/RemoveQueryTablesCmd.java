/*
 * Undoable command that removes a list of query tables from their query, and their glyphs from the
 * diagram, in one step, and restores them all on undo. The query and diagram come from the first
 * table in the list, so every table is taken to belong to that query and the list must not be
 * empty. Each removed glyph is stored in a map under its table's name, and undo looks it up there
 * to add it back.
 */
package com.seltatro.dbwrenchgui.db.query.command.direct.table;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyph;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;
import com.seltatro.sketch.core.Diagram;

import javax.swing.Action;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class RemoveQueryTablesCmd extends Command {
    private DbQuery query;
    private List<QueryTable> queryTables;
    private String cmdName;
    /**
     * Maps each table name to its removed glyph; doForward fills it and undo reads it. If two
     * tables share a name, only the last glyph stored is kept.
     */
    private Map<String, QueryTableGlyph> queryTableGlyphs = new HashMap<>();

    private Diagram diagram;

    public static final String CMD_NM = "Remove Query Table";

    public RemoveQueryTablesCmd(List<QueryTable> queryTables) {
        init(queryTables, new HashMap<>());
        buildObject();
    }

    public RemoveQueryTablesCmd(List<QueryTable> queryTables,
            Map<String, QueryTableGlyph> queryTableGlyphs) {
        init(queryTables, queryTableGlyphs);
        buildObject();
    }

    private void init(List<QueryTable> queryTables,
            Map<String, QueryTableGlyph> queryTableGlyphs) {
        this.queryTables = queryTables;
        // get(0) on an empty list throws IndexOutOfBoundsException, so at least one table is
        // required.
        query = this.queryTables.get(0).getQuery();
        this.diagram = query.getDiagram();
        this.queryTableGlyphs = queryTableGlyphs;
        buildObject();
    }

    private void buildObject() {
        cmdName = "Remove Query Table";
        setProps();
    }

    @Override
    protected void execute() {
        if (getState() == getStateDo()) {
            doForward();
        } else if (this.getState() == getStateRedo()) {
            doForward();
        }
    }

    public void doForward() {
        // Example: with tables T1 and T2, each is removed from the query and its glyph is captured
        // before removeGlyph and stored under its name. The diagram refreshes once, after the
        // loop.
        for (QueryTable queryTable : queryTables) {
            query.removeQueryTable(queryTable);

            String queryTblNm = queryTable.getName();
            QueryTableGlyph queryTableGlyph = (QueryTableGlyph) diagram.getGlyph(queryTblNm);
            diagram.removeGlyph(queryTblNm);
            queryTableGlyphs.put(queryTblNm, queryTableGlyph);
        }
        diagram.refresh();
    }

    @Override
    protected void undo() {
        for (QueryTable queryTable : queryTables) {
            query.addQueryTable(queryTable);

            String name = queryTable.getName();
            QueryTableGlyph queryTableGlyph = queryTableGlyphs.get(name);

            // Undo adds the glyphs back in list order from the map, so the map must first be
            // filled by doForward or passed in through duplicate.
            diagram.addGlyph(queryTableGlyph);
        }
        diagram.refresh();
    }

    @Override
    public Command duplicate() {
        // The copy shares the same list and map objects, so glyphs captured by either command are
        // visible to the other.
        Command cmdNew = new RemoveQueryTablesCmd(queryTables, queryTableGlyphs);
        cloneCommon(cmdNew);
        return cmdNew;
    }

    @Override
    protected void setProps() {
        final String display = getDoPrefix() + cmdName;
        this.putValue(Action.NAME, CMD_NM);
        this.putValue(Action.SHORT_DESCRIPTION, display);
        this.putValue(Action.LONG_DESCRIPTION, display);
    }
}
