package com.seltatro.dbwrench.diagram.relation.notation.erNotation;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr.DbwJointShapeBldr;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.IJointShapeBldr;
import com.seltatro.sketch.relation.notation.erNotation.BasicErNotation;

public class DbwErNotation extends BasicErNotation
{
    /**
     * Key used by getDefaultNotation, so it must match a notation added in init.
     */
    public static final String NAME = "DbwErNotation";
    public static final String DESC_NM = "DbWrench Default";
    
    public DbwErNotation()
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
        return new DbwJointShapeBldr();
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
