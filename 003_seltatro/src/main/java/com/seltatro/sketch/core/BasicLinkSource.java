package com.seltatro.sketch.core;

import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.sketch.interfaces.ILinkSource;

/**
 * Basic implementation of {@link ILinkSource}.
 */
public class BasicLinkSource implements ILinkSource {

    private NamedList links_;
    
    /**
     * Construct a {@link BasicLinkSource} with the specified collection of 
     * {@link Link}s.
     * 
     * @param links Collection of {@link Link}s to represent.
     */
    public BasicLinkSource(NamedList links) {
        links_ = links;
    }

     /**
     * {@inheritDoc}
     */
    public NamedList getLinks(Diagram diagram) {
        // The same list is returned for every diagram; the argument is ignored.
        return links_;
    }

    /**{@inheritDoc}
     */
    public NamedList getLinks2(Diagram diagram) {
        return this.getLinks(diagram);
    }

    /**
     * {@inheritDoc}
     */
    public NamedList updateLinkNms(Diagram diagram, String oldLinkNm, String newLinkNm) {
        // Both rename methods leave the list unchanged and return it as it is.
        return links_;
    }

    /**
     * {@inheritDoc}
     */
    public NamedList updateLinkNmsByPrefix(Diagram diagram, String oldDotNotePrefix,String newDotNotePrefix) {
        return links_;
    }

}
