package com.seltatro.dbwrench.diagram;

import com.seltatro.coregui.mouse.IRollOverable;
import com.seltatro.dbwrench.diagram.fk.FkGlyphExtractor;
import com.seltatro.dbwrench.diagram.table.DbTableGlyphExtractor;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.glyph.AnchorGlyph;
import com.seltatro.sketch.glyph.NoteGlyph;
import com.seltatro.sketch.glyph.ZoneGlyph;
import com.seltatro.sketch.glyph.interfaces.IAnchorGlyphStore;
import com.seltatro.sketch.interfaces.IDiagramPlugin;
import com.seltatro.sketch.interfaces.IHilightableGlyph;
import com.seltatro.sketch.j2d.draw.IDrawable;
import com.seltatro.sketch.j2d.draw.IDrawableOrderer;
import com.seltatro.sketch.object.DiagramCollector;
import com.seltatro.sketch.xml.svg.common.ISvgShape;

import java.util.ArrayList;
import java.util.List;

/**
 * Renders Drawables in a specified order. In particular, use this to get Table
 * Glyphs to render on top of Fk lines and Zone/Note Glyphs
 *
 */
public class DbDrawableOrderer implements IDrawableOrderer, IAnchorGlyphStore {

    private Diagram diagram;
    private DiagramCollector diagramColl;
    /**
     * This list is rebuilt on every pass, so anchors picked up at an old zoom level do not stay
     * around.
     */
    private List<AnchorGlyph> anchorGlyphs = new ArrayList<AnchorGlyph>();   //care zooming
    private List<IDrawable> tblHighlightDrawables = new ArrayList<IDrawable>();
    private List<IDrawable> fkHighlightDrawables = new ArrayList<IDrawable>();
    private List<IDrawable> noteHighlightDrawables = new ArrayList<IDrawable>();
    private List<IDrawable> zoneHighlightDrawables = new ArrayList<IDrawable>();
    private IDiagramPlugin diagramPlugin;

    /**
     * Collects the Drawable from a diagram based on their types, such that they will
     * render in this order:
     * 
     * 1. ZoneGlyph highlight Drawables
     * 2. ZoneGlyphs
     * 3. All DbTable "shadow" glyphs
     * 4. NoteGlyph highlight Drawables
     * 5. Tbl highlight Drawables
     * 6. Fk Glyph Lines
     * 7. Note Glyphs
     * 8. Db tables
     * 9. Fk highlight Drawables
     * 10. Anchor glyphs
     * 11. Drawables of the diagram plugin, if any
     *
     * @param diagram the diagram to collect the drawables from
     * @return the ordered drawables
     */
    @Override
    public List<IDrawable> getOrderedDrawables(Diagram diagram) {

        List<IDrawable> drawables = new ArrayList<IDrawable>();
        // The diagram is taken from the argument on every call and not cached, so diagrams that
        // have not been saved also render.
        this.setDiagram(diagram);                    //diagram param allows for unsaved diagrams
        this.diagramColl = diagram.getCollector();

        // This has to run before any of the highlight lists are read, because it rebuilds them for
        // the current mouse and selection state.
        this.setHighLightedGlyphs();                            //so can get zone, text, table glyph and fk glyph

        drawables.addAll(this.zoneHighlightDrawables);          //order within zone glyphs is handled by glyph

        // Items added later in the list are painted on top, so zones sit at the bottom.
        drawables.addAll(this.diagramColl.getZoneGlyphs());
        /////////////////////////////////////////////////////////////////////
        //Render table/fk glyphs
        drawables.addAll(this.getShadows());

        drawables.addAll(this.noteHighlightDrawables);
        drawables.addAll(this.tblHighlightDrawables);
        drawables.addAll(this.getFkGlyphs());
        //need to show block over line
        drawables.addAll(diagramColl.getNoteGlyphs());
        // Tables are added after FK lines and notes so table bodies cover them; FK highlights and
        // anchors go after the tables so they still show.
        drawables.addAll(this.getDbTableGlyphs());
        drawables.addAll(this.fkHighlightDrawables);
        ////////////////////////////////////////////////////////////////////   
        //Anchor glyphs
        drawables.addAll(this.anchorGlyphs);

        if (this.diagramPlugin != null) {
            // Plugin drawables are added last, so they paint over everything else.
            drawables.addAll(this.diagramPlugin.getDrawables());
        }

        return drawables;
    }

    /**
     * Sets the diagram the drawables are collected from. This allows for
     * Drawables in diagrams which have not been saved
     *
     * @param diagram the set diagram
     */
    public void setDiagram(Diagram diagram) {
        this.diagram = diagram;
    }

    @Override
    public void setDiagramPlugin(IDiagramPlugin diagramPlugin) {
        this.diagramPlugin = diagramPlugin;
    }

    /**
     * Get's the DbTabeGlyphs from the currently stored diagram
     *
     */
    private List<DbTableGlyph> getDbTableGlyphs() {
        return new DbTableGlyphExtractor().getDbTableGlyphs(this.diagram);
    }

    /**
     * Get's the FkGlyph's from the currently stored diagram
     *
     * @return the found glyphs
     */
    private List<ForeignKeyGlyph> getFkGlyphs() {
        return new FkGlyphExtractor().getFkGlyphs(this.diagram);
    }

    /**
     * The DbTableGlyph shadow is not actually rendered with the DbTableGlyph
     * and is explicitly retrieved separately with this method.
     *
     */
    public List<IDrawable> getShadows() {
        List<IDrawable> shadows = new ArrayList<IDrawable>();
        // Each shadow is taken separately from its table and is painted beneath all the FK lines.
        for (DbTableGlyph g : this.getDbTableGlyphs()) {
            shadows.add(g.getShadow());
        }
        return shadows;
    }

    public List<ISvgShape> getShadowSvgShapes() {
        List<ISvgShape> shadows = new ArrayList<ISvgShape>();
        for (DbTableGlyph g : this.getDbTableGlyphs()) {
            shadows.add(g.getShadow());
        }
        return shadows;
    }

    /**
     * Sets the IHilightableGlyph's that need to be higlighted and also a
     * registry of their drawables
     *
     */
    private void setHighLightedGlyphs() {

        // New lists replace the old ones on every call, so highlights from the last render do not
        // carry over.
        this.tblHighlightDrawables = new ArrayList<IDrawable>();
        this.fkHighlightDrawables = new ArrayList<IDrawable>();
        this.noteHighlightDrawables = new ArrayList<IDrawable>();
        this.zoneHighlightDrawables = new ArrayList<IDrawable>();
        this.anchorGlyphs = new ArrayList<AnchorGlyph>();   //need reset for zooming

        //Obtain dbTableGlyphs and fkGlyphs together
        //order in list does no matter, rendering order set elsewhere
        for (Glyph g : (List<Glyph>) this.diagram.getAllGlyphs()) {
            boolean isMouseOver = this.getIsMouseOver(g);
            boolean selected = g.getSelected();

            // A glyph is highlighted when it is selected or when the mouse is over it.
            if (selected || (isMouseOver)) {    //if over. Not too sure about selected
                //and respective identifying type
                if (g instanceof IHilightableGlyph) {
                    IHilightableGlyph hlGlyph = (IHilightableGlyph) g;
                    List<IDrawable> hilightDrawables = hlGlyph.getHilightDrawables(this.diagram);
                    // The type checks are independent, so a glyph that matches more than one type
                    // puts its drawables into each matching list.
                    if (hlGlyph instanceof DbTableGlyph) {
                        this.tblHighlightDrawables.addAll(hilightDrawables);
                    }
                    if (hlGlyph instanceof ForeignKeyGlyph) {
                        this.fkHighlightDrawables.addAll(hilightDrawables);
                    }
                    if (hlGlyph instanceof NoteGlyph) {
                        this.noteHighlightDrawables.addAll(hilightDrawables);
                    }
                    if (hlGlyph instanceof ZoneGlyph) {
                        this.zoneHighlightDrawables.addAll(hilightDrawables);
                    }
                    // Anchors are kept from whatever type of glyph highlighted them, and are
                    // painted above the tables.
                    this.checkForAnchorGlyphs(hilightDrawables);
                }
            }
        }

    }

    private void checkForAnchorGlyphs(List hilightShapes) {
        for (Object obj : hilightShapes) {
            if (obj instanceof AnchorGlyph) {
                AnchorGlyph anchor = (AnchorGlyph) obj;
                this.anchorGlyphs.add(anchor);
            }
        }
    }

    /**
     * Determine if the mouse cursor is over the given glyph, for glyphs that
     * are IRollOverable.
     *
     * @param glyph the glyph to check if the mouse is over
     * @return true if the glyph reports the mouse over it, false otherwise
     */
    private boolean getIsMouseOver(Glyph glyph) {

        boolean isOver = false;

        // A glyph that does not implement IRollOverable always counts as not under the mouse.
        if (glyph instanceof IRollOverable) {
            IRollOverable rollOverable = (IRollOverable) glyph;
            isOver = rollOverable.isMouseOver();
        }
        return isOver;
    }

    /**
     *
     * @return get the AnchorGlyph's contained in the stored List<AnchorGlyph>
     */
    @Override
    public List<AnchorGlyph> getAnchorGlyphs() {
        //create a copy
        return new ArrayList<AnchorGlyph>(this.anchorGlyphs);
    }
}
