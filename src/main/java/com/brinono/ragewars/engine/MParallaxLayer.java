package com.brinono.ragewars.engine;

import com.badlogic.gdx.math.Vector2;

public class MParallaxLayer {
    /**
     * параланкса переменный вектор.
     */
    public Vector2 parallaxRatio;
    /**
     * пара слоев стартовая позиция.
     */
    public Vector2 startPosition;
    /**
     * паралакс заполнитель.
     */
    public Vector2 padding;
    /**
     * спрайт для паралакс слоев.
     */
    public MSprite sprite;
    /**
     * логическая переменная расположения спрайта:  вверху - true, внизу - false.
     */
    public boolean top;
    /**
     * ширина спрайта.
     */
    public float width;
    /**
     * высота спрайта.
     */
    public float height;

    /**
     * @param sprite        спрайт для паралакс слоев
     * @param startPosition стартовая позиция
     * @param padding       заполнитель
     */
    public MParallaxLayer(MSprite sprite, Vector2 startPosition, Vector2 padding) {
        this.sprite = sprite;
        this.parallaxRatio = new Vector2(1, 1);
        this.startPosition = startPosition;
        this.padding = padding;
        // Size is read once here, so later changes to the sprite size are not reflected.
        this.width = sprite.getWidth();
        this.height = sprite.getHeight();
        // This shifts the passed vector itself to the sprite centre, so the caller's Vector2
        // changes too. For example, a 100x40 sprite at (0, 0) gives (50, 20).
        this.startPosition.y += sprite.getHeight() / 2;
        this.startPosition.x += sprite.getWidth() / 2;
    }
}
