/*
 * Side of a foreign-key joint that CardinalityFactory builds a Cardinality for.
 */
package com.seltatro.coreclasses.db.joint;

public enum EJointType
{
		PARENT,
		CHILD
}
