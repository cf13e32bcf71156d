/*
 * Shows the end-of-duel screen: a scroll-unrolling animation fills the stage, and then the result
 * title, a random closing phrase and the duel statistics fade in over it. A caller must run init
 * once, then setLabelText to fill the labels from Ship and StatisticManager, then update every
 * frame. update draws the stage and advances the animation. When the last frame is reached, it
 * starts a background thread that raises alphaTimer, which update turns into the opacity of every
 * non-image actor.
 */
package com.calsalix.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.calsalix.game.Animations.CustomAnimation;
import com.calsalix.game.GameObjects.Ship;
import com.calsalix.game.Managers.FontManager;
import com.calsalix.game.Managers.StatisticManager;
import com.calsalix.game.utils.MyThread;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;
import java.util.Random;

public class EndStage extends Stage {


    /**
     * Labels for the title, the phrase, the statistics header and one line per statistic; all
     * start empty and get their text in setLabelText.
     */
    private Label winLoseLabel, phraseLabel, statHeader, time, winLoseType,
                  money, hookAccuracy, killingWeapons, casinoUses;

    private BitmapFont titleFont, headerFont, textFont;

    private Image background;
    private CustomAnimation scrollAnimation;
    private Texture[] scrollTextures;
    /**
     * Frame files of the scroll animation, listed in the constructor and sorted by
     * initScrollAnimation.
     */
    private FileHandle[] arr;

    /**
     * Fade progress in thousandths of full opacity, written by the thread from startWordAnim and
     * read by update.
     */
    private int alphaTimer;

    /**
     * Guards startWordAnim so the fade thread is started only once.
     */
    private boolean wordAnimStarted = false;

    /**
     * Four phrase pools, one per combination of win or lose and win/lose type; setLabelText picks
     * one entry at random.
     */
    private String[] phrasesLiveWin;
    private String[] phrasesMoneyWin;
    private String[] phrasesLiveLose;
    private String[] phrasesMoneyLose;
    private GameLauncher gameLauncher;


    public EndStage(ScreenViewport scr, GameLauncher gameLauncher) {

        super(scr);
        arr = Gdx.files.internal("GUI/ScrollAnim").list();


        phrasesLiveWin = new String[] {"Вы отправили на дно своего противника. Так выпьем же бутылочку рома за это!",
                "Вы уничтожили вашего противника. Идем набивать трюм!",
                "Вы вздернули своего оппонента на рее. Неплохо сыграно.",
                "Вы показали, кто главный в этом море."};
        phrasesMoneyWin = new String[] {"Награбили вы сегодня предостаточно. Сваливаем отсюда.",
                            "Ух, сколько ж сокровищ! Пора побренчать золотишком.",
                            "Неплохой улов. За такое можно и выпить!",
                            "Вы награбили столько, что можете уволиться и больше не работать пиратом."};
        phrasesLiveLose = new String[] {"Вы отправились кормить рыб. Сегодня не ваш день.",
                "Мда... Надо же... Вы так бездарно закончили свою жизнь.",
                "Похоже этот соперник вам не по зубам. Найдите другого, пока не поздно.",
                "R.I.P. Теперь ВЫ проживаете на дне океана."};
        phrasesMoneyLose = new String[] {"Остаться без денег, даже хуже чем умереть.",
                "Вам показали, кто здесь главный. Больше сюда не суйтесь.",
                "Вас ограбили, растоптали и задавили. Что может быть хуже.",
                "Вас оставили бомжом. Похоже, что вы больше не авторитет в этих краях."};

        this.gameLauncher = gameLauncher;

    }

    public void init(){
        // Runs first so the background image is added before the labels; the stage draws actors in
        // the order they were added, so the labels appear on top of the scroll.
        initScrollAnimation();
        titleFont = FontManager.get().endTitle;
        headerFont  = FontManager.get().endHeader;
        textFont = FontManager.get().endText;

        winLoseLabel = new Label("", new Label.LabelStyle(titleFont, titleFont.getColor()));
        phraseLabel  = new Label("", new Label.LabelStyle(textFont, textFont.getColor()));
        // Wrapping at 70% of the stage width lets long phrases break across lines instead of
        // running past the scroll.
        phraseLabel.setWrap(true);
        phraseLabel.setWidth(getWidth() * 0.7f);

        statHeader   = new Label("", new Label.LabelStyle(headerFont, headerFont.getColor()));
        /* Для статистики */
        time = new Label("", new Label.LabelStyle(textFont, textFont.getColor()));
        winLoseType = new Label("", new Label.LabelStyle(textFont, textFont.getColor()));
        money = new Label("", new Label.LabelStyle(textFont, textFont.getColor()));
        hookAccuracy = new Label("", new Label.LabelStyle(textFont, textFont.getColor()));
        killingWeapons = new Label("", new Label.LabelStyle(textFont, textFont.getColor()));
        casinoUses = new Label("", new Label.LabelStyle(textFont, textFont.getColor()));
        /* Для статистики */
        setPositions();

        addActor(winLoseLabel);
        addActor(phraseLabel);
        addActor(statHeader);
        addActor(time);
        addActor(winLoseType);
        addActor(money);
        addActor(hookAccuracy);
        addActor(killingWeapons);
        addActor(casinoUses);
    }

    public void setLabelText(){



        // Besides the text, the title colour is set: green for a win, red otherwise.
        if(Ship.state.equals(Ship.State.win)){
            winLoseLabel.setText("Победа!");
            // This changes the color of the shared endTitle itself, so anything else drawn with
            // that font also turns green or red.
            winLoseLabel.getStyle().font.setColor(0,140f / 255f,0,1);
        }
        else{
            winLoseLabel.setText("Поражение!");
            winLoseLabel.getStyle().font.setColor(1,0,0,1);
        }
        // The phrase depends on both the result and the type; if winLoseType is neither "Live" nor
        // "Money", the phrase keeps whatever text it had before.
        if(Ship.state.equals(Ship.State.win) && StatisticManager.get().winLoseType.equals("Live") )
            phraseLabel.setText(phrasesLiveWin[new Random().nextInt(phrasesLiveWin.length)]);
        else if(Ship.state.equals(Ship.State.win) && StatisticManager.get().winLoseType.equals("Money") )
            phraseLabel.setText(phrasesMoneyWin[new Random().nextInt(phrasesMoneyWin.length)]);
        else if(Ship.state.equals(Ship.State.lose) && StatisticManager.get().winLoseType.equals("Live") )
            phraseLabel.setText(phrasesLiveLose[new Random().nextInt(phrasesLiveLose.length)]);
        else if(Ship.state.equals(Ship.State.lose) && StatisticManager.get().winLoseType.equals("Money") )
            phraseLabel.setText(phrasesMoneyLose[new Random().nextInt(phrasesMoneyLose.length)]);

        statHeader.setText("Статистика дуэли:");
        // Shows whole minutes, a colon, then the remaining seconds padded to two digits by the
        // "#00" pattern, so 125 seconds shows as 2:05.
        time.setText("Время дуэли: " + StatisticManager.get().gameTime / 60 + ":" + new DecimalFormat("#00")
                                                                                    .format(StatisticManager.get().gameTime % 60));

        // Any type other than "Live" is shown with the money wording.
        winLoseType.setText( ((Ship.state.equals(Ship.State.win)) ? "Тип победы: " : "Тип поражения: ") +
                             (StatisticManager.get().winLoseType.equals("Live") ? "По жизням" : "По деньгам"));

        money.setText("Количество денег: " + Ship.getMoney());

        // A NaN accuracy is shown as a dash; otherwise the fraction is scaled to a percentage with
        // two decimals and a dot separator from Locale.US, so 0.4567 becomes 45.67%.
        if(Float.isNaN(StatisticManager.get().hookAccuracy))
            hookAccuracy.setText("Точность крюка: -");
        else hookAccuracy.setText("Точность крюка: " + String.format(Locale.US, "%.2f", StatisticManager.get().hookAccuracy * 100) + "%");


        killingWeapons.setText("Чем вас убивали: " + StatisticManager.get().convertWeapons());

        casinoUses.setText("Использований казино: " + StatisticManager.get().casinoUses);

    }

    private void setPositions(){



        // Each label is placed relative to the one above it, so moving one shifts all below: gaps
        // of 10% of stage height down to the time line, then 5% between statistic lines.
        winLoseLabel.setPosition(getWidth() / 2 - winLoseLabel.getGlyphLayout().width / 2, Gdx.graphics.getHeight() - getHeight() * 0.22f);
        phraseLabel.setPosition(getWidth() * 0.17f, winLoseLabel.getY() - getHeight() * 0.1f);

        statHeader.setPosition(getWidth() * 0.2f, phraseLabel.getY() - getHeight() * 0.1f);
        time.setPosition(getWidth() * 0.2f, statHeader.getY() - getHeight() * 0.1f);

        winLoseType.setPosition(getWidth() * 0.2f, time.getY() - getHeight() * 0.05f);
        money.setPosition(getWidth() * 0.2f, winLoseType.getY() - getHeight() * 0.05f);
        hookAccuracy.setPosition(getWidth() * 0.2f, money.getY() - getHeight() * 0.05f);
        killingWeapons.setPosition(getWidth() * 0.2f, hookAccuracy.getY() - getHeight() * 0.05f);
        casinoUses.setPosition(getWidth() * 0.2f, killingWeapons.getY() - getHeight() * 0.05f);

    }

    private void initScrollAnimation(){
        // Nine frames are expected; a folder holding more files would overflow this array.
        scrollTextures = new Texture[9];
        // Sorts by the number in each file name rather than by text, so "2.png" comes before
        // "10.png"; every name must be an integer followed by .png, or parseInt throws.
        Arrays.sort(arr, new Comparator<FileHandle>() {
            @Override
            public int compare(FileHandle fileHandle, FileHandle t1) {
                String f1 = fileHandle.name().replace(".png", "");
                String f2 = t1.name().replace(".png", "");
                if(Integer.parseInt(f1) < Integer.parseInt(f2))
                    return -1;
                else return 1;
            }
        });

        int i = 0;
        for(FileHandle file : arr){
           Gdx.app.log("lol", file.path());
            scrollTextures[i] = new Texture(file);
            i++;
        }
        i = 0;

        TextureRegion[] temp = new TextureRegion[9];
        for(Texture texture : scrollTextures)
           temp[i++] = new TextureRegion(texture);

        scrollAnimation = new CustomAnimation(0.04f, temp, false);
        // The background starts on the first key frame and is stretched over the whole stage from
        // its lower left corner.
        background = new Image(new TextureRegionDrawable(scrollAnimation.getKeyFrame()));
        background.setSize(getWidth(),getHeight());
        background.setPosition(0,0);
        addActor(background);

    }

    /**
     * Runs off the render thread, adding 50 every 50 ms while the timer is at most 1000, so it
     * stops at 1050 after about a second.
     */
    private void startWordAnim() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(alphaTimer <= 1000){
                    alphaTimer+=50;
                    MyThread.sleep(50);
                }
            }
        }).start();
    }

    public void update(float delta) {
        // Actors act and are drawn with the alpha of the current timer; the frame the animation
        // advances to after draw shows on the next call.
        act();

        setAlpha(alphaTimer / 1000f);

        draw();
        // Until the animation ends, the background gets a drawable for the new key frame on each
        // call; after that, the flag keeps the fade from starting again.
        if(!scrollAnimation.isAnimationFinished()) {
            scrollAnimation.update(delta);
            background.setDrawable(new TextureRegionDrawable(scrollAnimation.getKeyFrame()));
        }
        else if(!wordAnimStarted){
            startWordAnim();
            wordAnimStarted = true;
        }

        // Recenters the title with its current glyph width, 21% of stage height below the top.
        winLoseLabel.setPosition(getWidth() / 2 - winLoseLabel.getGlyphLayout().width / 2, Gdx.graphics.getHeight() - getHeight() * 0.21f);

    }


    private void setAlpha(float alpha){

        // The batch colour's alpha is set and its values are given to each actor; images are
        // skipped so the scroll background stays opaque while the labels fade.
        Color color = getBatch().getColor();
        color.a = alpha;
        for(Actor actor : getActors()) {
            if(actor instanceof  Image) continue;
            actor.setColor(color);
        }
    }

    @Override
    public void dispose(){
        // Of the textures, only the scroll frames belong to this stage. The fonts come from
        // FontManager.
        for(Texture texture : scrollTextures)
            texture.dispose();
        super.dispose();
    }
}
