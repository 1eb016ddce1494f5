/*
 * Supplies fixed naming fixtures: shared constants plus static factories for a sample database, a
 * basic column, column templates and a name builder. getTestDb builds a three-table database with
 * a primary key, an index, a foreign key and a unique constraint. The column factories draw on the
 * COL_ constants, so a column and a template built here carry the same name, type, length, scale
 * and default. getGeneratedColumnTemplate pairs such a template with the prefix/base/suffix name
 * builder.
 */
package com.seltatro.dbwrench.testData;

import com.seltatro.coreclasses.dataEntry.BasicNameBuilder;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.BasicTypesSvr;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.object.index.IIndexColumn;
import com.seltatro.dbwrench.object.table.constraint.UniqueConstraint;
import com.seltatro.dbwrench.template.BasicColumnTemplate;
import com.seltatro.dbwrench.template.GeneratedColumnTemplate;
import com.seltatro.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class NamingTestData
{
	public static final String PREFIX = "pre";
	public static final String SEPARATOR = "_";
	public static final String SUFFIX = "suf";
	public static final String UC_TEST_NM = "ucTestNm";
	public static final boolean USE_TABLE_NM = true;
	public static final boolean USE_COLUMN_NMS = true;

	public static final String TAB_NAME_NM = "TableName";
	public static final String TAB_CHILD_NM = "ChildTable";
	public static final String TAB_PARENT_NM = "ParentTable";
	public static final String COL_NAME_NM = "ColumnName";
	public static final String COL_ONE_NM = "ColumnOne";
	public static final String COL_TWO_NM = "ColumnTwo";
	public static final String COL_CHILD_NM = "ChildColumn";
	public static final String COL_PARENT_NM = "ParentColumn";
	public static final String IDX_TEST_NM = "TestIndex";
	public static final String PK_TEST_NM = "TestPk";
	public static final String FK_TEST_NM = "TestFk";
	public static final String BASE_NAME = "Base";

	public static final String COL_NAME = "colA";
	public static final String COL_DATA_TYPE_DESC = "VarChar";
	/**
	 * Length and scale are boxed Integers because the Column constructor takes an object in that
	 * slot, and the other columns below pass null there.
	 */
	public static final Integer COL_LENGTH = new Integer(12);
	public static final Integer COL_SCALE = new Integer(3);
	public static final boolean COL_NULLABLE = true;
	public static final boolean COL_AUTO_NUMBER = false;
	public static final String COL_DEFAULT = "(default)";
	/**
	 * Evaluates to "colA Comment" and is applied only by getBasicColumnTemplate through
	 * setComment.
	 */
	public static final String COL_COMMENT = (COL_NAME + " Comment");

	/**
	 * Builds the database in order: tables first, then columns, then the key, index, foreign key
	 * and constraint that refer to those columns by object or by name. The database is returned
	 * even if construction throws partway; the error is only logged, so callers may get tables
	 * with missing columns or keys.
	 */
	public static Database getTestDb()
	{
		Database db = new Database("NamingTestDb");
		// Asks the new Database for "schemaA"; TransactionData removes a schema of the same name
		// from a fresh Database, so it is expected to exist already.
		Schema schDef = db.getSchema("schemaA");

		Table tabName = new Table(TAB_NAME_NM);
		Table tabChild = new Table(TAB_CHILD_NM);
		Table tabParent = new Table(TAB_PARENT_NM);
		ITestResult result = schDef.add(tabName);
		result = schDef.add(tabChild);
		result = schDef.add(tabParent);

		try
		{
			final Column colName = new Column(COL_NAME_NM, 4, null, false);
			final Column colOne = new Column(COL_ONE_NM, 4, null, false, true, "", null, "");
			final Column colTwo = new Column(COL_TWO_NM, 4, null, false);
			final Column colChild = new Column(COL_CHILD_NM, 4, null, false);
			final Column colParent = new Column(COL_PARENT_NM, 4, null, false);

			result = tabName.add(colName);
			result = tabName.add(colOne);
			result = tabName.add(colTwo);
			result = tabChild.add(colChild);
			result = tabParent.add(colParent);
			// now add the primary key
			ArrayList<String> pkCols = new ArrayList<String>();
			// The key refers to its column by name, so the name must match a column already added
			// to tabName, here ColumnOne.
			pkCols.add(colOne.getName());
			final PrimaryKey pk = new PrimaryKey(PK_TEST_NM, pkCols);
			tabName.setPrimaryKey(pk);

			// add an index
			List<IIndexColumn> idxCols = new ArrayList<IIndexColumn>();
			idxCols.add(colOne);
			idxCols.add(colTwo);
			// The index takes the column objects themselves, ColumnOne then ColumnTwo, the same
			// pair the unique constraint below uses.
			final Index idxTest = new Index(IDX_TEST_NM, idxCols, true, true);
			result = tabName.add(idxTest);

			// add a foreign key
			final ForeignKey fkTest = new ForeignKey(FK_TEST_NM, tabParent, tabChild,
																							 COL_PARENT_NM, COL_CHILD_NM);
			// The key names ParentTable/ParentColumn and ChildTable/ChildColumn by table object
			// and column name, and is attached to the child table.
			result = tabChild.add(fkTest);

			// add a unique constraint
			List<Column> ucCols = new ArrayList<Column>();
			ucCols.add(colOne);
			ucCols.add(colTwo);
			final UniqueConstraint uc = new UniqueConstraint(tabName, ucCols, UC_TEST_NM);
			tabName.add(uc);
		}
		catch(Exception e)
		{
			// Only the message is logged here, while the other factories print the full stack
			// trace.
			LogUtil.logErr("NamingTestData error: " + e.getMessage());
		}
		return db;
	}

	public static BasicColumnTemplate getBasicColumnTemplate()
	{
		getBasicColumn();
		// The type is resolved from the description "VarChar" through the shared BasicTypesSvr
		// instance, the same key getBasicColumn converts to a numeric id.
		BasicColumnTemplate template = new BasicColumnTemplate(	true, COL_NAME,
																														BasicTypesSvr.instance()
														 																				 .getType(COL_DATA_TYPE_DESC),
																														COL_LENGTH);
		template.setIsNullable(COL_NULLABLE);
		template.setAutoNumber(COL_AUTO_NUMBER);
		template.setDefault(COL_DEFAULT);
		template.setScale(COL_SCALE);
		template.setIsPrimaryKey(true);
		template.setComment(COL_COMMENT);
		return template;
	}

	public static Column getBasicColumn()
	{
		Column column = null;
		try
		{
			// On any exception from the constructor or the type lookup, the stack trace is printed
			// and null is returned, so callers must handle a null column.
			column = new Column( 	COL_NAME,
														BasicTypesSvr.instance().getIdFromDesc(COL_DATA_TYPE_DESC),
														COL_LENGTH, COL_NULLABLE, COL_AUTO_NUMBER, COL_DEFAULT,
														COL_SCALE, "");
		}
		catch(Exception e)
		{
			LogUtil.printStackTrace(e);
		}
		return column;
	}

	public static GeneratedColumnTemplate getGeneratedColumnTemplate()
	{
		// Each call builds a new template and a new name builder.
		BasicColumnTemplate template = getBasicColumnTemplate();
		BasicNameBuilder builder = getBasicNameBuilder();
		return new GeneratedColumnTemplate(template, builder);
	}

	public static BasicNameBuilder getBasicNameBuilder()
	{
		// USE_TABLE_NM is true, and the builder gets prefix "pre", base "Base" and suffix "suf".
		return new BasicNameBuilder(PREFIX, BASE_NAME, SUFFIX, USE_TABLE_NM);
	}

}
