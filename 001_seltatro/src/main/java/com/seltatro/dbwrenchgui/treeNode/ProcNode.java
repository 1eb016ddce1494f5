/*
 * Tree node for one stored procedure, showing its name and the procedure icon, with the
 * procedure's schema as its collector. Its edit and property panels are static and shared by all
 * ProcNodes. Each getter points the shared panel at this procedure before returning it.
 */
package com.seltatro.dbwrenchgui.treeNode;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.treeNode.AbstractBasicTreeNode;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrenchgui.diagram.DbwNodeCmdBldr;
import com.seltatro.dbwrenchgui.panel.ProcEditPanel;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class ProcNode extends AbstractBasicTreeNode {
	private Proc proc_;

	private static ProcEditPanel editPanel__ = null;
	private static ProcEditPanel propPanel__ = null;

	public ProcNode(final Proc proc) {
		super();
		proc_ = proc;

		// The first ProcNode constructed creates both panels for its own procedure, and later
		// nodes reuse them; because the getters call setProc, a panel always shows the node that
		// asked for it.
		if (editPanel__ == null) {
			editPanel__ = new ProcEditPanel(proc_);
		}

		if (propPanel__ == null) {
			propPanel__ = new ProcEditPanel(proc_);
		}
		setNodeCmdBldr(DbwNodeCmdBldr.getInstance());

		this.setUserObject(proc_);
		this.setName(proc_.getName());
		addChildNodes();
	}

	@Override
	public JPanel getPropertyPanel() {
		propPanel__.setProc(proc_);
		return propPanel__;
	}

	@Override
	public JPanel getEditPanel() {
		editPanel__.setProc(proc_);
		return editPanel__;
	}

	@Override
	public ImageIcon getIcon(final String key) {
		ImageIcon icon = null;

		if (key.equals("ClosedIcon")) {
			icon = Icons.CLOSE;
		} else if (key.equals("LeafIcon")) {
			icon = Icons.PROC;
		} else if (key.equals("OpenIcon")) {
			icon = Icons.OPEN;
		}

		return icon;
	}

	@Override
	public Collector getCollector() {
		return proc_.getSchema();
	}
}
