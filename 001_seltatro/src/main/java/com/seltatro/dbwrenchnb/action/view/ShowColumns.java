/*
 * Listener that asks the object details window to show the tab keyed by the Column class name,
 * labelled View Columns.
 */
package com.seltatro.dbwrenchnb.action.view;

import com.seltatro.dbwrench.object.Column;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowColumns implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        String className = Column.getClassName();
        ViewActionUtil.showDetailsTab(className, "View Columns");
    }
}
