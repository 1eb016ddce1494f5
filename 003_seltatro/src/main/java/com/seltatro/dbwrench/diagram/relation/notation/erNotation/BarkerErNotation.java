/*
 * Describes the Barker entity-relationship notation: it registers under NAME, shows DESC_NM to
 * users and supplies a new BarkerJointShapeBldr per call to draw relation ends. Its line-dashing
 * rule is the only one among these notations that depends on the cardinalities at both ends.
 */
package com.seltatro.dbwrench.diagram.relation.notation.erNotation;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr.BarkerJointShapeBldr;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.IJointShapeBldr;
import com.seltatro.sketch.relation.notation.erNotation.BasicErNotation;

public class BarkerErNotation extends BasicErNotation {

    public static final String NAME = "BarkerErNotation";
    public static final String DESC_NM = "Barker";

    public BarkerErNotation() {
        super();
        setName(NAME);
    }

    @Override
    public IJointShapeBldr getJointShapeBldr() {
        return new BarkerJointShapeBldr();
    }

    @Override
    public String getDescNm() {
        return DESC_NM;
    }

    @Override
    public boolean getDashLinesFlag(Cardinality cardinalityParent, Cardinality cardinalityChild) {
        // in barker notation, the line is dashed only when both ends are optional
        boolean parDashed = cardinalityParent.getAllowZero();
        boolean chdDashed = cardinalityChild.getAllowZero();
        // For example, parent 0..1 and child 1..* gives true && false, so the line is drawn solid.
        return parDashed && chdDashed;
    }
}
