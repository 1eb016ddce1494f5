/*
 * Renders a Note as a rounded box with a centred note icon above the note's text lines, and
 * forwards mouse handling to a click-action controller and mouse tracker built in the constructor.
 * refresh is the central step: it re-reads the diagram's render config, sizes the box from the
 * text, rebuilds the icon and text lines with a running y cursor, hands them to the GlyphBox as
 * added shapes, and refreshes the diagram. The glyph observes its note. update ignores
 * notifications raised while refresh runs and otherwise only clears the click-action builder.
 * Moves and colour changes are reported to an optional dirty tracker.
 */
package com.seltatro.sketch.glyph;

import com.seltatro.coreclasses.display.IColorable;
import com.seltatro.coreclasses.element.ICopyable;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.notification.IObserver;
import com.seltatro.coreclasses.notification.UpdateChain;
import com.seltatro.coreclasses.notification.dirty.IDirtyTrackable;
import com.seltatro.coreclasses.notification.dirty.IDirtyTracker;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.Icons;
import com.seltatro.coregui.mouse.tracker.IMouseTracker;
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
import java.util.Collection;
import java.util.List;

public class NoteGlyph implements Glyph,  
    IObserver, IColorable, IDirtyTrackable, 
    IPreImagedGlyph, IHilightableGlyph, IGradientable, 
    IIdfGlyph, IRefreshable, ICopyable, IObjGlyph, 
    IDetailableGlyph, IDrawable, IMouseTracker, IRenderConfigSrc {

  private Diagram diagram_;
  private Note note_;
  private GlyphBox glyphBox_ = new GlyphBox();
  private RenderConfig rc_;
  private int yPos_ = 0; // top of note
  private GlyphPosUtil posUtil_ = new GlyphPosUtil();
  private List<String> textStrs_ = new ArrayList<String>();
  private List<GlyphTextLine> textLines_ = new ArrayList<GlyphTextLine>();
  // only note icon
  private List<GlyphImage> glyphImgs_ = new ArrayList<GlyphImage>();
  private boolean isRefreshing_;
  private boolean useGradient_ = true;
  private IDirtyTracker dirtyTracker_;
  private IMouseTracker mouseTracker;
  private IClickActionCtrl clickActionCtrl;
  /**
   * Rebuilt on each refresh in the order text lines, click-action drawables, icon, then given to
   * the box as its added shapes.
   */
  private List allShapes = new ArrayList();
  private Point2D lastTypeGlyphOrigin = new Point2D.Double();
  private NoteClickActionBldr clickActionBldr;

  /**
   * Loaded once and shared by every note glyph.
   */
  private static BufferedImage typeImg_ = Icons.getBufferedImage("Note");

  /**
   * Used as the top padding and again as the bottom padding in calcBox, adding 8 pixels to the box
   * height.
   */
  public static final int VERT_SPACER_COUNT = 4;
  public static final int SHADING_WIDTH_LOCAL = 2;
  private static final int CORNER_RADIUS = 4;
  /**
   * Top-left of the box. It is created on the first calcBox and updated in place afterwards.
   */
  private Point start;
 
  /**
   * initDiagram must run before posUtil_ gets the config, and init must run before refresh so the
   * box already has its colour, gradient flag and corner radius when it is first laid out.
   */
  public NoteGlyph(Diagram diagram, Note note){
    note_ = note;
    note_.addObserver(this);
    posUtil_.setHasImagesColumns(false);
    initDiagram(diagram);
    posUtil_.setRenderConfig(rc_);
    clickActionBldr = new NoteClickActionBldr(this);
    clickActionCtrl = new BasicClickActionCtrl(clickActionBldr, this);
    mouseTracker = new BasicGlyphMouseTracker(clickActionCtrl, this, this, diagram, note_);
    init();
    refresh();
  }
 
  private void init(){
    glyphBox_.setShadingFlag(false);
    glyphBox_.setShadingWidth(NoteGlyph.SHADING_WIDTH_LOCAL);
    glyphBox_.setColor("MainBox", note_.getColor());
    glyphBox_.setUseGradient(useGradient_);
    glyphBox_.setCornerRadius(CORNER_RADIUS);
  }

  private void initDiagram(Diagram diagram) {
   diagram_ = diagram;
   rc_ = diagram_.getRenderConfig();
 }

  public void setDiagram(Diagram diagram) {
   initDiagram(diagram);
   refresh();
 }

  public Diagram getDiagram(){
   return diagram_;
 }

  public Note getNote(){
   return note_;
 }

  public Object getGlyphObject(){
   return getNote();
 }

  public Point2D getLastTypeGlyphOrigin(){
   return this.lastTypeGlyphOrigin;
 }

 /**
  * The height holds one line for the icon plus one per text line, plus the padding. With a line
  * height of 15 and two text lines it is 15 * 3 + 8 = 53. posUtil_ estimates the width from the
  * text strings alone.
  */
 private void calcBox(){
  splitText();
  int linesCnt = this.textStrs_.size() + 1;
  int boxHeight = ((posUtil_.getLineHeight() * linesCnt) + ( 2 * NoteGlyph.VERT_SPACER_COUNT));
  int boxWidth = posUtil_.getApproxBoxWidth(textStrs_);
  Point origin = note_.getOrigin();
  // Updating the existing Point keeps it the same object that refreshGlyphObjects hands to the
  // icon and text lines as their coordinate space.
  if (start == null) {
    start = new Point(origin);
  } else {
    start.setLocation(origin);
  }
  glyphBox_.setBoxRect(start.x, start.y, boxWidth, boxHeight);
}

 private void loadSettings(){
  rc_ = diagram_.getRenderConfig();
  posUtil_.setRenderConfig(rc_);
  glyphBox_.setRenderConfig(rc_);
}

 /**
  * Uses a running y cursor measured from the box top. With a line height of 15 the cursor is 2
  * after the spacer and 17 after a line feed; the icon is placed at 18, and text lines start at
  * 32, 47 and so on. It reads the box width, so calcBox must run first.
  */
 private void refreshGlyphObjects(){
  this.textLines_ = new ArrayList<>();
  this.glyphImgs_ = new ArrayList<>();
  yPos_ = 0; // reset
  this.addVertSpacer(); // always before type image
  this.addLineFeed();
  GlyphImage typeGlyph = this.getTypeGlyph();
  this.glyphImgs_.add(typeGlyph);
  this.lastTypeGlyphOrigin = typeGlyph.getStart();
  this.addLineFeed();
  for(String str : textStrs_) {
    Point lineStart = new Point(getTextIndent(), this.yPos_);
    GlyphTextLine textLine = new GlyphTextLine(str, lineStart, rc_.getFont(), 0, Color.BLACK);
    textLine.setCoordSpace(this.start);
    this.textLines_.add(textLine);
    this.addLineFeed();
  }
  // Click-action drawables are fetched again on every rebuild, so changes in the controller show
  // after the next refresh.
  Collection<IDrawable> clickActionDrawables = clickActionCtrl.getDrawables();
  allShapes.clear();
  allShapes.addAll(this.textLines_);
  allShapes.addAll(clickActionDrawables);
  allShapes.addAll(this.glyphImgs_);
  glyphBox_.setAddedShapes(allShapes);
}

 private GlyphImage getTypeGlyph(){
  // Half the current box width, for example 60 for a box 120 wide. The icon is centred on that x,
  // one pixel below the cursor.
  int xMiddle = (int) (this.getBounds2D().getWidth() / 2.0);
  return posUtil_.getCenteredGlyphImg(typeImg_, xMiddle, yPos_ + 1, "note_icon", this.start);
}

 private void addLineFeed(){
  yPos_ += posUtil_.getLineHeight();
}

 private int getTextIndent(){
  return posUtil_.getIconSpace();
}

 /**
  * Splits on the newline character only. Java's split drops trailing empty strings, so "a\n\n"
  * gives one line, while empty text still gives one empty line.
  */
 private void  splitText(){
  String text = note_.getText();
  String[] parts = text.split("\\n");
  textStrs_.clear();
  for(int i = 0; i < parts.length; i++) {
    textStrs_.add(parts[i]);
  }
}

 private void addVertSpacer(){
  yPos_ += 2; 
}

 /**
  * The flag makes update return early for notifications that this refresh itself triggers. Steps
  * run in a fixed order: settings, box size, contents, the box itself, and last the diagram, so it
  * sees the new bounds.
  */
 public void refresh(){
  isRefreshing_ = true;
  loadSettings();
  calcBox();
  refreshGlyphObjects();
  glyphBox_.refresh(); // new boxRect should have been set
  diagram_.refresh(); // update connection endpoints
  isRefreshing_ = false;
}

 private void updateDisp(){
  this.clickActionBldr.clear();
}

 /**
  * Note and diagram changes only clear the click-action builder; neither re-lays out the glyph.
  */
 public void update(UpdateChain chain){
  if(isRefreshing_){
    return;
  }
  if (chain.hasClassName(Note.getClassName())) {
    this.updateDisp();
  }
  if (chain.hasClassName(Diagram.getClassName())) {
    this.updateDisp();
  }
}

  public String getName(){
    return note_.getQN();
  }

  public Rectangle2D getBounds2D(){
    return glyphBox_.getBounds2D();
  }

  public boolean contains(Point2D p){
    return getBounds2D().contains(p);
  }

  public boolean contains(double x, double y){
    return contains(new Point2D.Double(x, y));
  }

  /**
   * Only the box position is recomputed. The icon and text lines keep their offsets from start,
   * which calcBox moves in place.
   */
  public void move(Point p){
    note_.setOrigin(p);
    calcBox();
    notifyDirty();
  }

  public boolean isSelectable(){
    return true;
  }

  public boolean getSelected(){
    return glyphBox_.getSelected();
  }

  public void setSelected(boolean selected){
    glyphBox_.setSelected(selected);
  }

  public void setAngle(double angle) {}
  public void setScaleFactor(double scaleFactor) {}
  public void setName(String newName){}

  public List getShapes(){
    List shapes = new ArrayList();
    shapes.addAll(glyphBox_.getShapes());
    return shapes;
  }

  /**
   * The key is ignored: every key reports the note's own colour.
   */
  public Color getColor(String key){
    return note_.getColor();
  }

  public List getKeys(){
    return glyphBox_.getKeys();
  }

  /**
   * The colour is stored on the box under the given key and also becomes the note's colour
   * whatever the key is. A full refresh then runs before the dirty notification.
   */
  public void setColor(String key, Color color){
    glyphBox_.setColor(key, color);
    this.note_.setColor(color);
    refresh();
    notifyDirty();
  }

  public void setDirtyTracker(IDirtyTracker tracker){
    dirtyTracker_ = tracker;
  }

  private void notifyDirty(){
    if (dirtyTracker_ != null) {
      dirtyTracker_.notifyDirty(this);
    }
  }

  public java.awt.image.BufferedImage getImage(){
    return glyphBox_.getImage();
  }

  public List<IDrawable> getHilightShapes(Diagram diag){
    return this.glyphBox_.getHilightShapes(diag);
  }

  public Identifiable getIdf(){
    return this.note_;
  }


  public void setUseGradient(boolean flag){
    this.useGradient_ = flag;
    glyphBox_.setUseGradient(flag);
    refresh();
  }

  public boolean getUseGradient(){
    return this.useGradient_;
  }

  /**
   * Only text, origin and colour carry over. The copy is a new glyph on the same diagram with the
   * default gradient and selection and no dirty tracker.
   */
  public ICopyable copy(){
    Note noteCopy = new Note(note_.getText(), note_.getOrigin());
    noteCopy.setColor(note_.getColor());
    NoteGlyph copy = new NoteGlyph(
      this.diagram_, noteCopy);
    return copy;
  }


  public void draw(Graphics2D g2, Zoom zoom){
    DrawableUtil.drawPreImaged(this, g2, zoom);
  }


  public void mouseMoved(MouseEvent e) {
    mouseTracker.mouseMoved(e);
  }

  public boolean mouseDown(MouseEvent e) {
    return mouseTracker.mouseDown(e);
  }

  public void mouseUp(MouseEvent e) {
    mouseTracker.mouseUp(e);
  }

  public void mouseExited(MouseEvent e) {
    mouseTracker.mouseExited(e);
  }

  /**
   * Read from the diagram on every call rather than from rc_, so it reflects the diagram's current
   * config even before the next refresh.
   */
  public RenderConfig getRenderConfig(){
    return this.diagram_.getRenderConfig();
  }
}
