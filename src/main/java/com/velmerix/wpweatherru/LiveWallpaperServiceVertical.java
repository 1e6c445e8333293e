/*
 * Runs an AndEngine live wallpaper in a fixed 720x1280 portrait scene that shows a day or night
 * landscape with animated sun, moons, clouds, rain and snow, chosen from a stored weather code.
 * onCreateEngineOptions starts the WeatherReader service, onCreateResources loads every texture
 * and the font, and onCreateScene builds all sprites once. It attaches every possible element and
 * then hides what the current weather does not need. getPref reads the temperature, weather code
 * and warnings from the "myPrefs" shared preferences. Each resume rereads them and reruns the
 * three visibility methods, so the scene follows stored data without being rebuilt.
 */
package com.velmerix.wpweatherru;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import org.andengine.engine.LimitedFPSEngine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.PathModifier;
import org.andengine.entity.modifier.PathModifier.Path;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.scene.background.AutoParallaxBackground;
import org.andengine.entity.scene.background.ParallaxBackground.ParallaxEntity;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.extension.ui.livewallpaper.BaseLiveWallpaperService;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.ITexture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;

/**
 * The live wallpaper base drives the callbacks below in order: engine options, engine, resources,
 * scene, then populate.
 */
public class LiveWallpaperServiceVertical extends BaseLiveWallpaperService
{
	private static final String TAG = "LiveWallpaperServiceVertical";

	/**
	 * Used by onCreateEngine to cap how often the engine updates and draws.
	 */
	private static final int MAX_FRAMES_PER_SECOND = 10;
	private static final int FONT_SIZE = 30;


	/**
	 * Fixed scene size in scene units; every hard-coded position below is in this 720x1280 space,
	 * whatever the physical screen size.
	 */
	private static int CAMERA_WIDTH = 720;
	private static int CAMERA_HEIGHT = 1280;

	private Camera mCamera;

	private Scene mScene;

	private Font mDroidFont;

	private BitmapTextureAtlas mAutoParallaxBackgroundTexture;
	private ITextureRegion mBackgroundSky;
	private ITextureRegion mBackgroundRiver;

	private BitmapTextureAtlas mHouseBackgroundTexture;
	private ITextureRegion mBackgroundHouse;
	private ITextureRegion mNightBackgroundHouse;

	private BitmapTextureAtlas mNightBackgroundTexture;
	private ITextureRegion mNightBackgroundSky;
	private ITextureRegion mNightBackgroundRiver;

	private BitmapTextureAtlas mSunTexture;
	private ITextureRegion mSun;

	private BitmapTextureAtlas mMoonTexture;
	private ITextureRegion mMoonfull;
	private ITextureRegion mMoonhalf;
	private ITextureRegion mMoon;
	private ITextureRegion mRightmoonhalf;
	private ITextureRegion mRightmoon;

	private BitmapTextureAtlas mPanelTexture;
	private ITextureRegion mPanel;

	private BitmapTextureAtlas mCloudTexture;
	private ITextureRegion mCloudtran1;
	private ITextureRegion mCloudtran2;
	private ITextureRegion mCloudsmall;

	private BitmapTextureAtlas mRainTexture;
	private ITextureRegion mRainbig;

	private BitmapTextureAtlas mSnowTexture;
	private ITextureRegion mSnow;

	private BitmapTextureAtlas mWeatherIconTexture;

	/**
	 * Static, so the temperature Text is shared by all instances; it stays null until
	 * onCreateScene runs, which is why onResumeGame checks it.
	 */
	private  static Text textTemperature = null;
	private  static Text textWeatherType = null;
	private  static Text textUpdateDateTime = null;

	/**
	 * Category derived from storeCartoon on each setWeatherVisibility call; the initial value
	 * matters only before the first call.
	 */
	private static int curWeatherType = WeatherData.SUN_CLOUD;

	Sprite spriteBackgroundSky;
	Sprite spriteBackgroundHouse;
	Sprite spriteBackgroundRiver;

	Sprite spriteNightBackgroundSky;
	Sprite spriteNightBackgroundHouse;
	Sprite spriteNightBackgroundRiver;

	Sprite sun;
	Sprite leftmoon;
	Sprite leftmoonhalf;
	Sprite moonfull;

	Sprite rightmoonhalf;
	Sprite rightmoon;

	Sprite cloudtran1,cloudtran2,cloudsmall;

	/**
	 * Rain grid of rainRow x rainCol = 6 x 8 = 48 sprites, indexed row-major. The array length
	 * must equal rows times columns, or the creation loop overruns or leaves nulls that
	 * setWeatherVisibility dereferences.
	 */
	Sprite[] rainbig = new Sprite[48];
	int rainRow=6, rainCol=8;
	/**
	 * Snow grid of 6 x 4 = 24 sprites, under the same length rule as the rain array.
	 */
	Sprite[] snow =new Sprite[24];
	int snowRow=6, snowCol=4;
	Sprite panel;

	/**
	 * One icon per asset pic0.png to pic19.png; numWeather sizes the atlas, both arrays and every
	 * icon loop, and mapPic must return only indices below it.
	 */
	int numWeather=20;
	private ITextureRegion[] mWeatherIcon = new ITextureRegion[numWeather];
	Sprite[] spriteWeatherIcon = new Sprite[numWeather];
	/**
	 * Icon cell size in the atlas, and the scene position shared by every icon; the panel and
	 * temperature text are placed relative to weatherPositionX/Y.
	 */
	int weatherIconWidth = 60;
	int weatherIconHeight = 60;
	int weatherPositionX = 120;
	int weatherPositionY = 170;

	/**
	 * Weather code from preferences; it drives both the scene category (through
	 * WeatherData.getWeatherType) and the icon index (through mapPic).
	 */
	int storeCartoon=0;
	/**
	 * Temperature text from preferences; the degree-Celsius suffix is appended only when the value
	 * is non-empty.
	 */
	String curTemp="";
	int weatherType=0;
	String sUpdateTime="0";


	@Override
	public EngineOptions onCreateEngineOptions() {

		// Starts WeatherReader before the engine exists; the scene itself only reads what is
		// already stored in preferences.
		getWeatherHTML();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(displayMetrics);

		wm.getDefaultDisplay().getRotation();

		// The camera covers the whole scene. The true flag requests full screen, and the ratio
		// policy keeps the 9:16 ratio instead of stretching on other displays.
		this.mCamera = new Camera(0f, 0f, CAMERA_WIDTH, CAMERA_HEIGHT);
		final EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
		return engineOptions;

	}

	@Override
	public void onCreateResources(
		final IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception
	{

		// Asset paths below are relative to gfx/. Each atlas packs images side by side at fixed x
		// offsets, so a wider image or a smaller atlas would overlap regions or not fit. load() is
		// called only after all regions of that atlas are defined.
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");

		mAutoParallaxBackgroundTexture = new BitmapTextureAtlas(this.getTextureManager(), 1500, 700);
		mBackgroundSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mAutoParallaxBackgroundTexture, this, "background.png", 0, 0);
		mBackgroundRiver = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mAutoParallaxBackgroundTexture, this, "river.jpg", 720, 0);
		mAutoParallaxBackgroundTexture.load();

		mHouseBackgroundTexture = new BitmapTextureAtlas(this.getTextureManager(), 1440, 400);
		mBackgroundHouse = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mHouseBackgroundTexture, this, "house.png", 0, 0);
		mNightBackgroundHouse = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mHouseBackgroundTexture, this, "house_night.png", 720, 0);
		mHouseBackgroundTexture.load();


		mNightBackgroundTexture = new BitmapTextureAtlas(this.getTextureManager(), 1500, 600);
		mNightBackgroundSky = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mNightBackgroundTexture, this, "background_night.jpg", 0, 0);
		mNightBackgroundRiver = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mNightBackgroundTexture, this, "river_night.jpg", 720, 0);
		mNightBackgroundTexture.load();

		mSunTexture = new BitmapTextureAtlas(this.getTextureManager(), 220, 220);
		mSun = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSunTexture, this, "Top sun.png", 0, 0);
		mSunTexture.load();

		mPanelTexture = new BitmapTextureAtlas(this.getTextureManager(), 330, 70);
		mPanel = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mPanelTexture, this, "panel.png", 0, 0);
		mPanelTexture.load();

		mCloudTexture = new BitmapTextureAtlas(this.getTextureManager(), 700, 150);
		mCloudtran1 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCloudTexture, this, "Sky up.png", 0, 0);
		mCloudtran2 = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCloudTexture, this, "Sky up2.png", 300, 0);
		mCloudsmall = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mCloudTexture, this, "Small cloue.png", 600, 0);
		mCloudTexture.load();

		mRainTexture = new BitmapTextureAtlas(this.getTextureManager(), 56, 50);
		mRainbig = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mRainTexture, this, "big drop.png", 0, 0);
		mRainTexture.load();

		mSnowTexture = new BitmapTextureAtlas(this.getTextureManager(), 56, 50);
		mSnow = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mSnowTexture, this, "snow.png", 0, 0);
		mSnowTexture.load();

		mMoonTexture = new BitmapTextureAtlas(this.getTextureManager(), 780, 159);
		mMoonfull = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMoonTexture, this, "full moon.png", 0, 0);
		mMoonhalf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMoonTexture, this, "half moon.png", 159, 0);
		mMoon = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMoonTexture, this, "moon.png", 313, 0);
		mRightmoonhalf = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMoonTexture, this, "right half moon.png", 472, 0);
		mRightmoon = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mMoonTexture, this, "right moon.png", 626, 0);
		mMoonTexture.load();

		// Icons sit in one row of 60x60 cells, so the atlas is 60*20 = 1200 wide and icon i starts
		// at x = 60*i; e.g. pic7.png lands at x = 420.
		mWeatherIconTexture = new BitmapTextureAtlas(this.getTextureManager(), weatherIconWidth*numWeather, weatherIconHeight);


		for(int i=0;i<numWeather;i++){
			String filename = "pic"+i+".png";
			mWeatherIcon[i] = BitmapTextureAtlasTextureRegionFactory.createFromAsset(this.mWeatherIconTexture, this, filename, weatherIconWidth*i, 0);
		}

		mWeatherIconTexture.load();

		// Glyphs of Droid.ttf are rendered at 30 px, antialiased and white, into this 256x256
		// texture with bilinear filtering.
		final ITexture droidFontTexture = new BitmapTextureAtlas(this.getTextureManager(), 256, 256, TextureOptions.BILINEAR);

		FontFactory.setAssetBasePath("font/");
		mDroidFont = FontFactory.createFromAsset(getFontManager(), droidFontTexture, this.getAssets(), "Droid.ttf", FONT_SIZE, true, Color.WHITE);
		mDroidFont.load();

		// Tells the engine that resources are ready, after which it goes on to onCreateScene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}


	@Override
	public org.andengine.engine.Engine onCreateEngine(EngineOptions pEngineOptions) {
		// Every modifier, including the 5-second rain loops, therefore advances at most 10 times a
		// second.
		return new LimitedFPSEngine(pEngineOptions, MAX_FRAMES_PER_SECOND);
	}

	@Override
	public void onCreateScene(final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception
	{


		Log.v(TAG, "onCreateScene");

		// Must come before the scene is built, since the text and the visibility steps read
		// curTemp and storeCartoon.
		getPref();

		mScene = new Scene();

		final VertexBufferObjectManager vertexBufferObjectManager =   this.getVertexBufferObjectManager();

		// Black clear colour and a change rate of 3 per second. Each layer's factor scales that
		// rate, so the sky (0) stays still while the house (-5) and the river (-20) scroll, the
		// river fastest.
		final AutoParallaxBackground autoParallaxBackground = new AutoParallaxBackground(0, 0, 0,3);

		spriteBackgroundSky = new Sprite(0, 0, this.mBackgroundSky, vertexBufferObjectManager);
		spriteBackgroundHouse = new Sprite(0, 450, this.mBackgroundHouse, vertexBufferObjectManager);
		// Anchors the river to the bottom edge by subtracting its height from 1280.
		spriteBackgroundRiver = new Sprite(0, CAMERA_HEIGHT - this.mBackgroundRiver.getHeight(), this.mBackgroundRiver, vertexBufferObjectManager);

		autoParallaxBackground.attachParallaxEntity(new ParallaxEntity(0f, this.spriteBackgroundSky));
		autoParallaxBackground.attachParallaxEntity(new ParallaxEntity(-5.0f, this.spriteBackgroundHouse));
		autoParallaxBackground.attachParallaxEntity(new ParallaxEntity(-20.0f, this.spriteBackgroundRiver));

		// Night layers repeat the day layers' positions and speeds; both sets stay attached, and
		// setBackgroundVisibility shows exactly one set.
		spriteNightBackgroundSky = new Sprite(0, 0, this.mNightBackgroundSky, vertexBufferObjectManager);
		spriteNightBackgroundHouse = new Sprite(0, 450, this.mNightBackgroundHouse, vertexBufferObjectManager);
		spriteNightBackgroundRiver = new Sprite(0, CAMERA_HEIGHT - this.mNightBackgroundRiver.getHeight(), this.mNightBackgroundRiver, vertexBufferObjectManager);

		autoParallaxBackground.attachParallaxEntity(new ParallaxEntity(0f, this.spriteNightBackgroundSky));
		autoParallaxBackground.attachParallaxEntity(new ParallaxEntity(-5.0f, this.spriteNightBackgroundHouse));
		autoParallaxBackground.attachParallaxEntity(new ParallaxEntity(-20.0f, this.spriteNightBackgroundRiver));


		// Must follow the creation of all six background sprites, because it dereferences each of
		// them.
		this.setBackgroundVisibility();

		this.mScene.setBackground(autoParallaxBackground);


		// Created at the camera centre, but the path modifier moves it at once. This 30-second
		// looping arc is replaced by setSunPath whenever setWeatherVisibility shows the sun.
		sun = new Sprite(mCamera.getWidth()/2, mCamera.getHeight()/2, this.mSun, vertexBufferObjectManager);
		final PathModifier.Path Sunpath = new Path(4).to(-100, 400).to(40, 300).to(540-200, 40).to(700, 400);
		sun.registerEntityModifier(new LoopEntityModifier(new PathModifier(30, Sunpath)));
		this.mScene.attachChild(sun);

		// All five moon sprites share the same arc and 30-second loop, so whichever phase is shown
		// appears in the same place; setMoonPath replaces the arc of the sprite made visible.
		leftmoon = new Sprite(mCamera.getWidth()/2, mCamera.getHeight()/2, this.mMoon, vertexBufferObjectManager);
		final PathModifier.Path Moonpath = new Path(4).to(-100, 450).to(150, 350).to(490, 90).to(850, 450);
		leftmoon.registerEntityModifier(new LoopEntityModifier(new PathModifier(30, Moonpath)));
		this.mScene.attachChild(leftmoon);

		leftmoonhalf = new Sprite(mCamera.getWidth()/2, mCamera.getHeight()/2, this.mMoonhalf, vertexBufferObjectManager);
		final PathModifier.Path Halfmoonpath = new Path(4).to(-100, 450).to(150, 350).to(490, 90).to(850, 450);
		leftmoonhalf.registerEntityModifier(new LoopEntityModifier(new PathModifier(30, Halfmoonpath)));
		this.mScene.attachChild(leftmoonhalf);

		moonfull = new Sprite(mCamera.getWidth()/2, mCamera.getHeight()/2, this.mMoonfull, vertexBufferObjectManager);
		final PathModifier.Path Fullmoonpath = new Path(4).to(-100, 450).to(150, 350).to(490, 90).to(850, 450);
		moonfull.registerEntityModifier(new LoopEntityModifier(new PathModifier(30, Fullmoonpath)));
		this.mScene.attachChild(moonfull);


		rightmoonhalf = new Sprite(mCamera.getWidth()/2, mCamera.getHeight()/2, this.mRightmoonhalf, vertexBufferObjectManager);
		final PathModifier.Path Righthalfmoonpath = new Path(4).to(-100, 450).to(150, 350).to(490, 90).to(850, 450);
		rightmoonhalf.registerEntityModifier(new LoopEntityModifier(new PathModifier(30, Righthalfmoonpath)));
		this.mScene.attachChild(rightmoonhalf);

		rightmoon = new Sprite(mCamera.getWidth()/2, mCamera.getHeight()/2, this.mRightmoon, vertexBufferObjectManager);
		final PathModifier.Path Rightmoonpath = new Path(4).to(-100, 450).to(150, 350).to(490, 90).to(850, 450);
		rightmoon.registerEntityModifier(new LoopEntityModifier(new PathModifier(30, Rightmoonpath)));
		this.mScene.attachChild(rightmoon);

		// Each cloud path ends where it starts, so the loop restarts without a jump; e.g.
		// cloudtran2 goes (20,130) to (600,120) to (100,200) and back to (20,130) every 30
		// seconds.
		cloudtran1 = new Sprite(mCamera.getWidth()/2, mCamera.getHeight()/2, this.mCloudtran1, vertexBufferObjectManager);
		final PathModifier.Path Cloudtran1path = new Path(4).to(0, 30).to(0, 300).to(40, 500).to(0, 30);
		cloudtran1.registerEntityModifier(new LoopEntityModifier(new PathModifier(30, Cloudtran1path)));
		this.mScene.attachChild(cloudtran1);

		cloudtran2 = new Sprite(mCamera.getWidth()/2, mCamera.getHeight()/2, this.mCloudtran2, vertexBufferObjectManager);
		final PathModifier.Path Cloudtran2path = new Path(4).to(10*2, 130).to(300*2, 120).to(100*2-100, 200).to(10*2, 130);
		cloudtran2.registerEntityModifier(new LoopEntityModifier(new PathModifier(30, Cloudtran2path)));
		this.mScene.attachChild(cloudtran2);

		cloudsmall = new Sprite(mCamera.getWidth()/2, mCamera.getHeight()/2, this.mCloudsmall, vertexBufferObjectManager);
		final PathModifier.Path Cloudsmallpath = new Path(4).to(60*2, 230).to(350*2, 240).to(100*2, 300).to(60*2, 230);
		cloudsmall.registerEntityModifier(new LoopEntityModifier(new PathModifier(30, Cloudsmallpath)));
		this.mScene.attachChild(cloudsmall);

		// Drops fall straight down over 5 seconds. Column j sits at x = 90*j+30 (30 to 660), and
		// row i falls from y = 0 to 500+100*i, so row 0 stops at 500 and row 5 at 1000.
		for(int i=0;i<rainRow;i++){
			for(int j=0;j<rainCol;j++){
				int offsetX=j*90;
				int offsetY=i*100;
				// Row-major index, so idx % rainCol equals the column j, which the light-rain
				// filters depend on.
				int idx = rainCol*i+j;
				rainbig[idx] = new Sprite(mCamera.getWidth()/2, mCamera.getHeight()/2, this.mRainbig, vertexBufferObjectManager);
				final PathModifier.Path Rainbigpath = new Path(2).to(offsetX+30, 0).to(offsetX+30, 500+offsetY);
				rainbig[idx].registerEntityModifier(new LoopEntityModifier(new PathModifier(5, Rainbigpath)));
				this.mScene.attachChild(rainbig[idx]);
			}
		}

		// Snow uses the same scheme with four columns shifted right: x = 90*j+220 gives 220, 310,
		// 400 and 490, with the same end heights of 500 to 1000.
		for(int i=0;i<snowRow;i++){
			for(int j=0;j<snowCol;j++){
				int offsetX=j*90;
				int offsetY=i*100;
				int idx = snowCol*i+j;
				snow[idx] = new Sprite(mCamera.getWidth()/2, 480, this.mSnow, vertexBufferObjectManager);
				final PathModifier.Path Snowbigpath = new Path(2).to(offsetX+220, 0).to(offsetX+220, 500+offsetY);
				snow[idx].registerEntityModifier(new LoopEntityModifier(new PathModifier(5, Snowbigpath)));
				this.mScene.attachChild(snow[idx]);
			}
		}

		// The panel sits 90 to the left of and 3 above the icon position, at (30,167). Because it
		// is attached before the icons and text, it is drawn behind them.
		panel = new Sprite(weatherPositionX-90, weatherPositionY-3, this.mPanel, vertexBufferObjectManager);
		this.mScene.attachChild(panel);


		// All 20 icons are stacked at the same spot, and setWeatherIconVisibility leaves only one
		// visible.
		for(int i=0;i<numWeather;i++){
			spriteWeatherIcon[i] = new Sprite(weatherPositionX, weatherPositionY, this.mWeatherIcon[i], vertexBufferObjectManager);
			this.mScene.attachChild(spriteWeatherIcon[i]);
		}

		// Runs only after every weather sprite, the panel and the icons exist, because both
		// methods touch all of them.
		setWeatherVisibility();
		setWeatherIconVisibility();

		// Attached last, so it draws over the panel at (40,182); its first content is whatever
		// curTemp held when the scene was built.
		textTemperature = new Text(weatherPositionX-80, weatherPositionY+12, mDroidFont, curTemp, vertexBufferObjectManager);
		mScene.attachChild(textTemperature);

		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);


	}

	@Override
	public void onPopulateScene(Scene pScene,
								IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception
	{
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}


	/**
	 * Loads private "myPrefs" values under keys from Global into fields and into the shared
	 * WeatherData.aWarning array. A missing temperature leaves curTemp empty with no unit, and a
	 * missing code gives 0.
	 */
	public void getPref(){

		SharedPreferences myPrefs;
		myPrefs = this.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);

		curTemp = myPrefs.getString(Global.TEMPERATURE, "");
		if(curTemp.length()>0){
			curTemp += "\u00B0C";
		}
		storeCartoon = myPrefs.getInt(Global.CARTOON, 0);

		// Warnings are stored as one ';'-joined string, and "999" marks an empty slot. The loop
		// reads parts 0 to 2, so a non-empty string must split into at least three parts; split
		// also drops trailing empty parts, so "a;b;" counts as two.
		String storeWarning = myPrefs.getString(Global.WARNING, "");
		if(storeWarning.length()>0){
			String[] warnings = storeWarning.split(";");
			for(int i=0;i<3;i++) {
				if (warnings[i].equals("999")) {
					WeatherData.aWarning[i] = "";
				} else {
					WeatherData.aWarning[i] = warnings[i];
				}
			}
		}

		// Keeps only the last four decimal digits of the stored long, e.g. a value ending in 1745
		// gives 1745, which Util.formatTime converts. A missing value gives 0.
		long updateDatetime = myPrefs.getLong(Global.UPDATE_DATE_TIME, 0);
		int iTime = (int)(updateDatetime % 10000);
		sUpdateTime = Util.formatTime(iTime);


		Log.v(TAG, "getPref "+curTemp+","+storeCartoon+","+sUpdateTime);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Calls onResumeGame only for a loaded, paused game, so from here it never runs against an
		// unbuilt scene.
		Log.v(TAG, "onResume "+isGameLoaded()+","+isGamePaused()+","+isGameRunning());
		if (isGameLoaded() && isGamePaused())
			onResumeGame();

	}

	@Override
	public void onResumeGame() {
		Log.v(TAG, "onResumeGame "+isGameLoaded()+","+isGamePaused()+","+isGameRunning());
		// Before the scene exists the sprites are still null, so only the base resume runs.
		if(!isGameLoaded()){
			super.onResumeGame();
			return;
		}
		// Rereads preferences on every resume, so values stored while the wallpaper was hidden are
		// shown without rebuilding the scene.
		getPref();
		if(textTemperature!=null && curTemp!=null){
			// Only texts of 1 to 5 characters replace the current one; e.g. "-12°C" (5) is shown,
			// while an empty value or "-12.5°C" (7) leaves the old text.
			if(curTemp.length()>0 && curTemp.length()<6)
				textTemperature.setText(curTemp);
		}

		this.setBackgroundVisibility();
		this.setWeatherVisibility();
		this.setWeatherIconVisibility();


		// The base resume runs last, after the scene has been updated.
		super.onResumeGame();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Mirrors onResume: onPauseGame runs only for a loaded, running game.
		if (isGameLoaded() && isGameRunning())
			onPauseGame();

	}

	@Override
	public void onPauseGame() {
		super.onPauseGame();
	}


	public void getWeatherHTML(){

		Log.v(TAG, "getWeatherHTML");

		// Each call sends a new start request to WeatherReader, even when the service is already
		// running.
		Intent weatherReaderIntent = new Intent(this, WeatherReader.class);
		this.startService(weatherReaderIntent);
	}



	/**
	 * Compares HHMM integers strictly, so times before 600 or after 1800 count as night; e.g. 559
	 * and 1801 are night, while 600 and 1800 are day. The clock is read on every call.
	 */
	public boolean isNight(){
		boolean ret = false;
		int hhmm = Util.getCurTimeHHMM();

		if(hhmm<600 || hhmm > 1800)
			ret = true;

		return ret;
	}

	/**
	 * All three visibility methods lock the service instance, so calls from scene creation and
	 * from resume do not run at the same time.
	 */
	private synchronized void setBackgroundVisibility() {
		if(isNight()){
			this.spriteBackgroundSky.setVisible(false);
			this.spriteBackgroundHouse.setVisible(false);
			this.spriteBackgroundRiver.setVisible(false);

			this.spriteNightBackgroundSky.setVisible(true);
			this.spriteNightBackgroundHouse.setVisible(true);
			this.spriteNightBackgroundRiver.setVisible(true);
		}else{
			this.spriteBackgroundSky.setVisible(true);
			this.spriteBackgroundHouse.setVisible(true);
			this.spriteBackgroundRiver.setVisible(true);

			this.spriteNightBackgroundSky.setVisible(false);
			this.spriteNightBackgroundHouse.setVisible(false);
			this.spriteNightBackgroundRiver.setVisible(false);

		}

	}


	/**
	 * Hides every sun, moon, cloud, rain and snow sprite first, so each call starts clean. It then
	 * shows the set for the category WeatherData.getWeatherType gives for storeCartoon, with moon
	 * or sun chosen by isNight. A category that no branch matches leaves everything hidden.
	 */
	private synchronized void setWeatherVisibility() {
		sun.setVisible(false);
		leftmoon.setVisible(false);
		leftmoonhalf.setVisible(false);
		moonfull.setVisible(false);
		rightmoon.setVisible(false);
		rightmoonhalf.setVisible(false);

		cloudtran1.setVisible(false);
		cloudtran2.setVisible(false);
		cloudsmall.setVisible(false);

		for(int i=0; i<rainbig.length; i++){
			rainbig[i].setVisible(false);
		}

		for(int i=0; i<snow.length; i++){
			snow[i].setVisible(false);
		}

		// Any sun or moon shown below also gets a clock-based path from setSunPath or setMoonPath,
		// replacing its arc from scene creation.
		curWeatherType = WeatherData.getWeatherType(storeCartoon);

		if(curWeatherType==WeatherData.SUN_ONLY){
			if(isNight()){
				moonfull.setVisible(true);
				setMoonPath(moonfull);
			}else{
				sun.setVisible(true);
				setSunPath();
			}
		}else if(curWeatherType==WeatherData.SUN_CLOUD){
			if(isNight()){
				moonfull.setVisible(true);
				setMoonPath(moonfull);
			}else{
				sun.setVisible(true);
				setSunPath();
			}
			cloudtran1.setVisible(true);
			cloudtran2.setVisible(true);
			cloudsmall.setVisible(true);
		}else if(curWeatherType==WeatherData.SUN_CLOUD_RAIN){
			if(isNight()){
				moonfull.setVisible(true);
				setMoonPath(moonfull);
			}else{
				sun.setVisible(true);
				setSunPath();
			}

			cloudtran1.setVisible(true);
			cloudtran2.setVisible(true);
			cloudsmall.setVisible(true);

			// Light rain: only the middle columns of drops
			for(int i=0; i<rainbig.length; i++){
				// i % rainCol selects columns 3, 4 and 5: drops at x = 300, 390 and 480.
				if(i%rainCol > 2 && i%rainCol <6)
					rainbig[i].setVisible(true);
			}
		}else if(curWeatherType==WeatherData.SUN_CLOUD_SNOW) {
			// At night this category shows the small left moon instead of the full moon used by
			// the other sun categories.
			if(isNight()) {
				leftmoon.setVisible(true);
				setMoonPath(leftmoon);
			}else {
				sun.setVisible(true);
				setSunPath();
			}

			cloudtran1.setVisible(true);
			cloudtran2.setVisible(true);
			cloudsmall.setVisible(true);

			for(int i=0; i<snow.length; i++){
				snow[i].setVisible(true);
			}

		}else if(curWeatherType==WeatherData.CLOUD_ONLY){
			cloudtran1.setVisible(true);
			cloudtran2.setVisible(true);
			cloudsmall.setVisible(true);
		}else if(curWeatherType==WeatherData.RAIN_LIGHT){
			cloudtran1.setVisible(true);
			cloudtran2.setVisible(true);
			cloudsmall.setVisible(true);

			// The middle-column filter keeps 3 columns of 6 rows, 18 of the 48 drops; RAIN_HEAVY
			// below shows all 48.
			for(int i=0; i<rainbig.length; i++){
				if(i%rainCol > 2 && i%rainCol <6)
					rainbig[i].setVisible(true);
			}
		}else if(curWeatherType==WeatherData.RAIN_HEAVY){
			cloudtran1.setVisible(true);
			cloudtran2.setVisible(true);
			cloudsmall.setVisible(true);

			for(int i=0; i<rainbig.length; i++){
				rainbig[i].setVisible(true);
			}

		}else if(!(curWeatherType==WeatherData.FULL_MOON || curWeatherType==WeatherData.HALF_LEFT_MOON || curWeatherType==WeatherData.HALF_RIGHT_MOON|| curWeatherType==WeatherData.SMALL_LEFT_MOON || curWeatherType==WeatherData.SMALL_RIGHT_MOON|| curWeatherType==WeatherData.MOON_CLOUD_RAIN || curWeatherType==WeatherData.MOON_CLOUD_SNOW|| curWeatherType==WeatherData.FULL_MOON_CLOUD)){


			// Outside the moon categories, only these three show anything: clouds for all three,
			// plus the full 24-flake snow grid for SNOW.
			if(curWeatherType==WeatherData.MIST){
				cloudtran1.setVisible(true);
				cloudtran2.setVisible(true);
				cloudsmall.setVisible(true);

			}else if(curWeatherType==WeatherData.WIND){
				cloudtran1.setVisible(true);
				cloudtran2.setVisible(true);
				cloudsmall.setVisible(true);
			}else if(curWeatherType==WeatherData.SNOW){
				cloudtran1.setVisible(true);
				cloudtran2.setVisible(true);
				cloudsmall.setVisible(true);

				for(int i=0; i<snow.length; i++){
					snow[i].setVisible(true);
				}
			}
		} else {
			// Types 12-19 pick a moon phase at night and a cloudy sun by day
			if(isNight()){

				if(curWeatherType==WeatherData.FULL_MOON) {
					moonfull.setVisible(true);
					setMoonPath(moonfull);
				}else if(curWeatherType==WeatherData.HALF_LEFT_MOON) {
					leftmoonhalf.setVisible(true);
					setMoonPath(leftmoonhalf);
				}else if(curWeatherType==WeatherData.HALF_RIGHT_MOON) {
					rightmoonhalf.setVisible(true);
					setMoonPath(rightmoonhalf);
				}else if(curWeatherType==WeatherData.SMALL_LEFT_MOON) {
					leftmoon.setVisible(true);
					setMoonPath(leftmoon);
				}else if(curWeatherType==WeatherData.SMALL_RIGHT_MOON) {
					rightmoon.setVisible(true);
					setMoonPath(rightmoon);
				}else if(curWeatherType==WeatherData.MOON_CLOUD_RAIN) {
					leftmoon.setVisible(true);
					setMoonPath(leftmoon);
					cloudtran1.setVisible(true);
					cloudtran2.setVisible(true);
					cloudsmall.setVisible(true);

					for(int i=0; i<rainbig.length; i++){
						if(i%rainCol > 2 && i%rainCol <6)
							rainbig[i].setVisible(true);
					}
				}else if(curWeatherType==WeatherData.MOON_CLOUD_SNOW) {
					leftmoon.setVisible(true);
					setMoonPath(leftmoon);
					cloudtran1.setVisible(true);
					cloudtran2.setVisible(true);
					cloudsmall.setVisible(true);

					for(int i=0; i<snow.length; i++){
						snow[i].setVisible(true);
					}
				}else if(curWeatherType==WeatherData.FULL_MOON_CLOUD) {
					moonfull.setVisible(true);
					setMoonPath(moonfull);
					cloudtran1.setVisible(true);
					cloudtran2.setVisible(true);
					cloudsmall.setVisible(true);
				}
			}else{

				// By day every moon category shows the same sun with clouds, whatever the phase.
				sun.setVisible(true);
				setSunPath();
				cloudtran1.setVisible(true);
				cloudtran2.setVisible(true);
				cloudsmall.setVisible(true);
			}
		}


	}


	/**
	 * Hides all icons, then shows the one mapPic gives for storeCartoon. mapPic returns only 0 to
	 * 19, so the index always lies within spriteWeatherIcon.
	 */
	private synchronized void setWeatherIconVisibility() {

		for(int i=0; i<numWeather; i++){
			spriteWeatherIcon[i].setVisible(false);
		}

		int weatherIdx = mapPic(storeCartoon);

		spriteWeatherIcon[weatherIdx].setVisible(true);

		// Sets the panel to 150x70 on every call, whatever size its image gives it.
		panel.setSize(150, 70);

	}


	/**
	 * Picks a short two-point segment for the current hour and loops it over 300 seconds, so the
	 * sun drifts slowly within that slot. E.g. 1430 falls in the 1500 slot and moves it from
	 * (450,250) to (500,300); times up to 700 use the first slot, and times after 1700 the last.
	 */
	private void setSunPath(){

		int hhmm = Util.getCurTimeHHMM();

		PathModifier.Path path0 = null;

		if(hhmm <= 700){
			path0 = new Path(2).to(0,400).to(50,350);
		}else if(hhmm <= 800){
			path0 = new Path(2).to(50, 350).to(100, 300);
		}else if(hhmm <= 900){
			path0 = new Path(2).to(100, 300).to(150, 250);
		}else if(hhmm <= 1000){
			path0 = new Path(2).to(150, 250).to(200, 200);
		}else if(hhmm <= 1100){
			path0 = new Path(2).to(200, 200).to(300, 150);
		}else if(hhmm <= 1200){
			path0 = new Path(2).to(250, 150).to(300, 100);
		}else if(hhmm <= 1300){
			path0 = new Path(2).to(300,100).to(350,200);
		}else if(hhmm <= 1400){
			path0 = new Path(2).to(350, 200).to(450, 250);
		}else if(hhmm <= 1500){
			path0 = new Path(2).to(450, 250).to(500, 300);
		}else if(hhmm <= 1600){
			path0 = new Path(2).to(500, 300).to(550, 350);
		}else if(hhmm <= 1700){
			path0 = new Path(2).to(550, 350).to(600, 400);
		}else{
			path0 = new Path(2).to(600, 400).to(700, 450);
		}

		// Clearing first removes the 30-second arc or an earlier segment; without it, modifiers
		// would stack and all set the position.
		sun.clearEntityModifiers();
		sun.registerEntityModifier(new LoopEntityModifier(new PathModifier(300, path0)));

	}




	/**
	 * Works like setSunPath for the given moon sprite, keyed by night hours. After midnight it
	 * reuses the sun's afternoon segments and in the evening its morning ones, e.g. 2130 gives
	 * (150,250) to (200,200).
	 */
	private void setMoonPath(Sprite spr){

		PathModifier.Path path = null;

		int hhmm = Util.getCurTimeHHMM();

		// Three-point fallback arc through (360,50) at the top centre; it is kept only when hhmm
		// is above 2400, since every lower value is overwritten below.
		path = new Path(3).to(100, 300).to(mCamera.getWidth() / 2, 50).to(720, 300);

		if(hhmm <= 100){

			path = new Path(2).to(300, 100).to(350,200);

		}else if(hhmm <= 200){

			path = new Path(2).to(350, 200).to(450, 250);

		}else if(hhmm <= 300){

			path = new Path(2).to(450, 250).to(500, 300);

		}else if(hhmm <= 400){

			path = new Path(2).to(500, 300).to(550, 350);

		}else if(hhmm <= 500){

			path = new Path(2).to(550, 350).to(600, 400);

		}else if(hhmm <= 600){

			path = new Path(2).to(600, 400).to(700, 450);

		}else if(hhmm <= 1900){

			// Covers every value from 601 to 1900; since the moon is shown only when isNight
			// holds, in practice this means 1801 to 1900.
			path = new Path(2).to(0, 400).to(50, 350);

		}else if(hhmm <= 2000){

			path = new Path(2).to(50, 350).to(100, 300);

		}else if(hhmm <= 2100){

			path = new Path(2).to(100, 300).to(150, 250);

		}else if(hhmm <= 2200){

			path = new Path(2).to(150, 250).to(200, 200);

		}else if(hhmm <= 2300){

			path = new Path(2).to(200, 200).to(300, 150);

		}else if(hhmm <= 2400){

			path = new Path(2).to(250, 150).to(300, 100);

		}


		spr.clearEntityModifiers();
		spr.registerEntityModifier(new LoopEntityModifier(new PathModifier(300, path)));
	}




	/**
	 * Maps a stored weather code to an icon index with a fixed table. Codes outside 0-47,
	 * negatives included, fall to icon 0, and every result lies in 0-19, within numWeather.
	 * Several codes share an icon; e.g. 13 to 16, 42 and 43 all give 19.
	 */
	private int mapPic(int cartoon){
		int out=0;

		switch(cartoon){
			case 0: out=0; break;
			case 1: out=0; break;
			case 2: out=0; break;
			case 3: out=0; break;
			case 4: out=0; break;
			case 5: out=1; break;
			case 6: out=1; break;
			case 7: out=1; break;
			case 8: out=1; break;
			case 9: out=1; break;
			case 10: out=2; break;
			case 11: out=2; break;
			case 12: out=1; break;
			case 13: out=19; break;
			case 14: out=19; break;
			case 15: out=19; break;
			case 16: out=19; break;
			case 17: out=0; break;
			case 18: out=0; break;
			case 19: out=5; break;
			case 20: out=5; break;
			case 21: out=6; break;
			case 22: out=6; break;
			case 23: out=4; break;
			case 24: out=4; break;
			case 25: out=3; break;
			case 26: out=7; break;
			case 27: out=8; break;
			case 28: out=9; break;
			case 29: out=10; break;
			case 30: out=11; break;
			case 31: out=12; break;
			case 32: out=13; break;
			case 33: out=10; break;
			case 34: out=11; break;
			case 35: out=0; break;
			case 36: out=14; break;
			case 37: out=15; break;
			case 38: out=15; break;
			case 39: out=16; break;
			case 40: out=17; break;
			case 41: out=11; break;
			case 42: out=19; break;
			case 43: out=19; break;
			case 44: out=18; break;
			case 45: out=8; break;
			case 46: out=8; break;
			case 47: out=8; break;
			default: out=0; break;

		}
		return out;
	}


}
