/*
 * Drives the Open SQL File menu action the way a user would, through its layer registration and
 * its file dialog. It compares the SQL communicator windows open before and after each run. The
 * class set-up must register the opener and write q.sql before any test runs, because the action
 * hands the chosen file to the opener the provider holds. The approve run expects exactly one new
 * window holding the file's text and path, and the cancel run expects none.
 */
package com.seltatro.nb8.action.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.command.provider.Nb8ActionBuilderProvider;
import com.seltatro.nb8.topComponent.tools.SqlCommunicatorTopComponent;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JFileChooser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.openide.filesystems.FileObject;
import org.openide.filesystems.FileUtil;
import org.openide.windows.TopComponent;

/**
 * File › Open SQL File: the chosen .sql file opens in a new SQL communicator window; a cancelled
 * dialog opens nothing.
 */
public class OpenSqlTest extends StartedApp {

    /**
     * Shared by both tests and written once, in joinOpener.
     */
    private static File sqlFile;

    @BeforeClass
    public static void joinOpener() throws Exception {
        // As the module's Installer hands on the front end's opener.
        Nb8ActionBuilderProvider.getInstance().setOpenSqlFile(new OpenSqlFileDispatch());
        // Two statements on separate lines, so the text check in the test also covers the line
        // breaks being kept.
        sqlFile = tmp.newFile("q.sql");
        Files.write(sqlFile.toPath(), "select 1;\nselect 2;\n".getBytes("UTF-8"));
    }

    /** Runs the File menu item, answers its file dialog with q.sql highlighted, returns the new SQL windows. */
    private static List<SqlCommunicatorTopComponent> runMenuItem(boolean approve) throws Exception {
        // The menu entry is a .shadow file in the config filesystem; its originalFile attribute
        // names the action instance that the menu item stands for.
        FileObject item = FileUtil.getConfigFile("Menu/File/com-seltatro-dbwrenchnb-action-file-OpenSql.shadow");
        assertNotNull("File menu item", item);
        Action action = FileUtil.getConfigObject((String) item.getAttribute("originalFile"), Action.class);
        assertEquals("Open SQL File...", action.getValue(Action.NAME));
        List<SqlCommunicatorTopComponent> before = sqlWindows();
        // The callback selects q.sql in the dialog's JFileChooser, and the first argument picks
        // the button that then answers the dialog.
        UserAction.start(action).answer(approve ? "Open" : "Cancel",
                dlg -> UserAction.find(dlg, JFileChooser.class).setSelectedFile(sqlFile)).finish();
        List<SqlCommunicatorTopComponent> opened = sqlWindows();
        // Taking out the windows that were already open leaves only the ones this run created, so
        // windows left by the other test don't count.
        opened.removeAll(before);
        return opened;
    }

    private static List<SqlCommunicatorTopComponent> sqlWindows() throws Exception {
        List<SqlCommunicatorTopComponent> windows = new ArrayList<>();
        // The window registry is read on the event dispatch thread, where Swing and the window
        // system expect to be used.
        UserAction.onEdt(() -> {
            for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
                if (tc instanceof SqlCommunicatorTopComponent) {
                    windows.add((SqlCommunicatorTopComponent) tc);
                }
            }
        });
        return windows;
    }

    @Test
    public void opensChosenFileInSqlCommunicator() throws Exception {
        List<SqlCommunicatorTopComponent> opened = runMenuItem(true);
        assertEquals(1, opened.size());
        SqlCommunicatorTopComponent tc = opened.get(0);
        assertEquals("select 1;\nselect 2;\n", tc.getText());
        assertEquals(sqlFile.getPath(), tc.getFilePath());
        assertTrue(tc.getDisplayName(), tc.getDisplayName().contains("q.sql"));
    }

    @Test
    public void cancelOpensNothing() throws Exception {
        assertEquals(0, runMenuItem(false).size());
    }
}
