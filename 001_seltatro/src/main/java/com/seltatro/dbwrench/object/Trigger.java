/*
 * Models a database trigger: its name, its SQL body, which of delete, insert and update fire it,
 * whether it runs before or after, whether it runs per row or per statement, and the table it
 * belongs to. The constructor passes name and SQL through validateInput before storing any field.
 * Only setTable changes state after that, because setName refuses to rename. The helper methods
 * turn the flags into SQL keyword fragments: a comma list, an OR list, BEFORE/AFTER, and FOR EACH
 * ROW/STATEMENT. The static header constants describe a ten-column table display.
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

/**
 * an OO representation of a database trigger.
 */
public final class Trigger implements Identifiable, ITableObj, IConfirmRemove {
	public boolean getConfirmRemove() {
		return false;
	}
	public static String getClassName() {
		return "Trigger";
	}
	/**
	 * Returns the same value as getClassName.
	 */
	public static String getClassNamePack() { return "Trigger"; }

	public static String getClassAbbr() {
		return "trg";
	}
	
	// *** name ***
	private String name;
	public String getName() {
		return name;
	}
	/**
	 * Renaming is not supported; the name stays as the constructor set it, and this method only
	 * hands a message to StrHelper.throwProgExcept.
	 */
	public void setName(final String newName) {
		StrHelper.throwProgExcept("Trigger.setName() not implemented.");
	}

	/**
	 * The owning table starts null and changes only through setTable. equals does not compare it,
	 * and getDup does not copy it.
	 */
	private Table table_ = null;
	
	// *** fire on delete / insert / update ***
	private boolean fireOnDeleteFlag;
	private boolean fireOnInsertFlag;
	private boolean fireOnUpdateFlag;
	
	/**
	 * true means BEFORE and false means AFTER (see getExecWhenStr). Likewise forEachRow_ true
	 * means FOR EACH ROW and false means FOR EACH STATEMENT.
	 */
	private boolean execBefore_ = false;
	private boolean forEachRow_ = false;
	
	// *** create ***
	public Trigger(final String theName, final boolean theFireOnDeleteFlag, final boolean theFireOnInsertFlag, final boolean theFireOnUpdateFlag, final String sql, final boolean execBefore, final boolean forEachRow) throws Exception {
		// validate input
		validateInput(theName, sql);
	
		// Fields are assigned only after validateInput returns, so an invalid name or SQL produces
		// no object.
		this.name = theName;
		this.fireOnDeleteFlag = theFireOnDeleteFlag;
		this.fireOnInsertFlag = theFireOnInsertFlag;
		this.fireOnUpdateFlag = theFireOnUpdateFlag;
		
		this.execBefore_ = execBefore;
		this.forEachRow_ = forEachRow;
		
		this.sql_ = sql;
	}
	
	// *** equals ***
	@Override
	public boolean equals(Object o) {
		if (o == null) { return false; }
    
	    if (o == this) { return true; }
	 
	    // null already checked above.
	    if (!(o instanceof Trigger)) { return false; }
	 
	    // Equality covers the name, the three fire flags, the timing, the row mode and the SQL,
	    // but not the owning table. The same trigger definition on two different tables therefore
	    // compares equal.
	    Trigger other = (Trigger) o;
	    
	    // name
	    if (!other.getName().equals(getName())) { return false; };

	    // fire on delete / insert / update
	    if (other.getFireOnDeleteFlag() !=  getFireOnDeleteFlag()) { return false; }
	    if (other.getFireOnInsertFlag() !=  getFireOnInsertFlag()) { return false; }
	    if (other.getFireOnUpdateFlag() !=  getFireOnUpdateFlag()) { return false; }
	    
	    // before / after
	    if (other.getExecBefore() != getExecBefore()) { return false; }
	    
	    // for each row / statement
	    if (other.getForEachRow() != getForEachRow()) { return false; }
	    
	    // sql
	    if (!other.getSql().equals(getSql())) { return false; }
	    
	    return true;
	}

    // *** as table row ************************************

	/**
	 * Displays; [Name | On Delete | On Insert | On Update | Execute | Execute Value | For Each | For Each Value | SQL | ID]
	 */
	
	public final static String HD_NAME = "Name";
	public final static String HD_ID = "ID";
	public final static String HD_SQL = "SQL";
	public final static String HD_ON_DELETE = "On Delete";
	public final static String HD_ON_INSERT = "On Insert";
	public final static String HD_ON_UPDATE = "On Update";
	
	public final static String HD_EXEC_DESC = "Execute";
	public final static String HD_FOR_EACH_DESC = "For Each";
	public final static String HD_EXEC_VALUE = "ExecuteValue";
	public final static String HD_FOR_EACH_VALUE = "ForEachValue";
	
	public final static String HD_ON_DELETE_PACKED = "OnDelete";
	public final static String HD_ON_INSERT_PACKED = "OnInsert";
	public final static String HD_ON_UPDATE_PACKED = "OnUpdate";
	
	public final static String XML_EXEC_BEFORE = "ExecBefore";
	public final static String XML_FOR_EACH_ROW = "ForEachRow";
	
	public String getMapName() {
		return getClassName();
	}
	public String getDisplayClzNm() {
		return getMapName();
	}
	public String getDisplayClzPlural() {
		return getDisplayClzNm() + "s";
	}

	public String getSql() {
		return this.sql_;
	}
	public boolean getFireOnDeleteFlag() { return this.fireOnDeleteFlag; }
	public boolean getFireOnInsertFlag() { return this.fireOnInsertFlag; }
	public boolean getFireOnUpdateFlag() { return this.fireOnUpdateFlag; }
	
	public boolean getExecBefore() { return this.execBefore_; }
	public boolean getForEachRow() { return this.forEachRow_; }
	
	/**
	 * Builds a new array on every call, so a caller may change it freely. The order matches the
	 * Displays list above.
	 */
	public static String[] getTableHeaders() {
		final String[] headers = {
				HD_NAME, HD_ON_DELETE, HD_ON_INSERT, HD_ON_UPDATE,
				HD_EXEC_DESC, HD_EXEC_VALUE, HD_FOR_EACH_DESC, HD_FOR_EACH_VALUE,
				HD_SQL, HD_ID
		};
		return headers;
	}
	/**
	 * Always 10, because it counts the array that getTableHeaders builds.
	 */
	public static int getTableHeaderCount() {
		return getTableHeaders().length;
	}
	private String sql_;

	/**
	 * returns the SQL, shortened if it is longer than maxLength.
	 * 
	 * @param maxLength
	 *            the maximum characters to be displayed (including the trailing
	 *            " ..." if string too large).
	 */
	public String getSqlMaxLength(final int maxLength) {
		// Example: a 20-character SQL with maxLength 10 keeps the first 6 characters and appends "
		// ...", giving exactly 10. Any SQL of length 10 or less comes back unchanged. When
		// truncation happens, maxLength must be at least 4, or substring gets a negative end.
		String limitedSql = new String(getSql());

		// if too large, show period to demonstrate this fact.
		if (limitedSql.length() > maxLength) {
			limitedSql = limitedSql.substring(0, maxLength - 4) + " ...";
		}
		return limitedSql;
	}

	public String toString() {
		// Space-separated debug text in field order: class name, name, then the delete, insert,
		// update, before and row flags, then the SQL. Example: "Trigger: t1 false true false true
		// true <sql>".
		String desc = new String(
				getClassName() + ": " + name + " "
				+ Boolean.toString(fireOnDeleteFlag) + 
				" " + Boolean.toString(fireOnInsertFlag) + 
				" " + Boolean.toString(fireOnUpdateFlag) +
				" " + Boolean.toString(execBefore_) +
				" " + Boolean.toString(forEachRow_) +
				" " + sql_);

		return desc;
	}

	// *** table obj ***
	public Table getTable() {
		return table_;
	}
	public void setTable(final Table tbl) {
		this.table_ = tbl;
	}
	/**
	 * @return a new table object, identical to this except for the location in memory.
	 */
	public ITableObj getDup() {
		// Copies every field except the owning table, so the copy has no table until setTable is
		// called. Building the copy through the constructor runs validateInput again.
		final String nmDup = getName();
		final boolean onDeleteDup = getFireOnDeleteFlag();
		final boolean onInsertDup = getFireOnInsertFlag();
		final boolean onUpdateDup = getFireOnUpdateFlag();
		final String sqlDup = getSql();

		final boolean execBeforeDup = getExecBefore();
		final boolean forEachDup = getForEachRow();
		
		try {
			return new Trigger(nmDup, onDeleteDup, onInsertDup, onUpdateDup, sqlDup, execBeforeDup, forEachDup);
		} catch (Exception e) {
			LogUtil.logErr("Trigger.dup.err: " + getDup());
			return null;
		}
	}
	
	public String getFlagsCsv() {
		// Keywords are appended in the fixed order DELETE, INSERT, UPDATE. Before INSERT and
		// UPDATE, StrHelper.checkComma is applied to the text built so far. With no flags set, the
		// result is an empty string.
		StringBuffer sb = new StringBuffer();
		if (getFireOnDeleteFlag()) {
			sb.append("DELETE");
		}
		if (getFireOnInsertFlag()) {
			sb.append(StrHelper.checkComma(sb.toString())).append("INSERT");
		}
		if (getFireOnUpdateFlag()) {
			sb.append(StrHelper.checkComma(sb.toString())).append("UPDATE");
		}
		return sb.toString();
	}
	
	public String getFlagsAsOrString() {
		// The separator " OR " is added only when something already precedes it. With delete and
		// update set the result is "DELETE OR UPDATE"; with no flags set it is empty.
		StringBuffer sb = new StringBuffer();
		
		if (getFireOnDeleteFlag()) {
			sb.append("DELETE");
		}
		if (getFireOnInsertFlag()) {
			if (sb.length() > 0) {
				sb.append(" OR ");
			}
			sb.append("INSERT");
		}
		if (getFireOnUpdateFlag()) {
			if (sb.length() > 0) {
				sb.append(" OR ");
			}
			sb.append("UPDATE");
		}
		
		return sb.toString();
	}
	
	public String getExecWhenStr() {
		return getExecBefore() ? "BEFORE" : "AFTER";
	}
	
	public String getForEachStr() {
		return getForEachRow() ? "FOR EACH ROW" : "FOR EACH STATEMENT";
	}
	
	// *** other ***
	public static int getTotalDbCount(final Database db) {
		// Sums, over every table of the database, the count that Table.size reports for the key
		// "Trigger".
		int count = 0;
		Iterator itTable = db.getAllTables().iterator();
		while (itTable.hasNext()) {
			Table table = (Table)itTable.next();
			count += table.size(getClassName());
		}
		
		return count;
	}
	
	// validate name / sql
	public static void validateInput(final String name, final String sql) throws IllegalArgumentException {
		// The name is checked first, so when both inputs are invalid the exception carries the
		// name message. Both messages come from App resource keys.
		if (!Validator.isStringValid(name)) {
			throw new IllegalArgumentException(App.getResource("err.trigger.invalid.name"));
		}
		
		if (!Validator.isStringValid(sql)) {
			throw new IllegalArgumentException((App.getResource("err.trigger.sql.empty.msg")));
		}
	}

}
