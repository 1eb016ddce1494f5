/*
 * Fetches a table's rows in two asynchronous steps and builds lookup lists for editing its
 * columns. startGetTableData creates a ServerColumnChecker, whose callback calls
 * startGetTableDataDispatch. That method builds a SELECT of only the columns present on the
 * server, unless sqlText was given, and runs it on a SqlWorker. The worker's completion comes back
 * to threadDone, which records the result and forwards it to the external observer. Domain-value
 * lists come either from a column's enum CSV or from a synchronous JDBC query on a single-column
 * foreign-key parent.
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
import com.seltatro.dbwrench.db.table.data.ITableDataQueryBuilder;
import com.seltatro.dbwrench.db.table.data.TableDataQueryBuilderFactory;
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

// Control the details of getting a table's data on the server
public final class TableDataCtrl implements IThreadObserver {
    private final Database db_;
    private final Table table_;
    /**
     * Null means the query is built from the server's columns on the first dispatch; once built,
     * it is kept and reused by later dispatches.
     */
    private String sqlText;
    private JdbcConfig config_;
    private final DateComparator dateComparator_ = new DateComparator();
    private final IOptionMgr tblDataVwOptMgr_;
    private JButton disabledBtn;
    private JLabel statusLbl;
    /**
     * Must be set before a retrieval finishes, since threadDone calls it with no null check.
     */
    private IThreadObserver externalThreadObserver;
    private ITestResult sqlCmdResult; // result of the last data retrieval
    /**
     * Replaced on each startGetTableData call; getColumnExistsOnServer needs it to exist, so
     * startGetTableData must run first.
     */
    private ServerColumnChecker serverColumnChecker;

    public TableDataCtrl(Database db, Table table, String sqlText, JdbcConfig config) {
        this.db_ = db;
        this.table_ = table;
        this.sqlText = sqlText;
        setConfig(config);
        DbUser user = App.getUser();
        // The per-user option manager decides, through tbl.data.vw.cbo.fk, whether foreign-key
        // lookups are built at all.
        this.tblDataVwOptMgr_ = user.getOptionMgr("tbl.data.view.opt.mgr");
    }

    public void setConfig(JdbcConfig config) {
        config_ = config;
    }

    public void setDisabledBtn(JButton disabledBtn) {
        this.disabledBtn = disabledBtn;
    }

    public void setStatusLabel(JLabel statusLbl) {
        this.statusLbl = statusLbl;
    }

    public void setThreadObserver(IThreadObserver threadObserver) {
        this.externalThreadObserver = threadObserver;
    }

    public List getDomainValues(String columnName) {
        List domainValues;
        Column column = this.table_.getColumn(columnName);
        // Data type id 706 is routed to the enum list; every other type goes to the foreign-key
        // lookup, which may return null.
        if (column.getDataTypeId() == 706) {
            domainValues = getDomainValuesEnum(columnName);
        } else {
            domainValues = getDomainValuesFk(columnName);
        }
        return domainValues;
    }

    private List getDomainValuesFk(String colNm) {
        List domainValues = null;
        // Returns null, not an empty list, when the option is off; null is also returned when no
        // foreign key covers the column.
        if (this.tblDataVwOptMgr_.getBoolValue("tbl.data.vw.cbo.fk") == false) {
            return domainValues;
        }
        // Each matching foreign key overwrites domainValues, so when several keys cover the same
        // column the last one in this list wins.
        List fks = this.db_.getFkUtil().getFksForTable(this.table_, 1);
        Iterator it = fks.iterator();
        while (it.hasNext()) {
            ForeignKey fk = (ForeignKey)it.next();
            if (fk.getChildColumnsOld().contains(colNm)) {
                Table parentTable = fk.getParTbl();
                List parentCols = fk.getParentColumnsOld();
                // Only single-column parent keys of integer or string-like type qualify; composite
                // keys are skipped.
                if (parentCols.size() == 1) {
                    String idColName = (String)parentCols.get(0);
                    Column idCol = parentTable.getColumn(idColName);
                    boolean intType = idCol.isIntegerColumn();
                    boolean strType = idCol.getDataType().isStringLikeType();
                    if ((intType == true) || (strType == true)) {
                        // A null wildcard means getDescCol tries only its name and desc rules; if
                        // none of them match, the id column itself serves as the description.
                        Column descCol = getDescCol(parentTable, null);
                        if (descCol == null)
                            descCol = idCol;
                        if (descCol != null) {
                            domainValues = getIdsForParent(parentTable, idCol, descCol);
                        }
                    }
                }
            }
        }
        return domainValues;
    }

    private List getDomainValuesEnum(String columnName) {
        List list = new ArrayList();
        Column column = this.table_.getColumn(columnName);
        // Example: the enum CSV 'red','blue' splits into two items and the quotes are stripped,
        // giving (1, red) and (2, blue), followed by (0, '').
        String[] items = column.getEnumCsv().split(",");
        for (int i=0; i < items.length; ++i) {
            String rawStr = items[i];
            String cleanStr = rawStr.replaceAll("'", "");
            list.add(new FkDataItem(Integer.toString(i+1), cleanStr));
        }
        // The trailing item has id 0 and the two-quote text, and is added after all enum values.
        list.add(new FkDataItem("0", "''"));
        return list;
    }

    /**
     * This is only the first step: the data query runs later, from ServerColumnChecker's callback
     * into startGetTableDataDispatch.
     */
    public void startGetTableData() {
        this.serverColumnChecker = new ServerColumnChecker(this.config_, this, this.table_, this.sqlText, this.disabledBtn, this.statusLbl);
        this.serverColumnChecker.refreshServerColumns();
    }

    // package-visible
    void startGetTableDataDispatch(){
        // Package-visible because ServerColumnChecker calls it once its column set is filled.
        ITableDataQueryBuilder queryBuilder = TableDataQueryBuilderFactory.getTableDataQueryBuilder(this.config_.getDbms());

        if (sqlText == null) {
            this.sqlText = queryBuilder.getQueryText(getColumnNameSql(), getForEngNm(table_));
        }

        // A fresh worker is made for each run, so the button, label and executing text are applied
        // each time.
        SqlWorker sqlWorker = new SqlWorker();
        sqlWorker.setDisabledButton(this.disabledBtn);
        sqlWorker.setStatusLabel(this.statusLbl);
        sqlWorker.setExecutingText(StrHelper.REFRESHING_DATA_STR);
        sqlWorker.startSqlCmd(sqlText, this);
    }

    private String getForEngNm(Identifiable idf) {
        return this.config_.getForEngNm(idf);
    }

    /**
     * Only date-like columns get an entry, and all of them share one DateComparator; other columns
     * have no entry, and a null table gives an empty map.
     */
    public Map getColumnComparators() {
        Map comparatorMap = new HashMap();
        if (this.table_ != null) {
            Iterator it = this.table_.values(Column.getClassName()).iterator();
            while (it.hasNext()) {
                Column column = (Column)it.next();
                if (column.getDataType().isDateLikeType()) {
                    comparatorMap.put(column.getName(), this.dateComparator_);
                }
            }
        }
        return comparatorMap;
    }

    public String getColumnNameSql() {
        // Example: table columns A, B and C with only A and C on the server give formatted A, then
        // ", ", then formatted C; columns missing on the server are left out of the query.
        StringBuilder sb = new StringBuilder();
        for(Column column : this.table_.getColumns()) {
            if (getColumnExistsOnServer(column)){
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(this.config_.getFormattedName(column));
            }
        }
        return sb.toString();
    }

    public boolean getColumnExistsOnServer(Column column) {
        return this.serverColumnChecker.getColumnExistsOnServer(column);
    }

    private List getIdsForParent(Table parentTable, Column idColumn, Column descColumn) {
        List ids = new ArrayList();
        String tblForEngNm = getForEngNm(parentTable);
        String parTblPrefix = tblForEngNm + ".";
        String idColSql = parTblPrefix + this.config_.getDbms().getFormattedName(idColumn.getName());
        String descColSql = parTblPrefix + this.config_.getDbms().getFormattedName(descColumn.getName());

        Connection conn = null;
        // Example: parent T with id column id and description column name gives SELECT T.id,
        // T.name FROM T ORDER BY T.name, with the names formatted by the config.
        String sql = "SELECT " + idColSql + ", " + descColSql + "\n"
                   + "FROM " + tblForEngNm + "\n"
                   + "ORDER BY " + descColSql;
        try {
            // Opens a connection of its own and runs the query synchronously on the calling
            // thread, apart from the SqlWorker path.
            conn = ConnectionFactory.getConnection(this.config_);
            ResultSet rs = ConnectionFactory.doSql(conn, sql);
            while (rs.next()) {
                // Values are read by column name, and the id doubles as the description until the
                // description column is read.
                String strId = rs.getString(idColumn.getName());
                String desc = strId;
                // for ODBC connections a failed description read falls back to the id
                if (this.config_.getDbmsId() == 2) {
                    try {
                        desc = rs.getString(descColumn.getName());
                    } catch (Exception e) {
                        LogUtil.logErr("JdbcDbTableCtrl.ODBC.err: " + e.getMessage());
                    }
                } else {
                    desc = rs.getString(descColumn.getName());
                }
                FkDataItem fkDataItem = new FkDataItem(strId, desc);
                ids.add(fkDataItem);
            }
        } catch (Exception e) {
            // Any failure is only printed; the items read before it are still returned.
            System.out.println("JdbcDbTableCtrl.parentIds.error: " + e.getMessage());
        } finally {
            // Closed in finally whether or not the query succeeded; a close error is printed, not
            // thrown.
            if (conn != null) {
                try {
                    conn.close();
                } catch (Exception e) {
                    System.out.println("JdbcDbTablCtrl.parentIds Conn Close Err:" + e.getMessage());
                }
            }
        }
        return ids;
    }

    /**
     * Tries, in order: a column containing the wildcard, an exact "name", an exact "desc", then a
     * column containing "name", then one containing "desc". Example: columns id, full_name and
     * description miss both exact rules, so full_name wins on the contains-name rule.
     */
    private Column getDescCol(Table table, String userWildCard) {
        Column column = null;
        if (userWildCard != null) {
            column = getColumnContainsName(table, userWildCard);
        }
        if (column == null) {
            column = getColumnWithName(table, "name");
        }
        if (column == null) {
            column = getColumnWithName(table, "desc");
        }
        if (column == null) {
            column = getColumnContainsName(table, "name");
        }
        if (column == null) {
            column = getColumnContainsName(table, "desc");
        }
        return column;
    }

    public Column getColumnWithName(Table table, String name) {
        Column matchColumn = null;
        Iterator it = table.values(Column.getClassName()).iterator();
        // Stops at the first case-insensitive exact match in the table's column order; returns
        // null if none matches.
        while(it.hasNext() && matchColumn == null) {
            Column column = (Column)it.next();
            if (column.getName().equalsIgnoreCase(name) == true) {
                matchColumn = column;
            }
        }
        return matchColumn;
    }

    public Column getColumnContainsName(Table table, String name) {
        Column matchColumn = null;
        name.toLowerCase();
        Iterator it = table.values(Column.getClassName()).iterator();
        // Case-insensitive substring match; the first matching column in iteration order wins.
        while(it.hasNext() && matchColumn == null) {
            Column column = (Column)it.next();
            String colNameLc = column.getName().toLowerCase();
            if (colNameLc.contains(name.toLowerCase()) == true) {
                matchColumn = column;
            }
        }
        return matchColumn;
    }

    @Override
    public void threadDone(SwingWorker threadWorker) {
        SqlWorker sqlCmdWorker = (SqlWorker)threadWorker;
        DbDataResult workerResult = (DbDataResult)sqlCmdWorker.getResult();
        // On success the worker's result is kept as it is.
        if (workerResult.getPassed() == true) {
            this.sqlCmdResult = workerResult;
        }
        else {
            String svrMsg = workerResult.getDetail();
            // On failure the stored result carries an empty data matrix plus a summary and detail
            // for the user that include the server's message.
            Object[][] data = SqlHelper.getEmptyDataMatrix();
            this.sqlCmdResult = new DbDataResult(false, data, true, sqlCmdWorker.getSqlStrs());
            String fullMsg = "Server Message: " + svrMsg
                    + "\n\nEnsure the correct Connection is selected above\nand that this table exists on that server.";
            this.sqlCmdResult.setSummary("Data Retrieval Failed");
            this.sqlCmdResult.setDetail(fullMsg);
        }
        // Forwarded on both success and failure, with the original worker, so the observer sees
        // every completion.
        this.externalThreadObserver.threadDone(threadWorker);
    }
}
