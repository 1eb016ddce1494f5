package com.seltatro.util;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Calendar;

public final class MathUtil
{
	// public constants
		public static final long BYTES_PER_MB = 1048576;
		/**
		 * 86,400,000 fits in an int, so the product does not overflow.
		 */
		public static final int MILLI_SEC_PER_DAY = 24 * 60 * 60 * 1000;
		public static final double DOUBLE_EPSILON = .000001;
		
	// public static methods
		/** Duplicate the supplied object converting null to NULL.
		 * @param intObj - Object to duplicate
		 * @returns Int duplicate
		 */
		public static Integer dup(Integer intObj)
		{
			Integer newInt = null;
			if (intObj != null)
			{
				// A null argument gives null back, and a non-null one gives a new Integer with the
				// same value.
				newInt = new Integer(intObj.intValue());
			}			
			return newInt;
		}
		
		/**Duplicate the supplied Rectangle2D and return it.
		 * @param rect Rectangle2D to duplicate
		 * @return Duplicate of the supplied Rectangle2D
		 */
		public static Rectangle2D dupRect(Rectangle2D rect)
		{
			Rectangle2D dup = null;
			if (rect != null)
			{
				// The copy is always a Rectangle2D.Double, whatever subclass the argument is.
				dup = new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), rect.getHeight());
			}			
			return dup;
		}
		
		public static int round(double d)
		{
			// A value past the int range is truncated by the cast instead of clamped.
			long l = Math.round(d);
			return (int)l;
		}
		
		/** Compare two doubles for equality by comparing the absolute value
		 * of the difference to a small value/epsilon.
		 * @param doubleA
		 * @param doubleB
		 * @return True if the values are the same (up to a small epsilon),
		 * false otherwise
		 */
		public static boolean doubleEquals(double doubleA, double doubleB)
		{
			boolean areEqual = false;
			//check if the abs value of diff between the 
			// two doubles is less than some small amount		
			if (Math.abs(doubleA - doubleB) < DOUBLE_EPSILON)
			{
				areEqual = true;
			}		
			return areEqual;
		}
		
		/** Get the point at the center of the supplied rectangle.
		 * @param rect Rectangle to get center of
		 * @return Point of the centerpoint of the rectangle
		 */
		public static Point getRectCenter(Rectangle rect)
		{
			// The cast truncates toward zero, so a center of 2.5 becomes 2 and -2.5 becomes -2.
			return new Point((int)rect.getCenterX(), (int)rect.getCenterY());
		}
		
		/** Given two calendars, return the number of whole days
		 * from the first date to the second. The value is negative
		 * if calB is before calA.
		 * @param calA Start time as a Calendar 
		 * @param calB End time as a Calendar
		 * @return Number of days between the two dates
		 */
		public static int getDaysElapsed(Calendar calA, Calendar calB)
		{
			// get milliseconds since EPOCH DateTime for each date
			long msB = calB.getTimeInMillis();
			long msA = calA.getTimeInMillis();
			//subtract the difference
			long msElapsed =  msB - msA;
			//divide the milliseconds by #ms per day
			int daysElapsed =  (int)(msElapsed / MILLI_SEC_PER_DAY);
			// exit method
			return daysElapsed;
		}
		
		/** Returns a rectangle that represents
		 * the bounding rectangle for the two 
		 * supplied rectangles.
		 * @param rectA Rectangle to compare
		 * @param rectB Rectangle to compare
		 * @return Maximum bounded rectangle for
		 * two supplied
		 */
		public static Rectangle getMixMaxRect(Rectangle rectA, Rectangle rectB)
		{
			// get the min values of the x,y coods
			// of the two rectangles
			int minX = (int)Math.min(rectA.getMinX(), rectB.getMinX());
			int minY = (int)Math.min(rectA.getMinY(), rectB.getMinY());
			// get the max values
			int maxX = (int)Math.max(rectA.getMaxX(), rectB.getMaxX());		
			int maxY = (int)Math.max(rectA.getMaxY(), rectB.getMaxY());
			int width = maxX - minX;
			int height = maxY - minY;
			
			// exit method
			return new Rectangle(minX, minY, width, height);
		}
		
		// null-safe equality check of two objects
		public static boolean isEquivalent(Object objA, Object objB)
		{
			boolean isEquivalent = false;
			//if both objects are null
			if ((objA == null) && (objB == null))
			{
				//we cannot do a comparison,
				// but they are presumed to be equal
				isEquivalent = true;
			}
			//If only the first object is null
			else if ((objA == null) && (objB != null))
			{
				//just return false, because if both
				// objects were to be equivalent, they'd both
				// be null (cannot have different instances
				// of null).
				isEquivalent = false;
			}
			//If only the second object is null
			else if ((objA != null) && (objB == null))
			{
				//just return false, because if both
				// objects were to be equivalent, they'd both
				// be null (cannot have different instances
				// of null).
				isEquivalent = false;
			}
			else if (objA.equals(objB))
			{
				// consider the two objects the same
				isEquivalent = true;
			}					
			// exit
			return isEquivalent;
		}

		/** Get the length of the supplied vertically oriented line.
		 * @param line Vertical line to measure length of
		 * @return Length of supplied line (as an int)
		 */
		public static int getVertLineLength(Line2D line)
		{
			// Only the y coordinates are used, so any x offset in the line is ignored. The length
			// is truncated, so 3.9 gives 3.
			double lenDbl = Math.abs(line.getY2() - line.getY1());
			return (int)lenDbl;
		}
	
		/** Get the length of the supplied horizontally oriented line.
		 * @param line Horizontal line to measure length of
		 * @return Length of supplied line (as an int)
		 */
		public static int getHorzLineLength(Line2D line)
		{
			// Only the x coordinates are used, so any y offset in the line is ignored. The length
			// is truncated.
			double lenDbl = Math.abs(line.getX2() - line.getX1());
			return (int)lenDbl;
		}
		
		/** Compare two objects that are nullable and implement compareable.
		 * @param objA - First object
		 * @param objB - Second object
		 * @return 0 for equal, -1 objA is less than objB, 1 objA is greater than objB.
		 */
		public static int compareNullables(Object objA, Object objB)
		{
			int comparisonValue = 0;
		
			 /** CASES 1 & 2: One/the other is null */
			if ((objA == null) && (objB == null))
			{
				// they are equivalent, skip to end of method 
				// keep return value at zero
				comparisonValue = 0;
			}
			/**
			 * object A is null, but B is not
			 * object A --> is smaller (in a traditional sense)
			 */ 
			else if ((objA == null) && (objB != null))
			{
				// A null is ordered before any non-null value.
				comparisonValue = -1 * 1;
			}
			// A has a value but B is null
			else if ((objA != null) && (objB == null))
			{
				comparisonValue = 1;
			}
			/** Cases 3 & 4: Non-null instances.
			 * These are objects of unknown (and potentially different types).
			 * First, make sure they are of the same class and are
			 * comparable objects.
			 * 
			 * */
			// make sure the objects are of the same type
			// If the two objects are not the same type, then they are off different casts,
			// and there is no reason to compare them.
			else if (!(objB.getClass().equals(objA.getClass())))
			{
				// they are treated as equal
				comparisonValue = 0;
			}
			// make sure the object implements comparable interface
			else if (!(objA instanceof Comparable))
			{
				comparisonValue = 0;
			}
			else if (!(objB instanceof Comparable))
			{
				comparisonValue = 0;
			}
			else
			{
				//////////////////////////////////////////////////////////////////////////////
				/** if we made it this far it means:
				 * 1) They are both non-null objects.
				 * 2) They are both of the same type.
				 * 3) They can be treated as comparable
				 */ 
				//////////////////////////////////////////////////////////////////////////////
				// cast them to comparable objects so we can use the method signatures on them                                                                                                                            
				Comparable compA = (Comparable)objA;
				Comparable compB = (Comparable)objB; 

				// now compare the values of the two items
				comparisonValue = compA.compareTo(objB);
			}
			// exit the method
			return comparisonValue;  
		}
		
		/** Compare two objects that are nullable, ordering null after non-null.
		 * @param objA - First object
		 * @param objB - Second object
		 * @return 0 if both or neither are null, -1 if only objB is null,
		 * 1 if only objA is null.
		 */
		public static int compareNulls2(Object objA, Object objB)
		{
			// Non-null values are never compared with each other, so two different non-null
			// objects return 0.
			int comparisonValue = 0;
		
			 /** CASES 1 & 2: One/the other is null */
			if ((objA == null) && (objB == null))
			{
				// they are equivalent, skip to end of method 
				// keep return value at zero
				comparisonValue = 0;
			}
			/**
			 * object A is null, but B is not
			 * object A --> is sorted after B
			 */ 
			else if ((objA == null) && (objB != null))
			{
				// This is the reverse of compareNullables, which puts null first.
				comparisonValue = 1;
			}
			// A has a value but B is null
			else if ((objA != null) && (objB == null))
			{
				comparisonValue = -1;
			}
			// exit the method
			return comparisonValue;  
		}

		/**
		 * Translate a point by the supplied displacement.
		 * New instance of point is returned;
		 * @param pt The point to translate
		 * @param dx The displacement along the x axis
		 * @param dy The displacement along the y axis
		 * @return A new instance of the point. 
		 */
		public static Point translate(Point pt, int dx, int dy)
		{
			return new Point(pt.x + dx, pt.y + dy);
		}
		
		/** Returns the top left point of the supplied rectangle.
		 * @param rect2D
		 * @return 
		 */
		public static Point getOrigin(Rectangle2D rect2D)
		{
			return new Point((int)rect2D.getX(), (int)rect2D.getY());
		}
		
		/**
		 * Evaluates an integer's position in a bounded range.
		 * @param min
		 * @param max
		 * @param value
		 * @return 
		 */
		public static boolean getIsBetween(int min, int max, int value)
		{
			boolean isBetween = false;
			
			// Both bounds are inclusive. If min is greater than max, the result is always false.
			if (value <= max)
			{
				if (value >= min)
				{
					isBetween = true;
				}
			}
			return isBetween;
		}
		
		/**
		 * Run the garbage collector of the JVM.
		 */
		public static void checkGc()
		{			
			Runtime rt = Runtime.getRuntime();
			
			rt.gc();	
			System.out.println("MathUtil.gc()");
		}
		
		/** COnvert bytes to megabytes.
		 * @param bytes - Number of bytes
		 * @return Files size in megabytes
		 */
		public static double getMegaBytes(long bytes)
		{
			// This uses the same divisor as BYTES_PER_MB, so 1048576 bytes gives 1.0.
			return bytes / 1048576.0;
		}
}
