/*
 * Orders joint sockets by where the opposite box of each socket's link sits, measured along one
 * axis (X or Y, fixed at construction) from the center of a base rectangle. Any coordinate other
 * than X, null included, uses Y. A base center X of 100, with opposite box centers at 80 and 130,
 * gives offsets -20 and +30, so the first socket sorts first.
 */
package com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.comparator;

import com.seltatro.sketch.core.geometry.ECoordinate;
import com.seltatro.sketch.linkStrategies.right_angle.positioner.auto.socket.JointSocket;

import java.awt.geom.Rectangle2D;
import java.util.Comparator;

/**
 * Compares difference between complimentary box coordinates and their center
 */
public final class CoordinateDifferenceSocketComparator implements Comparator<JointSocket> {

    private final Rectangle2D baseRect;

    private ECoordinate coordinate;

    private Double baseValue;
    private Double valueA;
    private Double valueB;

    private JointSocket socketA;
    private JointSocket socketB;

    /**
     * Constructor
     *
     * @param coordinate
     * @param baseRect
     */
    public CoordinateDifferenceSocketComparator(ECoordinate coordinate, Rectangle2D baseRect) {
        this.coordinate = coordinate;
        this.baseRect = baseRect;
    }

    @Override
    public int compare(JointSocket socketA, JointSocket socketB) {
        this.socketA = socketA;
        this.socketB = socketB;
        // The sockets must already be stored in the fields, because setValues reads them from
        // there.
        setValues();
        Double diffA = valueA - baseValue;
        Double diffB = valueB - baseValue;

        return diffA.compareTo(diffB);
    }

    private void setValues() {
        if (ECoordinate.X.equals(coordinate)) {
            valueA = socketA.getComplimentaryRect().getCenterX();
            valueB = socketB.getComplimentaryRect().getCenterX();
            baseValue = baseRect.getCenterX();
        } else {
            valueA = socketA.getComplimentaryRect().getCenterY();
            valueB = socketB.getComplimentaryRect().getCenterY();
            baseValue = baseRect.getCenterY();
        }
    }
}
