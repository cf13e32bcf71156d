/*
 * Runs a slot-machine style shop in the game world: when the local, non-enemy player touches it, a
 * dialog window is added to the GUI layer, the temporary stage list and the input manager. Tapping
 * the window's button charges the current price through Ship.changeMoney, starts a spin and
 * removes the window again. A spin draws a weighted random number, then on a background thread
 * waits, shakes the shop with sound and vibration, and spawns the matching bonus or money item.
 * The sign of Ship.moneyDiff selects both the window art and which prize table is used, and
 * isSpining blocks new collisions until the spawned item is added.
 */
package com.calsalix.game.GameObjects;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.calsalix.game.GUI.GUI;
import com.calsalix.game.GameManager;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.BigPlayerMuck;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.DupeCannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.ImmunityBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.InfSpawnCannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.LiveBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.MadCannonBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.SmallPlayerBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.SpeedBonus;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Bonuses.UpgradeCannonBall;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Item;
import com.calsalix.game.GameObjects.DynamicGameObjects.Items.Money;
import com.calsalix.game.GameObjects.DynamicGameObjects.Player;
import com.calsalix.game.Managers.FontManager;
import com.calsalix.game.Managers.MoveManager;
import com.calsalix.game.Managers.SoundManager;
import com.calsalix.game.Managers.StatisticManager;
import com.calsalix.game.Managers.TextureManager;
import com.calsalix.game.Managers.ZIndex;
import com.calsalix.game.utils.MyThread;
import com.calsalix.game.utils.Utils;

import java.util.Random;

public class Shop extends GameObject {
    /**
     * True from the start of a spin until its prize is spawned; while set, collisions are ignored
     * and the window cannot reopen.
     */
    private boolean isSpining = false;
    /**
     * Read live by the window on every draw and on every tap, so changes take effect immediately.
     */
    public int price = 5;
    public DialogWindow window;

    /**
     * The window is created after super(x, y) so it can centre itself on the shop's already-set
     * position.
     */
    public Shop(float x, float y) {
        super(x, y);
        solid = Solid.ghost;
        window = new DialogWindow();
    }

    @Override
    public void initTextureRegion() {
        textureRegion = new TextureRegion(TextureManager.get().shopT);
    }

    @Override
    public void setScaleFactor(float scaleFactor) {
        // Ignores the requested factor and always passes 0.7 to the superclass.
        super.setScaleFactor(0.7f);
    }

    private void spin(){
        int number;
        Random rand = new Random();
        // value lies in [0, 100).
        float value = rand.nextInt(100) + rand.nextFloat();
        // geometric distribution: lower results are more likely
        float q = 0.85f;
        // Worked example: value 50 gives formula 1 − 7.5/20.61 ≈ 0.636, and ln 0.636 / ln 0.85 ≈
        // 2.78, so number is 3; value near 100 gives about 8.004, so 9.
        float formula = 1 - (value - value * q) / 20.61f;
        number = (int) Math.ceil(Math.log(formula) / Math.log(q));

        // Template passed to every prize constructor: starts at the shop's horizontal centre with
        // a small rightward velocity that the negative acceleration slows.
        final Item item = new Item(getX() + getWidth()/2, getY());
        item.setVelocity(new Vector2(0.1f,0));
        item.setAccel(new Vector2(-0.01f,0));

        // Set before the thread starts so a collision in the same frame cannot reopen the window.
        isSpining = true;
        SoundManager.play(SoundManager.get().insert, 1);
        Utils.takeVibro();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The whole reveal runs on this thread: 1 s pause, about 1.2 s of shaking inside
                // shake(), then a 0.5 s pause before the prize appears.
                StatisticManager.get().casinoUses += 1;
                MyThread.sleep(1000);
                SoundManager.play(SoundManager.get().spin, 1);
                shake();
                SoundManager.play(SoundManager.get().payout, 1);
                MyThread.sleep(500);
                // moneyDiff is read here, after the price has already been charged; if moneyDiff
                // was 3 and the price is 5, it is now −2 and the else table (with Money at 2) is
                // used.
                if (Ship.moneyDiff > 0) {
                    // Each prize must be registered with both GameManager and MoveManager to exist
                    // and move; a number matching no case spawns nothing.
                    switch (number) {
                        case 1:
                            MadCannonBonus mcb = new MadCannonBonus(item);
                            GameManager.get().addObject(mcb);
                            MoveManager.get().add(mcb);
                            break;
                        case 2:
                            ImmunityBonus ib = new ImmunityBonus(item);
                            GameManager.get().addObject(ib);
                            MoveManager.get().add(ib);
                            break;
                        case 3:
                            SmallPlayerBonus spb = new SmallPlayerBonus(item);
                            GameManager.get().addObject(spb);
                            MoveManager.get().add(spb);
                            break;
                        case 4:
                            UpgradeCannonBall ucb = new UpgradeCannonBall(item);
                            GameManager.get().addObject(ucb);
                            MoveManager.get().add(ucb);
                            break;
                        case 5:
                            DupeCannonBall dcb = new DupeCannonBall(item);
                            GameManager.get().addObject(dcb);
                            MoveManager.get().add(dcb);
                            break;
                        case 6:
                            BigPlayerMuck bpm = new BigPlayerMuck(item);
                            GameManager.get().addObject(bpm);
                            MoveManager.get().add(bpm);
                            break;
                        case 7:
                            SpeedBonus sb = new SpeedBonus(item);
                            GameManager.get().addObject(sb);
                            MoveManager.get().add(sb);
                            break;
                        case 8:
                            InfSpawnCannonBall isc = new InfSpawnCannonBall(item);
                            GameManager.get().addObject(isc);
                            MoveManager.get().add(isc);
                            break;
                        case 9:
                            LiveBonus lb = new LiveBonus(item);
                            GameManager.get().addObject(lb);
                            MoveManager.get().add(lb);
                            break;
                    }
                } else {
                    Gdx.app.log("kek", "else if");
                    switch (number) {
                        case 1:
                            MadCannonBonus mcb = new MadCannonBonus(item);
                            GameManager.get().addObject(mcb);
                            MoveManager.get().add(mcb);
                            break;
                        case 2:
                            Money money = generateMoney(item);
                            GameManager.get().addObject(money);
                            MoveManager.get().add(money);
                            break;
                        case 3:
                            ImmunityBonus ib = new ImmunityBonus(item);
                            GameManager.get().addObject(ib);
                            MoveManager.get().add(ib);
                            break;
                        case 4:
                            SmallPlayerBonus spb = new SmallPlayerBonus(item);
                            GameManager.get().addObject(spb);
                            MoveManager.get().add(spb);
                            break;
                        case 5:
                            UpgradeCannonBall ucb = new UpgradeCannonBall(item);
                            GameManager.get().addObject(ucb);
                            MoveManager.get().add(ucb);
                            break;
                        case 6:
                            DupeCannonBall dcb = new DupeCannonBall(item);
                            GameManager.get().addObject(dcb);
                            MoveManager.get().add(dcb);
                            break;
                        case 7:
                            BigPlayerMuck bpm = new BigPlayerMuck(item);
                            GameManager.get().addObject(bpm);
                            MoveManager.get().add(bpm);
                            break;
                        case 8:
                            SpeedBonus sb = new SpeedBonus(item);
                            GameManager.get().addObject(sb);
                            MoveManager.get().add(sb);
                            break;
                        case 9:
                            InfSpawnCannonBall isc = new InfSpawnCannonBall(item);
                            GameManager.get().addObject(isc);
                            MoveManager.get().add(isc);
                            break;
                        case 10:
                            LiveBonus lb = new LiveBonus(item);
                            GameManager.get().addObject(lb);
                            MoveManager.get().add(lb);
                            break;
                    }
                }
                isSpining = false;
            }
        }).start();
    }

    /**
     * Blocks the calling thread for 60 steps of 20 ms, jittering position by up to 4 px and
     * rotation by up to 7 degrees, vibrating on every second step, then restores the saved pose
     * exactly.
     */
    public void shake(){
        float x = getX();
        float y = getY();
        float rot = spriteRotation;
        boolean vibro = false;
        for (int i = 0; i < 1200; i += 20) {
            setX(x + Utils.randomInRange(-4, 4));
            setY(y + Utils.randomInRange(-4, 4));
            spriteRotation = rot + Utils.randomInRange(-7, 7);
            if (vibro) Gdx.input.vibrate(20);
            vibro = !vibro;
            MyThread.sleep(20);
        }
        setX(x);
        setY(y);
        spriteRotation = rot;
    }

    private Money generateMoney(Item item) {
        int amount = 0;
        Money money = null;
        Random rand = new Random();
        // Same shape of draw as spin but with q 0.4: value 50 gives about 0.69, so type 1; value
        // 80 gives about 1.51, so 2; value 90 gives about 2.02, so 3.
        float value = rand.nextInt(100) + rand.nextFloat();
        float q = 0.4f;
        float formula = 1 - (value - value * q) / 64.1f;
        int type = (int) Math.ceil(Math.log(formula) / Math.log(q));

        switch (type) {
            case 1:
                // Small payout of 3 to 8.
                amount = rand.nextInt(6) + 3;
                money = new Money(item, amount);
                break;
            case 2:
                // A throwaway Money whose own value is used as the base; 8 is added to it.
                Money randomMoney = new Money(0,0);
                amount = randomMoney.value + 8;
                money = new Money(item, amount);
                break;
            case 3:
                // Large payout of 18 to 23.
                amount = rand.nextInt(6) + 18;
                money = new Money(item, amount);
                break;
        }

        // Covers a type outside 1 to 3, such as 0 when value is exactly 0.
        if (money == null) {
            money = new Money(item, 5);
        }

        return money;
    }

    @Override
    public boolean collisionPossibility(GameObject collidedObject) {
        // Type is checked before the cast, so only Player objects are cast; enemy players and
        // touches during a spin are rejected.
        return collidedObject.type.equals("Player") && !((Player) collidedObject).isEnemy && !isSpining;
    }

    @Override
    public void collisionResult(GameObject collidedObject) {
        if (!isSpining) {
            // The contains check keeps repeated collisions on later frames from adding the window
            // more than once to each list.
            if (!GameManager.get().tempStageList.contains(window)) {
                ZIndex.get().gui.add(window);
                GameManager.get().tempStageList.add(window);
                GameManager.get().inputManager.add(window);
            }
        }
    }

    /**
     * Undoes all three registrations made in collisionResult.
     */
    public void removeWindow() {
        ZIndex.get().gui.remove(window);
        GameManager.get().tempStageList.remove(window);
        GameManager.get().inputManager.remove(window);
    }

    /**
     * The window's position, button rectangle and touch region are computed once at construction
     * and are not updated if the shop moves.
     */
    public class DialogWindow extends GUI{

        /**
         * Drawn instead of window when moneyDiff is zero or negative, matching the spin branch
         * that can pay money.
         */
        TextureRegion windowJackpot;
        TextureRegion window;
        TextureRegion button;
        TextureRegion moneyIcon;

        float buttonX;
        float buttonY;
        float buttonW;
        float buttonH;

        Button spin;

        /**
         * Shadows Shop.price; the number shown always comes from Shop.this.price.
         */
        Label price;

        DialogWindow() {
            // Texture regions must exist before setScaleSize, which reads their pixel sizes to
            // keep aspect ratios.
            initTextureRegion();
            setScaleSize();
            // Centred on the shop's x.
            setPosition(Shop.this.getX() - getWidth()/2, Shop.this.getY());
            // Button centred horizontally and placed 4% of the window height above its bottom
            // edge.
            buttonX = getX() + getWidth()/2 - buttonW/2;
            buttonY = getY() + getHeight()*0.04f;

            // Only this button rectangle is the touch area, not the whole window.
            touchRegion = new Rectangle(buttonX, buttonY, buttonW, buttonH);

            spin= new Button(new TextureRegionDrawable(button));
            spin.setPosition(buttonX, buttonY);
            spin.setSize(buttonW, buttonH);

            price = new Label("",new Label.LabelStyle(FontManager.get().moneyShop, new Color(0,0,0,1)));
            price.setText(Shop.this.price);
            price.setPosition(buttonX + buttonW/2, buttonY + buttonH/2);
        }

        void initTextureRegion() {
            window = new TextureRegion(TextureManager.get().shopWindowT);
            windowJackpot = new TextureRegion(TextureManager.get().shopWindowJackpotT);
            button = new TextureRegion(TextureManager.get().shopBtnT);
            moneyIcon = new TextureRegion(TextureManager.get().moneyIconT);
        }

        public void setScaleSize() {
            // Window is 35% of the screen width and the button 20% of the window width, both with
            // heights scaled to keep their textures' proportions.
            setWidth(Gdx.graphics.getWidth()*0.35f);
            setHeight(getWidth() / window.getRegionWidth() * window.getRegionHeight());
            buttonW = getWidth() * 0.2f;
            buttonH = buttonW / button.getRegionWidth() * button.getRegionHeight();
        }

        @Override
        public void draw(Batch batch, float parentAlpha){
            if (Ship.moneyDiff > 0){
                batch.draw(window, getX(), getY(), getWidth(), getHeight());
            } else {
                batch.draw(windowJackpot, getX(), getY(), getWidth(), getHeight());
            }
            spin.draw(batch, parentAlpha);
            // Icon is a square 30% of the button width, centred at a quarter of the button's width
            // and at its vertical middle, leaving the right part for the price label.
            batch.draw(moneyIcon, buttonX + buttonW/2 - buttonW/4 - (buttonW*0.3f)/2 ,
                    buttonY + buttonH/2 - (buttonW*0.3f)/2,
                    buttonW*0.3f, buttonW*0.3f);
            // Refreshed every frame so a changed price shows without rebuilding the window.
            price.setText(Shop.this.price);
            price.draw(batch,parentAlpha);
        }

        @Override
        public void touchDown(float x, float y) {
            // With too little money the tap does nothing and the window stays open.
            if (Ship.getMoney() >= Shop.this.price) {
                // Charging first updates moneyDiff before the spin thread reads it, and removing
                // the window last closes it while the reveal plays.
                Ship.changeMoney(-Shop.this.price);
                Shop.this.spin();
                Shop.this.removeWindow();
            }
        }

    }
}
