package com.brinono.ragewars.engine;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Класс спрайтов - расширение класса спрайтов LibGDX.
 * Для обновления спрайта - переопределить update(float deltaTime)
 */
public class MSprite extends Sprite {

    protected boolean isFlipX;
    protected boolean isFlipY;
    float[] nVertices;
    protected IClickListener listener;
    protected boolean visible = true;
    /**
     * Fraction of the region width drawn by drawCroped. It is 0 by default, which with leftCrop 0
     * draws nothing until set.
     */
    protected float widthPercent = 0;
    protected int leftCrop = 0;

    public MSprite(Texture texture) {
        super(texture);
    }

    /**
     * Конструктор спрайтов
     *
     * @param texture регион текстуры
     */
    public MSprite(TextureRegion texture) {
        super(texture);
    }

    /**
     * Клик спрайта. Если задан слушатель и точка попала в спрайт,
     * вызывает слушатель и возвращает true.
     */
    public boolean click(float x, float y) {
        // The hit test uses the axis-aligned bounding box, so a rotated sprite also accepts taps
        // in that box's empty corners. Without a listener nothing is hit.
        if (listener != null && this.getBoundingRectangle().contains(x, y)) {
            listener.click(this, x, y);
            return true;
        }
        return false;
    }

    public void drawCroped(SpriteBatch spriteBatch) {
        // Draws the raw texture region at the sprite position, without scale, rotation or flip.
        // For example, region width 200, percent 0.5 and leftCrop 20 give 100 + 10 = 110 pixels.
        spriteBatch.draw(this.getTexture(), this.getX(), this.getY(),
                this.getRegionX(), this.getRegionY(),
                (int) (this.getRegionWidth() * widthPercent + this.leftCrop * (1 - widthPercent)),
                this.getRegionHeight());
    }

    /**
     * @return высота
     */
    public float getHeightScaled() {
        // Uses the smaller of the two scales, unlike getWidthScaled, which uses scaleX only.
        return this.getHeight() * Math.min(this.getScaleX(), this.getScaleY());
    }

    public float getWidthPercent() {
        return widthPercent;
    }

    /**
     * @return длина
     */
    public float getWidthScaled() {
        return this.getWidth() * this.getScaleX();
    }

    /**
     * @return поворот оси х
     */
    public boolean isFlipX() {
        return isFlipX;
    }

    /**
     * @return поворот оси у
     */
    public boolean isFlipY() {
        return isFlipY;
    }

    /**
     * @return видимость
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Слушатель нажатий
     *
     * @param listener слушатель
     */
    public void setClickListener(IClickListener listener) {
        this.listener = listener;
    }

    /**
     * Делает фэйковый поворот спрайта по осям
     *
     * @param isFlipX детерминатор
     */
    public void setFlipX(boolean isFlipX) {
        this.flip(this.isFlipX != isFlipX, false);
        this.isFlipX = isFlipX;
    }

    /**
     * Делает фэйковый поворот спрайта по осям
     */
    public void setFlipY(boolean isFlipY) {
        this.flip(false, this.isFlipY != isFlipY);
        this.isFlipY = isFlipY;
    }

    /**
     * Устанавливает видимость спрайта.
     *
     * @param visible детерминатор
     */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Only the upper bound is clamped to 1; negative values are kept as given.
     */
    public void setWidthPercent(float widthPercent, int leftCrop) {
        this.widthPercent = widthPercent;
        this.leftCrop = leftCrop;
        if (this.widthPercent > 1)
            this.widthPercent = 1;
    }

    /**
     * Обновление спрайта
     *
     * @param deltaTime фрейм delta deltaTime
     */
    public void update(float deltaTime) {
    }

}
