/*
 * Creates a new named query in a database as an undoable command. In the do state, execute shows a
 * modal name dialog. If the user confirms, it builds a DbQuery, attaches query tables made from
 * the supplied tables, adds the query to the database and opens its window. In the redo state it
 * re-adds the stored query without prompting. Undo removes the query by class name and query name
 * and closes its window.
 */
package com.seltatro.dbwrenchgui.db.query.command.prompt.query;

import com.seltatro.coregui.EditDialog;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.dialog.ParentFrameSvr;
import com.seltatro.coregui.text.TextInputPanel;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.query.factory.QueryTableFactory;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchgui.db.query.objects.query.QueryTable;
import com.seltatro.dbwrenchnb.action.query.ShowQueryWindowsCmd;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.node.query.DbQueryNbNode;

import java.util.ArrayList;
import java.util.List;

import org.openide.windows.TopComponent;

public final class AddQueryCmd extends Command {
    private Database db;
    private List<Table> tables;
    private final String name;
    private DbQuery newQuery;

    public static final String TC_NM = DbQueryNbNode.TC_NM;

    public AddQueryCmd(Database db, List<Table> tables) {
        // Starts in the do state with no query yet; the DbQuery is only created once the dialog is
        // confirmed.
        this(db, tables, null, getStateDo());
    }

    private AddQueryCmd(Database db, List<Table> tables, DbQuery newQuery, int stateOrig) {
        this.db = db;
        // Takes its own shallow copy, so later changes to the caller's list do not change which
        // tables the new query receives.
        this.tables = new ArrayList(tables);
        this.name = "Add Query";
        this.newQuery = newQuery;
        // The state is set before setProps, which builds the action labels from getDoPrefix() plus
        // the name.
        setState(stateOrig);
        setProps();
    }

    @Override
    public Command duplicate() {
        // Passing the existing query and current state lets a duplicate made after the dialog redo
        // the same query instead of prompting again.
        Command cmdNew = new AddQueryCmd(db, tables,
                newQuery, getState());
        super.cloneCommon(cmdNew);
        return cmdNew;
    }

    @Override
    protected void execute() {
        // Any state other than do or redo does nothing here.
        if (getState()==getStateDo()) {
            showDlg();
        } else if (getState()==getStateRedo()) {
            doForward();
        }
    }

    private String getNewQueryName() {
        return(newQuery.getName());
    }

    private void showDlg() {
        TextInputPanel textPanel = new TextInputPanel("Query Name", "");
        EditDialog dlg = new EditDialog(ParentFrameSvr.instance().getParentFrame(), 
                true, textPanel, textPanel.getPreferredBounds(), "Add Query");
        dlg.setVisible(true);
        // The text is read even after a cancel, but it is only used when OK was hit; the name is
        // taken as typed, with no check for empty or duplicate names.
        String newNm = textPanel.getText();

        if (dlg.getOkHit()) {
            newQuery = new DbQuery(newNm);
            checkAddQueryTables();

            doForward();
        }
    }

    private void doForward() {
        // The query is added and then linked back to its database before its window is opened.
        db.add(newQuery);
        newQuery.setDatabase(db);
        openTC();
    }

    @Override
    protected void setProps() {
        String display = getDoPrefix()+name;
        this.putValue(NAME, display);
        this.putValue(SHORT_DESCRIPTION, display);
        this.putValue(LONG_DESCRIPTION, display);
    }

    /**
     * Override method used to Undo command
     */
    @Override
    protected void undo() {
        // Removal is keyed by the query's name, so it relies on the name still matching the one
        // given when the query was added.
        db.remove(DbQuery.getClassName(), getNewQueryName());
        closeTC();
    }

    private void openTC() {
        // The show command is run directly with no triggering event.
        new ShowQueryWindowsCmd(newQuery).actionPerformed(null);
    }

    private void checkAddQueryTables() {
        if (tables != null) {
            QueryTableFactory queryTableFactory = new QueryTableFactory();
            List<QueryTable> queryTables = queryTableFactory.createQueryTables(newQuery, tables);
            newQuery.setQueryTables(queryTables);
        }
    }

    private void closeTC() {
        // The window is found by the shared TC_NM and the query name; if none is open, nothing is
        // closed.
        TopComponent tc = NbUtil.findTopComponent(TC_NM, this.getNewQueryName());
        if (tc != null) {
            tc.close();
        }
    }

}
