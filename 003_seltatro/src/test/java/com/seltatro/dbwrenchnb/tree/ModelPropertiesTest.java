package com.seltatro.dbwrenchnb.tree;

import static com.seltatro.dbwrench.UserAction.find;
import static com.seltatro.dbwrench.UserAction.type;
import static org.junit.Assert.assertEquals;

import com.seltatro.dbwrench.UserAction;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrenchgui.panel.DbEditPanel;
import com.seltatro.dbwrenchnb.action.db.SaveDb;
import com.seltatro.nb8.topComponent.explorer.ObjectDetailsTopComponent;

import java.io.File;

import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.junit.Test;

/**
 * The model's properties (version label and notes) typed in the Object Details window of the open
 * design are saved with File › Save and read back with File › Open.
 */
public class ModelPropertiesTest extends ExplorerApp {

    @Test
    public void versionLabelAndNotesAreSavedAndOpenedAgain() throws Exception {
        // A one-element array lets the lambda run on the EDT hand the component back, because a
        // captured local must be effectively final.
        ObjectDetailsTopComponent[] details = new ObjectDetailsTopComponent[1];
        UserAction.onEdt(() -> details[0] = new ObjectDetailsTopComponent());
        Database db = design("props");
        open(db);

        UserAction.onEdt(() -> {
            DbEditPanel panel = find(details[0], DbEditPanel.class);
            type(panel, "txtVersionLabel", "1.4");
            type(panel, "txtVersionNotes", "adds colours\nto cars");
            // Enter in the label field commits the panel
            ((JTextField) find(panel, "txtVersionLabel")).postActionEvent();
        });
        UserAction.run(new SaveDb());

        // Opening the saved file into a new Database shows both values reached the file, including
        // the newline in the notes.
        Database back = openFile(new File(db.getFilePath()));
        assertEquals("1.4", back.getVersionLabel());
        assertEquals("adds colours\nto cars", back.getVersionNotes());
        // After saving and opening again, the panel's field still shows the label.
        UserAction.onEdt(() -> assertEquals("1.4",
                ((JTextComponent) find(find(details[0], DbEditPanel.class), "txtVersionLabel")).getText()));
    }
}
