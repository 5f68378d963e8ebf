package com.brinono.ragewars.engine;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.List;

/**
 * Класс анимации, потомок Sprite
 */
public class MAnimatedSprite extends MSprite {

    /**
     * Called once per non-looping run; the listener is dropped before the call.
     */
    public interface IAnimationListener {
        /**
         * вызывается из {@see MAnimatedSprite.update()} после окончани анимации.
         *
         * @param sprite спрайт
         */
        void onAnimationFinished(MAnimatedSprite sprite);
    }

    /**
     * стандартный массив текстур
     */
    protected TextureRegion[] textureRegions;
    /**
     * активная регион текстуры
     */
    protected TextureRegion activeTexture;
    /**
     * Null means nothing is playing, so update leaves the frame alone and isAnimation reports
     * finished.
     */
    protected Animation<TextureRegion> animation;
    protected float stateTime;
    /**
     * зациклена ли анимация
     */
    protected boolean loop;
    /**
     * Frame pinned by stopAnimation, or -1 while an animation is running, so the next
     * stopAnimation always applies.
     */
    protected int activeTextureIndex;
    protected IAnimationListener mIAnimationListener;

    /**
     * Создается путем комбинации различных массивов и анимации,
     * Берет первую текстуру и создает сам спрайт
     *
     * @param arr массив массивов анимации
     */
    public MAnimatedSprite(List<TextureAtlas.AtlasRegion>... arr) {
        // The first list must be non-null and non-empty, because the base sprite is built from its
        // first region. Later null lists are skipped.
        super(arr[0].get(0));
        List<TextureAtlas.AtlasRegion> texture = new ArrayList<TextureAtlas.AtlasRegion>();
        for (List<TextureAtlas.AtlasRegion> anArr : arr) {
            if (anArr != null)
                texture.addAll(anArr);
        }
        // Lists are joined in argument order, so frame indices run across them. For example, lists
        // of 3 and 4 frames give indices 0 to 6.
        textureRegions = texture.toArray(new TextureRegion[0]);
        activeTexture = textureRegions[0];
        texture.clear();
    }

    /**
     * @param x поворот по оси х
     * @param y поворот по оси y
     */
    @Override
    @Deprecated
    public void flip(boolean x, boolean y) {
        super.flip(x, y);
    }

    /**
     * @return возвращает текущую текстуру
     */
    public TextureRegion getActiveTextureRegion() {
        return activeTexture;
    }

    public TextureRegion[] getTextureRegions() {
        return textureRegions;
    }

    /**
     * сообщает о том, что проигрывание анимации закончено
     *
     * @return отыграна ли анимация
     */
    public boolean isAnimation() {
        return animation == null || animation.isAnimationFinished(stateTime);
    }

    /**
     * заменяет регион анимации повторно, для повтороной отрисовки.
     */
    public void restartRegion() {
        // Sets the current frame first and then the stored flip flags, so the flip applies to the
        // new frame.
        this.setRegion(activeTexture);
        this.flip(this.isFlipX, this.isFlipY);
    }

    /**
     * Stores the flag and rebuilds from the active frame instead of flipping the region already
     * shown.
     */
    @Override
    public void setFlipX(boolean flipX) {
        this.isFlipX = flipX;
        this.restartRegion();
    }

    @Override
    public void setFlipY(boolean flipY) {
        this.isFlipY = flipY;
        this.restartRegion();
    }

    /**
     * Запускает анимацию.
     *
     * @param duration время одного состояния анимации
     * @param loop     зациклена ли анимация
     */
    public void startAnimation(float duration, boolean loop) {
        startAnimation(duration, loop, null);
    }

    /**
     * @param duration          время одного состояния анимации
     * @param loop              зациклена ли анимация
     * @param animationListener слушатель события окончания анимации
     */
    public void startAnimation(float duration, boolean loop, IAnimationListener animationListener) {
        startAnimation(duration, 0, textureRegions.length - 1, loop, animationListener);
    }

    /**
     * @param duration          время одного состояния анимации
     * @param first             стартовый кадр анимации
     * @param last              конечный кадр анимации
     * @param loop              зациклена ли анимация
     */
    public void startAnimation(float duration, int first, int last, boolean loop) {
        startAnimation(duration, first, last, loop, null);
    }

    /**
     * @param duration          время одного состояния анимации
     * @param first             стартовый кадр анимации
     * @param last              конечный кадр анимации
     * @param loop              зациклена ли анимация
     * @param animationListener слушатель события окончания анимации
     */
    public void startAnimation(float duration, int first, int last, boolean loop, IAnimationListener animationListener) {
        mIAnimationListener = animationListener;
        stateTime = 0f;
        // first and last are inclusive indices into textureRegions. For example, first 2 and last
        // 5 give 4 frames. last must not be below first, and both must be in range.
        TextureRegion[] arr = new TextureRegion[last - first + 1];
        for (int i = first; i < last + 1; i++) {
            arr[i - first] = textureRegions[i];
        }
        // duration is per frame, so 4 frames at 0.1 take 0.4 seconds per run.
        animation = new Animation<TextureRegion>(duration, arr);
        this.loop = loop;
        activeTextureIndex = -1;
    }

    public void stopAnimation(int i) {
        // Repeated calls with the same index do nothing, so calling this every frame keeps the
        // still frame without resetting it.
        if (i != activeTextureIndex) {
            animation = null;
            activeTexture = textureRegions[i];
            restartRegion();
            activeTextureIndex = i;
            stateTime = 0f;
        }
    }

    /**
     * обновление анимации
     *
     * @param delta флоат времени delta
     */
    @Override
    public void update(float delta) {
        // Анимация
        if (animation != null) {
            stateTime += delta;
            // The frame is picked before the finish check, so the last frame is shown on the
            // finishing update.
            activeTexture = animation.getKeyFrame(stateTime, loop);
            restartRegion();
            if (animation.isAnimationFinished(stateTime)) {
                // Looping runs never notify. The listener is cleared before the call so it fires
                // once, and a listener that the call sets for a next animation is kept.
                if (!loop && mIAnimationListener != null) {
                    IAnimationListener listener = mIAnimationListener;
                    mIAnimationListener = null;
                    listener.onAnimationFinished(this);
                }
            }
        }
    }
}
