package com.seltatro.dbwrench.translate;

import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.jdbc.JdbcConfig;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Allows SQL queries to be executed across dialects.
 * Utility methods.
 * @see IQueryTranslator
 * @see QueryTranslation
 */
public final class TranslatorCtrl {
	
	/**
	 * Keyed by Integer dbms id in natural order, so getTranslation tries the translators for ids
	 * 0, 1 and 3 in that order and the first match wins.
	 */
	private Map translators_ = new TreeMap();

	public TranslatorCtrl() {
		initTranslators();
	}

    /**
     * Finds a translator whose query matches the input and translates the query to the
     * target dialect when needed.
     * Returns null if no query matches.
     * @param inputStr Any kind of query string.
     * @param toDbms Target dialect.
     * @param config Connection information.
     * @return Custom object with useful conversion/query info.
     */
    public QueryTranslation getTranslation(String inputStr, Dbms toDbms, JdbcConfig config) {
	    // A null input throws here; surrounding whitespace is removed before any matcher sees the
	    // string.
	    inputStr = inputStr.trim();
	   	QueryTranslation translation = null;
    	IQuery query = null;
    	Iterator it = translators_.values().iterator();
    	int toDbmsId = toDbms.getId();
        // Stops at the first matcher that yields a query; returns null when none does.
        while (it.hasNext() && (query == null)) {
        	IQueryTranslator matcher = (IQueryTranslator) it.next();
        	// Only matchers that report needsTranslation for the target are asked to match.
        	if (matcher.needsTranslation(toDbms)) {
        		IQuery matchedQuery = matcher.getMatchingQuery(inputStr, config);
        		if (matchedQuery != null) {
        			int fromDbmsId = matcher.getDbmsId();

        			// do translation only if needed
        			if (fromDbmsId != toDbmsId) {
                		// The conversion is done by the target dialect's translator, not the one
                		// that matched, so toDbmsId must be a key of translators_.
                		IQueryTranslator translator = (IQueryTranslator) (
                				translators_.get(new Integer(toDbmsId)));

	        			Dbms fromDbms = Dbms.getDbms(Dbms.getNameForId(fromDbmsId));

	        			IQuery tempQuery =
	        				translator.translate(matchedQuery, config);

	        			/* the translated query keeps the command description of the matched query */
	        			query = new SqlQuery(tempQuery.getId(),
	        				tempQuery.getQueryText(), tempQuery.getParams(),
	        				matchedQuery.getCommandDesc());

	        			translation = new QueryTranslation(query, fromDbms, toDbms);
        			} else {
        				// Same dialect: the matched query is used unchanged and the translation
        				// records toDbms as both source and target.
        				query = matchedQuery;
            			translation = new QueryTranslation(query, toDbms, toDbms);
        			}
        		}
        	}
        }

        return translation;
    }

    /* this is the fixed list of SQL "translating" (adaptation) objects to perform conversions, keyed by dbms id */
	private void initTranslators() {
    	translators_.put(new Integer(1), new PostgreSqlQueryTranslator());
    	translators_.put(new Integer(3), new MsSqlSvrQueryTranslator());
    	translators_.put(new Integer(0), new MySqlQueryTranslator());
	}	
}
