/*
 * Shows one custom type of a schema as a leaf node. Its context menu offers edit, remove and a
 * move to another schema, in that order, and edit is also the default action. Every command is
 * created anew on each request, bound to the schema and type captured at construction.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.dataEntry.DataEditor;
import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionRemove;
import com.seltatro.coregui.command.prompt.PromptCollectionUpdate;
import com.seltatro.dbwrench.object.CustomType;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrenchgui.command.PromptChangeSchema;
import com.seltatro.dbwrenchgui.panel.CustomTypePanel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.util.lookup.Lookups;

public class CustomTypeNbNode extends AbstractNode {
	private CustomType customType_;
	private Schema schema_;
	public CustomTypeNbNode(Schema schema, CustomType customType) {
		// The lookup holds a CollectorIdf of the schema and the type, marking the type's place in
		// that schema.
		super(Children.LEAF, Lookups.singleton(new CollectorIdf(schema, customType)));
		this.customType_ = customType;
		this.schema_ = schema;
		// The display name is fixed here, since the node does not observe the type.
		this.setDisplayName(customType.getName());
		this.setIconBaseWithExtension("com/seltatro/coregui/images/custom_type16.png");
	}
	
	@Override
	  public Action[] getActions(boolean arg) {
	    return new Action[] { this.getEditCmd(), this.getRemoveCmd(), this.getChangeSchemaCmd() };
	  }
	
	@Override
	 public Action getPreferredAction() {
	   return this.getEditCmd();
	 }
	
	private Command getEditCmd(){
		// A new CustomTypePanel feeds a prompt that updates the type within the schema's
		// collection.
		final DataEditor dataEditor = new CustomTypePanel(customType_, false);
		return new PromptCollectionUpdate(schema_, customType_, dataEditor);
	}
	
	private Command getRemoveCmd(){
		// Removal locates the type in the schema by class name and name.
		return new PromptCollectionRemove(schema_, CustomType.getClassName(), customType_.getName());
	}
	
	/**
	 * PromptChangeSchema works on a list of items, so the single type is wrapped in a one-element
	 * list. It is handed the schema's database so that a target schema in that database can be
	 * used.
	 */
	private Action getChangeSchemaCmd(){
		List items = new ArrayList<>();
		items.add(customType_);
		return new PromptChangeSchema(schema_.getDb(), items);
	}
}
