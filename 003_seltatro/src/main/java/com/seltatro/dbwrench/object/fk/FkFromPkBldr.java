package com.seltatro.dbwrench.object.fk;

import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;

import java.util.Iterator;

/*
 * Builds a ForeignKey from a PrimaryKey.
 */
public class FkFromPkBldr
{

	//Parent table is the table that holds the primary key
	private Table parentTable;
	private Table childTable;
	private PrimaryKey parentPk;

	/**
	 * The checks run in order: the parent has a primary key, the key has columns, then no foreign
	 * key already links the parent to this child. Each failure throws IllegalArgumentException
	 * with a resource message.
	 */
	public ForeignKey buildFk(Table parentTable, Table childTable)
		throws IllegalArgumentException
	{
		this.parentTable = parentTable;
		this.childTable = childTable;

		//Get primary key for parent table
		this.parentPk = parentTable.getPrimaryKey();
		
		if(this.parentPk == null)
		{
			throw new IllegalArgumentException(
				"Parent table does not have a primary key");
		}

		//Confirm pk is not empty
		if (!isParentPkValid())
		{
			String msg = App.getRes("err.foreignkey.pk.req")
				+ " (" + parentTable.getName() + ")";

			throw new IllegalArgumentException(msg);
		}

		//Confirm no fk already links the parent table to this child table
		if (getFkAlreadyExists())
		{
			String msg = App.getRes("err.foreignkey.exists.for.parent")
					+ ": " + parentTable.getName();

			throw new IllegalArgumentException(msg);
		}

		return null;
	}
	
	private boolean isParentPkValid()
	{
		boolean ok = false;

		// This refetches the key so the check reflects the table's current state and sets parentPk
		// again.
		parentPk = parentTable.getPrimaryKey();
		if ((parentPk != null)
			&& (!parentPk.getKeyColumnNames().isEmpty()))
			{
			ok = true;
		}

		return ok;
	}

	private boolean getFkAlreadyExists()
	{
		boolean exists = false;

		//See if a foreign key from the parent table to the child table exists

		String newChildTableName = childTable.getName();

		// The parent table must belong to a schema attached to a database, because the foreign key
		// lookup runs through that database.
		Database db = parentTable.getSchema().getDb();

		//Get the foreign keys for the parent table
		Iterator it = db.getFkUtil().getFksForTable(parentTable, 0).iterator();
		// The loop stops at the first foreign key whose child table name matches. Names are
		// compared ignoring case, so "Orders" and "ORDERS" count as the same table.
		while (it.hasNext() && !exists)
		{
			ForeignKey fk = (ForeignKey) it.next();

			//Compare child table names, ignoring case
			String existsChildTableName = fk.getChdTbl().getName();

			if (existsChildTableName.equalsIgnoreCase(newChildTableName))
			{
				exists = true;
			}
		}

		return exists;
	}
		
}
