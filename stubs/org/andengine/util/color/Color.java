// Stand-in for AndEngine's Color: only what this project calls (a type in IEntity's signatures).
package org.andengine.util.color;

public class Color {}
