/*
 * Opens and activates the compare window, then finds it by class name and title and refreshes it.
 * Opening it first means the lookup has a window to find, and the cast assumes that window is a
 * RevSyncTopComponent.
 */
package com.seltatro.dbwrenchnb.menu;

import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.server.sync.RevSyncTopComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.windows.TopComponent;

public final class RefreshDbCompareAction implements ActionListener {
	public RefreshDbCompareAction() {
	}
	
	public void actionPerformed(ActionEvent e) {
		NbUtil.openActivateTc("RevSyncTopComponent");
		
		String classNm = RevSyncTopComponent.class.getName();
		String title = RevSyncTopComponent.getTitle();
		TopComponent TC = NbUtil.findTopComponent(classNm, title);
		RevSyncTopComponent compareTc = (RevSyncTopComponent) TC;
		compareTc.refresh();
	}
}
