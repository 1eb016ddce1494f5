package com.seltatro.sketch.relation.notation.erNotation;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.coreclasses.xml.abstractions.IXmlable;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.IJointShapeBldr;

public interface IErNotation extends IXmlable {
   /**
    * Name used for this notation in XML.
    */
   public static final String ER_NOTATION_XML_NM = "ErNotation";

   String getDescNm();

   /**
    * Gets the notation's IJointShapeBldr that builds out all the relationship joint
    * shapes
    * 
    * @return IJointShapeBldr
    */
   IJointShapeBldr getJointShapeBldr();

   /**
    * Tells whether the relationship line is drawn dashed, decided from the cardinalities at both
    * ends.
    */
   boolean getDashLinesFlag(Cardinality cardTable1, Cardinality cardTable2);
}
