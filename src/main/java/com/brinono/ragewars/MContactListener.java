/*
 * Applies game rules when two Box2D bodies start touching. beginContact ignores pairs where either
 * body lacks user data. It then lets change() swap the pair so the receiving side (player, wall,
 * target or marker) is in bodyA and the bullet or moving actor is in bodyB. It then picks one
 * branch by type: damage, queuing bullets with the garbage manager, battle-state toggles, destroy
 * flags, explosions or sounds. The remaining ContactListener callbacks and the BasePlay hooks are
 * empty. A start-position marker in bodyA toggles battle status for a Bonus in bodyB; an Enemy in
 * bodyA does the same with the marker in bodyB.
 */
package com.brinono.ragewars;

import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.brinono.ragewars.base.BasePlay;
import com.brinono.ragewars.character.Bonus;
import com.brinono.ragewars.character.Boss;
import com.brinono.ragewars.character.Enemy;
import com.brinono.ragewars.character.Player;
import com.brinono.ragewars.manager.SoundManager;
import com.brinono.ragewars.weapon.BULLETS;
import com.brinono.ragewars.weapon.Bullet;
import com.brinono.ragewars.weapon.WEAPONS;

public class MContactListener extends BasePlay implements ContactListener {

    public MContactListener(RageWars game){
        super(game);
    }

    @Override
    public void init() {

    }

    @Override
    public void start() {

    }

    @Override
    public void update() {

    }

    @Override
    public void beginContact(Contact contact) {
        try {

            Body bodyA = contact.getFixtureA().getBody();
            Body bodyB = contact.getFixtureB().getBody();

            if(bodyA.getUserData() == null || bodyB.getUserData() == null){
                return;
            }

            // Box2D reports fixtures in any order; after normalising, each branch below only needs
            // to test one ordering.
            if(change(bodyA, bodyB)){
                Body tmp = bodyA;
                bodyA = bodyB;
                bodyB = tmp;
            }

            // A bullet that reports isRecycled can neither deal damage nor be queued for recycling
            // a second time.
            if (bodyB.getUserData() instanceof Bullet && ((Bullet) bodyB.getUserData()).isRecycled()) {
                return;
            }

            // This scales bullet damage on enemies and the boss and stays 1 unless the player is
            // in rage mode.
            int multiplier = 1;

            if (bodyA.getUserData() instanceof Player && bodyB.getUserData() instanceof Bullet
                    && (((Bullet) bodyB.getUserData()).getCharacter() instanceof Enemy ||
                    ((Bullet) bodyB.getUserData()).getCharacter() instanceof Boss)) {

                // The bullet is queued only when loseLife returns true, so a hit the player
                // rejects leaves the bullet in play.
                if(((Player) bodyA.getUserData()).loseLife(((Bullet) bodyB.getUserData()).getPower(), (Bullet) bodyB.getUserData())){
                    game.getGarbageManager().addBullet((Bullet) bodyB.getUserData());
                }

            }else  if (bodyA.getUserData() instanceof Player && bodyB.getUserData() instanceof Enemy) {

                // A minimized enemy dies on touching the player instead of hurting them. A
                // minimized player takes no touch damage.
                if(((Enemy) bodyB.getUserData()).isMinimized()){
                    ((Enemy) bodyB.getUserData()).die(null);
                    return;
                }

                if(((Player) bodyA.getUserData()).isMinimized()){
                    return;
                }

                ((Player) bodyA.getUserData()).loseLife(((Enemy) bodyB.getUserData()).getPower());

            }else if(bodyA.getUserData() instanceof Player && bodyB.getUserData() instanceof Boss){

               // Touching the boss costs life only while the boss is shooting.
               if(((Boss) bodyB.getUserData()).isOnShoot()){
                    ((Player) bodyA.getUserData()).loseLife(((Boss) bodyB.getUserData()).getPower());
                }

            } else if (bodyA.getUserData() instanceof WALLS && bodyB.getUserData() instanceof Bullet) {
                // Every bullet that reaches a wall is queued for recycling, whoever fired it.
                game.getGarbageManager().addBullet((Bullet) bodyB.getUserData());
            } else if (bodyA.getUserData() instanceof Bonus && bodyB.getUserData() instanceof Bullet) {

                // Bonuses ignore enemy bullets and take hits only while alive and in battle. The
                // hit passes power 0 to loseLife and consumes the bullet.
                if(((Bullet) bodyB.getUserData()).getCharacter() instanceof Enemy){
                    return;
                }

                if(((Bonus) bodyA.getUserData()).isDead()){
                    return;
                }

                if(!((Bonus) bodyA.getUserData()).isOnBattle()){
                    return;
                }

                ((Bonus) bodyA.getUserData()).loseLife(0);
                game.getGarbageManager().addBullet((Bullet) bodyB.getUserData());

            } else if (bodyA.getUserData() instanceof Enemy && bodyB.getUserData() instanceof Bullet) {

                if(((Bullet) bodyB.getUserData()).getCharacter() instanceof Enemy){
                    return;
                }

                if(((Enemy) bodyA.getUserData()).isDead()){
                    return;
                }

                if(!((Enemy) bodyA.getUserData()).isOnBattle()){
                    return;
                }

                // With rage, damage is multiplied by 50: a bullet of power 3 removes 150.
                if(game.getPlayer().isOnRage()){
                    multiplier = 50;
                }

                ((Enemy) bodyA.getUserData()).loseLife(multiplier*((Bullet) bodyB.getUserData()).getPower(), (Bullet) bodyB.getUserData());

                game.getGarbageManager().addBullet((Bullet) bodyB.getUserData());


            } else if (bodyA.getUserData() == TYPE.NOKIA && bodyB.getUserData() instanceof Bullet) {

                // Only player bullets are absorbed here, with the shield sound. The return leaves
                // every other bullet untouched.
                if(((Bullet) bodyB.getUserData()).getCharacter() instanceof Player){
                    game.getGarbageManager().addBullet((Bullet) bodyB.getUserData());
                    game.getSoundManager().playSound(SoundManager.SOUNDS.SHIELD);
                }
                return;

            }else if (bodyB.getUserData() instanceof Bonus && bodyA.getUserData() == TYPE.START_POS) {
                ((Bonus) bodyB.getUserData()).changeBattleStatus();
            }else if (bodyA.getUserData() instanceof Enemy && bodyB.getUserData() == TYPE.START_POS) {
                ((Enemy) bodyA.getUserData()).changeBattleStatus();
            }else if (bodyA.getUserData() instanceof WALLS && bodyB.getUserData() instanceof Enemy) {
                ((Enemy) bodyB.getUserData()).setNeedDestroy(true);
            }else if (bodyA.getUserData() instanceof WALLS && bodyB.getUserData() instanceof Bonus) {
                ((Bonus) bodyB.getUserData()).setNeedDestroy(true);
            }else if (bodyA.getUserData() instanceof Boss && bodyB.getUserData() instanceof Bullet) {
                // The boss ignores boss bullets and hits taken after death. Rage only doubles
                // damage here (power 10 becomes 20). The bullet is queued only if loseLife accepts
                // the hit.
                if(((Bullet) bodyB.getUserData()).getCharacter() instanceof Boss){
                    return;
                }

                if(((Boss) bodyA.getUserData()).isDead()){
                    return;
                }

                multiplier = 1;
                if(game.getPlayer().isOnRage()){
                    multiplier = 2;
                }

                if(((Boss) bodyA.getUserData()).loseLife(multiplier*((Bullet) bodyB.getUserData()).getPower(), (Bullet) bodyB.getUserData())){
                    game.getGarbageManager().addBullet((Bullet) bodyB.getUserData());
                }
            }else if (bodyA.getUserData() == TYPE.FLOOR && bodyB.getUserData() instanceof Bullet) {


                // On the floor, rockets and boss grenades trigger the launcher's explosion and are
                // then queued. AKM bullets play the dodge sound and are queued. Other bullets pass
                // on unaffected.
                if(((Bullet) bodyB.getUserData()).getBulletName() == BULLETS.ROCKET ||
                        ((Bullet) bodyB.getUserData()).getBulletName() == BULLETS.BOSS_GRANADE){
                    WEAPONS.LAUNCHER.weapon.explosion((Bullet) bodyB.getUserData(), true);
                    game.getGarbageManager().addBullet((Bullet) bodyB.getUserData());
                }else if(((Bullet) bodyB.getUserData()).getBulletName() == BULLETS.AKM){
                    game.getSoundManager().playSound(SoundManager.SOUNDS.DODGE);
                    game.getGarbageManager().addBullet((Bullet) bodyB.getUserData());
                }

            }

        }catch (Exception e){
            // Errors are printed and swallowed, so a failing rule never propagates out of the
            // physics callback.
            System.err.println("ERROR Contact:");
            e.printStackTrace();
        }

    }

    /**
     * Returns true when the pair must be swapped, checking in order. Player with Enemy or Boss
     * keeps its order; Player in B swaps; Bullet in A swaps; WALLS in B swaps; WALLS with Enemy
     * keeps its order; Enemy or Boss in B swaps. Example: (Bullet, Enemy) swaps to (Enemy,
     * Bullet), and (START_POS, Enemy) swaps to (Enemy, START_POS).
     */
    private boolean change(Body bodyA, Body bodyB) {

        boolean change = false;

        if((bodyA.getUserData() instanceof Player && (bodyB.getUserData() instanceof Enemy || bodyB.getUserData() instanceof Boss))){

            change = false;

        }else if(bodyB.getUserData() instanceof Player){

            change = true;

        }else if( bodyA.getUserData() instanceof Bullet){

            change = true;

        }else if(bodyB.getUserData() instanceof WALLS){

            change = true;

        }else if(bodyA.getUserData() instanceof WALLS && bodyB.getUserData() instanceof Enemy){

            // Without this case the following check would swap a wall-enemy pair, putting the
            // enemy in A, and the walls-enemy branch would never match.
            change = false;

        }else if(bodyB.getUserData() instanceof Enemy || bodyB.getUserData() instanceof Boss){

            change = true;

        }

        return change;
    }

    /**
     * Separation and solver callbacks need no handling; every rule runs in beginContact.
     */
    @Override
    public void endContact(Contact contact) {

    }

    @Override
    public void preSolve(Contact contact, Manifold oldManifold) {

    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {

    }
}
