/*
 * Undoable command that puts every column of one or more query tables into the query's select
 * list, then refreshes the table glyphs and the diagram. On the forward step it records which
 * columns were already selected, and undo removes only the columns it added, so a selection made
 * before the command survives undo. The diagram is taken from the query when the command is built,
 * and both steps redraw through it.
 */
package com.seltatro.dbwrenchgui.db.query.command.direct.Column;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyph;
import com.seltatro.dbwrenchgui.db.query.diagram.glyph.table.QueryTableGlyphExtractor;
import com.seltatro.dbwrenchgui.db.query.diagram.refresh.RefreshTableGlyphs;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryColumn;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;
import com.seltatro.dbwrenchgui.db.query.objects.select.ISelectLineObj;
import com.seltatro.sketch.core.Diagram;

import javax.swing.Action;
import java.util.ArrayList;
import java.util.List;

public final class SelectAllQueryColumnsCmd extends Command {
    private DbQuery query;
    private List<QueryTable> queryTables;

    /**
     * Holds the columns that were already in the select list when doForward ran, and undo leaves
     * these in place. On redo, columns still selected are appended again, so the list can hold
     * repeats; contains still finds them.
     */
    private List<ISelectLineObj> previouslySelected = new ArrayList<>();

    private String cmdName;

    public static final String CMD_NM = "SELECT All Columns";

    private Diagram diagram;

    /**
     * Wraps the single table in a one-element list and takes the query from that table.
     */
    public SelectAllQueryColumnsCmd(QueryTable queryTable) {

        List<QueryTable> queryTablesL = new ArrayList<>();
        queryTablesL.add(queryTable);

        init(queryTable.getQuery(), queryTablesL, new ArrayList<>());
    }

    public SelectAllQueryColumnsCmd(DbQuery query, List<QueryTable> queryTables) {
        init(query, queryTables, new ArrayList<>());
    }

    private SelectAllQueryColumnsCmd(DbQuery query, List<QueryTable> queryTables,
                                     List<ISelectLineObj> previouslySelected) {
        init(query, queryTables, previouslySelected);
    }

    private void init(DbQuery query, List<QueryTable> queryTables,
                      List<ISelectLineObj> previouslySelected) {
        this.queryTables = queryTables;
        this.query = query;
        this.previouslySelected = previouslySelected;

        this.diagram = this.query.getDiagram();
        buildObject();
    }

    private void buildObject() {
        cmdName = "SELECT All Columns";
        setProps();
    }

    @Override
    protected void execute() {
        if (this.getState() == getStateDo()) {
            doForward();
        } else if (this.getState() == getStateRedo()) {
            doForward();
        }

    }

    public void doForward() {

        // Example: with columns A, B and C where B is already selected, this loop records B and
        // adds A and C. Undo later removes A and C and keeps B.
        for (QueryTable queryTable : queryTables) {
            for (QueryColumn queryCol : queryTable.getQueryColumns()) {
                if (isAlreadySelected(queryCol)) {
                    previouslySelected.add(queryCol);
                } else {
                    query.addSelectObj(queryCol);
                }
            }
        }

        // Table glyphs are refreshed first, then the diagram redraws.
        refreshGlyphs();
        diagram.refresh();

    }

    private boolean isAlreadySelected(QueryColumn queryCol) {
        // Checks against the query's current select line objects, so a column selected by an
        // earlier command counts as already selected.
        return query.getSelectLinesObjsMgr().getSelectLineObjs().contains(queryCol);
    }

    @Override
    protected void undo() {
        for (QueryTable queryTable : queryTables) {
            for (QueryColumn queryCol : queryTable.getQueryColumns()) {
                if (!previouslySelected.contains(queryCol)) {
                    query.removeSelectObj(queryCol);
                }
            }
        }

        refreshGlyphs();
        diagram.refresh();

    }

    @Override
    public Command duplicate() {
        // The copy shares the same list objects, including previouslySelected, so its undo uses
        // what this command recorded.
        Command cmdNew = new SelectAllQueryColumnsCmd(query, queryTables, previouslySelected);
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

    private void refreshGlyphs() {
        // Refreshes every query table glyph on the diagram, not only those of the tables this
        // command touched.
        List<QueryTableGlyph> glyphs = new QueryTableGlyphExtractor().getQueryTableGlyphs(diagram);
        new RefreshTableGlyphs().refresh(glyphs);
    }

}
