/*
 * Answers each action event by asking NbUtil to open and activate the component under a fixed
 * name.
 */
package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.dbwrenchnb.nb.NbUtil;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// TODO - Remove class
@Deprecated
public class ShowPrintDiagram implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		NbUtil.openActivateTc("PrintDiagramTC");
	}

}
