/*
 * Builds one LinkedBox per distinct dot note from a list of link pairs, attaching each pair's link
 * to both its parent box and its child box. Example: pairs A-B and B-C give three LinkedBoxes,
 * with B holding both links.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.core.box.DiagramBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * Ensures Linked Box references are shared between Links!
 */
public final class LinkedBoxFactory {
	private Set<LinkedBox> linkedBoxSet;

	public List<LinkedBox> createLinkedBoxes(List<LinkBoxPair> linkBoxPairs) {
		// Create or Update LinkedBoxes
		linkedBoxSet = new HashSet<>();
		for (LinkBoxPair linkBoxPair : linkBoxPairs) {
			BoxLink   boxLink = linkBoxPair.getBoxLink();
			addLink(linkBoxPair.getParentBox(), boxLink);
			addLink(linkBoxPair.getChildBox(), boxLink);
		}
		// The returned list follows the HashSet's iteration order, not the input order.
		return new ArrayList<>(linkedBoxSet);

	}

	private void addLink(DiagramBox diagramBox, BoxLink boxLink) {
		LinkedBox linkedBox = findOrCreateLinkedBox(diagramBox);
		linkedBox.addBoxLink(boxLink);
	}


	private LinkedBox findOrCreateLinkedBox(DiagramBox diagramBox) {
		String boxDotNote = diagramBox.getDotNote();

		// Linear scan by dot note over the boxes created during the current createLinkedBoxes call
		// only.
		for (LinkedBox linkedBox : linkedBoxSet) {
			if (linkedBox.getDotNote().equals(boxDotNote)) {
				return linkedBox;
			}
		}

		// Create one!
		LinkedBox linkedBox = new LinkedBox(diagramBox);
		linkedBoxSet.add(linkedBox);

		return linkedBox;
	}
}
