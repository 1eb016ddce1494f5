package com.seltatro.coreclasses.query;

import java.util.List;

/**
 * How to provide input parameters used in IQueryTableCtrl.doQuery().
 * These parameters could conceivably either be static (preset values),
 * or user-defined.
 * eg:
 *  - user enters a StringField 'application name' (... LIKE searchParm)
 *  - user selects an available enum ('service', 'daemon')
 **/
public interface IQueryParameterCtrl
{
	/**
	 * Preset id passed to getSelectedPreset; the returned list is what doQuery takes as parms.
	 */
	int BASIC_PRESET = 0;

	List getSelectedPreset(int presetId);

	List getIdGroups();

}
