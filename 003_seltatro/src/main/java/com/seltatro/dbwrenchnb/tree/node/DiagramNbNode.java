/*
 * Represents a Diagram in the tree, with children from DiagramChildren and a CollectorIdf pairing
 * the database with the diagram in its lookup. The label follows the diagram name through observer
 * updates. Double-click and the first menu entry both open the diagram. The menu also offers
 * removal and a settings editor, and every action is built fresh on each request.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrenchgui.command.props.UpdateDiagramSettings;
import com.seltatro.dbwrenchnb.action.diagram.ShowDiagram;
import com.seltatro.dbwrenchnb.tree.children.DiagramChildren;
import com.seltatro.sketch.core.Diagram;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class DiagramNbNode extends AbstractNode implements IObserver{
	public DiagramNbNode(Database db, Diagram diagram)
	{
		super(new DiagramChildren(diagram), Lookups.singleton(new CollectorIdf(db, diagram)));
		this.diagram_ = diagram;
		this.updateDisplayName();
		this.setIconBaseWithExtension("com/seltatro/coregui/images/relation16.gif");
		// Registration comes last, after diagram_ is assigned and the label is set, because
		// update() reads diagram_.
		this.diagram_.addObserver(this);
	}
	
	private void updateDisplayName()
	{
		this.setDisplayName(this.diagram_.getName());
	}
	
	public Action getPreferredAction()
	{
		return new ShowDiagram(this.diagram_);
	}
	
	public Action[] getActions(boolean context)
	{
		return new Action[]{new ShowDiagram(this.diagram_), this.getRemoveCmd(), this.getShowPropertiesCmd()};
	}
	
	private Command getRemoveCmd()
	{
		// The database for removal is fetched from LookupUtil when the menu is built, not taken
		// from the constructor argument. Removal names the diagram by class name and current name.
		Database db = LookupUtil.getLookupDb();
		return new PromptCollectionRemove(db, Diagram.getClassName(), this.diagram_.getName());
	}
	
	private Command getShowPropertiesCmd()
	{
		return new UpdateDiagramSettings(this.diagram_);
	}
	
	@Override
	public void update(UpdateChain chain)
	{
		this.updateDisplayName();
	}
	
	private Diagram diagram_;
}
