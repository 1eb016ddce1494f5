/*
 * Declares an XML-capable, identifiable conversion record that exposes its conversion value plus
 * the named collector, parent and converted object.
 */
package com.seltatro.coreclasses.dataConversion.abstractions;

import com.seltatro.coreclasses.interfaces.INamed;
import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;

public interface IDataConversion extends IXmlable, Identifiable{
    public Object getConversionValue();
    public INamed getCollector();
    public INamed getParent();
    public INamed getConvertedObject();
}
