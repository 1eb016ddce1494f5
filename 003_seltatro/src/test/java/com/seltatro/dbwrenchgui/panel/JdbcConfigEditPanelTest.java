package com.seltatro.dbwrenchgui.panel;

import static com.seltatro.dbwrench.UserAction.click;
import static com.seltatro.dbwrench.UserAction.find;
import static com.seltatro.dbwrench.UserAction.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.TestServers;

import javax.swing.AbstractButton;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The Test button of the editor of a connection against the PostgreSQL server of seltatro.test.pg.*:
 * it passes on the right settings and shows the server's error on a wrong password.
 */
public class JdbcConfigEditPanelTest extends StartedApp {

    @Test
    public void testButtonConnectsOrShowsTheServerError() throws Exception {
        // The settings of TestServers.pg(), so the first test must pass.
        JdbcConfigEditPanel panel = new JdbcConfigEditPanel(TestServers.pg());
        assertEquals("Passed", test(panel));
        assertEquals("Passed", ((JTextComponent) find(panel, "txtDetail")).getText());

        ((JPasswordField) find(panel, "txpPassWord")).setText("wrong");
        assertEquals("Failed", test(panel));
        String detail = ((JTextComponent) find(panel, "txtDetail")).getText();
        assertTrue(detail, detail.contains("password authentication failed for user"));
    }

    /** Clicks Test and returns the status shown when the test is done. */
    private static String test(JdbcConfigEditPanel panel) throws Exception {
        JTextComponent status = (JTextComponent) find(panel, "txtStatus");
        click((AbstractButton) find(panel, "btnTest"));
        // Any status but Passed or Failed keeps the wait going.
        waitFor("the connection test", () -> status.getText().equals("Passed") || status.getText().equals("Failed"));
        return status.getText();
    }
}
