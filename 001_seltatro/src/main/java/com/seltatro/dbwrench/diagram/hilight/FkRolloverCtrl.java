package com.seltatro.dbwrench.diagram.hilight;

import com.seltatro.dbwrench.diagram.ForeignKeyGlyph;
import com.seltatro.sketch.core.Diagram;
import com.seltatro.sketch.core.Glyph;
import com.seltatro.util.MathUtil;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Iterator;

/**
 * Controls the rollover of ForeignKey links.
 * 
 */
public class FkRolloverCtrl
{
    private boolean diagramRefreshFlag = false;
    private String lastLinkNm = null;
    
    /**
     * Updates the mouse-over flag of every foreign key glyph, not just the one hit, so a
     * previously hovered link is cleared.
     */
    public void highlightLinkUnderPt(Diagram diagram, MouseEvent evt)
    {

        // Must convert to Diagram coordinates.
        Point diagramPt = diagram.getDiagramPt(evt.getPoint());
        String linkNm = null;
        
        Iterator<Glyph> it = diagram.getLinkGlyphs().iterator();
        while(it.hasNext())
        {
            Glyph linkGlyph = it.next();
            if (linkGlyph instanceof ForeignKeyGlyph)
            {
                ForeignKeyGlyph fkGlyph = (ForeignKeyGlyph) linkGlyph;
                if ( fkGlyph.contains(diagramPt) )
                {
                    fkGlyph.setIsMouseOver(true);
                    // If several links contain the point, the last one iterated supplies the name.
                    linkNm = fkGlyph.getName();
                }
                else
                {
                    fkGlyph.setIsMouseOver(false);
                }
            }
        }
        
        // Passes null when no foreign key link is under the pointer.
        calcDiagramRefreshFlag(linkNm);
    }
    
    
    /**
     * Returns flag indicating if the diagram needs a rollover refresh.
     * 
     * @return boolean The rollover refresh flag.
     */
    public boolean doDiagramRefresh()
    {
        return diagramRefreshFlag;
    }
    
    /**
     * Compute the refresh flag from the link under the pointer and the previous one.
     * 
     * @param linkUnderNm name of the link under the pointer, or null if none.
     */
    private void calcDiagramRefreshFlag(String linkUnderNm)
    {
        boolean hasChanged = !MathUtil.isEquivalent(linkUnderNm, lastLinkNm);
        
        diagramRefreshFlag = hasChanged;
        lastLinkNm = linkUnderNm;
    }
    
}//class-FkRolloverCtrl
