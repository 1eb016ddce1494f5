/*
 * Models a table trigger as a name, SQL text and five flags, validated once in the constructor and
 * otherwise read-only apart from the link to its owning table. The flag getters feed formatting
 * helpers that turn the flags into SQL-style fragments such as DELETE OR UPDATE, BEFORE or AFTER,
 * and FOR EACH ROW or FOR EACH STATEMENT. Static helpers supply grid headers, class names and a
 * database-wide trigger count. Copies made through clone or getDup are rebuilt through the
 * constructor, so they pass the same validation and start with no table.
 */
package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.element.ITableObj;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;

import java.util.Iterator;

/*
    A table trigger that runs its SQL when rows are deleted, inserted and/or updated.
 */
public final class Trigger
	implements Identifiable, ITableObj, IConfirmRemove
{
	private String name;
	/**
	 * Owning table; only setTable changes it, and copies do not carry it over, so it stays null
	 * until setTable is called.
	 */
	private Table table_ = null;
	private boolean fireOnDeleteFlag;
	private boolean fireOnInsertFlag;
	private boolean fireOnUpdateFlag;
	private boolean execBefore_ = false;
	private boolean forEachRow_ = false;
	private String sql_;

	/**
	 * Column captions for a grid of triggers; getTableHeaders fixes their order.
	 */
	public static final String HD_NAME = "Name";
	public static final String HD_ID = "ID";
	public static final String HD_SQL = "SQL";
	public static final String HD_ON_DELETE = "On Delete";
	public static final String HD_ON_INSERT = "On Insert";
	public static final String HD_ON_UPDATE = "On Update";
	public static final String HD_EXEC_DESC = "Execute";
	public static final String HD_FOR_EACH_DESC = "For Each";
	public static final String HD_EXEC_VALUE = "ExecuteValue";
	public static final String HD_FOR_EACH_VALUE = "ForEachValue";

	/**
	 * Header keys without spaces, kept next to the spaced captions above.
	 */
	public static final String HD_ON_DELETE_PACKED = "OnDelete";
	public static final String HD_ON_INSERT_PACKED = "OnInsert";
	public static final String HD_ON_UPDATE_PACKED = "OnUpdate";

	public static final String XML_EXEC_BEFORE = "ExecBefore";
	public static final String XML_FOR_EACH_ROW = "ForEachRow";

	public Trigger(String theName, boolean theFireOnDeleteFlag, boolean theFireOnInsertFlag,
			boolean theFireOnUpdateFlag, String sql, boolean execBefore, boolean forEachRow)
		throws Exception
	{
		// Validation runs before any field is set, so a bad name or empty SQL throws
		// IllegalArgumentException and no trigger is built.
		validateInput(theName, sql);

		name = theName;
		fireOnDeleteFlag = theFireOnDeleteFlag;
		fireOnInsertFlag = theFireOnInsertFlag;
		fireOnUpdateFlag = theFireOnUpdateFlag;
		execBefore_ = execBefore;
		forEachRow_ = forEachRow;
		
		sql_ = sql;
	}
	
	@Override
	public Trigger clone()
	{
		// Stays null if the constructor throws; the error is only logged and null is returned.
		Trigger trigger = null;

		try
		{
			// Rebuilding through the constructor validates the copy again and leaves its table_
			// null.
			trigger = new Trigger(name, fireOnDeleteFlag, fireOnInsertFlag, fireOnUpdateFlag, sql_, execBefore_, forEachRow_);
		}
		catch (Exception ex)
		{
			LogUtil.logErr("Could not clone trigger: " + trigger);
		}
		
		return trigger;
	}

	@Override
	public boolean equals(Object o)
	{
		// Two triggers are equal when the name, the SQL and all five flags match; the owning table
		// is not compared.
		if (o == null)
		{
			return false;
		}

		if (o == this)
		{
			return true;
		}

		if (!(o instanceof Trigger))
		{
			return false;
		}

		Trigger other = (Trigger) o;

		if (!other.getName().equals(getName()))
		{
			return false;
		}

		if (other.getFireOnDeleteFlag() != this.getFireOnDeleteFlag())
		{
			return false;
		}

		if (other.getFireOnInsertFlag() != this.getFireOnInsertFlag())
		{
			return false;
		}

		if (other.getFireOnUpdateFlag() != this.getFireOnUpdateFlag())
		{
			return false;
		}

		if (other.getExecBefore() != this.getExecBefore())
		{
			return false;
		}

		if (other.getForEachRow() != this.getForEachRow())
		{
			return false;
		}

		if (!other.getSql().equals(getSql()))
		{
			return false;
		}

		return true;
	}

	//No confirmation needed on remove
	@Override
	public boolean getConfirmRemove()
	{
		return false;
	}

	public static String getClassName()
	{
		return "Trigger";
	}


	public static String getClassNamePack()
	{
		return "Trigger";
	}


	public static String getClassAbbr()
	{
		return "trg";
	}

	@Override
	public String getName()
	{
		return name;
	}


	@Override
	public void setName(String newName)
	{
		// Renaming is not supported; the name keeps the value the constructor gave it.
		StrHelper.throwProgExcept("Trigger.setName() not implemented.");
	}


	/*
	 * 	Get class names
	 */

	//Name for map
	@Override
	public String getMapName()
	{
		return getClassName();
	}


	//Display class name - singular
	@Override
	public String getDisplayClzNm()
	{
		return getMapName();
	}


	//Display class name - plural
	@Override
	public String getDisplayClzPlural()
	{
		// Appends s to the map name, giving Triggers.
		return getDisplayClzNm() + "s";
	}


	/*
	 * Get properties
	 */
	public String getSql()
	{
		return sql_;
	}

	public boolean getFireOnDeleteFlag()
	{
		return fireOnDeleteFlag;
	}

	public boolean getFireOnInsertFlag()
	{
		return fireOnInsertFlag;
	}

	public boolean getFireOnUpdateFlag()
	{
		return fireOnUpdateFlag;
	}

	public boolean getExecBefore()
	{
		return execBefore_;
	}

	public boolean getForEachRow()
	{
		return forEachRow_;
	}

	/*
	 * Get table headers
	 */
	public static String[] getTableHeaders()
	{
		// Built fresh on each call, so a caller may change the returned array; it holds ten
		// captions, with Name first and ID last.
		String[] headers =
				{
					HD_NAME,
					HD_ON_DELETE,
					HD_ON_INSERT,
					HD_ON_UPDATE,
					HD_EXEC_DESC,
					HD_EXEC_VALUE,
					HD_FOR_EACH_DESC,
					HD_FOR_EACH_VALUE,
					HD_SQL,
					HD_ID,
				};

		return headers;
	}


	public static int getTableHeaderCount()
	{
		return getTableHeaders().length;
	}

	//Get SQL string limited to a certain max length
	public String getSqlMaxLength(int maxLength)
	{
		// Longer SQL is cut to maxLength - 4 characters plus " ...", so the total stays at
		// maxLength; for example, maxLength 10 on 15-character SQL keeps 6 characters and then "
		// ...". When the SQL is longer, maxLength must be at least 4, or substring gets a negative
		// end.
		String limitedSql = new String(getSql());

		if (limitedSql.length() > maxLength)
		{
			limitedSql = limitedSql.substring(
					0, maxLength - 4) + " ...";
		}

		return limitedSql;
	}

	@Override
	public String toString()
	{
		// Lists the name, the delete, insert and update flags, exec-before, for-each-row and the
		// SQL, separated by spaces.
		String desc = new String(
				getClassName() + ": "
					+ name + " "
					+ Boolean.toString(fireOnDeleteFlag) + " "
					+ Boolean.toString(fireOnInsertFlag) + " "
					+ Boolean.toString(fireOnUpdateFlag) + " "
					+ Boolean.toString(execBefore_) + " "
					+ Boolean.toString(forEachRow_) + " "
					+ sql_
		);

		return desc;
	}

	@Override
	public Table getTable()
	{
		return table_;
	}

	@Override
	public void setTable(Table tbl)
	{
		table_ = tbl;
	}

	@Override
	public ITableObj getDup()
	{
		try
		{
			// Same copy as clone, returned through the ITableObj interface; the duplicate has no
			// table until setTable is called.
			return
				 new Trigger(getName(),
					getFireOnDeleteFlag(),
					getFireOnInsertFlag(),
					getFireOnUpdateFlag(),
					getSql(),
					getExecBefore(),
					getForEachRow());
		}
		catch (Exception ex)
		{
			LogUtil.logErr("Trigger.dup.err: " + getDup());
			return null;
		}
	}

	public String getFlagsCsv()
	{
		// Appends the enabled events in delete, insert, update order and lets StrHelper.checkComma
		// supply any separator based on the text built so far; the result is empty when no flag is
		// set.
		StringBuffer sb = new StringBuffer();

		if (getFireOnDeleteFlag())
		{
			sb.append("DELETE");
		}

		if (getFireOnInsertFlag())
		{
			sb.append(StrHelper.checkComma(sb.toString()))
					.append("INSERT");
		}

		if (getFireOnUpdateFlag())
		{
			sb.append(StrHelper.checkComma(sb.toString()))
					.append("UPDATE");
		}

		return sb.toString();
	}


	//Get trigger flags as a string with OR.  Does not have trailing OR.
	public String getFlagsAsOrString()
	{
		// OR goes in only when text already precedes the event, so delete and update alone give
		// "DELETE OR UPDATE" and no flags give an empty string.
		StringBuffer sb = new StringBuffer();

		if (getFireOnDeleteFlag())
		{
			sb.append("DELETE");
		}

		if (getFireOnInsertFlag())
		{
			if (sb.length() > 0)
			{
				sb.append(" OR ");
			}

			sb.append("INSERT");
		}

		if (getFireOnUpdateFlag())
		{
			if (sb.length() > 0)
			{
				sb.append(" OR ");
			}

			sb.append("UPDATE");
		}

		return sb.toString();
	}

	//Get string for execute when option
	public String getExecWhenStr()
	{
		// Maps the flag to the SQL timing keyword.
		return getExecBefore() ? "BEFORE" : "AFTER";
	}

	//Get string for the for each option
	public String getForEachStr()
	{
		return getForEachRow() ? "FOR EACH ROW" : "FOR EACH STATEMENT";
	}

	//Get the total triggers in the database for all tables
	public static int getTotalDbCount(Database db)
	{
		// Sums, over every table in the database, the count that each table reports under the
		// Trigger class name.
		int count = 0;
		Iterator itTable = db.getAllTables().iterator();

		while (itTable.hasNext())
		{
			Table table = (Table) itTable.next();
			count += table.size(Trigger.getClassName());
		}

		return count;
	}

	public static void validateInput(String name, String sql)
		throws IllegalArgumentException
	{
		// Both checks defer to Validator.isStringValid, and the name is checked first; the
		// messages come from App resources.
		if (!Validator.isStringValid(name))
		{
			throw new IllegalArgumentException(App.getResource("err.trigger.invalid.name"));
		}

		if (!Validator.isStringValid(sql))
		{
			throw new IllegalArgumentException(App.getResource("err.trigger.sql.empty.msg"));
		}
	}
}
