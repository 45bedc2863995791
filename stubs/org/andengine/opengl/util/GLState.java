// Stand-in for AndEngine's GLState: only what this project calls (a type in draw signatures); no GL here.
package org.andengine.opengl.util;

public class GLState {}
