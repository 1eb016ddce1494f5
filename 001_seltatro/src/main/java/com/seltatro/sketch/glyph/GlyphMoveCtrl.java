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

/**
 * Manages the moving of a Glyphs with the mouse.
 * 
 */
public class GlyphMoveCtrl {

	private CommandChain cmdChain = CommandChainMgr.getInstance( ).getCommandChain( );

	private Point dragStart;

	/**
	 * Last drag move. 
	 * Used to determine amount of move to process.
	 */
	private Point lastDragMove;

	private List selectedGlyphs;

	/**
	 * Old locations.
	 * This should only be set once per drag.
	 */
	private Map oldLocations;

	private Zoom zoom;

   /**
    * Initialize the drag process.
	* That is, set the point where the drag started.
    */ 
   public void initDrag(Point startPt) {
	   // Both points start at the press point; oldLocations is cleared so the next drag records
	   // fresh start positions.
	   dragStart = startPt;
	   lastDragMove = startPt;
	   oldLocations = null;
   }

   /**
    * Move the glyph with a mouse drag.
	* This does not add the move command to the CommandChain.
    */ 
   public void moveGlyphsWithDrag(Diagram diagram, Point dragPos) {
	   // Each drag step moves only by the distance since the previous step, so the moves add up
	   // instead of compounding.
	   initDiagramItems(diagram);

	   int deltaX = dragPos.x - lastDragMove.x;
	   int deltaY = dragPos.y - lastDragMove.y;
	   MoveGlyphs cmd = new MoveGlyphs(selectedGlyphs,
			                           zoom,
									   deltaX, deltaY);
	   lastDragMove = dragPos;

	   // Old locations are captured only from the first step, so they hold the positions from
	   // before the drag.
	   if( oldLocations == null ) {
		   oldLocations = cmd.getOldLocations( );
	   }

	   // A null chain keeps intermediate drag steps out of the undo history.
	   cmd.setCommandChain(null);

	   this.initCommonCmdSettings(cmd, diagram);
   }

   public void moveGlyphsOnMouseUp(Diagram diagram,
	   Point mousePt) {

	// Only logs; execution continues and the command is given the null chain.
	if( cmdChain == null ) {
		LogUtil.logMsg("GlyphMoveCtrl.cmdChain is NULL.");
	}

	   initDiagramItems(diagram);

	   // The final command spans the whole drag from dragStart, and is given the locations saved
	   // before the drag so undo goes back there.
	   int deltaX = lastDragMove.x - dragStart.x;
	   int deltaY = lastDragMove.y - dragStart.y;
	   MoveGlyphs cmd = new MoveGlyphs(selectedGlyphs,
		                               zoom,
									   deltaX, deltaY);
	   cmd.setOldLocations(oldLocations);
	   cmd.setCommandChain(cmdChain);

	   this.initCommonCmdSettings(cmd, diagram);
   }

   private void initDiagramItems(Diagram diagram) {
	   zoom = diagram.getZoom( );
	   selectedGlyphs = diagram.getSelectedGlyphs(false);
   }

   private void initCommonCmdSettings(MoveGlyphs cmd,
	   Diagram diagram) {

	   cmd.setDiagram(diagram);

	   // Runs the move at once; the MoveGlyphs command built by either caller is run here.
	   cmd.actionPerformed(null);
   }

}
