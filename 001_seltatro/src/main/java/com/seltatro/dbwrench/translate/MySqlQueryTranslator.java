/*
 * Matches user input against MySQL SHOW and DESCRIBE phrases and builds SqlQuery objects, or
 * rebuilds a query from another translator by its id. Two maps work together: commandIds_ maps
 * each accepted phrase, including synonyms, to an id for matching, and commandTexts_ maps each id
 * to the one text used to build the SQL. So "show fields from t" comes out as "describe t".
 * inputStr_ and params_ hold per-call state.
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

    /**
     * Cleaned input from the latest getMatchingQuery call, read by startsWith and parseParams.
     */
    private String inputStr_;
    /**
     * Set by getQuery before the one-parameter builder reads it.
     */
    private List params_;

    private Map commandTexts_;
    private Map commandIds_;

    public MySqlQueryTranslator() {
        super();
        this.commandTexts_ = new TreeMap();
        this.commandIds_ = new TreeMap();
        initCommandMaps();
    }

    public int getDbmsId() {
        return 0;
    }

    public IQuery getMatchingQuery(String inputStr, IConnectionConfig conn) {
        this.inputStr_ = StrHelper.cleanParameterizedInput(inputStr);
        IQuery query = null;
        // Phrases come out in alphabetical order, and the first one the input starts with wins.
        Iterator it = commandIds_.keySet().iterator();
        while (it.hasNext() && query == null) {
            String text = (String) it.next();
            if (startsWith(text)) {
                List paramsLocal = parseParams(inputStr_, text);
                int id = ((Integer) commandIds_.get(text)).intValue();
                query = getQuery(id, paramsLocal);
            }
        }
        return query;
    }

    @Override
    public boolean needsTranslation(Dbms toDbms) {
        return toDbms.getId() != 0;
    }

    @Override
    public IQuery translate(IQuery query, IConnectionConfig conn) {
        // The conn argument is not used. Ids with no case here, such as 7 to 10, give null.
        return getQuery(query.getId(), query.getParams());
    }

    private void setParams(List params) {
        this.params_ = params;
    }

    private List parseParams(String inputStr, String commandPortion) {
        // "describe users" gives ["users"]. Input with no remainder gives [""].
        String paramStr = inputStr_.substring(commandPortion.length(), inputStr.length());
        String trimmed = paramStr.trim();
        return new ArrayList(Arrays.asList(trimmed.split(" ")));
    }

    private boolean startsWith(String startString) {
        String lc = inputStr_.toLowerCase();
        // Only the input is lowercased, so every phrase key must already be lowercase.
        return lc.startsWith(startString);
    }

    private IQuery getParameterlessQuery(int commandId) {
        String commandDesc = (String) commandTexts_.get(new Integer(commandId));
        return new SqlQuery(commandId, commandDesc, new ArrayList(), commandDesc);
    }

    private IQuery getOneParameterQuery(int commandId) {
        String commandDesc = (String) commandTexts_.get(new Integer(commandId));
        // Only the first parameter is used, and an empty list throws IndexOutOfBoundsException.
        String sql = commandDesc + " " + (String) params_.get(0);
        return new SqlQuery(commandId, sql, params_, commandDesc);
    }

    private IQuery getQuery(int queryId, List params) {
        IQuery query = null;
        setParams(params);
        switch (queryId) {
        case 1: { // show databases
            query = getParameterlessQuery(queryId);
            break;
        }
        case 2: { // show tables
            query = getParameterlessQuery(queryId);
            break;
        }
        case 4: { // show columns
            query = getOneParameterQuery(queryId);
            break;
        }
        case 5: { // show index
            query = getOneParameterQuery(queryId);
            break;
        }
        // No input phrase maps to id 6, so this case is reached only through translate.
        case 6: {
            query = getOneParameterQuery(queryId);
            break;
        }
        default:
            query = null;
            // problem - unmappable queries.
            break;
        }
        return query;
    }

    private void initCommandMaps() {
        commandTexts_.put(new Integer(1), "show databases");
        commandTexts_.put(new Integer(2), "show tables");
        commandTexts_.put(new Integer(5), "show indexes from");
        commandTexts_.put(new Integer(6), "show keys from");

        // The text for id 4, which all three column-listing phrases map to.
        commandTexts_.put(new Integer(4), "describe");

        commandIds_.put("show databases", new Integer(1));
        commandIds_.put("show tables", new Integer(2));
        commandIds_.put("show indexes from", new Integer(5));
        // "show keys from t" matches id 5 and is rebuilt as "show indexes from t".
        commandIds_.put("show keys from", new Integer(5));

        commandIds_.put("describe", new Integer(4));
        commandIds_.put("show columns from", new Integer(4));
        commandIds_.put("show fields from", new Integer(4));
    }
}
