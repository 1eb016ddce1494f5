package com.seltatro.coreclasses.zoom;

import com.seltatro.coreclasses.interfaces.Identifiable;
import com.seltatro.util.MathUtil;

import java.text.NumberFormat;

/** A Zoom is the factor by which something can display at a certain size. 1 = full size, 0.5 = 50% size, etc **/
public final class Zoom implements Identifiable{
	private Double level_ = new Double(1.0D);

	public static final int ZOOM_OUT = 0;
	public static final int ZOOM_IN = 1;

	public Zoom(double level){
		this(new Double(level));
	}

	/** rounds the level to at most 3 decimal places, falling back to the raw level if that fails **/
	public Zoom(Double level){
		// The rounded text is parsed back as a double, so a locale that formats with grouping or a
		// decimal comma can make the parse fail and keep the raw level; a null level also lands in
		// the catch and leaves level_ null.
		try{
			String levelStr = level.toString();
			NumberFormat form = NumberFormat.getInstance();
			form.setMaximumFractionDigits(3);
			levelStr = form.format(level.doubleValue());
			level_ = new Double(levelStr);
		}
		catch (Exception e){
			level_ = level;
		}
	}

	/** polymorphic getter **/
	public Zoom getNextZoom(int direction){
		return Zoomer.getNextZoom(this, direction);
	}

	/** tests for how close to 1 this zoom is (allows for floating point errors)
	 * @return boolean indicating if this is 1 or not
	 */
	public boolean isOne(){
		// Truncates rather than rounds: 0.999 gives 99 and is not one, while 1.009 gives 100 and
		// is one.
		int intLevel = (int)(100 * level_);

		return intLevel == 100;
	}

	/** @return the level as a rounded percentage **/
	public int getPercent(){
		// Rounds to the nearest percent, so 0.996 gives 100 and isZoomed reports false for it.
		return (int)Math.round(100* getLevel());
	}

	/** allows for this object to be written out **/
	@Override
	public String toString(){
		return "Zoom: " + level_;
	}

	/** allows for comparison
	 *	@return true if this zoom's level is the same as the other's
	 */
	@Override
	public boolean equals(Object o){
		if (null == o){
			return false;
		}
		if (o == this){
			return true;
		}
		if (! (o instanceof Zoom)){
			return false;
		}
		Zoom other = (Zoom) o;

		// Equality uses MathUtil.doubleEquals on the levels, while hashCode is not overridden.
		if ( ! MathUtil.doubleEquals(getLevel(), other.getLevel())){
			return false;
		}
		return true;
	}

	/** @return true if the level is not 100% **/
	public boolean isZoomed(){
		// Compares the rounded percent, so a level within half a percent of 1 counts as not
		// zoomed.
		return getPercent() != 100;
	}

	/** constant name of the class required by the identifiable interface **/
	public static String getClassName(){
		return "Zoom";
	}


	/** @see com.seltatro.coreclasses.interfaces.Identifiable#getMapName() **/
	public String getMapName(){
		return getClassName();
	}


	/** @see com.seltatro.coreclasses.interfaces.INamed#getName()
	 */
	public String getName(){
		return getClassName();
	}

	/** @see com.seltatro.coreclasses.interfaces.INamed#setName(java.lang.String) **/
	public void setName(String newName){
		// do nothing
	}

	/** the raw value **/
	public double getLevel(){
		return level_;
	}

	/** the raw value **/
	public Double getLevelObject(){
		return new Double(getLevel());
	}

	/** @see com.seltatro.coreclasses.interfaces.Identifiable#getDisplayClzNm()
	 */
	public String getDisplayClzNm(){
		return getMapName();
	}

	/** @return the plural of the map name / displayable class name **/
	public String getDisplayClzPlural(){
		return getDisplayClzNm() + "s";
	}
}
