/*
 * Start and stop hooks for an object that runs an animation.
 */
package com.seltatro.coreclasses.interfaces;

public interface IAnimation
{
	void startAnimation();
	void stopAnimation();
}
