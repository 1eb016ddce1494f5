/*
 * Manages the clickable actions shown on one glyph: a builder creates them, the controller decides
 * whether they are enabled, collects their drawables and passes mouse presses to a tracker. The
 * glyph passed in is cast to both a refreshable and a render config source, so it must implement
 * both or construction fails with a ClassCastException. A size calculator, built from the render
 * config's font and zoom, and a mouse calculator, built from the glyph's top-left corner and zoom,
 * are handed to the builder before its action map is fetched. Each enabled refresh rebuilds all
 * three.
 */
package com.seltatro.sketch.command.clickAction.ctrl;

import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coregui.mouse.tracker.ClickActionMouseTracker;
import com.seltatro.sketch.command.clickAction.action.ClickActionSizeCalc;
import com.seltatro.sketch.command.clickAction.action.IClickAction;
import com.seltatro.sketch.command.clickAction.bldr.IClickActionBldr;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.sketch.core.RenderConfig;
import com.seltatro.sketch.core.config.rc.IRenderConfigSrc;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.Font;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class BasicClickActionCtrl implements IClickActionCtrl{

    /**
     * Local on/off switch; the enabler combines it with the render config to decide whether
     * actions are enabled.
     */
    private boolean isActive;
    /**
     * Actions keyed by name; each enabled refresh replaces this with the map the builder returns.
     */
    private Map<String, IClickAction> clickActionsMap  = new HashMap<>();
    private final IRefreshable refreshable;
    private ClickActionSizeCalc sizeCalc;
    private ClickActionMouseCalc mouseCalc;
    /**
     * Reused buffer returned by getDrawables; its contents are replaced on every call, so a caller
     * still holding it sees later changes.
     */
    private Collection<IDrawable> drawables = new ArrayList<>();
    private DiagramClickActionEnabler clickActionEnabler = new DiagramClickActionEnabler();
    private final Glyph glyph;
    private IRenderConfigSrc rcSrc;
    private IClickActionBldr clickActionBldr;
    private ClickActionMouseTracker mouseTracker;

    /**
     * isActive is set before refresh so getIsEnabled can consult it, and the calculators exist
     * before the builder receives them; the tracker is created last, once the first actions are in
     * place.
     */
    public BasicClickActionCtrl(IClickActionBldr clickActionBldr, Glyph glyph){
        this.glyph = glyph;
        this.refreshable = (IRefreshable) glyph;
        this.rcSrc = (IRenderConfigSrc) glyph;
        this.clickActionBldr = clickActionBldr;
        this.isActive = true;
        this.initSizeCalc();
        this.initMouseCalc();
        this.initClickActionBldr();
        this.refresh();
        this.mouseTracker = new ClickActionMouseTracker(this);
    }

    private void initClickActionBldr() {
        this.clickActionBldr.setMouseCalc(this.mouseCalc);
        this.clickActionBldr.setSizeCalc(this.sizeCalc);
    }

    @Override
    public void setIsActive(boolean isActive) {
       this.isActive = isActive;
    }

    public boolean getIsEnabled(){
        return this.clickActionEnabler.getAreClickActionsEnabled(this.rcSrc.getRenderConfig(), this.isActive);
    }

    @Override
    public Collection<IDrawable> getDrawables(){
        // Rebuilt from scratch on each call so that actions cleared or replaced since the last
        // call leave no stale drawables.
        this.drawables.clear();
        for(IClickAction clickAction: this.getClickActions()){
            this.drawables.addAll(clickAction.getDrawables());
        }
        return this.drawables;
    }

    @Override
    public final void refresh(){
        // When disabled, the current map and calculators are left untouched.
        if(this.getIsEnabled()){
            this.clear();
            // Fresh calculators pick up any change in font, zoom or glyph position; the builder is
            // cleared and given them before its map is fetched.
            this.initSizeCalc();
            this.initMouseCalc();
            this.clickActionBldr.clear();
            this.clickActionBldr.setSizeCalc(this.sizeCalc);
            this.clickActionBldr.setMouseCalc(this.mouseCalc);
            this.clickActionsMap = this.clickActionBldr.getClickActionsMap();
        }
    }

    @Override
    public void checkClearClickActions() {
        // Clears and asks the glyph to refresh only when there is something to remove, so repeated
        // calls on an empty map cause no redraw.
        if (!this.clickActionsMap.isEmpty()) {
            this.clear();
            this.refreshable.refresh();
        }
    }

    @Override
    public Collection<IClickAction> getClickActions() {
        // Returns the map's live values view, so it reflects a later clear.
        return this.clickActionsMap.values();
    }

    @Override
    public boolean mouseDown(MouseEvent e) {
        return this.mouseTracker.mouseDown(e);
    }

    private RenderConfig getRenderConfig(){
        return this.rcSrc.getRenderConfig();
    }

    private Font getFont(){
        return this.getRenderConfig().getFont();
    }

    private void initSizeCalc(){
        this.sizeCalc = new ClickActionSizeCalc(this.getFont());
        this.sizeCalc.setZoom(this.getRenderConfig().getZoom());
    }

    private void initMouseCalc(){
        // The origin is the top-left corner of the bounds; for example, bounds at (40, 25) sized
        // 100x60 give origin (40, 25).
        Rectangle2D bounds = this.glyph.getBounds2D();
        Point2D glyphOrigin = new Point2D.Double(bounds.getX(), bounds.getY());
        this.mouseCalc = new ClickActionMouseCalc(glyphOrigin, this.getRenderConfig().getZoom());
    }

    /**
     * Empties the map object in place; after a refresh this is the same object the builder
     * returned.
     */
    private void clear() {
        this.clickActionsMap.clear();
    }

}
