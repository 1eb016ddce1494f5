/*
 * Presents a diagram's zones as a folder node. This folder is tied to a diagram rather than a
 * schema or table. The constructor installs zone children and a lookup keyed by the diagram and
 * the zone class name. It then observes the diagram so each notification refreshes the label,
 * which is built from the plural zone name and the diagram's zone values. One add-zone action is
 * offered.
 */
package com.seltatro.dbwrenchnb.tree.folders;

import com.seltatro.coreclasses.element.CollectorMapNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.tree.children.ZonesChildren;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.Zone;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class ZoneFolderNode extends AbstractNode implements IObserver{
    private Diagram diagram_;
    private String displayNm_;

    public static final String CLZ_NM = Zone.getClassName();

    public ZoneFolderNode(Diagram diagram){
        super(new ZonesChildren(diagram), Lookups.singleton(new CollectorMapNm(diagram, Zone.getClassName())));
        this.diagram_ = diagram;
        // The plural label comes from the diagram and is never re-read; only the values part is
        // refreshed.
        this.displayNm_ = this.diagram_.getDisplayPlural(CLZ_NM);
        this.diagram_.addObserver(this);
        this.updateDisplayName();
        this.setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
    }

    private void updateDisplayName(){
        this.setDisplayName(StrHelper.getDisplayWithCount(this.displayNm_, this.diagram_.values(CLZ_NM)));
    }

    @Override
    public Action[] getActions(boolean popup){
        // Returns a new array with one add-zone command on every call; the popup argument is
        // unused.
        return new Action[]{getAddCmd()};
    }

    private Command getAddCmd(){
        return DbwCmdFactory.getInstance().getAddZoneCmd(this.diagram_);
    }

    @Override
    public void update(UpdateChain chain){
        // Any diagram notification refreshes the label; the chain itself is not consulted.
        this.updateDisplayName();
    }
}
