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

/**
 * Provides features for refreshing data in a table. Uses the
 * config object to determine server type and connect as need be.
 *
 */
public final class TableDataCtrl implements IThreadObserver {
    private final Database db_;
    private final Table table_;
    private JdbcConfig config_;

    private final DateComparator dateComparator_ = new DateComparator();
    private final IOptionMgr tblDataVwOptMgr_;
    private JButton disabledBtn;
    private JLabel statusLbl;
    private IThreadObserver externalThreadObserver;
    private ITestResult sqlCmdResult;
    private ServerColumnChecker serverColumnChecker;

    public TableDataCtrl(Database db, Table table, JdbcConfig config) {
        this.db_ = db;
        this.table_ = table;
        this.setConfig(config);

        DbUser user = App.getUser();
        this.tblDataVwOptMgr_ = user.getOptionMgr("tbl.data.view.opt.mgr");
    }

    public void setConfig(JdbcConfig config) {
        this.config_ = config;
    }

    // sets the button to disable while loading data.
    public void setDisabledBtn(JButton disabledBtn) {
        this.disabledBtn = disabledBtn;
    }
    // sets the status bar label to update while loading data.
    public void setStatusLabel(JLabel statusLbl) {
        this.statusLbl = statusLbl;
    }
    // notifies parent thread once the updating of data is complete.
    public void setThreadObserver(IThreadObserver threadObserver) {
        externalThreadObserver = threadObserver;
    }

    /**
     * Gets appropriate domain values for the given column
     * @param columnName
     * column name to get domain values for.
     * @return
     * List of FkDataItems for enum type columns or foreign key columns,
     * null if there are none.
     */
    public List getDomainValues(String columnName) {
        List domainValues;
        Column column = table_.getColumn(columnName);
        // 706 is the enum data type id.
        if(column.getDataTypeId() == 706) {
            domainValues = this.getDomainValuesEnum(columnName);
            return domainValues;
        }
        domainValues = this.getDomainValuesFk(columnName);
        return domainValues;
    }

    /**
     * Given a column that holds a foreign key value,
     * return values from the parent table.
     */
    private List getDomainValuesFk(String colNm) {
        List domainValues = null;
        // When the combo option is off, null is returned, so callers must treat null as no domain
        // values.
        if(!tblDataVwOptMgr_.getBoolValue(OPT_TBL_DATA_VW_CBO_FK)) {
            return domainValues;
        }
        // only concerned with fk cols with int/str parent pk, and single col.
        List fks = db_.getFkUtil().getFksForTable(table_,1);
        // Every matching key is visited, so when several keys hold this column the last qualifying
        // one wins.
        for(Iterator it = fks.iterator(); it.hasNext();) {
            ForeignKey fk = (ForeignKey)it.next();
            if(fk.getChildColumnsOld().contains(colNm)) {
                Table parentTable = fk.getParTbl();
                List parentCols = fk.getParentColumnsOld();
                if(parentCols.size() != 1) {
                    continue;
                }
                String idColName = (String)parentCols.get(0);
                Column idCol = parentTable.getColumn(idColName);
                boolean intType = idCol.isIntegerColumn();
                boolean strType = idCol.getDataType().isStringLikeType();
                if(!intType && !strType) {
                    continue;
                }
                // get good parent desc col, falling back to the id col.
                Column descCol = this.getDescCol(parentTable, null);
                if(descCol == null) {
                    descCol = idCol;
                }
                // Always true after the fallback above; kept as a guard.
                if(descCol != null) {
                    domainValues = this.getIdsForParent(parentTable, idCol, descCol);
                }
            }
        }
        return domainValues;
    }

    /**
     * Given a column of enum type,
     * return hard coded ID-values for this column.
     * Ids are the 1-based positions of the enum items.
     */
    private List getDomainValuesEnum(String columnName) {
        // Example: an enum of 'a','b' gives items 1=a and 2=b, then 0 as the blank choice.
        List list = new ArrayList();
        Column column = table_.getColumn(columnName);
        // Splitting on commas means an enum value that itself holds a comma is broken into two
        // items.
        String[] items = column.getEnumCsv().split(",");
        for(int i=0; i<items.length; i++) {
            String rawStr = items[i];
            String cleanStr = rawStr.replaceAll("'", "");
            list.add(new FkDataItem(Integer.toString(i+1), cleanStr));
        }
        // set to blank, meaning no value.
        list.add(new FkDataItem("0", "''"));
        return list;
    }

    /**
     * Creates a new server column checker for this table and starts
     * refreshing the server columns; the table data is then
     * retrieved once the checking has completed.
     */
    public void startGetTableData() {
        // The checker must exist before getColumnNameSql runs, since getColumnExistsOnServer
        // dereferences it; calling that earlier throws a NullPointerException.
        this.serverColumnChecker = new ServerColumnChecker(this.config_, this, this.table_, this.disabledBtn, this.statusLbl);
        // refresh the server columns.
        serverColumnChecker.refreshServerColumns();
    }


    /**
     * Builds the table data query and runs it on a background thread,
     * meaning UI is not blocked; this object is notified once done.
     */
    void startGetTableDataDispatch() {
        ITableDataQueryBuilder queryBuilder = TableDataQueryBuilderFactory.getTableDataQueryBuilder(this.config_.getDbms());
        // An empty column list is passed through as is when no table column exists on the server.
        String sql = queryBuilder.getQueryText(this.getColumnNameSql(), this.getForEngNm(this.table_));
        SqlWorker sqlWorker = new SqlWorker();
        sqlWorker.setDisabledButton(disabledBtn);
        sqlWorker.setStatusLabel(statusLbl);
        sqlWorker.setExecutingText(StrHelper.REFRESHING_DATA_STR);
        sqlWorker.startSqlCmd(sql, this);
	}

	private String getForEngNm(Identifiable idf)
	{
		return this.config_.getForEngNm(idf);
	}

    private static final String OPT_TBL_DATA_VW_CBO_FK = "tbl.data.vw.cbo.fk";

	/**
	 * Dates and Times need special sorting, not alphabetical.
	 * @return A map of column names that have date or time columns.
	 */
	public Map getColumnComparators() {
		Map comparatorMap = new HashMap<>();
		for (Iterator it = this.table_.values(Column.getClassName()).iterator(); it.hasNext();) {
			Column column = (Column)it.next();
			if (column.getDataType().isDateLikeType()) {
				comparatorMap.put(column.getName(), dateComparator_);
			}
		}
		return comparatorMap;
	}

	/**
	 * Builds the SELECT column list of the table columns that exist
	 * on the server, separated by commas.
	 */
	public String getColumnNameSql() {
		StringBuilder sb = new StringBuilder();
        for (Column column : this.table_.getColumns()) {
            if(this.getColumnExistsOnServer(column)) {
                if(sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(this.config_.getFormattedName(column));
            }
        }
		return sb.toString();
	}

    /**
     * Table view column info could be out of date, as db column
     * list may have changed, this lets view knows that.
     * @param column
     * Column being asked about.
     * @return
     * True if column exists on the server, false otherwise.
     */
    public boolean getColumnExistsOnServer(Column column) {
        return this.serverColumnChecker.getColumnExistsOnServer(column);
    }

    /**
	 * Opens a connection and reads id/description pairs
	 * from the parent table.
	 */
	private List getIdsForParent(Table parentTable, Column idColumn, Column descColumn) {
		// On any query or read error the pairs read so far are returned, never null; the error is
		// only printed.
		List ids = new ArrayList();
		String tblForEngNm = this.getForEngNm(parentTable);
		String parTblPrefix = tblForEngNm+".";
		String idColSql = parTblPrefix + this.config_.getDbms().getFormattedName(idColumn.getName());
		String descColSql = parTblPrefix + this.config_.getDbms().getFormattedName(descColumn.getName());
		Connection conn = null;
		String sql = "SELECT "+idColSql+", "+descColSql+
					"\nFROM "+tblForEngNm+
					"\nORDER BY "+descColSql;
		try {
			conn = ConnectionFactory.getConnection(this.config_);
			ResultSet rs = ConnectionFactory.doSql(conn, sql);
			while (rs.next()) {
				String strId = rs.getString(idColumn.getName());

				// build description using Desc col. Id value used as def,
				// for odbc (dbms id 2) errors reading desc col are logged.
				String desc = strId;
				if(this.config_.getDbmsId() == 2) {
					try {
						desc = rs.getString(descColumn.getName());
					} catch(Exception e) {
						LogUtil.logErr("JdbcDbTableCtrl.ODBC.err: "+e.getMessage());
					}
				} else {
					desc = rs.getString(descColumn.getName());
				}
				FkDataItem fkDataItem = new FkDataItem(strId, desc);
				ids.add(fkDataItem);
			}
		} catch (Exception e) {
			System.out.println("JdbcDbTableCtrl.parentIds.error: " + e.getMessage());
		} finally {
			// The connection is closed in every case; a failure to close is printed and not
			// rethrown.
			if(conn != null) try { conn.close(); } catch(Exception e) {
				System.out.println("JdbcDbTablCtrl.parentIds Conn Close Err:"+e.getMessage());
			}
		}
		return ids;
	}
	/**
	 * Preference order: the wildcard match, an exact "name", an exact "desc", then any column
	 * containing "name", then "desc"; null when none match.
	 */
	private Column getDescCol(Table table, String userWildCard) {
		Column column = null;
		if(userWildCard != null) {
			column = this.getColumnContainsName(table, userWildCard);
		}
		if(column == null) {
			column = this.getColumnWithName(table, "name");
		}
		if(column == null) {
			column = this.getColumnWithName(table, "desc");
		}
		if(column == null) {
			column = this.getColumnContainsName(table, "name");
		}
		if(column == null) {
			column = this.getColumnContainsName(table, "desc");
		}
		return column;
	}
	public Column getColumnWithName(Table table, String name) {
		Column matchColumn = null;
		// The loop stops at the first match, so column iteration order decides ties.
		for(Iterator it=table.values(Column.getClassName()).iterator(); it.hasNext() && (matchColumn == null);) {
			Column column = (Column)it.next();
			if(column.getName().equalsIgnoreCase(name)) {
				matchColumn = column;
			}
		}
		return matchColumn;
	}
	public Column getColumnContainsName(Table table, String name) {
		Column matchColumn = null;
		// This result is discarded; the comparison below lowercases the name itself.
		name.toLowerCase();
		for(Iterator it=table.values(Column.getClassName()).iterator(); it.hasNext() && (matchColumn == null);) {
			Column column = (Column)it.next();
			String colNameLc = column.getName().toLowerCase();
			if(colNameLc.contains(name.toLowerCase())) {
				matchColumn = column;
			}
		}
		return matchColumn;
	}

    /**
     * Happens after the table data is retrieved in
     * a background thread. Stores the worker result in sqlCmdResult,
     * or an empty failed result with a message if retrieval failed.
     */
    @Override
    public void threadDone(SwingWorker threadWorker) {
        SqlWorker sqlCmdWorker = (SqlWorker)threadWorker;
        DbDataResult workerResult = (DbDataResult)sqlCmdWorker.getResult();
        // On failure an empty failed result replaces the worker's, so callers always find a data
        // matrix to show.
        if(workerResult.getPassed()) {
            this.sqlCmdResult = workerResult;
        } else {
            // no data, need to return empty data column model.
            String svrMsg = workerResult.getDetail();

            // use an empty table model.
            Object[][] data = SqlHelper.getEmptyDataMatrix();
            this.sqlCmdResult = new DbDataResult(false, data, true);
            String fullMsg = "Server Message: "+svrMsg+"\n\nEnsure the correct Connection is selected above\nand that this table exists on that server.";
            this.sqlCmdResult.setSummary("Data Retrieval Failed");
            this.sqlCmdResult.setDetail(fullMsg);
        }
        // The external observer must be set before loading starts, or this throws a
        // NullPointerException.
        this.externalThreadObserver.threadDone(threadWorker);
    }
}
