// Stand-in for AndEngine's IParticleEmitter: only what this project calls, written from its callers.
package org.andengine.entity.particle.emitter;

public interface IParticleEmitter {
    float getCenterX();
    float getCenterY();
    void setCenter(float pCenterX, float pCenterY);
}
