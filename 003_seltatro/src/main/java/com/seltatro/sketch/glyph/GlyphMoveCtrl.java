/*
 * Moves the selected glyphs of a diagram during a mouse drag by running MoveGlyphs commands.
 * initDrag must be called first to set the start point. Each moveGlyphsWithDrag applies the step
 * since the previous drag position with no command chain, and keeps the old locations from the
 * first step. moveGlyphsOnMouseUp then issues one command for the whole offset, with those old
 * locations and the shared command chain.
 */
package com.seltatro.sketch.glyph;

import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.sketch.command.MoveGlyphs;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.util.LogUtil;

import java.awt.Point;
import java.util.List;
import java.util.Map;

public class GlyphMoveCtrl {
	private CommandChain cmdChain = CommandChainMgr.getInstance().getCommandChain();
	private Point dragStart;
	private Point lastDragMove;
	private List selectedGlyphs;
	private Map oldLocations;
	private Zoom zoom;
	
	public GlyphMoveCtrl(){}
	
	public void initDrag(Point startPt){
		dragStart = startPt;
		lastDragMove = startPt;
		// Cleared so the first drag step of the new drag records the glyph positions from before
		// any move.
		oldLocations = null;
	}
	
	public void moveGlyphsWithDrag(Diagram diagram, Point dragPos){
		initDiagramItems(diagram);
		// A last position of (10, 10) and a drag to (13, 8) move the glyphs by (3, -2).
		int deltaX = dragPos.x - lastDragMove.x;
		int deltaY = dragPos.y - lastDragMove.y;
		
		MoveGlyphs cmd = new MoveGlyphs(selectedGlyphs, zoom, deltaX, deltaY);
		cmd.setDoAutoSave(false);
		lastDragMove = dragPos;
		// Only the first step's old locations are kept, since later steps start from positions the
		// drag has already changed.
		if(oldLocations == null){
			oldLocations = cmd.getOldLocations();
		}
		cmd.setCommandChain(null);
		doCommon(cmd, diagram);
	}
	
	public void moveGlyphsOnMouseUp(Diagram diagram, Point mousePt){
		if(cmdChain == null){
			LogUtil.logMsg("GlyphMoveCtrl.cmdChain is NULL.");
		}
		initDiagramItems(diagram);
		// The offset is measured from the drag start to the last drag position: a start of (10,
		// 10) and a last position of (25, 30) give (15, 20).
		int deltaX = lastDragMove.x - dragStart.x;
		int deltaY = lastDragMove.y - dragStart.y;
		
		MoveGlyphs cmd = new MoveGlyphs(selectedGlyphs, zoom, deltaX, deltaY);
		cmd.setOldLocations(oldLocations);
		cmd.setCommandChain(cmdChain);
		doCommon(cmd, diagram);
	}

	
	
	private void initDiagramItems(Diagram diagram) {
		zoom = diagram.getZoom();
		selectedGlyphs = diagram.getSelectedGlyphs(false);
	}
	
	private void doCommon(MoveGlyphs cmd, Diagram diagram){
		cmd.setDiagram(diagram);
		cmd.actionPerformed(null);
	}

}
