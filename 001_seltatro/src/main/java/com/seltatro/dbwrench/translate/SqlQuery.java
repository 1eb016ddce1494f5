/*
 * Carries a query id, its SQL text, its parameter list and a command description, and defines the
 * ids that name the kinds of catalog queries; instances are only read through the getters.
 */
package com.seltatro.dbwrench.translate;

import java.util.ArrayList;
import java.util.List;

/**
 * A type of IQuery with a constructor.
 * And, some static query id constants.
 * @see IQuery
 */
public final class SqlQuery implements IQuery  {
    private int id_;
    private String commandDesc_;
    private String sql_;
    private List params_;

    /**
     * Each id is one more than the one before, so they run from 1 to 18 with LIST_PKS last;
     * inserting a constant in the chain renumbers every id after it.
     */
    public static final int LIST_DATABASES = 1;
    public static final int LIST_TABLES = LIST_DATABASES + 1;
    public static final int DESCRIBE_TABLE = LIST_TABLES + 1;
    public static final int LIST_TABLE_COLUMNS = DESCRIBE_TABLE + 1;
    public static final int LIST_TABLE_INDEXES = LIST_TABLE_COLUMNS + 1;
    public static final int LIST_TABLE_PKS = LIST_TABLE_INDEXES + 1;
    public static final int LIST_TABLE_FKS = LIST_TABLE_PKS + 1;
    public static final int LIST_TABLE_TRIGGERS = LIST_TABLE_FKS + 1;
    public static final int LIST_USERS = LIST_TABLE_TRIGGERS + 1;
    public static final int LIST_VIEWS = LIST_USERS + 1;
    public static final int LIST_DATA_TYPES = LIST_VIEWS + 1;
    public static final int LIST_OPERATORS = LIST_DATA_TYPES + 1;
    public static final int LIST_SEQUENCES = LIST_OPERATORS + 1;
    public static final int LIST_AGGREGATE_FUNCTIONS = LIST_SEQUENCES + 1;
    public static final int LIST_FUNCTIONS = LIST_AGGREGATE_FUNCTIONS + 1;
    public static final int LIST_DOMAINS = LIST_FUNCTIONS + 1;
    public static final int LIST_INDEXES = LIST_DOMAINS + 1;
    public static final int LIST_PKS = LIST_INDEXES + 1;

    public SqlQuery(int queryId, String sql, List params, String commandDesc) {
        id_ = queryId;
        sql_ = sql;
        // The list is kept by reference, so later changes the caller makes to it still show in
        // getParams.
        params_ = params;
        commandDesc_ = commandDesc;
    }

   public String getCommandDesc() {
       return commandDesc_;
   }


    public int getId() {
        return id_;
    }

    /**
     * @return A copy of the parameter list.
     */
    public List getParams() {
        // The copy keeps callers from changing this query's parameters; a null list given to the
        // constructor makes this throw NullPointerException.
        return new ArrayList(params_);
    }

    public String getQueryText() {
        return sql_;
    }

}
