/*
 * Models a database view as a name plus its defining SQL, both validated once in the constructor
 * and not changeable afterwards. Schema membership, dot notation and engine-specific naming are
 * all delegated to a private BaseSchemaObj. getUniqueNm prefixes that dot notation with "View.".
 * Equality compares only the name and the SQL.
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

public final class View implements Identifiable, ISchemaObj, IUniqueNm, IConfirmRemove {
	
	// *** base schema stuff ***
	private BaseSchemaObj baseSchemeObj_ = new BaseSchemaObj();
	
	public boolean getConfirmRemove() {
		return false;
	}
	public static String getClassName() {
		return "View";
	}
	
	// *** name ***
	private String name_;
	public String getName() {
		return this.name_;
	}
	/**
	 * Renaming is not supported; this method only passes a message to StrHelper.throwProgExcept.
	 */
	public void setName(final String newName) {
		StrHelper.throwProgExcept("View.setName() not implemented.");
	}
	
	public String getDisplayClzNm() {
		return getMapName();
	}
	public String getDisplayClzPlural() {
		return getDisplayClzNm() + "s";
	}
	public String getMapName() {
		return getClassName();
	}
	
	// *** create ***
	public View(final String name, final String sql) throws Exception {
		// validate input
		validateInput(name, sql);
	
		// Assigned only after both checks pass, so a view never holds a name or SQL that failed
		// Validator.isStringValid.
		this.name_ = name;
		this.sql_ = sql;
	}
	
	// *** equals ***
	@Override
	public boolean equals(Object o) {
		if (o == null) { return false; }
    
	    if (o == this) { return true; }
	 
	    // null already checked above.
	    if (!(o instanceof View)) { return false; }
	 
	    // The schema is not compared, so two views with the same name and SQL are equal even when
	    // they sit in different schemas.
	    View other = (View) o;
	    
	    // name
	    if (!other.getName().equals(getName())) { return false; };

	    // sql
	    if (!other.getSql().equals(getSql())) { return false; }
	    
	    return true;
	}
	
	// *** getters ***
	private String sql_;
	
	// *** misc ***
	/**
	 * Displays; [Name | SQL]
	 */
	
	public final static String HD_NAME = "Name";
	public final static String HD_SQL = "SQL";
	
	public String getSql() {
		return this.sql_;
	}
	
	/**
	 * returns the SQL, shortened if it is longer than maxLength.
	 * 
	 * @param maxLength
	 *            the maximum characters to be displayed (including the trailing
	 *            " ..." if string too large).
	 */
	public String getSqlMaxLength(final int maxLength) {
		// Example: a 12-character SQL with maxLength 8 becomes its first 4 characters plus " ...".
		// When truncation happens, maxLength must be at least 4.
		String limitedSql = new String(getSql());

		// if too large, show period to demonstrate this fact.
		if (limitedSql.length() > maxLength) {
			limitedSql = limitedSql.substring(0, maxLength - 4) + " ...";
		}
		return limitedSql;
	}

	public String toString() {
		// Leaves the SQL out, giving for example "View: v1".
		return new String(getClassName() + ": " + getName());
	}
	
	public String getDotNote() {
		return baseSchemeObj_.getDotNote(this);
	}
	
	// *** other ***
	// validate name / sql
	public static void validateInput(final String name, final String sql) throws IllegalArgumentException {
		
		// The name is checked before the SQL, so when both are invalid the name message is the one
		// thrown.
		if (!Validator.isStringValid(name)) {
			throw new IllegalArgumentException(App.getResource("err.view.invalid.name"));
		}
		
		if (!Validator.isStringValid(sql)) {
			throw new IllegalArgumentException((App.getResource("err.view.sql.empty.msg")));
		}
	}
	

	// *** base schem obj stuff ***
	@Override
	public Schema getSchema() {
		return baseSchemeObj_.getSchema();
	}
	@Override
	public void setSchema(Schema schema) {
		baseSchemeObj_.setSchema(schema);
	}

	@Override
	public String getForEngNm(String itemNm, boolean dbmsSupportsSchemas,
			boolean dblEnquoteOn, IStrEscapeCtrl strEscapeCtrl) {
		return baseSchemeObj_.getForEngNm(itemNm, dbmsSupportsSchemas, dblEnquoteOn, strEscapeCtrl);
	}
	@Override
	public ISchemaObj getDupSchemaNull() {
		
		// The copy is built with its own new BaseSchemaObj rather than this one, so this view's
		// schema is not carried over. If validation fails, the message is logged and null is
		// returned.
		try {
			return new View(this.getName(), this.getSql());
		} catch (Exception e) {
			LogUtil.logErr("ViewDup err: " + e.getMessage());
			return null;
		}
	}
	
	// *** unique nm ***
	public String getUniqueNm() {
		// The result is "View." followed by whatever the base object's getDotNote returns for this
		// view.
		return getClassName() + "." + getDotNote();
	}

}
