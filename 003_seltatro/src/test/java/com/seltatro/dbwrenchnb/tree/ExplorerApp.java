package com.seltatro.dbwrenchnb.tree;

import static org.junit.Assert.assertNotNull;

import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.command.provider.Nb8ActionBuilderProvider;
import com.seltatro.dbwrench.element.CollectorProvider;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.LookupUtil;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrench.testData.DataGen;
import com.seltatro.dbwrenchgui.command.DbwCmdFactory;
import com.seltatro.dbwrenchnb.action.db.OpenDb;
import com.seltatro.dbwrenchnb.editor.EditorTC;
import com.seltatro.dbwrenchnb.nb.NbWindowUtil;
import com.seltatro.dbwrenchnb.tree.panel.DbExpTopComponent;
import com.seltatro.nb8.action.file.OpenSqlFileDispatch;
import com.seltatro.nb8.action.table.ShowTableSqlActionBuilder;

import java.io.File;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

import org.junit.BeforeClass;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;

/**
 * Base of the tests that work on a design through the Database Explorer: the program is joined as
 * the module's Installer joins it, a design is opened and its nodes' popup actions are run.
 */
public abstract class ExplorerApp extends StartedApp {

    /**
     * Runs once per class, before its tests, to wire the program as the module's Installer does.
     */
    @BeforeClass
    public static void joinApp() {
        // The chain is set in the manager first. App then takes that same chain from the manager.
        CommandChainMgr.getInstance().setCommandChain(new CommandChain("ApplicationCmdChain"));
        App.setCommandChain(CommandChainMgr.getInstance().getCommandChain());
        CollectorProvider.getInstance().setWindowUtil(NbWindowUtil.getInstance());
        DbwCmdFactory.getInstance().setWindowUtil(NbWindowUtil.getInstance());
        Nb8ActionBuilderProvider.getInstance().setShowTableSqlActionBuilder(new ShowTableSqlActionBuilder());
        Nb8ActionBuilderProvider.getInstance().setOpenSqlFile(new OpenSqlFileDispatch());
    }

    /** The test design (DataGen) kept in a file of this name, so File › Save writes it there. */
    protected static Database design(String fileNm) {
        Database db = DataGen.getDatabaseData();
        // The folder is the test's temporary root, so File › Save writes the design there.
        db.setFolder(tmp.getRoot().getPath());
        db.setFileName(fileNm);
        return db;
    }

    /** The editor window open on a panel of this type. */
    protected static <T extends JPanel> T editor(Class<T> type) {
        // Returns the first open editor window holding a panel of the type. With none, the test
        // fails.
        for (TopComponent tc : TopComponent.getRegistry().getOpened()) {
            T panel = tc instanceof EditorTC ? UserAction.find(tc, type) : null;
            if (panel != null) {
                return panel;
            }
        }
        throw new AssertionError("no editor of " + type.getSimpleName());
    }

    /** Opens the design as the program opens a new one and returns the explorer's root node. */
    protected static Node open(Database db) throws Exception {
        // the explorer is built on the event thread, as the window system builds it
        UserAction.onEdt(DbExpTopComponent::getDefault);
        openDesign(db);
        // The root is read after the design is opened.
        return root();
    }

    /** The root node of the Database Explorer. */
    protected static Node root() {
        return DbExpTopComponent.getDefault().getExplorerManager().getRootContext();
    }

    /** Opens the design file with File › Open and returns the design once the program has it. */
    protected static Database openFile(File file) throws Exception {
        // The design before is kept so the wait compares by identity. An equal design read from
        // the same file still counts as new.
        Database before = LookupUtil.getLookupDb();
        // The chooser is given the file before its Open button is pressed.
        UserAction.start(new OpenDb()).answer("Open", dlg -> UserAction.find(dlg, JFileChooser.class).setSelectedFile(file))
                .finish();
        // the file is read by a background worker, which hands the design over on the event thread
        UserAction.waitFor("the design to open", () -> LookupUtil.getLookupDb() != before);
        return LookupUtil.getLookupDb();
    }

    /** The node under parent along the path of display names (a folder's count left out). */
    protected static Node node(Node parent, String... path) {
        // Walks the path one display name at a time from parent.
        Node node = parent;
        for (String name : path) {
            Node found = null;
            // getNodes(true) asks for the full list of children, not only those computed so far.
            for (Node child : node.getChildren().getNodes(true)) {
                String display = child.getDisplayName();
                // A name also matches a label with a count. For example, "Foreign Keys" matches
                // "Foreign Keys (1)". When several children match, the last one wins.
                if (display.equals(name) || display.startsWith(name + " (")) {
                    found = child;
                }
            }
            // A missing step fails with the name and the node it was looked for under.
            assertNotNull("no node " + name + " under " + node.getDisplayName(), found);
            node = found;
        }
        return node;
    }

    /** The popup menu entry of the node whose name starts with the label. */
    protected static Action popup(Node node, String label) {
        // getActions(true) gives the actions of the node's popup menu.
        return action(node.getActions(true), label);
    }

    /** The menu entry whose name starts with the label. */
    protected static Action action(Action[] actions, String label) {
        // Null entries are menu separators and are skipped. The first entry whose name starts with
        // the label is returned.
        for (Action action : actions) {
            if (action != null && String.valueOf(action.getValue(Action.NAME)).startsWith(label)) {
                return action;
            }
        }
        throw new AssertionError("no entry " + label);
    }
}
