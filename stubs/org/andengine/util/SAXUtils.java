// Stand-in for AndEngine's SAXUtils: only what this project calls, written from its callers.
package org.andengine.util;

import org.xml.sax.Attributes;

public class SAXUtils {
    public static int getIntAttribute(Attributes pAttributes, String pName, int pDefault) {
        final String v = pAttributes.getValue(pName);
        return v == null ? pDefault : Integer.parseInt(v.trim());
    }

    public static float getFloatAttribute(Attributes pAttributes, String pName, float pDefault) {
        final String v = pAttributes.getValue(pName);
        return v == null ? pDefault : Float.parseFloat(v.trim());
    }
}
