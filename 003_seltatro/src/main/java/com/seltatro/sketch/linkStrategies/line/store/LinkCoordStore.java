/*
 * Keeps optional x and y values for a link's parent end and its child end, each in its own
 * CoordStore; every getter takes a fallback that it returns while the value is unset.
 */
package com.seltatro.sketch.linkStrategies.line.store;

/**
 * Stores the Coords that we used to power the Link (the 2 parent coords and 2 child coords, so 4 in total).
 */
public final class LinkCoordStore {

    private CoordStore parentCoordStore = new CoordStore();
    private CoordStore childCoordStore = new CoordStore();

    public void setChildX(double x) {
        childCoordStore.setX(x);
    }

    public void setChildY(double y) {
        childCoordStore.setY(y);
    }

    public void setParentX(double x) {
        parentCoordStore.setX(x);
    }

    public void setParentY(double y) {
        parentCoordStore.setY(y);
    }

    public double getChildX(double d) {
        return childCoordStore.getX(d);
    }

    public double getChildY(double d) {
        return childCoordStore.getY(d);
    }

    public double getParentX(double d) {
        return parentCoordStore.getX(d);
    }

    public double getParentY(double d) {
        return parentCoordStore.getY(d);
    }

    /**
     * Holds one point, where -1 marks a coordinate as unset.
     */
    private class CoordStore {
        private double x = -1;
        private double y = -1;

        public void setX(double x) {
            this.x = x;
        }

        public void setY(double y) {
            this.y = y;
        }

        /**
         * Any negative stored value, not just the initial -1, counts as unset, so after setX(-5) a
         * call to getX(20) returns 20; zero counts as set.
         */
        public double getX(double d) {
            if (x < 0) {
                return d;
            }
            return x;
        }

        public double getY(double d) {
            if (y < 0) {
                return d;
            }
            return y;
        }
    }
}
