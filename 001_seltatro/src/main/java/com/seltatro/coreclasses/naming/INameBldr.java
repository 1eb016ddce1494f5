package com.seltatro.coreclasses.naming;

import com.seltatro.coreclasses.xml.abstractions.IXmlable;

/**
 * A class capable of dynamically generating a name.
 * A subclass could probably be called <code>XxxxxNameBldr</code>, or <code>XxxxxNmBldr</code>.
 */
public interface INameBldr extends IXmlable {
}
