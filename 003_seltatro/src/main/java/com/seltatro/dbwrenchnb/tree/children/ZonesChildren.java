/*
 * Supplies the zone children of one diagram in a NetBeans node tree: the diagram's zones are the
 * keys, each yields one ZoneNbNode, and each diagram notification reloads them.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrenchnb.tree.node.ZoneNbNode;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.object.Zone;

import java.util.ArrayList;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class ZonesChildren extends Children.Keys<Zone> implements IObserver{
	private Diagram diagram_;
	
	public ZonesChildren(Diagram diagram){
		diagram_ = diagram;
		diagram_.addObserver(this);
		
		// Fills the keys once at construction; without this the children would stay empty until
		// the diagram first notifies.
		refreshKeys();
	}
	
	private void refreshKeys(){
		ArrayList<Zone> zones = new ArrayList(diagram_.values(Zone.getClassName()));
		this.setKeys(zones);
	}
	
	@Override
	protected Node[] createNodes(Zone key){
		// Each child node receives the owning diagram along with its zone.
		return new Node[] {new ZoneNbNode(diagram_, key)};
	}
	
	@Override
	public void update(UpdateChain chain) {
		refreshKeys();
	}
}
