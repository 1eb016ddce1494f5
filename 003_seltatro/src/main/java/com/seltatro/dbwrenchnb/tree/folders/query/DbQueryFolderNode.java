/*
 * Presents a database's saved queries as a folder node, with one add-query action. The constructor
 * installs query children and a lookup keyed by the database and the query class name. It then
 * observes the database. The plural label comes from a separate display-name service rather than
 * the database itself, and it is combined with the database's current query values each time the
 * label is rebuilt.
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

public final class DbQueryFolderNode extends AbstractNode implements IObserver{
    private final Database db;
    private String displayNm;

    public static final String CLZ_NM = DbQuery.getClassName();

    public DbQueryFolderNode(Database db){
        super(new DbQueriesChildren(db), Lookups.singleton(new CollectorMapNm(db, DbQuery.getClassName())));
        this.db = db;
        // A new service instance is created just for this lookup, and its plural label is kept for
        // the node's lifetime.
        this.displayNm = new DbDisplayNmSvr().getDisplayPlural(CLZ_NM);
        // Registering before the first label is set means any later database notification reaches
        // update.
        this.db.addObserver(this);
        this.updateDisplayName();
        this.setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
    }

    private void updateDisplayName(){
        this.setDisplayName(StrHelper.getDisplayWithCount(this.displayNm, this.db.values(CLZ_NM)));
    }

    @Override
    public Action[] getActions(boolean popup){
        // The popup flag is ignored; every call returns a new single-entry array with the
        // add-query command.
        return new Action[]{getAddCmd()};
    }

    private Command getAddCmd(){
        return DbwCmdFactory.getInstance().getAddQueryCmd(this.db);
    }

    @Override
    public void update(UpdateChain chain){
        // The chain is not inspected, so any notification from the database recomputes the label.
        this.updateDisplayName();
    }
}
