// Stand-in for AndEngine's IAccelerationListener: only what this project calls, written from its callers.
package org.andengine.input.sensor.acceleration;

public interface IAccelerationListener {
    void onAccelerationAccuracyChanged(AccelerationData accelerationData);
    void onAccelerationChanged(AccelerationData accelerationData);
}
