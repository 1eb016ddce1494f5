package com.seltatro.sketch.interfaces;

import com.seltatro.coreclasses.list.NamedList;
import com.seltatro.sketch.core.Diagram;

/**
 * Interface for getting the list of possible links from a diagram.
 */
public interface ILinkSource {
    /**
     * Returns the links this source offers for the diagram.
     */
    public NamedList getLinks(Diagram diagram);
    public NamedList getLinks2(Diagram diagram);

    /**
     * Renames links from the old name to the new one and returns the resulting list.
     */
    public NamedList updateLinkNms(Diagram diagram, String oldName, String newName);
    /**
     * Same as above, but changes every link name that starts with the old prefix.
     */
    public NamedList updateLinkNmsByPrefix(Diagram diagram, String oldPrefix, String newPrefix);

}
