/*
 * Loads the game's and GUI's images once into public Texture fields and frame arrays that other
 * code reads directly, and frees them on shutdown. create makes the single instance and get
 * returns it. init builds each texture through MyTexture, which adds it to the shared textures
 * list that dispose walks. MyTexture registers through get() rather than through its enclosing
 * instance, so create must run first and init must be called on the instance get returns. The
 * player skin decides which of two sprite sets belongs to the player and which to the enemy.
 */
package com.calsalix.game.Managers;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.calsalix.game.GameManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class  TextureManager{
    /**
     * Singleton slot, null until create runs; each call to create replaces it with a fresh manager
     * that has not been initialised.
     */
    private static TextureManager textureManager;
    public static TextureManager get(){return textureManager;}
    public static void create(){textureManager = new TextureManager();}

    /**
     * Public handles read directly by drawing code; each stays null until init assigns it.
     */
    public Texture playerWalkT, playerCarryT, playerSmallCarryT, liveT, hookAnim,
    joystickCircleT, jCursorHookT, jCursorBombT, jCursorDetonateT, jCursorSwordT, jCursorMoveT, jCursorAim,
            hookReturn, dropT, simpleBombT, cannonShotAnim, madCannonShotAnim, cannonBallT,
    explosionAnim, simpleBombActivateAnim, puddleAnim,
    moneyT, moneyIconT, shopT, shopBtnT, shopWindowT, shopWindowJackpotT,
    hookT, hookstickT, swordT, potatoBombT, touchBombT, detonatorAnim, takeOnAboardT, portalAnimT, enemyPlayerWalkT, enemyPlayerCarryT, enemyPlayerSmallCarryT,
            speedBonusT, immortalBonusT, madCannonBonusT, shieldT, poisonT, octopusT, infSpawnCannonBallT, smallPlayerBonusT, bigPlayerMuckT, shopPriceDropT,
            barrelT, barrelSideT, barrelTopT, barrelSideLeftT, barrelSideRightT, pauseT, goldenSeaBonusT, doubleMoneyT,
            goldCannonBallT, upgradeCannonBallT, dupeCannonBallT;
    private Texture hookButtonT, touchBombButtonT;
    /**
     * Animation frames ordered by the numeric file names in their folders, so index 0 holds the
     * lowest-numbered frame present.
     */
    public Texture[] walkAnim1, throwAnim, walkAnim2;

    /**
     * Holds every texture created through MyTexture so dispose can free it; init replaces this
     * list, so dispose covers only textures from the latest init.
     */
    private ArrayList<Texture> textures;

    public void init(){
        // Must be assigned before the first MyTexture, whose constructor appends to this list
        // through get().
        textures = new ArrayList<>();
        // Skin 0 gives the player the set-1 sprites and the enemy the set-2 sprites; any other
        // value swaps them, along with the hook image and the move and throw animation folders.
        if(GameManager.gameLauncher.playerSkin == 0) {
            playerWalkT = new MyTexture("Textures/player1.png").texture;
            playerCarryT = new MyTexture("Textures/player_carry1.png").texture;
            playerSmallCarryT = new MyTexture("Textures/player_smallcarry1.png").texture;

            enemyPlayerWalkT = new MyTexture("Textures/player2.png").texture;
            enemyPlayerCarryT = new MyTexture("Textures/player_carry2.png").texture;
            enemyPlayerSmallCarryT = new MyTexture("Textures/player_smallcarry2.png").texture;

            hookAnim = new MyTexture("Animations/hook_anim1.png").texture;
            // A folder with no files gives a zero-length array and so a zero-length frame array.
            FileHandle[] arr = Gdx.files.internal("Animations/MoveAnimation/1/part1").list();
            // Sorts numerically rather than as strings, so 2.png comes before 10.png where a plain
            // string sort would put 10.png first; a name that is not an integer once .png is
            // removed makes parseInt throw NumberFormatException and stops init.
            Arrays.sort(arr, new Comparator<FileHandle>() {
                @Override
                public int compare(FileHandle file1, FileHandle file2) {
                    String name1 = file1.name().replace(".png","");
                    String name2 = file2.name().replace(".png","");
                    if(Integer.parseInt(name1)<Integer.parseInt(name2)) {
                        return -1;
                    }
                        return 1;
                }
            });
            // The array is sized to the file count, and i follows the sorted order, so
            // walkAnim1[k] is the k-th frame.
            walkAnim1 = new Texture[arr.length];
            int i = 0;
            for (FileHandle file : arr) {
                walkAnim1[i] = new MyTexture(file.path()).texture;
                i++;
            }
            // Uses the same numeric sort and load for the second walk segment, filling walkAnim2.
            arr = Gdx.files.internal("Animations/MoveAnimation/1/part2").list();
            Arrays.sort(arr, new Comparator<FileHandle>() {
                @Override
                public int compare(FileHandle file1, FileHandle file2) {
                    String name1 = file1.name().replace(".png","");
                    String name2 = file2.name().replace(".png","");
                    if(Integer.parseInt(name1)<Integer.parseInt(name2)) {
                        return -1;
                    }
                    return 1;
                }
            });
            walkAnim2 = new Texture[arr.length];
            i = 0;
            for (FileHandle file : arr) {
                walkAnim2[i] = new MyTexture(file.path()).texture;
                i++;
            }

            // Throw frames use the same numeric ordering but come from a single folder with no
            // part subfolders.
            arr = Gdx.files.internal("Animations/ThrowAnimation/1").list();
            Arrays.sort(arr, new Comparator<FileHandle>() {
                @Override
                public int compare(FileHandle file1, FileHandle file2) {
                    String name1 = file1.name().replace(".png","");
                    String name2 = file2.name().replace(".png","");
                    if(Integer.parseInt(name1)<Integer.parseInt(name2)) {
                        return -1;
                    }
                    return 1;
                }
            });
            throwAnim = new Texture[arr.length];
            i = 0;
            for (FileHandle file : arr) {
                throwAnim[i] = new MyTexture(file.path()).texture;
                i++;
            }
        }
        else{
            // Mirror of the skin-0 branch with sets 1 and 2 exchanged, so the player and the enemy
            // always load different files.
            playerWalkT = new MyTexture("Textures/player2.png").texture;
            playerCarryT = new MyTexture("Textures/player_carry2.png").texture;
            playerSmallCarryT = new MyTexture("Textures/player_smallcarry2.png").texture;

            enemyPlayerWalkT = new MyTexture("Textures/player1.png").texture;
            enemyPlayerCarryT = new MyTexture("Textures/player_carry1.png").texture;
            enemyPlayerSmallCarryT = new MyTexture("Textures/player_smallcarry1.png").texture;

            hookAnim = new MyTexture("Animations/hook_anim2.png").texture;
            // Frames come from the set-2 folders; the sort and fill steps match the skin-0 branch.
            FileHandle[] arr = Gdx.files.internal("Animations/MoveAnimation/2/part1").list();
            Arrays.sort(arr, new Comparator<FileHandle>() {
                @Override
                public int compare(FileHandle file1, FileHandle file2) {
                    String name1 = file1.name().replace(".png","");
                    String name2 = file2.name().replace(".png","");
                    if(Integer.parseInt(name1)<Integer.parseInt(name2)) {
                        return -1;
                    }
                    return 1;
                }
            });
            walkAnim1 = new Texture[arr.length];
            int i = 0;
            for (FileHandle file : arr) {
                walkAnim1[i] = new MyTexture(file.path()).texture;
                i++;
            }
            arr = Gdx.files.internal("Animations/MoveAnimation/2/part2").list();
            Arrays.sort(arr, new Comparator<FileHandle>() {
                @Override
                public int compare(FileHandle file1, FileHandle file2) {
                    String name1 = file1.name().replace(".png","");
                    String name2 = file2.name().replace(".png","");
                    if(Integer.parseInt(name1)<Integer.parseInt(name2)) {
                        return -1;
                    }
                    return 1;
                }
            });
            walkAnim2 = new Texture[arr.length];
            i = 0;
            for (FileHandle file : arr) {
                walkAnim2[i] = new MyTexture(file.path()).texture;
                i++;
            }

            arr = Gdx.files.internal("Animations/ThrowAnimation/2").list();
            Arrays.sort(arr, new Comparator<FileHandle>() {
                @Override
                public int compare(FileHandle file1, FileHandle file2) {
                    String name1 = file1.name().replace(".png","");
                    String name2 = file2.name().replace(".png","");
                    if(Integer.parseInt(name1)<Integer.parseInt(name2)) {
                        return -1;
                    }
                    return 1;
                }
            });
            throwAnim = new Texture[arr.length];
            i = 0;
            for (FileHandle file : arr) {
                throwAnim[i] = new MyTexture(file.path()).texture;
                i++;
            }
        }

        // The textures from here on load the same way whatever the skin.
        liveT = new MyTexture("GUI/live.png").texture;

        joystickCircleT = new MyTexture("GUI/joystick_circle.png").texture;
        jCursorHookT = new MyTexture("GUI/JoyStickCursors/hook_cursor.png").texture;
        jCursorBombT = new MyTexture("GUI/JoyStickCursors/bomb_cursor.png").texture;
        jCursorMoveT = new MyTexture("GUI/JoyStickCursors/move_cursor.png").texture;
        jCursorSwordT = new MyTexture("GUI/JoyStickCursors/sword_cursor.png").texture;

        jCursorDetonateT = new MyTexture("GUI/JoyStickCursors/detonate_cursor.png").texture;
        jCursorAim = new MyTexture("GUI/JoyStickCursors/aim_cursor.png").texture;
        hookReturn = new MyTexture("GUI/JoyStickCursors/hook_return.png").texture;

        dropT = new MyTexture("GUI/drop_btn.png").texture;

        simpleBombT = new MyTexture("Textures/bomb_simple.png").texture;

        // Each of these animation textures comes from one image file, unlike the per-frame arrays
        // above.
        cannonShotAnim = new MyTexture("Animations/cannon_anim.png").texture;
        madCannonShotAnim = new MyTexture("Animations/mad_cannon_anim.png").texture;
        cannonBallT = new MyTexture("Textures/cannon_ball.png").texture;
        goldCannonBallT = new MyTexture("Textures/gold_cannon_ball.png").texture;

        explosionAnim = new MyTexture("Animations/explosion_anim.png").texture;
        simpleBombActivateAnim = new MyTexture("Animations/simplebomb_activate_anim.png").texture;
        puddleAnim = new MyTexture("Animations/puddle_anim.png").texture;

        moneyT = new MyTexture("Textures/money.png").texture;
        moneyIconT = new MyTexture("GUI/money_icon.png").texture;
        shopT = new MyTexture("Textures/casino.png").texture;
        shopWindowT = new MyTexture("GUI/shop_window.png").texture;
        shopWindowJackpotT = new MyTexture("GUI/shop_window_jackpot.png").texture;
        shopBtnT = new MyTexture("GUI/spin_btn.png").texture;

        hookT = new MyTexture("Textures/hook.png").texture;
        hookstickT = new MyTexture("Textures/hook_stick.png").texture;
        swordT = new MyTexture("Textures/sword.png").texture;
        barrelSideT = new MyTexture("Textures/barrel_side.png").texture;
        barrelSideLeftT = new MyTexture("Textures/barrel_side_left_part.png").texture;
        barrelSideRightT = new MyTexture("Textures/barrel_side_right_part.png").texture;

        potatoBombT = new MyTexture("Textures/potatobomb.png").texture;
        touchBombT = new MyTexture("Textures/touchbomb.png").texture;

        takeOnAboardT = new MyTexture("Textures/takeonaboard.png").texture;
        portalAnimT = new MyTexture("Textures/portal_animation.png").texture;

        speedBonusT = new MyTexture("Textures/speedbonus.png").texture;
        immortalBonusT = new MyTexture("Textures/immortal.png").texture;
        madCannonBonusT = new MyTexture("Textures/madcannon.png").texture;
        goldenSeaBonusT = new MyTexture("Textures/goldenSeaBonus.png").texture;

        shieldT = new MyTexture("Textures/shield.png").texture;
        poisonT = new MyTexture("Textures/poison.png").texture;
        octopusT = new MyTexture("Textures/octopus.png").texture;
        detonatorAnim = new MyTexture("Animations/detonator.png").texture;

        infSpawnCannonBallT = new MyTexture("Textures/infspawncannball.png").texture;
        smallPlayerBonusT = new MyTexture("Textures/smallplayerbonus.png").texture;
        bigPlayerMuckT = new MyTexture("Textures/bigplayermuck.png").texture;
        shopPriceDropT = new MyTexture("Textures/shoppricedrop.png").texture;
        upgradeCannonBallT = new MyTexture("Textures/upgradecannonball.png").texture;
        dupeCannonBallT = new MyTexture("Textures/dupecannonball.png").texture;
        doubleMoneyT = new MyTexture("Textures/doublemoney.png").texture;
    }

    /**
     * Frees every texture that MyTexture registered except liveT, which the loop skips. The list
     * is not emptied and the fields are not cleared, so nothing should draw with them after this
     * call.
     */
    public void dispose(){
        for (Texture texture: textures) {
            if(texture==liveT){
                continue;
            }
            texture.dispose();
        }
    }

    /**
     * Wraps each texture in a TextureRegion that covers the whole texture, keeping the same order;
     * an empty input gives an empty result. The regions share their textures, so dispose
     * invalidates them too.
     */
    public TextureRegion[] texturesToTextureRegions(Texture[] arr){
        TextureRegion[] res = new TextureRegion[arr.length];
        int i = 0;
        for (Texture texture : arr) {
            res[i] = new TextureRegion(texture);
            i++;
        }
        return res;
    }

    /**
     * Loads one texture from an internal file and registers it with the manager from get(), so
     * dispose frees it; using it before create, or before init has set textures, throws
     * NullPointerException.
     */
    class MyTexture{
        Texture texture;
        public MyTexture(String path){
            texture = new Texture(Gdx.files.internal(path));
            TextureManager.get().textures.add(texture);
        }
    }
}
