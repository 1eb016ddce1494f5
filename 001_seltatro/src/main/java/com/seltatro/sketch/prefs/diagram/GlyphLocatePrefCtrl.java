package com.seltatro.sketch.prefs.diagram;

import com.seltatro.coreclasses.security.IUser;

/**
 * Singleton which will control all preferences with regard to locating selected
 * glyphs in a diagram. 
 *
 */
public class GlyphLocatePrefCtrl {
	
	/*
	 * Private constructors
	 */
	private GlyphLocatePrefCtrl() {
	}
	
	/*
	 * Public methods
	 */
	/**
	 * Retrieves the singleton instance of {@link GlyphLocatePrefCtrl}.
	 * 
	 * @return {@link GlyphLocatePrefCtrl}
	 */
	public static GlyphLocatePrefCtrl getInstance() {
		return instance;
	}
	
	public boolean getSlideToLocateFlag() {
		return this.slideToLocateFlag;
	}
	
	/**
	 * Every change is persisted straight away through the user, when one is set.
	 */
	public void setSlideToLocateFlag(boolean slideToLocateFlag) {
		this.slideToLocateFlag = slideToLocateFlag;
		save();
	}
	
	/**
	 * Until a user is set, changes are kept in memory only and never saved.
	 */
	public void setUser(IUser user) {
		this.user = user;
	}
	/*
	 * Private methods
	 */
	private void save() {
		if(this.user != null) {
			user.save();
		}
	}
	/*
	 * Fields
	 */
	private static GlyphLocatePrefCtrl instance = new GlyphLocatePrefCtrl();
	
	private boolean slideToLocateFlag = DEFAULT_SLIDE_VALUE;
	
	private IUser user;
	/*
	 * Constants
	 */
	public static final boolean DEFAULT_SLIDE_VALUE = false;
}
