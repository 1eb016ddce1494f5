/*
 * Shows a database's saved queries as a folder node. The label is built from a plural name and the
 * database's current query collection, and the node observes the database to rebuild that label
 * whenever it is notified. Its single context action adds a query to the database.
 */
package com.seltatro.dbwrenchnb.tree.folders.query;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.db.name.DbDisplayNmSvr;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchgui.db.query.objects.query.DbQuery;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.query.DbQueriesChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public final class DbQueryFolderNode extends AbstractNode implements IObserver {
    /**
     * The owning database is final, since the node stays bound to the one whose observer list it
     * joined.
     */
    private final Database db;
    private String displayNm;
    public static final String CLZ_NM = DbQuery.getClassName();

    public DbQueryFolderNode(Database db) {
        // DbQueriesChildren lists the queries. The lookup's CollectorMapNm pairs the database with
        // the query class name.
        super(new DbQueriesChildren(db), Lookups.singleton(new CollectorMapNm(db, DbQuery.getClassName())));
        this.db = db;
        // Unlike the schema folders, the plural label comes from a new DbDisplayNmSvr rather than
        // from the owner object, and it is computed once.
        this.displayNm = new DbDisplayNmSvr().getDisplayPlural(CLZ_NM);
        this.db.addObserver(this);
        this.updateDisplayName();
        this.setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
    }

    private void updateDisplayName() {
        this.setDisplayName(StrHelper.getDisplayWithCount(displayNm, db.values(CLZ_NM)));
    }

    @Override
    public Action[] getActions(boolean arg) {
        return new Action[]{this.getAddCmd()};
    }

    private Command getAddCmd() {

        // A new add-query command for this database is obtained on every menu request.
        return DbwCmdFactory.getInstance().getAddQueryCmd(db);
    }

    @Override
    public void update(UpdateChain chain) {
        this.updateDisplayName();
    }
}
