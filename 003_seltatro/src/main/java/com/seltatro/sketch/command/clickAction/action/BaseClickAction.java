/*
 * A clickable action drawn as either an icon button or a text link, with a hover border. setOrigin
 * shifts the origin for text actions, then calcRects sizes the draw rect from the text or the
 * button size and asks mouseCalc for the hit rect. mouseMoved switches hover state: over the hit
 * rect it shows the icon image and builds border drawables, otherwise it clears both. getDrawables
 * assembles what to paint, and mouseClicked runs the Command or doAction. setText should come
 * before setOrigin, and setOrigin before any mouse event, since the hit test reads mouseRect.
 */
package com.seltatro.sketch.command.clickAction.action;

import com.seltatro.coregui.command.Command;
import com.seltatro.sketch.command.clickAction.draw.ClickActionIconImgBldr;
import com.seltatro.sketch.command.clickAction.draw.HoverOverBtnDrawer;
import com.seltatro.sketch.command.clickAction.mouse.ClickActionMouseCalc;
import com.seltatro.sketch.core.GlyphImage;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;

public abstract class BaseClickAction implements IClickAction {

    protected final ClickActionSizeCalc sizeCalc;
    protected ClickActionMouseCalc mouseCalc;
    private ClickActionIconImgBldr iconImgBldr;

    private HoverOverBtnDrawer hoverBtnDrawer;
    private Collection<IDrawable> hoverBtnDrawables;
    private Collection<IDrawable> drawables;


    /**
     * When set, a click runs this command instead of the subclass's doAction.
     */
    protected Command cmd;

    /**
     * Holds iconImg only while the pointer is over the action and is null otherwise; icon actions
     * count as displayable only while it is set, so their icon is painted just on hover.
     */
    private BufferedImage drawImg;
    private BufferedImage iconImg;

    private String name;
    /**
     * Null marks an icon action; any non-null value, even an empty string, makes this a text
     * action, which changes the origin shift, how the draw rect is sized and whether an icon glyph
     * is added.
     */
    private String text = null;

    private boolean isBold;
    private boolean isEnlargedFont;

    protected Point2D origin;

    private Rectangle2D drawRect;
    private Rectangle2D mouseRect;



    public BaseClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        this.iconImgBldr = new ClickActionIconImgBldr();

        this.hoverBtnDrawer = new HoverOverBtnDrawer();
        this.hoverBtnDrawables = new ArrayList<>();
        this.drawables = new ArrayList<>();
        this.sizeCalc = sizeCalc;
        this.setMouseCalc(mouseCalc);
        this.clearDrawables();
    }

// setup
    public void setMouseCalc(ClickActionMouseCalc mouseCalc) {this.mouseCalc = mouseCalc;}

    @Override
    public void setOrigin(Point2D origin) {
        // Example: a text action given origin (100, 50) is stored at (96, 50); icon actions keep
        // the origin unchanged.
        Point2D shiftedOrigin = origin;
        if(isTextClickAction()) {
            // text actions are shifted left so the hover border surrounds the text
            double shiftX = origin.getX() - 3.0 - 1.0;
            shiftedOrigin = new Point2D.Double(shiftX, origin.getY());
        }
        this.origin = shiftedOrigin;
        calcRects();
    }



// get
    @Override
    public Collection<IDrawable> getDrawables() {
        // The same collection instance is cleared and refilled on every call, so an earlier result
        // held by a caller changes too.
        this.drawables.clear();
        boolean displayable = isDisplayable();
        if(displayable) {
            this.drawables.addAll(hoverBtnDrawables);
            this.checkAddIconGlyph(drawables);
        }
        return this.drawables;
    }

    @Override
    public Point2D getOrigin() {
        return this.origin;
    }

    public void setCommand(Command cmd) {this.cmd = cmd;}

    protected void setIsBold(boolean isBold) {
        this.isBold = isBold;
    }

    public void setIsEnlargedFont(boolean isEnlargedFont) {
        this.isEnlargedFont = isEnlargedFont;
    }


// calc rects

    protected final void calcRects() {
        // The draw rect must exist first because the mouse rect is derived from it; text, bold or
        // font-size changes made later only take effect when the rects are next recalculated.
        this.calcDrawRect();
        mouseRect = mouseCalc.getMouseRect(drawRect);
    }

    private void calcDrawRect() {
        double x = origin.getX();
        double y = origin.getY();
        if(isTextClickAction()) {
            drawRect = sizeCalc.getTextDrawRect(this.text, isBold, isEnlargedFont, x, y);
        }
        else {
            drawRect = sizeCalc.getButtonDrawRect(x, y);
        }
    }

    @Override
    public void mouseMoved(Point pt) {
        // The hit test reads mouseRect, which is only set once setOrigin has run.
        boolean isDirectlyOver = contains(pt);

        if(isDirectlyOver) {
            this.drawImg = this.iconImg;
            this.setHoverDrawables();
        }
        else {
            this.drawImg = null;
            this.clearDrawables();
        }
    }

    @Override
    public boolean mouseClicked(Point pt) {
        boolean isOver = contains(pt);
        if(isOver) {
            if (cmd != null) {
                // The command receives a null event.
                cmd.actionPerformed(null);
            }
            else {
                doAction();
            }
        }

        // True only when the point hit the mouse rect, whether or not anything ran.
        return isOver;
    }

    public void setText(String text) {this.text = text;}

    public void setIconImg(BufferedImage img) {
        this.iconImg = img;
    }

    private boolean contains(Point pt) {
        return mouseRect.contains(pt);
    }

    private double getWidth() {
        return drawRect.getWidth();
    }

    private boolean isDrawRectReady() {
        return drawRect != null;
    }

    private double getHeight() {
        return drawRect.getHeight();
    }

    private void checkAddIconGlyph(Collection<IDrawable> drawables) {
        // Text actions get no icon glyph; for icon actions drawImg is non-null here because
        // isDisplayable required it before this is called.
        if(!isTextClickAction()) {
            GlyphImage iconImgGlyph = iconImgBldr.getIconImgGlyph(drawImg,
                    drawRect,
                    sizeCalc.getScaleFactor());

            drawables.add(iconImgGlyph);
        }
    }
    private void clearDrawables() {
        this.hoverBtnDrawables = new ArrayList<>();
    }

    private boolean isTextClickAction() {
        return this.text != null;
    }

    private void setHoverDrawables() {
        // The border is placed at origin, not at the draw rect's corner, and takes its width and
        // height from the draw rect.
        this.hoverBtnDrawables = hoverBtnDrawer.getDrawables(this.origin,
                getWidth(),
                getHeight());
    }

    private boolean isDisplayable() {
        if(isTextClickAction()) {
            return isDrawRectReady();
        }
        else {
            return isDrawRectReady() && isDrawImgReady();
        }
    }

    private boolean isDrawImgReady() {
        return this.drawImg != null;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {this.name = name;}
}
