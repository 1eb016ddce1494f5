/*
 * Builds one Swing action for each table and sql kind. The work runs only when the action fires,
 * so the current connection, the open database and the sql are read at that moment, not when the
 * action is built.
 */
package com.seltatro.nb8.action.table;

import com.seltatro.dbwrench.command.provider.Nb8ActionBuilderProvider;
import com.seltatro.dbwrench.jdbc.ConnMgr;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.object.SqlText;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.sql.show.EShowSqlType;
import com.seltatro.dbwrench.sql.show.IShowTableSqlActionBuilder;
import com.seltatro.dbwrench.sql.show.ShowSqlCtrl;
import com.seltatro.dbwrenchnb.server.conn.ConnChecker;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Builds the table popup actions that show a table's CREATE, INSERT, UPDATE or DELETE sql, written
 * for the current connection's dbms, in a new sql editor window.
 */
public final class ShowTableSqlActionBuilder implements IShowTableSqlActionBuilder {

    @Override
    public AbstractAction buildAction(final Table table, final EShowSqlType showType) {
        // The label uses the enum constant's name as it stands: a constant named INSERT gives
        // "Show INSERT SQL".
        String name = "Show " + showType.name() + " SQL";
        return new AbstractAction(name) {
            @Override
            public void actionPerformed(ActionEvent e) {
                JdbcConfig config = ConnMgr.getInstance().getCurrentCfg();
                // When isConfigSet refuses the current config, the action ends here and no editor
                // opens.
                if (ConnChecker.isConfigSet(config)) {
                    ShowSqlCtrl showSqlCtrl = new ShowSqlCtrl(LookupUtil.findDb(), config, table);
                    String sql = showSqlCtrl.getSql(showType);
                    // The editor is reached through the opener registered with the provider, and
                    // it gets the generated sql wrapped in a SqlText whose first argument is null.
                    Nb8ActionBuilderProvider.getInstance().getOpenSqlFile().openEditor(new SqlText(null, sql));
                }
            }
        };
    }
}
