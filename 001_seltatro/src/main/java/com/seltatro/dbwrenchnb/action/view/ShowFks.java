/*
 * Listener that asks the object details window to show the tab keyed by ForeignKey's class name,
 * labelled View Foreign Keys.
 */
package com.seltatro.dbwrenchnb.action.view;

import com.seltatro.dbwrench.object.ForeignKey;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ShowFks implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {

        String className = ForeignKey.getClassName();
        ViewActionUtil.showDetailsTab(className, "View Foreign Keys");
    }
}
