package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.dbwrenchnb.diagram.DiagramTC;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.sketch.core.Diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.openide.windows.TopComponent;

/**
 * Opens a diagram in its own editor, or brings an existing editor for that diagram to the front.
 */
public final class ShowDiagram extends AbstractAction {

	private Diagram diagram_;
	private String TC_Title_;

	// needed to display the opened TC when invoked from ACTION or Popup menu
	public ShowDiagram(Diagram diagram) {
		diagram_ = diagram;
		// must set the NAME for the Actions framework
		putValue(AbstractAction.NAME, "Show Diagram");
	}

	public void actionPerformed(ActionEvent evt) {
		show();
	}

	/**
	 * @return the topComponent's title, or null if none or haven't shown yet.
	 */
	public String getTC_Title() {
		return TC_Title_;
	}

	/**
	 * Editors are matched by class name and diagram name, so a diagram gets at most one editor
	 * through this path.
	 */
	private void show() {
		// Find an existing TC already showing this diagram
		final String tcClassNm = DiagramTC.class.getName();
		final TopComponent existingTc = NbUtil.findTopComponent(tcClassNm, diagram_.getName());
		if(existingTc == null) {
			showNew();
			
		} else {
			// make it the active, selected TC
			existingTc.requestActive();
			// The title is recorded on both paths so getTC_Title reflects whichever editor was
			// shown.
			TC_Title_ =  existingTc.getDisplayName();
		}
		
	}

	private void showNew() {
		// Create a new TC for the diagram
		DiagramTC editor = new DiagramTC(diagram_);
		editor.open();
		editor.requestActive();				
		// record the title for later qualification
		TC_Title_ =  editor.getDisplayName();		
	}

}
