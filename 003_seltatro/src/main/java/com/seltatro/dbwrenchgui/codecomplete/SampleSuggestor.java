/*
 * Subclass of AutoSuggestor that adds no behavior and passes all four constructor arguments
 * straight to the superclass.
 */
package com.seltatro.dbwrenchgui.codecomplete;

import com.seltatro.dbwrenchgui.sub.editor.DbwEditor;

import java.awt.Window;
import java.util.ArrayList;

public class SampleSuggestor extends AutoSuggestor {

    public SampleSuggestor(DbwEditor dbwEditor, Window mainWindow, ArrayList<String> words, float opacity) {
        super(dbwEditor, mainWindow, words, opacity);
    }
    
}
