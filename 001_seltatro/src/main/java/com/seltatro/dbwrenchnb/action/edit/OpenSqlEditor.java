/*
 * Opens a new SQL editor on each action and activates it, so repeated clicks give separate
 * editors.
 */
package com.seltatro.dbwrenchnb.action.edit;

import com.seltatro.dbwrenchnb.editor.SqlEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class OpenSqlEditor implements ActionListener {    
    public void actionPerformed(ActionEvent e) {
        SqlEditor editor = new SqlEditor();
        editor.open();
        editor.requestActive();
    }

}
