/*
 * Serves one fixed NamedList of links whatever diagram is asked about. getLinks2 delegates to
 * getLinks, and both rename methods leave the list untouched and return it.
 */
package com.seltatro.sketch.core;

import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.sketch.interfaces.ILinkSource;

public class BasicLinkSource implements ILinkSource {
    private NamedList links_;

    public BasicLinkSource(NamedList links) {
        links_ = links;
    }
    /**
     * The diagram argument is ignored, so every diagram receives the same list object.
     */
    public NamedList getLinks (Diagram diagram) {
        return links_;
    }

    public NamedList getLinks2(Diagram diagram) {
        return getLinks(diagram);
    } 

    public NamedList updateLinkNms(Diagram diagram, String oldLinkNm, String newLinkNm) {
        return links_; //Links are returned unchanged
    }

    public NamedList updateLinkNmsByPrefix(Diagram diagram, String oldDotNotePrefix, String newDotNotePrefix) {
        return links_; //Links are returned unchanged
    }
}
