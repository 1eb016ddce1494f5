/*
 * Reverse-engineers a database reached through an ODBC data source into a Database object. The
 * data source name must be set; a connection is then opened and a Database named after it is
 * built. Tables with their columns come from one system-table query, and foreign keys from
 * another; then the connection is closed. The connection field is shared by the private add
 * methods, so they only work between opening and closing inside reverseEngineer. Each step sets
 * status and milestone text from App resources and notifies observers. Errors inside the add steps
 * are logged and reported as error milestones instead of being thrown.
 */
package com.seltatro.dbwrench.metaData;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.coreclasses.element.StringPair;
import com.seltatro.coreclasses.element.Version;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.jdbc.ConnectionFactory;
import com.seltatro.dbwrench.jdbc.IDataType;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.script.converter.IDataTypeConverter;
import com.seltatro.dbwrench.security.App;
import com.seltatro.util.LogUtil;
import com.seltatro.util.Validator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.List;

/**
 * @description Provides Odbc Access operations for managing rdbms objects.
 * Includes <br> - Reverse engineer database objects <br>
 */
public final class OdbcAccessMetaDataCtrl implements IMetaDataCtrl, IObservable {
    
    /**
     * Observer registry that all the IObservable methods delegate to.
     */
    private BasicObservable observable_ = new BasicObservable();
    private IDataTypeConverter dataTypeConverter_;
    private JdbcConfig config_;
    private String catalog_;
    /**
     * Status and milestone texts are already resolved through App.getResource; observers read them
     * with the getters after each notification, and each notification overwrites them.
     */
    private String mileStoneDesc_;
    private String statusDesc_;
    /**
     * Set by reverseEngineer and read by addTables, addColumns and addForeignKeys.
     */
    private Connection conn_;

    public OdbcAccessMetaDataCtrl(JdbcConfig config) {
        config_ = config;
        // The DSN is used both as the catalog checked by checkConfig and as the name of the new
        // Database.
        catalog_ = config.getDsn();
        this.dataTypeConverter_ = config.getDataTypeConverter();
        // Starting texts before any run; the milestone item is empty, so the milestone text is
        // just the resource text.
        setStatusDesc("engineer.reverse.status.not.started.desc");
        setMilestoneDesc("engineer.reverse.milestone.none","");
    }
    
    @Override
    public Database reverseEngineer() throws Exception {
        // Fails before any connection is opened when the DSN is not a valid string.
        checkConfig();               
        notifyObserversDisp("engineer.reverse.status.started", "engineer.reverse.milestone.none", catalog_);
        conn_ = ConnectionFactory.getConnection(config_);
        Database newDb = new Database(catalog_);
        notifyObserversDisp("engineer.reverse.status.started", "engineer.reverse.milestone.db.created", catalog_);
        // Tables must exist before foreign keys, because addForeignKeys looks up parent and child
        // tables by name in the schema.
        addTables(newDb);
        addForeignKeys(newDb);
        // The add steps catch their own exceptions, so a failure inside them still reaches this
        // close and the completed notification.
        ConnectionFactory.close(conn_);
        notifyObserversDisp("engineer.reverse.status.completed", "engineer.reverse.milestone.db.completed", catalog_);     
        return newDb;
    }
    
    @Override
    public Database revEngForSync() throws Exception {
        return null;
    }

    private void addTables(Database db) {
        // Each row's name value becomes one table in the schema named "schemaA".
        String sql = "SELECT name FROM MsysObjects WHERE type = 1 AND Flags = 0";
        //Use schemaA from Database
        Schema schema = db.getSchema("schemaA");
        
        try {
            ResultSet rs = ConnectionFactory.doSql(conn_, sql);
            
            while(rs.next()) {
                Table table = new Table(rs.getString("name"));
                
                table.setUseManualSort(true);
                // The table joins the schema first: addColumns reads table.getSchema() to reach the
                // database.
                ITestResult result = schema.add(table);
                addColumns(table);
                checkResult(result);
                if (result.getPassed()) {
                    notifyObserversDisp("engineer.reverse.status.started", "engineer.reverse.milestone.table.added", table.getName());
                }
            }
        ConnectionFactory.close(rs); 
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            notifyObserversDisp("engineer.reverse.status.started", "engineer.reverse.milestone.err", e.getMessage());
        }
    }
    
    private void addColumns(Table table) {
        // Only the result set metadata is used; TOP 1 keeps the row data to at most one row, and
        // the square brackets quote the name so names with spaces still parse.
        String sql = "SELECT TOP 1 * FROM [" + table.getName() + "]";
        Schema sch = table.getSchema();
        Database db = sch.getDb();
        
        try {
            ResultSet rs = ConnectionFactory.doSql(conn_, sql);
            ResultSetMetaData rsmd = rs.getMetaData();
            int cols = rsmd.getColumnCount();
                                
            // JDBC column indexes start at 1.
            for (int i = 1; i <= cols; i++) {
                String name = rsmd.getColumnName(i);
                
                String dataTypeDesc = rsmd.getColumnTypeName(i);
                // The converter maps the driver's type name to a data type in the context of this
                // database and schema.
                IDataType dataType = dataTypeConverter_.getDataType(db, sch, dataTypeDesc);
                // Length and scale come from precision and scale only when the data type uses
                // them; otherwise they are null even if the driver reports a value.
                Integer length = dataType.isLengthUsed() ? new Integer(rsmd.getPrecision(i)) : null;
                Integer scale = dataType.isScaleUsed() ? new Integer(rsmd.getScale(i)) : null;                
                // Only columnNullable (1) counts as nullable; columnNoNulls (0) and
                // columnNullableUnknown (2) both give false.
                boolean isNullable = rsmd.isNullable(i) == 1;
                boolean isAutoNumber = dataType.getId() == 704;
                Column column = new Column(name, dataType, length, isNullable, isAutoNumber,
                        "", scale, "", true, "");
                                
                // A rejected column is reported as an error milestone and the loop continues with
                // the next column.
                ITestResult result = table.add(column);
                checkResult(result);
            }
        ConnectionFactory.close(rs);
        } catch (Exception e){
            LogUtil.printStackTrace(e);
            notifyObserversDisp("engineer.reverse.status.started", "engineer.reverse.milestone.err", e.getMessage());    
        }
    }    
        
    private void addPrimaryKey(Table table) {
    }
    
    private void addForeignKeys(Database db) {
        // A key with several columns spans several rows with the same szRelationship, so the rows
        // are grouped by that name as they arrive.
        String sql = "SELECT * FROM MSysRelationships ";
        
        String fkClassNm = ForeignKey.getClassName();
        //Used to determine foreign key change
        String prevFkName = "";
        
        List<StringPair> columns = new ArrayList<>();   
        Cardinality childCardi = null;
        Cardinality parentCardi = null;
        String parentLinkColNm = null;
        // Every key read here gets the same delete and update action id.
        int delActionId = 3;
        int updActionId = 3;
                
        Schema schema = db.getSchema("schemaA");
        
        try {
            ResultSet fkRs = ConnectionFactory.doSql(conn_, sql);
            
            while (fkRs.next()) {
                String fkName = fkRs.getString("szRelationship");
                String parentTableName = fkRs.getString("szReferencedObject");
                String childTableName = fkRs.getString("szObject");
                Table parTbl =  schema.getTable(parentTableName);
                Table chdTbl = schema.getTable(childTableName);
                
                String parentColumnName = fkRs.getString("szReferencedColumn");
                String childColumnName = fkRs.getString("szColumn");
                
                // On a new key name the column pairs restart, the parent link column is taken from
                // this first row, and both cardinalities are reset to defaults.
                if (!fkName.equalsIgnoreCase(prevFkName)) {
                    columns = new ArrayList<>();
                    parentLinkColNm = parentColumnName;
                    childCardi = ForeignKey.getDefaultCardinality(1);
                    parentCardi = ForeignKey.getDefaultCardinality(0);
                }
                
                String comment = "";
                
                // Each row builds a full key from all pairs so far. For a two-row key, row one
                // adds a key with one pair; row two builds one with two pairs and replaces the
                // first through updateItem.
                columns.add(new StringPair(parentColumnName, childColumnName));
                ForeignKey fk = new ForeignKey(fkName, parTbl, chdTbl, columns, 
                        delActionId, updActionId, comment, childCardi, parentLinkColNm);
                ForeignKey fkOld = null;
                if (chdTbl.getKeys(fkClassNm).contains(fkName)) {
                    fkOld = chdTbl.getForeignKey(fkName);
                }
                if (fkOld == null) {
                    chdTbl.add(fk);
                } else {
                    chdTbl.updateItem(fkOld, fk);
                }
                // Notifies once per key, on its first row.
                if (!fkName.equalsIgnoreCase(prevFkName)) {
                    notifyObserversDisp("engineer.reverse.status.started", "engineer.reverse.milestone.fk.added", fk.getName());
                }
                prevFkName = fkName;
            }
        ConnectionFactory.close(fkRs);
        } catch (Exception e){
            LogUtil.printStackTrace(e);
            notifyObserversDisp("engineer.reverse.status.started", "engineer.reverse.milestone.err", e.getMessage());
        }
    }
    
    private void checkConfig() throws Exception {
        if (!Validator.isStringValid(catalog_)) {
            throw new Exception("Error - A dsn(catalog) name must be specified in (odbc) "
                    + "JdbcConfig, before reverse engineering.");
        }
    }    
    
    private final void notifyObserversDisp(String statusName, String mileStoneName, String mileStoneItem) {
        setStatusDesc(statusName);
        setMilestoneDesc(mileStoneName, mileStoneItem);
        // A fresh chain is created for each notification.
        notifyObservers(null);
    }    

    private final void setMilestoneDesc(String mileStoneName, String itemName) {
        // The item is appended with no separator, so item "Orders" yields the resource text
        // immediately followed by "Orders".
        this.mileStoneDesc_ = App.getResource(mileStoneName) + itemName;
    }

    private final void setStatusDesc(String statusName) {
        this.statusDesc_ = App.getResource(statusName);
    }   
    
    @Override
    public final String getMilestoneDesc() {
        return mileStoneDesc_;
    }

    @Override
    public final String getStatusDesc() {
        return statusDesc_;
    }
    
    @Override
    public final int getObserverCount() {
        return observable_.getObserverCount();
    }

    @Override
    public final void removeAllObservers() {
        observable_.removeAllObservers();
    };

    @Override
    public final void addObserver(IObserver observer) {
        observable_.addObserver(observer);
    }

    @Override
    public final void notifyObservers(UpdateChain chain) {
        // A null chain is replaced; this controller is appended before passing the chain on, so
        // observers can see it in the chain.
        if (chain == null) {
            chain = new UpdateChain();
        }
        chain.add(this);
        observable_.notifyObservers(chain);
    }

    @Override
    public final void removeObserver(IObserver observer) {
        observable_.removeObserver(observer);
    }
    
    /**
     * @param result - checks result and send results
     */
    public void checkResult(ITestResult result) {
        // Passed results produce no notification.
        if (!result.getPassed()) {
            notifyObserversDisp("engineer.reverse.status.started", "engineer.reverse.milestone.err", result.getDetail());
        }
    }

    /**
     * @return True, if an error occurred, else false.
     */
    @Override
    public boolean getWasError() {
        return false;
    }

    @Override
    public Version getDbmsVersion() throws Exception {
        return null;
    }  
}
