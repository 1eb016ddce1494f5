/*
 * Runs a command when the pointer clicks inside a hit rectangle that follows a movable origin. A
 * non-null text makes it a padded text action; otherwise it is a square icon button. setOrigin
 * sizes the draw rectangle through sizeCalc and derives the mouse rectangle from it through
 * mouseCalc. mouseMoved switches hover state on or off, and getDrawables then returns the hover
 * drawables plus, for icon actions, an icon glyph. Text must be set before setOrigin, and
 * setOrigin must run before any mouse call, because contains reads mouseRect.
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
    /**
     * The size calculator is fixed for the action's life, but the mouse calculator can be
     * replaced; the builders set it again before each setOrigin.
     */
    protected final ClickActionSizeCalc sizeCalc;
    protected ClickActionMouseCalc mouseCalc;

    private ClickActionIconImgBldr iconImgBldr = new ClickActionIconImgBldr();
    private HoverOverBtnDrawer hoverBtnDrawer = new HoverOverBtnDrawer();
    /**
     * This list is swapped for a new one on each hover change, not cleared in place, and
     * getDrawables copies its contents.
     */
    private Collection<IDrawable> hoverBtnDrawables = new ArrayList<>();
    /**
     * getDrawables reuses and returns this same collection, so a result from an earlier call
     * changes on the next call.
     */
    private Collection<IDrawable> drawables = new ArrayList<>();
    protected Command cmd;
    /**
     * Holds iconImg only while the pointer is over the action and is null otherwise, which is what
     * hides icon actions when they are not hovered.
     */
    private BufferedImage drawImg;
    private BufferedImage iconImg;
    private String name;
    /**
     * A null text selects icon mode in setOrigin, calcDrawRect, isDisplayable and
     * checkAddIconGlyph.
     */
    private String text = null;
    private boolean isBold;
    private boolean isEnlargedFont;

    protected Point2D origin;
    private Rectangle2D drawRect;
    private Rectangle2D mouseRect;


    public BaseClickAction(ClickActionSizeCalc sizeCalc, ClickActionMouseCalc mouseCalc) {
        this.sizeCalc = sizeCalc;
        setMouseCalc(mouseCalc);
        clearDrawables();
    }

    public void setMouseCalc(ClickActionMouseCalc mouseCalc) {
        this.mouseCalc = mouseCalc;
    }

    @Override
    public void setOrigin(Point2D origin) {
        Point2D shiftedOrigin = origin;
        // A text action moves its origin left by the side pad plus one, so the rectangle's padding
        // sits left of the given point; for example, x = 50 becomes 50 - 3 - 1 = 46.
        if (isTextClickAction()) {
            double shiftX = (origin.getX() - ClickActionSizeCalc.TEXT_SIDE_PAD)
                    - 1; // todo: remove hard-coding.

            shiftedOrigin = new Point2D.Double(shiftX, origin.getY());
        }

        this.origin = shiftedOrigin;
        // The rectangles are recomputed so that the hit area follows the new origin.
        calcRects();
    }

    @Override
    public Collection<IDrawable> getDrawables() {
        drawables.clear();

        // A text action shows as soon as its rectangle exists, while an icon action shows only
        // while hovered and only if an icon image was supplied.
        boolean displayable = isDisplayable();
        if (displayable) {
            drawables.addAll(hoverBtnDrawables);
            checkAddIconGlyph(drawables);
        }

        return drawables;
    }

    @Override
    public Point2D getOrigin() {
        return this.origin;
    }

    public void setCommand(Command cmd) {
        this.cmd = cmd;
    }

    protected void setIsBold(boolean isBold) {
        this.isBold = isBold;
    }

    public void setIsEnlargedFont(boolean isEnlargedFont) {
        this.isEnlargedFont = isEnlargedFont;
    }

    /**
     * The draw rectangle must be computed first, because the mouse rectangle is derived from it.
     */
    protected final void calcRects() {
        calcDrawRect();
        mouseRect = mouseCalc.getMouseRect(drawRect);
    }

    private void calcDrawRect() {
        double x = origin.getX();
        double y = origin.getY();

        // A text action's width comes from its text and fonts, while a button is a square of the
        // font height.
        if (isTextClickAction()) {
            drawRect = sizeCalc.getTextDrawRect(text, isBold, isEnlargedFont, x, y);
        }
        else {
            drawRect = sizeCalc.getButtonDrawRect(x, y);
        }
    }

    @Override
    public void mouseMoved(Point pt) {
        boolean isDirectlyOver = contains(pt);
        if (isDirectlyOver) {
            // If setIconImg was never called, drawImg stays null and an icon action remains hidden
            // even while hovered.
            drawImg = iconImg;
            setHoverDrawables();
        }
        else {
            drawImg = null;
            clearDrawables();
        }
    }

    @Override
    public boolean mouseClicked(Point pt) {
        boolean isOver = contains(pt);
        if (isOver) {
            // The command must have been set beforehand, and it receives a null event.
            cmd.actionPerformed(null);
        }

        // Returns whether the click landed on this action, so the caller can tell a hit from a
        // miss.
        return isOver;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setIconImg(BufferedImage img) {
        iconImg = img;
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
        if (!isTextClickAction()) {
            // Builds the icon glyph from the hover image inside the draw rectangle, scaled by the
            // font theme's factor.
            GlyphImage iconImgGlyph = iconImgBldr.getIconImgGlyph(drawImg, drawRect, sizeCalc.getScaleFactor());
            drawables.add(iconImgGlyph);
        }
    }

    private void clearDrawables() {
        hoverBtnDrawables = new ArrayList<>();
    }

    private boolean isTextClickAction() {
        return text != null;
    }

    private void setHoverDrawables() {
        // The hover button is laid out at the stored origin, which is already shifted for text
        // actions, using the draw rectangle's size.
        hoverBtnDrawables = hoverBtnDrawer.getDrawables(origin, getWidth(), getHeight());
    }

    private boolean isDisplayable() {
        if (isTextClickAction()) {
            return isDrawRectReady();
        }

        return isDrawRectReady() && isDrawImgReady();
    }

    private boolean isDrawImgReady() {
        return drawImg != null;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
