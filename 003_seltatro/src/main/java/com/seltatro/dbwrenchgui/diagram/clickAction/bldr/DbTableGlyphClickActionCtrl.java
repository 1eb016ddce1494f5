/*
 * Caches and serves the click actions of one table glyph, forwards mouse events to a
 * ClickActionMouseTracker, and gathers the actions' drawables for painting. Each get* method
 * derives a string key from the action type and its column, position or table. It returns the
 * action cached under that key, or else builds one through DbTableGlyphClickActionBldr and stores
 * it. refresh rebuilds the size calculator from the render font, the mouse calculator from the
 * glyph origin and zoom, and the builder, and it empties the cache. checkRebuildRequired compares
 * the current zoom and font size with those seen at the last refresh to decide when that rebuild
 * is due.
 */
package com.seltatro.dbwrenchgui.diagram.clickAction.bldr;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.mouse.tracker.ClickActionMouseTracker;
import com.seltatro.coregui.mouse.tracker.IMouseTracker;
import com.seltatro.dbwrench.diagram.DbTableGlyph;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.dbwrench.object.Table;
import com.seltatro.dbwrenchgui.command.clickAction.column.AddColumnClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.column.DeleteColumnClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.column.SetFkClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.column.SetIndexClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.column.SetNullClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.column.SetPkClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.table.DeleteTableClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.table.SetTableDetailsClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.table.SetTablePropsClickAction;
import com.seltatro.dbwrenchgui.command.clickAction.table.ShowDataClickAction;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.action.IClickActionProvider;
import com.seltatro.sketch.command.clickAction.ctrl.DiagramClickActionEnabler;
import com.seltatro.sketch.command.clickAction.ctrl.IClickActionCtrl;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class DbTableGlyphClickActionCtrl implements IMouseTracker, IClickActionCtrl, IObserver {

	private DbTableGlyph tableGlyph;
	/**
	 * Keyed by the names from each action class's createName, with one action per key, so repeated
	 * requests for the same column or table reuse one instance.
	 */
	private Map<String, IClickAction> clickActionsMap = new HashMap<>();
	private DbTableGlyphClickActionBldr clickActionBldr;
	private DiagramClickActionEnabler clickActionEnabler = new DiagramClickActionEnabler();
	private ClickActionMouseTracker mouseTracker;
	private ClickActionSizeCalc sizeCalc;
	private ClickActionMouseCalc mouseCalc;
	private Table table;

	private boolean isActive;

	/**
	 * Zoom and font size seen at the last refresh; the constructor's refresh replaces these
	 * defaults at once.
	 */
	private double lastZmLevel = 1d;
	private double lastFontSz = 9d;

	public DbTableGlyphClickActionCtrl( DbTableGlyph tableGlyph){
		super();
		this.tableGlyph = tableGlyph;
		// The tracker is made before refresh, and refresh must run before any get* call, because
		// the builder and calculators stay null until it does.
		this.mouseTracker = new ClickActionMouseTracker( this );
		this.refresh();
	}

	@Override
	public Collection<IDrawable> getDrawables() {
		// Collects every cached action's drawables into a new list; an empty cache yields an empty
		// list.
		final Collection<IDrawable> drawables = new ArrayList<>();

		for ( IClickAction clickAction : this.getClickActions() ) {
			drawables.addAll(clickAction.getDrawables());
		}
		return drawables;
	}

	public boolean getIsEnabled() {
		return this.clickActionEnabler.getAreClickActionsEnabled(this.getRenderConfig(), this.isActive);
	}

	/**
	 * Generic form of the get* methods: the provider names the key for idf and builds the action
	 * from this controller's current calculators, but only on a cache miss.
	 */
	public IClickAction getNewClickAction( IClickActionProvider provider , Identifiable idf) {
		final String keyNm = provider.getClickActionNm(idf);

		if (this.getHasClickAction(keyNm)) {
			return this.getClickAction(keyNm);
		} else {
			final IClickAction clickAction = provider.getClickAction(this.sizeCalc, this.mouseCalc);
			this.putClickAction(keyNm, clickAction);
			return clickAction;
		}
	}

	private void putClickAction( String keyNm, IClickAction clickAction ) {
		this.clickActionsMap.put(keyNm, clickAction);
	}

	public IClickAction getSetPkClickAction(Column column ) {
		final String keyNm = SetPkClickAction.createName(column);

		if (this.getHasClickAction(keyNm)) {
			return this.getClickAction(keyNm);
		} else {
			final IClickAction clickAction = this.clickActionBldr.buildSetPkClickAction(column);
			this.putClickAction(keyNm, clickAction);
			return clickAction;
		}
	}

	public IClickAction getSetNullClickAction(Column column ) {
		final String keyNm = SetNullClickAction.createName(column);

		if (this.getHasClickAction(keyNm)) {
			return this.getClickAction(keyNm);
		} else {
			final IClickAction clickAction = this.clickActionBldr.buildNullClickAction(column);
			this.putClickAction(keyNm, clickAction );
			return clickAction;
		}
	}

	public IClickAction getSetFkClickAction(Column column) {
		final String keyNm = SetFkClickAction.createName(column);

		if (this.getHasClickAction(keyNm)) {
			return this.getClickAction(keyNm);
		} else {
			// The diagram is read from the glyph at build time, so a cached foreign-key action
			// keeps that diagram until the cache is cleared.
			final Diagram diagram = this.tableGlyph.getDiagram();
			final IClickAction clickAction = this.clickActionBldr.buildSetFkClickAction( diagram, column);
			this.putClickAction(keyNm, clickAction);
			return clickAction;
		}
	}

	public IClickAction getSetIndexClickAction(Column column ) {
		final String keyNm = SetIndexClickAction.createName(column);

		if (this.getHasClickAction(keyNm)) {
			return this.getClickAction(keyNm);
		} else {
			final IClickAction clickAction = this.clickActionBldr.buildSetIndexClickAction( column);
			this.putClickAction(keyNm, clickAction);
			return clickAction;
		}
	}

	public IClickAction getDeleteColumnClickAction(Column column) {
		final String keyNm = DeleteColumnClickAction.createName(column);

		if (this.getHasClickAction(keyNm)) {
			return this.getClickAction(keyNm);
		} else {
			final IClickAction clickAction = this.clickActionBldr.buildDeleteColumnClickAction(column);
			this.putClickAction(keyNm, clickAction);
			return clickAction;
		}
	}

	public IClickAction getAddColumnClickAction(int colInsertPos ) {
		// The key depends only on the position, so asking for position 2 twice returns one action
		// while position 3 gets its own.
		final String keyNm = AddColumnClickAction.createName(colInsertPos);

		if (this.getHasClickAction(keyNm)) {
			return this.getClickAction(keyNm);
		} else {
			final IClickAction clickAction = this.clickActionBldr.buildAddColumnClickAction(colInsertPos);
			this.putClickAction(keyNm, clickAction);
			return clickAction;
		}
	}

	public IClickAction getShowDataClickAction() {
		// Table actions are keyed by the table captured at the last refresh, giving one action of
		// each kind for this glyph.
		final String keyNm = ShowDataClickAction.createName(this.table);

		if (this.getHasClickAction(keyNm)) {
			return this.getClickAction(keyNm);
		} else {
			final IClickAction clickAction = this.clickActionBldr.buildShowDataClickAction();
			this.putClickAction(keyNm, clickAction);
			return clickAction;
		}
	}

	public IClickAction getTableDetailsClickAction( ) {
		final String keyNm = SetTableDetailsClickAction.createName(this.table);

		if (this.getHasClickAction(keyNm)) {
			return this.getClickAction(keyNm);
		} else {
			final IClickAction clickAction = this.clickActionBldr.buildSetTableDetailsClickAction();
			this.putClickAction(keyNm, clickAction);
			return clickAction;
		}
	}

	public IClickAction getTablePropsClickAction( ) {
		final String keyNm = SetTablePropsClickAction.createName(this.table);

		if (this.getHasClickAction(keyNm)) {
			return this.getClickAction(keyNm);
		} else {
			final IClickAction clickAction = this.clickActionBldr.buildSetTablePropsClickAction();
			this.putClickAction(keyNm, clickAction);
			return clickAction;
		}
	}

	public IClickAction getDeleteTableClickAction( ) {
		final String keyNm = DeleteTableClickAction.createName(this.table);

		if (this.getHasClickAction(keyNm)) {
			return this.getClickAction(keyNm);
		} else {
			final IClickAction clickAction = this.clickActionBldr.buildDeleteTableClickAction();
			this.putClickAction(keyNm, clickAction);
			return clickAction;
		}
	}

	@Override
	public void update(UpdateChain chain) {
		// Re-reads the table, font, origin and zoom from the glyph after a change notification,
		// dropping all cached actions.
		this.refresh();
		this.checkClearClickActions();
	}

	public IClickAction getClickAction( String keyNm ) {
		return this.clickActionsMap.get(keyNm);
	}

	@Override
	public void checkClearClickActions( ) {
		// The glyph is refreshed only when there were actions to drop, so an empty cache leaves
		// the glyph untouched.
		if (!this.clickActionsMap.isEmpty()) {
			this.clear();
			this.tableGlyph.refresh();
		}
	}

	@Override
	public void refresh( ) {
		this.clear();

		// The table is read first because the builder made below is bound to it, and the
		// calculators are built before the builder, which receives them.
		this.table = this.tableGlyph.getTable();
		this.initSizeCalc();
		this.initMouseCalc();
		this.clickActionBldr = new DbTableGlyphClickActionBldr(this.sizeCalc, this.mouseCalc, this.table);
		// Recording zoom and font size here is what lets checkRebuildRequired detect the next
		// change.
		this.updateLastSettings();
	}

	private void clear() {
		// Replaces the map instead of emptying it, so a collection returned earlier by
		// getClickActions keeps viewing the old actions.
		this.clickActionsMap = new HashMap<>();
	}

	private void initSizeCalc( ) {
		this.sizeCalc = new ClickActionSizeCalc(this.getRenderConfig().getFont());
	}

	public RenderConfig getRenderConfig( ) {
		return this.tableGlyph.getRenderConfig();
	}

	private Zoom getZoom( ) {
		return this.getRenderConfig().getZoom();
	}

	private void initMouseCalc( ) {
		final Point start = this.tableGlyph.getStart();
		// The integer start point becomes a double-precision origin, for example (40, 25) becomes
		// (40.0, 25.0), which the mouse calculator pairs with the current zoom.
		final Point2D glyphOrigin = new Point2D.Double(start.getX(), start.getY());
		this.mouseCalc = new ClickActionMouseCalc(glyphOrigin, this.getRenderConfig().getZoom());
	}

	@Override
	public void mouseMoved( MouseEvent e ) {
		this.mouseTracker.mouseMoved(e);
	}

	@Override
	public boolean mouseDown( MouseEvent e ) {
		return this.mouseTracker.mouseDown(e);
	}

	@Override
	public void mouseUp( MouseEvent e ) {
		this.mouseTracker.mouseUp(e);
	}

	@Override
	public void mouseExited( MouseEvent e ) {
		this.mouseTracker.mouseExited(e);
	}

	@Override
	public Collection<IClickAction> getClickActions() {
		// A live view of the cache values, not a copy; it reflects later puts until clear swaps in
		// a new map.
		return this.clickActionsMap.values();
	}

	@Override
	public void setIsActive( boolean isActive ) {
		this.isActive = isActive;
	}

	public ClickActionSizeCalc getSizeCalc( ) {
		return this.sizeCalc;
	}

	public ClickActionMouseCalc getMouseCalc( ) {
		return this.mouseCalc;
	}

	public boolean getHasClickAction( String clickActionNm ) {
		return this.clickActionsMap.containsKey( clickActionNm );
	}

	public void checkRebuildRequired( ) {
		final double currentZoomLevel = this.getZoomLevel();

		// A zoom change refreshes and returns at once, skipping the font and empty-cache checks.
		if (this.lastZmLevel != currentZoomLevel) {
			this.refresh();
			return;
		}

		final int currentFontSz = this.getFontSize();

		// The int font size is compared with the stored double; a font going from 9 to 11 differs
		// from 9.0 and triggers a refresh.
		if (this.lastFontSz != currentFontSz) {
			this.refresh();
		}

		// An empty cache also forces a refresh, rebuilding the calculators from the current render
		// settings.
		if (this.clickActionsMap.isEmpty()) {
			this.refresh();
		}
	}

	private void updateLastSettings() {
		this.lastZmLevel = this.getZoomLevel();
		this.lastFontSz = this.getFontSize();
	}

	private int getFontSize( ) {
		// Font size and zoom level always come from the glyph's current RenderConfig, not from the
		// calculators built at refresh.
		return this.getRenderConfig().getFont().getSize();
	}

	private double getZoomLevel( ) {
		return this.getRenderConfig().getZoomLevel();
	}


}
