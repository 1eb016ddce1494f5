/*
 * Declares a single method that returns a list of Line2D segments.
 */
package com.seltatro.sketch.core;

public interface IRawLineSource
{
  public java.util.List<java.awt.geom.Line2D> getRawLines();
}
