/*
 * Holds the notes and zones of one diagram in two case-insensitive, name-keyed maps inside a
 * BasicCollector, and keeps a parallel list of glyphs for each kind. Most collector and observer
 * calls go straight to that BasicCollector. When add or updateItem stores a Note or Zone and the
 * basic step passes, a matching glyph is built, centred in the viewport if it sits at 0,0, and
 * given the diagram's dirty tracker. Removal and update drop the glyph whose name matches the
 * item. addGlyph works the other way: it takes a ready glyph and stores its identifiable.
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
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class DiagramCollector implements Collector, IObservable  {
  private BasicCollector basicCollector_;
  private List<NoteGlyph> noteGlyphs_;
  private List<ZoneGlyph> zoneGlyphs_;
  private Diagram diagram_;

  public DiagramCollector(Diagram diagram) {
    basicCollector_ = new BasicCollector("diagramBasicColl");
    noteGlyphs_ = new ArrayList<>();
    zoneGlyphs_ = new ArrayList<>();

    // init
    diagram_ = diagram;
    // The collector's name carries the diagram name, so each diagram's collector is told apart.
    basicCollector_ = new BasicCollector("diagramBasicColl." + diagram_.getName());
    // addObserver forwards to basicCollector_, so this must come after the reassignment above.
    // Otherwise the diagram would be registered on the discarded instance and never hear of
    // changes.
    addObserver(diagram_);
    // The "Note" and "Zone" maps must exist before any add, get or values call names them.
    buildMaps();
  }

  public void setDirtyTracker(IDirtyTracker tracker) {
    basicCollector_.setDirtyTracker(tracker);
  }

  public void setNotifyMgr(INotifyMgr mgr) {
    basicCollector_.setNotifyMgr(mgr);
  }

  private void buildMaps() {
    // Inner keys compare without case, so "Lobby" and "lobby" are one key. The outer map keeps
    // natural String order.
    Comparator comparator = String.CASE_INSENSITIVE_ORDER;
    TreeMap<String, Map<String, ? extends Identifiable>> outerMap = new TreeMap<>();
    outerMap.put(Note.getClassName(), new TreeMap<String, Note>(comparator));
    outerMap.put(Zone.getClassName(), new TreeMap<String, Zone>(comparator));
    basicCollector_.setOuterMap(outerMap);
  }

  /**
   * The live list is returned, so a caller that edits it changes the collector's own glyph set.
   */
  public List<ZoneGlyph> getZoneGlyphs() {
    return zoneGlyphs_;
  }

  public List<NoteGlyph> getNoteGlyphs() {
    return noteGlyphs_;
  }

  /**
   * The zones are copied into a new list, so adding to or removing from the result leaves the map
   * alone; the Zone objects themselves are shared.
   */
  public List<Zone> getZones() {
    List<Zone> zones = new ArrayList<>();
    for (Zone zone : (Collection<Zone>) values(Zone.getClassName())) {
      zones.add(zone);
    }
    return zones;
  }

  public List<Note> getNotes() {
    List<Note> notes = new ArrayList<>();
    for (Note note : (Collection<Note>) values(Note.getClassName())) {
      notes.add(note);
    }
    return notes;
  }

  public Note getNote(String nm) {
    return (Note) get(Note.getClassName(), nm);
  }

  public Zone getZone(String nm) {
    return (Zone) get(Zone.getClassName(), nm);
  }

  /**
   * Notes are refreshed first, then zones, following the order getAllGlyphs builds.
   */
  public void refreshGlyphs() {
    for (Glyph glyph : getAllGlyphs()) {
      if (glyph instanceof IRefreshable) {
        ((IRefreshable) glyph).refresh();
      }
    }
  }

  /**
   * No auto-glyph step runs here, so there is no centring or dirty tracking. The result of the
   * basic add is ignored, so the glyph stays listed even when its identifiable is refused.
   */
  public void addGlyph(Glyph glyph) {
    if (glyph instanceof ZoneGlyph) {
      ZoneGlyph zoneGlyph = (ZoneGlyph) glyph;
      zoneGlyphs_.add(zoneGlyph);
      basicCollector_.add(zoneGlyph.getIdf());
    }
    if (glyph instanceof NoteGlyph) {
      NoteGlyph noteGlyph = (NoteGlyph) glyph;
      noteGlyphs_.add(noteGlyph);
      basicCollector_.add(noteGlyph.getIdf());
    }
  }

  /**
   * Only a glyph whose truncated origin is 0,0 is moved. For example, with a zoomed viewport
   * centre of (400,300) and a 100x60 glyph, the new origin is (350,270). Nothing moves while the
   * viewport rect is null.
   */
  private void checkCenteringRequired(Glyph glyph) {
    Rectangle vpRect = diagram_.getViewportRect();
    if (vpRect == null) {
      return;
    }

    Rectangle2D bounds = glyph.getBounds2D();
    final int x = (int) bounds.getX();
    final int y = (int) bounds.getY();

    if (x == 0 && y == 0) {
      Point vpCenter = diagram_.getVpCenterZoomed();
      int newX = vpCenter.x - (int) (0.5 * bounds.getWidth());
      int newY = vpCenter.y - (int) (0.5 * bounds.getHeight());
      Point newOrigin = new Point(newX, newY);
      glyph.move(newOrigin);
    }
  }

  private List<Glyph> getAllGlyphs() {
    List<Glyph> allGlyphs = new ArrayList<>();
    allGlyphs.addAll(getNoteGlyphs());
    allGlyphs.addAll(getZoneGlyphs());
    return allGlyphs;
  }


  public ITestResult checkIdfNameValid(Identifiable idf) {
    return basicCollector_.checkIdfNameValid(idf);
  }

  @Override
  public ITestResult checkDuplicateName(String mapNm, String newNm) {
    // Duplicates are checked only within the one inner map named by mapNm, such as "Note".
    final Map innerMap = getInnerMap(mapNm);
    return basicCollector_.checkDuplicateNameDisp(innerMap, mapNm, newNm);
  }

  private Map getInnerMap(String mapNm) {
    return basicCollector_.getInnerMap(mapNm);
  }

  /**
   * The result passes through unchanged. A glyph is built only if the earlier step passed, and
   * Note and Zone are separate classes, so at most one glyph is made per call.
   */
  private ITestResult checkAddAutoGlyph(ITestResult previousRslt, Identifiable idf) {
    if (previousRslt.getPassed() && isAutoGlyphType(idf)) {
      Glyph glyph = null;
      if (idf instanceof Note) {
        glyph = new NoteGlyph(diagram_, (Note) idf);
        noteGlyphs_.add((NoteGlyph) glyph);
      }
      if (idf instanceof Zone) {
        glyph = new ZoneGlyph(diagram_, (Zone) idf);
        zoneGlyphs_.add((ZoneGlyph) glyph);
      }
      if (glyph != null) {
        checkCenteringRequired(glyph);
        // set glyph dirty tracker
        diagram_.setGlyphsDirtyTracker(glyph);
      }
    }
    // pass through
    return previousRslt;
  }

  private void checkRemoveAutoGlyph(Identifiable idf) {
    // The name is built as the display class name, a dot, and the item name, e.g. "Zone.Lobby" or
    // "Note.7" for a note with id 7. It is matched against each glyph's getName.
    final String glyphNm = idf.getDisplayClzNm() + "." + idf.getName();
    if (isAutoGlyphType(idf)) {
      if (idf instanceof Note) {
        removeAutoGlyph(noteGlyphs_, glyphNm);
      }
      if (idf instanceof Zone) {
        removeAutoGlyph(zoneGlyphs_, glyphNm);
      }
    }
  }

  // zones and notes contain glyphs automatically
  private boolean isAutoGlyphType(Identifiable idf) {
    boolean isType = false;
    if (idf instanceof Note || idf instanceof Zone) {
      isType = true;
    }
    return isType;
  }

  /**
   * The loop keeps the last match, so one glyph at most is removed per call. With no match, the
   * list is unchanged.
   */
  private void removeAutoGlyph(List<? extends Glyph> autoGlyphs, String nm) {
    Glyph removeGlyph = null;
    for (Glyph glyph : autoGlyphs) {
      final String glyphNm = glyph.getName();
      if (glyphNm.equals(nm)) {
        // capture
        removeGlyph = glyph;
      }
    }
    // remove
    if (removeGlyph != null) {
      autoGlyphs.remove(removeGlyph);
    }
  }


  @Override
  public ITestResult add(Identifiable idf) {
    ITestResult result = basicCollector_.add(idf);
    // checkAddAutoGlyph hands back the same result object, so its return value is not needed here.
    checkAddAutoGlyph(result, idf);
    return result;
  }

  @Override
  public ITestResult updateItem(Identifiable oldIdf, Identifiable newIdf) {
    ITestResult result = basicCollector_.updateItem(oldIdf, newIdf);
    // Glyphs change only after a passed update. The old item's glyph goes before the new item's
    // glyph is built, so a kept name is not left with two glyphs.
    if (result.getPassed()) {
      checkRemoveAutoGlyph(oldIdf);
      checkAddAutoGlyph(result, newIdf);
    }
    return result;
  }

  @Override
  public void remove(String mapName, String idfNm) {
    // The item is fetched before removal because its class name and name are needed to find its
    // glyph afterwards. An unknown name does nothing.
    final Identifiable idf = basicCollector_.get(mapName, idfNm);
    if (idf != null) {
      basicCollector_.remove(mapName, idfNm);
      checkRemoveAutoGlyph(idf);
    }
  }

  @Override
  public void rename(Identifiable idf, String oldName, String newName) {
    // Only the stored key changes. The glyph lists are not touched here.
    basicCollector_.rename(idf, oldName, newName);
  }

  @Override
  public Identifiable get(String mapName, String identifiableName) {
    return basicCollector_.get(mapName, identifiableName);
  }

  @Override
  public int size(String mapName) {
    return basicCollector_.size(mapName);
  }

  @Override
  public List values(String mapName) {
    return basicCollector_.values(mapName);
  }

  @Override
  public Set getKeys(String mapName) {
    return basicCollector_.getKeys(mapName);
  }

  @Override
  public boolean contains(String mapName, String identifiableName) {
    return basicCollector_.contains(mapName, identifiableName);
  }

  @Override
  public String getDisplayName(String mapName) {
    return basicCollector_.getDisplayName(mapName);
  }

  @Override
  public String getDisplayPlural(String mapName) {
    return basicCollector_.getDisplayPlural(mapName);
  }

  @Override
  public String getMapName() {
    return basicCollector_.getMapName();
  }

  @Override
  public String getName() {
    return basicCollector_.getName();
  }

  @Override
  public void setName(String newName) {
    basicCollector_.setName(newName);
  }

  /**
   * Observers live in the BasicCollector's list, the same list the diagram joins in the
   * constructor.
   */
  @Override
  public void addObserver(IObserver observer) {
    basicCollector_.addObserver(observer);
  }

  @Override
  public void removeObserver(IObserver observer) {
    basicCollector_.removeObserver(observer);
  }

  @Override
  public void removeAllObservers() {
    basicCollector_.removeAllObservers();
  }

  @Override
  public int getObserverCount() {
    return basicCollector_.getObserverCount();
  }

  @Override
  public void notifyObservers(UpdateChain chain) {
    basicCollector_.notifyObservers(chain);
  }
}
