/*
 * Listener that asks the details window for the tab keyed by Trigger's class name, labelled View
 * Triggers.
 */
package com.seltatro.dbwrenchnb.action.view;

import com.seltatro.dbwrench.object.Trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowTriggers implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        String className = Trigger.getClassName();
        ViewActionUtil.showDetailsTab(className, "View Triggers");
    }
}
