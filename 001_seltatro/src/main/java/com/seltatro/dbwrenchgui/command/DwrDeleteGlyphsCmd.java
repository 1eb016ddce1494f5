/*
 * Deletes a mixed diagram selection. Non-foreign-key glyphs go through a RemoveGlyphs command, and
 * each foreign-key glyph has its ForeignKey removed from the child table. Execute records that
 * RemoveGlyphs command, the keys actually removed and each link's back colour. Undo uses all three
 * to re-add the keys, reverse the glyph removal and recolour the links.
 */
package com.seltatro.dbwrenchgui.command;

import com.seltatro.coregui.command.Command;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.command.RemoveGlyphs;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.util.LogUtil;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;

/**
 * Delete glyphs involves deleting FK glyphs automatically with other glyphs:
 * <br>-any FK glyph that exists in a selected set of glyph objects to delete
 * 	will have the actual FK object deleted too.
 */
public class DwrDeleteGlyphsCmd extends Command {

	//main attributes

	private Diagram diagram_;
	
	/**
	 * Every element that is not a ForeignKeyGlyph must be a Glyph, because deleteTblGlyphs casts
	 * it.
	 */
	private List selectedGlyphsAll_;
	
	private RemoveGlyphs removeGlyphsCmd_;
	
	/**
	 * This holds only the keys whose removal succeeded, so undo re-adds exactly those.
	 */
	private List fksDeleted_;

	private Map backColors_ = new HashMap(); //glyphNm:Color

	private String cmdName_;

	/** ctor */
	
	public DwrDeleteGlyphsCmd(Diagram diagram, List selectedGlyphsAll) {
	
		diagram_ = diagram;
		
		selectedGlyphsAll_ = selectedGlyphsAll;
		
		buildObject();
	}
	
	private DwrDeleteGlyphsCmd(Diagram diagram, List selectedGlyphsAll
		, RemoveGlyphs removeGlyphsCmd, List fksDeleted, Map backColors) {
	
		diagram_ = diagram;
		
		selectedGlyphsAll_ = selectedGlyphsAll;
		
		removeGlyphsCmd_ = removeGlyphsCmd;
		
		fksDeleted_ = fksDeleted;

		backColors_ = backColors;
		
		buildObject();
	}
	
	/** setup */
	
	private void buildObject() {
		
		cmdName_ = "Delete Selected Glyphs & FKs";
		
		setProps();
	}

	//COMMAND support
	
	public Command duplicate() {
		
		// The private constructor gives the copy this command's RemoveGlyphs, deleted-key list and
		// colour map, so the copy can undo work this instance did.
		Command cmdNew = new DwrDeleteGlyphsCmd(diagram_, selectedGlyphsAll_
			, removeGlyphsCmd_, fksDeleted_, backColors_);
		cloneCommon(cmdNew);
		return cmdNew;
	}

	protected void execute() {
				
		// Ordinary glyphs are removed first, then the foreign keys of the selected link glyphs.
		deleteTblGlyphs();
		
		deleteFksObjs();
	}

	
	private void deleteTblGlyphs() {
	
		List selectedGlyphs = new ArrayList();

		Iterator it = selectedGlyphsAll_.iterator();
		
		while(it.hasNext()) {
			
			Object obj = it.next();
			
			boolean notFk = (! (obj instanceof ForeignKeyGlyph));
			
			if (notFk) {

				selectedGlyphs.add((Glyph) obj);
			}
		}

		//create and execute associate cmdOBJ
		removeGlyphsCmd_ = new RemoveGlyphs(diagram_, selectedGlyphs, Command.getStateDo());
		
		removeGlyphsCmd_.actionPerformed(null);
	}
	
	private void deleteFksObjs() {
	
		fksDeleted_ = new ArrayList();
		
		Iterator it = selectedGlyphsAll_.iterator();
		
		while(it.hasNext()) {
			
			Object obj = it.next();
			
			if (obj instanceof ForeignKeyGlyph) {
				
				ForeignKeyGlyph fkGlyph = (ForeignKeyGlyph) obj;
				
				Color bkColor = fkGlyph.getColor("BackColor");
				// The colour is saved before the key is removed. It is stored under the glyph
				// name, but restoreLinkColors looks it up by the key's dot note, so the two must
				// match for the colour to come back.
				backColors_.put(fkGlyph.getName(), bkColor);
			
				ForeignKey fk = fkGlyph.getForeignKey(); 
				Table chdTbl = fk.getChdTbl();
				try {
					chdTbl.remove(ForeignKey.getClassName(), fk.getName());
					fksDeleted_.add(fk);
				} catch (Exception e) {
					// A failed removal is logged and the key is left out of fksDeleted_. The loop
					// then goes on with the remaining links.
					LogUtil.logErr("DwrDelGlyphCmd.remove fk failed: " + e.getMessage());
				}
			}
		}
	}
	
	
	protected void undo() {
		
		//undelete all FK objects
		Iterator it = fksDeleted_.iterator();
		
		while(it.hasNext()) {
			
			ForeignKey fk = (ForeignKey) it.next();

			// Keys are re-added to their child tables before the glyph removal is undone.
			Table chdTbl = fk.getChdTbl();
			
			chdTbl.add(fk);
		}
		
		//undelete glyphs
		removeGlyphsCmd_.undo();

		//setBACKColor for fk glyphs
		restoreLinkColors();
	}
	
	private void restoreLinkColors() {
		
		Iterator it = fksDeleted_.iterator();
		
		while(it.hasNext()) {
			ForeignKey fk = (ForeignKey) it.next();
			
			String fkNm = fk.getDotNote();
			
			// Colours are restored last. A link glyph that cannot be found in the diagram under
			// the key's dot note is logged and skipped.
			ForeignKeyGlyph fkGlyph = (ForeignKeyGlyph) diagram_.getLink(fkNm); 
			if (fkGlyph != null) { 
				Color bkColor = (Color) backColors_.get(fkNm);
				fkGlyph.setColor("BackColor", bkColor);
			} else {
				LogUtil.logErr("dwrDeleteGlyphsCmd.fkNull.color restore failed for " 
						+ fkNm);
			}
		}		
	}
	
	protected void setProps() {
		
		String display = this.getDoPrefix() + cmdName_;
		
		putValue(AbstractAction.NAME, display);
		putValue(AbstractAction.SHORT_DESCRIPTION, display);
		putValue(AbstractAction.LONG_DESCRIPTION, display);
		putValue(AbstractAction.MNEMONIC_KEY, new Integer(KeyEvent.VK_R));
	}
	//--
}
