package com.seltatro.dbwrench.translate;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.jdbc.JdbcConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Translator for the Dbms with id 3. It keeps the last input and params in fields, so one instance
 * serves one caller at a time.
 */
public final class MsSqlSvrQueryTranslator implements	IQueryTranslator {

							// The str in inputStr_ is the command str.
	
	public MsSqlSvrQueryTranslator() {
		
		params_ = null;
		commandTexts_ = new TreeMap();
		commandIds_ = new TreeMap();
		initCommandMaps();
	
	}
	
	public int getDbmsId() {return 3;}
	
	public IQuery getMatchingQuery(String inputStr, IConnectionConfig config) {
		
		// Cleaning happens first, so the prefix match and the parameter split both work on the
		// cleaned text.
		inputStr = StrHelper.cleanParameterizedInput(inputStr);// clean input string
		
		inputStr_ = inputStr;
		IQuery query = null;//initially no query.
		JdbcConfig jcfg = (JdbcConfig)config;
		
		// The TreeMap keys are walked in descending order, so id 10 "sp_tables @table_type..." is
		// tried before id 2 "sp_tables".
		Iterator itr = ((TreeMap)commandTexts_).descendingKeySet().iterator();//get known command str's
		
		while(itr.hasNext() &&
				query == null) {//while have not found query and we have known command str's
			
			Object id_obj = itr.next();
			String text = (String)commandTexts_.get(id_obj);//get current known command str
			
			// The input and the command text are lower-cased before matching, so "SP_COLUMNS t"
			// matches "sp_columns".
			if(this.startsWith(text)) {//if it is this one
				
				List params = this.parseParams(inputStr_, text);//parse parameters
				int id = ((Integer)id_obj).intValue();//get query's id.
				
				query = getQuery(id, params, jcfg);//get corresponding query.
			
			}
		
		}
		
		return query;
	
	}
	
	/**
	 * True for every target Dbms whose id is not 3.
	 */
	public boolean needsTranslation(Dbms toDbms) {
		
		if(toDbms.getId()!=3)
			return true;
		else
			return false;
	
	}
	
	public IQuery translate(IQuery query, IConnectionConfig config) {
		
		IQuery q = null;//the query object initially just points to null.
		JdbcConfig jcfg = (JdbcConfig)config;
		
		// The query is rebuilt from its id and params alone; an id missing from the switch gives
		// null.
		q = getQuery(query.getId(), query.getParams(), jcfg);
		
		return q;
	
	}

	//---[Private Methods]---
	
	private IQuery getQuery(int queryId, List params, JdbcConfig config) {
		
		IQuery query = null;
		setParams(params);//sets params_
		
		// Ids 1, 2, 9 and 10 take no parameter; 4 to 8 take the first parsed parameter. Any other
		// id, such as 3, gives null.
		switch(queryId) {
			
			case 1://show dbs (sp_helpdb)
				
				query = getParameterlessQuery(queryId, config);
			
				break;
				
			case 2://show tables (sp_tables)
				
				query = getParameterlessQuery(queryId, config);
				
				break;
				
			case 4://describe (sp_columns)
				
				query = getOneParameterQuery(queryId);
				
				break;
				
			case 5://show indexes (sp_helpindex)
				
				query = getOneParameterQuery(queryId);
				
				break;
				
			case 6://show keys (sp_pkeys)
				
				query = getOneParameterQuery(queryId);
				
				break;
			
			case 7://show foreign keys(sp_fkeys)
				
				query = getOneParameterQuery(queryId);
				
				break;
			
			case 8://show triggers (sp_helptrigger)
				
				query = getOneParameterQuery(queryId);
				
				break;
			
			case 10://show views (sp_tables @table_type = "'VIEW'")
				
				query = getParameterlessQuery(queryId, config);
				
				break;
				
			case 9://show users (sp_helpuser)
				
				query = getParameterlessQuery(queryId, config);
				
				break;
			
			default:
				
				query = null;
			
		}
		
		return query;
	
	}
	
	private void setParams(List params) {
		
		params_ = params;
	
	}
	
	private List parseParams(String inputStr, String commandPortion) {
		
		// The command length is taken from the matched text, so for "sp_columns  t1" the remainder
		// is "  t1", trimmed to "t1".
		String substr = this.inputStr_.substring(commandPortion.length(),
				inputStr.length());//substring
		
		substr = substr.trim();
		// Splitting on single spaces keeps empty entries between repeated spaces, and empty input
		// yields a list of one empty string.
		List params = new ArrayList(Arrays.asList(substr.split(" ")));
		
		return params;
	
	}
	
	private boolean startsWith(String startString) {
		
		String str = this.inputStr_;
		str = str.toLowerCase();
		
		return (str.startsWith(startString.toLowerCase()));
	
	}
	
	private IQuery getParameterlessQuery(int commandId, JdbcConfig config) {
		
		String commandDesc = (String)commandTexts_.get(new Integer(commandId));
		
		// Plain "sp_tables" is narrowed to tables so views stay with id 10.
		if(commandId == 2)
			commandDesc += " @table_type = \"'TABLE'\"";//only want actual tables, not views.
		
		return new SqlQuery(commandId, commandDesc, new ArrayList(), commandDesc);
	
	}
	
	private IQuery getOneParameterQuery(int commandId) {
		
		String commandDesc = (String)commandTexts_.get(new Integer(commandId));
		// Only the first parameter goes into the SQL text; the full list is still passed to the
		// query.
		String sql = commandDesc + " " + (String)this.params_.get(0);
		
		return new SqlQuery(commandId, sql, this.params_, commandDesc);
	
	}
	
	private void initCommandMaps() {
		
		
		commandTexts_.put(new Integer(1), "sp_helpdb");
		commandTexts_.put(new Integer(2), "sp_tables");
		commandTexts_.put(new Integer(4), "sp_columns");
		commandTexts_.put(new Integer(5), 
				"sp_helpindex");
		commandTexts_.put(new Integer(6), "sp_pkeys");
		commandTexts_.put(new Integer(7),
				"sp_fkeys");
		commandTexts_.put(new Integer(8),
				"sp_helptrigger");
		commandTexts_.put(new Integer(10),
				"sp_tables @table_type = \"'VIEW'\"");
		commandTexts_.put(new Integer(9),
				"sp_helpuser");
	
	}
	
	private Map commandTexts_, commandIds_;
	private String inputStr_;
	private List params_;

} // end of MsSqlSvrQueryTranslator class declaration
