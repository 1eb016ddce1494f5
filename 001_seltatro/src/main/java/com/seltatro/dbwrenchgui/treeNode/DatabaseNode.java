/*
 * Top tree node for one database: it builds a Schemas folder and a Diagrams folder from the
 * database's contents. It observes the database and, once one is set, the explorer option manager.
 * On either kind of update it clears and rebuilds its children, then passes the chain on to its
 * own observers. The option manager arrives only after construction, through
 * setDbExplorerOptionMgr, which pushes it down to every SchemaNode and then rebuilds; cleanUp
 * undoes that option registration.
 */
package com.seltatro.dbwrenchgui.treeNode;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.option.BasicOptionMgr;
import com.seltatro.coregui.treeNode.AbstractBasicTreeNode;
import com.seltatro.coregui.treeNode.FolderNode;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.command.RemoveSchCmd;
import com.seltatro.dbwrenchgui.diagram.DbwNodeCmdBldr;
import com.seltatro.dbwrenchgui.diagram.DiagramEditPanel;
import com.seltatro.dbwrenchgui.panel.DbEditPanel;
import com.seltatro.dbwrenchgui.table.DiagramTableDriver;
import com.seltatro.dbwrenchgui.table.SchemaTableDriver;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.treeNode.DiagramNode;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public final class DatabaseNode extends AbstractBasicTreeNode
	implements IObserver, IRefreshable {
	private Database db_;
	private DbUser user_;
	/**
	 * Stays null until setDbExplorerOptionMgr is called, so SchemaNodes built before then get null
	 * and show every folder.
	 */
	private IOptionMgr dbExplorerOptionMgr_ = null;
	private DbwNodeCmdBldr nodeCmdBldr_;
	private CommandChain cmdChain_;

	public DatabaseNode(final Database database, final DbUser user) {
		super();
		db_ = database;
		user_ = user;
		cmdChain_ = App.getCommandChain();
		// Registered so that Database updates reach update() and rebuild the tree.
		db_.addObserver(this);
		nodeCmdBldr_ = DbwNodeCmdBldr.getInstance();
		setNodeCmdBldr(nodeCmdBldr_);

		this.setUserObject(db_);
		this.setName(db_.getName());
		addChildNodes();
	}

	public Database getDb() {
		return db_;
	}

	@Override
	public void refresh() {
		// Children are dropped before rebuilding; otherwise each refresh would append a second
		// pair of folders.
		this.removeAllChildren();
		this.setName(db_.getName());
		addChildNodes();
	}

	@Override
	protected void addChildNodes() {
		List schNodes = new ArrayList();
		List diagramNodes = new ArrayList();
		// Schemas and diagrams go into one list and are sorted back apart by map name; objects
		// with any other map name are skipped.
		List items = db_.values(Schema.getClassName());
		items.addAll(db_.values(Diagram.getClassName()));

		Iterator it = items.iterator();

		while (it.hasNext()) {
			Object obj = it.next();
			String className = ((Identifiable) obj).getMapName();

			if (className.equals(Schema.getClassName())) {
				SchemaNode schNode = new SchemaNode((Schema) obj, user_,
						dbExplorerOptionMgr_);
				schNodes.add(schNode);
			}

			if (className.equals(Diagram.getClassName())) {
				final Diagram diagram = (Diagram) obj;
				DiagramNode diagramNode = new DiagramNode(diagram, db_) {
					// Like TableNode, the node refills the shared panel with its own diagram when
					// handing it out.
					@Override
					public JPanel getPropertyPanel() {
						DiagramEditPanel.getInstance().setItems(diagram, db_);
						return super.getPropertyPanel();
					}
				};
				diagramNode.setNodeCmdBldr(nodeCmdBldr_);
				// The diagram panel comes from getInstance, so every diagram node here is given
				// that same panel, which getPropertyPanel above refills.
				DiagramEditPanel editPanel = DiagramEditPanel.getInstance();
				editPanel.setItems(diagram, db_);
				editPanel.setSyncOnEdit(false);
				diagramNode.setPropertyPanel(editPanel);
				diagramNodes.add(diagramNode);
			}
		}

		// The schema folder is added first, so it is child 0 and the diagram folder is child 1;
		// only the schema folder gets a schema-specific remove command.
		final FolderNode schFolderNode = new FolderNode(db_.getDisplayPlural(
				Schema.getClassName()), schNodes, new SchemaTableDriver(db_),
				cmdChain_);
		schFolderNode.setSpecificIdfRemoveCmd(new RemoveSchCmd(db_));
		add(schFolderNode);

		add(new FolderNode(db_.getDisplayPlural(Diagram.getClassName()),
				diagramNodes, new DiagramTableDriver(db_), cmdChain_));
	}

	@Override
	public ImageIcon getIcon(final String key) {
		ImageIcon icon = null;

		// Every key gives the database icon, so open, closed and leaf rows look the same.
		icon = Icons.DATABASE;

		return icon;
	}

	@Override
	public Collector getCollector() {
		// Returns null, so callers get no enclosing collector for the database.
		return null;
	}

	@Override
	public JPanel getPropertyPanel() {
		return new DbEditPanel(db_);
	}

	public void setDbExplorerOptionMgr(final IOptionMgr optionMgr) {
		dbExplorerOptionMgr_ = optionMgr;

		// The depth-first walk reaches SchemaNodes at any depth below this node and hands each one
		// the manager before the rebuild.
		Enumeration en = depthFirstEnumeration();

		while (en.hasMoreElements()) {
			Object obj = en.nextElement();

			if (obj instanceof SchemaNode) {
				SchemaNode schNode = (SchemaNode) obj;
				schNode.setDbExplorerOptionMgr(dbExplorerOptionMgr_);
			}
		}

		// A non-null manager must also be an IObservable, or the cast throws ClassCastException;
		// the refresh then rebuilds every SchemaNode with the new manager. A null manager is only
		// passed down, with no rebuild.
		if (optionMgr != null) {
			((IObservable) dbExplorerOptionMgr_).addObserver(this);
			refresh();
		}
	}

	/**
	 * Undoes the option registration made in setDbExplorerOptionMgr; with a null manager nothing
	 * was registered.
	 */
	public void cleanUp() {
		if (dbExplorerOptionMgr_ != null) {
			((IObservable) dbExplorerOptionMgr_).removeObserver(this);
		}
	}

	@Override
	public void update(final UpdateChain chain) {
		Database db_ = this.db_;

		// The two checks are independent, so a chain naming both classes refreshes and notifies
		// twice.
		if (chain.hasClassName(Database.getClassName())) {
			refresh();
			notifyObservers(chain);
		}

		if (chain.hasClassName(BasicOptionMgr.class.getName())) {
			refresh();
			notifyObservers(chain);
		}
	}
}
