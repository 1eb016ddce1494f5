package com.seltatro.sketch.zoom.presets;

import com.seltatro.coreclasses.security.IUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Process-wide singleton holding zoom presets as whole percents, kept sorted and free of
 * duplicates by the TreeSet.
 */
public class ZoomPresetsCtrl {

	private static ZoomPresetsCtrl instance = new ZoomPresetsCtrl();
	private Set<Integer> presets = new TreeSet<Integer>();
	
	private int[] defaultPresets = {10, 25, 50, 75, 100, 125, 150 };
	
	private IUser user;
	
	private ZoomPresetsCtrl() {
		// singleton
		loadDefaultPresets();
	}
	
	public static ZoomPresetsCtrl getInstance() { return instance; }
	
	public void addPreset(int percent) { 
		// A duplicate percent leaves the set unchanged but still triggers a save.
		presets.add(new Integer(percent));
		save();
	}
	
	/**
	 * 100 percent can never be removed, so the preset list always keeps the unzoomed level once it
	 * is present.
	 */
	public void removePreset(int percent) {
		if(percent != 100) {
			presets.remove(new Integer(percent)); 
			save();
		}
	}
	
	/**
	 * Returns the percentages, as integers, as a list (rather than a set).
	 * 
	 * @return List<Integer>
	 */
	
	public List<Integer> getPresets() { return new ArrayList<Integer>(presets); }

	public void setUser(IUser user) { this.user = user; }
	
	/**
	 * Removes all the zoom presets for the user, and saves them.
	 */
	
	void removeAll() {
		// Unlike removePreset, this drops 100 as well.
		clear();
		save();
	}
	
	/**
	 * Returns the presets as ratios - zoom levels are stored internally as ratios, but
	 * zoom-levels here are represented as percents, so each percent is divided by 100.
	 * 
	 * @return double[]
	 */
	
	public double[] getRatios() {
		// Ascending order follows from the TreeSet, e.g. presets 50 and 125 give ratios 0.5 and
		// 1.25.
		double[] ratios = new double[presets.size()];
		
		int i = 0;
		
		Iterator<Integer> itPresets = presets.iterator();
		
		while(itPresets.hasNext()) {
			Integer preset = itPresets.next();
			// Dividing by 100D keeps the fraction; integer division would turn 25 into 0.
			double ratio = preset.intValue() / 100D;
			ratios[i++] = ratio;
		}
		
		return ratios;
	}
	
	private void loadDefaultPresets() {
		clear();
		
		for(int i = 0; i < defaultPresets.length; ++i)
			presets.add(new Integer(defaultPresets[i]));
		
	}
	
	/**
	 * Replaces the set instead of clearing it, so lists handed out earlier by getPresets are
	 * unaffected.
	 */
	private void clear() { presets = new TreeSet<Integer>(); }
	
	/**
	 * Saving is a no-op until a user is set, so changes made before setUser are only kept in
	 * memory.
	 */
	private void save() { if(user != null) user.save(); }
	
}
