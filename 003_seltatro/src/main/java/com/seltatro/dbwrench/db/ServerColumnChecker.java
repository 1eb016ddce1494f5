/*
 * Finds which columns of a table exist on the server by running a query that returns no rows and
 * taking the names from the header row of the result. refreshServerColumns runs the query on a
 * background worker; threadDone then fills the lowercased name set and starts table data loading
 * on the TableDataCtrl, or shows an error dialog on failure. getColumnExistsOnServer answers from
 * that set, so it returns false for every column until a refresh has succeeded.
 */
package com.seltatro.dbwrench.db;

import com.seltatro.coreclasses.db.DbDataResult;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.coregui.jdesktop.swingworker.IThreadObserver;
import com.seltatro.coregui.jdesktop.swingworker.SwingWorker;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.db.worker.sql.SqlWorker;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JLabel;

public class ServerColumnChecker implements IThreadObserver {
  private final Set<String> serverColumnNames = new HashSet<>();
  private final SqlWorker sqlWorker;
  private final String sql;
  private final TableDataCtrl tableDataCtrl;
  
  public ServerColumnChecker(JdbcConfig config, TableDataCtrl tableDataCtrl, Table table, JButton disabledBtn, JLabel statusLbl) {
    this.tableDataCtrl = tableDataCtrl;
    // Only the column names are needed, so no data rows are fetched.
    sql = "SELECT * FROM " +
          config.getForEngNm(table) + " WHERE 1=0";

    sqlWorker = new SqlWorker();
    sqlWorker.setDisabledButton(disabledBtn);
    sqlWorker.setStatusLabel(statusLbl);
  }
  
  public void refreshServerColumns() {
    // Clearing first means lookups made while the query runs return false rather than stale names.
    serverColumnNames.clear();
    sqlWorker.setExecutingText(StrHelper.REFRESHING_DATA_STR);
    sqlWorker.startSqlCmd(sql,this);
  }
  
  public boolean getColumnExistsOnServer(Column column) {
    // Both stored and looked-up names are lowercased, so the match ignores case.
    return serverColumnNames.contains(column.getName().toLowerCase());
  }

  @Override
  public void threadDone(SwingWorker threadWorker) {
    SqlWorker sqlCmdWorker = (SqlWorker)threadWorker;
    DbDataResult dataResult = (DbDataResult)sqlCmdWorker.getResult();
    Object data[][] =  dataResult.getData();

    if (dataResult.getPassed()) {
      // the first row of the result holds the column names
      for (Object item : data[0])
        serverColumnNames.add(item.toString().toLowerCase());

      // Table data loading starts only after the column names are known, so its column checks see
      // the fresh set.
      tableDataCtrl.startGetTableDataDispatch();
    } else {
      String svrMsg = dataResult.getDetail();
      DbDataResult sqlCmdResult = new DbDataResult(false, data, true);
      String fullMsg = "Server Message: " +  svrMsg;
      sqlCmdResult.setSummary("Table Column Name Retrieval Error");
      sqlCmdResult.setDetail(fullMsg);
  
      GuiMessageHelper.showInputErrMsg(null, sqlCmdResult);
    }
  }
}
