/*
 * Tree cell renderer that asks the BasicTreeNode on each row for its own closed, leaf and open
 * icons, and draws every label at size 11 while keeping the current font's name and style.
 */
package com.seltatro.dbwrenchgui.treeNode;

import com.seltatro.coregui.Icons;
import com.seltatro.coregui.treeNode.BasicTreeNode;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

public final class DbTreeCellRenderer extends DefaultTreeCellRenderer {
	public DbTreeCellRenderer() {
		super();
		setOpenIcon(Icons.OPEN);
		setClosedIcon(Icons.CLOSE);
	}

	public void updateFont() {
		Font oldFont = getFont();
		setFont(new Font(oldFont.getName(), oldFont.getStyle(),
				11));
	}

	@Override
	public Component getTreeCellRendererComponent(final JTree tree,
		final Object value, final boolean sel, final boolean expanded,
		final boolean leaf, final int row, final boolean hasFocus) {
		/* This allows the icon to be supplied by the tree node. */

		TreePath path = tree.getPathForRow(row);

		if (path != null) {
			Object obj = path.getLastPathComponent();

			if (obj instanceof BasicTreeNode) {
				BasicTreeNode node = (BasicTreeNode) obj;
				this.setClosedIcon(node
					.getIcon("ClosedIcon"));
				this.setLeafIcon(node
					.getIcon("LeafIcon"));
				this.setOpenIcon(node.getIcon("OpenIcon"));
			}
		}

		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
			row, hasFocus);
		// Applied after the superclass call so that the size-11 font holds on the returned
		// component.
		updateFont();
		return this;
	}
}
