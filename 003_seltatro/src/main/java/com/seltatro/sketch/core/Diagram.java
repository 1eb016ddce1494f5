/*
 * Holds the contents of one diagram and keeps them in step with its render settings. Plain glyphs
 * live in a named list here, while Note and Zone glyphs go to a DiagramCollector that also backs
 * the Collector methods; links come from an ILinkSource and are recomputed by the render config's
 * link strategy. Most changes end in refresh(), which refreshes glyphs and links when the settings
 * tracker reports a change, reloads and recalculates links, then repaints the panel and navigation
 * view. Mouse input, selection and zoom go to helper objects built in the constructor, and dirty
 * state is passed on to an outside tracker.
 */
package com.seltatro.sketch.core;

import com.seltatro.coreclasses.dataEntry.DataEntryResult;
import com.seltatro.coreclasses.element.IMemoryReclaimable;
import com.seltatro.coreclasses.help.StrHelper;
import com.seltatro.coreclasses.interfaces.Collector;
import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.ITestResult;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.coreclasses.notification.BasicObservable;
import com.seltatro.coreclasses.notification.INotifyMgr;
import com.seltatro.coreclasses.notification.IObservable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.dirty.IDirtyTrackable;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.coreclasses.zoom.IZoomable;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coreclasses.zoom.Zoomer;
import com.seltatro.coregui.command.Command;
import com.seltatro.coregui.command.CommandChain;
import com.seltatro.coregui.command.CommandChainMgr;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.dbwrench.object.ForeignKey;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.sketch.command.IDeleteGlyphsCmdFactory;
import com.seltatro.sketch.command.RemoveGlyphs;
import com.seltatro.sketch.core.config.rc.IRenderConfigSrc;
import com.seltatro.sketch.glyph.ZoneGlyph;
import com.seltatro.sketch.glyph.interfaces.IIdfGlyph;
import com.seltatro.sketch.glyph.mgr.GlyphSelectionMgr;
import com.seltatro.sketch.glyph.mgr.IGlyphSrc;
import com.seltatro.sketch.interfaces.ILinkSource;
import com.seltatro.sketch.interfaces.IRenderConfigDependent;
import com.seltatro.sketch.j2d.DiagramPanel;
import com.seltatro.sketch.j2d.mouse.DiagramMouseCtrl;
import com.seltatro.sketch.linkStrategies.LinkStrategy;
import com.seltatro.sketch.object.DiagramCollector;
import com.seltatro.sketch.object.Note;
import com.seltatro.sketch.object.Zone;
import com.seltatro.sketch.panel.IViewportSrc;
import com.seltatro.sketch.relation.joint.JointDimensionCalc;
import com.seltatro.sketch.support.DiagramSettingsTracker;
import com.seltatro.sketch.support.GlyphResizeCtrl;
import com.seltatro.sketch.xml.DiagramProps;
import com.seltatro.sketch.zoom.ZoomCtrl;
import com.seltatro.sketch.zoom.ZoomOriginStorage;
import com.seltatro.util.LogUtil;
import com.seltatro.util.MathUtil;
import com.seltatro.util.Validator;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

public final class Diagram implements IObservable, IObserver, Identifiable, Collector, IZoomable, IDirtyTracker, IDirtyTrackable, IGlyphSrc, IRenderConfigSrc
{
	private String name_;

	/**
	 * Shared render settings; this diagram registers itself as their dirty tracker in
	 * setRenderConfig.
	 */
	private RenderConfig rc_;
	
	private DiagramPanel diagramPanel_;
	private IViewportSrc viewportSrc_;

	private DiagramProps diagramProps_ = new DiagramProps();

	private ZoomCtrl zoomCtrl;

	private DiagramSettingsTracker settingsTracker_;

	private GlyphSelectionMgr selectionMgr;

	private IRefreshable nvPanel_;
	private BasicObservable observable_;

	/**
	 * Holds only glyphs that are not IIdfGlyph; Note and Zone glyphs are kept by collector_
	 * instead.
	 */
	private NamedList glyphs_ = new NamedList();
	/**
	 * Replaced wholesale on each refresh by reloadLinks and then by the link strategy's result, so
	 * it must hold only Link objects (calcLinks casts each entry).
	 */
	private NamedList links_  = new NamedList();

	private ILinkSource linkSource_;

	private IDirtyTracker dirtyTracker_;

	private IDeleteGlyphsCmdFactory deleteGlyphsCmdfactory_;

	private DiagramCollector collector_;

	private DiagramMouseCtrl mouseCtrl;

	private ZoomOriginStorage zoomOriginStorage = new ZoomOriginStorage();

	/**
	 * Set to true for the length of a refresh and by setZoom; refresh clears it when done.
	 */
	private boolean needsRender_ = true;
	private long frameTimeStart_;
	private int frames_;
	private CommandChain cmdChain_;

	private boolean suppressPaint_;
	/**
	 * While true, update() ignores incoming notifications, so an observer callback during a
	 * refresh cannot start a nested refresh.
	 */
	private boolean isRefreshing_;
	
	private Point lastMousePt;
	
	public Diagram(String name)
	{
		this(name, new RenderConfig(1.0), new ArrayList());
	}

	public Diagram(String name, RenderConfig config)
	{
		this(name, config, new ArrayList());
	}

	/**
	 * The order matters: the tracker, collector and selection manager must exist before
	 * setRenderConfig and setGlyphs, because both call refresh and addGlyph uses the collector. No
	 * panel is attached yet, so the repaint step inside these refreshes does nothing.
	 */
	public Diagram(String name, RenderConfig config, List glyphs)
	{
		name_ = name;

		observable_    = new BasicObservable();
		settingsTracker_ = new DiagramSettingsTracker(this);
		collector_     = new DiagramCollector(this);
		selectionMgr   = new GlyphSelectionMgr(this);
		mouseCtrl      = new DiagramMouseCtrl(this);

		setRenderConfig(config);
		setGlyphs(glyphs);

		refresh();

		// Built after the first refresh; the command chain comes from the shared CommandChainMgr
		// instance, so deletes from every diagram share it.
		zoomCtrl = new ZoomCtrl(this);
		cmdChain_ = CommandChainMgr.getInstance().getCommandChain();
	}

	public void setDiagramPanel(DiagramPanel diagramPanel)
	{
		diagramPanel_ = diagramPanel;

		mouseCtrl.setIDiagramPanel(diagramPanel);
	}

	public void setDeleteGlyphsCmdFactory(IDeleteGlyphsCmdFactory factory)
	{
		deleteGlyphsCmdfactory_ = factory;

		selectionMgr.setDeleteGlyphsCmdFactory(factory);
	}

	public void setNotifyMgr(INotifyMgr notifyMgr)
	{
		collector_.setNotifyMgr(notifyMgr);
	}
	
	public double getScaleFactor()
	{
		return rc_.getScaleFactor();
	}

	public String getDisplayClzNm()
	{
		return getMapName();	
	}

	public String getDisplayClzPlural()
	{
		return getDisplayClzNm() + "s";
	}

	public boolean getNeedRender()
	{
		return needsRender_;
	}

	public void setNeedRender(boolean value)
	{
		needsRender_ = value;
	}

	public void setLinkSource(ILinkSource linkSource)
	{
		linkSource_ = linkSource;

		refresh();
	}

	/**
	 * Registering as the config's dirty tracker sends config changes to notifyDirty here, which
	 * forwards them to this diagram's own tracker.
	 */
	public void setRenderConfig(RenderConfig config)
	{
		rc_ = config;
		rc_.setDirtyTracker(this);

		refresh();
	}

	/**
	 * Only strategies other than right-angle clear the positioner; under the right-angle strategy
	 * existing positioners are left in place.
	 */
	public void updateLinkPositioners()
	{
		if (!rc_.isRightAngleLinkStrategy())
		{
			for (Glyph link : getLinkGlyphs())
			{
				if (link instanceof Link)
				{
					((Link)link).setLinkPositioner(null);	
				}
			}	
		}	
	}

	public ZoomCtrl getZoomCtrl()
	{
		return zoomCtrl;
	}

	public DiagramCollector getCollector()
	{
		return collector_;
	}

	public DiagramMouseCtrl getMouseCtrl()
	{
		return mouseCtrl;
	}

	public void setSuppressPaint(boolean suppressPaint)
	{
		suppressPaint_ = suppressPaint;
	}

	public boolean getSuppressPaint()
	{
		return suppressPaint_;
	}

	public void setNvPanel(IRefreshable nvPanel)
	{
		nvPanel_ = nvPanel;
	}

	/**
	 * Order of steps: refresh glyphs and links only when the settings tracker says a refresh is
	 * needed, then always reload links from the source and lay them out against the current
	 * glyphs, then repaint. Glyph positions must be final before calcLinks, since links take their
	 * boxes from glyphs_.
	 */
	public void refresh()
	{
		isRefreshing_ = true;

		setNeedRender(true);

		boolean settingsChanged = settingsTracker_.isRefreshNeeded();

		if (settingsChanged)
		{
			refreshGlyphs();
			refreshLinks();
		}
	
		reloadLinks();
		calcLinks();

		refreshDiagramPanel();

		if (nvPanel_ != null)
		{
			nvPanel_.refresh();
		}

		setNeedRender(false);

		isRefreshing_ = false;
	}

	/**
	 * Takes index 0 of the current selection, so callers need at least one selected glyph; an
	 * empty selection makes List.get throw.
	 */
	private Glyph getFirstSelectedGlyph(boolean includeLinks)
	{
		List glyphs = getSelectedGlyphs(includeLinks);
		return (Glyph)glyphs.get(0);
	}

	public void refreshDiagramPanel()
	{
		if (hasDiagramPanel())
		{
			diagramPanel_.refresh();
		}	
	}

	/**
	 * With no link source the diagram has no links at all, so links set through initLinks last
	 * only until the next refresh.
	 */
	public void reloadLinks()
	{
		if (linkSource_ != null)
		{
			links_ = linkSource_.getLinks2(this);
		}	
		else
		{
			links_ = new NamedList();
		}	
	}

	/**
	 * Each link first gets the full plain-glyph list to find its end boxes, and foreign-key links
	 * recompute their joints; only then does the strategy see them. The strategy's return value
	 * replaces links_, so a strategy may reorder or rebuild the list.
	 */
	private void calcLinks()
	{
		for (Iterator it=links_.iterator(); it.hasNext(); )
		{
			Link link = (Link)it.next();
			link.setBoxes(glyphs_);

			if (link instanceof ForeignKeyGlyph)
			{
				((ForeignKeyGlyph)link).updateJoints();
			}	
		}

		LinkStrategy linkStrategy = rc_.getLinkStrategy();

		linkStrategy.setDiagram(this);

		links_ = linkStrategy.updateLinks(links_);
	}

	/**
	 * Static check used before a diagram is named: a name failing Validator.isStringValid gives a
	 * failed result with a blank-name message, otherwise a passed result.
	 */
	public static ITestResult checkValues(String name)
	{
		ITestResult result = new DataEntryResult(true);

		if (!Validator.isStringValid(name))
		{
			result = new DataEntryResult(false, "Invalid Entry", "Diagram name can not be blank");
		}	

		return result;
	}

	/**
	 * Every glyph goes through addGlyph, so each one triggers its own refresh during construction.
	 */
	private void setGlyphs(List glyphs)
	{
		for (Iterator it=glyphs.iterator(); it.hasNext(); )
		{
			Glyph glyph = (Glyph)it.next();	
			addGlyph(glyph);
		}	

		updateLinksScaleFactor();	
	}

	/**
	 * Searches plain glyphs, then note glyphs, then zone glyphs, and keeps the first name match,
	 * so a plain glyph wins over a note or zone of the same name. Links are not searched;
	 * getGlyphOrLink adds that.
	 */
	public Glyph getGlyph(String glyphNm)
	{
		Glyph foundGlyph = null;

		for (Glyph glyph : getGlyphsInSelectionOrder(false))
		{
			if (foundGlyph == null)
			{
				if (glyphNm.equals(glyph.getName()))
				{
					foundGlyph = glyph;	
				}	
			}	
		}

		return foundGlyph;	
	}

	public Glyph getGlyphOrLink(String glyphNm)
	{
		Glyph glyph = getGlyph(glyphNm);

		if (glyph == null)
		{
			Link link = (Link)getLinksList().get(glyphNm);	

			if (link != null)
			{
				glyph = (Glyph)link;	
			}	
		}	

		return glyph;
	}

	public Zone getZone(String nm)
	{
		return collector_.getZone(nm);
	}

	public List<Zone> getZones()
	{
		return collector_.getZones();
	}

	public List<Note> getNotes()
	{
		return collector_.getNotes();
	}

	public Note getNote(String nm)
	{
		return collector_.getNote(nm);
	}

	public DiagramPanel getDiagramPanel()
	{
		return diagramPanel_;
	}

	/**
	 * Glyph dirty events reach this diagram, whose notifyDirty reports the diagram itself, not the
	 * glyph, to the outside tracker.
	 */
	public void setGlyphsDirtyTracker(Glyph glyph)
	{
		if (glyph instanceof IDirtyTrackable)
		{	
			((IDirtyTrackable)glyph).setDirtyTracker(this);
		}	
	}

	/**
	 * Applies the render config's current scale factor to every link in links_.
	 */
	private void updateLinksScaleFactor()
	{
		for (Iterator itLinks=getLinksList().iterator(); itLinks.hasNext(); )
		{
			Glyph linkGlyph = (Glyph)itLinks.next();				
			linkGlyph.setScaleFactor(rc_.getScaleFactor());
		}	
	}

	private void refreshGlyphs()
	{
		for (Iterator it=getOnlyGlyphs().iterator(); it.hasNext(); )
		{
			Glyph glyph = (Glyph)it.next();	
			refreshGlyph(glyph);	
		}	

		collector_.refreshGlyphs();
	}

	/**
	 * Glyphs not implementing IRenderConfigDependent are left untouched. Dependent ones get this
	 * diagram first, so their refresh and update can read its render config.
	 */
	private void refreshGlyph(Glyph glyph)
	{
		if (glyph instanceof IRenderConfigDependent)
		{
			IRenderConfigDependent rcDependent = (IRenderConfigDependent)glyph;
			rcDependent.setDiagram(this);
			rcDependent.refresh();
			rcDependent.update(null);
		}
	}

	private void refreshLinks()
	{
		for (Glyph linkGlyph : getLinkGlyphs())
		{
			if (linkGlyph instanceof IRefreshable)
			{
				((IRefreshable)linkGlyph).refresh();	
			}	
		}	
	}

	public Rectangle getViewportRect()
	{
		Rectangle rect = null;

		if (viewportSrc_ != null)
		{
			rect = viewportSrc_.getViewportRect();		
		}	

		return rect;
	}

	/**
	 * Returns the viewport centre in unzoomed diagram coordinates; it needs a viewport source,
	 * since getViewportRect returns null without one.
	 */
	public Point getVpCenterZoomed()
	{
		Rectangle vpRectZm = Zoomer.unZoom(getViewportRect(), getZoom());

		return MathUtil.getRectCenter(vpRectZm);
	}

	public void setViewportSrc(IViewportSrc vpSrc)
	{
		viewportSrc_ = vpSrc;
	}

	public static String getClassName()
	{
		return "Diagram";
	}

	public String getMapName()
	{
		return getClassName();
	}

	public String getName()
	{
		return name_;
	}

	public String toString()
	{
		return getName();
	}

	public DiagramProps getDiagramProps()
	{
		return diagramProps_;
	}

	public void setDiagramProps(DiagramProps diagramProps)
	{
		diagramProps_ = diagramProps;	
	}

	public List<Glyph> getOnlyGlyphs()
	{
		return getGlyphsInSelectionOrder(false);
	}

	public List<String> getGlyphNames()
	{
		List<String> glyphNms = new ArrayList<String>();

		for (Glyph glyph : getGlyphsInSelectionOrder(false))
		{
			glyphNms.add(glyph.getName());	
		}	

		return glyphNms;
	}

	/**
	 * Gathers names of plain, note and zone glyphs, links, and the collector's Zone and Note keys
	 * into one list and checks membership.
	 */
	public boolean hasGlyph(String glyphNm)
	{
		List glyphNms = new ArrayList();

		glyphNms.addAll(getGlyphNames());			
		glyphNms.addAll(getLinksList().getNames());
		glyphNms.addAll(getKeys("Zone"));
		glyphNms.addAll(getKeys("Note"));

		return glyphNms.contains(glyphNm);
	}

	/**
	 * Scales links before copying them, but the scaling runs over the current links_, not the new
	 * list; the new list is not laid out by the strategy until the next calcLinks.
	 */
	public void initLinks(List links)
	{
		updateLinksScaleFactor();

		NamedList localList = new NamedList();	

		for (Iterator it=links.iterator(); it.hasNext(); )
		{
			Link link = (Link)it.next();
			localList.add((INamed)link);
		}	

		links_ = localList;
	}

	public Link getLink(String linkNm)
	{
		return (Link)links_.get(linkNm);
	}

	public TreeMap getLinksMap()
	{
		return null;
	}

	public List<Glyph> getLinkGlyphs()
	{
		List<Glyph> links = new ArrayList<Glyph>();

		for (Iterator it=getLinksList().iterator(); it.hasNext(); )
		{
			links.add((Glyph)it.next());						
		}	

		return links;
	}

	public ZoomOriginStorage getZoomOriginStorage()
	{
		return zoomOriginStorage;	
	}

	public void setZoomOriginStorage(ZoomOriginStorage zoomOriginStorage)
	{
		this.zoomOriginStorage = zoomOriginStorage;	
	}

	public NamedList getLinksList()
	{
		return links_;
	}

	public NamedList getGlyphsList()
	{
		return glyphs_;	
	}

	public List getLinkNames()
	{
		return links_.getNames();
	}

	/**
	 * Starts from a zero-size rectangle at the origin and merges in each non-link glyph's bounds;
	 * with no glyphs the result stays that empty rectangle.
	 */
	public Rectangle2D getBounds2D()
	{
		Rectangle2D bounds = new Rectangle2D.Double(0, 0, 0, 0);

		for (Glyph glyph : getOnlyGlyphs())
		{
			bounds = GeometryHelper.getMaxBounds(bounds, glyph.getBounds2D());		
		}	

		return bounds;
	}

	/**
	 * Notifies observers with a fresh chain but does not mark the diagram dirty.
	 */
	public void setName(String name)
	{
		name_ = name;
		notifyObservers(null);
	}

	private void initAddedGlyph(Glyph glyph)
	{
		setGlyphsDirtyTracker(glyph);
		refreshGlyph(glyph);	
	}

	/**
	 * IIdfGlyph glyphs go to the collector and return a default result without a dirty notice
	 * here; other glyphs are set up, added to glyphs_, and mark the diagram dirty only if the add
	 * passed. Each call ends in a full refresh.
	 */
	public ITestResult addGlyph(Glyph glyph)
	{
		ITestResult addRslt = new DataEntryResult();

		if (glyph instanceof IIdfGlyph)
		{
			collector_.addGlyph(glyph);

		}	
		else
		{
			initAddedGlyph(glyph);

			addRslt = glyphs_.add(glyph);

			if (addRslt.getPassed())
			{
				notifyDirty(null);	
			}	
		}

		refresh();
	
		return addRslt;
	}

	/**
	 * Setup runs here for every glyph, including IIdfGlyph ones that addGlyph sends straight to
	 * the collector. The last failed add's result is returned; if all pass, the initial default
	 * result is. Example: failures on the 2nd and 4th of five glyphs return the 4th's result.
	 */
	public ITestResult initAddGlyphs(List glyphs)
	{
		ITestResult overAllRslt = new DataEntryResult();
		Glyph glyph = null;

		for (Iterator it=glyphs.iterator(); it.hasNext(); )
		{
			glyph = (Glyph)it.next();	
			
			initAddedGlyph(glyph);

			ITestResult rsltL = addGlyph(glyph);
			
			if (!rsltL.getPassed())
			{
				overAllRslt = rsltL;	
			}	
		}	

		refresh();

		return overAllRslt;
	}

	/**
	 * The name is split on dot notation; when its first part is the Note or Zone class name, the
	 * first two parts go to the collector as map name and item name. Any other name is removed
	 * from glyphs_ whole and marks the diagram dirty.
	 */
	public void removeGlyph(String glyphNm)
	{
		String[] parts = StrHelper.splitDotNote(glyphNm);

		if (isIIdfGlyph(parts[0]))
		{
			String partA = parts[0];
			String partB = parts[1];
			
			collector_.remove(partA, partB);
		}	
		else
		{
			glyphs_.remove(glyphNm);

			notifyDirty(null);
		}	

		refresh();
	}

	/**
	 * Each removeGlyph already refreshes, so n names cause n + 1 refreshes.
	 */
	public void removeGlyphs(List glyphNms)
	{
		for (Iterator it=glyphNms.iterator(); it.hasNext(); )
		{
			String glyphNm = (String)it.next();

			removeGlyph(glyphNm);
		}	

		refresh();
	}

	public void removeGlyphs2(List<Glyph> glyphs)
	{
	 	List<String> glyphNms = new ArrayList<String>();	
		
		for (Glyph glyph : glyphs)
		{
			glyphNms.add(glyph.getName());	
		}	

		removeGlyphs(glyphNms);	
	}

	private boolean isIIdfGlyph(String firstPart)
	{
		boolean isIIdfGlyph = false;

		if (firstPart.equals(Note.getClassName()) || firstPart.equals(Zone.getClassName()))
		{
			isIIdfGlyph = true;		
		}	

		return isIIdfGlyph;
	}

	/**
	 * Needs a link source; the renamed list it returns is kept only until refresh reloads links
	 * from that same source.
	 */
	public void updateLinkNames(String oldDotNote, String newDotNote)
	{
		links_ = linkSource_.updateLinkNms(this, oldDotNote, newDotNote);

		refresh();
	}

	/**
	 * Unlike updateLinkNames, no refresh follows, so the panel is not repainted here.
	 */
	public void updateLinkNmsByPrefix(String oldDotNotePrefix, String newDotNotePrefix)
	{
		links_ = linkSource_.updateLinkNmsByPrefix(this, oldDotNotePrefix, newDotNotePrefix);
	}

	public void mouseMoved(MouseEvent e)
	{
		mouseCtrl.mouseMoved(e);
	}

	public void mouseDragged(MouseEvent evt)
	{	
		mouseCtrl.mouseDragged(evt);	
	}
	
	/**
	 * The point is recorded after the controller handles the release, so getLastMousePt reports
	 * the latest release.
	 */
	public void mouseUp(MouseEvent evt)
	{
		mouseCtrl.mouseUp(evt);
		lastMousePt = evt.getPoint();
	}	

	public CommandChain getCmdChain_()
	{
		return cmdChain_;
	}
	
	public Point getLastMousePt()
	{
		return lastMousePt;
	}
	
	public boolean isResizing()
	{
		return this.getResizeCtrl().isActive();
	}
	
	private GlyphResizeCtrl getResizeCtrl()
	{
		return mouseCtrl.getResizeCtrl();	
	}

	private boolean hasDiagramPanel()
	{
		return diagramPanel_ != null;
	}

	/**
	 * Turns a panel point into unzoomed diagram coordinates by scaling with one over the current
	 * zoom level.
	 */
	public Point getDiagramPt(Point p)
	{
		return Zoomer.zoom(p, 1/rc_.getZoomLevel());
	}

	public GlyphSelectionMgr getSelectionMgr()
	{
		return selectionMgr;	
	}

	public ForeignKeyGlyph getSelectedForeignKeyGlyph()
	{
		return selectionMgr.getSelectedForeignKeyGlyph();	
	}

	public ForeignKey getSelectedForeignKey()
	{
		return selectionMgr.getSelectedForeignKey();	
	}

	public Table getSelectedTable()
	{
		return selectionMgr.getSelectedTable();	
	}

	public DbTableGlyph getSelectedDbTableGlyph()
	{
		return selectionMgr.getSelectedDbTableGlyph();	
	}

	public List getSelectedGlyphs(boolean includeLinks)
	{
		return selectionMgr.getSelectedGlyphs(includeLinks);		
	}

	public void setSelectedGlyph(String glyphNm)
	{
		selectionMgr.setSelectedGlyph(glyphNm);	
	}

	public void setSelectedGlyphs2(List<Glyph> glyphs)
	{
		selectionMgr.setSelectedGlyphs2(glyphs);
	}
	
	public List getAllGlyphs()
	{
		return getGlyphsInSelectionOrder(true);
	}

	/**
	 * Hit-test order: links, plain glyphs, notes, then zones, so zones, drawn first in render
	 * order, are checked last.
	 */
	public List<Glyph> getGlyphsInSelectionOrder(boolean includeLinks)
	{
		List<Glyph> all = new ArrayList<Glyph>();

		if (includeLinks)
		{
			all.addAll(getLinksList().asList());
		}	

		all.addAll(glyphs_.asList());

		all.addAll(collector_.getNoteGlyphs());
		all.addAll(collector_.getZoneGlyphs());
	
		return all;
	}

	/**
	 * Drawing order: zones, notes, links, then plain glyphs, so plain glyphs paint over links and
	 * zones.
	 */
	public List<Glyph> getGlyphsInRenderOrder(boolean includeLinks)
	{
		List<Glyph> all = new ArrayList<Glyph>();

		all.addAll(collector_.getZoneGlyphs());
		all.addAll(collector_.getNoteGlyphs());

		if (includeLinks)
		{
			all.addAll(getLinksList().asList());
		}	

		all.addAll(glyphs_.asList());
	
		return all;
	}
	
	public void cancelDrag()
	{
		mouseCtrl.cancelDrag();	
	}
	
	public void resizeGlyphDisp(Point mousePt)
	{
		Glyph firstGlyph = getFirstSelectedGlyph(false);
	
		getResizeCtrl().resizeGlyph(firstGlyph, mousePt, getZoom());
	}

	public Lasso getLasso()
	{
		return mouseCtrl.getLasso();
	}

	/**
	 * Copies the selection, links included, into a new list before building the command. Without a
	 * factory an error is logged and a RemoveGlyphs command in the do state is used. The command
	 * is attached to the shared chain and run at once.
	 */
	public void deleteSelected()
	{
		List selectedGlyphs = new ArrayList();

		for (Iterator it=getSelectedGlyphs(true).iterator(); it.hasNext(); )
		{
			Glyph glyph = (Glyph)it.next();

			selectedGlyphs.add(glyph);	
		}	

		Command deleteCmd = null;

		if (deleteGlyphsCmdfactory_ != null)
		{	
			deleteCmd = deleteGlyphsCmdfactory_.getDeleteCmd(this, selectedGlyphs);
		}	
		else
		{
			LogUtil.logErr("Diagram.DeleteGlyphsCmdFactory is null.");

			int state = Command.getStateDo();

			deleteCmd = new RemoveGlyphs(this, selectedGlyphs, state);	
		}	

		deleteCmd.setCommandChain(cmdChain_);
		deleteCmd.actionPerformed(null);
	}

	public void selectAllGlyphs()
	{
		setSelectedGlyphs2(getOnlyGlyphs());	
	}

	public int getObserverCount()
	{
		return observable_.getObserverCount();
	}

	public void removeAllObservers()
	{
		observable_.removeAllObservers();
	}
	
	public void addObserver(IObserver observer)
	{
		observable_.addObserver(observer);
	}

	/**
	 * A null chain is replaced by a new one; this diagram is appended before passing it on, so
	 * observers see it in the chain.
	 */
	public void notifyObservers(UpdateChain chain)
	{
		if (chain == null)
		{
			chain = new UpdateChain();	
		}	

		chain.add(this);

		observable_.notifyObservers(chain);
	}

	public void removeObserver(IObserver observer)
	{
		observable_.removeObserver(observer);
	}

	/**
	 * Refreshes and passes the chain on only when not already refreshing; notifications during a
	 * refresh are dropped.
	 */
	public void update(UpdateChain chain)
	{
		if (!isRefreshing_)
		{
			refresh();

			notifyObservers(chain);
		}	
	}

	public Zoom getZoom()
	{
		return rc_.getZoom();	
	}

	/**
	 * The zoom is stored in the render config, then a refresh and an observer notice follow so
	 * views redraw at the new scale.
	 */
	public void setZoom(Zoom zoom)
	{
		rc_.set(zoom);

		setNeedRender(true);

		refresh();

	 	notifyObservers(null);
	}

	/**
	 * The collector gets the same tracker, so note and zone changes are reported to it too.
	 */
	public void setDirtyTracker(IDirtyTracker tracker)
	{
		dirtyTracker_ = tracker;	

		collector_.setDirtyTracker(tracker);
	}

	/**
	 * The src argument is ignored and this diagram is always reported as the source; with no
	 * tracker set nothing happens.
	 */
	public void notifyDirty(Object src)
	{
		if (dirtyTracker_ != null)
		{
			dirtyTracker_.notifyDirty(this);
		}	
	}

	/**
	 * Only non-link glyphs that implement IMemoryReclaimable are asked to free memory.
	 */
	public void reclaimMemory()
	{
		for (Iterator it=getOnlyGlyphs().iterator(); it.hasNext(); )
		{
			Object obj = it.next();
		
			if (obj instanceof IMemoryReclaimable)
			{
				((IMemoryReclaimable)obj).reclaimMemory();
			}	
		}	
	}

	public RenderConfig getRenderConfig()
	{
		return rc_;
	}

	/**
	 * Order here is zones, notes, plain glyphs, then links last when requested, unlike both the
	 * render and selection orders.
	 */
	public List<Glyph> getGlyphs(boolean includeLinks)
	{
		List<Glyph> all = new ArrayList<Glyph>();

		all.addAll(collector_.getZoneGlyphs());
		all.addAll(collector_.getNoteGlyphs());
		all.addAll(glyphs_.asList());

		if (includeLinks)
		{
			all.addAll(getLinksList().asList());
		}	

		return all;
	}

	/**
	 * Converts the point to diagram coordinates, then returns the first glyph in selection order
	 * containing it, so a link under the point wins over a box and a zone is chosen only when
	 * nothing else matches. Returns null when no glyph matches.
	 */
	public Glyph getGlyphContainingPoint(Point p)
	{
		Point diagramPt = getDiagramPt(p);
		Glyph selectedGlyph = null;

		List rectGlyphs = getGlyphsInSelectionOrder(true);
		List allGlyphs = new ArrayList(rectGlyphs);
	
		for (Iterator it=allGlyphs.iterator(); it.hasNext(); )
		{
			Glyph glyph = (Glyph)it.next();	
		
			if (glyph.contains(diagramPt))
			{
				selectedGlyph = glyph;

				break;
			}	
		}

		return selectedGlyph;
	}

	public boolean isMouseOverGlyph(Point p)
	{
		Glyph glyph = getGlyphContainingPoint(p);

		return glyph != null;
	}

	/**
	 * Unlike getGlyphContainingPoint the point is not converted for zoom, so callers must pass
	 * diagram coordinates. Returns the first link in list order containing it, or null.
	 */
	public Link isPointOverLink(Point p)
	{
		List links = getLinksList().asList();
	
		for (Object object : links)
		{
			Glyph linkGlyph = (Glyph)object;

			if (linkGlyph.contains(p))
			{
				return (Link)linkGlyph;	
			}	
		}	

		return null;
	}

	/**
	 * True only when the topmost hit is neither a Link nor a ZoneGlyph; the hit test runs twice,
	 * once in isMouseOverGlyph and once here.
	 */
	public boolean isOverHighZLevelGlyph(Point p)
	{
		boolean isOverNonLinkGlyph = false;
	
		if (isMouseOverGlyph(p))
		{
			Glyph glyph = getGlyphContainingPoint(p);

			boolean isLinkGlyph = glyph instanceof Link;
			boolean isZoneGlyph = glyph instanceof ZoneGlyph;

			if (!isLinkGlyph && !isZoneGlyph)
			{
				isOverNonLinkGlyph = true;	
			}	
		}	

		return isOverNonLinkGlyph;
	}

	/**
	 * This method and the rest of the Collector methods below hand the call to collector_, which
	 * stores notes and zones by map name.
	 */
	public ITestResult add(Identifiable idf)
	{
		return collector_.add(idf);
	}

	public ITestResult updateItem(Identifiable oldIdf, Identifiable newIdf)
	{
		return collector_.updateItem(oldIdf, newIdf);
	}

	public void remove(String mapName, String identifiableName)
	{
		collector_.remove(mapName, identifiableName);
	}

	public void rename(Identifiable idf, String oldName, String newName)
	{
		collector_.rename(idf, oldName, newName);	
	}

	public Identifiable get(String mapName, String identifiableName)
	{
		return collector_.get(mapName, identifiableName);
	}

	public boolean contains(String mapName, String identifiableName)
	{
		return collector_.contains(mapName, identifiableName);	
	}

	public int size(String mapName)
	{
		return collector_.size(mapName);
	}

	public List values(String mapName)
	{
		return collector_.values(mapName);
	}

	public Set getKeys(String mapName)
	{
		return collector_.getKeys(mapName);
	}

	public String getDisplayName(String mapName)
	{
		return collector_.getDisplayName(mapName);
	}

	public String getDisplayPlural(String mapName)
	{
		return collector_.getDisplayPlural(mapName);
	}
	
	public ITestResult checkDuplicateName(String mapNm, String newNm)
	{
		return collector_.checkDuplicateName(mapNm, newNm);
	}

	public JointDimensionCalc getJointDimensionCalc()
	{
		return rc_.getJointDimensionCalc();
	}
}
