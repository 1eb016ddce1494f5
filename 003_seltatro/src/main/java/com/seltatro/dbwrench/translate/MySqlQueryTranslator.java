/*
 * Recognises MySQL-style metadata commands and turns them into SqlQuery objects, or rebuilds such
 * queries from a query's id and parameters. getMatchingQuery cleans the input, stores it in
 * inputStr_, tries each known prefix, splits the remaining words into parameters and passes the id
 * to getQuery. getQuery stores the parameters in params_ and then takes the SQL text for that id
 * from commandTexts_.
 */
package com.seltatro.dbwrench.translate;

import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.script.IConnectionConfig;
import com.seltatro.dbwrench.jdbc.Dbms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MySqlQueryTranslator implements IQueryTranslator {
	
									//inputStr_, obviously, needs the command portion
				      			//      eg "desc" + parameter portion eg " table1"
	
	public MySqlQueryTranslator() {
		
		params_ = null;
		commandTexts_ = new TreeMap();
		commandIds_ = new TreeMap();
		
		initCommandMaps();
	
	}
	
	public int getDbmsId() {return 0;}
	
	public IQuery getMatchingQuery(String inputStr, IConnectionConfig conn) {
		
		//clean input string
		inputStr = StrHelper.cleanParameterizedInput(inputStr);
		inputStr_ = inputStr;
		
		IQuery query = null;//initially no query
		
		// commandIds_ is a TreeMap keyed by text, so prefixes are tried alphabetically, "describe"
		// first and "show tables" last, and the first one the input starts with wins.
		Iterator itr = commandIds_.keySet().iterator();//get our commands
		
		while(itr.hasNext() && query == null) {
			
			//for every command, while we havent found our query.
			String text = (String)itr.next();
			
			if(this.startsWith(text)){
				
				List params = this.parseParams(inputStr_, text);
				// Several texts share an id, so "show columns from t" and "show fields from t"
				// both build the describe query.
				int id = ((Integer)commandIds_.get(text)).intValue();
				query = getQuery(id, params);
			
			}
		
		}
		
		return query;
	
	}
	
	public boolean needsTranslation(Dbms toDbms) {
		
		// Any target DBMS other than id 0 needs the query rebuilt.
		if(toDbms.getId()!=0)
			return true;
		else
			return false;
	
	}
	
	public IQuery translate(IQuery query, IConnectionConfig conn) {
		
		// Only ids 1, 2, 4, 5 and 6 rebuild into a query; any other id returns null.
		return getQuery(query.getId(), query.getParams());
	
	}

	
	//---[Private Methods]---
	
	private void setParams(List params) {
		
		params_ = params;
	
	}
	
	private List parseParams(String inputStr, String commandPortion) {
		
		// Takes what follows the matched prefix, e.g. "describe table1" gives " table1", trimmed
		// to "table1" and split on single spaces into ["table1"]; with nothing after the prefix,
		// the list holds one empty string.
		String substr = inputStr_.substring(commandPortion.length(),
				inputStr.length());
		
		substr = substr.trim();
		List params = new ArrayList(Arrays.asList(substr.split(" ")));
		
		return params;
	
	}
	
	private boolean startsWith(String startString) {
		
		String str = inputStr_;
		str = str.toLowerCase();
		
		// Only the input is lower-cased, so matching relies on the prefixes being stored in lower
		// case.
		return (str.startsWith(startString));
	
	}
	
	private IQuery getParameterlessQuery(int commandId) {
		
		String commandDesc = (String)commandTexts_.get(new Integer(commandId));
		
		return new SqlQuery(commandId, commandDesc, new ArrayList(), commandDesc);
	
	}
	
	private IQuery getOneParameterQuery(int commandId) {
		
		String commandDesc = (String)commandTexts_.get(new Integer(commandId));
		// Only the first parameter goes into the SQL, e.g. "describe table1"; the whole list stays
		// on the query.
		String sql = commandDesc + " " + (String)this.params_.get(0);
		
		return new SqlQuery(commandId, sql, this.params_, commandDesc);
	
	}
	
	private IQuery getQuery(int queryId, List params) {
		
		IQuery query = null;
		// params_ must be set before getOneParameterQuery reads it.
		setParams(params);//sets params

		switch(queryId) {
			
			case 1://show databases
				
				query = getParameterlessQuery(queryId);
				break;
				
			case 2://show tables
				
				query = getParameterlessQuery(queryId);
				break;
				
			case 4://describe
				
				query = getOneParameterQuery(queryId);
				break;
				
			case 5://show indexes
				
				query = getOneParameterQuery(queryId);
				break;
			
			case 6://show keys
				
				query = getOneParameterQuery(queryId);
				break;
			
			default:
				
				query = null;
			
		}
		
		return query;
	
	}
	
	private void initCommandMaps() {
		
		commandTexts_.put(new Integer(1), "show databases");
		commandTexts_.put(new Integer(2), "show tables");
		commandTexts_.put(new Integer(5), "show indexes from");
		commandTexts_.put(new Integer(6), "show keys from");
		commandTexts_.put(new Integer(4), "describe");

		commandIds_.put("show databases", new Integer(1));
		commandIds_.put("show tables", new Integer(2));
		commandIds_.put("show indexes from", new Integer(5));
		commandIds_.put("show keys from", new Integer(5));
		
		commandIds_.put("describe", new Integer(4));
		commandIds_.put("show columns from", new Integer(4));
		commandIds_.put("show fields from", new Integer(4));
	
	}

	private Map commandTexts_, commandIds_;
	private String inputStr_;
	private List params_;
	
} // end of MySqlQueryTranslator class declaration
