package com.seltatro.dbwrenchnb.action.diagram;

import com.seltatro.dbwrenchnb.diagram.DiagramTC;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.sketch.core.Diagram;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.SwingUtilities;

import org.openide.windows.TopComponent;

/**
 * Action class to dispatch a popup menu item; locate a glyph in a docked Diagram Editor.
 *
 */
public class LocateGlyphDisp extends AbstractAction {
	
	// Member fields,
	private String glyphDotNote_;
	private Diagram diagram_;

	
	/**
	 * Constructor.
	 * @param diagram
	 * @param glyphDotNote
	 */
	public LocateGlyphDisp(Diagram diagram, String glyphDotNote) {
		diagram_ = diagram;
		glyphDotNote_ = glyphDotNote;
		
		// The menu item is labelled with the diagram name; a null diagram fails here at
		// construction.
		putValue(AbstractAction.NAME, diagram_.getName());
	}
	
	/**
	 * The editor is activated first so the later locate targets a live, opened component.
	 */
	public void actionPerformed(ActionEvent e) {
		DiagramTC tc = activateEditor();
		locateGlyph(tc);
	}
	
	/**
	 * @return Activated DiagramTC, re-opened if it was closed.
	 */
	private DiagramTC activateEditor() {
		final String tcClassNm = DiagramTC.class.getName();
		TopComponent tc = NbUtil.findTopComponent(tcClassNm, diagram_.getName());
		// A closed editor is reopened through ShowDiagram and then looked up again by the diagram
		// name.
		if (tc == null) {
			// may be closed; re-open
			ShowDiagram showDiagram = new ShowDiagram(diagram_);
			showDiagram.actionPerformed(null);
			// find it again,
			tc = NbUtil.findTopComponent(tcClassNm, diagram_.getName());
		}
		
		// Active,
		tc.requestActive();
		// Now do your stuff--locate glyph,
		DiagramTC diagramTC = (DiagramTC) tc;
		// If the second lookup still finds nothing, the requestActive call above throws.
		return diagramTC;
	}

	// Locate glyph in DiagramTC (DiagramEditor) using invokeLater,
	private void locateGlyph(final DiagramTC diagramTc) {
		// Locating is deferred to the event queue so it runs after the editor has opened and been
		// activated.
		SwingUtilities.invokeLater( new Runnable() {
			public void run() {
				diagramTc.locateGlyph(glyphDotNote_);
			}
		});
	}


}
