package com.seltatro.coreclasses.element;

public interface IQualifiedNm {
	/**
	 * @return	A name which is qualified by the collector, eg package name
	 */
	public String getQN();
}
