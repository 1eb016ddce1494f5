/*
 * Renders a column's name as black text through a TextDrawable placed at a given origin. Its size
 * comes from the render config font's Swing string metrics. The name is read once in the
 * constructor, so a later rename of the column does not show here. The bounds are computed at
 * construction. The image stays null until getImage or refresh creates and paints it.
 */
package com.seltatro.dbwrenchgui.db.query.diagram.glyph.column;

import com.seltatro.coreclasses.dataEntry.ISized;
import com.seltatro.coreclasses.interfaces.IRefreshable;
import com.seltatro.coreclasses.zoom.Zoom;
import com.seltatro.coregui.helper.GuiHelper;
import com.seltatro.dbwrench.object.Column;
import com.seltatro.sketch.core.config.rc.IRenderConfigSrc;
import com.seltatro.sketch.core.drawable.TextDrawable;
import com.seltatro.sketch.interfaces.IPreImagedGlyph;
import com.seltatro.sketch.j2d.draw.IDrawable;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public final class QueryColumnNameGlyph implements IDrawable, ISized, IPreImagedGlyph, IRefreshable
{
    private final Column column;
    private TextDrawable textDrawable;
    private String nm;
    private Rectangle imgRect;
    private BufferedImage img;
    private final IRenderConfigSrc rcSrc;

    public QueryColumnNameGlyph(final Column column, final IRenderConfigSrc rcSrc, final Point origin)
    {
        this.column = column;
        this.rcSrc = rcSrc;
        this.nm = this.column.getName();
        // The captured name is passed as both the text and the name of the TextDrawable.
        this.textDrawable = new TextDrawable(this.nm, this.nm, this.getFont(), origin);

        // Computed here so getPreferredBounds is non-null even before any image exists.
        this.calcImageSize();
    }

    @Override
    public void draw(final Graphics2D g2, final Zoom zoom)
    {
        // Sets the paint on the caller's Graphics2D, which leaves it black after this call.
        g2.setPaint(Color.black);
        this.textDrawable.draw(g2, zoom);
    }

    @Override
    public String getName()
    {
        return "";
    }

    @Override
    public void setName(String newName)
    {

    }



    private void createImage()
    {
        // Recomputes the size first, so a font change since construction is reflected in the new
        // image.
        this.calcImageSize();
        this.img = GuiHelper.getBufferedImage(this.imgRect.width, this.imgRect.height, true);
    }

    private void calcImageSize()
    {
        // Width is the captured name's string length in the current font, and height is one line
        // of that font.
        final int width = GuiHelper.getSwingStringLength(this.nm, this.getFont());
        final int height = GuiHelper.getSwingStringHeight(this.getFont());

        this.imgRect = new Rectangle(width, height);
    }

    private Font getFont()
    {
        return this.rcSrc.getRenderConfig().getFont();
    }


    private Zoom getZoom()
    {
        return this.rcSrc.getRenderConfig().getZoom();
    }



    public Point getOrigin()
    {
        return this.textDrawable.getOrigin();
    }

    public TextDrawable getTextDrawable()
    {
        return this.textDrawable;
    }

    @Override
    public Rectangle getPreferredBounds()
    {
        return this.imgRect;
    }

    @Override
    public BufferedImage getImage()
    {
        // Creates and paints the image on first use; later calls return the same image until
        // refresh runs again.
        if(this.img == null)
            this.refresh();

        return this.img;
    }

    @Override
    public void refresh()
    {
        this.createImage();
        this.draw((Graphics2D)this.img.getGraphics(), this.getZoom());
    }
}
