/*
 * Draws a colored background plus a list of scrolling layers, each following either a value the
 * caller sets or one that advances by itself over time. Layers are added through
 * attachParallaxEntity or attachAutoParallaxEntity, which push onto two lists kept index-aligned
 * by a counter. onUpdate advances the automatic value by rate times elapsed seconds. onDraw walks
 * the lists, handing each layer the value matching its flag. The IEntity members only return fixed
 * defaults or do nothing, so none of them keep or change state.
 */
package com.rentavo.richochet.Stuff;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.IEntityComparator;
import org.andengine.entity.IEntityMatcher;
import org.andengine.entity.IEntityParameterCallable;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.background.ParallaxBackground;
import org.andengine.opengl.util.GLState;
import org.andengine.util.IDisposable;
import org.andengine.util.adt.transformation.Transformation;
import org.andengine.util.color.Color;

/**
 * Drawing and updating come from ParallaxBackground; the IEntity interface is met only by the stub
 * members further down.
 */
public class MyParallaxBackground extends ParallaxBackground implements IEntity {
	// ===========================================================
	// Fields
	// ===========================================================

	protected float mAutoParallaxValue;
	/**
	 * Hand-set value used by layers attached with attachParallaxEntity; it is kept here, apart
	 * from the value the superclass stores.
	 */
	protected float mParallaxValue;

	/**
	 * Layers in attach order, which is also draw order; position i lines up with position i in
	 * mAuto.
	 */
	private  final ArrayList<ParallaxEntity> mParallaxEntities = new ArrayList<ParallaxEntity>();
	/**
	 * mAuto.get(i) true means layer i follows mAutoParallaxValue, false means it follows
	 * mParallaxValue.
	 */
	private  final ArrayList<Boolean> mAuto = new ArrayList<Boolean>();
	/**
	 * Equals the size of both lists, because each attach method adds to both and bumps this once;
	 * nothing here removes layers.
	 */
	private  int mParallaxEntityCount;
	/**
	 * Starts at 0, so automatic layers stay still until a rate is set; a negative rate makes the
	 * automatic value fall instead of rise.
	 */
	private  float mParallaxChangePerSecond;

	// ===========================================================
	// Constructors
	// ===========================================================

	public MyParallaxBackground(float pRed, float pGreen, float pBlue) {
		// The three channels set the plain background color drawn behind the layers.
		super(pRed, pGreen, pBlue);
	}

	// ===========================================================
	// Getter & Setter
	// ===========================================================

	/**
	 * Note that this only has an influence if you use {@link MyParallaxBackground#attachAutoParallaxEntity(ParallaxEntity)} .
	 * 
	 * @see MyParallaxBackground#setParallaxValue(float)
	 * @param pParallaxChangePerSecond
	 *            The amount per second by which to change the mAutoParallaxValue (that of the auto-attached entities).
	 */
	public void setParallaxChangePerSecond(float pParallaxChangePerSecond) {
		// Takes effect from the next onUpdate; mAutoParallaxValue is not reset, so a new rate
		// continues from the value reached so far.
		this.mParallaxChangePerSecond = pParallaxChangePerSecond;
	}

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onDraw(GLState pGLState, Camera pCamera) {
		// The superclass draws first, so every layer here is painted on top of what it draws.
		super.onDraw(pGLState, pCamera);

		// Both values are read once, so every layer in this frame sees the same numbers even if a
		// setter runs meanwhile.
		final float parallaxValue = this.mParallaxValue;
		final float autoParallaxValue = this.mAutoParallaxValue;
		final ArrayList<ParallaxEntity> parallaxEntities = this.mParallaxEntities;
		final ArrayList<Boolean> auto = this.mAuto;

		// Layers are drawn from index 0 upward, so a layer attached later covers earlier ones.
		for (int i = 0; i < this.mParallaxEntityCount; i++) {
			// The flag stored at attach time picks which of the two values this layer scrolls by.
			if (auto.get(i)) {
				parallaxEntities.get(i).onDraw(pGLState, pCamera,
						autoParallaxValue);
			} else {
				parallaxEntities.get(i).onDraw(pGLState, pCamera,
						parallaxValue);
			}
		}
	}

	@Override
	public void onUpdate(final float pSecondsElapsed) {
		// The superclass update runs first; only the automatic value is advanced here, while
		// mParallaxValue changes only through setParallaxValue.
		super.onUpdate(pSecondsElapsed);

		// Rate times elapsed time keeps the scroll speed independent of frame rate: at 10 per
		// second and 0.016 s per frame the value grows by 0.16 a frame, reaching 10 after one
		// second; it accumulates with no upper bound.
		this.mAutoParallaxValue += this.mParallaxChangePerSecond
				* pSecondsElapsed;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	/**
	 * Only has an influence if {@link ParallaxEntity}'s aren't added via {@link MyParallaxBackground#attachAutoParallaxEntity(ParallaxEntity)}.
	 */
	@Override
	public void setParallaxValue(final float pParallaxValue) {
		// The superclass setter is not called, so the value stored here is the only one the layers
		// in this class see.
		this.mParallaxValue = pParallaxValue;
	}

	@Override
	public void attachParallaxEntity(final ParallaxEntity pParallaxEntity) {
		// The add to each list and the count bump must stay together to keep indexes aligned;
		// attaching the same layer twice draws it twice.
		this.mParallaxEntities.add(pParallaxEntity);
		this.mAuto.add(false);
		this.mParallaxEntityCount++;
	}

	/**
	 * Same three steps as attachParallaxEntity, but the true flag makes this layer follow the
	 * time-driven value.
	 */
	public void attachAutoParallaxEntity(final ParallaxEntity pParallaxEntity) {
		this.mParallaxEntities.add(pParallaxEntity);
		this.mAuto.add(true);
		this.mParallaxEntityCount++;
	}

	// ===========================================================
	// IEntity stubs
	// ===========================================================

	@Override
	public boolean isDisposed() {
		// Always reports not disposed, and dispose below does nothing, so these calls change no
		// state.
		return false;
	}

	@Override
	public void dispose() throws IDisposable.AlreadyDisposedException {

	}

	@Override
	public boolean isVisible() {
		// Visibility and ignore-update queries answer false and their setters discard the
		// argument.
		return false;
	}

	@Override
	public void setVisible(boolean pVisible) {

	}

	@Override
	public boolean isIgnoreUpdate() {
		return false;
	}

	@Override
	public void setIgnoreUpdate(boolean pIgnoreUpdate) {

	}

	@Override
	public boolean isChildrenVisible() {
		return false;
	}

	@Override
	public void setChildrenVisible(boolean pChildrenVisible) {

	}

	@Override
	public boolean isChildrenIgnoreUpdate() {
		return false;
	}

	@Override
	public void setChildrenIgnoreUpdate(boolean pChildrenIgnoreUpdate) {

	}

	/**
	 * Tag and z-index read back as 0 whatever was set, since the setters store nothing.
	 */
	@Override
	public int getTag() {
		return 0;
	}

	@Override
	public void setTag(int pTag) {

	}

	@Override
	public int getZIndex() {
		return 0;
	}

	@Override
	public void setZIndex(int pZIndex) {

	}

	/**
	 * Reports no parent and returns null from getParent; setParent keeps nothing, so attaching
	 * this to a scene leaves these answers unchanged.
	 */
	@Override
	public boolean hasParent() {
		return false;
	}

	@Override
	public IEntity getParent() {
		return null;
	}

	@Override
	public void setParent(IEntity pEntity) {

	}

	/**
	 * Position, rotation, scale and skew getters return 0 or false and their setters are empty, so
	 * transforms set through IEntity have no effect here.
	 */
	@Override
	public float getX() {
		return 0;
	}

	@Override
	public float getY() {
		return 0;
	}

	@Override
	public void setX(float pX) {

	}

	@Override
	public void setY(float pY) {

	}

	@Override
	public void setPosition(IEntity pOtherEntity) {

	}

	@Override
	public void setPosition(float pX, float pY) {

	}

	@Override
	public boolean isRotated() {
		return false;
	}

	@Override
	public float getRotation() {
		return 0;
	}

	@Override
	public void setRotation(float pRotation) {

	}

	@Override
	public float getRotationCenterX() {
		return 0;
	}

	@Override
	public float getRotationCenterY() {
		return 0;
	}

	@Override
	public void setRotationCenterX(float pRotationCenterX) {

	}

	@Override
	public void setRotationCenterY(float pRotationCenterY) {

	}

	@Override
	public void setRotationCenter(float pRotationCenterX, float pRotationCenterY) {

	}

	@Override
	public boolean isScaled() {
		return false;
	}

	@Override
	public float getScaleX() {
		return 0;
	}

	@Override
	public float getScaleY() {
		return 0;
	}

	@Override
	public void setScaleX(float pScaleX) {

	}

	@Override
	public void setScaleY(float pScaleY) {

	}

	@Override
	public void setScale(float pScale) {

	}

	@Override
	public void setScale(float pScaleX, float pScaleY) {

	}

	@Override
	public float getScaleCenterX() {
		return 0;
	}

	@Override
	public float getScaleCenterY() {
		return 0;
	}

	@Override
	public void setScaleCenterX(float pScaleCenterX) {

	}

	@Override
	public void setScaleCenterY(float pScaleCenterY) {

	}

	@Override
	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) {

	}

	@Override
	public boolean isSkewed() {
		return false;
	}

	@Override
	public float getSkewX() {
		return 0;
	}

	@Override
	public float getSkewY() {
		return 0;
	}

	@Override
	public void setSkewX(float pSkewX) {

	}

	@Override
	public void setSkewY(float pSkewY) {

	}

	@Override
	public void setSkew(float pSkew) {

	}

	@Override
	public void setSkew(float pSkewX, float pSkewY) {

	}

	@Override
	public float getSkewCenterX() {
		return 0;
	}

	@Override
	public float getSkewCenterY() {
		return 0;
	}

	@Override
	public void setSkewCenterX(float pSkewCenterX) {

	}

	@Override
	public void setSkewCenterY(float pSkewCenterY) {

	}

	@Override
	public void setSkewCenter(float pSkewCenterX, float pSkewCenterY) {

	}

	@Override
	public boolean isRotatedOrScaledOrSkewed() {
		return false;
	}

	/**
	 * Color channel getters return 0 and getColor returns null; the color given to the constructor
	 * goes to the superclass, not to these members.
	 */
	@Override
	public float getRed() {
		return 0;
	}

	@Override
	public float getGreen() {
		return 0;
	}

	@Override
	public float getBlue() {
		return 0;
	}

	@Override
	public float getAlpha() {
		return 0;
	}

	@Override
	public Color getColor() {
		return null;
	}

	@Override
	public void setRed(float pRed) {

	}

	@Override
	public void setGreen(float pGreen) {

	}

	@Override
	public void setBlue(float pBlue) {

	}

	@Override
	public void setAlpha(float pAlpha) {

	}

	/**
	 * Every coordinate conversion and transformation getter returns null instead of an array or
	 * Transformation.
	 */
	@Override
	public float[] getSceneCenterCoordinates() {
		return null;
	}

	@Override
	public float[] getSceneCenterCoordinates(float[] pReuse) {
		return null;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(float pX, float pY) {
		return null;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(float pX, float pY,
			float[] pReuse) {
		return null;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(float[] pCoordinates) {
		return null;
	}

	@Override
	public float[] convertLocalToSceneCoordinates(float[] pCoordinates,
			float[] pReuse) {
		return null;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		return null;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY,
			float[] pReuse) {
		return null;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float[] pCoordinates) {
		return null;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float[] pCoordinates,
			float[] pReuse) {
		return null;
	}

	@Override
	public Transformation getLocalToSceneTransformation() {
		return null;
	}

	@Override
	public Transformation getSceneToLocalTransformation() {
		return null;
	}

	@Override
	public Transformation getLocalToParentTransformation() {
		return null;
	}

	@Override
	public Transformation getParentToLocalTransformation() {
		return null;
	}

	/**
	 * Reports no children; attachChild discards its argument, and every child lookup or query
	 * returns null or false.
	 */
	@Override
	public int getChildCount() {
		return 0;
	}

	@Override
	public void onAttached() {

	}

	@Override
	public void onDetached() {

	}

	@Override
	public void attachChild(IEntity pEntity) {

	}

	@Override
	public IEntity getChildByTag(int pTag) {
		return null;
	}

	@Override
	public IEntity getChildByMatcher(IEntityMatcher pEntityMatcher) {
		return null;
	}

	@Override
	public IEntity getChildByIndex(int pIndex) {
		return null;
	}

	@Override
	public IEntity getFirstChild() {
		return null;
	}

	@Override
	public IEntity getLastChild() {
		return null;
	}

	@Override
	public ArrayList<IEntity> query(IEntityMatcher pEntityMatcher) {
		return null;
	}

	@Override
	public IEntity queryFirst(IEntityMatcher pEntityMatcher) {
		return null;
	}

	@Override
	public <L extends List<IEntity>> L query(IEntityMatcher pEntityMatcher,
			L pResult) {
		return null;
	}

	@Override
	public <S extends IEntity> S queryFirstForSubclass(
			IEntityMatcher pEntityMatcher) {
		return null;
	}

	@Override
	public <S extends IEntity> ArrayList<S> queryForSubclass(
			IEntityMatcher pEntityMatcher) throws ClassCastException {
		return null;
	}

	@Override
	public <L extends List<S>, S extends IEntity> L queryForSubclass(
			IEntityMatcher pEntityMatcher, L pResult) throws ClassCastException {
		return null;
	}

	@Override
	public void sortChildren() {

	}

	@Override
	public void sortChildren(boolean pImmediate) {

	}

	@Override
	public void sortChildren(IEntityComparator pEntityComparator) {

	}

	/**
	 * Detach calls report failure or return null, as nothing is ever attached here.
	 */
	@Override
	public boolean detachSelf() {
		return false;
	}

	@Override
	public boolean detachChild(IEntity pEntity) {
		return false;
	}

	@Override
	public IEntity detachChild(int pTag) {
		return null;
	}

	@Override
	public IEntity detachChild(IEntityMatcher pEntityMatcher) {
		return null;
	}

	@Override
	public boolean detachChildren(IEntityMatcher pEntityMatcher) {
		return false;
	}

	@Override
	public void detachChildren() {

	}

	@Override
	public void callOnChildren(IEntityParameterCallable pEntityParameterCallable) {

	}

	@Override
	public void callOnChildren(
			IEntityParameterCallable pEntityParameterCallable,
			IEntityMatcher pEntityMatcher) {

	}

	/**
	 * Update handlers and entity modifiers are neither stored nor run; counts read 0 and
	 * unregister calls return false.
	 */
	@Override
	public void registerUpdateHandler(IUpdateHandler pUpdateHandler) {

	}

	@Override
	public boolean unregisterUpdateHandler(IUpdateHandler pUpdateHandler) {
		return false;
	}

	@Override
	public boolean unregisterUpdateHandlers(
			IUpdateHandler.IUpdateHandlerMatcher pUpdateHandlerMatcher) {
		return false;
	}

	@Override
	public int getUpdateHandlerCount() {
		return 0;
	}

	@Override
	public void clearUpdateHandlers() {

	}

	@Override
	public void registerEntityModifier(IEntityModifier pEntityModifier) {

	}

	@Override
	public boolean unregisterEntityModifier(IEntityModifier pEntityModifier) {
		return false;
	}

	@Override
	public boolean unregisterEntityModifiers(
			IEntityModifier.IEntityModifierMatcher pEntityModifierMatcher) {
		return false;
	}

	@Override
	public int getEntityModifierCount() {
		return 0;
	}

	@Override
	public void clearEntityModifiers() {

	}

	/**
	 * Culling is reported off and nothing is ever reported as culled.
	 */
	@Override
	public boolean isCullingEnabled() {
		return false;
	}

	@Override
	public void setCullingEnabled(boolean pCullingEnabled) {

	}

	@Override
	public boolean isCulled(Camera pCamera) {
		return false;
	}

	@Override
	public void setUserData(Object pUserData) {

	}

	/**
	 * User data is not kept: setUserData stores nothing, so this returns null.
	 */
	@Override
	public Object getUserData() {
		return null;
	}

	/**
	 * Appends nothing to the builder.
	 */
	@Override
	public void toString(StringBuilder pStringBuilder) {

	}

}
