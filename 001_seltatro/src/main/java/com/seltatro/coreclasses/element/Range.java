/*
 * Immutable integer span from start to end, with length derived as end minus start; the second
 * constructor takes a length instead, so start 3 with length 4 gives end 7.
 */
package com.seltatro.coreclasses.element;

public final class Range {

	private int start_;
	private int end_;
	public Range(int start, int end){
		start_ = start;
		end_ = end;
	}
	
	/**
	 * @param start
	 * @param length
	 */
	public Range(int start, Integer length) {
		this(start, start + length.intValue());
	}
	
	/**
	 * @return Returns the start_.
	 */
	public int getStart() {
		return start_;
	}
	/**
	 * @return Returns the end_.
	 */
	public int getEnd() {
		return end_;
	}
	
	public int getLength() {
		return end_ - start_;
	}
	
	public String toString() {
		return 	"Range: " +
				"start=" + getStart() +
				", end=" + getEnd() +
				", length=" + getLength();
	}
}
