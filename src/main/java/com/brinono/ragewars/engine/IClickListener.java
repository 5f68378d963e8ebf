package com.brinono.ragewars.engine;

/**
 * Receives only taps that MSprite.click has already matched against the sprite bounds.
 */
public interface IClickListener {
    /**
     * вызывается из MSprite.click(), если координаты нажатия попали в спрайт.
     *
     * @param sprite спрайт
     * @param x      координата нажатия
     * @param y      координата нажатия
     */
    void click(MSprite sprite, float x, float y);
}
