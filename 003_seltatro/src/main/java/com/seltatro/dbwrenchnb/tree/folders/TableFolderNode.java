/*
 * Presents a schema's tables as a folder node in a NetBeans tree, with one add-table action. The
 * constructor passes table children and a lookup keyed by the schema and the table class name to
 * the base node. It then registers with the schema as an observer and sets the first label. Later
 * notifications only refresh the label.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.TablesChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class TableFolderNode extends AbstractNode implements IObserver{
    private Schema schema_;
    private String displayNm_;

    public static final String CLZ_NM = Table.getClassName();

    public TableFolderNode(Schema schema){
        super(new TablesChildren(schema), Lookups.singleton(new CollectorMapNm(schema, Table.getClassName())));
        this.schema_ = schema;
        // The plural label is fixed here. Later updates re-read only the schema's table values,
        // never this label.
        this.displayNm_ = this.schema_.getDisplayPlural(CLZ_NM);
        // Registration happens before the first label is set, so updates from then on keep the
        // folder label current.
        this.schema_.addObserver(this);
        this.updateDisplayName();
        this.setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
    }

    private void updateDisplayName(){
        this.setDisplayName(StrHelper.getDisplayWithCount(this.displayNm_, this.schema_.values(CLZ_NM)));
    }

    @Override
    public Action[] getActions(boolean popup){
        // The popup argument is not used; each call returns a new array holding only the add-table
        // command for this schema.
        return new Action[]{getAddCmd()};
    }

    private Command getAddCmd(){
        return DbwCmdFactory.getInstance().getAddTableCmd(this.schema_);
    }

    @Override
    public void update(UpdateChain chain){
        // The chain argument is not examined, so every schema notification triggers a relabel.
        this.updateDisplayName();
    }
}
