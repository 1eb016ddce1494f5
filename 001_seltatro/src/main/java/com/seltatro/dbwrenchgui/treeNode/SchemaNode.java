/*
 * Tree node for one schema: it always builds Tables and Views folders from the schema's contents,
 * and builds Procs and Sequences folders when the explorer options allow. The option manager,
 * which may be null, decides which optional folders show. Before those options are read, the node
 * switches them on if the database has any procedures or sequences. refresh only clears the
 * children and resets the name, so every path that must show folders calls addChildNodes after it,
 * as the constructor and update do.
 */
package com.seltatro.dbwrenchgui.treeNode;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.table.abstraction.ITableDriver;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.treeNode.AbstractBasicTreeNode;
import com.seltatro.coregui.treeNode.FolderNode;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Proc;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Sequence;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.View;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.command.RemoveTableCmd;
import com.seltatro.dbwrenchgui.diagram.DbwNodeCmdBldr;
import com.seltatro.dbwrenchgui.panel.SchemaEditPanel;
import com.seltatro.dbwrenchgui.table.ProcTableDriver;
import com.seltatro.dbwrenchgui.table.SequenceTableDriver;
import com.seltatro.dbwrenchgui.table.TableTableDriver;
import com.seltatro.dbwrenchgui.table.ViewTableDriver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public class SchemaNode extends AbstractBasicTreeNode
	implements IObserver, IRefreshable {
	private Schema schema_;
	private Database db_;
	/**
	 * Null means there are no options: isEnabled then treats every folder as shown, and
	 * enableAutomatically does nothing.
	 */
	private IOptionMgr dbExplorerOptionMgr_ = null;
	private DbUser user_;
	private CommandChain cmdChain_;

	public SchemaNode(final Schema schema, final DbUser user,
		final IOptionMgr dbExplorerOptionMgr) {
		super();
		schema_ = schema;
		db_ = schema_.getDb();
		user_ = user;
		cmdChain_ = App.getCommandChain();
		setNodeCmdBldr(DbwNodeCmdBldr.getInstance());

		this.setUserObject(schema_);
		this.setName(schema_.getName());
		// Runs before addChildNodes because it may switch on the proc and sequence options that
		// isEnabled then reads; its refresh also clears the children, so any children built
		// earlier would be lost.
		setDbExplorerOptionMgr(dbExplorerOptionMgr);
		addChildNodes();
	}

	@Override
	protected void addChildNodes() {
		List tblNodes = new ArrayList();
		List procNodes = new ArrayList();
		List viewNodes = new ArrayList();
		List seqNodes = new ArrayList();
		// All four kinds go into one list and are sorted into their own lists by map name; objects
		// with any other map name are skipped.
		List items = schema_.values(Table.getClassName());
		items.addAll(schema_.values(Proc.getClassName()));
		items.addAll(schema_.values(View.getClassName()));
		items.addAll(schema_.values(Sequence.getClassName()));

		Iterator it = items.iterator();

		while (it.hasNext()) {
			Object obj = it.next();
			String className = ((Identifiable) obj).getMapName();

			if (className.equals(Table.getClassName())) {
				tblNodes.add(new TableNode((Table) obj));
			}

			if (className.equals(Proc.getClassName())) {
				procNodes.add(new ProcNode((Proc) obj));
			}

			if (className.equals(View.getClassName())) {
				viewNodes.add(new ViewNode((View) obj));
			}

			if (className.equals(Sequence.getClassName())) {
				seqNodes.add(new SequenceNode((Sequence) obj));
			}
		}

		// Folder order is tables, then views, then procs and sequences when they are shown; only
		// the tables folder gets a table-specific remove command, and that command is built for
		// the database, not the schema.
		ITableDriver tblDriver = new TableTableDriver(schema_, user_);
		FolderNode tableFolderNode = new FolderNode(App.getRes("display.plural.Table"),
				tblNodes, tblDriver, cmdChain_);
		tableFolderNode.setSpecificIdfRemoveCmd(new RemoveTableCmd(db_));
		add(tableFolderNode);

		ITableDriver viewDriver = new ViewTableDriver(schema_);
		add(new FolderNode(App.getRes("display.plural.View"),
				viewNodes, viewDriver, cmdChain_));

		if (isEnabled("db.explorer.show.proc.folder")) {
			ITableDriver procDriver = new ProcTableDriver(schema_);
			add(new FolderNode(App.getRes("display.plural.Proc"),
					procNodes, procDriver, cmdChain_));
		}

		if (isEnabled("db.explorer.show.sequence.folder")) {
			ITableDriver seqDriver = new SequenceTableDriver(schema_);
			add(new FolderNode(App.getRes("display.plural.Sequence"),
					seqNodes, seqDriver, cmdChain_));
		}
	}

	@Override
	public Collector getCollector() {
		// The collector is the whole database, not the schema.
		return db_;
	}

	@Override
	public JPanel getPropertyPanel() {
		return new SchemaEditPanel(schema_);
	}

	@Override
	public JPanel getEditPanel() {
		return getPropertyPanel();
	}

	@Override
	public ImageIcon getIcon(final String key) {
		ImageIcon icon = null;

		// All three keys give the schema icon; any other key gives null.
		if (key.equals("ClosedIcon")) {
			icon = Icons.SCHEMA;
		} else if (key.equals("LeafIcon")) {
			icon = Icons.SCHEMA;
		} else if (key.equals("OpenIcon")) {
			icon = Icons.SCHEMA;
		}

		return icon;
	}

	public void setDbExplorerOptionMgr(final IOptionMgr optionMgr) {
		dbExplorerOptionMgr_ = optionMgr;
		enableAutomatically(); // Uses dbExplorerOptionMgr_, so needs to go
								// after.
		refresh();
	}

	private boolean isEnabled(final String optionName) {
		if (dbExplorerOptionMgr_ != null) {
			return dbExplorerOptionMgr_.getBoolValue(optionName);
		} else {
			return true;
		}
	}

	private void enableAutomatically() {
		if (dbExplorerOptionMgr_ != null) {
			// Counts are taken over the whole database, so a procedure in one schema makes the
			// Procs folder show in every schema. Options only go from false to true: with 2
			// sequences and the option false, it becomes true; with none, it stays as it was.
			boolean hasProcs = db_.getAllProcs().size() > 0;
			boolean hasSeqs = db_.getAllSeqs().size() > 0;
			String key;
			boolean currentValue;

			key = "db.explorer.show.proc.folder";
			currentValue = dbExplorerOptionMgr_.getBoolValue(key);

			if (!currentValue && hasProcs) {
				dbExplorerOptionMgr_.setBoolValue(key, true);
			}

			key = "db.explorer.show.sequence.folder";
			currentValue = dbExplorerOptionMgr_.getBoolValue(key);

			if (!currentValue && hasSeqs) {
				dbExplorerOptionMgr_.setBoolValue(key, true);
			}
		}
	}

	@Override
	public void update(final UpdateChain chain) {
		Schema schema_ = this.schema_;

		// refresh empties the node, so addChildNodes must follow or the schema would show no
		// folders.
		if (chain.hasClassName(Schema.getClassName())) {
			refresh();
			addChildNodes();
			notifyObservers(chain);
		}
	}

	@Override
	public void refresh() {
		this.removeAllChildren();
		this.setName(schema_.getName());
	}
}
