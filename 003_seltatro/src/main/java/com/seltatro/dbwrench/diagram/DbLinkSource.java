package com.seltatro.dbwrench.diagram;

import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.dbwrench.diagram.table.ITableGlyph;
import com.seltatro.dbwrench.object.Database;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.interfaces.ILinkSource;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Listens to the database and relays its own notifications through a separate BasicObservable;
 * update ignores database changes.
 */
public final class DbLinkSource implements ILinkSource, IObservable, IObserver{
	private Database db_;
	private BasicObservable observable_;
	
	public DbLinkSource(Database db){
		this.db_ = db;
		this.db_.addObserver(this);
		this.observable_ = new BasicObservable();
	}
	
	/**
	 * When oldFkGlyph is given, the same instance is returned with only its foreign key changed,
	 * so its existing tracker and observers carry over; only a fresh glyph gets the dirty tracker
	 * and the diagram as observer.
	 */
	private ForeignKeyGlyph createFkGlyph(ForeignKey fk, Diagram diagram, ForeignKeyGlyph oldFkGlyph){
		ForeignKeyGlyph newFkGlyph;
		if(oldFkGlyph != null){
			// reuse the existing glyph, just pointing it at the new foreign key
			oldFkGlyph.setFk(fk);
			newFkGlyph = oldFkGlyph;
		}
		else{ // need to create from scratch
			newFkGlyph = new ForeignKeyGlyph(fk, diagram, Color.BLACK);
			newFkGlyph.setDirtyTracker(this.db_);
			newFkGlyph.addObserver(diagram);
		}
		return newFkGlyph;
	}
	
	@Override
	public NamedList getLinks2(Diagram diagram){
		NamedList oldFkGlyphs = diagram.getLinksList();
		NamedList newFkGlyphs = new NamedList();
		List<Table> diagramTables = new ArrayList<Table>();
		
		for(Glyph glyph : diagram.getOnlyGlyphs())
			if(glyph instanceof ITableGlyph){
				ITableGlyph glypho = (ITableGlyph)glyph;
				diagramTables.add(glypho.getTable());
			}
		
		// Links are produced only for keys whose parent and child tables are both on the diagram;
		// glyphs for other keys are dropped from the result.
		Iterator itFks = this.db_.getFkUtil().getAllFks().iterator();
		while(itFks.hasNext()){
			ForeignKey fk = (ForeignKey)itFks.next();
			String fkDotNote = fk.getDotNote();
			Table parTbl = fk.getParTbl();
			Table chdTbl = fk.getChdTbl();
			
			// Tables are matched by object equality from ITableGlyph, unlike getLinks which
			// compares names.
			if(diagramTables.contains(parTbl) && diagramTables.contains(chdTbl)){
				// Both tables are in this diagram, so the link is relevant.
				
				ForeignKeyGlyph oldFkGlyph = (ForeignKeyGlyph)oldFkGlyphs.get(fkDotNote);
				ForeignKeyGlyph newFkGlyph;
				
				// Reference comparison: a glyph found under the same dot note but bound to a
				// different ForeignKey instance is repointed rather than kept as is.
				if(oldFkGlyph != null && oldFkGlyph.getForeignKey() == fk){
					// previous link exists and is for the correct foreign key object, it can be safely retained 
					newFkGlyph = oldFkGlyph;
				}
				else{
					// need to create a whole new fk glyph
					newFkGlyph = this.createFkGlyph(fk, diagram, oldFkGlyph);
				}
				
				newFkGlyphs.add(newFkGlyph);
			}
		}
		return newFkGlyphs;
	}
	
	@Override
	public NamedList getLinks(Diagram diagram){
		NamedList oldFkGlyphs = diagram.getLinksList();
		NamedList newFkGlyphs = new NamedList();
		
		List tblDotNotes = new ArrayList<>();
		for(Iterator itGlyphs = diagram.getOnlyGlyphs().iterator() ; itGlyphs.hasNext() ;){
			Glyph glyph = (Glyph)itGlyphs.next();
			tblDotNotes.add(glyph.getName());
			}
		
		
		Iterator itFks = this.db_.getFkUtil().getAllFks().iterator();
		while(itFks.hasNext())
			{
				ForeignKey fk = (ForeignKey)itFks.next();
				String fkDotNote = fk.getDotNote();
				String parTblDotNote = fk.getParTbl().getDotNote();
				String chdTblDotNote = fk.getChdTbl().getDotNote();
				
				// Membership is by dot-note name, so any glyph whose name equals a table dot note
				// counts, not only table glyphs.
				if(tblDotNotes.contains(parTblDotNote) && tblDotNotes.contains(chdTblDotNote))
					{
						// Both tables are in this diagram, so the link is relevant.
						
						ForeignKeyGlyph oldFkGlyph = (ForeignKeyGlyph)oldFkGlyphs.get(fkDotNote);
						ForeignKeyGlyph newFkGlyph;
						
						if(oldFkGlyph != null && oldFkGlyph.getForeignKey() == fk){
							// previous link exists and is for the correct foreign key object, it can be safely retained
							newFkGlyph = oldFkGlyph;
							// The returned color is discarded; the only effect of this line is
							// whatever getColor itself does on the retained glyph.
							oldFkGlyph.getColor("BackColor");
						}
						else{
							// need to create a whole new fk glyph
							newFkGlyph = this.createFkGlyph(fk, diagram, oldFkGlyph);
						}
						
						newFkGlyphs.add(newFkGlyph);
					}
			}
		return newFkGlyphs;
	}

	@Override
	public NamedList updateLinkNmsByPrefix(Diagram diagram, String oldDotNotePrefix, String newDotNotePrefix) {
		// this doesn't need to do anything!
		return diagram.getLinksList();
	}
	
	@Override
	public NamedList updateLinkNms(Diagram diagram, String oldFkDotNote, String newFkDotNote){
		// Rebuilt in the order of the old list's names, so only the entry keyed oldFkDotNote
		// changes and every other glyph is kept as the same object.
		NamedList newLinks = new NamedList();
		NamedList oldLinks = diagram.getLinksList();
		Iterator it = oldLinks.getNames().iterator();
		while(it.hasNext()){
			String key = (String)it.next();
			ForeignKeyGlyph oldFkGlyph = (ForeignKeyGlyph)oldLinks.get(key);
			
			if(key.equals(oldFkDotNote)){
				
				// Replace this fk glyph
				ForeignKey fk = this.db_.getFkFromDotNote(newFkDotNote);
				ForeignKeyGlyph newFkGlyph = this.createFkGlyph(fk, diagram, oldFkGlyph);
				newLinks.add(newFkGlyph);
			}
			else{
				// add old glyph onto the newly created namedlist
				newLinks.add(oldFkGlyph);
			}
		}
		return newLinks;
	}

	@Override
	public int getObserverCount() {
		return this.observable_.getObserverCount();
	}

	@Override
	public void removeAllObservers() {
		this.observable_.removeAllObservers();
	}

	@Override
	public void addObserver(IObserver observer) {
		this.observable_.addObserver(observer);
	}

	@Override
	public void notifyObservers(UpdateChain chain) {
		// A null chain starts a fresh one so this source is always recorded before observers run.
		if(chain == null)
			chain = new UpdateChain();
		
		chain.add(this);
		this.observable_.notifyObservers(chain);
		
	}
	
	@Override
	public void removeObserver(IObserver observer) {
		this.observable_.removeObserver(observer);
	}

	@Override
	public void update(UpdateChain chain) {
	}

}
