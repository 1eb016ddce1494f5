/*
 * Keeps a diagram's notes and zones in case-insensitive named maps held by a BasicCollector,
 * alongside lists of the glyphs that draw them. Most lookup, naming and observer calls pass
 * straight through to the BasicCollector. When add or updateItem accepts a Note or Zone, a glyph
 * is created for it, centered on the viewport if it sits at the origin, and handed to the diagram
 * for dirty tracking. Removal drops the glyph whose name matches the item's class and name. The
 * diagram is registered as an observer at construction.
 */
package com.seltatro.sketch.object;

import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.interfaces.implementation.BasicCollector;
import com.seltatro.coreclasses.notification.INotifyMgr;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.glyph.NoteGlyph;
import com.seltatro.sketch.glyph.ZoneGlyph;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Collection of Diagram notes and zones together with their glyphs.
 *
 */
public class DiagramCollector implements Collector, IObservable
	{
	/**
	 * Holds the outer map of per-type maps; the dirty tracker and notify manager set below are
	 * passed to it.
	 */
	private BasicCollector basicCollector_ = new BasicCollector("diagramBasicColl");

	/**
	 * Glyph lists kept apart from the maps; the getters return these lists themselves, so callers
	 * share them.
	 */
	private List<NoteGlyph> noteGlyphs_ = new ArrayList<NoteGlyph>();
	private List<ZoneGlyph> zoneGlyphs_ = new ArrayList<ZoneGlyph>();

	private Diagram diagram_;

	public DiagramCollector(Diagram diagram)
		{
		diagram_ = diagram;
		// The diagram is registered before the maps exist, so it observes the collector from the
		// start.
		addObserver(diagram_);
		buildMaps();
		}

	public void setDirtyTracker(IDirtyTracker tracker)
		{
		basicCollector_.setDirtyTracker(tracker);
		}
	
	public void setNotifyMgr(INotifyMgr mgr)
		{
		basicCollector_.setNotifyMgr(mgr);
		}
	
	private void buildMaps()
		{
		// Inner maps order and match names ignoring case, so "Zone A" and "zone a" are the same
		// key.
		Comparator comparator = String.CASE_INSENSITIVE_ORDER;

		TreeMap outerMap = new TreeMap();

		// The outer map is keyed by class name, one inner map per type; getNotes, getZones and the
		// lookups read it with the same keys.
		outerMap.put(Note.getClassName(), new TreeMap(comparator));
		outerMap.put(Zone.getClassName(), new TreeMap(comparator));

		basicCollector_.setOuterMap(outerMap);
		}

	public List<ZoneGlyph> getZoneGlyphs()
		{
		return zoneGlyphs_;
		}

	public List<NoteGlyph> getNoteGlyphs()
		{
		return noteGlyphs_;
		}

	public List<Zone> getZones()
		{
		// Builds a new list on each call, so changing it does not change the map.
		List<Zone> zones = new ArrayList();

		for (Object obj : basicCollector_.values(Zone.getClassName()))
			{
			Zone zone = (Zone) obj;
			zones.add(zone);
			}

		return zones;
		}

	public List<Note> getNotes()
		{
		List<Note> notes = new ArrayList();

		for (Object obj : basicCollector_.values(Note.getClassName()))
			{
			notes.add((Note) obj);
			}

		return notes;
		}

	public Note getNote(String nm)
		{
		return (Note) basicCollector_.get(Note.getClassName(), nm);
		}

	public Zone getZone(String nm)
		{
		return (Zone) basicCollector_.get(Zone.getClassName(), nm);
		}	
	/**
	 * Refresh all glyphs that support refreshing.
	 */
	public void refreshGlyphs()
		{
		List<Glyph> allGlyphs = getAllGlyphs();

		for (Glyph glyph : allGlyphs)
			{
			// Only glyphs that implement IRefreshable are refreshed; others are skipped.
			if (glyph instanceof IRefreshable)
				{
				((IRefreshable) glyph).refresh();
				}
			}
		}

	public void addGlyph(Glyph glyph)
		{
		// Unlike add, this takes an existing glyph and stores its identifiable directly, so no
		// second glyph is built. The glyph stays in the list whatever basicCollector_.add reports.
		if (glyph instanceof ZoneGlyph)
			{
			ZoneGlyph zoneGlyph = (ZoneGlyph) glyph;
			zoneGlyphs_.add(zoneGlyph);
			basicCollector_.add(zoneGlyph.getIdf());
			}

		if (glyph instanceof NoteGlyph)
			{
			NoteGlyph noteGlyph = (NoteGlyph) glyph;
			noteGlyphs_.add(noteGlyph);
			basicCollector_.add(noteGlyph.getIdf());
			}
		}

	// center a glyph at the origin on the viewport center

	private void checkCenteringRequired(Glyph glyph)
		{
		// With no viewport rectangle the glyph is left where it is.
		Rectangle vpRect = diagram_.getViewportRect();

		if (vpRect != null)
			{
			Rectangle2D bounds = glyph.getBounds2D();
			int x = (int) bounds.getX();
			int y = (int) bounds.getY();

			// Only a glyph whose top-left truncates to (0,0) is treated as unplaced.
			if (x == 0 && y == 0)
				{
				Point vpCenter = diagram_.getVpCenterZoomed();

				// Example: viewport center (400,300) and bounds 100x60 give origin (350,270), so
				// the glyph's center lands on the viewport center.
				int newX = vpCenter.x - (int) (.5 * bounds.getWidth());
				int newY = vpCenter.y - (int) (.5 * bounds.getHeight());

				Point newOrigin = new Point(newX, newY);

				glyph.move(newOrigin);
				}
			}
		}

	// list all glyphs

	private List<Glyph> getAllGlyphs()
		{
		List<Glyph> allGlyphs = new ArrayList<>();

		// Notes first, then zones, in a new list.
		allGlyphs.addAll(getNoteGlyphs());
		allGlyphs.addAll(getZoneGlyphs());
		return allGlyphs;
		}

	/**
	 * Verify identifier name validity prior to add to collection.
	 */
	public ITestResult checkIdfNameValid(Identifiable idf)
		{
		return basicCollector_.checkIdfNameValid(idf);
		}

	/**
	 * Verify the new name is not a duplicate within the given map.
	 */
	public ITestResult checkDuplicateName(String mapNm, String newNm)
		{
		// mapNm selects which inner map the duplicate check runs against.
		Map innerMap = getInnerMap(mapNm);
		return basicCollector_.checkDuplicateNameDisp(innerMap, mapNm, newNm);
		}

	private Map getInnerMap(String mapNm)
		{
		return basicCollector_.getInnerMap(mapNm);
		}

	/**
	 * Check for adding new glyph type - only Note/Zone currently.
	 */
	private ITestResult checkAddAutoGlyph(ITestResult previousRslt, Identifiable idf)
		{
		// Acts only when the collector accepted the item; the incoming result is returned
		// unchanged either way.
		if (previousRslt.getPassed() && isAutoGlyphType(idf))
			{
			// new glyph 

			Glyph glyph = null;

			if (idf instanceof Note)
				{
				glyph = new NoteGlyph(diagram_, (Note) idf);
				noteGlyphs_.add((NoteGlyph) glyph);
				}

			if (idf instanceof Zone)
				{
				glyph = new ZoneGlyph(diagram_, (Zone) idf);
				zoneGlyphs_.add((ZoneGlyph) glyph);
				}

			// center as necessary
			if (glyph != null)
				{
				checkCenteringRequired(glyph);
				// The new glyph is handed to the diagram for dirty tracking after any move.
				diagram_.setGlyphsDirtyTracker(glyph);
				}
			}
		return previousRslt;
		}

	/**
	 * Check for removed object type linked to auto-type glyph.
	 */
	private void checkRemoveAutoGlyph(Identifiable idf)
		{
		// identifiable name
		String glyphNm = idf.getDisplayClzNm() + "." + idf.getName();

		// remove auto glyph if necessary
		if (isAutoGlyphType(idf))
			{
			// The key is built as class display name plus "." plus name, e.g. "Note.3", and
			// compared with each glyph's getName.
			if (idf instanceof Note)
				{
				removeAutoGlyph(noteGlyphs_, glyphNm);
				}
			if (idf instanceof Zone)
				{
				removeAutoGlyph(zoneGlyphs_, glyphNm);
				}
			}
		}

	private boolean isAutoGlyphType(Identifiable idf)
		{
		boolean isType = false;

		if (idf instanceof Note || idf instanceof Zone)
			{
			isType = true;
			}

		return isType;
		}

	private void removeAutoGlyph(List<? extends Glyph> autoGlyphs, String nm)
		{
		Glyph removeGlyph = null;
		// The loop keeps the last match, so at most one glyph is removed per call.
		for (Glyph glyph : autoGlyphs)
			{
			String glyphNm = glyph.getName();

			if (glyphNm.equals(nm))
				{
				removeGlyph = glyph;
				}
			}

		if (removeGlyph != null)
			{
			autoGlyphs.remove(removeGlyph);
			}
		}

	//*******************************
	//***  add/remove operations  ***
	//*******************************

	public ITestResult add(Identifiable idf)
		{
		// The item goes into the maps first; a glyph is made only if that add passed.
		ITestResult result = basicCollector_.add(idf);
		checkAddAutoGlyph(result, idf);
		return result;
		}

	public ITestResult updateItem(Identifiable oldIdf, Identifiable newIdf)
		{
		ITestResult result = basicCollector_.updateItem(oldIdf, newIdf);

		// On success the old item's glyph is dropped and a new glyph is built from newIdf, placed
		// at the viewport center if newIdf sits at the origin.
		if (result.getPassed())
			{
			// remove previous, add new
			checkRemoveAutoGlyph(oldIdf);
			checkAddAutoGlyph(result, newIdf);
			}

		return result;
		}

	public void remove(String mapName, String idfNm)
		{
		// Looking the item up first gives its type for glyph removal; an unknown name does
		// nothing.
		Identifiable idf = basicCollector_.get(mapName, idfNm);

		if (idf != null)
			{
			basicCollector_.remove(mapName, idfNm);
			checkRemoveAutoGlyph(idf);
			}
		}

	public void rename(Identifiable idf, String oldName, String newName)
		{
		// Only the maps are renamed; the glyph lists are not touched.
		basicCollector_.rename(idf, oldName, newName);
		}

	//*************************
	//***  primary methods  ***
	//*************************

	public Identifiable get(String mapName, String identifiableName)
		{
		return basicCollector_.get(mapName, identifiableName);
		}

	public int size(String mapName)
		{
		return basicCollector_.size(mapName);
		}

	public List values(String mapName)
		{
		return basicCollector_.values(mapName);
		}

	public Set getKeys(String mapName)
		{
		return basicCollector_.getKeys(mapName);
		}

	public boolean contains(String mapName, String identifiableName)
		{
		return basicCollector_.contains(mapName, identifiableName);
		}

	public String getDisplayName(String mapName)
		{
		return basicCollector_.getDisplayName(mapName);
		}

	public String getDisplayPlural(String mapName)
		{
		return basicCollector_.getDisplayPlural(mapName);
		}

	public String getMapName()
		{
		return basicCollector_.getMapName();
		}

	public String getName()
		{
		return basicCollector_.getName();
		}

	public void setName(String newName)
		{
		basicCollector_.setName(newName);
		}

	//*********************
	//***  IObservable  ***
	//*********************

	public void addObserver(IObserver observer)
		{
		// Observers are held by the BasicCollector, so its notifications reach the diagram added
		// in the constructor.
		basicCollector_.addObserver(observer);
		}

	public void removeObserver(IObserver observer)
		{
		basicCollector_.removeObserver(observer);
		}

	public void removeAllObservers()
		{
		basicCollector_.removeAllObservers();
		}

	public int getObserverCount()
		{
		return basicCollector_.getObserverCount();
		}

	public void notifyObservers(UpdateChain chain)
		{
		basicCollector_.notifyObservers(chain);
		}
	}
