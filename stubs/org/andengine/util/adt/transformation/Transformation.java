// Stand-in for AndEngine's Transformation: only what this project calls (a type in IEntity's signatures).
package org.andengine.util.adt.transformation;

public class Transformation {}
