/*
 * Manages the click actions on one glyph: it builds them through an injected builder, collects
 * their drawables and passes mouse presses to a tracker. The glyph must also implement
 * IRefreshable and IRenderConfigSrc, because the constructor casts it to both. A glyph lacking
 * either causes a ClassCastException. On each enabled refresh, the size and mouse calculators are
 * rebuilt from the current font, zoom and glyph bounds. They are handed to the builder before its
 * map is read.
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

public class BasicClickActionCtrl implements IClickActionCtrl {

    private boolean isActive;
    /**
     * Replaced by the builder's map on each enabled refresh; until then it is empty.
     */
    private Map<String, IClickAction> clickActionsMap = new HashMap<>();
    private final IRefreshable refreshable;
    private ClickActionSizeCalc sizeCalc;
    private ClickActionMouseCalc mouseCalc;
    /**
     * Reused buffer: getDrawables clears and refills it, so every call returns this same
     * collection.
     */
    private Collection<IDrawable> drawables = new ArrayList<>();
    private DiagramClickActionEnabler clickActionEnabler = new DiagramClickActionEnabler();

    private final Glyph glyph;
    private IRenderConfigSrc rcSrc;
    private IClickActionBldr clickActionBldr;
    private ClickActionMouseTracker mouseTracker;

    public BasicClickActionCtrl(IClickActionBldr clickActionBldr, Glyph glyph_) {
        glyph = glyph_;
        refreshable = (IRefreshable) glyph_;
        rcSrc = (IRenderConfigSrc) glyph_;
        this.clickActionBldr = clickActionBldr;
        // Must be set before refresh(), which checks getIsEnabled. The calculators are set up here
        // so they exist even if refresh builds nothing.
        isActive = true;
        initSizeCalc();
        initMouseCalc();
        initClickActionBldr();
        refresh();
        mouseTracker = new ClickActionMouseTracker(this);
    }

    private void initClickActionBldr(){
        clickActionBldr.setMouseCalc(mouseCalc);
        clickActionBldr.setSizeCalc(sizeCalc);
    }

    public void setIsActive(boolean isActive){
        this.isActive = isActive;
    }

    public boolean getIsEnabled(){
        // The render config is read on every call, so zoom or setting changes count at the next
        // check.
        return clickActionEnabler.getAreClickActionsEnabled(rcSrc.getRenderConfig(), this.isActive);
    }

    @Override
    public Collection<IDrawable> getDrawables() {
        drawables.clear();

        for(IClickAction clickAction : this.getClickActions()){
            drawables.addAll(clickAction.getDrawables());
        }

        return drawables;
    }


    @Override
    public final void refresh() {
        // When disabled, the existing map is left as is, so earlier actions remain until
        // checkClearClickActions or an enabled refresh.
        if(this.getIsEnabled()) {
            this.clear();
            this.initSizeCalc();
            this.initMouseCalc();
            this.clickActionBldr.clear();
            this.clickActionBldr.setSizeCalc(sizeCalc);
            this.clickActionBldr.setMouseCalc(mouseCalc);
            this.clickActionsMap = clickActionBldr.getClickActionsMap();
        }
    }

    @Override
    public void checkClearClickActions() {
        // Only clears and asks the glyph to refresh when there are actions to remove.
        if(!clickActionsMap.isEmpty()) {
            this.clear();
            refreshable.refresh();
        }
    }

    @Override
    public Collection<IClickAction> getClickActions() {
        return clickActionsMap.values();
    }

    @Override
    public boolean mouseDown(MouseEvent e) {
        return mouseTracker.mouseDown(e);
    }

    //==================================
    //===== private methods ===========
    //=============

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
        // The mouse calculator gets the glyph's current top-left corner and the zoom.
        Rectangle2D bounds = glyph.getBounds2D();
        Point2D glyphOrigin = new Point2D.Double(bounds.getX(), bounds.getY());
        this.mouseCalc = new ClickActionMouseCalc(glyphOrigin, this.getRenderConfig().getZoom());
    }

    private void clear(){
        this.clickActionsMap.clear();
    }

}
