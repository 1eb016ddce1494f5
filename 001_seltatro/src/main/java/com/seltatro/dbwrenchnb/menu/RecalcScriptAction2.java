package com.seltatro.dbwrenchnb.menu;

import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.nb8.topComponent.tools.ForwardEngineerTopComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.windows.TopComponent;

public final class RecalcScriptAction2 implements ActionListener {
	public RecalcScriptAction2() {
	}
	
	/**
	 * Opens the forward engineer window first so the lookup by class and title finds a window to
	 * recalculate.
	 */
	public void actionPerformed(ActionEvent e) {
		NbUtil.openActivateTc("ForwardEngineerTopComponent");
		
		String classNm = ForwardEngineerTopComponent.class.getName();
		// The cast assumes the window found under this class name and title is a
		// ForwardEngineerTopComponent.
		TopComponent TC = NbUtil.findTopComponent(classNm, ForwardEngineerTopComponent.getTitle());
		ForwardEngineerTopComponent scriptViewerTC = (ForwardEngineerTopComponent) TC;
		scriptViewerTC.recalculate();
	}


}
