/*
 * Keeps the single, process-wide set of zoom presets in percent. It starts from seven defaults,
 * and a TreeSet keeps it sorted and free of duplicates. Each change asks the current user, when
 * one is set, to save.
 */
package com.seltatro.sketch.zoom.presets;

import com.seltatro.coreclasses.security.IUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * ZoomPresetsCtrl - Controls presets for zooming.
 */
public class ZoomPresetsCtrl
{
	private static final ZoomPresetsCtrl instance = new ZoomPresetsCtrl();
	private Set<Integer> presets = new TreeSet<Integer>();
	private final int[] defaultPresets = new int[] {10, 25, 50, 75, 100, 125, 150};
	private IUser user;
	
	private ZoomPresetsCtrl()
	{
		//private to enforce singleton pattern.
		loadDefaultPresets();
	}

	public static ZoomPresetsCtrl getInstance()
	{
		return instance;
	}


	public void addPreset(int percent)
	{
		presets.add(percent);
		save();
	}

	public void removePreset(int percent)
	{
		// 100 can never be removed this way, so a 100% entry stays unless removeAll clears the
		// set.
		if (percent == 100)
		{
			//don't delete 100.
		}
		else
		{
			presets.remove(percent);
			save();
		}
	}
	
	public List<Integer> getPresets()
	{
		return new ArrayList<Integer>(presets); 
	}
	
	public void setUser(IUser user)
	{
		this.user = user;
	}

	void removeAll()
	{
		clear();
		save();
	}
	
	/**
	 * Ratios come out in ascending order as percent over 100: presets 25 and 125 give 0.25 and
	 * 1.25.
	 */
	public double[] getRatios()
	{
		double[] ratios = new double[presets.size()];
		int i = 0;
		
		for (Integer preset : presets)
		{
			double ratio = (double) preset / 100;
			ratios[i++] = ratio;
		}
		return ratios;
	}
	
	private void loadDefaultPresets()
	{
		clear();

		for (int i = 0; i < defaultPresets.length; i++)
		{
			presets.add(defaultPresets[i]);
		}

	}
	
	private void clear()
	{
		presets = new TreeSet<Integer>();
	}

	private void save()
	{
		if (user != null)
		{
			user.save();
		}
	}
	

}
