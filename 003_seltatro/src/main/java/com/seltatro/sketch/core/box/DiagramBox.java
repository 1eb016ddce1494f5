/*
 * Holds a diagram box's dot note and rectangle, plus a list of the link-box pairs attached to it.
 * The deprecated populate method rebuilds that list from a wider set of pairs, keeping each pair
 * whose child or parent box has an equal dot note.
 */
package com.seltatro.sketch.core.box;

import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box.LinkBoxPair;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

public final class DiagramBox{
    private String dotNote;
    private Rectangle2D rect;

    public DiagramBox(String dotNote, Rectangle2D box){
        this.dotNote = dotNote;
        this.rect = box;
    }

    /**
     * Initialized here, so the list is empty rather than null until populateLinkBoxPairs runs.
     */
    private List<LinkBoxPair> linkBoxPairs = new ArrayList<>();

    @Deprecated
    public void populateLinkBoxPairs(List<LinkBoxPair> inLinkBoxPairs){
        // A fresh list replaces the old one, so repeated calls do not accumulate pairs.
        linkBoxPairs = new ArrayList<>();
        for(final LinkBoxPair linkBoxGroup : inLinkBoxPairs){
            if(dotNote.equals(linkBoxGroup.getChildBox().getDotNote())){
                linkBoxPairs.add(linkBoxGroup);
            }else if(dotNote.equals(linkBoxGroup.getParentBox().getDotNote())){
                linkBoxPairs.add(linkBoxGroup);
            }
        }
    }

    public Rectangle2D getRect() { return rect; }
    public void setRect(Rectangle2D rect) { this.rect = rect; }
    public String getDotNote() { return dotNote; }
    public void setDotNote(String dotNote) { this.dotNote = dotNote; }
    @Override
    public String toString(){
        return this.getDotNote();
    }
}
