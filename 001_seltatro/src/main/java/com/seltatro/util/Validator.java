package com.seltatro.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * Implements common logic-flow checks.
 * This is a static utility class.
 */
public final class Validator
{
	// private constructor - can not be instantiated
	private Validator()
	{}
	
	// public methods
		/**
		 * Check to see if an index to a vector is valid.
		 * @param v Vector to check
		 * @param index Index to validate
		 * @throws IllegalArgumentException
		 */
		public static void checkVectorIndex(Vector v, int index) throws IllegalArgumentException
		{
			// check the range of the index
			if (index < 0)
			{
				throw new IllegalArgumentException("The index must be a positive number.");
			}
			// This throws NullPointerException if v is null. An empty vector rejects every index.
			if (index >= v.size())
			{
				throw new IllegalArgumentException("For this array the index must be less than " + v.size() + " but " + index + " was supplied.");
			}
		}

		/**
		 * Check to see if a string is valid.
		 * This method is simliar to <code>isStringEmpty()</code>
		 * but it has a boolean return instead of throwing an exception.
		 * @param str The string to verify
		 * @return True if the string is not null or empty, false otherwise.
		 */
		public static boolean isStringValid(String str)
		{
			// assume false
			boolean isValid = false;
			
			if (str != null)
			{
				if (str.length() > 0)
				{
					isValid = true;
				}
			}
			
			return isValid;
		}
		
		/**
		 * Check to see if a string is invalid (i.e. null or an empty).
		 * This method is similar to <code>isStringValid</code>
		 * but it throws an exception instead of returning true or false.
		 * @param evaluatedString The string to evaluate.
		 * @param errMsgVariablePortion The variable portion of the error message
		 * @throws IllegalArgumentException If string is null or empty.
		 */
		public static void isStringEmpty(String evaluatedString, String errMsgVariablePortion) throws IllegalArgumentException
		{
			if(evaluatedString == null)
			{
				throw new IllegalArgumentException(getErrMsgNull(errMsgVariablePortion));
			}
			// Checking for null first keeps length from being called on null.
			if(evaluatedString.length() < 1)
			{
				throw new IllegalArgumentException(getErrMsgEmptyString(errMsgVariablePortion));
			}
		}
		
		/**
		 * Get the error message for an empty string.
		 * @param variablePortion The string to get the error message for
		 * @return The error string
		 */
		public static String getErrMsgEmptyString(String variablePortion)
		{
			 return "The " + variablePortion + " can not be an empty string.";
		}
		
		/**
		 * Get the error message for a null string.
		 * @param variablePortion The string to get the error message for
		 * @return The error string
		 */
		public static String getErrMsgNull(String variablePortion)
		{
			return "The " + variablePortion + " can not be null.";
		}
		
		/**
		 * Evaluate whether the supplied value is within the defined range
		 * (or if it is equal to the lowerLimit or upperLimit)
		 * @param value Value to evaluate
		 * @param lowerLimit Min value (inclusive) 
		 * @param upperLimit Max value (inclusive)
		 * @return True if value is within the range (or equal to the min/max 
		 * values), false otherwise.
		 */
		public static boolean isIntInRange(int value, int lowerLimit, int upperLimit)
		{
			return (value >= lowerLimit) && (value <= upperLimit);
		}
		
		/**
		 * Evaluate whether the supplied value is within the defined range
		 * (or if it is equal to the lowerLimit or upperLimit)
		 * @param value Value to evaluate
		 * @param lowerLimit Min value (inclusive) 
		 * @param upperLimit Max value (inclusive)
		 * @param name The name of the field being validated (used in the error message)
		 * @throws IllegalArgumentException If the supplied value is outside of the range
		 */
		public static void checkIntInRange(int value, int lowerLimit, int upperLimit, String name) throws IllegalArgumentException
		{
			if (isIntInRange(value, lowerLimit, upperLimit) == false)
			{
				throw new IllegalArgumentException("The value for " + name + " must be between " + lowerLimit + " and " + upperLimit + " but " + value + " was supplied.");
			}
		}
		
		/**
		 * Confirm that the collection supplied is non-empty.
		 * @param coll The collection
		 * @param variablePart The name of the collection (used in error message)
		 */
		public static void  checkCollectionValid(Collection coll, String variablePart) throws IllegalArgumentException
		{
			// Zero items cause the throw. A null collection gives a NullPointerException instead.
			if (coll.size() <= 0)
			{
				throw new IllegalArgumentException("The " + variablePart + " collection can not be empty.");
			}
		}
		
		/**
		 * Accepts two arrays. Array 1 is the array to get filtered. Array 2
		 * contains dup items. Returns the string forms of Array 1's items
		 * with duplicates removed.
		 * @param mainArray The main array of items
		 * @param dupArray an array containing the duplicates
		 * @return mainArray with duplicates removed
		 */
		public static Object[] removeDups(Object[] mainArray, Object[] dupArray)
		{
			ArrayList dupFree = new ArrayList();
			
			// loop through each item in the main array
			for (int i = 0; i < mainArray.length; i++)
			{
				// Items are matched by toString, so different objects with the same text count as
				// duplicates. Every element must be non-null.
				String currentMain = mainArray[i].toString();
				boolean match = false;
				// loop all dups to see if mainarray(i) is dup
				for (int j = 0; j < dupArray.length; j++)
				{
					String currentDup = dupArray[j].toString();
					
					if (currentMain.equals(currentDup))
					{
						match = true;
					}
				}
				// if there were no matches to the dup array, then copy the main array
				if (match == false)
				{
					// The output holds strings, not the original objects. Repeated entries in
					// mainArray are kept unless they appear in dupArray.
					dupFree.add(currentMain);
				}				
			}
			
			// the array is dup free
			return dupFree.toArray();	
	
		}
		
		// print the confirmation message when user tries to remove
		// an object from the collection
		public static String confirmRemoveMsg(String className, String objectName)
		{
			// the default case, this shouldn't show up
			// as a generated message.
			// if it does that means that one of the vars
			// is not be used correctly.
			String msg = "Error building the error message."; 
		
			// className and objectString names are there
			if ((className != null) && (objectName != null))
			{
				msg = "Are you sure want to remove the " + className + ":" + " " + objectName + "?";
			}
			// objectName is there but className is not
			if ((className == null) && (objectName != null))
			{							
				msg = "Are you sure want to remove" + " " + objectName + "?";
			}
			// className is there but objectName is not
			if ((className != null) && (objectName == null))
			{
				msg = "Are you sure want to remove this" + " " + className + "?";
			}
			// neither className or objectName are there
			if ((className == null) && (objectName == null))
			{
				msg = "Are you sure want to perform this remove operation?";
			}	
			
			// exit the method
			return msg;
		}
		
		// confirm remove msg for multiple items
		public static String confirmRemoveMsg(String className, int itemCount)
		{
			// the default case, this shouldn't show up
			// as a generated message.
			// if it does that means that one of the vars
			// is not be used correctly.
			String msg = "Error building the error message."; 
			
			if (className != null)
			{
				// The count is not checked, so zero or negative numbers show up as they are.
				msg = "Are you sure want to remove these " + Integer.toString(itemCount) + " " + className + " objects?";
			}
			else
			{
				msg = "Are you sure want to remove these " + Integer.toString(itemCount) + " objects?";			
			}
			
			// exit the method
			return msg;
		}
}
