/*
 * Shows a foreign key as a leaf node whose lookup pairs the child table with the key. Its menu
 * offers edit and remove commands built by DbwCommandFactory, and editing is also the default
 * action.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coregui.command.DbwCommandFactory;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

public class ForeignKeyNbNode extends AbstractNode {
    private ForeignKey foreignKey_;
    private Database db_;
    private Table parentTbl_;
    private Table childTbl_;

    public ForeignKeyNbNode(ForeignKey foreignKey) {
        super(Children.LEAF, Lookups.singleton(new CollectorIdf(foreignKey.getChdTbl(), foreignKey)));
        this.foreignKey_ = foreignKey;
        // The database comes from the shared central lookup. When none is registered, a new
        // Database named emptyDb takes its place, so the edit command is never handed a null
        // database.
        this.db_ = CentralLookup.getDefault().lookup(Database.class);
        if (this.db_ == null) {
            this.db_ = new Database("emptyDb");
        }

        this.parentTbl_ = this.foreignKey_.getParTbl();
        this.childTbl_ = this.foreignKey_.getChdTbl();
        this.setDisplayName(foreignKey.getName());
        this.setIconBaseWithExtension("com/seltatro/coregui/images/FkEc16.gif");
    }

    public Action[] getActions(boolean popup) {
        // Editing is given the parent table and removal the child table. Both tables are cached
        // from the key at construction.
        return new Action[]{DbwCommandFactory.getEditFkCmd(this.db_, this.parentTbl_, this.foreignKey_), DbwCommandFactory.getRemoveFkCmd(this.childTbl_, this.foreignKey_, false)};
    }

    public Action getPreferredAction() {
        return DbwCommandFactory.getEditFkCmd(this.db_, this.parentTbl_, this.foreignKey_);
    }
}
