/*
 * Presents a schema's sequences as a folder node in a NetBeans tree and offers one add-sequence
 * action. The constructor builds the child nodes and a lookup entry from the schema and the
 * sequence class name, then observes the schema. Each notification rebuilds the display name from
 * the plural label and the schema's current sequence values. The plural label is read only once.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.SequencesChildren;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class SequenceFolderNode extends AbstractNode implements IObserver{
    private Schema schema_;
    private String displayNm_;

    public static final String CLZ_NM = Sequence.getClassName();

    public SequenceFolderNode(Schema schema) {
        super(new SequencesChildren(schema), Lookups.singleton(new CollectorMapNm(schema, Sequence.getClassName())));
        this.schema_ = schema;
        // Must be assigned before updateDisplayName runs, because that method reads it; otherwise
        // the first label would be built from null.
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
        // A fresh one-element array is built on every call, and the popup flag is ignored, so
        // every caller gets the same add command.
        return new Action[]{getAddCmd()};
    }

    private Command getAddCmd(){
        return DbwCmdFactory.getInstance().getAddSequenceCmd(this.schema_);
    }

    @Override
    public void update(UpdateChain chain){
        // The chain is not inspected: any notification from the schema recomputes the label from
        // the current values.
        this.updateDisplayName();
    }
}
