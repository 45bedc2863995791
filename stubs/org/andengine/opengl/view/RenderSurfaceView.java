// Stand-in for AndEngine's RenderSurfaceView: a plain View (no GL) that hands its touches to the engine.
package org.andengine.opengl.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.Engine;

public class RenderSurfaceView extends View {
    /** Implemented by BaseGameActivity; nothing is rendered, so it has no members. */
    public interface IRendererListener {}

    private Engine engine;

    public RenderSurfaceView(Context context) { super(context); }

    /**
     * The renderer listener is ignored.
     */
    public void setRenderer(Engine engine, IRendererListener rendererListener) { this.engine = engine; }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (engine == null) return false;
        engine.onTouch(this, event);
        return true;
    }
}
