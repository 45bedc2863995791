// Stand-in for AndEngine's AccelerationData: only what this project calls, written from its callers.
package org.andengine.input.sensor.acceleration;

/** One accelerometer reading in m/s^2, as the SensorEvent gave it. */
public class AccelerationData {
    private final float x, y;

    /**
     * The z value is dropped; AndEngine's AccelerationData keeps it.
     */
    public AccelerationData(float x, float y, float z) {
        this.x = x;
        this.y = y;
    }

    public float getX() { return x; }
    public float getY() { return y; }
}
