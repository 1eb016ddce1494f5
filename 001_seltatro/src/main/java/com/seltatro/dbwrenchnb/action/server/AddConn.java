/*
 * Listener that opens the add prompt for a new JDBC connection config under the current user, with
 * a new edit panel each time.
 */
package com.seltatro.dbwrenchnb.action.server;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.prompt.PromptCollectionAdd;
import com.seltatro.dbwrench.jdbc.JdbcConfig;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.security.DbUser;
import com.seltatro.dbwrenchgui.panel.JdbcConfigEditPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class AddConn implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        DbUser user = App.getUser();
        JdbcConfigEditPanel editor = new JdbcConfigEditPanel(null);
        Command cmd = new PromptCollectionAdd(user, JdbcConfig.clazz(), editor);
        // The prompt command is run directly with a null event, because no UI event is forwarded
        // to it.
        cmd.actionPerformed(null);
    }
}
