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
 * Translates from some input string to the relevant
 * IQuery instance.
 *
 */
public final class PostgreSqlQueryTranslator implements IQueryTranslator
{
	/**
	 * Constructor initializes internal
	 * variables.
	 */
	public PostgreSqlQueryTranslator()
	{
		 // Both maps must be filled before getMatchingQuery runs, because matching iterates over
		 // commandIds_.
		 initCommandMaps();
	}
	
	/**
	 * Returns the id of the dbms type 
	 * of which this translator is used for.
	 * @return The id of a specific type of dbms.
	 * @see Dbms
	 */
    public int getDbmsId()
    {
    	// The dbms id 1 here is also the value getdDispatch checks before it queries the catalog.
    	return 1;
    }
	
	/**
     * Parses an input string and returns
     * the query matching the command word
     * and the parameters.
	 * @param inputStr
	 * @param config
     * @return instance of IQuery, or null if
     * failed to parse the input string.
     */
    public IQuery getMatchingQuery(String inputStr, IConnectionConfig config)
    {
        //set the input string, without backslashes.
        inputStr_ = StrHelper.cleanParameterizedInput(inputStr);
        // Backslashes are removed so that "\dt" and "dt" reach the matching below in the same
        // form. Parameters lose any backslashes as well.
        inputStr_ = inputStr_.replaceAll("\\\\", "");

        //cut off the first word in the string, that is the command word.
        commandStr_ = inputStr_.split(" ")[0];
        
        //convert the config to a JdbcConfig.
        JdbcConfig jdbcConfig = (JdbcConfig)config;

        IQuery query = null;
        // Keys are compared with equals, not as prefixes, so at most one key can match a given
        // command word. TreeMap iterates in natural String order, with uppercase letters before
        // lowercase. The loop stops at the first non-null query, and a null from getQuery leaves
        // the result null.
        Iterator it = commandIds_.keySet().iterator();
        while(it.hasNext() && query == null)
        {
            String text = (String)it.next();
            //if the input string starts with the command word.
            if(startsWith(text))
            {
            	//parse the parameters from the input string.
                List paramsLocal = parseParams(inputStr_, text);
				//get the id of the query from the saved table of matches.                
                int id =((Integer)commandIds_.get(text)).intValue();
                //get the query from the id.
                query = getQuery(id, paramsLocal, jdbcConfig); 
            }
        }
        return query;
    }
    
    /**
     * Output indicates whether the query
     * returned needs to be translated.
     * @param toDbms
     * @return always true.
     */
    public boolean needsTranslation(Dbms toDbms)
    {
    	// This always returns true, so every query goes back through getQuery by its id.
    	return true;
    }
    
    /**
     * Method contains logic that determines
     * what query of another dbms needs to be
     * executed for this dbms.
     * @param query
     * @param config
     * @return The translated query.
     */
    public IQuery translate(IQuery query, IConnectionConfig config)
    {
        JdbcConfig jdbcConfig = (JdbcConfig)config;
        // The query is rebuilt from its id and params. An id with no case in getQuery returns
        // null.
        return getQuery(query.getId(), query.getParams(), jdbcConfig);
    }
    
    /**
	 * List of values used for the current parameters in use;
	 */
	private List params_;
	
	/**
	 * The original input string.
	 */
    private String inputStr_;
    
    /**
     * The command word in the string.
     */
    private String commandStr_;
    
    /**
     * Map of all the matching query id's to the 
     * command text used. 
     * key=query id, value = command text.
     */
    private Map commandTexts_ = new TreeMap();
    
    /**
     * Map of all the command texts, with 
     * the matching query id. 
     * key=command text, value = query id.
     */
    private Map commandIds_ = new TreeMap();
    
    /**
     * Boolean used to remove the prefix pg_catalog. common
     * to all the catalog objects, for standardization.
     */
    private boolean removePg_catalog_ = true;
    
    /**
     * These ids come from the relkind letters: r is TABLE, v is VIEW, S is SEQUENCE and i is
     * INDEX.
     */
    private static int VIEW = 2;
    private static int TABLE = 1;
    private static int SEQUENCE = 3;
    private static int INDEX = 4;
    private static String UNION_STR = "\nUNION\n";
    
    /**
	 * Set the list of values used for the current parameters
	 * of the current queries. Never more than one set of 
	 * parameters in use at once.
	 * @param params
	 */
	private void setParams(List params)
	{
		// Each builder reads params_ through getParam and getParams, so getQuery must call this
		// before dispatching.
		params_ = params;
	}
	
	/**
	 * Parses the parameters that follow the command portion
	 * of the input string into a list.
	 * @param inputStr
	 * @param commandPortion The portion of the input string
	 * that indicates the verb or action portion of the command.
	 * @return list of the available parameters, possibly empty.
	 */
	private List parseParams(String inputStr, String commandPortion)
	{
        // This uses the field inputStr_ with the length of the argument. getMatchingQuery passes
        // the field itself, so the two values are equal. For "dt foo" with command "dt", paramStr
        // is " foo" and the params are ["foo"].
        String paramStr = inputStr_.substring(commandPortion.length(), inputStr.length());
    	String trimmed = paramStr.trim();
    	List params;
    	// The trim keeps leading and trailing spaces from producing empty parameters. Doubled
    	// spaces inside still do: "a  b" splits into ["a", "", "b"].
    	if(trimmed.length() > 0)
    	{
    		//split the string on spaces.
    		//each string in the array can be used as an input parameter.
        	params = new ArrayList(Arrays.asList(trimmed.split(" ")));
    	}
    	else //add an empty params list
    	{
    		params = new ArrayList();
    	}
        return params;
	}
	
	private boolean startsWith(String startString)
	{
        //convert to lowercase letters. 
        String lc = commandStr_.toLowerCase();
        //commands that differ only by case (dt/dT, ds/dS, dd/dD)
        // are compared case sensitively, all others ignore case.
        String compareStr;
        // Lowercasing "DT" gives "dt", which contains "dt", so "DT" is then compared as typed and
        // matches neither "dt" nor "dT". Any word whose lowercase form contains dt, ds or dd keeps
        // its exact case.
        if(lc.indexOf("dt")>= 0
        	|| lc.indexOf("ds") >= 0
        	|| lc.indexOf("dd") >= 0)
        {
			compareStr = commandStr_;
        }
        else
        {
        	compareStr  = lc;
        }
        // Both the bare form and the form with a leading backslash match, for example "dl" and
        // "\dl".
        return compareStr.equals(startString) || compareStr.equals("\\"+startString);
	}
	
	/**
	 * Returns the correct query for the associated queryId.
	 * @param queryId
	 * @param params
	 * @return IQuery.
	 */
	private IQuery getQuery(int queryId, List params, JdbcConfig config)
	{
		//default return value.
		IQuery query = null;
		//set the parameters list for the current query.
		setParams(params);
		// Several ids share one builder: 2 and 8 use getdt, 17 and 18 use getdi, and 4 and 7 use
		// getdDispatch. An id that is not listed yields null.
		switch(queryId)
        {
			case 1:
				query = getdl();
				break;
			case 2:
				query = getdt();
				break;
			case 4:
				query = getdDispatch(config); 
				break;
			case 8:
				query = getdt();
				break;
			case 12:
				query = getdo();
				break;
			case 13:
				query = getds();
				break;
			case 14:
				query = getda();
				break;
			case 15:
				query = getdf();
				break;
			case 16:
				query = getdD();
				break;
			case 17:
				query = getdi();
				break;
			case 18:
				query = getdi();
				break;
			case 11:
				query = getdT();
				break;
			case 9:
				query = getdp();
				break;
			case 10:
				query = getdv();
				break;
			case 7:
				query = getdDispatch(config); 
				break;
			default:
				query = null;
				break;
        }
		return query;
	}
	
	
	/**
	 * Returns the parameter string at the input index.
	 * @param index
	 * @return String or null.
	 */
	private String getParam(int index)
	{
		String strParam = null;
		// An index past the end gives null, and every optional filter treats null as "no parameter
		// given".
		if(!params_.isEmpty())
		{
			if(index < params_.size())
			{
				strParam = (String)params_.get(index);
			}
		}
		return strParam;
	}

	/**
	 * Return a copy of the parameter list for the 
	 * current query being processed. Used for creating
	 * an SqlQuery object.
	 * @return copy of the parameter list.
	 */
	private List getParams()
	{
		// The copy stored in each SqlQuery stays fixed when setParams later replaces params_ for
		// another query.
		return new ArrayList(params_);
	}
	
	/**
	 * Doubles single quotes so the value can be placed
	 * inside an SQL string literal.
	 * @param value
	 * @return the escaped value, or null.
	 */
	private static String escapeLiteral(String value)
	{
		// One quote becomes two, so "O'Brien" becomes "O''Brien" inside the literal. A null stays
		// null.
		return value == null ? null : value.replace("'", "''");
	}
	
	private int  getdRelationType(JdbcConfig config, String relationName)
	{
		// The result stays -1 when no row matches or relkind is not r, v, i or S. getdDispatch
		// then builds no query.
		int typeId = -1;
		Connection conn = null;
		String sql = "select relkind from pg_catalog.pg_class \n"
		+ "where relname = '" + escapeLiteral(relationName)
		+ "'";
		try
		{
			conn = ConnectionFactory.getConnection(config);
			ResultSet rs = ConnectionFactory.doSql(conn, sql);
			// Only the first row is read, so a name that exists in several schemas is resolved
			// from whichever row comes back first.
			if(rs != null && rs.next())
			{
				String typeDesc = rs.getString("relkind");
				if(typeDesc.equalsIgnoreCase("r"))
				{
					typeId = TABLE;
				}
				else if(typeDesc.equalsIgnoreCase("v"))
				{
					typeId = VIEW;
				}
				else if(typeDesc.equalsIgnoreCase("i"))
				{
					typeId = INDEX;
				}
				else if(typeDesc.equalsIgnoreCase("S"))
				{
					typeId = SEQUENCE;
				}
			}
		}
		catch(Exception e)
		{
			StrHelper.throwProgExcept(e.getMessage());
		}
		finally
		{
			// This runs on success and on failure, so the connection is closed in both cases.
			ConnectionFactory.close(conn);
		}
		return typeId;
	}
	
	private String process(String strQuery)
	{
		String toReturn;
		if(removePg_catalog_)
		{
		    // replace matches the prefix as literal text, not as a regular expression.
		    toReturn = strQuery.replace("pg_catalog.", "");
		}
		else
		{
			toReturn = strQuery;
		}
		return toReturn;
	}

	private IQuery getda()
	{
		StringBuffer sql = new StringBuffer("SELECT n.nspname as \"Schema\", \n"
			+ "p.proname as \"Name\", \n"
			+ "pg_catalog.format_type(p.proargtypes[0], NULL) as \"Data Type\", \n"
			+ "pg_catalog.obj_description(p.oid, 'pg_proc') as \"Description\" \n"
			+ "FROM pg_catalog.pg_proc p \n"
			+ "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace \n"
			+ "WHERE p.proisagg  \n");
		
		// The escaped value is built before the null check; escapeLiteral passes null through, so
		// this is harmless when no parameter is given.
		String param = escapeLiteral(getParam(0));
		//if a parameter is passed in the input string,
		// get the matching item.
		if(getParam(0) != null)
		{
			sql.append("and p.proname = '" + param  + "' \n");
		}
		sql.append("ORDER BY 1, 2, 3\n");
		// This is the id stored in the returned SqlQuery, the same id getQuery dispatches on.
		return new SqlQuery(14
		, process(sql.toString()), getParams(), "\\da");		
	}
	
	private IQuery getdD()
	{
		StringBuffer sql = new StringBuffer("SELECT n.nspname as \"Schema\", \n"
			+ "t.typname as \"Name\", \n"
			+ "pg_catalog.format_type(t.typbasetype, t.typtypmod) as \"Type\", \n"
			+ "CASE WHEN t.typnotnull AND t.typdefault IS NOT NULL THEN \n"
			+ "'not null default ' || t.typdefault \n"
			+ "WHEN t.typnotnull AND t.typdefault IS NULL THEN 'not null' \n"
			+ "WHEN NOT t.typnotnull AND t.typdefault IS NOT NULL THEN 'default' \n"
			+ "|| t.typdefault \n"
			+ "ELSE '' \n"
			+ "END as \"Modifier\" \n"
			+ "FROM pg_catalog.pg_type t \n"
			+ "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = t.typnamespace \n"
			+ "WHERE t.typtype = 'd' \n"
			+ "and pg_catalog.pg_type_is_visible(t.oid) \n");
		
		String param = escapeLiteral(getParam(0));
		//if a parameter is passed in the input string,
		// get the matching item.
		if(getParam(0) != null)
		{
			sql.append("and t.typname = '" + param  + "' \n");
		}
		sql.append("ORDER BY 1, 2\n");
		return new SqlQuery(16
		, process(process(sql.toString())), getParams(), "\\dD");		
	}

	private IQuery getdf()
	{
		StringBuffer sql = new StringBuffer("SELECT CASE WHEN p.proretset THEN 'setof ' ELSE '' END || \n"
			+ "pg_catalog.format_type(p.prorettype, NULL) AS \"Result data type\", \n"
			+ "n.nspname AS \"Schema\", \n"
			+ "p.proname AS \"Name\", \n"
			+ "pg_catalog.oidvectortypes(p.proargtypes) AS \"Argument data types\" \n"
			+ "FROM pg_catalog.pg_proc p \n"
			+ "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = p.pronamespace \n"
			+ "WHERE pg_catalog.format_type(p.prorettype, NULL) <> 'cstring' \n"
			+ "AND NOT p.proisagg \n"
			+ "AND pg_catalog.pg_function_is_visible(p.oid) \n");
		
		String param = escapeLiteral(getParam(0));
		//if a parameter is passed in the input string,
		// get the matching item.
		if(getParam(0) != null)
		{
			sql.append("and p.proname = '" + param  + "' \n");
		}
		sql.append("ORDER BY 2, 3, 1, 4\n");
		return new SqlQuery(15
		, process(process(sql.toString())), getParams(), "\\df");
	}
	
	private IQuery getdl()
	{
		StringBuffer sql = new StringBuffer("SELECT d.datname as \"Name\", \n"
			  + "u.usename as \"Owner\" \n"
			  + "FROM pg_catalog.pg_database d \n"
			  + "LEFT join pg_catalog.pg_user u on d.datdba = u.usesysid \n"
			  + "ORDER BY 1;");
		return new SqlQuery(1
		      , process(sql.toString())
		      , getParams()
		      , "\\dt");
	}

	private IQuery getdi()
	{
		StringBuffer sql = new StringBuffer("SELECT n.nspname as \"Schema\", \n"
			+ "c.relname as \"Name\", \n"
			+ "'index' as \"Type\", \n"
			+ "u.usename as \"Owner\", \n"
			+ "c2.relname as \"Table\" \n"
			+ "FROM pg_catalog.pg_class c  \n"
			+ "JOIN pg_catalog.pg_index i ON c.oid = i.indexrelid \n"
			+ "JOIN pg_catalog.pg_class c2 ON i.indrelid = c2.oid \n"
			+ "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n"
			+ "LEFT JOIN pg_catalog.pg_user u on c.relowner = u.usesysid \n"
			+ "where pg_catalog.pg_table_is_visible(c.oid) \n"
			+ "and c.relkind = 'i' \n"
			+ "and n.nspname !~ '^pg_' \n");
		
		String param = escapeLiteral(getParam(0));
		//if a parameter is passed in the input string,
		// get the matching item.
		if(getParam(0) != null)
		{
			sql.append("\tand c.relname = '" + param  + "' \n");
		}
		sql.append("ORDER BY 1, 2;");
		return new SqlQuery(17
		, process(sql.toString()), getParams(), "\\di");
	}

	private IQuery getdo()
	{
		StringBuffer sql = new StringBuffer("SELECT n.nspname as \"Schema\", \n"
			+ "o.oprname AS \"Name\", \n"
			+ "CASE WHEN o.oprkind = 'l' THEN NULL \n"
			+ "ELSE pg_catalog.format_type(o.oprleft, NULL) END AS \"Result data type\", \n"
			+ "CASE WHEN o.oprkind = 'r' THEN NULL \n"
			+ "ELSE pg_catalog.format_type(o.oprright, NULL) END AS \"Argument data type\", \n"
			+ "pg_catalog.format_type(o.oprresult, NULL) AS \"Result\", \n"
			+ "coalesce(pg_catalog.obj_description(o.oid, 'pg_operator'), \n"
			+ "pg_catalog.obj_description(o.oprcode, 'pg_proc')) AS \"Description\" \n"
			+ "FROM pg_catalog.pg_operator o \n"
			+ "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = o.oprnamespace \n");
		
		String param = escapeLiteral(getParam(0));
		//if a parameter is passed in the input string,
		// get the matching item.
		if(getParam(0) != null)
		{
			// This query has no WHERE clause of its own, so the filter has to start with "where"
			// rather than "and".
			sql.append("where o.oprname = '" + param  + "' \n");
		}
		sql.append("ORDER BY 1, 2, 3, 4");
		return new SqlQuery(12
		, process(sql.toString()), getParams(), "\\do");				
	}

	private IQuery getds()
	{
		StringBuffer sql = new StringBuffer( "SELECT n.nspname as \"Schema\", \n"
			+ "c.relname as \"Name\", \n"
			+ "'sequence' as \"Type\", \n"
			+ "u.usename as \"Owner\" \n"
			+ "FROM pg_catalog.pg_class c \n"
			+ "JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n"
			+ "JOIN pg_catalog.pg_user u on c.relowner = u.usesysid \n"
			+ "where pg_catalog.pg_table_is_visible(c.oid) \n"
			+ "and c.relkind = 'S' \n"
			+ "and n.nspname !~ '^pg_' \n");
		String param = escapeLiteral(getParam(0));
		//if a parameter is passed in the input string,
		// get the matching item.
		if(getParam(0) != null)
		{
			sql.append("and c.relname  = '" + param  + "' \n");
		}
		sql.append("ORDER BY 1, 2");
		
		return new SqlQuery(13
			, process(sql.toString()), getParams(), "\\ds");
	}

	private IQuery getdt()
	{
		StringBuffer sql = new StringBuffer("SELECT n.nspname as \"Schema\", \n"
			+ "c.relname as \"Name\", \n"
			+ "'table' as \"Type\", \n"
			+ "u.usename as \"Owner\" \n"
			+ "FROM pg_catalog.pg_class c \n"
			+ "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n"
			+ "LEFT JOIN pg_catalog.pg_user u on c.relowner = u.usesysid \n"
			+ "where pg_catalog.pg_table_is_visible(c.oid) \n"
			+ "and c.relkind = 'r' \n"
			+ "and n.nspname !~ '^pg_' \n");
		
		String param = escapeLiteral(getParam(0));
		//if a parameter is passed in the input string,
		// get the matching item.
		if(getParam(0) != null)
		{
			sql.append("\tand c.relname = '" + param  + "' \n");
		}
		sql.append("ORDER BY 1, 2\n");
		return new SqlQuery(2
		, process(sql.toString()), getParams(), "\\dt");
	}
	
	private IQuery getdT()
	{
		StringBuffer sql = new StringBuffer("SELECT n.nspname as \"Schema\", \n"
			+ "pg_catalog.format_type(t.oid, NULL) as \"Name\", \n"
			+ "t.typname AS \"Internal name\", \n"
			+ "CASE \n"
			+ "WHEN t.typrelid != 0 THEN CAST('tuple' AS pg_catalog.text) \n"
			+ "WHEN t.typlen < 0 THEN CAST('var' AS pg_catalog.text) \n"
			+ "ELSE CAST(t.typlen AS pg_catalog.text) \n"
			+ "END AS \"Size\", \n"
			+ "pg_catalog.obj_description(t.oid, 'pg_type') AS \"Desc\"\n"
			+ "FROM pg_catalog.pg_type t \n"
			+ "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = t.typnamespace \n"
			+ "WHERE (t.typrelid = 0 OR \n"
			+ "(SELECT c.relkind = 'c' FROM pg_catalog.pg_class c WHERE c.oid = t.typrelid)) \n"
			+ "AND t.typname !~ '^_' \n"
			+ "AND pg_catalog.pg_type_is_visible(t.oid) \n");
		String param = escapeLiteral(getParam(0));
		//if a parameter is passed in the input string,
		// get the matching item.
		if(getParam(0) != null)
		{
			// The match is against the formatted type name, the same value shown in the Name
			// column.
			sql.append("AND pg_catalog.format_type(t.oid, NULL) = '" + param  + "' \n");
		}
		sql.append("ORDER BY 1, 2;");
		return new SqlQuery(11
		, process(sql.toString()), getParams(), "\\dT");	
	}
	
	private IQuery getdp()
	{
		StringBuffer sql = new StringBuffer("SELECT n.nspname as \"Schema\", \n"
			+ "c.relname as \"Name\", \n"
			+ "c.relacl as \"Access privileges\" \n"
			+ "FROM pg_catalog.pg_class c \n"
			+ "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n"
			+ "WHERE c.relkind IN ('r', 'v', 'S') \n"
			+ "and pg_catalog.pg_table_is_visible(c.oid) \n"
			+ "and n.nspname !~ '^pg_' \n");
		String param = escapeLiteral(getParam(0));
		//if a parameter is passed in the input string,
		// get the matching item.
		if(getParam(0) != null)
		{
			sql.append("\tand c.relname = '" + param  + "' \n");
		}
		sql.append("ORDER BY 1, 2;");
		return new SqlQuery(9
		, process(sql.toString()), getParams(), "\\dp");
	}
	
	private IQuery getdv()
	{
		StringBuffer sql = new StringBuffer("SELECT n.nspname as \"Schema\", \n"
			+ "c.relname as \"Name\", \n"
			+ "'view' as \"Type\", \n"
			+ "u.usename as \"Owner\" \n"
			+ "FROM pg_catalog.pg_class c  \n"
			+ "JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace  \n"
			+ "JOIN  pg_catalog.pg_user u on c.relowner = u.usesysid  \n"
			+ "where pg_catalog.pg_table_is_visible(c.oid)  \n"
			+ "and c.relkind = 'v'  \n"
			+ "and n.nspname !~ '^pg_' \n");
		
		String param = escapeLiteral(getParam(0));
		//if a parameter is passed in the input string,
		// get the matching item.
		if(getParam(0) != null)
		{
			sql.append("\tand c.relname = '" + param  + "' \n");
		}
		sql.append("ORDER BY 1, 2;");
		return new SqlQuery(10
			, process(sql.toString()), getParams(), "\\dv");
	}

	private IQuery getdDispatch(JdbcConfig config)
	{
		IQuery query = null;

		String itemName = getParam(0);
		if(itemName != null)
		{
			//if dbms is not postgresql,
			// set the default to a table.
			int id = TABLE;
			// The relation kind is looked up only when the config's dbms id is 1, the same id that
			// getDbmsId returns. For other ids the item is treated as a table.
			if(config.getDbms().getId() == 1)
			{
				id = getdRelationType(config, itemName);
			}
			// A sequence (SEQUENCE) and an unknown kind (-1) match none of these branches, so the
			// result is null.
			if(id == TABLE)
			{
				query = getdTable(itemName);
			}

			if(id == VIEW)
			{
				query = getdView(itemName);
			}
			
			if(id == INDEX)
			{
				query = getdIndex(itemName);
			}
		}
		else
		{
			//else return the list of relations.
			query = getdNoParams();			
		}
		
		return query;
	}
	
	private IQuery getdNoParams()
	{
		StringBuffer sql = new StringBuffer("SELECT n.nspname as \"Schema\", \n"
			+ "c.relname as \"Name\", \n"
			+ "'table' as \"Type\", \n"
			+ "u.usename as \"Owner\" \n"
			+ "FROM pg_catalog.pg_class c \n"
			+ "LEFT JOIN pg_catalog.pg_namespace n ON n.oid = c.relnamespace \n"
			+ "LEFT JOIN pg_catalog.pg_user u on c.relowner = u.usesysid \n"
			+ "where pg_catalog.pg_table_is_visible(c.oid) \n"
			+ "and n.nspname !~ '^pg_' \n");
		// There is no relkind filter here, so every visible relation outside pg_ schemas is
		// listed.
		sql.append("ORDER BY 1, 2\n");
		return new SqlQuery(4
			, process(sql.toString()), getParams(), "\\d");
	}
	
	/**
	 * Returns the index columns, and the definition
	 * of the index.
	 * @param indexName The name of the index.
	 * @return IQuery
	 */
	private IQuery getdIndex(String indexName)
	{
		// Both halves of the UNION select three columns named Item, Name and Desc, so the rows
		// line up. ORDER BY 1, 2 sorts by item kind first and name second.
		String sql = getdIndexColumnSql(indexName)
			+ UNION_STR
			+ getdIndexDescSql(indexName)   
			+ "\nORDER BY 1, 2";	
		return new SqlQuery(4
			, sql, getParams(), "\\d" + indexName);
	}
	
	private String getdIndexColumnSql(String tableName)
	{
		StringBuffer sql = new StringBuffer(
		  "SELECT 'Column' as \"Item\",  \n"
		+ "a.attname as \"Name\",  \n"
		+ "pg_catalog.format_type(a.atttypid, a.atttypmod) as \"Desc\"  \n"
		+ "FROM pg_catalog.pg_attribute a  \n"
		+ "join pg_catalog.pg_class c on a.attrelid = c.oid  \n"
		+ "WHERE c.relname = '" + escapeLiteral(tableName) + "'  \n"
		+ "and a.attnum > 0  \n"
		+ "and NOT a.attisdropped \n");
		return process(sql.toString());
	}
	
	private String getdIndexDescSql(String indexName)
	{
		StringBuffer sql = new StringBuffer("SELECT case i.indisprimary  \n"
			+ "when true then 'primary key' \n"
			+ "else 'index' \n"
			+ "end as \"Item\", \n"
			+ "c2.relname as \"Name\", pg_catalog.pg_get_indexdef(i.indexrelid) as \"Desc\" FROM pg_catalog.pg_class c2, pg_catalog.pg_index i \n"
			+ "join pg_catalog.pg_class c on i.indrelid = c.oid \n"
			+ "WHERE c2.relname = '" + escapeLiteral(indexName)  + "' \n"
			+ "and i.indexrelid = c2.oid \n");
		return process(sql.toString());	
	}
	
	
	/**
	 * Returns the view columns, and the query STRING used to 
	 * create the view.
	 * @param viewName The name of the view.
	 * @return IQuery
	 */
	private IQuery getdView(String viewName)
	{
		// The column half is reused from the index builder because it filters pg_attribute only by
		// relname. It therefore lists the view's columns in the same Item, Name and Desc shape.
		String sql = getdIndexColumnSql(viewName)
			+ UNION_STR
			+ getdViewDescSql(viewName)   
			+ "\nORDER BY 1, 2";	
		return new SqlQuery(4
			, sql, getParams(), "\\d" + viewName);
	}
	
	private String getdViewDescSql(String viewName)
	{
		StringBuffer sql = new StringBuffer("SELECT 'view' as \"Item\", \n"
			+ "c.relname as \"Name\", pg_catalog.pg_get_viewdef(c.oid) as \"Desc\" FROM pg_catalog.pg_class c \n"
			+ "WHERE c.relname = '" + escapeLiteral(viewName) + "' \n");
		return process(sql.toString());
	}
	
	/**
	 * Returns the table columns, the indexes, 
	 * the constraints, the rules and the triggers that 
	 * are on (applicable to) the table.
	 * @param tableName The name of the 
	 * table for description.
	 * @return IQuery
	 */
	private IQuery getdTable(String tableName)
	{
		// Every part selects the same three text columns, which UNION requires. UNION also removes
		// duplicate rows, so identical rows from two parts appear only once.
		String sql = getdTableColumnSql(tableName)
			+ UNION_STR
			+ getdTableIndexSql(tableName)
			+ UNION_STR
			+ getdTableConstraintSql(tableName)
			+ UNION_STR
			+ getdTableIndexSql(tableName)
			+ UNION_STR
			+ getdTableRulesSql(tableName)
			+ UNION_STR
			+ getdTableTriggerSql(tableName)
			+ "\nORDER BY 1, 2";
		
		return new SqlQuery(4
		, sql, getParams(), "\\d " + tableName);
	}

	private String getdTableColumnSql(String tableName)
	{
		StringBuffer sql = new StringBuffer(
		  "SELECT 'Column' as \"Item\",  \n"
		+ "a.attname as \"Name\",  \n"
		+ "pg_catalog.format_type(a.atttypid, a.atttypmod) as \"Desc\"  \n"
		+ "FROM pg_catalog.pg_attribute a  \n"
		+ "join pg_catalog.pg_class c on a.attrelid = c.oid  \n"
		+ "WHERE c.relname = '" + escapeLiteral(tableName) + "'  \n"
		+ "and a.attnum > 0  \n"
		+ "and NOT a.attisdropped \n");
		return process(sql.toString());
	}
	
	private String getdTableIndexSql(String tableName)
	{
		// This uses the older comma join between c2 and i, and the explicit join to c. The join
		// condition i.indexrelid = c2.oid ties the two together.
		StringBuffer sql = new StringBuffer("SELECT 'Index' as \"Item\", c2.relname as \"Name\",pg_catalog.pg_get_indexdef(i.indexrelid) as \"Desc\" FROM pg_catalog.pg_class c2, pg_catalog.pg_index i join pg_catalog.pg_class c on i.indrelid = c.oid WHERE c.relname = '" 
		+ escapeLiteral(tableName)
		+ "' "
		+ "AND i.indexrelid = c2.oid");
		return process(sql.toString());
	}

	private String getdTableConstraintSql(String tableName)
	{
		StringBuffer sql = new StringBuffer("SELECT 'Constraint' as \"Item\", r.conname as \"Name\",pg_catalog.pg_get_constraintdef(r.oid, true) as \"Desc\" FROM pg_catalog.pg_constraint r join pg_catalog.pg_class c on r.conrelid = c.oid WHERE c.relname = '" 
			+ escapeLiteral(tableName)
			+ "' ");
		return process(sql.toString());
	}

	private String getdTableTriggerSql(String tableName)
	{
		StringBuffer sql = new StringBuffer("SELECT 'Trigger' as \"Item\", t.tgname as \"Name\",pg_catalog.pg_get_triggerdef(t.oid)  as \"Desc\" FROM pg_catalog.pg_trigger t join pg_catalog.pg_class c on t.tgrelid = c.oid WHERE c.relname = '" 
			+ escapeLiteral(tableName)
			+ "' ");
		return process(sql.toString());
	}

	private String getdTableRulesSql(String tableName)
	{
		StringBuffer sql = new StringBuffer("SELECT 'Rule' as \"Item\", r.rulename as \"Name\",pg_catalog.pg_get_ruledef(r.oid) as \"Desc\" FROM pg_catalog.pg_rewrite r join pg_catalog.pg_class c on r.ev_class = c.oid WHERE c.relname = '" 
			+ escapeLiteral(tableName)
			+ "' ");
		return process(sql.toString());
	}
	
	
    /**
     * Initialize the commands map, and the matched
     * query ids set.
     */
    private void initCommandMaps()
    {
		//populate the command texts for each query id.
		commandTexts_.put(new Integer(1), "dl");
		// commandTexts_ maps id to text and is only written in the code shown. Matching uses
		// commandIds_ alone.
		commandTexts_.put(new Integer(2), "dt");
		
		commandTexts_.put(new Integer(4), "d");
		commandTexts_.put(new Integer(17), "di");
		commandTexts_.put(new Integer(18), "di");
		commandTexts_.put(new Integer(8), "dt");
		commandTexts_.put(new Integer(10), "dv");
		commandTexts_.put(new Integer(9), "dp");
		commandTexts_.put(new Integer(13), "ds");
		commandTexts_.put(new Integer(12), "do");
		commandTexts_.put(new Integer(16), "dD");
		commandTexts_.put(new Integer(15), "df");
		commandTexts_.put(new Integer(14), "da");
		
		//map of the command texts to the query ids.
		commandIds_.put("d", new Integer(4));
		
		commandIds_.put("da", new Integer(14));
		commandIds_.put("dD", new Integer(16));
		commandIds_.put("df", new Integer(15));
		commandIds_.put("di", new Integer(17));
		// Putting the same key twice keeps a single entry in the map.
		commandIds_.put("di", new Integer(17));
		commandIds_.put("dl", new Integer(1));
		commandIds_.put("do", new Integer(12));
		commandIds_.put("dp", new Integer(9));
		commandIds_.put("ds", new Integer(13));
		commandIds_.put("dt", new Integer(2));
		commandIds_.put("dT", new Integer(11));
		commandIds_.put("dv", new Integer(10));
		
		// "l" and "list" are aliases of "dl" (id 1), and "z" is an alias of "dp" (id 9).
		commandIds_.put("l", new Integer(1));
		commandIds_.put("list", new Integer(1));
		commandIds_.put("z", new Integer(9));
    }
}
