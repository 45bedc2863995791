// Stand-in for AndEngine's SimpleBaseGameActivity: only what this project calls, written from its callers.
package org.andengine.ui.activity;

import org.andengine.entity.scene.Scene;

public abstract class SimpleBaseGameActivity extends BaseGameActivity {
    @Override
    public abstract void onCreateResources();

    @Override
    public abstract Scene onCreateScene();
}
