package com.seltatro.dbwrench.db;

import com.seltatro.dbwrench.jdbc.JdbcConfig;

import java.util.List;
import java.util.Map;

/**
 * Interface for getting raw data for and table 
 */
public interface IDbTableCtrl {

    /**
     * If a threaded table ctrl, threadDone() will be called when getting done 
     *  with the data. 
     */
    public void startGetTableData();
    
    /**
     * Values offered for one column, looked up by its name.
     */
    public List getDomainValues( String columnName );

    public Map getColumnComparators();
    
    /**
     * Must be called before startGetTableData().
     * @param config -- JdbcConfig for the connection
     */
    public void setConfig( JdbcConfig config );
    
}
