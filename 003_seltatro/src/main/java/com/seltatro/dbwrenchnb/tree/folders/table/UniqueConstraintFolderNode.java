/*
 * Presents a table's unique constraints as a folder node beneath that table in a NetBeans tree.
 * The constructor hands constraint children and a lookup holding the table and constraint class
 * name to the base node. It then registers with the table as an observer and builds the first
 * label from the plural name and the table's constraint values. Each later notification rebuilds
 * the label the same way. One add-unique-constraint action is offered.
 */
package com.seltatro.dbwrenchnb.tree.folders.table;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.table.UniqueConstraintsChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class UniqueConstraintFolderNode extends AbstractNode implements IObserver{
    private Table table_;
    private String displayNm_;

    public static final String CLZ_NM = UniqueConstraint.getClassName();

    public UniqueConstraintFolderNode(Table table){
        super(new UniqueConstraintsChildren(table), Lookups.singleton(new CollectorMapNm(table, UniqueConstraint.getClassName())));
        this.table_ = table;
        // Fetched once from the table; updateDisplayName reads it, so this assignment must come
        // before that call.
        this.displayNm_ = this.table_.getDisplayPlural(CLZ_NM);
        this.table_.addObserver(this);
        this.updateDisplayName();
        this.setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
    }

    private void updateDisplayName(){
        this.setDisplayName(StrHelper.getDisplayWithCount(this.displayNm_, this.table_.values(CLZ_NM)));
    }

    @Override
    public Action[] getActions(boolean popup){
        // The array is rebuilt on each call and always holds just the add command; the popup
        // argument changes nothing.
        return new Action[]{getAddCmd()};
    }

    private Command getAddCmd(){
        return DbwCmdFactory.getInstance().getAddUniqueConstraintCmd(this.table_);
    }


    @Override
    public void update(UpdateChain chain){
        // Every notification from the table, whatever the chain contains, refreshes the displayed
        // name.
        this.updateDisplayName();
    }
}
