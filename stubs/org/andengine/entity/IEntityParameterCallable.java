// Stand-in for AndEngine's IEntityParameterCallable: only what this project calls (a type in IEntity's signatures).
package org.andengine.entity;

/**
 * Declares no call method, unlike AndEngine's, which is called with an IEntity.
 */
public interface IEntityParameterCallable {}
