package com.seltatro.dbwrench.db;

import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.dbwrench.object.Column;

/**
 * Wrapper for limited expected uses of a Value 
 */
public interface IDbValue {
    
    /**
     * Associated Column Definition for the dbValue object
     * @return Column
     */
    public Column getColumn();

    public Object getValueObject();
    
    
    /**
     * When true, BasicDbValue skips validation and BasicSqlGenerator always writes this column in
     * an UPDATE.
     */
    public boolean isFunction();
    
    
    public String getName();
    
    
    /**
     * @param value
     * @return ITestResult
     */
    public ITestResult validateValue( Object value );
    
}
