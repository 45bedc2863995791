// Stand-in for AndEngine's IEntityMatcher: only what this project calls (a type in IEntity's signatures).
package org.andengine.entity;

/**
 * Declares no matches method, unlike AndEngine's, which tests an IEntity.
 */
public interface IEntityMatcher {}
