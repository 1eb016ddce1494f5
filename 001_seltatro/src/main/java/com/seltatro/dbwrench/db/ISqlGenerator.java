package com.seltatro.dbwrench.db;

import com.seltatro.dbwrench.jdbc.Dbms;
import com.seltatro.dbwrench.object.Table;

import java.util.List;
import java.util.Map;

/**
 * SQL Generator - Insert, Update, Delete, etc. commands. 
 */
public interface ISqlGenerator {

    /**
     * These match the text BasicSqlGenerator writes after its leading newline for the WHERE clause
     * and the VALUES list.
     */
    final String WHERE_STR = "WHERE ";
    final String VALUES_STR = "VALUES\n (";

    public String getInsertSql( Table table, List dbValues );

    public String getUpdateSql( Table table, Map oldDbValues, Map newDbValues );

    public String getDeleteSql( Table table, Map oldDbValues );

    /**
     * Generate the where clause SQL.  Uses the PrimaryKey columns.
     * Assumes a single table (is unqualified) and does not handle JOIN SQL.   
     * @param table
     * @param oldDbValues
     * @return SQL string
     */
    public String getWhereClause( Table table, Map oldDbValues );

    /**
     * @see #setDbms(Dbms)
     * @return Dbms
     */
    public Dbms getDbms();

    /**
     * Must be called before use of generator instance.
     * @param dbms
     */
    public void setDbms( Dbms dbms );
    
    
    /**
     * BasicSqlGenerator defaults this to true.
     */
    boolean getUseNullForBlank();
    void setUseNullForBlank( final boolean flag );
    
}
