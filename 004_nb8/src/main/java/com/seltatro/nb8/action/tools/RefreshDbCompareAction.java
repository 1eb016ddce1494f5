package com.seltatro.nb8.action.tools;

import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.nb8.topComponent.tools.DbCompareTopComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.windows.TopComponent;

public final class RefreshDbCompareAction implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        // Opening first ensures that the lookup by class name and title below finds a component.
        NbUtil.openActivateTc(DbCompareTopComponent.class.getSimpleName());
        String classNm = DbCompareTopComponent.class.getName();
        String title = DbCompareTopComponent.getTitle();
        TopComponent TC = NbUtil.findTopComponent(classNm, title);
        // The cast assumes findTopComponent returns the DbCompareTopComponent, not null.
        DbCompareTopComponent compareTc = (DbCompareTopComponent) TC;
        compareTc.refresh();
    }
}
