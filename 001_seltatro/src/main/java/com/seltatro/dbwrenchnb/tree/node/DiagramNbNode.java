/*
 * Shows a diagram as a tree node with children from DiagramChildren. Opening the diagram is the
 * default action, and the context menu adds remove and settings commands.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.element.CollectorIdf;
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

public class DiagramNbNode extends AbstractNode {
	private Diagram diagram_;
	public DiagramNbNode(Database db, Diagram diagram) {
		// The lookup holds a CollectorIdf of the database and diagram. The label is the diagram's
		// name at construction and is not observed afterwards.
		super(new DiagramChildren(diagram), Lookups.singleton(new CollectorIdf(db, diagram)));
		this.diagram_ = diagram;
		this.setDisplayName(diagram.getName());
		this.setIconBaseWithExtension("com/seltatro/coregui/images/relation16.gif");
	}
	
	@Override
	public Action getPreferredAction(){
		// Double-click and the first menu entry both create a separate ShowDiagram for this
		// diagram.
		return new ShowDiagram(diagram_);
	}
	
	@Override
	public Action[] getActions(boolean arg) {
		return new Action[]{new ShowDiagram(diagram_), this.getRemoveCmd(), this.getShowPropertiesCmd()};
	}
	
	private Command getRemoveCmd(){
		// The database for removal is fetched from LookupUtil at call time, not from the
		// constructor argument.
		Database db = LookupUtil.getLookupDb();
		return new PromptCollectionRemove(db, Diagram.getClassName(), diagram_.getName());
	}
	
	private Command getShowPropertiesCmd(){
		// A new UpdateDiagramSettings command for this diagram is built on each request.
		return new UpdateDiagramSettings(diagram_);
	}
	
}
