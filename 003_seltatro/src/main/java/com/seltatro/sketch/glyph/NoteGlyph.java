/*
 * Renders a Note as a diagram glyph: a rounded box sized from the note's text, with a centred type
 * icon on the first row and one text row for each newline-separated piece of the text below it.
 * refresh reloads the diagram's render config, recomputes the box from the note's origin and text,
 * and rebuilds the text lines, the icon and the click-action drawables. It passes these to the
 * GlyphBox, then refreshes the box and the diagram. Mouse events go to a tracker built around a
 * click-action controller, and moving or recolouring the note reports to an optional dirty
 * tracker. The glyph observes its note, and update ignores notifications while a refresh is
 * running.
 */
package com.seltatro.sketch.glyph;

import com.seltatro.coreclasses.display.IColorable;
import com.seltatro.coreclasses.element.IDiagramCopyable;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.dirty.IDirtyTrackable;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.mouse.tracker.IMouseTracker;
import com.seltatro.dbwrench.diagram.hilight.color.IColorScheme;
import com.seltatro.sketch.command.clickAction.bldr.NoteClickActionBldr;
import com.seltatro.sketch.command.clickAction.ctrl.BasicClickActionCtrl;
import com.seltatro.sketch.command.clickAction.ctrl.IClickActionCtrl;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.GlyphBox;
import com.seltatro.sketch.core.GlyphImage;
import com.seltatro.sketch.core.GlyphTextLine;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.core.config.rc.IRenderConfigSrc;
import com.seltatro.sketch.glyph.interfaces.IDetailableGlyph;
import com.seltatro.sketch.glyph.interfaces.IIdfGlyph;
import com.seltatro.sketch.glyph.mouse.BasicGlyphMouseTracker;
import com.seltatro.sketch.interfaces.IAutoAddedGlyph;
import com.seltatro.sketch.interfaces.IGradientable;
import com.seltatro.sketch.interfaces.IHilightableGlyph;
import com.seltatro.sketch.interfaces.IObjGlyph;
import com.seltatro.sketch.interfaces.IPreImagedGlyph;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.object.Note;
import com.seltatro.sketch.support.DrawableUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class NoteGlyph implements Glyph, IObserver, IColorable, IDirtyTrackable,
		IPreImagedGlyph, IHilightableGlyph, IGradientable,
		IIdfGlyph, IRefreshable, IDiagramCopyable,
		IObjGlyph, IDetailableGlyph, IDrawable,
		IMouseTracker, IRenderConfigSrc, IAutoAddedGlyph{
	private Diagram diagram_;
	private final Note note_;
	private final GlyphBox glyphBox_ = new GlyphBox();
	private RenderConfig rc_;
	/**
	 * Vertical offset in pixels, relative to start, where the next row goes; refreshGlyphObjects
	 * resets it to 0 and adds to it row by row.
	 */
	private int yPos_ = 0;
	private final GlyphPosUtil posUtil_ = new GlyphPosUtil();
	private final List<String> textStrs_ = new ArrayList<>();
	private List<GlyphTextLine> textLines_ = new ArrayList<>();
	private List<GlyphImage> glyphImgs_ = new ArrayList<>();
	/**
	 * True only while refresh runs, so update notifications that arrive during a refresh return at
	 * once.
	 */
	private boolean isRefreshing_;
	private boolean useGradient_ = true;
	
	private IDirtyTracker dirtyTracker_;

	private final IMouseTracker mouseTracker;// used to track left/right clicks and mouse over events
	private final IClickActionCtrl clickActionCtrl;
	/**
	 * Reused on every rebuild: it is cleared and refilled with text lines, then click-action
	 * drawables, then images, and handed to glyphBox_.setAddedShapes.
	 */
	private final List allShapes = new ArrayList<>();

	private Point2D lastTypeGlyphOrigin = new Point2D.Double();
	private final NoteClickActionBldr clickActionBldr;

	private static final BufferedImage typeImg_ = Icons.getBufferedImage("Note");	
	public static final int VERT_SPACER_COUNT = 4;
	public static final int SHADING_WIDTH_LOCAL = 2;
	private static final int CORNER_RADIUS = 4;
	/**
	 * Null until the first calcBox; after that the same Point instance is updated in place.
	 */
	private Point start;

	/**
	 * Order matters here: initDiagram must run before posUtil_ gets rc_, because rc_ is null until
	 * then. The click-action builder and controller must exist before refresh, because
	 * refreshGlyphObjects asks clickActionCtrl for its drawables.
	 */
	public NoteGlyph(Diagram diagram, Note note) {
		this.note_ = note;
		this.note_.addObserver(this);
		this.posUtil_.setHasImagesColumns(false);
		this.initDiagram(diagram);
		this.posUtil_.setRenderConfig(rc_);
		this.clickActionBldr = new NoteClickActionBldr(this);
		this.clickActionCtrl = new BasicClickActionCtrl(this.clickActionBldr, this);
		this.mouseTracker = new BasicGlyphMouseTracker(this.clickActionCtrl,this, this, diagram, note_);
		this.init();
		this.refresh();
	}

	/**
	 * Fixed box style: no shading, a shading width of 2, a corner radius of 4, and a main box
	 * colour taken from the note.
	 */
	private void init(){
		this.glyphBox_.setShadingFlag(false);
		this.glyphBox_.setShadingWidth(SHADING_WIDTH_LOCAL);
		this.glyphBox_.setColor("MainBox", this.note_.getColor());
		this.glyphBox_.setUseGradient(useGradient_);

		this.glyphBox_.setCornerRadius(CORNER_RADIUS);
	}

	private void initDiagram(Diagram diagram){
		this.diagram_ = diagram;
		this.rc_ = this.diagram_.getRenderConfig();
	}
	
	/**
	 * Switches to another diagram and re-renders; refresh also refreshes the new diagram.
	 */
	public void setDiagram(Diagram diagram){
		initDiagram(diagram);
		refresh();
	}
	
	public Diagram getDiagram(){
		return diagram_;
	}
	
	public Note getNote(){
		return this.note_;
	}
	
	@Override
	public Object getGlyphObject(){
		return getNote();
	}
	
	public Point2D getLastTypeGlyphOrigin(){
		return this.lastTypeGlyphOrigin;
	}

	/**
	 * The extra line in linesCnt is for the icon row. For example, with a line height of 14 and
	 * text "a\nb", there are 3 lines, so the height is 14*3 + 2*4 = 50.
	 */
	private void calcBox() {
		splitText();
		// forget line wrap
		int linesCnt = this.textStrs_.size() + 1;
		int boxHeight = (posUtil_.getLineHeight() * linesCnt) + (2 * VERT_SPACER_COUNT);
		int boxWidth = posUtil_.getApproxBoxWidth(textStrs_);

		// start is shared by reference with every text line and the type icon as their coordinate
		// space, so it takes the note origin in place and layout offsets stay relative to it.
		Point origin = this.note_.getOrigin();
		if (start == null) {
			start = new Point(origin);
		} else {
			start.setLocation(origin);
		}
		this.glyphBox_.setBoxRect(start.x, start.y, boxWidth, boxHeight);
	}

	private void loadSettings() {
		// Load settings from the diagram
		this.rc_ = this.diagram_.getRenderConfig();
		this.posUtil_.setRenderConfig(rc_);
		this.glyphBox_.setRenderConfig(rc_);
	}

	/**
	 * Lays out rows from the top. A 2 px spacer comes first, then one blank line feed, then the
	 * icon row, then one row per text string. With a line height of 14, the icon sits at y 17, the
	 * first text at 30 and the second at 44.
	 */
	private void refreshGlyphObjects() {
		this.textLines_ = new ArrayList<>();
		this.glyphImgs_ = new ArrayList<>();		
		this.yPos_ = 0;

		addVertSpacer();
		addLineFeed();

		// Needs calcBox to have run first, since getTypeGlyph reads the box width and uses start
		// as the coordinate space.
		GlyphImage typeGlyph = getTypeGlyph();
		glyphImgs_.add(typeGlyph);
		this.lastTypeGlyphOrigin = typeGlyph.getStart();
		addLineFeed();

		for (String str : textStrs_) {
			Point lineStart = new Point(getTextIndent(), yPos_);
			GlyphTextLine textLine = new GlyphTextLine(str, lineStart,
					rc_.getFont(), 0, Color.BLACK);
			textLine.setCoordSpace(start);
			textLines_.add(textLine);
			addLineFeed();
		}
		
		
		Collection<IDrawable> clickActionDrawables = clickActionCtrl.getDrawables();

		this.allShapes.clear();
		this.allShapes.addAll(textLines_);
		this.allShapes.addAll(clickActionDrawables);
		this.allShapes.addAll(glyphImgs_);
		
		
		
		glyphBox_.setAddedShapes(allShapes);

	}
	
	private GlyphImage getTypeGlyph(){
		// Half the box width, relative to the box origin; a width of 120 gives 60.
		int xMiddle = (int)(getBounds2D().getWidth() / 2);
		return posUtil_.getCenteredGlyphImg(
				typeImg_, xMiddle, yPos_ + 1,
				"note_icon",start);
	}
	
	

	private void addLineFeed() {
		yPos_ += posUtil_.getLineHeight();
	}

	private int getTextIndent() {
		return (posUtil_.getIconSpace());
	}

	private void splitText() {
		String text = this.note_.getText();		
		// The regex splits on LF only. String.split drops trailing empty strings, so "a\n\n" gives
		// one line, and empty text gives a single empty line.
		String[] parts = text.split("\\n");
		this.textStrs_.clear();
		this.textStrs_.addAll(Arrays.asList(parts));
	}

	private void addVertSpacer() {
		yPos_ = yPos_ + (SHADING_WIDTH_LOCAL * 1);
	}

	/**
	 * loadSettings must come before calcBox, because the line height and the box width depend on
	 * the render config.
	 */
	@Override
	public void refresh() {
		this.isRefreshing_ = true;

		this.loadSettings();
		this.calcBox();
		this.refreshGlyphObjects();
		this.glyphBox_.refresh();
		this.diagram_.refresh();

		this.isRefreshing_ = false;
	}

	private void updateDisp(){	
		this.clickActionBldr.clear();
	}


	@Override
	public void update(UpdateChain chain) {		
		
		// Skips the click-action clearing for changes that this glyph's own refresh caused.
		if (isRefreshing_){
			return;
		}		

		// A change in either the note or the diagram clears the click-action builder.
		if (chain.hasClassName(Note.getClassName())){
			updateDisp();
		}
		if (chain.hasClassName(Diagram.getClassName())){
			updateDisp();
		}
	}

	@Override
	public String getName() {
		return this.note_.getQN();
	}

	@Override
	public Rectangle2D getBounds2D() {
		return this.glyphBox_.getBounds2D();
	}

	@Override
	public boolean contains(Point2D p) {
		return this.getBounds2D().contains(p);
	}

	@Override
	public boolean contains(double x, double y) {
		return this.contains(new Point2D.Double(x, y));
	}

	/**
	 * Only calcBox runs here, not the row rebuild. Text lines and the icon still follow, because
	 * they share start, which calcBox moves to the new origin.
	 */
	@Override
	public void move(Point p) {
		note_.setOrigin(p);
		calcBox();
		notifyDirty();
	}

	@Override
	public boolean isSelectable() {
		return true;
	}

	@Override
	public boolean getSelected() {
		return this.glyphBox_.getSelected();
	}

	@Override
	public void setSelected(boolean selected) {
		this.glyphBox_.setSelected(selected);
	}

	@Override
	public void setAngle(double angle) {

	}

	@Override
	public void setScaleFactor(double scaleFactor) {

	}

	@Override
	public void setName(String newName) {

	}

	@Override
	public List getDrawables() {
		List shapes = new ArrayList();
		shapes.addAll(this.glyphBox_.getDrawables());
		return shapes;
	}

	@Override
	public Color getColor(String key) {
		return this.note_.getColor();
	}

	@Override
	public List getKeys() {
		return this.glyphBox_.getKeys();
	}

	/**
	 * Sets the colour on both the box and the note, then refresh rebuilds everything before the
	 * dirty notification.
	 */
	@Override
	public void setColor(String key, Color color) {
		this.glyphBox_.setColor(key, color);
		note_.setColor(color);
		refresh();
		notifyDirty();
	}

	@Override
	public void setDirtyTracker(IDirtyTracker tracker) {
		this.dirtyTracker_ = tracker;
	}

	private void notifyDirty(){
		if(dirtyTracker_ != null){
			dirtyTracker_.notifyDirty(this);
		}
	}

	@Override
	public BufferedImage getImage() {
		return this.glyphBox_.getImage();
	}

	@Override
	public List<IDrawable> getHilightDrawables(Diagram diagram) {
		return this.glyphBox_.getHilightDrawables(diagram);
	}

	@Override
	public Identifiable getIdf() {
		return note_;
	}

	@Override
	public void setUseGradient(boolean flag) {
		this.useGradient_ = flag;
		this.glyphBox_.setUseGradient(flag);
		refresh();
	}

	@Override
	public boolean getUseGradient() {
		return useGradient_;
	}
	
	@Override
	public IDiagramCopyable copy(Diagram targetDiagram){
		Note noteCopy = new Note(note_.getText(), note_.getOrigin());
		noteCopy.setColor(note_.getColor());
		targetDiagram.add(noteCopy);
		String copyNoteQN = noteCopy.getQN();
		return (NoteGlyph)targetDiagram.getGlyph(copyNoteQN);
	}

	@Override
	public void draw(Graphics2D g2, Zoom zoom) {
		DrawableUtil.drawPreImaged(this, g2, zoom);
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		mouseTracker.mouseMoved(e);
	}

	@Override
	public boolean mouseDown(MouseEvent e) {
		return mouseTracker.mouseDown(e);
	}

	@Override
	public void mouseUp(MouseEvent e) {
		mouseTracker.mouseUp(e);
	}

	@Override
	public void mouseExited(MouseEvent e) {
		mouseTracker.mouseExited(e);
	}

	@Override
	public RenderConfig getRenderConfig() {
		return diagram_.getRenderConfig();
	}

	@Override
	public void setColorScheme(IColorScheme colorScheme) {
		this.glyphBox_.setColorScheme(colorScheme);
	}

}
