/*
 * Acts as the application root: it holds the current screen, forwards render and resize to it, and
 * owns the textures, sounds, animations and UI styles that screens read through public fields and
 * getters. create builds the batch, message bundle and font, queues files on an AssetManager
 * without waiting, and shows the splash screen. initialize must run afterwards: it blocks in
 * finishLoading, then takes assets out of the manager and builds animations, styles and the sand
 * background, leaving those fields null until it runs. Screens are built once on first use and
 * reused, and every switch goes through setScreen.
 */
package de.belrivex.zombieclash;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;

import de.belrivex.zombieclash.screens.GameScreen;
import de.belrivex.zombieclash.screens.MenuScreen;
import de.belrivex.zombieclash.screens.SplashScreen;

public class ZombieClash extends ApplicationAdapter {
	/**
	 * Log tag passed to Gdx.app.log for every message this class writes, including the exceptions
	 * swallowed in create and initialize.
	 */
	public static final String TAG = "ZombieClash";
	public Texture scoret;
	public Texture levelt;
	public Texture o;
	public Texture m;
	public Texture b;
	public Texture i;
	public Texture e;
	public Texture c;
	public Texture l;
	public Texture a;
	public Texture s;
	public Texture h;
	/**
	 * Filled from the manager in initialize, which then looks up its regions named "0" to "9".
	 */
	private TextureAtlas numbers;
	public TextureRegion z0;
	public TextureRegion z1;
	public TextureRegion z2;
	public TextureRegion z3;
	public TextureRegion z4;
	public TextureRegion z5;
	public TextureRegion z6;
	public TextureRegion z7;
	public TextureRegion z8;
	public TextureRegion z9;
	private TextureAtlas level;
	public TextureRegion l0;
	public TextureRegion l1;
	public TextureRegion l2;
	public TextureRegion l3;
	public TextureRegion l4;
	public TextureRegion l5;
	public TextureRegion l6;
	public TextureRegion l7;
	public TextureRegion l8;
	public TextureRegion l9;
	public Texture whirl;
	public Texture z;
	public Texture hourglass;
	public Texture g;
	public Texture v;
	public Texture r;
	/**
	 * The three screens are created lazily by their start methods and kept, so later switches
	 * reuse the same instance and whatever state it holds.
	 */
	private SplashScreen splashScreen;
	private GameScreen gameScreen;
	private MenuScreen mainMenuScreen;
	/**
	 * Tiled sand image group built once in initialize and handed out by getSandback, so every
	 * caller receives this same Group.
	 */
	private Group sandback;
	private TextureRegion sand;
	private TextureAtlas idleAtlas;
	private TextureAtlas walkAtlas;
	private TextureAtlas dieAtlas;
	/**
	 * Eight looping walk animations, each built from its own block of 15 consecutive regions of
	 * the walk atlas.
	 */
	private Animation walk0; private Animation walk1; private Animation walk2; private Animation walk3;
	private Animation walk4; private Animation walk5; private Animation walk6; private Animation walk7;
	/**
	 * Idle regions kept as a raw array rather than an Animation, so callers choose their own frame
	 * timing.
	 */
	private Array<TextureAtlas.AtlasRegion> idles;
	/**
	 * Eight one-shot death animations, each built from its own block of 16 consecutive regions of
	 * the death atlas.
	 */
	private Animation die0; private Animation die1; private Animation die2; private Animation die3; 
	private Animation die4; private Animation die5; private Animation die6; private Animation die7;
	/**
	 * Holds the two named styles registered in initialize, "bluebuttonStyle" and "textLabel"; it
	 * is null until initialize runs.
	 */
	public Skin skin;
	private Texture bluebutton;
	public BitmapFont font;
	/**
	 * Created in create and filled asynchronously; assets only become available through get after
	 * initialize calls finishLoading.
	 */
	public AssetManager manager;
	public Texture win;
	public Texture city;
	public Texture city1;
	public Texture city2; 
	public Texture explosion;
	/**
	 * Eight-frame explosion built in initialize from one horizontal strip of the explosion
	 * texture.
	 */
	public Animation<TextureRegion> exploAni;
	public Texture grenade;
	public Sound appl;
	public Sound bite1;
	public Sound bite2;
	public Sound hit1; public Sound hit2; public Sound hit3; public Sound hit4;
	public Sound hit5; public Sound hit6; public Sound hit7; public Sound hit8;
	public Sound expl; public Sound cityplace;
	/**
	 * Solid black image sized from the window at the moment initialize runs; it is not rebuilt on
	 * later resizes.
	 */
	public Pixmap pixmap;
	/**
	 * Screen that render and resize forward to; may be null, which both methods tolerate.
	 */
	protected Screen screen;
	SpriteBatch batch;
	Texture img;
	/**
	 * Message bundle loaded from the i18n/msg files in create.
	 */
	public I18NBundle msg;
	
	//Callback
	private IMainCallback callback;
	/**
	 * Gives screens access to the platform hooks passed in at construction.
	 */
	public IMainCallback getCallback() {
		return callback;
	}
	/**
	 * The callback is stored as given; nothing here checks it for null.
	 */
	public ZombieClash(IMainCallback call)
	{
		callback=call;
	}
	
	/**
	 * Runs once at startup and only queues loading, so it returns quickly and the splash screen
	 * can render while files load.
	 */
	@Override
	public void create () {
		// Any exception is only logged, so a failure here leaves later fields null and the app
		// running with no screen.
		try {
			//Prepare
			batch = new SpriteBatch();
			// Must be set before createBundle so the bundle uses simple {0}-style placeholder
			// substitution instead of MessageFormat rules.
			I18NBundle.setSimpleFormatter(true);
			msg = I18NBundle.createBundle(Gdx.files.internal("i18n/msg"));
			
			font = new BitmapFont();
			// Linear filtering smooths the default font when it is drawn scaled, instead of
			// showing blocky pixels.
			font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			
			//Loading
			manager=new AssetManager();
			// These load calls only queue work; nothing is read back until initialize, and every
			// path queued here must match the path later passed to manager.get.
			manager.load("data/villwalk.pack", TextureAtlas.class);
			manager.load("data/villidle.pack", TextureAtlas.class);
			manager.load("data/villdie.pack", TextureAtlas.class);
			manager.load("data/numbers.atlas", TextureAtlas.class);
			manager.load("data/level.atlas", TextureAtlas.class);
			manager.load("data/bluebutton.png", Texture.class);
			manager.load("data/win.png", Texture.class);
			manager.load("data/grenade.png", Texture.class);
			manager.load("data/bombexplosion.png", Texture.class);
			manager.load("sound/bite1.wav", Sound.class);
			manager.load("sound/bite2.wav", Sound.class);
			manager.load("sound/hit1.wav", Sound.class);
			manager.load("sound/hit2.wav", Sound.class);
			manager.load("sound/hit3.mp3", Sound.class);
			manager.load("sound/hit4.wav", Sound.class);
			manager.load("sound/hit5.mp3", Sound.class);
			manager.load("sound/hit6.wav", Sound.class);
			manager.load("sound/hit7.mp3", Sound.class);
			manager.load("sound/hit8.mp3", Sound.class);
			manager.load("sound/city.mp3", Sound.class);
			manager.load("sound/expl.mp3", Sound.class);
			manager.load("sound/appl.mp3", Sound.class);
			
			manager.load("data/whirl2.png", Texture.class);
			
			// The splash screen is shown before loading finishes; it is expected to call
			// initialize and then move on to the menu.
			setScreen(getSplashScreen());
			// Registers the manager with Texture, which libGDX uses to reload managed textures
			// after the graphics context is lost.
			Texture.setAssetManager(manager);
		} catch (Exception ex) {
			// Logs and continues rather than rethrowing, so startup errors only surface in the
			// log.
			Gdx.app.log(TAG, ex.getMessage(), ex);
		}
	}

	@Override
	public void render() {
		// Passes the frame's delta time in seconds to the current screen; the null check covers
		// frames before a screen is set.
		if(screen!=null)
			screen.render(Gdx.graphics.getDeltaTime());
	}
	/**
	 * Forwards the new window size only when a screen is active; setScreen also resizes each newly
	 * shown screen itself.
	 */
	@Override
	public void resize(int width, int height) {
		if(screen!=null)
			screen.resize(width, height);
	}
	/**
	 * Built on first call and cached, so repeated calls return the same splash screen.
	 */
	protected ScreenAdapter getSplashScreen(){
		if(splashScreen==null){
			splashScreen=new SplashScreen(this);
		}
		return splashScreen;
	}
	
	/**
	 * Creates the menu once, then on every call starts its fade before making it current.
	 */
	public void startMainmenu(){
		Gdx.app.log(TAG, "MainMenu started");
		if(mainMenuScreen==null){
			mainMenuScreen=new MenuScreen(this);
		}
		// fadeIn is called before setScreen, so it runs before the menu's show and resize.
		mainMenuScreen.fadeIn();
		setScreen(mainMenuScreen);
	}
	/**
	 * Reuses one game screen across rounds, so restart must run first to reset it before it fades
	 * in and is shown.
	 */
	public void startGame(){
		if(gameScreen==null){
			gameScreen=new GameScreen(this);
		}
		gameScreen.restart();
		gameScreen.fadeIn();
		setScreen(gameScreen);
	}
	
	/**
	 * Must run after create has queued the assets; finishLoading blocks the calling thread until
	 * every queued file is loaded.
	 */
	public void initialize() {
		try {
			// If any queued file fails, this throws, the catch below logs it, and none of the
			// fields after this point are set.
			manager.finishLoading();
			//Create Skin
			skin=new Skin();
			
			numbers= manager.get("data/numbers.atlas", TextureAtlas.class);
			level= manager.get("data/level.atlas", TextureAtlas.class);
			
			// The textures built with new Texture here and below are read straight from files
			// rather than through the manager, so manager.get cannot return them.
			sand = new TextureRegion(new Texture(Gdx.files.internal("data/sand.png")));
			whirl=manager.get("data/whirl2.png", Texture.class);
			
			z = new Texture(Gdx.files.internal("data/z.png"));
			o = new Texture(Gdx.files.internal("data/o.png"));
			m = new Texture(Gdx.files.internal("data/m.png"));
			b = new Texture(Gdx.files.internal("data/b.png"));
			i = new Texture(Gdx.files.internal("data/i.png"));
			e = new Texture(Gdx.files.internal("data/e.png"));
			c = new Texture(Gdx.files.internal("data/c.png"));
			l = new Texture(Gdx.files.internal("data/l.png"));
			a = new Texture(Gdx.files.internal("data/a.png"));
			s = new Texture(Gdx.files.internal("data/s.png"));
			h = new Texture(Gdx.files.internal("data/h.png"));
			g = new Texture(Gdx.files.internal("data/g.png"));
			v = new Texture(Gdx.files.internal("data/v.png"));
			r = new Texture(Gdx.files.internal("data/r.png"));
			grenade=manager.get("data/grenade.png");
			appl=manager.get("sound/appl.mp3");
			
			explosion=manager.get("data/bombexplosion.png", Texture.class);
			// Cuts eight 128x128 frames side by side from x = 0 to x = 896, so the strip must be
			// at least 1024 pixels wide; at 0.14 s per frame one run lasts 8 × 0.14 = 1.12 s.
			exploAni = new Animation(0.14f,
					new TextureRegion(explosion,				0,0,128,128),
					new TextureRegion(explosion,			128,0,128,128),
					new TextureRegion(explosion,			256,0,128,128),
					new TextureRegion(explosion,			384,0,128,128),
					new TextureRegion(explosion,			512,0,128,128),
					new TextureRegion(explosion,			640,0,128,128),
					new TextureRegion(explosion,			768,0,128,128),
					new TextureRegion(explosion,			896,0,128,128)
					);
			
			bite1= manager.get("sound/bite1.wav"); bite2= manager.get("sound/bite2.wav");
			hit1=manager.get("sound/hit1.wav");hit2=manager.get("sound/hit2.wav");hit3=manager.get("sound/hit3.mp3");hit4=manager.get("sound/hit4.wav");
			hit5=manager.get("sound/hit5.mp3");hit6=manager.get("sound/hit6.wav");hit7=manager.get("sound/hit7.mp3");hit8=manager.get("sound/hit8.mp3");
			expl=manager.get("sound/expl.mp3");
			
			win=manager.get("data/win.png");
			cityplace=manager.get("sound/city.mp3");
			hourglass=new Texture(Gdx.files.internal("data/hourglass.png"));
			city=new Texture(Gdx.files.internal("data/city1.png"));
			city1=new Texture(Gdx.files.internal("data/city3.png"));
			city2=new Texture(Gdx.files.internal("data/city2.png"));
			
			bluebutton= manager.get("data/bluebutton.png", Texture.class);
			// One drawable serves as the up, down and checked image, so the button looks the same
			// in every state.
			Drawable d=new TextureRegionDrawable(new TextureRegion(bluebutton));
			// The shared font from create is reused here, so this style depends on create having
			// run first.
			TextButton.TextButtonStyle tbs = new TextButton.TextButtonStyle(d, d, d, font);
			skin.add("bluebuttonStyle", tbs, TextButton.TextButtonStyle.class);
			
			Label.LabelStyle ls = new Label.LabelStyle(font, Color.BLACK);
			skin.add("textLabel", ls, Label.LabelStyle.class);
			
			//Sand background
			sandback= new Group();
			// 4 columns by 7 rows of 128-pixel tiles cover 4 × 128 = 512 by 7 × 128 = 896 pixels,
			// which the size set below matches.
			for(int i=0;i<4;i++){
				for(int j=0;j<7;j++){
					Image ig = new Image(sand);
					ig.setX(i*128);
					ig.setY(j*128);
					sandback.addActor(ig);
				}
			}
			// A Group does not size itself from its children, so the covered area is set by hand.
			sandback.setWidth(512);
			sandback.setHeight(896);
			
			//Animation
			walkAtlas=manager.get("data/villwalk.pack", TextureAtlas.class);
			idleAtlas=manager.get("data/villidle.pack", TextureAtlas.class);
			dieAtlas=manager.get("data/villdie.pack", TextureAtlas.class);
			//Walk
			Array<TextureAtlas.AtlasRegion> walks=walkAtlas.findRegions("villager_walk");
			// Walk animation k uses regions 15k to 15k + 14, e.g. walk2 takes 30 to 44; the atlas
			// must yield at least 120 regions or get throws and the rest of initialize is skipped.
			walk0=new Animation(0.1f,
					walks.get(0),walks.get(1),walks.get(2),walks.get(3),walks.get(4),
					walks.get(5),walks.get(6),walks.get(7),walks.get(8),walks.get(9),
					walks.get(10),walks.get(11),walks.get(12),walks.get(13),walks.get(14)); 
			// LOOP wraps the frame lookup, so at 0.1 s per frame one cycle of 15 frames lasts 1.5
			// s.
			walk0.setPlayMode(Animation.PlayMode.LOOP);
			walk1=new Animation(0.1f,
					walks.get(15),walks.get(16),walks.get(17),walks.get(18),walks.get(19),
					walks.get(20),walks.get(21),walks.get(22),walks.get(23),walks.get(24),
					walks.get(25),walks.get(26),walks.get(27),walks.get(28),walks.get(29)); 
			walk1.setPlayMode(Animation.PlayMode.LOOP);
			walk2=new Animation(0.1f,
					walks.get(30),walks.get(31),walks.get(32),walks.get(33),walks.get(34),
					walks.get(35),walks.get(36),walks.get(37),walks.get(38),walks.get(39),
					walks.get(40),walks.get(41),walks.get(42),walks.get(43),walks.get(44)); 
			walk2.setPlayMode(Animation.PlayMode.LOOP);
			walk3=new Animation(0.1f,
					walks.get(45),walks.get(46),walks.get(47),walks.get(48),walks.get(49),
					walks.get(50),walks.get(51),walks.get(52),walks.get(53),walks.get(54),
					walks.get(55),walks.get(56),walks.get(57),walks.get(58),walks.get(59)); 
			walk3.setPlayMode(Animation.PlayMode.LOOP);
			walk4=new Animation(0.1f,
					walks.get(60),walks.get(61),walks.get(62),walks.get(63),walks.get(64),
					walks.get(65),walks.get(66),walks.get(67),walks.get(68),walks.get(69),
					walks.get(70),walks.get(71),walks.get(72),walks.get(73),walks.get(74)); 
			walk4.setPlayMode(Animation.PlayMode.LOOP);
			walk5=new Animation(0.1f,
					walks.get(75),walks.get(76),walks.get(77),walks.get(78),walks.get(79),
					walks.get(80),walks.get(81),walks.get(82),walks.get(83),walks.get(84),
					walks.get(85),walks.get(86),walks.get(87),walks.get(88),walks.get(89)); 
			walk5.setPlayMode(Animation.PlayMode.LOOP);
			walk6=new Animation(0.1f,
					walks.get(90),walks.get(91),walks.get(92),walks.get(93),walks.get(94),
					walks.get(95),walks.get(96),walks.get(97),walks.get(98),walks.get(99),
					walks.get(100),walks.get(101),walks.get(102),walks.get(103),walks.get(104)); 
			walk6.setPlayMode(Animation.PlayMode.LOOP);
			walk7=new Animation(0.1f,
					walks.get(105),walks.get(106),walks.get(107),walks.get(108),walks.get(109),
					walks.get(110),walks.get(111),walks.get(112),walks.get(113),walks.get(114),
					walks.get(115),walks.get(116),walks.get(117),walks.get(118),walks.get(119)); 
			walk7.setPlayMode(Animation.PlayMode.LOOP);

			//Idle
			idles=idleAtlas.findRegions("villager_idle");
			
			//Die
			Array<TextureAtlas.AtlasRegion> die=dieAtlas.findRegions("villager_death");
			// Death animation k uses regions 16k to 16k + 15, e.g. die3 takes 48 to 63, so the
			// atlas must yield at least 128 regions.
			die0=new Animation(0.08f,
					die.get(0),die.get(1),die.get(2),die.get(3),die.get(4),
					die.get(5),die.get(6),die.get(7),die.get(8),die.get(9),
					die.get(10),die.get(11),die.get(12),die.get(13),die.get(14),
					die.get(15)); 
			// NORMAL plays once and then holds the last frame, so 16 frames at 0.08 s end after
			// 1.28 s.
			die0.setPlayMode(Animation.PlayMode.NORMAL);
			die1=new Animation(0.08f,
					die.get(16),die.get(17),die.get(18),die.get(19),die.get(20),
					die.get(21),die.get(22),die.get(23),die.get(24),die.get(25),
					die.get(26),die.get(27),die.get(28),die.get(29),die.get(30),
					die.get(31)); 
			die1.setPlayMode(Animation.PlayMode.NORMAL);
			die2=new Animation(0.08f,
					die.get(32),die.get(33),die.get(34),die.get(35),die.get(36),
					die.get(37),die.get(38),die.get(39),die.get(40),die.get(41),
					die.get(42),die.get(43),die.get(44),die.get(45),die.get(46),
					die.get(47)); 
			die2.setPlayMode(Animation.PlayMode.NORMAL);
			
			die3=new Animation(0.08f,
					die.get(48),die.get(49),die.get(50),die.get(51),die.get(52),
					die.get(53),die.get(54),die.get(55),die.get(56),die.get(57),
					die.get(58),die.get(59),die.get(60),die.get(61),die.get(62),
					die.get(63)); 
			die3.setPlayMode(Animation.PlayMode.NORMAL);
			die4=new Animation(0.08f,
					die.get(64),die.get(65),die.get(66),die.get(67),die.get(68),
					die.get(69),die.get(70),die.get(71),die.get(72),die.get(73),
					die.get(74),die.get(75),die.get(76),die.get(77),die.get(78),
					die.get(79)); 
			die4.setPlayMode(Animation.PlayMode.NORMAL);
			
			die5=new Animation(0.08f,
					die.get(80),die.get(81),die.get(82),die.get(83),die.get(84),
					die.get(85),die.get(86),die.get(87),die.get(88),die.get(89),
					die.get(90),die.get(91),die.get(92),die.get(93),die.get(94),
					die.get(95)); 
			die5.setPlayMode(Animation.PlayMode.NORMAL);
			die6=new Animation(0.08f,
					die.get(96),die.get(97),die.get(98),die.get(99),die.get(100),
					die.get(101),die.get(102),die.get(103),die.get(104),die.get(105),
					die.get(106),die.get(107),die.get(108),die.get(109),die.get(110),
					die.get(111)); 
			die6.setPlayMode(Animation.PlayMode.NORMAL);
			
			die7=new Animation(0.08f,
					die.get(112),die.get(113),die.get(114),die.get(115),die.get(116),
					die.get(117),die.get(118),die.get(119),die.get(120),die.get(121),
					die.get(122),die.get(123),die.get(124),die.get(125),die.get(126),
					die.get(127)); 
			die7.setPlayMode(Animation.PlayMode.NORMAL);
	
			// Integer division sizes the image from the window at this moment, e.g. a 480 × 800
			// window gives 120 × 80 pixels.
			pixmap = new Pixmap(
					Gdx.graphics.getWidth() / 4, Gdx.graphics.getHeight() / 10,
					Pixmap.Format.RGB888);
			pixmap.setColor(0, 0, 0, 1);
			pixmap.fill();
			
			// findRegion returns null for a name the atlas lacks, so a missing entry leaves that
			// field null rather than failing here.
			z0 = numbers.findRegion("0");
			z1 = numbers.findRegion("1");
			z2 = numbers.findRegion("2");
			z3 = numbers.findRegion("3");
			z4 = numbers.findRegion("4");
			z5 = numbers.findRegion("5");
			z6 = numbers.findRegion("6");
			z7 = numbers.findRegion("7");
			z8 = numbers.findRegion("8");
			z9 = numbers.findRegion("9");
			
			// Same lookup of "0" to "9" as above, but against the level atlas.
			l0 = level.findRegion("0");
			l1 = level.findRegion("1");
			l2 = level.findRegion("2");
			l3 = level.findRegion("3");
			l4 = level.findRegion("4");
			l5 = level.findRegion("5");
			l6 = level.findRegion("6");
			l7 = level.findRegion("7");
			l8 = level.findRegion("8");
			l9 = level.findRegion("9");
			
			levelt=new Texture(Gdx.files.internal("data/levelt.png"));
			scoret=new Texture(Gdx.files.internal("data/score.png"));
		} catch (Exception ex) {
			// Same log-only handling as in create, so a failure leaves later assets unset without
			// stopping the app.
			Gdx.app.log(TAG, ex.getMessage(), ex);
		}
	}

	/**
	 * Hides the outgoing screen before showing the new one, then resizes it to the current window
	 * so it can lay out before its first render; passing null just hides the current screen.
	 */
	public void setScreen(Screen screen) {
		// Skipped on the first switch, when no screen has been set yet.
		if (this.screen != null){
			this.screen.hide();
			}
		this.screen = screen;
		if (this.screen != null) {
			this.screen.show();
			this.screen.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		}
	}
	/**
	 * Returns the active screen, which may be null.
	 */
	public Screen getScreen(){
		return screen;
	}
	/**
	 * Returns the shared group itself, so a caller that adds it to a stage moves it out of any
	 * group it was in before.
	 */
	public Group getSandback() {
		return sandback;
	}
	/**
	 * The fields are declared as raw Animation, so these getters hand them out as
	 * Animation<TextureRegion> without a checked cast.
	 */
	public Animation<TextureRegion> getWalk0() {
		return walk0;
	}
	public Animation<TextureRegion> getWalk1() {
		return walk1;
	}
	public Animation<TextureRegion> getWalk2() {
		return walk2;
	}
	public Animation<TextureRegion> getWalk3() {
		return walk3;
	}
	public Animation<TextureRegion> getWalk4() {
		return walk4;
	}
	public Animation<TextureRegion> getWalk5() {
		return walk5;
	}
	public Animation<TextureRegion> getWalk6() {
		return walk6;
	}
	public Animation<TextureRegion> getWalk7() {
		return walk7;
	}
	/**
	 * Returns the atlas's own array, so changes made by a caller are seen by every other caller.
	 */
	public Array<TextureAtlas.AtlasRegion> getIdles() {
		return idles;
	}
	/**
	 * Each death getter returns one shared instance; the animation holds no playback time itself,
	 * so callers track elapsed time separately.
	 */
	public Animation<TextureRegion> getDie0() {
		return die0;
	}
	public Animation<TextureRegion> getDie1() {
		return die1;
	}
	public Animation<TextureRegion> getDie2() {
		return die2;
	}
	public Animation<TextureRegion> getDie3() {
		return die3;
	}
	public Animation<TextureRegion> getDie4() {
		return die4;
	}
	public Animation<TextureRegion> getDie5() {
		return die5;
	}
	public Animation<TextureRegion> getDie6() {
		return die6;
	}
	public Animation<TextureRegion> getDie7() {
		return die7;
	}
	/**
	 * Builds a fresh action on each call, since one action instance can only be attached to one
	 * actor.
	 */
	public Action buttonAction()
	{
		// Alternates between x 1.1/y 1.0 and x 1.0/y 1.1, each leg 0.75 s with a sine ease, giving
		// a 1.5 s cycle that never ends.
		Action pulsate=Actions.forever(
			Actions.sequence(
				Actions.scaleTo(1.1f, 1.0f, 0.75f,Interpolation.sine),
				Actions.scaleTo(1.0f, 1.1f, 0.75f,Interpolation.sine)
				)
			);
    	// Starts almost invisible at 0.01 scale, grows to x 1/y 1.1 in 0.3 s with exp10Out so most
    	// of the growth happens early, then hands over to the endless pulse.
    	return Actions.sequence(
			Actions.scaleTo(0.01f, 0.01f),
			Actions.scaleTo(1, 1.1f,0.3f,Interpolation.exp10Out),
			pulsate
			);
	}
	
}
