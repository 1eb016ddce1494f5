/*
 * Describes the Bachman entity-relationship notation: it registers under the NAME key, shows
 * DESC_NM to users, hands out a new BachmanJointShapeBldr for each request to draw relation ends,
 * and never dashes relation lines.
 */
package com.seltatro.dbwrench.diagram.relation.notation.erNotation;

import com.seltatro.coreclasses.element.Cardinality;
import com.seltatro.dbwrench.diagram.relation.notation.jointShapeBldr.BachmanJointShapeBldr;
import com.seltatro.sketch.relation.notation.JointShapeBuilder.IJointShapeBldr;
import com.seltatro.sketch.relation.notation.erNotation.BasicErNotation;

public class BachmanErNotation extends BasicErNotation {

    public static final String NAME = "BachmanErNotation";
    public static final String DESC_NM = "Bachman";

    public BachmanErNotation() {
        super();
        setName(NAME);
    }

    @Override
    public IJointShapeBldr getJointShapeBldr() {
        return new BachmanJointShapeBldr();
    }

    @Override
    public String getDescNm() {
        return DESC_NM;
    }

    @Override
    public boolean getDashLinesFlag(Cardinality cardinalityParent, Cardinality cardinalityChild) {
        // Dashing does not depend on cardinality in this notation.
        return false;
    }
}
