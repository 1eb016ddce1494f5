package com.seltatro.dbwrench.diagram.relation.notation.erNotation;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr.InfoEngJointShapeBldr;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.IJointShapeBldr;
import com.seltatro.sketch.relation.notation.erNotation.BasicErNotation;

public class InfoEngErNotation extends BasicErNotation {

    public static final String NAME = "InfoEngErNotation";
    public static final String DESC_NM = "Information Engineering";

    public InfoEngErNotation() {
        super();
        // The name is the factory key and the stored option value, so renaming stops saved choices
        // from matching.
        setName(NAME);
    }
    /**
     * Get a suitable JointShapeBldr for the Er Notation.
     *
     * @return a JointShapeBldr whose backbone implementation aligned with the notation.
     */

    @Override
    public IJointShapeBldr getJointShapeBldr() {
        // A new builder on every call, since each call sets the link strategy and self-join flag
        // on its builder.
        return new InfoEngJointShapeBldr();
    }

    /**
     * @return Description name of the ER notation
     */
    @Override
    public String getDescNm() {
        return DESC_NM;
    }

    @Override
    public boolean getDashLinesFlag(Cardinality cardinalityParent, Cardinality cardinalityChild) {
        return false;
    }
}
