/*
 * Holds a single shared instance that stores a show-table SQL action builder and an IOpenSqlFile
 * callback. Code that sets them and code that reads them share this state without passing
 * references. Both start null until their setters are called.
 */
package com.seltatro.dbwrench.command.provider;

import com.seltatro.dbwrench.sql.show.IShowTableSqlActionBuilder;

/**
 * Stores a IShowTableSqlActionBuilder in a shared place
 * that other functionality can reference.
 */
public final class Nb8ActionBuilderProvider
{
    /**
     * Created eagerly at class load, so getInstance needs no locking.
     */
    private static final Nb8ActionBuilderProvider INSTANCE = new Nb8ActionBuilderProvider();
    private IShowTableSqlActionBuilder showTableSqlActionBuilder;
    private IOpenSqlFile openSqlFile;
    
    public static Nb8ActionBuilderProvider getInstance() {
        return INSTANCE;
    }
    
    /**
     * Sets builder
     */
    public void setShowTableSqlActionBuilder(IShowTableSqlActionBuilder showTableSqlActionBuilder) {
        this.showTableSqlActionBuilder = showTableSqlActionBuilder;
    }
    
    /**
     * Gets builder
     */
    public IShowTableSqlActionBuilder getBuilder() {
        return showTableSqlActionBuilder;
    }
    
    public IOpenSqlFile getOpenSqlFile() {
        return openSqlFile;
    }

    public void setOpenSqlFile(IOpenSqlFile openSqlFile) {
        this.openSqlFile = openSqlFile;
    }

}
