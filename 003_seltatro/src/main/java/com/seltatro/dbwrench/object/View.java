/*
 * Models a database view as an immutable name and SQL query that belongs to a schema. Schema
 * handling, the dotted name and engine-ready names are passed to a private BaseSchemaObj, and its
 * dotted name also forms the unique name. The constructor validates both strings, so every
 * instance has them. equals and hashCode agree because both use only the name and the SQL.
 */
package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.element.IUniqueNm;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.text.escape.IStrEscapeCtrl;
import com.seltatro.dbwrench.element.BaseSchemaObj;
import com.seltatro.dbwrench.element.ISchemaObj;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;

/*
A view is a logical table that represents the data of one or more underlying tables through a stored query.
*/

/**
 * Represents a DB view.
 */
public final class View
	implements Identifiable, ISchemaObj, IUniqueNm, IConfirmRemove
{
	private final String name_;
	private final String sql_;
	/**
	 * Holds the schema link for this view; each view owns its own instance, so copies never share
	 * it.
	 */
	private final BaseSchemaObj baseSchemeObj_ = new BaseSchemaObj();

	public static final String HD_NAME = "Name";
	public static final String HD_SQL = "SQL";

	public View(String name, String sql)
		throws Exception
	{
		// Throws IllegalArgumentException before any assignment, so every view that gets built has
		// both its name and its SQL set.
		validateInput(name, sql);

		name_ = name;
		sql_ = sql;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}

		if (o == this)
		{
			return true;
		}

		if (!(o instanceof View))
		{
			return false;
		}

		View other = (View) o;

		// The schema is not compared, so views with the same name and identical SQL in different
		// schemas are equal.
		if (!other.getName().equals(this.getName()))
		{
			return false;
		}

		if (!other.getSql().equals(this.getSql()))
		{
			return false;
		}

		return true;
	}

	@Override
	public int hashCode()
	{
		// Uses the same two fields as equals, so equal views hash alike.
		return 31 * getName().hashCode() + getSql().hashCode();
	}

	//No confirmation needed on remove
	@Override
	public boolean getConfirmRemove()
	{
		return false;
	}

	public static String getClassName()
	{
		return "View";
	}

	@Override
	public String getName()
	{
		return name_;
	}

	@Override
	public void setName(String newName)
	{
		// Renaming is not supported, since name_ is final.
		StrHelper.throwProgExcept("View.setName() not implemented.");
	}


	@Override
	public String getDisplayClzNm()
	{
		return getMapName();
	}

	@Override
	public String getDisplayClzPlural()
	{
		return getDisplayClzNm() + "s";
	}

	@Override
	public String getMapName()
	{
		return getClassName();
	}

	public String getSql()
	{
		return sql_;
	}


	@Override
	public String toString()
	{
		return getClassName() + ": " + this.getName();
	}

	public String getSqlMaxLength(int maxLength)
	{
		String limitedSql = this.getSql();

		if (limitedSql.length() > maxLength)
		{
			// SQL longer than the limit becomes its first maxLength - 4 characters plus " ...",
			// which needs maxLength of at least 4.
			limitedSql = limitedSql.substring(0, maxLength - 4) + " ...";
		}

		return limitedSql;
	}

	public String getDotNote()
	{
		// Passes this view to the helper, which builds the dotted name.
		return baseSchemeObj_.getDotNote(this);
	}

	public static void validateInput(String name, String sql)
		throws IllegalArgumentException
	{
		if (!Validator.isStringValid(name))
		{
			throw new IllegalArgumentException(App.getResource("err.view.invalid.name"));
		}

		if (!Validator.isStringValid(sql))
		{
			throw new IllegalArgumentException(App.getResource("err.view.sql.empty.msg"));
		}
	}

	@Override
	public Schema getSchema()
	{
		return baseSchemeObj_.getSchema();
	}

	@Override
	public void setSchema(Schema schema)
	{
		baseSchemeObj_.setSchema(schema);
	}

	@Override
	public String getForEngNm(String itemNm,
		boolean dbmsSupportsSchemas,
		boolean dblEnquoteOn,
		IStrEscapeCtrl strEscapeCtrl)
	{
		return baseSchemeObj_.getForEngNm(itemNm, dbmsSupportsSchemas, dblEnquoteOn, strEscapeCtrl);
	}

	@Override
	public ISchemaObj getDupSchemaNull()
	{
		try
		{
			// The copy gets a fresh BaseSchemaObj, so the schema set on this view is not carried
			// over; if the constructor fails, the error is logged and null is returned.
			return new View(this.getName(), this.getSql());
		}
		catch(Exception e)
		{
			LogUtil.logErr("ViewDup err: " + e.getMessage());
			return null;
		}
	}

	@Override
	public String getUniqueNm()
	{
		// Gives "View." followed by the dotted name.
		return getClassName() + "." + this.getDotNote();
	}

}
