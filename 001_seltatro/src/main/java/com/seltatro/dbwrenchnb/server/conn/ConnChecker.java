package com.seltatro.dbwrenchnb.server.conn;

import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrench.jdbc.JdbcConfig;

/**
 * Checks the connection config a server job is about to use, and tells the user why it can't
 * go ahead.
 */
public class ConnChecker {

    public static final String TITLE = "Connection";

    /**
     * @return true when a connection config is selected; else warns the user.
     */
    public static boolean isConfigSet(JdbcConfig config) {
        // A null config means none is selected. The user sees a warning titled TITLE.
        if (config == null) {
            GuiMessageHelper.showWarningMsg(null, TITLE,
                    "No connection selected. Pick a connection configuration first.");
            return false;
        }
        return true;
    }

    /**
     * @return true when a config is selected and a connection to its server can be made; else
     * tells the user which of the two failed.
     */
    public static boolean isConfigValid(JdbcConfig config) {
        // When no config is selected, only the warning shows and no connection is tried.
        if (!isConfigSet(config)) {
            return false;
        }
        // The message names the connection by its toString.
        if (!config.canConnect()) {
            GuiMessageHelper.showGeneralAppErrMsg(null,
                    "Could not connect to the server of connection: " + config.toString());
            return false;
        }
        return true;
    }
}
