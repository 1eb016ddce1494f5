/*
 * Builds two in-memory databases for transaction tests and the SQL rows to load into one of them.
 * getDatabases creates A and B with the same name and gives both an identical Company/Plane schema
 * with a foreign key. It then applies extra changes only to B, including a table built to fail.
 * The map keys "A" and "B" tie each database to getInsertDataSqls, which returns insert statements
 * only for A. The private builders must run in order, since addFks and addUpdateItems look up
 * tables by name in the schema that earlier steps created.
 */
package com.seltatro.dbwrench.testData;

import com.seltatro.coreclasses.element.Version;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Index;
import com.seltatro.dbwrench.object.PrimaryKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransactionData
{
	private JdbcConfig config_;
	private int dbmsId_;
	private Version version_;

	public static final String SCH_NM = "testSch";
	public static final String DB_NM = "TxnTest";

	/**
	 * Keys of the map returned by getDatabases; getInsertDataSqls compares its argument against
	 * DB_A_KEY.
	 */
	public static final String DB_A_KEY = "A";
	public static final String DB_B_KEY = "B";

	public static final String TBL_CMPY_NM = "Company";
	public static final String TBL_PLANE_NM = "Plane";
	public static final String TBL_FAIL_NM = "TableFail";
	public static final String TBL_B_CMM_NEW = "new Comment on TblB";

	public static final String ID_NM = "Id";
	public static final String NM_NM = "Name";
	public static final String CREATE_BY_NM = "CreateBy";
	public static final String CREATE_DT_NM = "CreateDate";

	public static final String ID_PLANE_CMPY_NM = "IdCompany";
	public static final String NEW_COL_A_NM = "newCol.A";
	public static final String CMPY_CITY_NM = "City";
	public static final String PLANE_CLASS_NM = "Classification";
	public static final String IDX_NM_A_NM = "IdxNameA";
	public static final String FK_PLANE_CMPY_NM = "fkPlaneCompany";

	/**
	 * Both databases get the same name, so callers tell them apart only by map key. addUpdateItems
	 * must run after addCommonItems because it changes tables that step created. The raw map holds
	 * Database values under String keys.
	 */
	public Map getDatabases()
	{
		final Map dbs = new HashMap();
		final Database dbA = new Database(DB_NM);
		final Database dbB = new Database(DB_NM);
		addCommonItems(dbA);
		addCommonItems(dbB);
		addUpdateItems(dbB);
		dbs.put(DB_A_KEY, dbA);
		dbs.put(DB_B_KEY, dbB);
		return dbs;
	}

	/**
	 * Swaps the schema "schemaA" that a new Database holds for one named testSch. Both tables are
	 * then added before addFks, which finds them by name in testSch.
	 */
	private void addCommonItems(Database db)
	{
		// change the default schema name to 'testSch'
		db.remove(Schema.getClassName(), "schemaA");
		final Schema schTest = new Schema(SCH_NM);
		db.add(schTest);
		schTest.add(getCompanyTable());
		schTest.add(getPlaneTable());
		addFks(db);
	}

	/**
	 * Builds Company with five columns and a single-column key on Id; any exception is printed,
	 * and the table is returned with whatever was added up to that point.
	 */
	private Table getCompanyTable()
	{
		final Table table = new Table(TBL_CMPY_NM);
		table.setUseManualSort(true);
		try
		{
			// add 5 columns
			final Column idCol = new Column(ID_NM, 4, null, false);
			final Column nmCol = new Column(NM_NM, 12, new Integer(50), false);
			final Column cityCol = new Column(CMPY_CITY_NM, 12, new Integer(50), true);
			final Column createByCol = new Column(CREATE_BY_NM, 12, new Integer(50), true);
			final Column createDateCol = new Column(CREATE_DT_NM, 700, null, true);
			table.add(idCol);
			table.add(nmCol);
			table.add(cityCol);
			table.add(createByCol);
			table.add(createDateCol);

			// set the primary key
			final ArrayList pkCols = new ArrayList();
			// The key lists its column by name, so the name must equal that of the Id column added
			// above.
			pkCols.add(ID_NM);
			final PrimaryKey pk = new PrimaryKey("pkCompany", pkCols);
			table.setPrimaryKey(pk);
		}
		catch(Exception e)
		{
			LogUtil.printStackTrace(e);
		}
		return table;
	}

	private Table getPlaneTable()
	{
		final Table table = new Table(TBL_PLANE_NM);
		table.setUseManualSort(true);
		try
		{
			// add 6 columns
			final Column idCol = new Column(ID_NM, 4, null, false);
			final Column nmCol = new Column(NM_NM, 12, new Integer(50), false);
			final Column classCol = new Column(PLANE_CLASS_NM, 12, new Integer(50), true);
			// IdCompany is the column addFks links to Company.Id; the insert rows fill it with 1
			// to 5, each matching a Company Id.
			final Column idACol = new Column(ID_PLANE_CMPY_NM, 4, null, true);
			final Column createByCol = new Column(CREATE_BY_NM, 12, new Integer(50), false);
			final Column createDateCol = new Column(CREATE_DT_NM, 700, null, true);
			table.add(idCol);
			table.add(nmCol);
			table.add(classCol);
			table.add(idACol);
			table.add(createByCol);
			table.add(createDateCol);

			// set the primary key
			final ArrayList pkCols = new ArrayList();
			pkCols.add(ID_NM);
			final PrimaryKey pk = new PrimaryKey("pkPlane", pkCols);
			table.setPrimaryKey(pk);
		}
		catch(Exception e)
		{
			LogUtil.printStackTrace(e);
		}
		return table;
	}

	/**
	 * Called only from addUpdateItems, so this table exists only in database B; unlike the other
	 * two tables, it does not turn on manual sort.
	 */
	private Table getFailTable()
	{
		final Table table = new Table(TBL_FAIL_NM);
		try
		{
			// create 4 columns
			final Column idCol = new Column(ID_NM, 4, null, false);
			final Column nmCol = new Column(NM_NM, 12, new Integer(50), false);
			final Column createDateCol = new Column(CREATE_DT_NM, 700, null, true, false,
																							"nowab()", null, "");
			final Column createByCol = new Column(CREATE_BY_NM, 12, new Integer(50), false);
			// duplicate column - will cause error
			table.add(idCol);
			table.add(nmCol);
			table.add(createDateCol);
			table.add(createDateCol);

			// set the primary key
			final ArrayList pkCols = new ArrayList();
			pkCols.add(ID_NM);
			final PrimaryKey pk = new PrimaryKey("pkFail", pkCols);
			table.setPrimaryKey(pk);

			// two different clustered indexes to cause an error
			final Index clusteredA = new Index("idxClustA", nmCol, false, false);
			table.add(clusteredA);
			final Index clusteredB = new Index("idxClustB", createByCol, true, false);
			table.add(clusteredB);
		}
		catch(Exception e)
		{
			LogUtil.printStackTrace(e);
		}
		return table;
	}

	/**
	 * Looks up both tables by name in testSch, so it depends on addCommonItems having added them
	 * first. Company and Id come before Plane and IdCompany, the same table and column order
	 * NamingTestData uses for parent and child.
	 */
	private void addFks(Database db)
	{
		final Schema schDef = db.getSchema(SCH_NM);
		final Table tblCompany = schDef.getTable(TBL_CMPY_NM);
		final Table tblPlane = schDef.getTable(TBL_PLANE_NM);
		final ForeignKey fkPlaneCompany = new ForeignKey(FK_PLANE_CMPY_NM, tblCompany, tblPlane,
																										 ID_NM, ID_PLANE_CMPY_NM);
		tblPlane.add(fkPlaneCompany);
	}

	/**
	 * Returns ten statements for key "A", five Company rows followed by five Plane rows, and an
	 * empty list for any other key; a null key throws NullPointerException from equals.
	 */
	public List getInsertDataSqls(String dbKey)
	{
		final List sqlList = new ArrayList();

		// data is only inserted into Database A
		if (dbKey.equals(DB_A_KEY))
		{
			// Company rows come first because each Plane row's IdCompany value refers to a Company
			// Id.
			sqlList.addAll(getCompanyInsertSql());
			sqlList.addAll(getPlaneInsertSql());
		}

		return sqlList;
	}

	/**
	 * Every change here applies only to the database passed in, which getDatabases limits to B. An
	 * exception stops the remaining changes and is only printed.
	 */
	private void addUpdateItems(Database db)
	{
		try
		{
			final Schema schDef = db.getSchema(SCH_NM);

			// modify Company table
			final Table tblCompany = schDef.getTable(TBL_CMPY_NM);
			//	- add column NEW_COL_A_NM
			final Column newColA = new Column(NEW_COL_A_NM,	2, new Integer(13), true, false,
																				"", new Integer(5), "");
			tblCompany.add(newColA);
			//	- add index IDX_NM_A_NM based on existing column NM_NM
			final Column nameCol = tblCompany.getColumn(NM_NM);
			final Index idxNmA = new Index(IDX_NM_A_NM, nameCol, false, false);
			tblCompany.add(idxNmA);

			// modify Plane table
			final Column newNmCol = new Column(NM_NM, 12, new Integer(99), false);
			final Table tblB = schDef.getTable(TBL_PLANE_NM);
			final Column oldNmCol = tblB.getColumn(NM_NM);
			tblB.updateItem(oldNmCol, newNmCol);
			// - add a comment
			tblB.setComment(TBL_B_CMM_NEW);

			// add the new table that will generate failures
			schDef.add(getFailTable());
		}
		catch(Exception e)
		{
			LogUtil.printStackTrace(e);
		}
	}

	/**
	 * Each statement is the shared column-list prefix plus one row, for example "INSERT INTO
	 * Company\n\t(Id, Name, City, CreateBy, CreateDate) VALUES\n\t(1, ...)".
	 */
	private List getCompanyInsertSql()
	{
		// create a prefix string with table insert info
		final String insertStr = getInsertString(TBL_CMPY_NM);
		final String prefix = insertStr +
													"(" + ID_NM + ", " + NM_NM + ", " + CMPY_CITY_NM + ", " + CREATE_BY_NM +
													", " + CREATE_DT_NM +
													") VALUES\n\t";

		// now add the actual data rows, combining them with prefix
		final List sqlList = new ArrayList();
		// Values follow the column order of the prefix; the last one is a date-time string
		// literal.
		sqlList.add(prefix + "(1, 'Sukhoi', 'Moscow', 'PaulW', '2006-3-12 01:30:45')");
		sqlList.add(prefix + "(2, 'MIG', 'St. Petersburg', 'MarkT', '2006-3-19 02:30:45')");
		sqlList.add(prefix + "(3, 'North American', 'Denver', 'KevinL', '2006-3-29 03:30:45')");
		sqlList.add(prefix + "(4, 'Douglas', 'Long Beach', 'KevinL', '2006-4-09 04:30:45')");
		sqlList.add(prefix + "(5, 'Boeing', 'Chicage', 'DavidB', '2006-4-12 05:30:45')");
		return sqlList;
	}

	private List getPlaneInsertSql()
	{
		// create a prefix string with table insert info
		final String insertStr = getInsertString(TBL_PLANE_NM);
		// The column order here must match the value order in each row below: Id, Name,
		// Classification, IdCompany, CreateBy, CreateDate.
		final String prefix = insertStr +
													"(" + ID_NM + ", " + NM_NM + ", " + PLANE_CLASS_NM + ", " +
													ID_PLANE_CMPY_NM + ", " + CREATE_BY_NM + ", " + CREATE_DT_NM +
													") VALUES\n\t";

		// now add the actual data rows, combining them with prefix
		final List sqlList = new ArrayList();
		// The fourth value fills IdCompany and equals the row's own Id, pairing each plane with
		// the company of the same number.
		sqlList.add(prefix + "(1, 'SU-25', 'Fighter', 1, 'MarkT', '2006-3-12 01:30:45')");
		sqlList.add(prefix + "(2, 'MIG-29', 'Fighter', 2, 'MarkT', '2006-3-19 02:30:45')");
		sqlList.add(prefix + "(3, 'P51', 'Fighter', 3, 'Kim', '2006-3-29 03:30:45')");
		sqlList.add(prefix + "(4, 'DC10', 'Transport', 4, 'Kim', '2006-4-09 04:30:45')");
		sqlList.add(prefix + "(5, '747-400', 'Civilian', 5, 'DavidB', '2006-4-12 05:30:45')");
		return sqlList;
	}

	/**
	 * The table name goes in unquoted, and the trailing newline and tab only lay out the text.
	 */
	private String getInsertString(String tableName)
	{
		return "INSERT INTO " + tableName + "\n\t";
	}

}
