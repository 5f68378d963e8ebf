/*
 * Builds Box2D bodies from pixel-space positions and sizes, dividing them by ratio to get physics
 * units. createFixtureDef packs density, restitution, friction and the sensor flag into a
 * FixtureDef, which the body builders then read. createHalfBoxBody shrinks a box to 60 percent and
 * delegates to createBoxBody. Each builder disposes its shape once the fixture exists, and the
 * caller keeps ownership of the World.
 */
package com.brinono.ragewars.engine;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.EdgeShape;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.MassData;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

public class Physics {
    /**
     * Pixels per physics unit; for example, pX1 = 250 places a body at x = 2.5.
     */
    public final static float ratio = 100;

    public static Body createBoxBody(World pPhysicsWorld, final float pX1, final float pY1, final float pWidth, final float pHeight, float pAngle, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
        BodyDef boxBodyDef = new BodyDef();
        boxBodyDef.type = pBodyType;

        boxBodyDef.position.x = pX1 / ratio;
        boxBodyDef.position.y = pY1 / ratio;

        Body boxBody = pPhysicsWorld.createBody(boxBodyDef);

        PolygonShape boxPoly = new PolygonShape();

        // setAsBox takes half extents, so a 64-pixel width becomes a half width of 0.32.
        float halfWidth = pWidth * 0.5f / ratio;
        float halfHeight = pHeight * 0.5f / ratio;

        boxPoly.setAsBox(halfWidth, halfHeight);

        // The fixture is built from the shape and density only, so friction, sensor and
        // restitution are copied from the def one by one below.
        Fixture fixture = boxBody.createFixture(boxPoly, pFixtureDef.density);

        fixture.setDensity(pFixtureDef.density);
        fixture.setFriction(pFixtureDef.friction);
        fixture.setSensor(pFixtureDef.isSensor);
        fixture.setRestitution(pFixtureDef.restitution);
        // getMassData only reads the body's mass; setMassData applies the change.
        MassData massData = boxBody.getMassData();
        // Replaces the density-derived mass with 1 whatever the box size.
        massData.mass = 1f;
        boxBody.setMassData(massData);

        // The fixture holds its own copy of the shape, so the native shape can be freed here.
        boxPoly.dispose();

        // Keeps the body at its world centre and applies the angle converted from degrees, so 90
        // becomes about 1.571 radians.
        boxBody.setTransform(boxBody.getWorldCenter(), MathUtils.degreesToRadians * pAngle);

        return boxBody;
    }

    public static Body createCircleBody(World pPhysicsWorld, final float pX, final float pY, final float r, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
        final BodyDef circleBodyDef = new BodyDef();
        circleBodyDef.type = pBodyType;

        circleBodyDef.position.x = pX / ratio;
        circleBodyDef.position.y = pY / ratio;
        circleBodyDef.angle = 0;

        final Body circleBody = pPhysicsWorld.createBody(circleBodyDef);

        final CircleShape circlePoly = new CircleShape();
        // Writes the shape into the caller's FixtureDef, so a def reused for another call gets its
        // shape replaced.
        pFixtureDef.shape = circlePoly;
        // A radius of 20 pixels becomes 0.2.
        circlePoly.setRadius(r / ratio);
        circleBody.createFixture(pFixtureDef);

        circlePoly.dispose();

        return circleBody;
    }

    public static FixtureDef createFixtureDef(float pDensity, float pElasticity, float pFriction) {
        return createFixtureDef(pDensity, pElasticity, pFriction, false);
    }

    /**
     * pElasticity is stored as the def's restitution.
     */
    public static FixtureDef createFixtureDef(final float pDensity, final float pElasticity, final float pFriction, boolean isSensor) {
        FixtureDef fixtureDef = new FixtureDef();
        fixtureDef.density = pDensity;
        fixtureDef.restitution = pElasticity;
        fixtureDef.friction = pFriction;
        fixtureDef.isSensor = isSensor;
        return fixtureDef;
    }

    public static Body createHalfBoxBody(World pPhysicsWorld, final float x, final float y, final float w, final float h, float a, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
        // w = 100 and h = 50 give a 60 by 30 pixel box, which has half extents of 0.3 by 0.15.
        return createBoxBody(pPhysicsWorld, x, y, w * 0.6f, h * 0.6f, a, pBodyType, pFixtureDef);
    }

    public static Body createLineBody(World pPhysicsWorld, final float pX1, final float pY1, final float pX2, final float pY2, final BodyDef.BodyType pBodyType, final FixtureDef pFixtureDef) {
        final BodyDef lineBodyDef = new BodyDef();
        lineBodyDef.type = pBodyType;

        // No position is set, so the body sits at the origin and the edge endpoints alone place
        // the line.
        final Body body = pPhysicsWorld.createBody(lineBodyDef);

        EdgeShape poly = new EdgeShape();
        // Endpoints (100, 0) and (300, 0) become (1, 0) and (3, 0).
        poly.set(new Vector2(pX1 / ratio, pY1 / ratio), new Vector2(pX2 / ratio, pY2 / ratio));
        pFixtureDef.shape = poly;
        Fixture fixture = body.createFixture(poly, pFixtureDef.density);

        fixture.setDensity(pFixtureDef.density);
        fixture.setFriction(pFixtureDef.friction);
        fixture.setSensor(pFixtureDef.isSensor);
        fixture.setRestitution(pFixtureDef.restitution);
        poly.dispose();

        return body;
    }
}
