/*
 * Listener that asks the details window for the tab keyed by Index's class name, labelled View
 * Indexes.
 */
package com.seltatro.dbwrenchnb.action.view;

import com.seltatro.dbwrench.object.Index;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowIndexes implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        ViewActionUtil.showDetailsTab(Index.getClassName(), "View Indexes");
    }
}
