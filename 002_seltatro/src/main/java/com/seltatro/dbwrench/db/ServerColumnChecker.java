/*
 * Finds which columns of a table exist on the server before that table's data is fetched. The
 * constructor fixes the column-list query. refreshServerColumns runs it on a SqlWorker, and
 * threadDone fills a set of lowercase names and then hands control back to
 * TableDataCtrl.startGetTableDataDispatch, which consults the set through getColumnExistsOnServer.
 * When the query fails, an error dialog is shown and no data fetch follows.
 */
package com.seltatro.dbwrench.db;

import com.seltatro.coreclasses.db.DbDataResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.db.table.data.ITableDataQueryBuilder;
import com.seltatro.dbwrench.db.table.data.TableDataQueryBuilderFactory;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.worker.sql.SqlWorker;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;

public class ServerColumnChecker implements IThreadObserver{
    /**
     * Names are stored lowercase so lookups ignore case. The set is empty until a refresh
     * succeeds, so every column reads as absent before then.
     */
    private final Set<String> serverColumnNames = new HashSet<>();
    private final SqlWorker sqlWorker;
    private String sqlText;
    private final TableDataCtrl tableDataCtrl;

    public ServerColumnChecker(JdbcConfig config, TableDataCtrl tableDataCtrl, Table table, String sqlText, JButton disabledBtn, JLabel statusLbl) {
        this.tableDataCtrl = tableDataCtrl;
        this.sqlText = sqlText;
        // With a table, the query comes from the DBMS-specific builder; with no table, the
        // caller's sqlText itself is run as the column query.
        if (table != null) {
            ITableDataQueryBuilder tableDataQueryBuilder = TableDataQueryBuilderFactory.getTableDataQueryBuilder(config.getDbms());
            this.sqlText = tableDataQueryBuilder.getColumnListQueryText(config.getForEngNm(table));
        }
        sqlWorker = new SqlWorker();
        sqlWorker.setDisabledButton(disabledBtn);
        sqlWorker.setStatusLabel(statusLbl);
    }

    public void refreshServerColumns(){
        // Cleared first so names from an earlier run do not linger if this run fails.
        serverColumnNames.clear();
        sqlWorker.setExecutingText(StrHelper.REFRESHING_DATA_STR);
        sqlWorker.startSqlCmd(this.sqlText, this);
    }

    public boolean getColumnExistsOnServer(Column column) {
        return serverColumnNames.contains(column.getName().toLowerCase());
    }

    @Override
    public void threadDone(SwingWorker threadWorker) {
        SqlWorker sqlCmdWorker = (SqlWorker)threadWorker;
        DbDataResult dataResult = (DbDataResult)sqlCmdWorker.getResult();
        Object[][] data = dataResult.getData();

        if (dataResult.getPassed() == true) {
            // Each value in the first row of the result is taken as one column name.
            for (Object item : data[0]) {
                this.serverColumnNames.add(item.toString().toLowerCase());
            }
            // The table data fetch starts only after the set is filled, since that fetch selects
            // only the columns found here.
            tableDataCtrl.startGetTableDataDispatch();
        } else {
            String svrMsg = dataResult.getDetail();
            DbDataResult sqlCmdResult = new DbDataResult(false, data, true, sqlCmdWorker.getSqlStrs());
            String fullMsg = "Server Message: " + svrMsg;
            sqlCmdResult.setSummary("Table Column Name Retrieval Error");
            sqlCmdResult.setDetail(fullMsg);
            GuiMessageHelper.showInputErrMsg(null, sqlCmdResult);
        }
    }
}
