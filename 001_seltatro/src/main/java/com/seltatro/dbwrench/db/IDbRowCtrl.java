package com.seltatro.dbwrench.db;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.jdbc.JdbcConfig;

import java.util.Map;

/**
 * Class to manage row-based commands, such as start update row, start delete row, etc.
 */
public interface IDbRowCtrl {

    public Object getCurrentValue( String colName );

    public void setCurrentValues( Map currentValues );

    public Map getCurrentValues();

    /** JdbcConfig for this connection on construction */
    public void setConfig( JdbcConfig config );

    public ITestResult startRowInsert( Map newDbValues, Integer recordCount );

    public ITestResult startRowUpdate( Map newDbValues );

    public ITestResult startRowDelete();

    /**
     * These return SQL text; the startRow methods return an ITestResult instead.
     */
    public String getInsertSql( Map newDbValues );

    public String getUpdateSql( Map newDbValues );

    public String getDeleteSql();

}
