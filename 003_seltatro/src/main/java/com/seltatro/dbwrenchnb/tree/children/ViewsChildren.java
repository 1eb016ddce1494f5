/*
 * Supplies the view children of one schema in a NetBeans node tree, mapping each of the schema's
 * views to one ViewNbNode and reloading the keys whenever the schema notifies its observers.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrenchnb.tree.node.ViewNbNode;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class ViewsChildren extends Children.Keys<View> implements IObserver{
	private Schema schema_;
	
	public ViewsChildren(Schema schema){
		schema_ = schema;
		// The observer is added before the first load, so later changes to the schema refresh the
		// keys.
		schema_.addObserver(this);
		
		refreshKeys();
	}
	
	private void refreshKeys(){
		ArrayList<View> views = new ArrayList(schema_.values(View.getClassName()));
		this.setKeys(views);
	}
	
	@Override
	protected Node[] createNodes(View key){
		return new Node[] {new ViewNbNode(schema_, key)};
	}
	
	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}
}
