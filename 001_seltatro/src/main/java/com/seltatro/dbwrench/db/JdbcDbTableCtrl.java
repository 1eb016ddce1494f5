/*
 * Loads a table's rows for a data view and supplies helper data for editing them.
 * startGetTableData builds a SELECT naming every column and hands it to a SqlWorker with this
 * object as observer; when the worker finishes, threadDone stores the result in sqlCmdResult,
 * replacing a failure with an empty failed result carrying an explanatory message, then forwards
 * the call to the observer set by setThreadObserver. getDomainValues supplies choice lists for a
 * column, either from its enum definition or by querying the parent table of a single-column
 * foreign key for ids and descriptions. The observer must be set before the worker finishes.
 */
package com.seltatro.dbwrench.db;

import com.seltatro.coreclasses.db.DbDataResult;
import com.seltatro.coreclasses.db.SqlHelper;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.list.DateComparator;
import com.seltatro.coreclasses.option.IOptionMgr;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.db.worker.sql.SqlWorker;
import com.seltatro.util.LogUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Controller for getting raw data for a table 
 */
public final class JdbcDbTableCtrl implements IThreadObserver {

    private Database db_;
    private Table table_;
    private JdbcConfig config_;
    
    /**
     * One comparator instance shared by every date-like column in getColumnComparators.
     */
    private DateComparator dateComparator_ = new DateComparator();
    
    /**
     * Per-user option manager read from the logged-in user at construction; it decides whether
     * foreign-key choice lists are built.
     */
    private IOptionMgr tblDataVwOptMgr_;
    
    // UI widgets handed to the SQL worker
    private JButton disabledBtn;
    private JLabel statusLbl;
    
    // external object performing callback
    private IThreadObserver externalThreadObserver;
    
    // data retrieved async in threadDone() callback
    private ITestResult sqlCmdResult;

    
    /**
     * App.getUser() must return a user here, since its option manager is fetched immediately.
     */
    public JdbcDbTableCtrl( Database db, Table table, JdbcConfig config ) {
        db_ = db;
        table_ = table;
        setConfig( config );        
        
        DbUser user = App.getUser();
        tblDataVwOptMgr_ = user.getOptionMgr("tbl.data.view.opt.mgr");
    }
    
    public void setConfig( JdbcConfig config ) {
        config_ = config;
    }

    public void setDisabledBtn( JButton disabledBtn ) {
        this.disabledBtn = disabledBtn;
    }

    public void setStatusLabel( JLabel statusLbl ) {
        this.statusLbl = statusLbl;
    }
    
    public void setThreadObserver( IThreadObserver threadObserver ) {
        this.externalThreadObserver = threadObserver;
        
    }
    
    public List getDomainValues( String columnName ) {
        Column column = table_.getColumn( columnName );
        // Columns with this data type id take their choices from the enum definition; all others
        // try the foreign-key route, which may return null.
        if ( column.getDataTypeId() == 706 ) {
            // handle enum
            return getDomainValuesEnum( columnName );
        }
        return getDomainValuesFk( columnName );
    }
    
    
    /**
     * Returns null, not an empty list, when the option is off or no usable single-column foreign
     * key covers the column. When several foreign keys include the column, the last usable one
     * wins because each match overwrites domainValues.
     */
    private List getDomainValuesFk( String colNm ) {
        List domainValues = null;
        
        if ( !tblDataVwOptMgr_.getBoolValue( "tbl.data.vw.cbo.fk" ) ) {
            // FK combo boxes turned off - no domain values
            return domainValues;
        }
        
        // get the foreign keys
        List fks = db_.getFkUtil().getFksForTable( table_, 1 );
        Iterator it = fks.iterator();
        
        while ( it.hasNext() ) {
            ForeignKey fk = (ForeignKey) it.next();
            
            if ( fk.getChildColumns().contains( colNm ) ) {
                Table parentTable = fk.getParTbl();
                List parentCols = fk.getParentColumns();
                
                // Only single-column parent keys are used; a composite key has no single id column
                // to list.
                if ( parentCols.size() == 1 ) {
                    // get ids - if one to many
                    String idColName = (String) parentCols.get( 0 );
                    Column idCol = parentTable.getColumn( idColName );
                    boolean intType = idCol.isIntegerColumn();
                    boolean strType = idCol.getDataType().isStringLikeType();
                    // Parent id columns that are neither integer nor string-like are skipped.
                    if ( !intType && !strType ) {
                        continue;
                    }
                    
                    // Without a name- or description-like parent column the id column doubles as
                    // the description, so each item shows its id.
                    Column descCol = getDescCol( parentTable, null );
                    if ( descCol == null ) {
                        descCol = idCol;
                    }
                    
                    if ( descCol != null ) {
                        domainValues = getIdsForParent( parentTable, idCol, descCol );
                    }
                }
            }
        }
        
        return domainValues;
    }
    
    
    
    /**
     * Splits the enum CSV on commas, strips single quotes and numbers items from 1; for example
     * "'a','b'" gives ("1","a") and ("2","b"), followed by a final ("0","''") entry.
     */
    private List getDomainValuesEnum( String columnName ) {
        List list = new ArrayList();
        Column column = table_.getColumn( columnName );
        
        String[] items = column.getEnumCsv().split( "," );
        for ( int i=0; i < items.length; i++ ) {
            String rawStr = items[i];
            
            // remove certain characters
            String cleanStr = rawStr.replaceAll( "'", "" );
            
            list.add( new FkDataItem( Integer.toString( i + 1 ), cleanStr ) );
        }
        
        list.add( new FkDataItem( "0", "''" ) );
        
        return list;
    }
    
    
    /**
     * Get the result asynchronously 
     *  (will be handled in threadDone() method of this class)
     * 
     */
    public void startGetTableData() {
        // Names each column instead of using "*", with the config formatting both the table and
        // the column names.
        String sql = "SELECT " + getColumnNameSql() + " FROM " + getForEngNm( table_ );

        SqlWorker sqlWorker = new SqlWorker();
        sqlWorker.setDisabledButton( disabledBtn );
        sqlWorker.setStatusLabel( statusLbl );
        sqlWorker.setExecutingText( StrHelper.REFRESHING_DATA_STR );
        // Returns at once; the query runs on the worker and the result arrives in threadDone.
        sqlWorker.startSqlCmd( sql, this );
    }

    private String getForEngNm( Identifiable idf ) {
        return config_.getForEngNm( idf );
    }
    
    /**
     * Maps each date-like column name to the shared date comparator; other columns get no entry.
     */
    public Map getColumnComparators() {
        Map comparatorMap = new HashMap();
        
        Iterator it = table_.values( Column.getClassName() ).iterator();
        while ( it.hasNext() ) {
            Column column = (Column) it.next();
            if ( column.getDataType().isDateLikeType() ) {
                comparatorMap.put( column.getName(), dateComparator_ );
            }
        }
        
        return comparatorMap;
    }
    
    /**
     * Joins the config-formatted names of all columns with ", " in the table's column order.
     */
    public String getColumnNameSql() {
        StringBuffer sb = new StringBuffer();
        Iterator it = table_.values( Column.getClassName() ).iterator();
        while ( it.hasNext() ) {
            Column column = (Column) it.next();
            if ( sb.length() > 0 ) {
                sb.append( ", " );
            }
            sb.append( config_.getFormattedName( column ) );
        }
        return sb.toString();
    }

    /**
     * Opens its own connection from the config, reads id and description for each parent row
     * ordered by description, and closes the connection in finally. A failure is printed and the
     * items read so far are returned.
     */
    private List getIdsForParent( Table parentTable, Column idColumn, Column descColumn ) {
        List ids = new ArrayList();
        String tblForEngNm = getForEngNm( parentTable );
    
        String parTblPrefix = tblForEngNm + ".";
        // Both columns are qualified with the parent table name, and the SQL still works when the
        // id and description column are the same.
        String idColSql = ( parTblPrefix + config_.getDbms().getFormattedName( idColumn.getName() ) );
        String descColSql = ( parTblPrefix + config_.getDbms().getFormattedName( descColumn.getName() ) );
        
        Connection conn = null;
        String sql = 
            "SELECT "
            + idColSql + ", " + descColSql
            + "\nFROM " + tblForEngNm 
            + "\nORDER BY " + descColSql;
        
        try {
            conn = ConnectionFactory.getConnection( config_ );
            ResultSet rs = ConnectionFactory.doSql( conn, sql );
            String strId;
            String desc;
            
            while ( rs.next() )
            {
                // Values are read by unqualified column name, so when the description column is
                // the id column both reads return the same value.
                strId = rs.getString( idColumn.getName() );
                desc = strId; // default to strId
                // ODBC connection
                if ( config_.getDbmsId() == 2 ) {
                    try {
                        desc = rs.getString( descColumn.getName() );
                    }
                    catch ( Exception e ) {
                        LogUtil.logErr( "JdbcDbTableCtrl.ODBC.err: " + e.getMessage() );
                    }
                }
                else {
                    desc = rs.getString( descColumn.getName() );
                }
                
                FkDataItem fkDataItem = new FkDataItem( strId, desc );
                ids.add( fkDataItem );
            }

        }
        catch ( Exception e ) {
            System.out.println( "JdbcDbTableCtrl.parentIds.error: " + e.getMessage() );
        }
        finally {
            if ( conn != null ) {
                try {
                    conn.close();
                }
                catch ( Exception e1 ) {
                    System.out.println( "JdbcDbTablCtrl.parentIds Conn Close Err:"
                            + e1.getMessage() );
                }
            }
        }
        
        return ids;
    }

    /**
     * Picks a description column by priority: a column containing the user wildcard, then one
     * named exactly "name", then exactly "desc", then one whose name contains "name", then "desc",
     * all ignoring case. The wildcard step is skipped when userWildCard is null, as in
     * getDomainValuesFk; with columns "id" and "full_name", "full_name" is chosen at the
     * contains-"name" step.
     */
    private Column getDescCol( Table table, String userWildCard ) {
        Column column = null;
    
        if ( userWildCard != null ) {
            column = getColumnContainsName( table, userWildCard );    
        }
    
        if ( column == null ) {
            column = getColumnWithName( table, "name" );
        }
        
        if ( column == null ) {
            column = getColumnWithName( table, "desc" );
        }
        
        if ( column == null ) {
            column = getColumnContainsName( table, "name" );
        }
        
        if ( column == null ) {
            column = getColumnContainsName( table, "desc" );
        }
        
        return column;
    }

    /**
     * Returns the first column, in table order, whose name equals the given name ignoring case, or
     * null.
     */
    public Column getColumnWithName( Table table, String name ) {
        Column matchColumn = null;
        
        Iterator it = table.values( Column.getClassName() ).iterator();
        while ( it.hasNext() && matchColumn == null ) {
            Column column = (Column) it.next();
            if ( column.getName().equalsIgnoreCase( name ) ) {
                matchColumn = column;
            }
        }
        
        return matchColumn;
    }

    /**
     * Returns the first column whose lower-cased name contains the lower-cased search text, or
     * null; "desc" matches both "description" and "item_desc".
     */
    public Column getColumnContainsName( Table table, String name ) {
        Column matchColumn = null;
        
        name.toLowerCase();
        Iterator it = table.values( Column.getClassName() ).iterator();
        while ( it.hasNext() && matchColumn == null ) {
            Column column = (Column) it.next();
            String colNameLc = column.getName().toLowerCase();
            
            if ( colNameLc.indexOf( name.toLowerCase() ) >= 0 ) {
                matchColumn = column;
            }
        }
        return matchColumn;
    }
    
    /**
     * IThreadObserver method - called when underlying thread done.
     * Carries forward the the underlying call, just by storing
     *  a result object here.
     * 
     * @see IThreadObserver#threadDone(SwingWorker)
     */
    public void threadDone( SwingWorker threadWorker ) {
        // The worker must be a SqlWorker whose result is a DbDataResult; any other type fails the
        // casts.
        SqlWorker sqlCmdWorker = (SqlWorker) threadWorker;
        DbDataResult workerResult = (DbDataResult) sqlCmdWorker.getResult();

        if ( workerResult.getPassed() ) {
            // worker result is the return result - no processing to do
            this.sqlCmdResult = workerResult;
        }
        else {
            // some error or other
            String svrMsg = workerResult.getDetail();
            
            // sqlCmdResult becomes a failed DbDataResult with an empty data matrix, plus a summary
            // and a detail that wraps the server message.
            Object[][] data = SqlHelper.getEmptyDataMatrix();
            sqlCmdResult = new DbDataResult( false, data, true );
            
            String fullMsg =
                "Server Message: " + svrMsg + "\n\n"
                + "Ensure the correct Connection is selected above\n"
                + "and that this table exists on that server." ;
            
            sqlCmdResult.setSummary( "Data Retrieval Failed" );
            sqlCmdResult.setDetail( fullMsg );
        }
        
        // The external observer is notified last, after sqlCmdResult is set, and receives the
        // worker itself.
        externalThreadObserver.threadDone( threadWorker );
    }

}
