/*
 * Entry point of the libGDX game: on create it measures the screen in centimetres, builds a shared
 * ScreenViewport and the main menu and network screens, then shows a LoadingScreen. It also holds
 * settings and per-match flags for other screens, and clearOtherValues resets what is known about
 * the other device.
 */
package com.calsalix.game;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.viewport.ScreenViewport;
import com.calsalix.game.Screens.LoadingScreen;
import com.calsalix.game.Screens.MainMenuScreen;
import com.calsalix.game.Screens.NetworkScreen;

public class GameLauncher extends Game{

	public static final Color  seaColorConst      = new Color(0f,162f / 255f,201f / 255f, 1f);
	/**
	 * A mutable copy of the constant, so seaColor can change and later be restored from
	 * seaColorConst.
	 */
	public static Color        seaColor           = new Color(seaColorConst);

	public TextureRegion[] seaTextures;

	public float centimeterWidth, centimeterHeight;

	/**
	 * Values describing the other device's screen, all reset by clearOtherValues.
	 */
	public float otherCentimeterWidth, otherCentimeterHeight;
	public float otherPpcX, otherPpcY;
	public float otherGetWidth, otherGetHeight;
	public int playerSkin;
	public boolean isLargerScreen;

	public ScreenViewport  scr;
	public MainMenuScreen mainMenuScreen;
	public NetworkScreen networkScreen;
	public Music menuMusic;
	public boolean turnMusic = true;
	public boolean turnSound = true;
	public boolean musicOnTwoPhones = false;
	public boolean penaltiesOn = true;
	public boolean readyToPlay = false;
	public boolean enemyReadyToPlay = false;
	public boolean waterFlowsToTheRight;

	@Override
	public void create () {
		Gdx.app.setLogLevel(Application.LOG_DEBUG);

        centimeterWidth = pxToLength(Gdx.graphics.getWidth(), true);
		centimeterHeight= pxToLength(Gdx.graphics.getHeight(), false);

		scr = new ScreenViewport();

		networkScreen = new NetworkScreen(this);
		mainMenuScreen = new MainMenuScreen(this);

		setScreen(new LoadingScreen(this));
	}

	/**
	 * Divides pixels by pixels per centimetre on the chosen axis; 1080 px at 160 ppc gives 6.75
	 * cm.
	 */
	public float pxToLength(float px, boolean isX){
		if(isX) return px / Gdx.graphics.getPpcX();
		else return px / Gdx.graphics.getPpcY();
	}

	/**
	 * Zeroes the other device's measurements and clears isLargerScreen and both readiness flags;
	 * sound, music and penalty settings are left as they are.
	 */
	public void clearOtherValues(){
		otherCentimeterWidth = 0;
		otherCentimeterHeight= 0;
		otherPpcX = 0;
		otherPpcY = 0;
		otherGetWidth = 0;
		otherGetHeight= 0;
		isLargerScreen = false;
		readyToPlay = false;
		enemyReadyToPlay = false;
	}

	@Override
	public void render () {
		super.render();
	}
	
	@Override
	public void dispose () {
		super.dispose();
	}
}
