/*
 * Undoable command that removes one query table from its query and its glyph from the diagram, and
 * restores both on undo. The glyph is looked up by the table's name at removal time and kept in a
 * field, so undo can put that same glyph back. The query and diagram are resolved from the table
 * when the command is built.
 */
package com.seltatro.dbwrenchgui.db.query.command.direct.table;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyph;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;
import com.seltatro.sketch.core.Diagram;

import javax.swing.Action;

public final class RemoveQueryTableCmd extends Command {
    private DbQuery query;
    private QueryTable queryTable;
    private String cmdName;
    /**
     * Null from the public constructor and set by doForward. Undo therefore needs doForward to
     * have run first, or a glyph passed in by duplicate.
     */
    private QueryTableGlyph queryTableGlyph;

    private Diagram diagram;

    public static final String CMD_NM = "Remove Query Table";

    public RemoveQueryTableCmd(QueryTable queryTable) {
        init(queryTable, null);
        buildObject();
    }

    private RemoveQueryTableCmd(QueryTable queryTable, QueryTableGlyph queryTableGlyph) {
        init(queryTable, queryTableGlyph);
        buildObject();
    }

    private void init(QueryTable newQueryTable, QueryTableGlyph queryTableGlyph) {
        queryTable = newQueryTable;
        query = queryTable.getQuery();
        this.diagram = query.getDiagram();
        this.queryTableGlyph = queryTableGlyph;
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
        query.removeQueryTable(queryTable);

        String queryTblNm = queryTable.getName();
        // The lookup has to happen while the diagram still holds the glyph under this name, so it
        // comes before removeGlyph.
        queryTableGlyph = (QueryTableGlyph) diagram.getGlyph(queryTblNm);
        diagram.removeGlyph(queryTblNm);

        diagram.refresh();
    }

    @Override
    protected void undo() {

        // The table goes back to the query before its glyph goes back to the diagram, the reverse
        // of doForward's order.
        query.addQueryTable(queryTable);

        this.diagram.addGlyph(queryTableGlyph);
        diagram.refresh();
    }

    @Override
    public Command duplicate() {
        // The copy receives the captured glyph, so its undo can restore it without an earlier
        // doForward.
        Command cmdNew = new RemoveQueryTableCmd(queryTable, queryTableGlyph);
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
