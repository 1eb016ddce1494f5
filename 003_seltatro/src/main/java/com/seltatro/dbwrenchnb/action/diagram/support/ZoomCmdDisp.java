package com.seltatro.dbwrenchnb.action.diagram.support;

import com.seltatro.coreclasses.zoom.IZoomable;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiMessageHelper;
import com.seltatro.dbwrenchnb.diagram.DiagramTC;
import com.seltatro.dbwrenchnb.editor.EditorTC;
import com.seltatro.dbwrenchnb.nb.NbUtil;
import com.seltatro.sketch.zoom.ZoomCommand;

import java.awt.event.ActionEvent;

/**
 * Command Class to dispatch a zoom command off the IZoomable object found in either the showing Diagram or an Editor TopComponent--
 * Editor is assumed to be a tool window DataEditor.
 * <br>
 * First checks the active Diagram TC.  If none, then check for a active Editor TC.
 *
 */
public class ZoomCmdDisp {

	/**
	 * Do the zoom command using a zoom level
	 * @param e ActionEvent of the invoking menu item
	 * @param newZoom Destination zoom level.
	 */
	public void doZoom(ActionEvent e, Zoom newZoom) {
		// A null direction means the absolute level in newZoom is used.
		doDispatch(e, newZoom, null); 	
	}

	
	/**
	 * Do the zoom command using a direction/steps from current level
	 * @param e ActionEvent of the invoking menu item
	 * @param direction Direction/steps -- Zoom.IN_... or Zoom.OUT_...
	 */
	public void doZoom(ActionEvent e, int direction) {
		// A null zoom makes doDispatch step from the current level.
		doDispatch(e, null, direction);
	}


	// Do the command using the Zoom level OR using the delta/direction constants.
	private void doDispatch(ActionEvent evt, Zoom newZoom, Integer direction) {
		// An active diagram editor takes priority; an editor tool window is used only when no
		// diagram is selected.
		IZoomable zoomable = getShowingZoomable();
		if(zoomable != null) {
			double zoomLevel;
			// Exactly one of newZoom or direction is expected to be set; a null newZoom with a
			// null direction fails when it is unboxed.
			if (newZoom != null)
				zoomLevel = newZoom.getLevel();
			else
				zoomLevel = getNextZm(zoomable, direction); 
			// Do the command
			final ZoomCommand cmd = new ZoomCommand(zoomable, zoomLevel);
			cmd.actionPerformed(evt);
			
		} else {
			// Shown when neither a diagram nor an editor with a zoomable is selected.
			GuiMessageHelper.showWarningMsg(null, "No Diagram Showing", "No Diagram Showing to Zoom");
		}
	}


	// Calc the new zoom level currently, in the direction indicated.
	private double getNextZm(IZoomable zoomable, int direction) {
		final Zoom zoom = zoomable.getZoom();
		// The next level is derived from the zoomable's current zoom, so repeated calls keep
		// stepping further.
		return zoom.getNextZoom(direction).getLevel();
	}


	// Find any selected/active Zoomable object
	private IZoomable getShowingZoomable() {
		// Return Diagram if one showing/active
		DiagramTC tc = findShowingDiagramTC();
		if(tc != null)
			return tc;
		// Else, return any DataEditor in ToolWindow
		return findEditorZoomable();
	}
	
	
	// Find the selected DiagramTC - one found or null
	private DiagramTC findShowingDiagramTC() {
		final String diaTcId = DiagramTC.class.getName();
		return (DiagramTC)NbUtil.findShowingSelectedTC(diaTcId);
	}


	// Return Editor object's zoomable object, if one showing.
	private IZoomable findEditorZoomable() {
		final String editTcId = EditorTC.class.getName();
		// The cast is tied to the class-name id, so only an EditorTC can be returned for it.
		final EditorTC editTc = (EditorTC)NbUtil.findShowingSelectedTC(editTcId);
		if(editTc != null) {
			return editTc.getZoomable();
		}
		// No selected editor, or an editor whose getZoomable returns null, both lead to the
		// warning.
		return null;
	}
		
}
