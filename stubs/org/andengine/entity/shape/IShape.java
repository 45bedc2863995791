// Stand-in for AndEngine's IShape: only what this project calls, written from its callers.
package org.andengine.entity.shape;

import org.andengine.entity.IEntity;

/**
 * Declares nothing, unlike AndEngine's IShape, which adds blend and collision methods.
 */
public interface IShape extends IEntity {}
