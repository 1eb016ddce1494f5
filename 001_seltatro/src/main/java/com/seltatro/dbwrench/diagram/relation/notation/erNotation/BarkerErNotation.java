package com.seltatro.dbwrench.diagram.relation.notation.erNotation;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr.BarkerJointShapeBldr;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.IJointShapeBldr;
import com.seltatro.sketch.relation.notation.erNotation.BasicErNotation;

public class BarkerErNotation extends BasicErNotation
{
    /**
     * Registry key for the factory map and the stored option value; renaming it stops saved
     * settings from resolving.
     */
    public static final String NAME = "BarkerErNotation";
    public static final String DESC_NM = "Barker";

    
    public BarkerErNotation()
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
        return new BarkerJointShapeBldr();
    }
    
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
        boolean parDashed = cardinalityParent.getAllowZero();
        boolean chdDashed = cardinalityChild.getAllowZero();
        return (parDashed && chdDashed);
    }
}
