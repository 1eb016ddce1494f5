package com.seltatro.sketch.interfaces;

/**
 * Defines objects that have a property expressing whether to draw with a gradient or not.
 */
public interface IGradientable{
    /**
     * Sets whether the object is drawn with a gradient.
     */
    public void setUseGradient(boolean flag);
    public boolean getUseGradient();
}
