package com.seltatro.coreclasses.naming;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;

/**
 * Provides access to essentially a map of NameBuilders.
 */
public interface INameBldrSvr extends IXmlable {
    /**
     * Looks up a name builder by its name.
     */
    INameBldr getNameBldr(String name);
}
