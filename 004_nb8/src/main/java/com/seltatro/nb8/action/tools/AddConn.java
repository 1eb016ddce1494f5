/*
 * Opens the prompt for adding a new JDBC connection config for the current user. It builds an
 * empty config editor, wraps it in a PromptCollectionAdd command for the JdbcConfig class and runs
 * that command at once.
 */
package com.seltatro.nb8.action.tools;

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
        // The command runs straight away without an originating event, so it receives null.
        cmd.actionPerformed(null);
    }
}
