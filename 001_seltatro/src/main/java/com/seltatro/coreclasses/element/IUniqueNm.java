/*
 * Supplies a unique name; IdfIdStore keys identifiables by it when implemented.
 */
package com.seltatro.coreclasses.element;

public interface IUniqueNm {
	public String getUniqueNm();
}
