/*
 * Gives a diagram node two fixed child folders, notes first and then zones, both built from the
 * same diagram. No observer is registered, so nothing here resets the keys when the diagram's
 * contents change.
 */
package com.seltatro.dbwrenchnb.tree.children;

import com.seltatro.dbwrenchnb.tree.folders.NoteFolderNode;
import com.seltatro.dbwrenchnb.tree.folders.ZoneFolderNode;
import com.seltatro.sketch.core.Diagram;

import java.util.ArrayList;
import java.util.List;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class DiagramChildren extends Children.Keys<Node> {
	public DiagramChildren(Diagram diagram) {
		diagram_ = diagram;
	}

	@Override
	protected Node[] createNodes(Node key) {
		return new Node[] {key};
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void addNotify() {
		List<Node> subNodes = new ArrayList<>();
		subNodes.add(getNoteFolderNode());
		subNodes.add(getZoneFolderNode());
		// Converting to an array keeps the insertion order, so notes stay above zones.
		Node[] folderNodes = subNodes.toArray(new Node[0]);
		setKeys(folderNodes);
	}

	private Node getNoteFolderNode() {
		return new NoteFolderNode(diagram_);
	}
	private Node getZoneFolderNode() {
		return new ZoneFolderNode(diagram_);
	}

	/** Sketch Diagram object */
	private Diagram diagram_;
}
