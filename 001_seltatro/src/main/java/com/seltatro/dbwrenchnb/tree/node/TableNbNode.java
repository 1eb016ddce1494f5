/*
 * Shows a table as an expandable node whose children come from TableChildren. The node observes
 * the table so that its label follows the table name. The context menu offers, in order, removal,
 * column sorting, moving to another schema and an InDiagramPopup built on this node. Dragging the
 * node hands over the Table itself as the Transferable. getPreferredAction is not overridden, so
 * double-clicking follows AbstractNode's behaviour.
 */
package com.seltatro.dbwrenchnb.tree.node;

import com.seltatro.coreclasses.element.CollectorIdf;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.prompt.PromptDataEditDlg;
import com.seltatro.dbwrench.object.ColumnSortPanelCtrl;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.PromptChangeSchema;
import com.seltatro.dbwrenchgui.command.RemoveTableCmd;
import com.seltatro.dbwrenchgui.panel.ColumnSortPanel;
import com.seltatro.dbwrenchnb.tree.children.TableChildren;
import com.seltatro.dbwrenchnb.tree.popup.InDiagramPopup;

import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;

import org.openide.nodes.AbstractNode;
import org.openide.util.lookup.Lookups;

public class TableNbNode extends AbstractNode implements IObserver
{
	private Table table_;
	private Schema schema_;

	public TableNbNode(Schema schema, Table table)
	{
		super(new TableChildren(table), Lookups.singleton(new CollectorIdf(schema, table)));
		this.table_ = table;
		this.schema_ = schema;
		// Registering here makes each update notification rename the node to the table's current
		// name.
		table_.addObserver(this);
		this.setDisplayName(table.getName());
		this.setIconBaseWithExtension("com/seltatro/coregui/images/TblEc14.gif");
	}

	@Override
	public Action[] getActions(boolean popup)
	{
		return new Action[]{this.getRemoveCmd(), this.getSortColCmd(), this.getChangeSchemaCmd(), new InDiagramPopup(this)};
	}
	
	/**
	 * Unlike the schema node, the table is identified by getDotNote rather than by its plain name.
	 * The warning flag is turned on, and the command joins the shared chain from the
	 * CommandChainMgr singleton.
	 */
	private Command getRemoveCmd()
	{
		RemoveTableCmd cmd = new RemoveTableCmd(schema_.getDb());
		cmd.setIdfDotNote(this.table_.getDotNote());
		cmd.setShowWarning(true);
		cmd.setCommandChain(CommandChainMgr.getInstance().getCommandChain());
		return cmd;
	}

	/**
	 * table_ can be returned directly because Table is itself a Transferable.
	 */
	@Override
	public Transferable drag() throws IOException
	{
		return table_;
	}
	
	/**
	 * The controller works on the database and the table, and the panel is wrapped in a data-edit
	 * dialog command named "Sort Columns". VK_S as MNEMONIC_KEY lets the menu entry be triggered
	 * with S.
	 */
	private Action getSortColCmd()
	{
		Database db = schema_.getDb();
		ColumnSortPanelCtrl ctrl = new ColumnSortPanelCtrl(db, table_);
		ColumnSortPanel sortPanel = new ColumnSortPanel(ctrl);
		PromptDataEditDlg cmd = new PromptDataEditDlg(sortPanel);
		cmd.setName("Sort Columns");
		cmd.putValue(Action.MNEMONIC_KEY, new Integer(KeyEvent.VK_S));
		return cmd;
	}
	
	/**
	 * The table is wrapped in a one-element list for PromptChangeSchema. The database comes from
	 * the schema passed to the constructor.
	 */
	private Action getChangeSchemaCmd()
	{
		List items = new ArrayList<>();
		items.add(table_);
		return new PromptChangeSchema(schema_.getDb(), items);
	}

	/**
	 * The chain's contents are ignored; only the name is re-read.
	 */
	@Override
	public void update(UpdateChain chain)
	{
		this.setDisplayName(table_.getName());
	}
}
