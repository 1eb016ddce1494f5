package com.seltatro.coreclasses.zoom;

import com.seltatro.sketch.zoom.presets.ZoomPresetsCtrl;
import com.seltatro.util.FileHelper;
import com.seltatro.util.LogUtil;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Arc2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

/** This class controls the Zooming of objects in the app. **/
public final class Zoomer{
	/** @return the zoom ratios from the zoom presets **/
	public static double[] getZoomIncrements(){
		// Max and min levels take the last and first entries, so the preset ratios are expected to
		// be sorted ascending and non-empty; an empty array makes those lookups throw.
		return ZoomPresetsCtrl.getInstance().getRatios();
	}

	/** @param currentZoom
	 * @param direction
	 * @return a zoom value suitable for automatically switching the display settings to such that the object is being zoomed
	 */
	public static Zoom getNextZoom(Zoom currentZoom, int direction){
		// Any direction other than ZOOM_IN is treated as zoom out.
		Zoom newZoom = (direction == Zoom.ZOOM_IN) ? getNextZoomIn(currentZoom) : getNextZoomOut(currentZoom);
		return newZoom;
	}

	/** scans the list of available non-trivial zoom increments
	 *  returns the first increment found which is greater than the supplied zoom factor
	 *  eg. if zoomIncrements = {0.1, 0.25, 0.5, 0.75, 1}
	 *  and supplied zoom = 0.3
	 *  the result would be 0.5
	 *  if the zoom is zero or invalid (less than 0.1), 0.1 is returned
	 *  if the supplied zoom factor is greater than 1, 1 is returned
	 *
	 * @param currentZoom
	 * @return valid zoom level greater than the supplied zoom factor
	 */
	private static Zoom getNextZoomIn(Zoom currentZoom){
		double[] zoomIncrements = getZoomIncrements();

		int length = zoomIncrements.length;
		double currentLevel = currentZoom.getLevel();
		// Defaults to the largest increment when no preset is above the current level, e.g. with
		// presets ending at 4.0 a level of 5.0 becomes 4.0.
		double newLevel = getMaxZoomLevel();

		for (int i=0;i<length;i++){
			// Strict comparison so a level equal to a preset moves to the next one up, e.g. 0.5
			// goes to 0.75.
			if (currentLevel < zoomIncrements[i]){
				newLevel = zoomIncrements[i];
				break;
			}
		}
		return new Zoom(newLevel);
	}

	/** scans the list of available non-trivial zoom increments
	 * returns the first increment found which is less than the supplied zoom factor
	 * eg. if zoomIncrements = {0.1, 0.25, 0.5, 0.75, 1}
	 * and supplied zoom = 0.6
	 * the result would be 0.5
	 * if the zoom is 1, 0.75 is returned
	 * if the supplied zoom factor is less than 0.1, 0.1 is returned
	 * @param currentZoom
	 * @return valid zoom level less than the supplied zoom factor
	 */
	private static Zoom getNextZoomOut(Zoom currentZoom){
		double[] zoomIncrements = getZoomIncrements();

		int length = zoomIncrements.length;
		double currentLevel = currentZoom.getLevel();
		// Defaults to the smallest increment when nothing is below the current level, e.g. 0.05
		// becomes 0.1.
		double newLevel = getMinZoomLevel();

		// Scans from the top so the largest preset strictly below the level wins, e.g. 0.6 gives
		// 0.5.
		for (int i=length-1;i>=0;i--){
			if (currentLevel > zoomIncrements[i]){
				newLevel = zoomIncrements[i];
				break;
			}
		}
		return new Zoom(newLevel);
	}

	/** the maximum permissible zoom level **/
	public static double getMaxZoomLevel(){
		// this one reads from the end value in zoomIncrements.
		double[] zoomIncrements = getZoomIncrements();
		return zoomIncrements[zoomIncrements.length-1];
	}

	/** the minimum permissible zoom level **/
	public static double getMinZoomLevel(){
		// this one reads from the first value in zoomIncrements.
		double[] zoomIncrements = getZoomIncrements();
		return zoomIncrements[0];
	}

	/** @return a copy of the shape scaled by the zoom level, or the shape itself if it is not zoomed or not matched **/
	public static Shape zoomDisp(Shape shape, Zoom zoom){
		// Unzoomed shapes are returned as the same instance, not a copy, so callers must not
		// mutate the result assuming it is fresh.
		if(!zoom.isZoomed()){
			// just return the shape as the width and height are fine
			return shape;
		}
		double zoomLevel = zoom.getLevel();
		if (shape instanceof Line2D){
			return zoom ((Line2D)shape, zoomLevel);
		}
		if (shape instanceof Arc2D){
			return zoom ((Arc2D)shape, zoomLevel);
		}
		if (shape instanceof Ellipse2D){
			return zoom ((Ellipse2D)shape, zoomLevel);
		}
		// Rectangle extends Rectangle2D, so a Rectangle is caught here and scaled with double
		// precision; the Rectangle branch below is never reached.
		if (shape instanceof Rectangle2D){
			return zoom ((Rectangle2D)shape, zoomLevel);
		}
		// RoundRectangle2D is not a Rectangle2D, so this order still reaches it.
		if (shape instanceof RoundRectangle2D){
			return zoom((RoundRectangle2D)shape, zoomLevel);
		}
		if (shape instanceof Rectangle){
			return zoom((Rectangle)shape, zoomLevel);
		}
		if (shape instanceof Polygon){
			return zoom((Polygon)shape, zoomLevel);
		}
		// Unknown shapes are returned unscaled after logging, so they draw at full size.
		LogUtil.logErr("Zoomer.zoomdisp: shape not matched: " + shape);
		return shape;
	}

	/**
	 * calculates the scaled factor for the line and returns a cloned Line2D with new points.
	 * note: it is required that all geometry scaled in the application are written in this function
	 * @param line the original Line2D object
	 * @param factor the ratio by which the object is being scaled.
	 * @return a clone of the line scaled by the supplied factor.
	 */
	public static Shape zoom(Line2D line, double factor){
		double newX1;
		double newY1;
		double newX2;
		double newY2;

		newX1 = line.getX1() * factor;
		newY1 = line.getY1() * factor;
		newX2 = line.getX2() * factor;
		newY2 = line.getY2() * factor;

		return new Line2D.Double(newX1, newY1, newX2, newY2);
	}

	/**
	 * calculates the scaled factor for the arc and returns an Arc2D clone with new values.
	 * note: it is required that all geometry scaled in the application are written in this function.
	 * @param arc
	 * @param factor the ratio by which the object is being scaled.
	 * @return a clone of the arc scaled by the supplied factor.
	 */
	public static Shape zoom(Arc2D arc, double factor){
		double newX = arc.getX() * factor;
		double newY = arc.getY() * factor;
		double newWidth = arc.getWidth() * factor;
		double newHeight = arc.getHeight() * factor;

		// Only position and size scale; start angle, extent and arc type are kept as they are.
		return new Arc2D.Double(newX, newY, newWidth, newHeight, arc.getAngleStart(), arc.getAngleExtent(), arc.getArcType());
	}

	/**
	 * calculates the scaled factor for the ellipse and returns a cloned Ellipse2D with new values.
	 * note: it is required that all geometry scaled in the application are written in this function.
	 * @param ellipse the original Ellipse2D object
	 * @param factor the ratio by which the object is being scaled.
	 * @return a clone of the ellipse scaled by the supplied factor.
	 */
	public static Shape zoom(Ellipse2D ellipse, double factor){
		double newX = ellipse.getX() * factor;
		double newY = ellipse.getY() * factor;
		double newWidth = ellipse.getWidth() * factor;
		double newHeight = ellipse.getHeight() * factor;

		return new Ellipse2D.Double(newX, newY, newWidth, newHeight);
	}

	/**
	 * calculates the scaled factor for the rectangle, thus returning a new Rectangle2D with new dimensions.
	 * note: it is required that all geometry scaled in the application are written in this method.
	 * @param rect the original Rectangle2D object
	 * @param factor the ratio by which the object is being scaled.
	 * @return a clone of the rectangle scaled by the supplied factor.
	 */
	public static Rectangle2D zoom(Rectangle2D rect, double factor){
		double newX = rect.getX() * factor;
		double newY = rect.getY() * factor;
		double newW = rect.getWidth() * factor;
		double newH = rect.getHeight() * factor;

		return new Rectangle2D.Double(newX, newY, newW, newH);
	}

	/**
	 * calculates the scaled factor for the rectangle, thus returning a new RoundRectangle2D with new dimensions.
	 * note: it is required that all geometry scaled in the application are written in this method.
	 * @param rect the original RoundRectangle2D object
	 * @param factor the ratio by which the object is being scaled.
	 * @return a clone of the rectangle scaled by the supplied factor.
	 */
	public static RoundRectangle2D zoom(RoundRectangle2D rect, double factor){
		double newX = rect.getX() * factor;
		double newY = rect.getY() * factor;
		double newW = rect.getWidth() * factor;
		double newH = rect.getHeight() * factor;
		// Corner arc sizes scale too so rounded corners keep their proportions.
		double newRW = rect.getArcWidth() * factor;
		double newRH = rect.getArcHeight() * factor;

		return new RoundRectangle2D.Double(newX, newY, newW, newH, newRW, newRH);
	}

	/** zooms the given rectangle, truncating to integer values **/
	public static Rectangle zoom(Rectangle rect, double factor){
		// Each value is truncated toward zero separately, so width and height can lose up to a
		// pixel, e.g. width 5 at 0.5 gives 2.
		int newX = (int)(rect.x * factor);
		int newY = (int)(rect.y * factor);
		int newW = (int)(rect.width * factor);
		int newH = (int)(rect.height * factor);

		return new Rectangle(newX, newY, newW, newH);
	}

	/** zooms each point of the given polygon, truncating to integer values **/
	public static Shape zoom(Polygon polygon, double factor){
		int count = polygon.npoints;
		int[] newXs = new int[count];
		int[] newYs = new int[count];

		for (int i=0;i<count;i++){
			newXs[i] = (int)(polygon.xpoints[i] * factor);
			newYs[i] = (int)(polygon.ypoints[i] * factor);
		}
		// The array length equals npoints, so any extra slots in the source arrays are dropped.
		return new Polygon(newXs, newYs, newXs.length);
	}
	/**
	 * Zoom the rectangle.
	 * The centre point must stay the same for the element to remain centered.
	 * Since the absolute bottom-right X is the top-left X + width, these must be re-set after the change to width.
	 * The width and height get scaled by the same amount.
	 *
	 * @param rect
	 * @param factor
	 * @return - a copy of rect at the provided zoom
	 */
	public static Rectangle2D zoomCentered(Rectangle2D rect, double factor){
		// everything here is de-zoomed because the element ought to grow in screen area by the factor
		// but not through de-zooming +=
		double scale = 1/factor;

		double width = rect.getWidth() * scale; // new width
		double height = rect.getHeight() * scale; // new height

		// must DE-ZOOM the difference
		double deltaWidth = width - rect.getWidth();
		double deltaHeight = height - rect.getHeight();

		// Shifting by half the size change keeps the centre fixed; a factor of zero gives infinite
		// sizes.
		double x = rect.getX() - (0.5d * deltaWidth);
		double y = rect.getY() - (0.5d * deltaHeight);

		return new Rectangle2D.Double(x, y, width, height);

	}

	/** zooms the given point **/
	public static Point2D zoom(Point2D p, double factor){
		return new Point2D.Double(p.getX() * factor, p.getY() * factor);
	}

	/** zooms the given point **/
	public static Point zoom(Point p, double factor){
		return new Point((int)(p.getX() * factor), (int)(p.getY() * factor));
	}

	/** zooms the given dimension - use this for Sizes also **/
	public static Dimension zoom(Dimension d, double factor){
		return new Dimension((int)(d.getWidth() * factor), (int)(d.getHeight() * factor));
	}

	/** un-zooms the given point **/
	public static Point unZoom(Point p, double factor){
		// A factor of zero gives infinity and the int casts clamp to Integer.MAX_VALUE.
		return zoom(p, 1/factor);
	}

	/** @return the supplied rectangle zoomed out from the supplied zoom **/
	public static Rectangle unZoom(Rectangle rect, Zoom zoom){
		// Inverse of the zoom level, e.g. level 0.5 scales the rectangle by 2; the result is
		// truncated like zoom(Rectangle).
		double zmLevel = 1/zoom.getLevel();
		return zoom(rect, zmLevel);
	}


	/** @return an integer representing the max zoom percent level. **/
	public static int getMaxPercentLevel(){
		// Truncates, so a max level of 0.999 reports 99.
		return (int)(getMaxZoomLevel() * 100);
	}

	/** @return an integer representing the min zoom percent level. **/
	public static int getMinPercentLevel(){
		return (int)(getMinZoomLevel() * 100);
	}

	/** @param newLevel
	 * @return boolean indicating whether newLevel is within the bounds of the minimum zoom level and the maximum zoom level (both inclusive).
	 */
	public static boolean isWithinRange(double newLevel){
		// example: if newLevel is 1.26, min is 0.1 and max is 4.0, this still returns true.
		// the GUI is NOT meant to stop the user rounding.
		// in other words, if the use has changed the text box value to 2, this function returns true.
		return getMinZoomLevel() <= newLevel && newLevel <= getMaxZoomLevel();
	}

	/** @param levelPercent the zoom level in percent
	 * @return a string message explaining that a zoom level of levelPercent% is out of range.
	 */
	public static String getOutOfRangeMsg(int levelPercent){
		// The message shows the truncated min and max percents with localised phrases from
		// resources.
		return levelPercent + "% " + FileHelper.getRes("err.zoom.out.range.phrase") + " " + getMinPercentLevel() + "% " + FileHelper.getRes("and") + " "
		+ getMaxPercentLevel() + "%.";
	}
}
