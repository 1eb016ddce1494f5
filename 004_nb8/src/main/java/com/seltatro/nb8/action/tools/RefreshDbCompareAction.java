/*
 * Brings up the database compare window and asks it to refresh.
 */
package com.seltatro.nb8.action.tools;

import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.server.sync.RevSyncTopComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.windows.TopComponent;

public final class RefreshDbCompareAction implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        // The window is opened by simple name, then looked up again by full class name and title
        // to get the instance to refresh.
        NbUtil.openActivateTc(RevSyncTopComponent.class.getSimpleName());
        String classNm = RevSyncTopComponent.class.getName();
        String title = RevSyncTopComponent.getTitle();
        TopComponent TC = NbUtil.findTopComponent(classNm, title);
        // The cast assumes findTopComponent returns the RevSyncTopComponent, not null.
        RevSyncTopComponent compareTc = (RevSyncTopComponent) TC;
        compareTc.refresh();
    }
}
