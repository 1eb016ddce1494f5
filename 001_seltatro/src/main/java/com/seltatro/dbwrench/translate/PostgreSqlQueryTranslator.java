/*
 * Turns PostgreSQL backslash describe commands such as \d, \dt, \df or \l into SELECT statements
 * over the system catalogs, each wrapped in a SqlQuery with a numeric command id, parameter list
 * and display label. getMatchingQuery strips every backslash, matches the first word exactly
 * against commandIds_, splits the rest into space-separated parameters, and getQuery sends the id
 * to one builder method. The builders read parameters through the params_ field that getQuery sets
 * just before, splice the first one into a WHERE clause with its quotes doubled, and pass the SQL
 * through process to drop "pg_catalog." prefixes. For \d with a name, a live catalog lookup picks
 * a table, view or index description, each built as a UNION of subqueries. translate rebuilds a
 * query from its stored id and parameters.
 */
package com.seltatro.dbwrench.translate;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.jdbc.JdbcConfig;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 *Translates backslash commands to PostgreSQL queries.
 **/
public final class PostgreSqlQueryTranslator implements IQueryTranslator
{
  /**
   * Cleaned user input with all backslashes removed; each getMatchingQuery call overwrites it, and
   * parseParams reads it.
   */
  private String inputStr_;
  /**
   * Input text up to the first space, e.g. "dt" for "dt orders"; startsWith compares keys against
   * it.
   */
  private String commandStr_;
  /**
   * Parameters for the query being built, set by getQuery before the builder runs; getParam and
   * getParams read it, so builders give correct output only after setParams.
   */
  private List params_;
  /**
   * Id to command text; ids 2 and 8 both map to "dt", and ids 17 and 18 both map to "di".
   */
  private Map commandTexts_ = new TreeMap();
  /**
   * Command text to id; TreeMap keeps keys in String order, so uppercase keys such as "dD" and
   * "dT" sort before "da".
   */
  private Map commandIds_ = new TreeMap();
  /**
   * Starts true and no method in this class changes it, so process strips the prefix on every
   * call.
   */
  private boolean removePg_catalog_ = true;
  /**
   * Relation kind codes returned by getdRelationType, which returns -1 for any other kind.
   */
  private static int VIEW = 2;
  private static int TABLE = 1;
  private static int SEQUENCE = 3;
  private static int INDEX = 4;
  /**
   * Joins the describe subqueries; UNION drops duplicate rows across the parts.
   */
  private static String UNION_STR = "\nUNION\n";

	/**
	 *Constructor for PostgreSqlQueryTranslator.
	 **/
  public PostgreSqlQueryTranslator()
  {
    // Both lookup maps are filled here, so they are ready before the first getMatchingQuery call.
    this.initCommandMaps();
  }

	/**
	 *Get database id.
	 *@return int - The database ID.
	 **/
  public int getDbmsId()
  {
    // The same value 1 is compared in getdDispatch to decide whether a live catalog lookup of the
    // relation kind is made.
    return 1;
  }

	/**
	 *Get a matching query if exists.
	 *@param inputStr - SQL text to translate
	 *@param config - Connection config for target database
	 *@return IQuery if exists else null.
	 *@see IQuery
	 **/
  public IQuery getMatchingQuery(String inputStr, IConnectionConfig config)
  {
    this.inputStr_ = StrHelper.cleanParameterizedInput(inputStr);

    //special case for slash in d commands
    this.inputStr_ = this.inputStr_.replaceAll("\\\\","");

    //get command string up to first space
    this.commandStr_ = this.inputStr_.split(" ")[0];

    // The cast throws ClassCastException if config is not a JdbcConfig.
    JdbcConfig jdbcConfig = (JdbcConfig)config;

    //parse out the params and determine the command
    IQuery query = null;
    // Keys are tested in sorted order and the loop stops at the first non-null query; because
    // startsWith needs equality, at most one key matches. Example: "\dt  orders" becomes "dt
    // orders", commandStr_ "dt", key "dt" gives id 2, params ["orders"], and getdt filters on that
    // table. Empty input gives commandStr_ "", which matches no key, so null is returned.
    Iterator it = commandIds_.keySet().iterator();

    while(it.hasNext() && query == null)
    {
      String text = (String)it.next();

      if(this.startsWith(text))
      {
        List paramsLocal = this.parseParams(this.inputStr_,text);
        int id = ((Integer)commandIds_.get(text)).intValue();
        query = this.getQuery(id,paramsLocal,jdbcConfig);
      }
    }

    return query;
  }

  /**
  *Does the generated query need to be translated.
  *@param toDbms - The target DBMS.
  *@return true - Alwasy needs to be translated.
  *@see Dbms
  **/
  public boolean needsTranslation(Dbms toDbms)
  {
		//always needs translation
    return true;
  }

	/**
	 *Translate an IQuery for the target database.
	 *@param query - Query to translate.
	 *@param config - Connection config for target database.
	 *@return IQuery - Translated query if needed.
	 *@see IQuery
	 **/
  public IQuery translate(IQuery query, IConnectionConfig config)
  {
    JdbcConfig jdbcConfig = (JdbcConfig)config;
    // Regenerates the SQL from the stored id and parameters; config must be a JdbcConfig, and ids
    // with no case in getQuery give null.
    return this.getQuery(query.getId(),query.getParams(),jdbcConfig);
  }

	/**
	 *Add the parameters to this query.
	 *@param params - Parameters list to use as a part of this query.
	 **/
  private void setParams(List params)
  {
    // The list is stored as given; getParams hands out copies.
    this.params_ = params;
  }

	/**
	 *Parse the parameters from the input string.
	 *@param inputStr - User input SQL.
	 *@param commandPortion - The command text at the start of the input.
	 *@return List - List of the space separated parameters.
	 **/
  private List parseParams(String inputStr, String commandPortion)
  {
    List params = null;

    //parse the params
    String paramStr = this.inputStr_.substring(commandPortion.length(),inputStr.length());
    String trimmed = paramStr.trim();

    if(trimmed.length() > 0)
    {
      // Splits on single spaces, so "a  b" gives ["a", "", "b"]; builders use only the first
      // entry. Wrapping in ArrayList makes the list resizable.
      params = new ArrayList(Arrays.asList(trimmed.split(" ")));
    }
    else
    {
      // With no parameters the list is empty, getParam returns null, and builders list everything.
      params = new ArrayList();
    }

    return params;
  }

	/**
	 *Does a command string begin with a START string. This is made complex due to d commands.
	 *@param startString - Start part of an SQL command.
	 *@return boolean - True if this commandStr_ starts with param startString.
	 **/
  private boolean startsWith(String startString)
  {
		//should handle d commands used by postgres
		String lc = this.commandStr_.toLowerCase();

		String compareStr = null;

    // Commands containing dt, ds or dd keep their case so that "dT" and "dD" stay apart from "dt"
    // and "dd". Example: "dT" lowercases to "dt", so compareStr stays "dT" and matches key "dT".
    // "DA" has none of these, so it lowercases to "da" and matches "da".
    if(lc.indexOf("dt") >=0 || lc.indexOf("ds") >=0 || lc.indexOf("dd") >= 0)
    {
      //used to differentiate d (e.g. dt) command, from \d
			//can't just lc'ise whole input str as then we lose case sensitivity
      //for other aspects of the query.
			compareStr = this.commandStr_;
    }
    else
    {
    	compareStr = lc;
    }

		// Needs equality, not a prefix, so "dtx" matches no key.
		return compareStr.equals(startString)||compareStr.equals("\\" + startString);
  }

  private IQuery getQuery(int queryId,List params, JdbcConfig config)
  {
    IQuery query = null;

    // Parameters must be stored before the switch, because every builder reads them through
    // params_.
    this.setParams(params);

    // Ids 7 and 8 have no entry in commandIds_ and are reachable only through translate; an id
    // with no case gives null.
    switch(queryId)
    {
      case 1:
        query = this.getdl();
        break;
      case 2:
      case 8:
        query = this.getdt();
        break;
      case 4:
      case 7:
        // Only this path needs config, because describing one named relation may query the
        // database for its kind.
        query = this.getdDispatch(config);
        break;
      case 10:
        query = this.getdv();
        break;
      case 11:
        query = this.getdT();
        break;
      case 17:
      case 18:
        query = this.getdi();
        break;
      case 13:
        query = this.getds();
        break;
      case 12:
        query = this.getdo();
        break;
      case 9:
        query = this.getdp();
        break;
      case 14:
        query = this.getda();
        break;
      case 15:
        query = this.getdf();
        break;
      case 16:
        query = this.getdD();
        break;
      default:
        query = null;
        break;
    }

    return query;
  }

  /**
   * Returns null when there are no parameters or index is past the end. Doubling quotes turns
   * O'Neil into O''Neil, so the value stays inside the SQL string literal it is spliced into.
   */
  private String getParam(int index)
  {
    String strParam = null;

    //single quotes are doubled so the value is safe inside SQL string literals
    if(!this.params_.isEmpty()  && index < this.params_.size())
      strParam = ((String)this.params_.get(index)).replace("'", "''");

    return strParam;
  }

  private List getParams()
  {
    // A fresh copy, so each SqlQuery holds its own list apart from params_.
    return new ArrayList(params_);
  }

  /**
   * Looks up the relkind of a relation by name over a new connection. Example: a view name returns
   * relkind "v", which maps to VIEW (2); an unknown name returns no row and stays -1.
   */
  private int getdRelationType(JdbcConfig config, String relationName)
  {
    int typeId = -1;
    Connection conn = null;

    String sql =
      "select relkind from pg_catalog.pg_class \n" +
      "where relname = '" + relationName + "'";

    try
    {
      conn = ConnectionFactory.getConnection(config);
      ResultSet rs = ConnectionFactory.doSql(conn,sql);

      // Only the first row is read; with no ORDER BY, if the name exists in several schemas, the
      // server decides which row comes first.
      if(rs !=null && rs.next())
      {
        String typeDesc = rs.getString("relkind");

        if(typeDesc.equalsIgnoreCase("r"))
        {
          typeId = this.TABLE;
        }
        else if(typeDesc.equalsIgnoreCase("v"))
        {
          typeId = this.VIEW;
        }
        else if(typeDesc.equalsIgnoreCase("i"))
        {
          typeId = this.INDEX;
        }
        else if(typeDesc.equalsIgnoreCase("S"))
        {
          typeId = this.SEQUENCE;
        }
      }
    }
    catch(Exception e)
    {
      // The exception message goes to StrHelper.throwProgExcept; if that call returns, typeId is
      // still -1.
      StrHelper.throwProgExcept(e.getMessage());
    }
    finally
    {
      // Closing in finally releases the connection whether the lookup succeeded or failed.
      ConnectionFactory.close(conn);
    }

    return typeId;
  }

  private String process(String strQuery)
  {
    // replace matches the prefix as literal text, not as a regular expression.
    if(this.removePg_catalog_)
    {
      // E.g. "pg_catalog.pg_class c" becomes "pg_class c"; unqualified catalog names still resolve
      // because PostgreSQL searches pg_catalog implicitly.
      return strQuery.replace("pg_catalog.","");
    }
    else
    {
      return strQuery;
    }
  }

  /**
   * Lists aggregate functions (proisagg); "Data Type" is the formatted type of the first argument,
   * p.proargtypes[0].
   */
  private IQuery getda()
  {
    //select all aggregates
    StringBuffer sql = new StringBuffer(
      "SELECT n.nspname as \"Schema\", \n" +
      "p.proname as \"Name\", \n" +
      "pg_catalog.format_type(p.proargtypes[0], NULL) as \"Data Type\", \n" +
      "pg_catalog.obj_description(p.oid, 'pg_proc') as \"Description\" \n" +
      "FROM pg_catalog.pg_proc p \n" +
      "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace \n" +
      "WHERE p.proisagg  \n");

    String param = this.getParam(0);

    //if we have a param then add on aggregate name
    if(this.getParam(0) != null)
    {
      // An exact name match; without a parameter every aggregate is listed.
      sql.append("and p.proname = '" + param + "' \n");
    }

    sql.append("ORDER BY 1, 2, 3\n");

    return new SqlQuery(14,this.process(sql.toString()),this.getParams(),"\\da");
  }

  /**
   * Lists domains (typtype 'd') visible on the search path. Modifier combines typnotnull and
   * typdefault, e.g. "not null" when not null is set and there is no default.
   */
  private IQuery getdD()
  {
    //select all domains
    StringBuffer sql = new StringBuffer(
      "SELECT n.nspname as \"Schema\", \n" +
      "t.typname as \"Name\", \n" +
      "pg_catalog.format_type(t.typbasetype, t.typtypmod) as \"Type\", \n" +
      "CASE WHEN t.typnotnull AND t.typdefault IS NOT NULL THEN \n" +
      "'not null default ' || t.typdefault \n" +
      "WHEN t.typnotnull AND t.typdefault IS NULL THEN 'not null' \n" +
      "WHEN NOT t.typnotnull AND t.typdefault IS NOT NULL THEN 'default' \n" +
      "|| t.typdefault \n" +
      "ELSE '' \n" +
      "END as \"Modifier\" \n" +
      "FROM pg_catalog.pg_type t \n" +
      "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = t.typnamespace \n" +
      "WHERE t.typtype = 'd' \n" +
      "and pg_catalog.pg_type_is_visible(t.oid) \n");

    String param = this.getParam(0);

    //append on domain name if param1 exists
    if(this.getParam(0) !=null)
    {
      sql.append("and t.typname = '" + param + "' \n");
    }

    sql.append("ORDER BY 1, 2\n");
    // The second process pass finds no prefix left to strip, so the result is the same as one
    // pass.
    return new SqlQuery(16,this.process(this.process(sql.toString())),this.getParams(),"\\dD");
  }

  //return functions
  private IQuery getdf()
  {
    //select all functions
    StringBuffer sql = new StringBuffer(
      "SELECT CASE WHEN p.proretset THEN 'setof ' ELSE '' END || \n" +
      "pg_catalog.format_type(p.prorettype, NULL) AS \"Result data type\", \n" +
      "n.nspname AS \"Schema\", \n" +
      "p.proname AS \"Name\", \n" +
      "pg_catalog.oidvectortypes(p.proargtypes) AS \"Argument data types\" \n" +
      "FROM pg_catalog.pg_proc p \n" +
      "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace \n" +
      "WHERE pg_catalog.format_type(p.prorettype, NULL) <> 'cstring' \n" +
      "AND NOT p.proisagg \n" +
      "AND pg_catalog.pg_function_is_visible(p.oid) \n");

    String param = this.getParam(0);

    //append on function name if param1 exists
    if(this.getParam(0) !=null)
    {
      sql.append("and p.proname = '" + param + "' \n");
    }

    sql.append("ORDER BY 2, 3, 1, 4\n");
    return new SqlQuery(15,this.process(this.process(sql.toString())),this.getParams(),"\\df");
  }

  /**
   * Lists databases with their owner by joining datdba to pg_user; no parameter filter is applied.
   */
  private IQuery getdl()
  {
    //select all databases
    StringBuffer sql = new StringBuffer(
    "SELECT d.datname as \"Name\", \n" +
    "u.usename as \"Owner\" \n" +
    "FROM pg_catalog.pg_database d \n" +
    "LEFT join pg_catalog.pg_user u on d.datdba = u.usesysid \n" +
    "ORDER BY 1;");
    return new SqlQuery(1,this.process(sql.toString()),this.getParams(),"\\dt");
  }

  /**
   * Lists indexes with the table each belongs to: c is the index, c2 its table through pg_index,
   * and schemas starting with pg_ are left out.
   */
  private IQuery getdi()
  {
    //select all indices
    StringBuffer sql = new StringBuffer(
    "SELECT n.nspname as \"Schema\", \n" +
    "c.relname as \"Name\", \n" +
    "'index' as \"Type\", \n" +
    "u.usename as \"Owner\", \n" +
    "c2.relname as \"Table\" \n" +
    "FROM pg_catalog.pg_class c  \n" +
    "JOIN pg_catalog.pg_index i ON c.oid = i.indexrelid \n" +
    "JOIN pg_catalog.pg_class c2 ON i.indrelid = c2.oid \n" +
    "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
    "LEFT JOIN pg_catalog.pg_user u on c.relowner = u.usesysid \n" +
    "where pg_catalog.pg_table_is_visible(c.oid) \n" +
    "and c.relkind = 'i' \n" +
    "and n.nspname !~ '^pg_' \n" );

    String param = this.getParam(0);

    //if we have a param then add on the index name
    if(this.getParam(0) !=null)
    {
      sql.append("	and c.relname = '" + param + "' \n");
    }

    sql.append("ORDER BY 1, 2;");
    // Id 17 is used whether the query came from id 17 or 18.
    return new SqlQuery(17,this.process(sql.toString()),this.getParams(),"\\di");
  }

  /**
   * Lists operators with their operand and result types; the base query has no WHERE, so the name
   * filter below starts one.
   */
  private IQuery getdo()
  {
    //select all operators
    StringBuffer sql = new StringBuffer(
    "SELECT n.nspname as \"Schema\", \n" +
    "o.oprname AS \"Name\", \n" +
    "CASE WHEN o.oprkind = 'l' THEN NULL \n" +
    "ELSE pg_catalog.format_type(o.oprleft, NULL) END AS \"Result data type\", \n" +
    "CASE WHEN o.oprkind = 'r' THEN NULL \n" +
    "ELSE pg_catalog.format_type(o.oprright, NULL) END AS \"Argument data type\", \n" +
    "pg_catalog.format_type(o.oprresult, NULL) AS \"Result\", \n" +
    "coalesce(pg_catalog.obj_description(o.oid, 'pg_operator'), \n" +
    "pg_catalog.obj_description(o.oprcode, 'pg_proc')) AS \"Description\" \n" +
    "FROM pg_catalog.pg_operator o \n" +
    "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = o.oprnamespace \n");

    String param = this.getParam(0);

    if(this.getParam(0) !=null)
    {
      sql.append("where o.oprname = '" + param + "' \n");
    }

    sql.append("ORDER BY 1, 2, 3, 4");
    return new SqlQuery(12,this.process(sql.toString()),this.getParams(),"\\do");
  }

  //select all sequences
  private IQuery getds()
  {
    // Inner joins to pg_namespace and pg_user mean a sequence with no matching owner row is left
    // out.
    StringBuffer sql = new StringBuffer(
    "SELECT n.nspname as \"Schema\", \n" +
    "c.relname as \"Name\", \n" +
    "'sequence' as \"Type\", \n" +
    "u.usename as \"Owner\" \n" +
    "FROM pg_catalog.pg_class c \n" +
    "JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
    "JOIN pg_catalog.pg_user u on c.relowner = u.usesysid \n" +
    "where pg_catalog.pg_table_is_visible(c.oid) \n" +
    "and c.relkind = 'S' \n" +
    "and n.nspname !~ '^pg_' \n" );

    String param = this.getParam(0);

    if(this.getParam(0) !=null)
    {
      sql.append("and c.relname  = '" + param + "' \n");
    }

    sql.append("ORDER BY 1, 2");
    return new SqlQuery(13,this.process(sql.toString()),this.getParams(),"\\ds");
  }

  /**
   * Lists ordinary tables (relkind 'r') visible on the search path outside pg_ schemas, optionally
   * one table by name.
   */
  private IQuery getdt()
  {
    //select all tables
    StringBuffer sql = new StringBuffer(
    "SELECT n.nspname as \"Schema\", \n" +
    "c.relname as \"Name\", \n" +
    "'table' as \"Type\", \n" +
    "u.usename as \"Owner\" \n" +
    "FROM pg_catalog.pg_class c \n" +
    "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
    "LEFT JOIN pg_catalog.pg_user u on c.relowner = u.usesysid \n" +
    "where pg_catalog.pg_table_is_visible(c.oid) \n" +
    "and c.relkind = 'r' \n" +
    "and n.nspname !~ '^pg_' \n" );

    String param = this.getParam(0);

    if(this.getParam(0) !=null)
    {
      sql.append("	and c.relname = '" + param + "' \n");
    }

    sql.append("ORDER BY 1, 2\n");
    return new SqlQuery(2,this.process(sql.toString()),this.getParams(),"\\dt");
  }

  //select all datatypes
  private IQuery getdT()
  {
    // Lists data types, keeping base types and standalone composite types (relkind 'c') but not
    // table row types, and dropping names that start with an underscore. Size shows 'tuple', 'var'
    // for negative typlen, or the byte length.
    StringBuffer sql = new StringBuffer(
    "SELECT n.nspname as \"Schema\", \n" +
    "pg_catalog.format_type(t.oid, NULL) as \"Name\", \n" +
    "t.typname AS \"Internal name\", \n" +
    "CASE \n" +
    "WHEN t.typrelid != 0 THEN CAST('tuple' AS pg_catalog.text) \n" +
    "WHEN t.typlen < 0 THEN CAST('var' AS pg_catalog.text) \n" +
    "ELSE CAST(t.typlen AS pg_catalog.text) \n" +
    "END AS \"Size\", \n" +
    "pg_catalog.obj_description(t.oid, 'pg_type') AS \"Desc\"\n" +
    "FROM pg_catalog.pg_type t \n" +
    "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = t.typnamespace \n" +
    "WHERE (t.typrelid = 0 OR \n" +
    "(SELECT c.relkind = 'c' FROM pg_catalog.pg_class c WHERE c.oid = t.typrelid)) \n" +
    "AND t.typname !~ '^_' \n" +
    "AND pg_catalog.pg_type_is_visible(t.oid) \n" );

    String param = this.getParam(0);

    //if we have a param then restrict list datatypes
    if(this.getParam(0) !=null)
    {
      // Matches the formatted name, so a user asks for "integer" rather than the internal "int4".
      sql.append("AND pg_catalog.format_type(t.oid, NULL) = '" + param + "' \n");
    }
    sql.append( "ORDER BY 1, 2;");
    return new SqlQuery(11,this.process(sql.toString()),this.getParams(),"\\dT");
  }

  //getdp - get privileges on tables, views and sequences
  private IQuery getdp()
  {
    //select all privliges for tables,views and sequences
    StringBuffer sql = new StringBuffer(
    "SELECT n.nspname as \"Schema\", \n" +
    "c.relname as \"Name\", \n" +
    "c.relacl as \"Access privileges\" \n" +
    "FROM pg_catalog.pg_class c \n" +
    "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
    "WHERE c.relkind IN ('r', 'v', 'S') \n" +
    "and pg_catalog.pg_table_is_visible(c.oid) \n" +
    "and n.nspname !~ '^pg_' \n" );

    String param = this.getParam(0);

    if(this.getParam(0) !=null)
    {
      sql.append("	and c.relname = '" + param + "' \n");
    }

    sql.append("ORDER BY 1, 2;");
    return new SqlQuery(9,this.process(sql.toString()),this.getParams(),"\\dp");
  }

  //getdv - get views
  private IQuery getdv()
  {
    //select all views
    StringBuffer sql = new StringBuffer(
    "SELECT n.nspname as \"Schema\", \n" +
    "c.relname as \"Name\", \n" +
    "'view' as \"Type\", \n" +
    "u.usename as \"Owner\" \n" +
    "FROM pg_catalog.pg_class c  \n" +
    "JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace  \n" +
    "JOIN  pg_catalog.pg_user u on c.relowner = u.usesysid  \n" +
    "where pg_catalog.pg_table_is_visible(c.oid)  \n" +
    "and c.relkind = 'v'  \n" +
    "and n.nspname !~ '^pg_' \n");

    String param = this.getParam(0);

    if(this.getParam(0) !=null)
    {
      sql.append("	and c.relname = '" + param + "' \n");
    }

    sql.append("ORDER BY 1, 2;");
    return new SqlQuery(10,this.process(sql.toString()),this.getParams(),"\\dv");
  }

  //getd - get the table or view or index description
  private IQuery getdDispatch(JdbcConfig config)
  {
    IQuery query = null;
    //get param
    String itemName = this.getParam(0);

    //if we have a param means not lists so dispatch
    if(itemName !=null)
    {
      // Defaults to TABLE, so for a DBMS id other than 1 the name is described as a table without
      // any lookup.
      int id = TABLE;

      if(config.getDbms().getId() == 1)
      {
        id = this.getdRelationType(config,itemName);
      }

      // SEQUENCE and -1 match none of these tests, so query stays null and getMatchingQuery
      // returns null.
      if(id == TABLE)
      {
        query = this.getdTable(itemName);
      }
      if(id == VIEW)
      {
        query = this.getdView(itemName);
      }
      if(id == INDEX)
      {
        query = this.getdIndex(itemName);
      }
    }
    else
    {
      //we need to list all relations
      query = this.getdNoParams();
    }

    return query;
  }

  //list all relations
  private IQuery getdNoParams()
  {
    //select all relations
    StringBuffer sql = new StringBuffer(
    "SELECT n.nspname as \"Schema\", \n" +
    "c.relname as \"Name\", \n" +
    "'table' as \"Type\", \n" +
    "u.usename as \"Owner\" \n" +
    "FROM pg_catalog.pg_class c \n" +
    "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n" +
    "LEFT JOIN pg_catalog.pg_user u on c.relowner = u.usesysid \n" +
    "where pg_catalog.pg_table_is_visible(c.oid) \n" +
    "and n.nspname !~ '^pg_' \n");

    sql.append( "ORDER BY 1, 2\n");
    return new SqlQuery(4,this.process(sql.toString()),this.getParams(),"\\d");
  }

  private IQuery getdIndex(String indexName)
  {
    // Each part is already passed through process; ORDER BY 1, 2 sorts the whole union by Item and
    // then Name.
    String sql = this.getdIndexColumnSql(indexName) + this.UNION_STR + this.getdIndexDescSql(indexName) + "\n" +
    "ORDER BY 1, 2";
    return new SqlQuery(4,sql,this.getParams(),"\\d" + indexName);
  }

  /**
   * Reads the columns of any relation by name; attnum > 0 skips system columns and attisdropped
   * skips dropped ones. It is also used for views.
   */
  private String getdIndexColumnSql(String tableName)
  {
    StringBuffer sql = new StringBuffer(
      "SELECT 'Column' as \"Item\",  \n" +
      "a.attname as \"Name\",  \n" +
      "pg_catalog.format_type(a.atttypid, a.atttypmod) as \"Desc\"  \n" +
      "FROM pg_catalog.pg_attribute a  \n" +
      "join pg_catalog.pg_class c on a.attrelid = c.oid  \n" +
      "WHERE c.relname = '" + tableName + "'  \n" +
      "and a.attnum > 0  \n" +
      "and NOT a.attisdropped \n");

      return this.process(sql.toString());
  }

  private String getdIndexDescSql(String indexName)
  {
    // c2 is the named index and c its table; Item is 'primary key' when indisprimary, else
    // 'index', and Desc is the index definition.
    StringBuffer sql = new StringBuffer(
      "SELECT case i.indisprimary  \n" +
      "when true then 'primary key' \n" +
      "else 'index' \n" +
      "end as \"Item\", \n" +
      "c2.relname as \"Name\", pg_catalog.pg_get_indexdef(i.indexrelid) as \"Desc\" FROM pg_catalog.pg_class c2, pg_catalog.pg_index i \n" +
      "join pg_catalog.pg_class c on i.indrelid = c.oid \n" +
      "WHERE c2.relname = '" + indexName + "' \n" +
      "and i.indexrelid = c2.oid \n");

      return this.process(sql.toString());
  }

  private IQuery getdView(String viewName)
  {
    // Combines the view's columns with one row holding its definition from pg_get_viewdef.
    String sql = this.getdIndexColumnSql(viewName) + this.UNION_STR + this.getdViewDescSql(viewName) + "\n" +
      "ORDER BY 1, 2";
    return new SqlQuery(4,sql,this.getParams(),"\\d" + viewName);
  }

  private String getdViewDescSql(String viewName)
  {
    StringBuffer sql = new StringBuffer(
      "SELECT 'view' as \"Item\", \n" +
      "c.relname as \"Name\", pg_catalog.pg_get_viewdef(c.oid) as \"Desc\" FROM pg_catalog.pg_class c \n" +
      "WHERE c.relname = '" + viewName + "' \n");

      return this.process(sql.toString());
  }

  // \d relationName
  private IQuery getdTable(String tableName)
  {
    // Unions columns, indexes, constraints, rules and triggers; each part yields Item, Name and
    // Desc text, so the UNION lines up. The index part appears twice, and UNION collapses the
    // repeated rows so each index is listed once.
    String sql = this.getdTableColumnSql(tableName) + this.UNION_STR + this.getdTableIndexSql(tableName) + this.UNION_STR +
      this.getdTableConstraintSql(tableName) + this.UNION_STR + this.getdTableIndexSql(tableName) + this.UNION_STR +
      this.getdTableRulesSql(tableName) + this.UNION_STR + this.getdTableTriggerSql(tableName) + "\n" +
      "ORDER BY 1, 2";

    // The label has a space before the name, unlike the index and view labels.
    return new SqlQuery(4,sql,this.getParams(),"\\d " + tableName);
  }

  private String getdTableColumnSql(String tableName)
  {
    StringBuffer sql = new StringBuffer(
      "SELECT 'Column' as \"Item\",  \n" +
      "a.attname as \"Name\",  \n" +
      "pg_catalog.format_type(a.atttypid, a.atttypmod) as \"Desc\"  \n" +
      "FROM pg_catalog.pg_attribute a  \n" +
      "join pg_catalog.pg_class c on a.attrelid = c.oid  \n" +
      "WHERE c.relname = '" + tableName + "'  \n" +
      "and a.attnum > 0  \n" +
      "and NOT a.attisdropped \n");

      return this.process(sql.toString());
  }

  private String getdTableIndexSql(String tableName)
  {
    // One row per index on the named table, with Desc holding the CREATE INDEX definition.
    StringBuffer sql = new StringBuffer(
      "SELECT 'Index' as \"Item\", c2.relname as \"Name\",pg_catalog.pg_get_indexdef(i.indexrelid) as \"Desc\" FROM pg_catalog.pg_class c2, pg_catalog.pg_index i join pg_catalog.pg_class c on i.indrelid = c.oid WHERE c.relname = '" + tableName + "' " +
      "AND i.indexrelid = c2.oid");

      return this.process(sql.toString());
  }

  private String getdTableConstraintSql(String tableName)
  {
    // One row per constraint on the table; the true argument asks pg_get_constraintdef for
    // pretty-printed output.
    StringBuffer sql = new StringBuffer(
      "SELECT 'Constraint' as \"Item\", r.conname as \"Name\",pg_catalog.pg_get_constraintdef(r.oid, true) as \"Desc\" FROM pg_catalog.pg_constraint r join pg_catalog.pg_class c on r.conrelid = c.oid WHERE c.relname = '" + tableName + "' ");

      return this.process(sql.toString());
  }

  private String getdTableTriggerSql(String tableName)
  {
    // One row per trigger on the table, with Desc holding its definition from pg_get_triggerdef.
    StringBuffer sql = new StringBuffer(
      "SELECT 'Trigger' as \"Item\", t.tgname as \"Name\",pg_catalog.pg_get_triggerdef(t.oid)  as \"Desc\" FROM pg_catalog.pg_trigger t join pg_catalog.pg_class c on t.tgrelid = c.oid WHERE c.relname = '" + tableName + "' ");

      return this.process(sql.toString());
  }

  private String getdTableRulesSql(String tableName)
  {
    // One row per rewrite rule whose ev_class is the named table.
    StringBuffer sql =     new StringBuffer(
      "SELECT 'Rule' as \"Item\", r.rulename as \"Name\",pg_catalog.pg_get_ruledef(r.oid) as \"Desc\" FROM pg_catalog.pg_rewrite r join pg_catalog.pg_class c on r.ev_class = c.oid WHERE c.relname = '" + tableName + "' ");

      return this.process(sql.toString());
  }

  private void initCommandMaps()
  {
    // Keys are Integers, so this TreeMap orders entries numerically.
    this.commandTexts_.put(new Integer(1),"dl");
    this.commandTexts_.put(new Integer(2),"dt");
    this.commandTexts_.put(new Integer(4),"d");
    this.commandTexts_.put(new Integer(17),"di");
    this.commandTexts_.put(new Integer(18),"di");
    this.commandTexts_.put(new Integer(8),"dt");
    this.commandTexts_.put(new Integer(10),"dv");
    this.commandTexts_.put(new Integer(9),"dp");
    this.commandTexts_.put(new Integer(13),"ds");
    this.commandTexts_.put(new Integer(12),"do");
    this.commandTexts_.put(new Integer(16),"dD");
    this.commandTexts_.put(new Integer(15),"df");
    this.commandTexts_.put(new Integer(14),"da");

    //init the ids for saving look up times
    this.commandIds_.put("d",new Integer(4));
    this.commandIds_.put("da",new Integer(14));
    this.commandIds_.put("dD",new Integer(16));
    this.commandIds_.put("df",new Integer(15));
    // The second put of "di" below replaces the entry with an equal value.
    this.commandIds_.put("di",new Integer(17));
    this.commandIds_.put("di",new Integer(17));
    this.commandIds_.put("dl",new Integer(1));
    this.commandIds_.put("do",new Integer(12));
    this.commandIds_.put("dp",new Integer(9));
    this.commandIds_.put("ds",new Integer(13));
    this.commandIds_.put("dt",new Integer(2));
    this.commandIds_.put("dT",new Integer(11));
    this.commandIds_.put("dv",new Integer(10));
    // "l" and "list" share id 1 with "dl", so all three list the databases.
    this.commandIds_.put("l",new Integer(1));
    this.commandIds_.put("list",new Integer(1));
    // "z" shares id 9 with "dp" and gives the same privileges query.
    this.commandIds_.put("z",new Integer(9));
  }
}
