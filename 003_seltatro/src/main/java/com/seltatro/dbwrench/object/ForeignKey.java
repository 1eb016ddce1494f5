package com.seltatro.dbwrench.object;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.db.joint.CardinalityFactory;
import com.seltatro.coreclasses.db.joint.EJointType;
import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ICommentReadable;
import com.seltatro.coreclasses.interfaces.IConfirmRemove;
import com.seltatro.coreclasses.interfaces.IDotNotable;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.LogUtil;
import com.seltatro.util.XmlHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Foreign key for a table.
 *
 */
public final class ForeignKey implements Identifiable, Comparable, ICommentReadable, IDotNotable, IConfirmRemove {

	/**
	 * Set only by the constructors; setName() refuses to change it.
	 */
	private String name;
	private String comment_ = "";
	//Primary table has the "Reference key".
	private Table parentTable_;
	//Foreign table has the "Foreign key".
	private Table childTable_;
	private int updActionId_ = NO_ACTION;
	private int delActionId_ = NO_ACTION;
	/**
	 * Each entry is a StringPair, with A the parent column and B the child column, kept in join
	 * order.
	 */
	private List columnPairs_ = new ArrayList();
	/**
	 * Must name one of the parent columns in the pairs; getChildLinkColNm() looks up its pair.
	 */
	private final String parentLinkColNm_;

	//one or more can be null
	private final Cardinality childCardinality_;

	public static final String CLZ = "ForeignKey";

	public static final String HD_PARENT_TABLE = "Parent Table";
	public static final String HD_CHILD_TABLE = "Child Table";
	public static final String HD_PARENT_COLS = "Parent Columns";
	public static final String HD_CHILD_COLS = "Child Columns";
	public static final String HD_PARENT_RELATIONS = "Parent Relations";
	public static final String HD_CHILD_RELATIONS = "Child Relations";
	public static final String HD_PARENT_CARDINALITY = "Parent Cardinality";
	public static final String HD_CHILD_CARDINALITY = "Child Cardinality";
	public static final String HD_PARENT_TABLE_PACKED = "ParentTable";
	public static final String HD_CHILD_TABLE_PACKED = "ChildTable";
	public static final String HD_DELETE_ACTION = "Delete Action";
	public static final String HD_UPDATE_ACTION = "Update Action";
	public static final String XML_DELETE_ACTION = "DeleteAction";
	public static final String XML_PARENT_LINK_COL_NM = "ParentLinkColNm";

	public static final int PARENT_ID = 0;
	public static final int CHILD_ID = 1;

	/**
	 * Action ids stored in delActionId_ and updActionId_. getActionStr() maps them to SQL text,
	 * and any other value gives "not found".
	 */
	public static final int CASCADE = 0;
	public static final int RESTRICT = 1;
	public static final int SET_NULL = 2;
	public static final int NO_ACTION = 3;
	public static final int SET_DEFAULT = 4;

	/**
	 * Generates a default foreign key name from the prefix and the
	 * child and parent table names.
	 * @param prefix
	 * @param parentTable
	 * @param childTable
	 * @return
	 */
	public static String getDefaultName(String prefix, Table parentTable, Table childTable) {
		// No separator is added. Example: prefix "fk", child "Order" and parent "Customer" give
		// "fkOrderCustomer".
		return prefix + childTable.getName() + parentTable.getName();
	}

	public ForeignKey(String theName, Table parTbl, Table chdTbl, String theParentColumn, String theChildColumn) throws IllegalArgumentException {
		// The pair is added before validation, so the empty-columns check cannot fail for this
		// constructor.
		columnPairs_.add(new StringPair(theParentColumn, theChildColumn));
		validateInput(theName, parTbl, chdTbl, columnPairs_);
		setObjects(theName, parTbl, chdTbl);
		childCardinality_ = getDefaultCardinality(CHILD_ID);
		// With one column pair the parent column is the only choice for the link column.
		parentLinkColNm_ = theParentColumn;
	}

	/**
	 * Advanced fk creation constructor including single or multi column, as well as child table cardinality.
	 */
	public ForeignKey(final String theName, final Table parTbl, final Table chdTbl, final List columns,
			final int delActionId, final int updActionId, final String comment, final Cardinality childCardinality,
			final String parentLinkColNm) throws IllegalArgumentException {
		// The caller's list is copied, so later changes to it do not affect this key.
		columnPairs_ = new ArrayList(columns);
		validateInput(theName, parTbl, chdTbl, columnPairs_);
		setObjects(theName, parTbl, chdTbl);
		setDeleteActionId(delActionId);
		setUpdateActionId(updActionId);
		comment_ = comment;
		childCardinality_ = childCardinality;
		// A link column that is not among the parent columns is only logged, and construction
		// still goes ahead.
		checkParentLinkColNm(columns, parentLinkColNm);
		parentLinkColNm_ = parentLinkColNm;
	}

	public ForeignKey clone(Table newChildTable) {
		ForeignKey fkClone = null;
		// Only the child table is replaced. Columns, actions, comment, cardinality and link column
		// carry over.
		fkClone = new ForeignKey(getName(), getParTbl(), newChildTable, getColumns(), getDeleteActionId(),
				getUpdateActionId(), getComment(), getChildCardinality(), getParentLinkColNm());
		return fkClone;
	}

	private void setObjects(String theName, Table parTbl, Table chdTbl) {
		name = theName;
		parentTable_ = parTbl;
		childTable_ = chdTbl;
	}

	public void setDeleteActionId(int delActionId) {
		delActionId_ = delActionId;
	}

	public void setUpdateActionId(int updActionId) {
		updActionId_ = updActionId;
	}

	public void setComment(String comment) {
		comment_ = comment;
	}

	/**
	 * The table checks return a result instead of throwing; only the name and column checks can
	 * throw here.
	 */
	private void validateInput(String theName, Table parTbl, Table chdTbl, List columnList) throws IllegalArgumentException {
		isNameValid(theName);
		isParentTableValid(parTbl);
		isChildTableValid(chdTbl);
		isColumnsValid(columnList);
	}

	@Override
	public boolean getConfirmRemove() {
		return false;
	}

	/**
	 * Check if the data type of two columns match.
	 *
	 * @param colA
	 * @param colB
	 * @return a passing result if matched, or a failing result with mismatch details.
	 */
	public static ITestResult checkColumnDataTypes(Column colA, Column colB) {
		ITestResult result = new DataEntryResult(true);
		String descA = colA.getDataTypeDescFull();
		String descB = colB.getDataTypeDescFull();
		// Compares the full type descriptions exactly. A mismatch gives a failing result that
		// callers may show as a warning.
		if (!descA.equals(descB)) {
			result = new DataEntryResult(false,
				"Warning - Data Type Mismatch",
				"The data types of the two columns do not match. "
				+ "\n     " + descA
				+ "\n     " + descB
				+ "\nSome DBMSs may require foreign key columns to have identical "
				+ "data types.");
		}
		return result;
	}

	private void isColumnsValid(List columns) throws IllegalArgumentException {
		if (columns.isEmpty()) {
			throw new IllegalArgumentException(App.getResource("err.foreignKey.no.columnPair"));
		}
	}

	/**
	 * Verifies parent link column is in list of columns.
	 * @param columns
	 * @param parentLinkColNm
	 */
	private void checkParentLinkColNm(List columns, String parentLinkColNm) {
		// item 1 of each pair is the parent column
		Collection collection = StringPair.getItemList(columnPairs_, 1);
		boolean found = collection.contains(parentLinkColNm);
		if (!found) {
			LogUtil.logErr("Fk.err.parentLinkColNm not in Columns. fk: " + getName()
				+ ", ParLnkCol: " + parentLinkColNm);
		}
	}

	/**
	 * Check if the properties of two
	 * ForeignKey objects are the same.
	 *
	 * @param o
	 * @return true if both objects are the same.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o == this) {
			return true;
		}
		if (!(o instanceof ForeignKey)) {
			return false;
		}
		ForeignKey other = (ForeignKey) o;

		if (!other.getName().equals(getName())) {
			return false;
		}
		if (!other.getParTbl().getName().equals(getParTbl().getName())) {
			return false;
		}
		if (!other.getChdTbl().getName().equals(getChdTbl().getName())) {
			return false;
		}
		if (other.getDeleteActionId() != getDeleteActionId()) {
			return false;
		}
		if (other.getUpdateActionId() != getUpdateActionId()) {
			return false;
		}
		if (!other.getParentColumnsCsv().equals(getParentColumnsCsv())) {
			return false;
		}

		if (!other.getChildColumnsCsv().equals(getChildColumnsCsv())) {
			return false;
		}
		if (!other.getComment().equals(getComment())) {
			return false;
		}

		if (!other.getParentCardinality().equals(getParentCardinality())) {
			return false;
		}

		if (!other.getChildCardinality().equals(getChildCardinality())) {
			return false;
		}

		if (!other.getParentLinkColNm().equals(getParentLinkColNm())) {
			return false;
		}

		return true;
	}

	/**
	 * Hash code built from the name and table names, all of which equals() compares.
	 *
	 * @return the hash code.
	 */
	@Override
	public int hashCode() {
		int result = getName().hashCode();
		result = 31 * result + getParentTableNameNullSafe().hashCode();
		result = 31 * result + getChildTableNameNullSafe().hashCode();
		return result;
	}

    /**
	 * Check if the properties of two
	 * MySQL ForeignKey objects are the same.
	 * It doesn't compare the name, delAction, and updAction,
	 * since they can't be read from MySQL's show fk descriptions.
	 *
	 * @param oldMysqlFk
	 * @return true if both objects are the same.
	 */
	public boolean equalsMySqlOld(ForeignKey oldMysqlFk) {

		if (!oldMysqlFk.getParTbl().getName().equalsIgnoreCase(getParTbl().getName())) {
			return false;
		}
		if (!oldMysqlFk.getChdTbl().getName().equalsIgnoreCase(getChdTbl().getName())) {
			return false;
		}
		if (!oldMysqlFk.getParentColumnsCsv().equals(getParentColumnsCsv())) {
			return false;
		}

		if (!oldMysqlFk.getChildColumnsCsv().equals(getChildColumnsCsv())) {
			return false;
		}

		return true;
	}

	/**
	 * Compares foreign keys by their dot notation.
	 *
	 * @param o
	 * @return a negative, zero or positive value as this dot notation is less than, equal to
	 * or greater than the other one; 0 if o is not a ForeignKey.
	 */
	@Override
	public int compareTo(Object o) {
		// A non-ForeignKey argument compares as equal, so sort only lists of foreign keys.
		int value = 0;
		if (o instanceof ForeignKey) {
			ForeignKey otherFk = (ForeignKey) o;
			String otherDotNote = otherFk.getDotNote();

			value = getDotNote().compareTo(otherDotNote);
		}
		return value;
	}

	public static Cardinality getXmlCardinality(Element elmTableName, int relationId) {
		Cardinality lCardi = null;
		Element elmCardi = XmlHelper.getFirstElementByTagName(elmTableName, Cardinality.clazz());
		if (elmCardi != null) {
			lCardi = Cardinality.fromXml(elmCardi);
		}
		else {
			// An element with no cardinality child gets the default for the relation.
			lCardi = getDefaultCardinality(relationId);
		}
		return lCardi;
	}

	/**
	 * Any id other than PARENT_ID or CHILD_ID is logged and gives null.
	 */
	public static Cardinality getDefaultCardinality(int relationId) {
		Cardinality cardi = null;
		switch (relationId) {
		case PARENT_ID:
			cardi = new Cardinality(false, true, false);
			break;
		case CHILD_ID:
			cardi = new Cardinality(true, true, true);
			break;
		default:
			LogUtil.logErr("ForeignKey.getDefaultCardinality "
				+ "could not match relationId: " + relationId);
			break;
		}
		return cardi;
	}

	public static String getRelationsStr(int relationId) {
		// Every id other than PARENT_ID is treated as the child.
		return (relationId == PARENT_ID) ? ForeignKey.HD_PARENT_RELATIONS : ForeignKey.HD_CHILD_RELATIONS;
	}

	/**
	 * Returns this instance unchanged; no update is needed
	 * for a table rename.
	 *
	 * @param oldTableName
	 * @param newTableName
	 * @return this object.
	 */
	public ForeignKey getUpdatedTableNameInstance(String oldTableName, String newTableName) {
		return this;
	}

	/**
	 * Return a copy of this object replacing the old object
	 * with a new name.
	 *
	 * @param newNm
	 * @return
	 */
	public ForeignKey getRenamedInstance(String newNm) {
		ForeignKey newFk;
		// The constructor copies columnPairs_, so the copy does not share the pair list with this
		// key.
		newFk = new ForeignKey(newNm, getParTbl(), getChdTbl(), this.columnPairs_, getDeleteActionId(),
				getUpdateActionId(), getComment(), getChildCardinality(), getParentLinkColNm());
		return newFk;
	}

	/**
	 * Return a copy of this object using the specified parent and child tables.
	 *
	 * @param tblPar
	 * @param tblChd
	 * @return
	 */
	public ForeignKey getDupUseTables(Table tblPar, Table tblChd) {
		ForeignKey newFk;
		newFk = new ForeignKey(getName(), tblPar, tblChd, this.columnPairs_, getDeleteActionId(),
				getUpdateActionId(), getComment(), getChildCardinality(), getParentLinkColNm());
		return newFk;
	}

	/**
	 * Return a copy of this object without the comment.
	 *
	 * @return
	 */
	public ForeignKey getDupNoCmm() {
		ForeignKey newFk;
		newFk = new ForeignKey(getName(), getParTbl(), getChdTbl(), this.columnPairs_, getDeleteActionId(),
				getUpdateActionId(), "", getChildCardinality(), getParentLinkColNm());
		return newFk;
	}

	/**
	 * Return a copy of this ForeignKey replacing the old column name with the new column name.
	 *
	 * @param relationId
	 * @param oldColumnName
	 * @param newColumnName
	 * @return copy of this object with the updated column name.
	 */
	public ForeignKey getUpdatedColumnNameInstance(int relationId, String oldColumnName, String newColumnName) {
		// Returns null when the old name is not among the columns on the chosen side. Callers must
		// handle that.
		ForeignKey newFk = null;
		List columnNames = (relationId == PARENT_ID) ? getParentColumnsOld() : getChildColumnsOld();
		if (columnNames.contains(oldColumnName)) {
			List newColumns = new ArrayList();
			String newPar;
			String newChd;
			List oldColumns = getColumns();
			Iterator it = oldColumns.iterator();
			while (it.hasNext()) {
				StringPair pair = (StringPair) it.next();
				String oldPar = pair.getStrA();
				String oldChd = pair.getStrB();
				if (oldColumnName.equals(oldPar)) {
					newPar = newColumnName;
				}
				else {
					newPar = oldPar;
				}
				if (oldColumnName.equals(oldChd)) {
					newChd = newColumnName;
				}
				else {
					newChd = oldChd;
				}
				// Only the side chosen by relationId is renamed. In a self join where both sides
				// use the old name, the other side keeps it.
				if (relationId == PARENT_ID) {
					newColumns.add(new StringPair(newPar, oldChd));
				}
				else {
					newColumns.add(new StringPair(oldPar, newChd));
				}
			}
			String newParLinkColNm = getParentLinkColNm();
			// The link column names a parent column, so it is renamed only for PARENT_ID.
			if (relationId == PARENT_ID) {
				if (getParentLinkColNm().equals(oldColumnName)) {
					newParLinkColNm = newColumnName;
				}
			}

			newFk = new ForeignKey(getName(), getParTbl(), getChdTbl(), newColumns,
					getDeleteActionId(), getUpdateActionId(), getComment(), getChildCardinality(),
					newParLinkColNm);
		}
		return newFk;
	}

	/**
	 * @return the name
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * Not supported for foreign keys.
	 */
	@Override
	public void setName(String newName) {
		StrHelper.throwProgExcept("ForeignKey.setName() not implemented.");
	}

	/**
	 * DotNote for the fk is:
	 * schema.childTable.fkName
	 *
	 * @return
	 */
	@Override
	public String getDotNote() {
		// Example: schema "s", child table "c" and key "f" give "s.c.f". Keys are identified
		// through the child table.
		return getChdTbl().getSchema().getName()
			+ "." + getChdTbl().getName()
			+ "." + getName();
	}

	public String getCompleteNm() {
		// Example: "ForeignKey.s.c.f".
		return ForeignKey.getClassName() + "." + getDotNote();
	}

	/**
	 * Static so the class name can be obtained
	 * without instantiating this class.
	 *
	 * @return the class name of ForeignKey
	 */
	public static String getClassName() {
		return CLZ;
	}

	@Override
	public String getMapName() {
		return ForeignKey.getClassName();
	}

	/**
	 * @return the Parent Table
	 */
	public Table getParTbl() {
		return parentTable_;
	}

	/**
	 * @return the Child Table
	 */
	public Table getChdTbl() {
		return childTable_;
	}

	/**
	 * @return the delActionId
	 */
	public int getDeleteActionId() {
		return delActionId_;
	}

	/**
	 * @return the updActionId
	 */
	public int getUpdateActionId() {
		return updActionId_;
	}

	@Override
	public String getComment() {
		return comment_;
	}

	public String getParentLinkColNm() {
		return parentLinkColNm_;
	}

	public String getParentTableNameNullSafe() {
		if (getParTbl() != null) {
			if (getParTbl().getName() != null) {
				return getParTbl().getName();
			}
		}
		// Returns the text "null", not a null reference, for display.
		return "null";
	}

	public String getChildTableNameNullSafe() {
		if (getChdTbl() != null) {
			if (getChdTbl().getName() != null) {
				return getChdTbl().getName();
			}
		}
		return "null";
	}

	public boolean getIsSelfJoin() {
		// Dot notations are compared ignoring case.
		return getParTbl().getDotNote()
				.equalsIgnoreCase(getChdTbl().getDotNote());
	}

	public Cardinality getParentCardinality() {
		// Built on each call instead of stored, unlike the child cardinality.
		return CardinalityFactory.createCardinality(this, EJointType.PARENT);
	}

	public Cardinality getChildCardinality() {
		return childCardinality_;
	}

	/**
	 * @return a copy of the StringPair list of the join columns.
	 */
	public List getColumns() {
		// A copy, so callers cannot change this key's pairs.
		return new ArrayList(columnPairs_);
	}

	public List<StringPair> getColumnsGen() {
		return new ArrayList<StringPair>(columnPairs_);
	}

	@Override
	public String getDisplayClzNm() {
		return "Foreign Key";
	}

	@Override
	public String getDisplayClzPlural() {
		return getDisplayClzNm() + "s";
	}

	/**
	 * Returns the child column name that corresponds to
	 * the parent column name.
	 *
	 * @return the child column name that corresponds to
	 * the parent column name.
	 */
	public String getChildLinkColNm() {
		// Finds the pair whose parent column (item 1) equals the link column and returns its child
		// column.
		StringPair matchPair = StringPair.getMatch(columnPairs_, getParentLinkColNm(), 1);
		return matchPair.getStrB();
	}

	/**
	 * @deprecated Use getParentColumns instead.
	 */
	@Deprecated
	public ArrayList getParentColumnsOld() {
		return new ArrayList(StringPair.getItemList(columnPairs_, 1));
	}

	/**
	 * Returns the parent columns.
	 *
	 * @return the parent columns.
	 */
	public List<Column> getParentColumns() {
		List<Column> columns = new ArrayList<Column>();
		for (Object obj : columnPairs_) {
			StringPair stringPair = (StringPair) obj;
			String columnName = stringPair.getStrA();
			// Looked up by name in the parent table, in pair order, one entry per pair.
			Column column = parentTable_.getColumn(columnName);
			columns.add(column);
		}
		return columns;
	}

	/**
	 * @deprecated Use getChildColumns instead.
	 */
	@Deprecated
	public ArrayList getChildColumnsOld() {
		return new ArrayList(StringPair.getItemList(columnPairs_, 2));
	}

	/**
	 * Returns the child columns.
	 *
	 * @return the child columns.
	 */
	public List<Column> getChildColumns() {
		List<Column> columns = new ArrayList<Column>();
		for (Object obj : columnPairs_) {
			StringPair stringPair = (StringPair) obj;
			String columnName = stringPair.getStrB();
			Column column = childTable_.getColumn(columnName);
			columns.add(column);
		}
		return columns;
}

	public String getParentColumnsCsv() {
		return StrHelper.getCsvList(getParentColumnsOld());
	}

	public String getChildColumnsCsv() {
		return StrHelper.getCsvList(getChildColumnsOld());
	}

	/**
	 * Returns true if this foreign key uses the column
	 * specified of the table of the id (parent, child).
	 *
	 * @param column
	 * @param relationId
	 * @return true if this foreign key uses the column specified.
	 */
	public boolean getUsesColumn(Column column, int relationId) {
		String colNm = column.getName();
		// Item 2 is the child side. Any relationId other than PARENT_ID checks the child columns.
		int itemId = 2;
		if (relationId == PARENT_ID) {
			itemId = 1;
		}

		Collection collection = StringPair.getItemList(columnPairs_, itemId);
		return collection.contains(colNm);
	}

	public String getDeleteActionStr() {
		return getActionStr(getDeleteActionId());
	}

	public String getUpdateActionStr() {
		return getActionStr(getUpdateActionId());
	}

	private String getActionStr(int actionId) {
		String str = "not found";
		switch (actionId) {
		case CASCADE:
			str = "CASCADE";
			break;
		case RESTRICT:
			str = "RESTRICT";
			break;
		case SET_NULL:
			str = "SET NULL";
			break;
		case NO_ACTION:
			str = "NO ACTION";
			break;
		case SET_DEFAULT:
			str = "SET DEFAULT";
			break;
		}
		return str;
	}

	/**
	 * Retuns a description of the fk for display outside of an EDT.
	 *
	 * @return a description of the fk for display outside of an EDT.
	 */
	@Override
	public String toString() {
		Iterator it = columnPairs_.iterator();
		StringPair pair;
		String parent;
		String child;
		StringBuffer buffer = new StringBuffer();
		while (it.hasNext()) {
			pair = (StringPair) it.next();
			parent = pair.getStrA();
			child = pair.getStrB();
			// Separators go only between pairs. Example: "a/x, b/y".
			if (buffer.length() > 0) {
				buffer.append(", ");

			}
			buffer.append(parent + "/" + child);
		}
		return new String(name + ": " + App.getResource("display.plural.Table") + ": " + parentTable_.getName() + "/" + childTable_.getName()
				+ " -  " + App.getResource("display.plural.Column") + ": " + buffer.toString());
	}

	public String getKeyDescr() {
		StringBuffer sbParCols = new StringBuffer();
		StringBuffer sbChdCols = new StringBuffer();
		Iterator it = columnPairs_.iterator();
		StringPair pair;
		int i = 0;
		while (it.hasNext()) {
			pair = (StringPair) it.next();
			if (i > 0) {
				sbParCols.append(", ");
				sbChdCols.append(", ");
			}
			sbParCols.append(pair.getStrA());
			sbChdCols.append(pair.getStrB());
			i++;
		}
		// Child columns come first. Example: pairs (a,x) and (b,y) with parent table "P" give "x,
		// y - a, b [P]".
		return sbChdCols + " - " + sbParCols + " [" + parentTable_.getName() + "]";
	}

	/**
	 * Throws an error if the name is empty.
	 *
	 * @param theName
	 * @throws IllegalArgumentException
	 */
	public static void isNameValid(String theName) throws IllegalArgumentException {
		// Throws IllegalArgumentException on an empty name.
		DbHelper.isStringEmpty(theName, "foreign key name");
	}

	public static ITestResult isParentTableValid(Table tbl) {
		ITestResult result = new DataEntryResult(true);
		if (tbl == null) {
			result = new DataEntryResult(false,
				"Foreign key parent table can not be null.");
		}
		return result;
	}

	public static ITestResult isChildTableValid(Table tbl) {
		ITestResult result = new DataEntryResult(true);
		if (tbl == null) {
			result = new DataEntryResult(false,
				"Foreign key child table can not be null.");
		}
		return result;
	}

	public static void isParentColumValid(String theParentColumn) throws IllegalArgumentException {
		DbHelper.isStringEmpty(theParentColumn, "Parent Column name");
	}

	public static void isChildColumValid(String theChildColumn) throws IllegalArgumentException {
		DbHelper.isStringEmpty(theChildColumn, "Child Column name");
	}

}
