/*
 * A step that is itself an ordered collection of steps, able to report whether it holds any and to
 * take a whole list at once.
 */
package com.seltatro.coreclasses.interfaces;

import java.util.List;

public interface IScript extends IStep, IOrderedMap
{
	boolean hasSubSteps();
	void addAll(List<IStep> steps);
}
