package com.seltatro.dbwrench.db.table;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.bldr.DbTableLayoutDisp;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.Trigger;
import com.seltatro.sketch.core.Diagram;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

public final class CloneTableCommand
extends Command
{

	/** public static constants */
	public static final String CLONE_NAME_SUFFIX = "_dup";
	public static final int POINT_OFFSET = 20;

	/** private members */
	private String cmdName;
	private Table tableToClone;
	private Table clone;
	private Diagram diagram;
	private String cloneTableName;
	
	/** public constructors */
	public CloneTableCommand(Table tableToClone, Diagram diagram, String cloneTableName)
	{
		init(tableToClone, diagram, cloneTableName, null);
	}

	/** private constructors */
	private CloneTableCommand(Table tableToClone, Diagram diagram, String cloneTableName, Table clone)
	{
		init(tableToClone, diagram, cloneTableName, clone);
	}
	
	/**
	 * Both constructors pass through here; the public one starts with no clone, while duplicate()
	 * passes the existing clone so undo still finds it.
	 */
	private void init(Table tableToClone, Diagram diagram, String cloneTableName, Table clone)
	{
		//init members
		this.tableToClone = tableToClone;
		this.diagram = diagram;
		this.cloneTableName = cloneTableName;
		this.clone = clone;
		
		//names...
		this.cmdName = "Clone Table: " + this.tableToClone.getName();

		setProps();
		CommandChain cmdChain = CommandChainMgr.getInstance().getCommandChain();
		this.setCommandChain(cmdChain);
	}
	
	/** private methods */

	//clone the table			
	private void cloneTable()
	{
		Schema schema = tableToClone.getSchema();
		
		// The clone is built only when its name is not already taken in the source table's schema;
		// otherwise an input error is shown and nothing changes.
		ITestResult dupNameRslt = schema.checkDuplicateName(Table.getClassName(), cloneTableName);
		if (dupNameRslt.getPassed())
		{
			doCloneDispatch();
			if (isDiagramSet())
			{
				addToDiagram();
			}
		}
		else
		{
			GuiMessageHelper.showInputErrMsg(null, dupNameRslt);
		}
	}

	private void doCloneDispatch()
	{
		//1: create the table
		this.clone = tableToClone.getShallowClone(cloneTableName);

		//2: create columns and add to table
		for (Column column : tableToClone.getColumns())
		{
			clone.add(column.clone());
		}
		
		//3: create indexes and add to table
		for (Index index : tableToClone.getIndexes())
		{
			clone.add(index.clone());
		}

		//4: create triggers and add to table
		for (Trigger trigger : tableToClone.getTriggers())
		{
			clone.add(trigger.clone());
		}
		
		//5: create fks and add to table
		for (ForeignKey fk : tableToClone.getFks())
		{
			// Foreign keys are cloned against the new table, so each copy belongs to the clone
			// rather than the source.
			clone.add(fk.clone(clone));
		}
		
		//6: clone primary key and add
		PrimaryKey pk = tableToClone.getPrimaryKey();
		if (pk != null)
		{
			// The primary key name gets the suffix, for example "pk_artist" becomes
			// "pk_artist_dup".
			PrimaryKey pkClone = pk.clone(pk.getName() + CLONE_NAME_SUFFIX);
			clone.setPrimaryKey(pkClone);
		}

		//7: add the clone table to the schema.
		Schema schema = tableToClone.getSchema();
		// The clone is added to the schema only after all its parts are attached.
		schema.add(clone);
	}

	//add clone to diagram
	private void addToDiagram()
	{
		//get the glyph to position this relative to.
		DbTableGlyph currentTableGlyph = (DbTableGlyph) diagram.getGlyph(tableToClone.getDotNote());
		
		//get the upper left hand corner of the glyph.
		Point currentPoint = currentTableGlyph.getStart();
		
		//determine the clone position by the original table position plus a offset.
		Point newPoint = new Point(currentPoint.x + POINT_OFFSET, currentPoint.y + POINT_OFFSET);
		
		//create the tableglyph.
		DbTableGlyph newTableGlyph = new DbTableGlyph(newPoint, clone, diagram);
		diagram.addGlyph(newTableGlyph);

		//position it naturally at that point.
		DbTableLayoutDisp tableLayoutDisp = new DbTableLayoutDisp();
		List<Table> tables = new ArrayList<Table>();
		tables.add(clone);
		tableLayoutDisp.layoutTables(diagram, tables, newPoint);
	}
	
	/** abstract inherited command methods */

	/* execute the command */
	protected void execute()
	{
		cloneTable();
	}

	private boolean isDiagramSet()
	{
		//if diagram is non null
		return (diagram != null);
	}

	/* undo the command for table */
	protected void undo()
	{
		// After a failed duplicate-name check, clone is still null and nothing was added.
		if (clone == null)
		{
			return;
		}

		//erase table from diagram!
		if (isDiagramSet())
		{
			diagram.removeGlyph(clone.getDotNote());
		}
		
		//remove table from schema
		Schema schema = clone.getSchema();
		schema.remove(Table.getClassName(), clone.getName());
	}

	/* set the command properties */
	protected void setProps()
	{
		String display = getDoPrefix() + cmdName;
		this.putValue(NAME, "Clone Table");
		this.putValue(SHORT_DESCRIPTION, display);
		this.putValue(LONG_DESCRIPTION, display);
		this.putValue(SMALL_ICON, Icons.TABLE);
	}
	
	/** @see Command.duplicate */
	public Command duplicate()
	{
		Command cmdNew = new CloneTableCommand(this.tableToClone, this.diagram, this.cloneTableName, this.clone);
		super.cloneCommon(cmdNew);
		return cmdNew;
	}
	
}
