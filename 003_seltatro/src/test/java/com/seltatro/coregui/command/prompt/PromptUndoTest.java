/*
 * Runs a prompted Add Table and a prompted Remove Table through UserAction on the chain from
 * CommandChainMgr, then undoes step by step, reading the schema's table keys after each step; a
 * second test undoes an add refused for a duplicate name.
 */
package com.seltatro.coregui.command.prompt;

import static com.seltatro.dbwrench.UserAction.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.coregui.command.idf.AddToCollector;
import com.seltatro.dbwrench.StartedApp;
import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Schema;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrench.security.App;
import com.seltatro.dbwrenchgui.command.PromptRemoveTableCmd;
import com.seltatro.dbwrenchgui.diagram.DbwNodeCmdBldr;
import com.seltatro.dbwrenchgui.panel.TableAddPanel;

import org.junit.Test;

/**
 * The standalone window's Add Table and Remove Table prompts, on its one command chain: each is
 * one step, taken back by one Undo.
 */
public class PromptUndoTest extends StartedApp {

    @Test
    public void oneUndoTakesBackOnePromptedAddOrRemove() throws Exception {
        CommandChain chain = CommandChainMgr.getCmdChain();
        // As MdiFrame starts: the window's chain is the manager's.
        App.setCommandChain(chain);
        Schema sch = new Database("shop").getFirstSchema();
        sch.add(new Table("kt1"));

        // As the Tables folder's Add Table gives it.
        Command add = new PromptCollectionAdd(sch, Table.getClassName(), new TableAddPanel(sch, App.getUser(), null));
        add.setCommandChain(chain);
        // Opens the add prompt, types kt3 into txtTableName and answers with btnOk.
        UserAction.start(add).answer("btnOk", dlg -> type(dlg, "txtTableName", "kt3")).finish();

        PromptRemoveTableCmd remove = (PromptRemoveTableCmd) DbwNodeCmdBldr.getInstance()
                .getCommands(sch, sch.getTable("kt1")).get(3);
        remove.setShowWarning(false);
        UserAction.run(remove);
        assertEquals("[kt3]", sch.getKeys(Table.getClassName()).toString());

        UserAction.onEdt(() -> chain.execUndo());
        // One undo brings kt1 back, so the remove was recorded as a single command.
        assertEquals("[kt1, kt3]", sch.getKeys(Table.getClassName()).toString());
        UserAction.onEdt(() -> chain.execUndo());
        // The second undo takes back the add of kt3, and with no undo left the add was one command
        // too.
        assertEquals("[kt1]", sch.getKeys(Table.getClassName()).toString());
        assertNull(chain.getUndoCommand());
    }

    @Test
    public void undoOfAnAddRefusedForItsNameKeepsTheTableThere() throws Exception {
        CommandChain chain = CommandChainMgr.getCmdChain();
        App.setCommandChain(chain);
        Schema sch = new Database("shop").getFirstSchema();
        Table kt1 = new Table("kt1");
        sch.add(kt1);

        // A new Table with the name of kt1, which is already in the schema.
        Command add = new AddToCollector(sch, new Table("kt1"));
        add.setCommandChain(chain);
        // the add is refused with a message, which the user closes
        UserAction.start(add).answer("OK", null).finish();

        UserAction.onEdt(() -> chain.execUndo());
        // Undo of the refused add leaves the original kt1 object in place, not the rejected copy.
        assertSame(kt1, sch.getTable("kt1"));
        assertEquals("[kt1]", sch.getKeys(Table.getClassName()).toString());
    }
}
