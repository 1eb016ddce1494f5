package com.seltatro.sketch.core.geometry;

/**
 * Enumerated types to represent the Cartesian Coordinates, <code>X or Y</code>.
 *
 */

public enum ECoordinate
{
    /**
     * Used to pick which axis a calculation works on.
     */
    X,      // x-coordinate
    Y       // y-coordinate
}
