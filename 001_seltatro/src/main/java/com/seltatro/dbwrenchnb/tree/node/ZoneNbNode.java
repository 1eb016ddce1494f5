/*
 * Shows a zone of a diagram as a leaf node. Double-clicking opens a PromptCollectionUpdate over a
 * ZoneEditPanel, and the context menu offers that prompt and removal. Unlike the note node, this
 * node does not observe its element, so renaming the zone leaves the tree label unchanged.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.Zone;
import com.seltatro.sketch.panel.ZoneEditPanel;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

public class ZoneNbNode extends AbstractNode
{
	private Diagram diagram_;
	private Zone zone_;
	
	public ZoneNbNode(Diagram diagram, Zone zone)
	{
		super(Children.LEAF, Lookups.singleton(new CollectorIdf(diagram, zone)));
		this.diagram_ = diagram;
		this.zone_ = zone;
		this.setDisplayName(zone.getName());
		this.setIconBaseWithExtension("com/seltatro/coregui/images/zone16.png");
	}

	@Override
	public Action[] getActions(boolean popup)
	{
		return new Action[]{this.getEditCmd(), this.getRemoveCmd()};
	}
	
	@Override
	public Action getPreferredAction()
	{
		return this.getEditCmd();
	}
	
	/**
	 * A new ZoneEditPanel is built for each request and is given both the zone and its diagram.
	 * The prompt updates the zone within the diagram's collection.
	 */
	private Command getEditCmd()
	{
		DataEditor dataEditor = new ZoneEditPanel(zone_, diagram_);
		return new PromptCollectionUpdate(diagram_, zone_, dataEditor);
	}
	
	/**
	 * The zone is removed from the diagram by its class name and its name at the time of the call.
	 */
	private Command getRemoveCmd()
	{
		Diagram diagram = this.diagram_;
		Zone zone = this.zone_;
		return new PromptCollectionRemove(diagram, Zone.getClassName(), this.zone_.getName());
	}
}
