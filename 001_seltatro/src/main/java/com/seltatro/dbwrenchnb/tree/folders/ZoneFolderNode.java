/*
 * Shows a diagram's zones as a folder node. Its label is made from the diagram's plural zone name
 * and the diagram's current zone collection, and it is rebuilt each time the observed diagram
 * notifies. The only context action adds a zone to the diagram. The node follows the same pattern
 * as the schema folders, but its owner is a Diagram.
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
	public ZoneFolderNode(Diagram diagram) {
		// ZonesChildren produces the child nodes. The lookup holds a CollectorMapNm naming the
		// diagram and the zone class, so the selection context identifies the zone collection.
		super(new ZonesChildren(diagram), Lookups.singleton(new CollectorMapNm(diagram, Zone.getClassName())));
		this.diagram_ = diagram;
		displayNm_ = diagram_.getDisplayPlural(CLZ_NM);
		// Observer registration comes first, and the explicit label update then covers the state
		// at construction time.
		diagram_.addObserver(this);
		this.updateDisplayName();
		this.setIconBaseWithExtension(NbUtil.getFolderClosedImgPath());
	}
	
	private void updateDisplayName(){
		this.setDisplayName(StrHelper.getDisplayWithCount(displayNm_, diagram_.values(CLZ_NM)));
	}
	
	@Override
	public Action[] getActions(boolean arg) {
		return new Action[]{this.getAddCmd()};
	}
	
	/**
	 * The factory builds a fresh add-zone command for this diagram on every call.
	 */
	private Command getAddCmd(){
		
		return DbwCmdFactory.getInstance().getAddZoneCmd(diagram_);
	}
	
	@Override
	public void update(UpdateChain chain) {
		this.updateDisplayName();
	}

}
