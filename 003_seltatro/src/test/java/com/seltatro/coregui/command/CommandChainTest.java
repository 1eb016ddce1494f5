/*
 * Runs Rename and ActionCmd commands on a CommandChain and walks its undo and redo history,
 * checking the item's name, the undo label and which commands stay on the chain.
 */
package com.seltatro.coregui.command;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.seltatro.coreclasses.interfaces.INamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.junit.Test;

/**
 * Undo and redo of edits through the app's command chain, with a rename as the edit.
 */
public class CommandChainTest {

    /**
     * The object Rename edits; its name is its only state.
     */
    private static final class Item implements INamed {
        private String name_;

        Item(String name) {
            name_ = name;
        }

        public String getName() {
            return name_;
        }

        public void setName(String name) {
            name_ = name;
        }
    }

    private static void run(CommandChain chain, Command cmd) {
        // Set before the command runs; the tests expect every command run here to be on this chain
        // for undo.
        cmd.setCommandChain(chain);
        cmd.actionPerformed(new ActionEvent(chain, 0, ""));
    }

    @Test
    public void renameUndoRedoAndANewEditDropsTheRedoHistory() {
        CommandChain chain = new CommandChain("test");
        Item item = new Item("a");
        run(chain, new Rename(item, "a", "b"));
        run(chain, new Rename(item, "b", "c"));
        assertEquals("c", item.getName());

        // The label carries the old name of the latest rename, b.
        assertEquals("Undo Rename: b", chain.getUndoCommand().getValue(Action.NAME));
        chain.execUndo();
        assertEquals("b", item.getName());
        chain.execUndo();
        assertEquals("a", item.getName());
        assertNull(chain.getUndoCommand());

        chain.execRedo();
        assertEquals("b", item.getName());

        // a new edit after an undo replaces the edit that could have been redone
        run(chain, new Rename(item, "b", "d"));
        assertNull(chain.getRedoCommand());
        // The undone rename b to c was dropped, leaving a to b and b to d.
        assertEquals(2, chain.getCommandCount());
        chain.execUndo();
        assertEquals("b", item.getName());
        chain.execUndo();
        assertEquals("a", item.getName());
    }

    @Test
    public void undoAndRedoOfAnActionCommandMoveTheChainIndex() {
        CommandChain chain = new CommandChain("test");
        Item item = new Item("a");
        final int[] runs = {0};
        run(chain, new Rename(item, "a", "b"));
        run(chain, new ActionCmd(new AbstractAction("act") {
            public void actionPerformed(ActionEvent e) {
                runs[0]++;
            }
        }));

        // The first undo steps over the action command, the second takes the rename back.
        chain.execUndo();
        chain.execUndo();
        assertEquals("a", item.getName());
        assertNull(chain.getUndoCommand());

        chain.execRedo();
        chain.execRedo();
        assertEquals("b", item.getName());
        // One run when the command was added and one on redo; undoing it did not lower the count.
        assertEquals(2, runs[0]);
        assertNull(chain.getRedoCommand());
    }
}
