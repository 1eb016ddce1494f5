/*
 * Tree node for one sequence, showing its name with the sequence icon for leaf rows and folder
 * icons otherwise; the property and edit views each get a new SequenceEditPanel, and the
 * sequence's schema is the collector.
 */
package com.seltatro.dbwrenchgui.treeNode;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.treeNode.AbstractBasicTreeNode;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrenchgui.diagram.DbwNodeCmdBldr;
import com.seltatro.dbwrenchgui.panel.SequenceEditPanel;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class SequenceNode extends AbstractBasicTreeNode {
	private Sequence sequence_;

	public SequenceNode(final Sequence sequence) {
		super();
		sequence_ = sequence;
		setNodeCmdBldr(DbwNodeCmdBldr.getInstance());

		this.setUserObject(sequence_);
		this.setName(sequence_.getName());
		addChildNodes();
	}

	@Override
	public JPanel getPropertyPanel() {
		// Built fresh on each call, so getEditPanel also returns a new panel every time.
		return new SequenceEditPanel(sequence_);
	}

	@Override
	public JPanel getEditPanel() {
		return getPropertyPanel();
	}

	@Override
	public ImageIcon getIcon(final String key) {
		ImageIcon icon = null;

		// Keys other than these three give null.
		if (key.equals("ClosedIcon")) {
			icon = Icons.CLOSE;
		} else if (key.equals("LeafIcon")) {
			icon = Icons.SEQUENCE;
		} else if (key.equals("OpenIcon")) {
			icon = Icons.OPEN;
		}

		return icon;
	}

	@Override
	public Collector getCollector() {
		return sequence_.getSchema();
	}
}
