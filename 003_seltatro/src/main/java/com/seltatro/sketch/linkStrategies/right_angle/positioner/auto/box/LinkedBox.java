/*
 * Wraps a diagram box together with the links attached to it, and takes its identity from the
 * box's dot note: equals and hashCode both use it, so boxes with the same dot note act as one key
 * in hash-based collections.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.box;

import com.seltatro.sketch.core.BoxLink;
import com.seltatro.sketch.core.box.DiagramBox;

import java.util.ArrayList;
import java.util.List;

public final class LinkedBox {

    private final DiagramBox diagramBox;
    private List<BoxLink>    boxLinks;

    public LinkedBox(DiagramBox diagramBox) {
        super();
        boxLinks = new ArrayList<>();
        this.diagramBox = diagramBox;
    }

    /**
     * @return the count of links for this box
     */
    public int getLinkCount() {
        // Counts list entries, so a link added twice counts twice.
        return boxLinks.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o == this)
            return true;

        if (!(o instanceof LinkedBox))
            return false;

        LinkedBox other = (LinkedBox) o;

        return other.getDotNote().equals(this.getDotNote());
    }

    @Override
    public int hashCode() {
        return this.getDotNote().hashCode();
    }

    public String getDotNote() {
        return this.diagramBox.getDotNote();
    }

    public void addBoxLink(BoxLink boxLink) {
        boxLinks.add(boxLink);
    }

    /**
     * @return the boxLinks
     */
    public List<BoxLink> getBoxLinks() {
        // Returns the live list, so changes made by callers alter this box's links.
        return boxLinks;
    }

    /**
     * @param boxLinks
     *        the boxLinks to set
     */
    public void setBoxLinks(List<BoxLink> boxLinks) {
        // Replaces the list; later addBoxLink calls append to the new one.
        this.boxLinks = boxLinks;
    }

    public DiagramBox getDiagramBox() {
        return diagramBox;
    }
}
