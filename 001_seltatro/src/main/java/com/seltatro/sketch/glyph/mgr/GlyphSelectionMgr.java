/*
 * Reads and changes which diagram glyphs are selected. Glyphs are fetched on demand from an
 * IGlyphSrc, and the selection lives in each glyph's own selected flag. Every change of selection
 * ends in setSelectedGlyphs, which clears all flags, sets the flag on each glyph whose name is in
 * the list, and posts the last such glyph to the central lookup. Deletion builds a command from
 * the registered factory, or falls back to RemoveGlyphs; both paths cast the glyph source to
 * Diagram.
 */
package com.seltatro.sketch.glyph.mgr;

import com.seltatro.coreclasses.nb.CentralLookup;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.command.IDeleteGlyphsCmdFactory;
import com.seltatro.sketch.command.RemoveGlyphs;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.interfaces.IObjGlyph;
import com.seltatro.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GlyphSelectionMgr {

	private CommandChain cmdChain = CommandChainMgr.getInstance().getCommandChain();
	private IDeleteGlyphsCmdFactory deleteGlyphsCmdfactory_;
	private IGlyphSrc glyphSrc;

	public GlyphSelectionMgr(IGlyphSrc glyphSrc) {
		this.glyphSrc = glyphSrc;
	}

	/**
	 * Returns the names in the source's order, as a raw list of strings.
	 */
	public List getSelectedGlyphNms(boolean includeLinks) {
		List selectedNms = new ArrayList();
		for (Glyph glyph : getGlyphs(includeLinks)) {
			if (glyph.getSelected())
				selectedNms.add(glyph.getName());
		}
		return selectedNms;
	}

	public boolean hasSelectedGlyphs(boolean includeLinks) {
		return (getSelectedGlyphs(includeLinks).size() > 0);
	}

	public List<Glyph> getSelectedGlyphs(boolean includeLinks) {
		List<Glyph> selectedGlyphs = new ArrayList<>();
		for (Glyph glyph : getGlyphs(includeLinks)) {
			if (glyph.getSelected())
				selectedGlyphs.add(glyph);
		}
		return selectedGlyphs;
	}

	public void addGlyphToSelection(Glyph glyph) {
		// Includes links so that selected links stay selected; the new glyph is appended, then
		// everything is reselected by name.
		List<Glyph> selectedGlyphs = getSelectedGlyphs(true);
		LogUtil.logMsg("glyphSelMgr.selGlyph.sz: " + selectedGlyphs.size());
		selectedGlyphs.add(glyph);
		setSelectedGlyphs2(selectedGlyphs);
	}

	public void setSelectedGlyph(String glyphNm) {
		List selGlyphNms = new ArrayList();
		selGlyphNms.add(glyphNm);
		setSelectedGlyphs(selGlyphNms);
	}

	public void setSelectedGlyphs(List glyphNms) {
		// Clearing first makes the list replace the selection rather than extend it.
		unselectGlyphs();

		Glyph lastGlyph = null;
		for (Glyph glyph : getGlyphs(true)) {
			// Matching is by name, so every glyph that shares a listed name is selected.
			if (glyphNms.contains(glyph.getName())) {
				glyph.setSelected(true);
				// Tracks the last match in the source's order, not the list's; for names ["B","A"]
				// with source order A, B, glyph B is posted.
				lastGlyph = glyph;
			}
		}
		// When no name matched, nothing is posted and the lookup keeps its earlier contents.
		postGlyphToLookup(lastGlyph);
	}

	public void selectAllGlyphs() {
		// Only non-link glyph names are passed, and the clear step inside setSelectedGlyphs
		// unselects links too.
		setSelectedGlyphs2(getGlyphs(false));
	}

	public void setSelectedGlyphs2(List<Glyph> glyphs) {
		List selGlyphNms = new ArrayList();
		for (Glyph glyph : glyphs) {
			selGlyphNms.add(glyph.getName());
		}
		setSelectedGlyphs(selGlyphNms);
	}

	public void unselectGlyphs() {
		boolean hadSelected = false;
		List glyphs = getGlyphs(true);
		for (Iterator it = glyphs.iterator(); it.hasNext();) {
			Glyph glyph = (Glyph) it.next();
			if (!hadSelected && glyph.getSelected())
				hadSelected = true;
			glyph.setSelected(false);
		}
	}

	public void deleteSelected() {
		// The selection is copied into a new list that is handed to the command.
		List selectedGlyphs = new ArrayList();
		for (Glyph glyph : getSelectedGlyphs(true)) {
			selectedGlyphs.add(glyph);
		}

		Command deleteCmd = null;
		/*
		 * Use the registered IDeleteGlyphsCmdFactory if there is one.
		 * Otherwise, a simple command will be created.
		 */
		if (deleteGlyphsCmdfactory_ != null) {
			deleteCmd = deleteGlyphsCmdfactory_.getDeleteCmd((Diagram) glyphSrc, selectedGlyphs);
		} else {
			LogUtil.logErr("Diagram.DeleteGlyphsCmdFactory is null.");
			// The fallback command is created in the do state.
			int state = Command.getStateDo();
			deleteCmd = new RemoveGlyphs((Diagram) glyphSrc, selectedGlyphs, state);
		}
		// The chain must be set before actionPerformed runs the command; the event argument is
		// null.
		deleteCmd.setCommandChain(cmdChain);
		deleteCmd.actionPerformed(null);
	}

	/**
	 * The first selected table glyph, or null when no table glyph is selected.
	 */
	public DbTableGlyph getSelectedDbTableGlyph() {
		// Searches without links; the foreign key lookup below includes them.
		for (Glyph glyph : getSelectedGlyphs(false)) {
			if (glyph instanceof DbTableGlyph)
				return (DbTableGlyph) glyph;
		}
		return null;
	}

	public Table getSelectedTable() {
		DbTableGlyph tableGlyph = getSelectedDbTableGlyph();
		return tableGlyph != null ? tableGlyph.getTable() : null;
	}

	/**
	 * The first selected foreign key glyph, or null when no foreign key glyph is selected.
	 */
	public ForeignKeyGlyph getSelectedForeignKeyGlyph() {
		for (Glyph glyph : getSelectedGlyphs(true)) {
			if (glyph instanceof ForeignKeyGlyph)
				return (ForeignKeyGlyph) glyph;
		}
		return null;
	}

	public ForeignKey getSelectedForeignKey() {
		ForeignKeyGlyph fkGlyph = getSelectedForeignKeyGlyph();
		return fkGlyph != null ? fkGlyph.getFk() : null;
	}

	public void setDeleteGlyphsCmdFactory(IDeleteGlyphsCmdFactory factory) {
		deleteGlyphsCmdfactory_ = factory;
	}

	private void postGlyphToLookup(Glyph glyph) {
		if (glyph == null)
			return;
		// Replaces whatever Glyph was posted before.
		CentralLookup.getDefault().addOrReplace(glyph, Glyph.class);
		if (glyph instanceof IObjGlyph) {
			IObjGlyph objGlyph = (IObjGlyph) glyph;
			Object obj = objGlyph.getGlyphObject();
			Class clz = obj.getClass();
			// Keyed by the object's runtime class, so only objects of the same class are replaced.
			CentralLookup.getDefault().addOrReplace(obj, clz);
		}
	}

	private List<Glyph> getGlyphs(boolean includeLinks) {
		return glyphSrc.getGlyphs(includeLinks);
	}
}
