package com.seltatro.dbwrenchnb.menu;

import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.dbwrenchnb.server.forward.ScriptViewerTopComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.openide.windows.TopComponent;

public final class RecalcScriptAction2 implements ActionListener {
	public RecalcScriptAction2() {
	}
	
	/**
	 * Opens the Script Viewer first so the lookup by class and title finds a window to
	 * recalculate.
	 */
	public void actionPerformed(ActionEvent e) {
		NbUtil.openActivateTc("ScriptViewerTopComponent");
		
		String classNm = ScriptViewerTopComponent.class.getName();
		// The cast assumes the window found under this class name and "Script Viewer" title is a
		// ScriptViewerTopComponent.
		TopComponent TC = NbUtil.findTopComponent(classNm, "Script Viewer");
		ScriptViewerTopComponent scriptViewerTC = (ScriptViewerTopComponent) TC;
		scriptViewerTC.recalculate();
	}


}
