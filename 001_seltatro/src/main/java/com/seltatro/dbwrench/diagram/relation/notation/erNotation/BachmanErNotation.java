package com.seltatro.dbwrench.diagram.relation.notation.erNotation;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr.BachmanJointShapeBldr;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.IJointShapeBldr;
import com.seltatro.sketch.relation.notation.erNotation.BasicErNotation;

public class BachmanErNotation extends BasicErNotation
{
    /**
     * Registry key: passed to setName and used by the factory map and the stored option value, so
     * changing it breaks lookups of saved settings.
     */
    public static final String NAME = "BachmanErNotation";
    public static final String DESC_NM = "Bachman";
    
    
    /**
     * Sets the name after super() so the factory can key this notation by NAME.
     */
    public BachmanErNotation()
    {
        super();
        this.setName(NAME);
    }

    
    /**
     * Get a JointShapeBuilder of the desired type.
     * 
     * @return a JointShapeBuilder Object.
     */
    public IJointShapeBldr getJointShapeBldr()
    {
        return new BachmanJointShapeBldr();
    }
    
    /**
     * Descriptive name, kept separate from the NAME key.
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
