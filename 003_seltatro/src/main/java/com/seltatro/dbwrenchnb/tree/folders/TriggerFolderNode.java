/*
 * Presents a table's triggers as a folder node, so this folder hangs under a table rather than a
 * schema. The constructor hands trigger children and a lookup holding the table and trigger class
 * name to the base node. It then observes the table and builds the label from the plural name and
 * the table's trigger values. The node also offers one add-trigger action.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.TriggersChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class TriggerFolderNode extends AbstractNode implements IObserver{
    private Table table_;
    private String displayNm_;

    /**
     * Private here, whereas the sibling folder nodes expose their class-name constant publicly.
     */
    private static final String CLZ_NM = Trigger.getClassName();

    public TriggerFolderNode(Table table) {
        super(new TriggersChildren(table), Lookups.singleton(new CollectorMapNm(table, Trigger.getClassName())));
        this.table_ = table;
        // Taken from the table, not a schema, and computed once; only the values part of the label
        // changes later.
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
        // Always a single-entry menu whatever the popup flag; the entry is built anew from the
        // factory on each call.
        return new Action[]{getAddCmd()};
    }

    private Action getAddCmd(){
        return DbwCmdFactory.getInstance().getAddTriggerCmd(this.table_);
    }

    @Override
    public void update(UpdateChain chain){
        // Any notification from the table, whatever the chain holds, recomputes the label.
        this.updateDisplayName();
    }
}
