/*
 * Presents a schema's views as a folder node in a NetBeans tree. The constructor installs view
 * children and a lookup built from the schema and the view class name. It then subscribes to the
 * schema and sets the label from the plural view name and the schema's view values. The only
 * context action adds a view to this schema.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.ViewsChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class ViewFolderNode extends AbstractNode implements IObserver{
    private Schema schema_;
    private String displayNm_;

    public static final String CLZ_NM = View.getClassName();

    public ViewFolderNode(Schema schema){
        super(new ViewsChildren(schema), Lookups.singleton(new CollectorMapNm(schema, View.getClassName())));
        this.schema_ = schema;
        // Read once in the constructor; updateDisplayName depends on it being non-null before its
        // first call just below.
        this.displayNm_ = this.schema_.getDisplayPlural(CLZ_NM);
        this.schema_.addObserver(this);
        this.updateDisplayName();
        this.setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
    }

    private void updateDisplayName(){
        this.setDisplayName(StrHelper.getDisplayWithCount(this.displayNm_, this.schema_.values(CLZ_NM)));
    }

    @Override
    public Action[] getActions(boolean popup){
        // Each call allocates a new array with the one add-view action; the popup flag makes no
        // difference.
        return new Action[]{getAddCmd()};
    }

    private Action getAddCmd(){
        return DbwCmdFactory.getInstance().getAddViewCmd(this.schema_);
    }


    @Override
    public void update(UpdateChain chain){
        // Ignores what the chain carries; every schema notification simply rebuilds the display
        // name.
        this.updateDisplayName();
    }
}
