package com.seltatro.dbwrench.diagram.relation.notation.erNotation;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr.InfoEngJointShapeBldr;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.IJointShapeBldr;
import com.seltatro.sketch.relation.notation.erNotation.BasicErNotation;

public class InfoEngErNotation extends BasicErNotation
{
    /**
     * Factory and option key; must stay unique among the registered notations.
     */
    public static final String NAME = "InfoEngErNotation";
    public static final String DESC_NM = "Information Engineering";
    
    public InfoEngErNotation()
    {
        super();
        this.setName(NAME);
    }

    /**
     * Get a JointShapeBuilder of the desired type.
     * 
     * @return a JointShapeBuilder.
     */
    public IJointShapeBldr getJointShapeBldr()
    {
        IJointShapeBldr shapeBldr = new InfoEngJointShapeBldr();
        
        return shapeBldr;
    }

    /**
     * Descriptive name, separate from the NAME lookup key.
     */
    public String getDescNm()
    {
        return DESC_NM;
    }    
    
    /**
     * Get flag indicating if lines associated to the joint with the
     * specified integrity cards should be drawn using dashes.
     * 
     * @param cardinalityParent The cardinality of the parent joint.
     * @param cardinalityChild The child cardinality.
     * @return boolean indicating the flag is to be used.
     */
    public boolean getDashLinesFlag(Cardinality cardinalityParent, Cardinality cardinalityChild)
    {
        
        return false;
    }
}//class
