package com.seltatro.dbwrenchnb.tree.node.query;

import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchnb.action.query.ShowQueryWindowsCmd;
import com.seltatro.dbwrenchnb.editor.EditorTC;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

/**
 * Leaf node for a DbQuery of the database; opening it shows the query builder in an editor
 * window, whose title is the query's name.
 */
public final class DbQueryNbNode extends AbstractNode {

    /** class name of the window a query is edited in */
    public static final String TC_NM = EditorTC.class.getName();

    private final Database db_;
    private final DbQuery query_;

    public DbQueryNbNode(Database db, DbQuery query) {
        super(Children.LEAF, Lookups.singleton(new CollectorIdf(db, query)));
        db_ = db;
        query_ = query;
        setDisplayName(query_.getName());
        setIconBaseWithExtension("com/seltatro/coregui/images/query16.png");
    }

    @Override
    public Action[] getActions(boolean popup) {
        return new Action[]{getEditCmd(), getRemoveCmd()};
    }

    @Override
    public Action getPreferredAction() {
        return getEditCmd();
    }

    // The query windows are built only when the action runs, not when a menu is shown.
    private Action getEditCmd() {
        return new AbstractAction("Edit") {
            @Override
            public void actionPerformed(ActionEvent e) {
                new ShowQueryWindowsCmd(query_).actionPerformed(e);
            }
        };
    }

    private Command getRemoveCmd() {
        return new PromptCollectionRemove(db_, DbQuery.getClassName(), query_.getName());
    }
}
