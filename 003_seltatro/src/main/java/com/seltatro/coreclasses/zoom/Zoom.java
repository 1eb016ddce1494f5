package com.seltatro.coreclasses.zoom;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.util.MathUtil;

import java.text.NumberFormat;

public final class Zoom implements Identifiable {

  /**
   * Starts at 1.0, and a constructor always replaces it with the rounded or the given level.
   */
  private Double level_ = new Double(1.0);
	
  /**
   * Direction codes for getNextZoom. Any value other than ZOOM_IN is treated as zoom out.
   */
  public static final int ZOOM_OUT = 0;
  public static final int ZOOM_IN = 1;

  /**
   * Base Zoom class. You may set zoom to another value by calling getNextZoom(direction),
   * where direction is either ZOOM_IN or ZOOM_OUT.
   */
  public Zoom(double level) {
    this( new Double(level) );
  }

  public Zoom(Integer percent) {
    // Percent is scaled to a level, so 150 becomes 1.5.
    this( new Double(percent.intValue() * 0.01) );
  }

  /**
   * Level is rounded to at most 3 fraction digits; if formatting fails the level is kept as given.
   */
  public Zoom(Double level) {
    try {
      String levelStr = level.toString();
      NumberFormat form = NumberFormat.getInstance();
      form.setMaximumFractionDigits(3);
      // Formatting rounds to 3 fraction digits, so 0.33333 becomes "0.333". The result uses the
      // default locale's separators, which the Double parse below must accept.
      levelStr = form.format(level.doubleValue());
      level_ = new Double(levelStr);
    }
    catch (Exception e) {
      // If formatting or parsing throws, the level is kept unrounded.
      level_ = level;
    }
  }

  /**
   * Get next preset zoom level in the given direction.
   * @param direction, either ZOOM_IN or ZOOM_OUT
   * @return next zoom.
   */
  public Zoom getNextZoom(int direction) {
    return Zoomer.getNextZoom(this, direction);
  }

  public boolean isOne() {
    // Truncates instead of rounding, so 0.999 gives 99 and is not one. isZoomed rounds instead and
    // treats 0.999 as 100%.
    int intLevel = (int) (100 * level_.doubleValue());
    return intLevel == 100;
  }

  public int getPercent() {
    // Rounds to the nearest percent, so 1.005 gives 100 or 101 depending on the double's exact
    // value.
    return (int) Math.round(100 * getLevel());
  }
  
  /**
   * e.g. "Zoom: 0.5"
   */
  public String toString() {
    return "Zoom: " + level_;
  }
  
  /**
   * Override Object base class method.
   */
  public boolean equals(Object o) {
    if (o == null)
      return false;
    if (o == this)
      return true;
    if (! (o instanceof Zoom) )
      return false;
    Zoom other = (Zoom) o;
    // Compares with MathUtil's tolerance rather than ==, since levels come from rounding and
    // parsing.
    return MathUtil.doubleEquals( getLevel(), other.getLevel() );
  }
  
  public boolean isZoomed() {
    return getPercent() != 100;
  }
  
  public static String getClassName() {
    return "Zoom";
  }

  public String getMapName() {
    return Zoom.getClassName();
  }
  
  public String getName() {
    return Zoom.getClassName();
  }
  
  /** Name is fixed; ignored. */
  public void setName(String newName) {
  }

  public double getLevel() {
    return level_.doubleValue();
  }

  public Double getLevelObject() {
    return new Double(getLevel());
  }

  public String getDisplayClzNm() {
    return getMapName();
  }

  public String getDisplayClzPlural() {
    return getDisplayClzNm() + "s";
  }

  public Integer getAsPercent() {
    // Truncates, unlike getPercent, so 0.995 may give 99 here and 100 there.
    return new Integer((int) (getLevel() * 100) );
  }

}
