package com.seltatro.dbwrenchnb.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchnb.action.db.SaveDb;
import com.seltatro.dbwrenchnb.lifecycle.SetDb;
import com.seltatro.dbwrenchnb.tree.node.IIdentifiableNode;

import java.awt.Dialog;
import java.io.File;

import org.junit.Test;

/**
 * The Database Explorer shows the design just opened, also when it is the same file as the one
 * open before: what is changed through the explorer goes into the design File › Save writes.
 */
public class DbExplorerTest extends ExplorerApp {

    @Test
    public void openingTheOpenFileAgainShowsTheDesignJustOpened() throws Exception {
        Database db = design("again");
        open(db);
        // Saving writes the design to its file, so the file can be opened below.
        UserAction.run(new SaveDb());
        File file = new File(db.getFilePath());
        // The first open replaces the design in memory with the one read from the file.
        openFile(file);
        // the same file again, unchanged: an equal design, but another one
        openFile(file);
        // The node is looked up after the second open, so the removal applies to the design the
        // explorer shows now.
        IIdentifiableNode car = (IIdentifiableNode) node(root(), "Schemas", "schemaA", "Tables", "Car");
        UserAction.start(action(car.getSingleSelectionActions(), "Remove")).answer("Yes", null).finish();
        UserAction.run(new SaveDb());

        // Reopening the file shows what was saved. Only Engine is left, so the save wrote the
        // design the explorer changed.
        assertEquals("[Engine]", openFile(file).getSchema("schemaA").getKeys(Table.getClassName()).toString());
    }

    @Test
    public void aSaveThatCannotWriteLeavesTheChangesUnsaved() throws Exception {
        Database db = design("unwritable");
        // the design's folder is a file, so the design cannot be written there
        db.setFolder(tmp.newFile("notAFolder").getPath());
        // Car is removed after opening, so the design has unsaved changes when the save fails.
        open(db);
        IIdentifiableNode car = (IIdentifiableNode) node(root(), "Schemas", "schemaA", "Tables", "Car");
        UserAction.start(action(car.getSingleSelectionActions(), "Remove")).answer("Yes", null).finish();
        try {
            UserAction.run(new SaveDb());
            // Waits for the error dialog the failed save shows.
            Dialog err = UserAction.dialog(null);
            UserAction.onEdt(() -> UserAction.press(err, "OK"));
            // The dirty flag is read only after the error has closed.
            UserAction.waitFor("the error to close", () -> !err.isShowing());

            // A failed save must leave the design dirty.
            assertTrue(UserAction.onEdt(() -> SetDb.getInstance().getDirty()));
        } finally {
            // Runs even when an assert fails.
            designSaved();
        }
    }
}
