/*
 * Models each supported database system and answers dialect questions for SQL generation: which
 * features exist, how literals and identifiers are quoted, and which vendor-specific SQL text to
 * emit. getDbms and getDbmsList lazily build a static TreeMap holding five shared instances, while
 * fromXml constructs a separate instance from a saved name. The constructor turns the name into an
 * integer id, and almost every method branches on that id. Identifier formatting combines
 * reserved-word lists, a PostgreSQL non-reserved list and a per-user option read lazily from the
 * App user, then hands quoting to the escape controller that init picks.
 */
package com.seltatro.dbwrench.jdbc;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.IIconable;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coreclasses.text.escape.IStrEscapeCtrl;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.coregui.Icons;
import com.seltatro.dbwrench.db.IDbValue;
import com.seltatro.dbwrench.jdbc.reserved.IReservedWords;
import com.seltatro.dbwrench.jdbc.reserved.ReservedWordsFactory;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.script.converter.MsAccessDataTypeConverter;
import com.seltatro.dbwrench.script.converter.MsSqlServerDataTypeConverter;
import com.seltatro.dbwrench.script.converter.MySqlDataTypeConverter;
import com.seltatro.dbwrench.script.converter.PostgreSqlDataTypeConverter;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrench.text.escape.ctrl.MySqlStrEscapeCtrl;
import com.seltatro.dbwrench.text.escape.ctrl.OracleStrEscapeCtrl;
import com.seltatro.dbwrench.text.escape.ctrl.PsqlStrEscapeCtrl;
import com.seltatro.dbwrench.text.escape.ctrl.SqlSvrStrEscapeCtrl;
import com.seltatro.dbwrenchgui.db.dataEdit.WidgetOverrideCtrl;
import com.seltatro.util.XmlHelper;

import java.net.URL;
import java.sql.Types;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class Dbms implements IDbmsFunctionality, Identifiable, IIconable, IXmlable
{
	/**
	 * The id must be set before init, because init switches on id_. A name that matches no
	 * constant gives id -1, which reaches init's default branch and StrHelper.throwProgExcept.
	 */
	private Dbms(String name)
	{
		name_ = name;
		id_ = getIdForName(name_);
		loadIconPath();
		init();

		// These are lower-case words that getFormattedName leaves unquoted on PostgreSQL unless
		// checkDblQuotePsqlNm demands quotes. They are compared against name.toLowerCase(), so
		// entries must stay lower case.
		psqlNonReservedWords_ = new ArrayList<>();
		psqlNonReservedWords_.add("comment");
		psqlNonReservedWords_.add("statement");
		psqlNonReservedWords_.add("assignment");
		psqlNonReservedWords_.add("cursor");
		psqlNonReservedWords_.add("increment");
		psqlNonReservedWords_.add("index");
		psqlNonReservedWords_.add("insert");
		psqlNonReservedWords_.add("login");
		psqlNonReservedWords_.add("lock");
		psqlNonReservedWords_.add("match");
		psqlNonReservedWords_.add("maxvalue");
		psqlNonReservedWords_.add("privileges");
		psqlNonReservedWords_.add("precision");
		psqlNonReservedWords_.add("procedure");
		psqlNonReservedWords_.add("references");
		psqlNonReservedWords_.add("restrict");
		psqlNonReservedWords_.add("returns");
		psqlNonReservedWords_.add("schema");
		psqlNonReservedWords_.add("sequence");
		psqlNonReservedWords_.add("sequence");
		psqlNonReservedWords_.add("text");
		psqlNonReservedWords_.add("type");
		psqlNonReservedWords_.add("view");
		psqlNonReservedWords_.add("year");
	}

	/**
	 * getFormattedName calls this only after deciding that a name needs escaping; the quoting
	 * style comes from the controller chosen in init.
	 */
	private String escapeStr(String name)
	{
		return strEscapeCtrl.escapeStr(name);
	}

	/**
	 * MS Access shares the SQL Server escape controller, so identifiers on both are quoted the
	 * same way.
	 */
	private void init()
	{
		switch (id_)
		{
			case MYSQL_ID :
				strEscapeCtrl = new MySqlStrEscapeCtrl();
				break;
			case MS_SQL_SERVER_ID :
				strEscapeCtrl = new SqlSvrStrEscapeCtrl();
				break;
			case MS_ACCESS_ID :
				strEscapeCtrl = new SqlSvrStrEscapeCtrl();
				break;
			case POSTGRESQL_ID :
				strEscapeCtrl = new PsqlStrEscapeCtrl();
				break;
			case ORACLE_ID :
				strEscapeCtrl = new OracleStrEscapeCtrl();
				break;
			default:
				StrHelper.throwProgExcept("Could not match Dbms id");
				break;
		}
	}

	/**
	 * The lookup uses the exact display name, so "mysql" does not match "MySql". The returned
	 * instance is shared by every caller, together with the option manager it caches.
	 */
	public static final Dbms getDbms(String dbmsName)
	{
		ensureDbmsMapInit();

		Dbms dbms = (Dbms) dbmsMap__.get(dbmsName);
		if (dbms == null)
			StrHelper.throwProgExcept("Could not match dbmsName: " + dbmsName);
		return dbms;
	}

	/**
	 * The result is a new list in the TreeMap's key order: "MS Access", "MS SQL Server", "MySql",
	 * "Oracle", "PostgreSql". Callers may change this list without affecting the map.
	 */
	public static List getDbmsList()
	{
		ensureDbmsMapInit();

		return new ArrayList(dbmsMap__.values());
	}

	/**
	 * The comparison is exact and case-sensitive. An unknown name returns -1 instead of throwing,
	 * and a null name fails on name.equals.
	 */
	public static int getIdForName(final String name)
	{
		int value = -1;
		if (name.equals(MYSQL))
			value = MYSQL_ID;
		else if (name.equals(POSTGRESQL))
			value = POSTGRESQL_ID;
		else if (name.equals(MS_ACCESS))
			value = MS_ACCESS_ID;
		else if (name.equals(MS_SQL_SERVER))
			value = MS_SQL_SERVER_ID;
		else if (name.equals(ORACLE))
			value = ORACLE_ID;
		return value;
	}

	/**
	 * This is the inverse of getIdForName. An unknown id reaches throwProgExcept, and the name
	 * stays null.
	 */
	public static String getNameForId(int id)
	{
		String name = null;
		switch (id)
		{
			case MYSQL_ID :
				name = MYSQL;
				break;
			case MS_SQL_SERVER_ID :
				name = MS_SQL_SERVER;
				break;
			case MS_ACCESS_ID :
				name = MS_ACCESS;
				break;
			case POSTGRESQL_ID :
				name = POSTGRESQL;
				break;
			case ORACLE_ID :
				name = ORACLE;
				break;
			default:
				StrHelper.throwProgExcept("Could not match Dbms id");
				break;
		}
		return name;
	}

	public IStrEscapeCtrl getStrEscapeCtrl()
	{
		return strEscapeCtrl;
	}

	/**
	 * MySQL uses backslash escapes, the rest doubled quotes; e.g. O'Brien becomes
	 * O\'Brien on MySQL and O''Brien on PostgreSQL and SQL Server. Only MySQL also doubles backslashes, and
	 * it does so first so the added backslashes are not doubled again.
	 */
	public String escapeSpecialChars(String raw)
	{
		String escaped;
		if (isPsql())
			escaped = raw.replace("'", "''");
		else if (isSqlSvr())
			escaped = raw.replace("'", "''");
		else if (isMySql())
			escaped = raw.replace("\\", "\\\\").replace("'", "\\'");
		else
			escaped = raw.replace("'", "''");
		return escaped;
	}

	//	DB only allows type and other 'big' obj mngmnt in SQL SVR/PostgreSql
	boolean supportsCustomTypes()
	{
		if (isSqlSvr() || isPsql()) return true;
		return false;
	}

	private void loadIconPath()
	{
		// Every dbms uses the same icon file; getIconUrl resolves it through Icons.
		iconName_ = "ConnEc16.gif";
	}

	/**
	 * The Name child that asXmlElement writes is read back here. If its text is not one of the
	 * five name constants, the constructor fails.
	 */
	public static Dbms fromXml(Element element)
	{
		String lname = XmlHelper.getElementValue(XmlHelper.getFirstElementByTagName(element, HD_NAME));
		return new Dbms(lname);
	}

	@Override
	public Element asXmlElement()
	{
		// The element belongs to a newly created Document. Per DOM rules, a caller must import or
		// adopt it before inserting it into another document.
		Document doc = XmlHelper.getNewDocument();
		Element element = doc.createElement(getMapName());

		XmlHelper.addElementSimple(doc, element, HD_NAME, name_);
		
		return element;
	}

	public int getId()
	{
		return id_;
	}

	@Override
	public String getMapName()
	{
		return clazz();
	}

	/**
	 * The name cannot be changed, because the id and the escape controller are derived from it at
	 * construction.
	 */
	@Override
	public void setName(String newName)
	{
	}

	public static String clazz()
	{
		return "Dbms";
	}

	@Override
	public String getName()
	{
		return name_;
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
	public URL getIconUrl()
	{
		return Icons.getUrl(iconName_);
	}

	@Override
	public String toString()
	{
		return getName();
	}

	/**
	 * These are the same five names as the name constants, but in a fixed order that differs from
	 * getDbmsList's alphabetical order.
	 */
	public static String[] getStringArray()
	{
		int count = 5;
		String[] array = new String[count];
		array[0] = "MS Access";
		array[1] = "MS SQL Server";
		array[2] = "MySql";
		array[3] = "PostgreSql";
		array[4] = "Oracle";
		return array;
	}

	public boolean isSqlSvr()
	{
		return id_ == MS_SQL_SERVER_ID;
	}

	public boolean isPsql()
	{
		return id_ == POSTGRESQL_ID;
	}

	public boolean isMySql()
	{
		return id_ == MYSQL_ID;
	}

	public boolean isOracle()
	{
		return id_ == ORACLE_ID;
	}

	public boolean isMsAccess()
	{
		return id_ == MS_ACCESS_ID;
	}

	/**
	 * An unknown id yields a message text rather than a driver class name. MS Access uses the
	 * JDBC-ODBC bridge class.
	 */
	public String getDefaultDriverName()
	{
		String driver = "";
		if (id_ == MYSQL_ID)
			driver = MYSQL_DRV_NM;
		else if (id_ == MS_SQL_SERVER_ID)
			driver = SQL_SVR_DRV_NM;
		else if (id_ == MS_ACCESS_ID)
			driver = "sun.jdbc.odbc.JdbcOdbcDriver";
		else if (id_ == POSTGRESQL_ID)
			driver = PSQL_DRV_NM;
		else if (id_ == ORACLE_ID)
			driver = ORACLE_DRV_NM;
		else
			driver = "error - No default driver available.";
		return driver;
	}

	/**
	 * Oracle and any unmatched id get a message string rather than runnable SQL.
	 */
	public String getTableListSql()
	{
		String sql = "";

		if (id_ == MYSQL_ID)
			sql = "show tables";
		else if (id_ == MS_ACCESS_ID)
		{
			sql = "SELECT name FROM MsysObjects "
					+ "WHERE Type=1 AND Flags=0";
		} else if (id_ == MS_SQL_SERVER_ID)
		{
			sql = "SELECT name FROM SysObjects WHERE Type='U'";
		} else if (id_ == POSTGRESQL_ID)
		{
			sql = "SELECT tablename FROM pg_tables WHERE schemaname = 'public'";
		} else
			sql = "error - No default getTableList SQL available for this Dbms";
		return sql;
	}

	/**
	 * MS Access, Oracle and unmatched ids get an empty string. PostgreSQL uses the form "USE
	 * DATABASE name".
	 */
	public String getUseDatabaseSql(String dbName)
	{
		String sql = "";

		if (id_ == MYSQL_ID)
			sql = "USE " + dbName;
		else if (id_ == MS_ACCESS_ID)
			sql = "";
		else if (id_ == MS_SQL_SERVER_ID)
			sql = "USE " + dbName;
		else if (id_ == POSTGRESQL_ID)
			sql = "USE DATABASE " + dbName;

		return sql;
	}

	public String getProcWord()
	{
		String str = "PROCEDURE";
		if (id_ == POSTGRESQL_ID)
			str = "FUNCTION";
		return str;
	}

	/**
	 * On PostgreSQL, mixed case is supported only when the user's double-quote option is on, so
	 * the answer can change at runtime. Oracle returns false, and the remaining dbms return true.
	 */
	@Override
	public boolean supportsMixedCase()
	{
		if (id_ == POSTGRESQL_ID)
			return getDblEnquoteOn();
		if (isOracle())
			return false;

		return true;
	}

	@Override
	public boolean supportsMixedCasePkName()
	{
		// MySQL is excluded here even though supportsMixedCase returns true for it.
		if (supportsMixedCase() && id_ != MYSQL_ID) return true;
		return false;
	}

	@Override
	public boolean supportsMixedCaseTableName()
	{
		if (supportsMixedCase() && id_ != MYSQL_ID) return true;
		return false;
	}

	@Override
	public boolean supportsClusteredIndex()
	{
		if (id_ == MS_SQL_SERVER_ID) return true;
		return false;
	}

	@Override
	public boolean supportsUseDatabase()
	{
		// This returns true for MS SQL Server and Oracle, and for no other known id.
		if (id_ != POSTGRESQL_ID
			&& id_ != MS_ACCESS_ID
			&& !isMySql())
			return true;
		return false;
	}

	@Override
	public boolean supportsSchemas()
	{
		if (isPsql() || isSqlSvr() || isOracle())
			return true;
		return false;
	}

	@Override
	public boolean supportsSequences()
	{
		if (isPsql() || isOracle())
			return true;
		return false;
	}

	/**
	 * The result is a column clause fragment. PostgreSQL and Oracle get an empty string, and seed
	 * and increment are used only on MS SQL Server; for example, seed 1 and increment 10 give
	 * "IDENTITY (1, 10)".
	 */
	@Override
	public String getAutoNumberSql(Column column, int seed, int increment)
	{
		switch (id_)
		{
			case MS_ACCESS_ID :
				return "COUNTER";
			case MYSQL_ID :
				return "AUTO_INCREMENT PRIMARY KEY";
			case POSTGRESQL_ID :
				return "";
			case MS_SQL_SERVER_ID :
				// For a data type id of 704, ROWGUIDCOL is returned and seed and increment are
				// ignored.
				if (column.getDataType().getId() == 704)
					return "ROWGUIDCOL";
				//	defaults to IDENTITY (seed, incr)
				return "IDENTITY (" + seed + ", " + increment + ")";
			case ORACLE_ID :
				return "";
			default:
				return "";
		}
	}

	/**
	 * Renders a value as a SQL literal. A null value object gives StrHelper.NULL_STR. The branch
	 * order matters: a hex string is returned unquoted before the type is checked, and text-like
	 * types are quoted with escapeSpecialChars. For example, O'Brien in a string column on
	 * PostgreSQL becomes 'O''Brien'. Boolean checks compare the raw text with "true", so any other
	 * text becomes the false form.
	 */
	public String getFormattedValue(IDbValue dbValue)
	{
		String formatted = StrHelper.NULL_STR;
		Object valueObj = dbValue.getValueObject();

		if (valueObj != null)
		{
			String raw = valueObj.toString();
			Column column = dbValue.getColumn();
			IDataType dataType = column.getDataType();
			// Columns that the widget override controller edits with the default text widget are
			// quoted as text, whatever their data type.
			boolean usedDefaultTextWidget = widgetOverrideCtrl.useDefaultTextWidget(column);

			if (StrHelper.isHexStr(raw))
				formatted = raw;
			else if (dataType.isStringLikeType() || usedDefaultTextWidget
				|| dataType.getId() == 706
				|| dataType.getId() == 740
				|| dataType.getId() == 765
				|| dataType.getId() == 773
				|| dataType.getId() == 772
				|| dataType.getId() == 726
				|| dataType.getId() == 725
				|| dataType.getId() == 799
				|| dataType.getId() == 728
				|| dataType.isBlobLikeType()
				|| dataType.isInternetType()
				|| dataType.isGeometricType())
			{
				String escaped = escapeSpecialChars(raw);

				formatted = "'" + escaped + "'";
			}
			else if (valueObj instanceof Date)
				formatted = getFormattedDate(dataType, (Date) valueObj);
			else if (dataType.isBooleanLikeType() &&
				(getId() == Dbms.MYSQL_ID || getId() == Dbms.MS_SQL_SERVER_ID))
				formatted = (raw.equals("true")) ? "1" : "0";
			else if (dataType.getId() == -7 && getId() == Dbms.POSTGRESQL_ID)
				formatted = (raw.equals("true")) ? "B'1'" : "B'0'";
			//	bit, bool, boolean
			else if (dataType.isBooleanLikeType() &&
				(getId() == Dbms.POSTGRESQL_ID))
				formatted = (raw.equals("true")) ? "TRUE" : "FALSE";
			else if (dataType.getId() == 704 &&
				isSqlSvr())
				formatted = "'" + raw + "'";
			else
				formatted = raw;
		}

		return formatted;
	}

	/**
	 * Dates are single-quoted. A type id of 700 shares the timestamp pattern, and any unlisted
	 * type falls back to a date-only pattern, which drops the time of day. Each call creates a new
	 * SimpleDateFormat, which uses the JVM's default time zone.
	 */
	private String getFormattedDate(IDataType dataType, Date date)
	{
		int dataTypeId = dataType.getId();
		Format formatter;

		switch (dataTypeId)
		{
			case Types.DATE :
				//2005-12-31
				formatter = new SimpleDateFormat("yyyy-MM-dd");
				break;
			case Types.TIME :
				//12:13:14
				formatter = new SimpleDateFormat("HH:mm:ss");
				break;
			case Types.TIMESTAMP :
			case 700 :
				formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				break;
			default :
				formatter = new SimpleDateFormat("yyyy-MM-dd");
				break;
		}

		return "'" + formatter.format(date) + "'";
	}

	/**
	 * Every element of names must be a String, or the cast fails. Each name is passed through
	 * getFormattedName before StrHelper.getCsvList joins them.
	 */
	public String getFormattedCsv(List names)
	{
		List newNames = new ArrayList();
		for (Iterator iter = names.iterator(); iter.hasNext();)
		{
			String name = (String) iter.next();
			newNames.add(getFormattedName(name));
		}

		return StrHelper.getCsvList(newNames);
	}

	public String getFormattedName(INamed named)
	{
		return getFormattedName(named.getName());
	}

	/**
	 * Decides whether to quote an identifier by comparing its upper-cased form with the factory's
	 * reserved words, extended by the matching converter's list. On MS SQL Server, a hyphen or a
	 * space also forces quoting, so "order date" is escaped. On PostgreSQL, a listed non-reserved
	 * word such as "index" is returned unchanged unless checkDblQuotePsqlNm says otherwise. Oracle
	 * checks only the factory list.
	 */
	public String getFormattedName(String name)
	{
		String formattedName = name;
		String nameUc = name.toUpperCase();
		boolean doEscape = false;

		IReservedWords reservedWordSource = ReservedWordsFactory.getReservedWordsSource(this);
		List reservedWords = reservedWordSource.getReservedWords();

		if (getId() == Dbms.MYSQL_ID)
		{
			reservedWords.addAll(Arrays.asList(MySqlDataTypeConverter.RESERVED_WORDS));
			if (reservedWords.contains(nameUc))
				doEscape = true;
		}
		if (getId() == Dbms.MS_ACCESS_ID)
		{
			reservedWords.addAll(Arrays.asList(MsAccessDataTypeConverter.RESERVED_WORDS));
			if (reservedWords.contains(nameUc))
				doEscape = true;
		}
		if (getId() == Dbms.MS_SQL_SERVER_ID)
		{
			reservedWords.addAll(Arrays.asList(MsSqlServerDataTypeConverter.RESERVED_WORDS));
			if (reservedWords.contains(nameUc))
				doEscape = true;
			if (nameUc.contains("-"))
				doEscape = true;
			if (nameUc.contains(" "))
				doEscape = true;
		}
		if (getId() == Dbms.POSTGRESQL_ID)
		{
			// The option manager must be loaded before checkDblQuotePsqlNm reads the double-quote
			// option.
			checkPsqlOptMgrLoaded();
			boolean doDblQuotes = checkDblQuotePsqlNm(name);
			//	non-reserved words are stored in lower case
			if (psqlNonReservedWords_.contains(name.toLowerCase()) && !doDblQuotes)
				return formattedName;

			reservedWords.addAll(Arrays.asList(PostgreSqlDataTypeConverter.RESERVED_WORDS));
			if (reservedWords.contains(nameUc) || doDblQuotes)
				doEscape = true;
		}
		if (isOracle())
		{
			if (reservedWords.contains(nameUc))
				doEscape = true;
		}

		if (doEscape)
			formattedName = escapeStr(name);

		return formattedName;
	}

	/**
	 * A hyphen always forces double quotes. Upper-case letters force them only when the option is
	 * on; for example, "OrderId" gives true with the option on and false with it off.
	 */
	public boolean checkDblQuotePsqlNm(String nm)
	{
		if (nm.indexOf("-") >= 0) return true;

		boolean optionOn = getDblEnquoteOn();
		if (optionOn)
		{
			if (StrHelper.containsUpperCase(nm))
				return true;
		}
		return false;
	}

	/**
	 * checkPsqlOptMgrLoaded runs before the isPsql test, so even non-PostgreSQL instances fetch
	 * the user's option manager here. Only PostgreSQL reads the "psql.enclose.quotes" option.
	 */
	public boolean getDblEnquoteOn()
	{
		checkPsqlOptMgrLoaded();
		boolean isOn = false;
		if (isPsql())
		{
			boolean optionOn = psqlOptMgr_.getBoolValue("psql.enclose.quotes");
			if (optionOn)
				isOn = true;
		}
		return isOn;
	}

	private String doubleQuote(String str)
	{
		return StrHelper.encloseDblQuotes(str);
	}

	/**
	 * The manager is cached per instance on first use, taken from App.getUser(). Because dbmsMap__
	 * shares its instances, a later change of App user is not seen by those instances.
	 */
	private void checkPsqlOptMgrLoaded()
	{
		if (psqlOptMgr_ == null)
		{
			if (user_ == null)
				user_ = App.getUser();
			psqlOptMgr_ = user_.getOptionMgr("psql.opt.mgr");
		}
	}

	/**
	 * NOW() is kept for MySQL, PostgreSQL and MS Access.
	 */
	public String getNowStr()
	{
		String str = "NOW()";
		if (getId() == Dbms.MS_SQL_SERVER_ID)
			str = "GETDATE()";
		else if (isOracle())
			str = "SYSDATE";
		return str;
	}

	@Override
	public boolean supportsForeignKey()
	{
		return true;
	}

	@Override
	public boolean supportsStoredProcedure()
	{
		if (isSqlSvr() || isPsql() || isMySql() || isOracle())
			return true;
		return false;
	}

	public boolean supportsUniqueConstraint()
	{
		return (isSqlSvr() || isPsql());
	}

	@Override
	public boolean supportsTransaction()
	{
		if (!isMsAccess()) return true;
		return false;
	}

	@Override
	public boolean supportsTrigger()
	{
		if (isSqlSvr() || isPsql() || isOracle())
			return true;
		return false;
	}

	@Override
	public boolean supportsView()
	{
		if (isSqlSvr() || isPsql() || isOracle())
			return true;

		return false;
	}

	/**
	 * MS SQL Server redefines an existing object with ALTER, while the other dbms use CREATE OR
	 * REPLACE.
	 */
	public String getReplaceStr()
	{
		String str = "CREATE OR REPLACE";
		if (isSqlSvr())
			str = "ALTER";
		return str;
	}

	@Override
	public String getLimitOneSql(String tableName)
	{
		// The table name goes through getFormattedName. For example, an unreserved name orders
		// gives "SELECT TOP 1 * FROM orders" on MS SQL Server and "SELECT * FROM orders LIMIT 1"
		// on MySQL.
		String formattedName = getFormattedName(tableName);
		if (id_ == MS_SQL_SERVER_ID || id_ == MS_ACCESS_ID)
			return "SELECT TOP 1 * FROM " + formattedName;
		if (isOracle())
			return "SELECT * FROM " + formattedName + " WHERE ROWNUM = 1";
		return "SELECT * FROM " + formattedName + " LIMIT 1";
	}

	public String getRenameTableSql(String oldForEngNm, String newForEngNm)
	{
		// Both names are inserted verbatim; getFormattedName is not applied here. On MS SQL Server
		// they are placed inside single quotes after StrHelper.EXEC_STR.
		String formattedName = oldForEngNm;
		String sql = "";
		if (id_ == MS_SQL_SERVER_ID)
			sql = StrHelper.EXEC_STR + " sp_rename '" + formattedName + "', '" + newForEngNm + "'";
		else
			sql = "ALTER TABLE " + formattedName + " RENAME TO " + newForEngNm;
		return sql;
	}

	@Override
	public int getDbmsId()
	{
		return getId();
	}

	/**
	 * The keys must equal the name constants, or each constructor's getIdForName lookup fails.
	 */
	private static void initDbmsMap()
	{
		dbmsMap__ = new TreeMap();
		String msAccess = "MS Access";
		dbmsMap__.put(msAccess, new Dbms("MS Access"));

		String sqlSvr = "MS SQL Server";
		dbmsMap__.put(sqlSvr, new Dbms(sqlSvr));

		String mySql = "MySql";
		dbmsMap__.put(mySql, new Dbms(mySql));

		String postgreSql = "PostgreSql";
		dbmsMap__.put(postgreSql, new Dbms(postgreSql));

		String oracle = "Oracle";
		dbmsMap__.put(oracle, new Dbms(oracle));
	}

	private static void ensureDbmsMapInit()
	{
		if (dbmsMap__ == null)
		initDbmsMap();
	}

//	fields
	private String name_;
	/**
	 * This list is public and mutable, and each instance builds its own copy in the constructor.
	 */
	public List psqlNonReservedWords_;
	private int id_;
	private String iconName_;
	/**
	 * This is set lazily from App.getUser() by checkPsqlOptMgrLoaded.
	 */
	private DbUser user_ = null;
	/**
	 * This stays null until checkPsqlOptMgrLoaded first runs.
	 */
	private IOptionMgr psqlOptMgr_;
	/**
	 * This is assigned once by init, according to id_.
	 */
	private IStrEscapeCtrl strEscapeCtrl;
	private WidgetOverrideCtrl widgetOverrideCtrl = new WidgetOverrideCtrl();

	/**
	 * This stays null until the first call to getDbms or getDbmsList.
	 */
	private static Map dbmsMap__ = null;

//	dom tags
	public final static String HD_NAME = "Name";
	public final static String HD_ICON_PATH = "IconPath";
//	END// xml constants

//	name consts
	public final static String MYSQL = "MySql";
	public final static String POSTGRESQL = "PostgreSql";
	public final static String MS_ACCESS = "MS Access";
	public final static String MS_SQL_SERVER = "MS SQL Server";
	public final static String ORACLE = "Oracle";

//	drv name consts
	public final static String MYSQL_DRV_NM = "com.mysql.jdbc.Driver";
	public final static String ORACLE_DRV_NM = "oracle.jdbc.OracleDriver";
	public final static String PSQL_DRV_NM = "org.postgresql.Driver";
	public final static String SQL_SVR_DRV_NM = "net.sourceforge.jtds.jdbc.Driver";

//	ids
	public final static int MYSQL_ID = 0;
	public final static int POSTGRESQL_ID = 1;
	public final static int MS_ACCESS_ID = 2;
	public final static int MS_SQL_SERVER_ID = 3;
	public final static int ORACLE_ID = 4;
}
