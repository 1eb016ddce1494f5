/*
 * Static checks shared by the model objects: guards that throw IllegalArgumentException, tests of
 * whether a column name appears in a table's primary key, indexes or foreign keys, and comparisons
 * of an old and a new column. No state is kept; each method works only on its arguments and the
 * objects they reach. Column membership is tested by name with List.contains, so matching is exact
 * and case-sensitive.
 */
package com.seltatro.dbwrench.object;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Some helper methods that can not be in more specific classes.
 *
 */
public final class DbHelper {

	/**
	 * Check the index value is within the boundary or throw an exception.
	 */
	public static void checkVectorIndex(Vector v, int index) throws IllegalArgumentException {
		// Zero is accepted, so an empty vector fails every index through the size check below.
		if (index < 0) {
			throw new IllegalArgumentException("The index must be a positive number.");
		}
		else if (index >= v.size()) {
			// For a size of 3 and an index of 3 the message reads "less than 3 but 3 was
			// supplied".
			throw new IllegalArgumentException("For this array the index must be less than " + v.size() + " but " + index + " was supplied.");
		}
	}

	public static void isStringEmpty(String evaluatedString, String errMsgVariablePortion) throws IllegalArgumentException {
		// Only a zero length fails; a null string throws NullPointerException here instead of the
		// argument message.
		if (evaluatedString.length() <= 0) {
			throw new IllegalArgumentException(getErrMsgEmptyString(errMsgVariablePortion));
		}
	}

	public static String getErrMsgEmptyString(String variablePortion) {
		return "The " + variablePortion + " can not be an empty string.";
	}

	public static boolean isColumnInPk(Table table, Column column) {
		boolean isUsed = false;
		String colName = column.getName();

		// A table with no primary key reports the column as unused.
		PrimaryKey pk = table.getPrimaryKey();
		if (pk != null) {
			List pkColNames = pk.getKeyColumnNames();
			if (pkColNames.contains(colName)) {
				isUsed = true;
			}
		}
		return isUsed;
	}

	public static boolean isColumnInIndexes(Table table, Column column) {
		boolean isUsed = false;
		String colName = column.getName();

		List idxColNames = new ArrayList();
		// Names from every index of the table are pooled first, then searched once.
		Iterator it = table.values(Index.getClassName()).iterator();
		while (it.hasNext()) {
			Index idx = (Index) it.next();
			idxColNames.addAll(idx.getIndexColumns());
		}
		if (idxColNames.contains(colName)) {
			isUsed = true;
		}
		return isUsed;
	}

	public static boolean isColumnInFks(Database db, Table tbl, Column column) {
		String colName = column.getName();
		String tblDotNote = tbl.getDotNote();

		List fkColNames = new ArrayList();

		boolean found = false;
		Iterator it = db.getFkUtil().getAllFks().iterator();
		// The name list keeps growing over all the foreign keys seen so far, and the loop stops
		// after the first key that brings the column name into it.
		while (!found && it.hasNext()) {
			ForeignKey fk = (ForeignKey) it.next();
			String chdTblDotNote = fk.getChdTbl().getDotNote();
			String parTblDotNote = fk.getParTbl().getDotNote();

			if (chdTblDotNote.equals(tblDotNote)) {
				fkColNames.addAll(fk.getChildColumnsOld());
			}
			// A self-referencing key passes both tests and adds both its child and its parent
			// columns.
			if (parTblDotNote.equals(tblDotNote)) {
				fkColNames.addAll(fk.getParentColumnsOld());
			}
			if (fkColNames.contains(colName)) {
				found = true;
			}
		}
		return found;
	}

	/**
	 * Check if column comment has changed.
	 *
	 * @param oldCol
	 * @param newCol
	 * @param caseSensi
	 * @return true if the comments differ.
	 */
	public static boolean isCommentChanged(Column oldCol, Column newCol, boolean caseSensi) {
		String oldCmm = oldCol.getComment();
		String newCmm = newCol.getComment();
		boolean areSame;
		if (caseSensi) {
			// A null new comment counts as changed, while a null old comment throws
			// NullPointerException.
			areSame =  oldCmm.equals(newCmm);
		}
		else {
			areSame =  oldCmm.equalsIgnoreCase(newCmm);
		}
		return !areSame;
	}

	public static boolean isUniqueChanged(Column oldCol, Column newCol) {
		boolean oldUnique = oldCol.getUnique();
		boolean newUnique = newCol.getUnique();
		boolean areSame;
		areSame =  (oldUnique == newUnique);
		return !areSame;
	}

	public static boolean isSignedChanged(Column oldCol, Column newCol) {
		boolean oldSigned = oldCol.getSignedFlag();
		boolean newSigned = newCol.getSignedFlag();
		boolean areSame;
		areSame =  (oldSigned == newSigned);
		return !areSame;
	}


	/**
	 * Check if column length has changed by comparing the data types and length.
	 * @param colA
	 * @param colB
	 * @return true if data type or length has changed.
	 */
	public static boolean hasTypeLengthChanged(Column colA, Column colB) {
		String typeAndLengthA = colA.getDataTypeAndLength();
		String typeAndLengthB = colB.getDataTypeAndLength();
		// Case is ignored, so "varchar(10)" and "VARCHAR(10)" count as unchanged.
		return !typeAndLengthA.equalsIgnoreCase(typeAndLengthB);
	}
}
