/*
 * Runs one level at a time on a 480 by 800 stretched stage. fadeIn builds the level through
 * initLevel and an animated banner, and after three seconds startLevel swaps input to a
 * multiplexer of the stage and a gesture detector built around a listener given this screen.
 * render advances the clock, grenades and villagers, depth-sorts the city against the villagers,
 * and draws them and the HUD with its own SpriteBatch under the stage camera before the stage is
 * drawn on top. Taps go through tap to hit a villager or a grenade, and a grenade calls explode.
 * Clearing every villager calls win, which counts the leftover time into the score and schedules
 * the next level; a villager reaching the city or the clock running out calls lose. The shared
 * flags running, ending and eating decide which of these paths act each frame.
 */
package de.belrivex.zombieclash.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import de.belrivex.zombieclash.ZombieClash;
import de.belrivex.zombieclash.components.Grenade;
import de.belrivex.zombieclash.components.Villager;
import de.belrivex.zombieclash.components.ZCGestureListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * One screen runs every level: the intro banner from fadeIn, play once running is set, then win or
 * lose. fadeOut leads back into fadeIn for the next level.
 */
public class GameScreen extends StagedScreen {

	/**
	 * Set by fadeIn; until then render skips the sand background, and afterwards it fades the
	 * background in over one second through alpha.
	 */
	private boolean initialized = false;
	/**
	 * Cleared by initLevel and set by startLevel; while false, render neither runs the clock nor
	 * moves or draws the villagers.
	 */
	public boolean running = false;

	private List<Grenade> grenades = new LinkedList<Grenade>();

	/**
	 * Set by win and lose; it freezes the clock and stops further hitCity calls until initLevel
	 * clears it.
	 */
	protected boolean ending = false;
	/**
	 * Set by lose and cleared by fadeIn; while set, render plays a random bite sound about once
	 * per second using eattimer.
	 */
	protected boolean eating = false;
	private int level;
	private List<Villager> villagers;
	private float eattimer;
	/**
	 * Multiplier on the delta each villager receives in render, so higher levels play faster.
	 */
	private float speed;
	/**
	 * Seconds left in the level, starting at 60 and never shown below 0.
	 */
	private float time;
	/**
	 * Villagers not yet hit; hit counts it down and calls win when it reaches 0.
	 */
	private int zombies;
	private final ZombieClash game;
	private Image city;
	protected Stage stage;
	private final SpriteBatch batch;
	private Image letterG;
	private float alpha;
	private Image letterA;
	private Image letterM;
	private Image letterE;
	private Image letterE2;
	private Image letterO;
	private Image letterV;
	private Image letterR;
	private TextButton playButton;
	private final InputMultiplexer inputMultiplexer;
	/**
	 * addTimer and addPoints drive the three second count-up after win, in which the leftover time
	 * drains into the score.
	 */
	private float addTimer;
	private float addPoints;
	private Group levelGroup;
	protected Image gplay;
	private int score;

	private final ZCGestureListener gestureListener;

	/**
	 * The explosion fields hold one blast at a time: explotimer runs from 0 to 3 seconds and
	 * explox, exploy give its centre.
	 */
	private boolean explosion = false;
	private float explotimer;
	private float explox;
	private float exploy;

	public GameScreen(ZombieClash _game) {
		this.game = _game;
		// The stage comes first in the multiplexer, so stage actors see touches before the gesture
		// detector does.
		stage = new Stage(new StretchViewport(480, 800));
		batch = new SpriteBatch();
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(stage);
		gestureListener = new ZCGestureListener(this);
		inputMultiplexer.addProcessor(new GestureDetector(gestureListener));
		gplay = new Image(new Texture(Gdx.files.internal("data/gplay.png")));
		gplay.setTouchable(Touchable.enabled);
		gplay.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				gplayClicked();
			}
		});
	}

	/**
	 * Every villager not already dying whose bounding box overlaps a 150 pixel circle around the
	 * point is hit, so one blast can clear the level and reach win through hit.
	 */
	public void explode(float cx, float cy) {
		explosion = true;
		explotimer = 0;
		explox = cx;
		exploy = cy;
		Circle c = new Circle(explox, exploy, 150f);
		game.expl.play();
		for (final Villager v : villagers) {
			Rectangle r = new Rectangle(v.getX(), v.getY(), v.getWidth(), v.getHeight());
			if (v.isDying() == false && Intersector.overlaps(c, r)) {
				hit(v);
			}
		}
	}

	private void gplayClicked() {
		game.getCallback().manualSignin();
	}

	@Override
	public Stage getStage() {
		return stage;
	}

	/**
	 * stage.clear drops the previous end screen, the win window and any fade overlay before the
	 * new level is built.
	 */
	public void fadeIn() {
		stage.clear();
		alpha = 0;
		initLevel();
		initialized = true;
		eating = false;
		levelGroup = new Group();
		levelGroup.setHeight(60f);
		// Digit images sit at x 200 for one digit; for two digits the tens digit takes 200 and the
		// units move to 250, widening the group to 310. For level 12, l1 goes to 200 and l2 to
		// 250.
		int dx = 200;
		if (level > 9) {
			levelGroup.setWidth(310f);
			// tens
			if (level / 10 == 1)
				levelGroup.addActor(createImageX(game.l1, dx));
			if (level / 10 == 2)
				levelGroup.addActor(createImageX(game.l2, dx));
			if (level / 10 == 3)
				levelGroup.addActor(createImageX(game.l3, dx));
			if (level / 10 == 4)
				levelGroup.addActor(createImageX(game.l4, dx));
			if (level / 10 == 5)
				levelGroup.addActor(createImageX(game.l5, dx));
			dx = 250;

		} else {
			levelGroup.setWidth(260f);
		}
		// units
		if (level % 10 == 1)
			levelGroup.addActor(createImageX(game.l1, dx));
		if (level % 10 == 2)
			levelGroup.addActor(createImageX(game.l2, dx));
		if (level % 10 == 3)
			levelGroup.addActor(createImageX(game.l3, dx));
		if (level % 10 == 4)
			levelGroup.addActor(createImageX(game.l4, dx));
		if (level % 10 == 5)
			levelGroup.addActor(createImageX(game.l5, dx));
		if (level % 10 == 6)
			levelGroup.addActor(createImageX(game.l6, dx));
		if (level % 10 == 7)
			levelGroup.addActor(createImageX(game.l7, dx));
		if (level % 10 == 8)
			levelGroup.addActor(createImageX(game.l8, dx));
		if (level % 10 == 9)
			levelGroup.addActor(createImageX(game.l9, dx));
		if (level % 10 == 0)
			levelGroup.addActor(createImageX(game.l0, dx));
		// label
		levelGroup.addActor(new Image(game.levelt));
		// The origin sits at the group's centre so the pulse scales in place.
		levelGroup.setOrigin(levelGroup.getWidth() / 2, 30f);
		levelGroup.setPosition(480f, 320f);
		// The banner starts off the right edge at x 480, slides to the centre, pulses three times,
		// then leaves past the left edge, about 2.85 seconds in all.
		levelGroup.addAction(Actions.sequence(
				Actions.delay(0.5f),
				Actions.moveTo(240f - levelGroup.getWidth() / 2, 320f, 0.5f, Interpolation.sineOut),
				Actions.scaleBy(0.25f, 0.25f, 0.1f), Actions.scaleBy(-0.25f, -0.25f, 0.1f),
				Actions.scaleBy(0.25f, 0.25f, 0.1f), Actions.scaleBy(-0.25f, -0.25f, 0.1f),
				Actions.scaleBy(0.25f, 0.25f, 0.1f), Actions.scaleBy(-0.25f, -0.25f, 0.1f), Actions.delay(0.75f),
				Actions.moveTo(-levelGroup.getWidth(), 320, 0.5f, Interpolation.sineIn)));
		stage.addActor(levelGroup);
		// The three second delay outlasts the banner, then startLevel lets play begin.
		stage.addAction(Actions.sequence(Actions.parallel(Actions.delay(3)),
				Actions.run(new Runnable() {
					public void run() {
						startLevel();
					}
				})));
		game.getCallback().showAds(false);
		// Only the stage takes input here, so taps on the field do nothing until startLevel
		// installs the multiplexer.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void render(float delta) {
		// The blast stays visible for three seconds from explode.
		if (explosion) {
			explotimer += delta;
			if (explotimer > 3)
				explosion = false;
		}

		if (eating) {
			eattimer -= delta;
			if (eattimer < 0) {
				Random r = new Random();
				if (r.nextBoolean())
					game.bite1.play();
				else
					game.bite2.play();
				eattimer = 1.f;
			}
		}

		Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// Drawing in stage coordinates lets the 480 by 800 layout stretch with the viewport.
		batch.setProjectionMatrix(stage.getCamera().combined);
		batch.begin();
		if (initialized) {
			alpha += delta;
			if (alpha > 1)
				alpha = 1;
			game.getSandback().draw(batch, alpha);
		}
		List<Image> objects = new LinkedList<Image>();
		objects.add(city);
		city.act(delta);

		// addTimer counts the win count-up down to 0; the HUD code further on settles the score
		// when it ends.
		if (addTimer > 0) {
			addTimer -= delta;
		}

		// The clock stops once ending is set, so lose fires only once. The clamp keeps the HUD
		// from showing a negative time.
		if (running) {
			if (!ending)
				time -= delta;
			if (time < 0 && !ending)
				lose();
			if (time < 0)
				time = 0;
			for (Grenade g : grenades)
				g.act(delta);
			// Each villager acts with delta scaled by speed, so its movement and timer run faster
			// on later levels.
			for (final Villager v : villagers) {
				v.act(speed * delta);
				// A villager counts as inside when its box lies within the city bounds less the
				// 10, 40 and 20 pixel margins. Only the first one calls hitCity, because lose
				// sets ending. Each villager inside is faded out once, when it has no action
				// running.
				if (v.getX() + 10 >= city.getX()
						&& v.getX() < city.getX() + city.getWidth() - 40
						&& v.getY() > city.getY() + 20
						&& v.getY() + v.getHeight() < city.getY() + city.getHeight()) {
					if (!ending)
						hitCity(v);
					if (v.getActions().size == 0)
						v.addAction(Actions.alpha(0, 1f));
				}
				// Idle villagers show a fixed region chosen by getIdlePic; dying ones play a
				// non-looping death animation picked by the same index, with die0 for any index
				// outside 1 to 7. In both the dying and walking cases the animation time is 5
				// minus the villager's timer.
				if (v.isIdle()) {
					((TextureRegionDrawable) v.getDrawable()).setRegion(game.getIdles().get(v.getIdlePic()));
				} else if (v.isDying()) {
					if (v.getIdlePic() == 1)
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie1().getKeyFrame(5 - v.getTimer(), false));
					else if (v.getIdlePic() == 2)
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie2().getKeyFrame(5 - v.getTimer(), false));
					else if (v.getIdlePic() == 3)
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie3().getKeyFrame(5 - v.getTimer(), false));
					else if (v.getIdlePic() == 4)
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie4().getKeyFrame(5 - v.getTimer(), false));
					else if (v.getIdlePic() == 5)
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie5().getKeyFrame(5 - v.getTimer(), false));
					else if (v.getIdlePic() == 6)
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie6().getKeyFrame(5 - v.getTimer(), false));
					else if (v.getIdlePic() == 7)
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie7().getKeyFrame(5 - v.getTimer(), false));
					else
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie0().getKeyFrame(5 - v.getTimer(), false));
				} else {

					// The walk animation follows the signs of the speed: for example positive x
					// with negative y picks walk1, and zero x with zero or negative y falls
					// through to walk0.
					if (v.getSpeedX() > 0 && v.getSpeedY() < 0) {
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk1().getKeyFrame(5 - v.getTimer(), true));
					} else if (v.getSpeedX() > 0 && v.getSpeedY() == 0) {
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk2().getKeyFrame(5 - v.getTimer(), true));
					} else if (v.getSpeedX() > 0 && v.getSpeedY() > 0) {
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk3().getKeyFrame(5 - v.getTimer(), true));
					} else if (v.getSpeedX() == 0 && v.getSpeedY() > 0) {
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk4().getKeyFrame(5 - v.getTimer(), true));
					} else if (v.getSpeedX() < 0 && v.getSpeedY() > 0) {
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk5().getKeyFrame(5 - v.getTimer(), true));
					} else if (v.getSpeedX() < 0 && v.getSpeedY() == 0) {
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk6().getKeyFrame(5 - v.getTimer(), true));
					} else if (v.getSpeedX() < 0 && v.getSpeedY() < 0) {
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk7().getKeyFrame(5 - v.getTimer(), true));
					} else {
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk0().getKeyFrame(5 - v.getTimer(), true));
					}
				}

			}
			// Villagers join the draw list only while running, so before startLevel only the city
			// is drawn.
			objects.addAll(villagers);
		}
		// Objects are drawn in list order, so this puts objects higher on the screen first and
		// draws lower ones over them.
		Collections.sort(objects, new Comparator<Image>() {
			public int compare(Image o1, Image o2) {
				if (o1 instanceof Villager) {
					if (o2 instanceof Villager) {
						// Between villagers the higher y draws first, and on equal y the smaller x
						// draws first.
						if (o1.getY() > o2.getY())
							return -1;
						if (o2.getY() > o1.getY())
							return 1;
						if (o1.getX() < o2.getX())
							return -1;
						if (o2.getX() < o1.getX())
							return 1;
					} else {
						// A villager more than 70 pixels above the city's base is drawn behind it and
						// any other in front, so the city keeps one place among the villagers.
						if (o1.getY() > o2.getY() + 70f)
							return -1;
						return 1;
					}
				} else {
					// The same rule from the city's side, so both orders give opposite signs.
					if (o1.getY() + 70 < o2.getY())
						return 1;
					return -1;
				}
				return 0;
			}
		});

		// Grenades are drawn before the explosion and the sorted objects, so villagers and the
		// city cover them.
		for (Grenade g : grenades) {
			g.draw(batch, 1);
		}

		if (explosion) {
			// The whirl grows and fades as explotimer rises: at 1.5 seconds it is half its texture
			// size at alpha 0.5.
			float width = game.whirl.getWidth() * (explotimer / 3f);
			float height = game.whirl.getHeight() * (explotimer / 3f);
			batch.setColor(1, 1, 1, (3f - explotimer) / 3f);
			batch.draw(game.whirl, explox - (width / 2f), exploy - (height / 2), width, height);
			// The colour is reset before the animation frame so the fade applies to the whirl
			// only.
			batch.setColor(1, 1, 1, 1);
			TextureRegion tr = game.exploAni.getKeyFrame(explotimer);
			batch.draw(tr, explox - tr.getRegionWidth() / 2, exploy - tr.getRegionHeight() / 2);
		}
		for (Image i : objects) {
			try {
				// Villagers without a region are skipped, and a failure while drawing one object
				// is logged so the rest of the frame still draws.
				if (!(i instanceof Villager) || ((Villager) i).hasRegion()) {
					i.draw(batch, 1);
				}
			} catch (Exception e) {
				Gdx.app.log(ZombieClash.TAG, e.getMessage(), e);
			}
		}
		// The batch alpha is forced to 1 so the HUD is opaque whatever colour the last draw left.
		Color color = batch.getColor();
		batch.setColor(color.r, color.g, color.b, 1f);
		batch.draw(game.hourglass, 190, 745, 50, 50);
		// During the count-up both numbers move linearly: with 40 points and addTimer at 1.5, the
		// score shows score plus 20 and the time shows 20. Once addTimer reaches 0, the points are
		// added for good and time is zeroed.
		if (addPoints > 0) {
			drawNumbers(batch, 20, 740, Integer.toString(score + (int) ((3.0f - addTimer) * addPoints / 3f)));
			drawNumbers(batch, 225, 740, Integer.toString((int) (time - (3.0f - addTimer) * time / 3f)));
			if (addTimer <= 0) {
				score += addPoints;
				addPoints = 0;
				time = 0;
			}
		} else {
			drawNumbers(batch, 20, 740, Integer.toString(score));
			drawNumbers(batch, 225, 740, Integer.toString((int) time));
		}
		drawNumbers(batch, 360, 740, Integer.toString(zombies));
		// The batch ends before the stage draws, so stage actors such as the banner and end
		// screens appear above the field.
		batch.end();
		stage.act(delta);
		stage.draw();
	}

	/**
	 * Draws the string one digit texture at a time, stepping 45 pixels per character; a character
	 * that is not a digit draws nothing but still takes a step. Recursion stops on the empty rest,
	 * so "120" draws at x, x plus 45 and x plus 90.
	 */
	private void drawNumbers(SpriteBatch batch, int x, int y, String s) {
		if (!"".equals(s)) {
			char c = s.charAt(0);
			switch (c) {
			case '0':
				batch.draw(game.z0, x, y);
				break;
			case '1':
				batch.draw(game.z1, x, y);
				break;
			case '2':
				batch.draw(game.z2, x, y);
				break;
			case '3':
				batch.draw(game.z3, x, y);
				break;
			case '4':
				batch.draw(game.z4, x, y);
				break;
			case '5':
				batch.draw(game.z5, x, y);
				break;
			case '6':
				batch.draw(game.z6, x, y);
				break;
			case '7':
				batch.draw(game.z7, x, y);
				break;
			case '8':
				batch.draw(game.z8, x, y);
				break;
			case '9':
				batch.draw(game.z9, x, y);
				break;
			}
			drawNumbers(batch, x + 45, y, s.substring(1));
		}
	}

	/**
	 * Like drawNumbers, but it adds images to a group at 50 pixel steps, which fits the group
	 * widths in lose: n digits span 60 plus 50 for each digit after the first.
	 */
	private void addNumber(Group g, int x, String s) {
		if (!"".equals(s)) {
			char c = s.charAt(0);
			switch (c) {
			case '0':
				g.addActor(createImageX(game.l0, x));
				break;
			case '1':
				g.addActor(createImageX(game.l1, x));
				break;
			case '2':
				g.addActor(createImageX(game.l2, x));
				break;
			case '3':
				g.addActor(createImageX(game.l3, x));
				break;
			case '4':
				g.addActor(createImageX(game.l4, x));
				break;
			case '5':
				g.addActor(createImageX(game.l5, x));
				break;
			case '6':
				g.addActor(createImageX(game.l6, x));
				break;
			case '7':
				g.addActor(createImageX(game.l7, x));
				break;
			case '8':
				g.addActor(createImageX(game.l8, x));
				break;
			case '9':
				g.addActor(createImageX(game.l9, x));
				break;
			}
			addNumber(g, x + 50, s.substring(1));
		}
	}

	/**
	 * Resets per-level state; level must already hold the level to build, since everything is
	 * derived from it.
	 */
	public void initLevel() {
		ending = false;
		running = false;
		time = 60;
		// Level 7 gives 40 villagers, speed 1 plus 7 / 5, which is 2 under integer division, and 7
		// / 3, which is 2 grenades.
		zombies = 5 + level * 5;
		speed = 1 + level / 5;
		villagers = new LinkedList<Villager>();
		for (int i = 0; i < zombies; i++) {
			villagers.add(new Villager(true));
		}
		// The city image cycles with the level: levels 1, 4 and 7 use city, 2, 5 and 8 use city1,
		// and the rest city2.
		if ((level - 1) % 3 == 0)
			city = new Image(game.city);
		else if ((level - 1) % 3 == 1)
			city = new Image(game.city1);
		else
			city = new Image(game.city2);
		// The city is centred on the point 240, 400 with its origin at its middle, so the scale
		// effects stay centred.
		city.setPosition(240 - city.getWidth() / 2, 400 - city.getHeight() / 2);
		city.setOrigin(city.getWidth() / 2, city.getHeight() / 2);
		Color c = city.getColor();
		c.a = 0;
		city.setColor(c);
		// It starts transparent at five times its size, shrinks to normal while fading in over one
		// second, plays the placement sound, then squashes briefly and springs back.
		city.setScale(5f);
		city.addAction(Actions.sequence(
				Actions.parallel(
						Actions.alpha(1f, 1f),
						Actions.scaleTo(1f, 1f, 1f)
				),
				Actions.run(new Runnable() {
					public void run() {
						game.cityplace.play();
					}
				}),
				Actions.scaleTo(1.5f, 0.8f, 0.25f, Interpolation.sineOut),
				Actions.scaleTo(1f, 1f, 0.25f, Interpolation.sineIn)
				));
		int count = level / 3;
		grenades.clear();
		Random r = new Random();
		for (int i = 0; i < count; i++) {
			Grenade g = new Grenade(game.grenade);
			// x falls in 0 to 429; y falls either in 0 to 299 or in 501 to 750, never in the 300
			// to 500 band.
			g.setX(r.nextInt(430));
			if (r.nextBoolean())
				g.setY(r.nextInt(300));
			else
				g.setY(750 - r.nextInt(250));
			grenades.add(g);
		}
		Gdx.app.log(ZombieClash.TAG, "added " + grenades.size() + " grenades");
	}

	public void startLevel() {
		this.running = true;
		// From here on gestures reach the gesture listener as well as the stage.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	/**
	 * Villagers are checked before grenades and only the first hit is handled. The point is made
	 * local by subtracting each actor's position, and the null checks cover calls made before any
	 * level was built.
	 */
	public void tap(Vector3 v) {
		if (villagers != null)
			for (final Villager vl : villagers) {
				if (!vl.isDying() && vl.hit(v.x - vl.getX(), v.y - vl.getY(), false) != null) {
					hit(vl);
					return;
				}
			}
		if (grenades != null)
			for (final Grenade g : grenades) {
				if (g.hit(v.x - g.getX(), v.y - g.getY(), false) != null) {
					hit(g);
					return;
				}
			}

	}

	private void hit(Grenade g) {
		// The grenade is removed before the blast so it cannot be tapped again; the blast centres
		// on the middle of the grenade.
		grenades.remove(g);
		explox = g.getX() + g.getWidth() / 2;
		exploy = g.getY() + g.getHeight() / 2;
		explode(explox, exploy);
	}

	private void hit(final Villager v) {
		v.setDying();
		zombies--;
		// Each kill adds min(time / 5, 1): 1 while at least 5 seconds remain, 0 after that, so 30
		// seconds left gives 1 and 3.2 gives 0.
		score += Math.min((int) (time / 5), 1);
		// zombies reaches 0 only once per level, so win and the time achievement (more than 50
		// seconds left) each run once.
		if (zombies == 0) {
			if (time > 50) {
				game.getCallback().achieveTime10();
			}
			win();
		}
		// nextInt(8) yields 0 to 7, so each of the eight hit sounds has an equal chance.
		int i = new Random().nextInt(8);
		if (i == 0) {
			game.hit1.play();
		} else if (i == 1) {
			game.hit2.play();
		} else if (i == 2) {
			game.hit3.play();
		} else if (i == 3) {
			game.hit4.play();
		} else if (i == 4) {
			game.hit5.play();
		} else if (i == 5) {
			game.hit6.play();
		} else if (i == 6) {
			game.hit7.play();
		} else if (i == 7) {
			game.hit8.play();
		}
	}

	public void lose() {
		// Input goes back to the stage only, so gestures stop reaching the field while the retry
		// screen shows.
		Gdx.input.setInputProcessor(stage);
		ending = true;
		eating = true;
		game.getCallback().showAds(true);
		// GAME drops in from above y 800 and OVER rises from below, each letter starting 0.1
		// seconds after the previous one, then all bob 100 pixels forever.
		letterG = createImage(game.g, 1f);
		letterG.setPosition(40, 800);
		letterG.addAction(Actions.sequence(
				Actions.moveTo(40, 500, 1, Interpolation.sineOut),
				Actions.forever(Actions.sequence(
						Actions.moveTo(40, 600, 0.5f, Interpolation.sine),
						Actions.moveTo(40, 500, 0.5f, Interpolation.sine)
						))
				));
		stage.addActor(letterG);
		letterA = createImage(game.a, 1f);
		letterA.setPosition(120, 800);
		letterA.addAction(Actions.sequence(
				Actions.delay(0.1f),
				Actions.moveTo(120, 530, 1, Interpolation.sineOut),
				Actions.forever(Actions.sequence(
						Actions.moveTo(120, 630, 0.5f, Interpolation.sine),
						Actions.moveTo(120, 530, 0.5f, Interpolation.sine)
						))
				));
		stage.addActor(letterA);
		letterM = createImage(game.m, 1f);
		letterM.setPosition(200, 800);
		letterM.addAction(Actions.sequence(
				Actions.delay(0.2f),
				Actions.moveTo(200, 490, 1, Interpolation.sineOut),
				Actions.forever(Actions.sequence(
						Actions.moveTo(200, 590, 0.5f, Interpolation.sine),
						Actions.moveTo(200, 490, 0.5f, Interpolation.sine)
						))
				));
		stage.addActor(letterM);
		letterE = createImage(game.e, 1f);
		letterE.setPosition(280, 800);
		letterE.addAction(Actions.sequence(
				Actions.delay(0.3f),
				Actions.moveTo(280, 550, 1, Interpolation.sineOut),
				Actions.forever(Actions.sequence(
						Actions.moveTo(280, 450, 0.5f, Interpolation.sine),
						Actions.moveTo(280, 550, 0.5f, Interpolation.sine)
						))
				));
		stage.addActor(letterE);

		letterO = createImage(game.o, 1f);
		letterO.setPosition(50, -100);
		letterO.addAction(Actions.sequence(
				Actions.moveTo(50, 300, 1, Interpolation.sineOut),
				Actions.forever(Actions.sequence(
						Actions.moveTo(50, 200, 0.5f, Interpolation.sine),
						Actions.moveTo(50, 300, 0.5f, Interpolation.sine)
						))
				));
		stage.addActor(letterO);
		letterV = createImage(game.v, 1f);
		letterV.setPosition(130, -100);
		letterV.addAction(Actions.sequence(
				Actions.delay(0.1f),
				Actions.moveTo(130, 300, 1, Interpolation.sineOut),
				Actions.forever(Actions.sequence(
						Actions.moveTo(130, 200, 0.5f, Interpolation.sine),
						Actions.moveTo(130, 300, 0.5f, Interpolation.sine)
						))
				));
		stage.addActor(letterV);
		letterE2 = createImage(game.e, 1f);
		letterE2.setPosition(200, -100);
		letterE2.addAction(Actions.sequence(
				Actions.delay(0.2f),
				Actions.moveTo(200, 270, 1, Interpolation.sineOut),
				Actions.forever(Actions.sequence(
						Actions.moveTo(200, 170, 0.5f, Interpolation.sine),
						Actions.moveTo(200, 270, 0.5f, Interpolation.sine)
						))
				));
		stage.addActor(letterE2);
		letterR = createImage(game.r, 1f);
		letterR.setPosition(290, -100);
		letterR.addAction(Actions.sequence(
				Actions.delay(0.3f),
				Actions.moveTo(290, 300, 1, Interpolation.sineOut),
				Actions.forever(Actions.sequence(
						Actions.moveTo(290, 200, 0.5f, Interpolation.sine),
						Actions.moveTo(290, 300, 0.5f, Interpolation.sine)
						))
				));
		stage.addActor(letterR);

		playButton = new TextButton(game.msg.get("retry"), game.skin, "bluebuttonStyle");
		playButton.setTransform(true);
		playButton.setOriginX(playButton.getWidth() / 2);
		playButton.setOriginY(playButton.getHeight() / 2);
		playButton.setPosition(240 - playButton.getWidth() / 2, 60);
		playButton.clearActions();
		// The button starts almost invisible and, after 0.4 seconds, runs the shared button action
		// from the game.
		playButton.addAction(Actions.sequence(
				Actions.scaleTo(0.01f, 0.01f),
				Actions.delay(0.4f),
				game.buttonAction()
				));
		// Clearing the listeners first leaves touchDown as the button's only listener, and it
		// calls startGame.
		playButton.clearListeners();
		playButton.addListener(new InputListener() {
			public boolean touchDown(InputEvent ev, float x, float y, int pointer, int button) {
				game.startGame();
				return true;
			}
		});
		stage.addActor(playButton);

		gplay.setX(350);
		gplay.setY(110);
		gplay.setScale(0.75f);
		stage.addActor(gplay);
		// The score label slides in from the right and the digits from the left, both after a one
		// second delay.
		Image scorei = new Image(game.scoret);
		scorei.setPosition(480, 160);
		scorei.addAction(Actions.sequence(
				Actions.delay(1),
				Actions.moveTo(240 - scorei.getWidth() / 2, 160, 0.5f, Interpolation.sineOut)
				));
		stage.addActor(scorei);
		Group scoreg = new Group();
		scoreg.setHeight(60f);
		// The width follows the digit count so the centring in the slide-in is exact, for example
		// 160 for a three digit score.
		if (score < 10)
			scoreg.setWidth(60f);
		else if (score < 100)
			scoreg.setWidth(110f);
		else if (score < 1000)
			scoreg.setWidth(160f);
		else if (score < 10000)
			scoreg.setWidth(210f);
		else
			scoreg.setWidth(260f);
		addNumber(scoreg, 0, Integer.toString(score));
		scoreg.setPosition(0f - scoreg.getWidth(), 100f);
		scoreg.addAction(Actions.sequence(
				Actions.delay(1),
				Actions.moveTo(240 - scoreg.getWidth() / 2, 100, 0.5f, Interpolation.sineOut)
				));
		stage.addActor(scoreg);
		// The score is always published; it is saved only when it beats the value loadScore
		// returns.
		game.getCallback().publishScore(score);
		if (score > game.getCallback().loadScore()) {
			game.getCallback().saveScore(score);
		}
		// Reaching past levels 5, 10, 15 and 20 unlocks the matching achievements, several at once
		// if the level is high enough.
		if (level > 4)
			game.getCallback().achieve5();
		if (level > 9)
			game.getCallback().achieve10();
		if (level > 14)
			game.getCallback().achieve15();
		if (level > 19)
			game.getCallback().achieve20();
	}

	public void hitCity(final Villager v) {
		// Each cycle moves the city +10, -20, +10 over 0.2 seconds, so it shakes around its spot
		// with no drift.
		city.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(10, 0, 0.05f, Interpolation.sineOut),
				Actions.moveBy(-20, 0, 0.1f, Interpolation.sine),
				Actions.moveBy(10, 0, 0.05f, Interpolation.sineIn)
				)));
		lose();
	}

	private Image createImage(Texture texture, float scale) {
		Image result = new Image(texture);
		result.setScale(scale);
		return result;
	}

	private Image createImage(Texture texture, float scaleX, float scaleY) {
		Image result = new Image(texture);
		result.setScale(scaleX, scaleY);
		return result;
	}

	/**
	 * Places a digit or label region at offsetX, y 0, inside the banner or score group.
	 */
	private Image createImageX(TextureRegion texture, int offsetX) {
		Image result = new Image(texture);
		result.setPosition(offsetX, 0f);
		return result;
	}

	public void fadeOut() {
		// A full-stage overlay made from the game's pixmap waits one second, fades to opaque over
		// one second, then starts the next level.
		final Texture overlay = new Texture(game.pixmap);
		Image i = new Image(overlay);
		i.setWidth(stage.getWidth());
		i.setHeight(stage.getHeight());
		Color c = i.getColor();
		c.a = 0;
		i.setColor(c);
		i.addAction(Actions.sequence(
				Actions.delay(1.0f),
				Actions.alpha(1f, 1f),
				Actions.run(new Runnable() {
					public void run() {
						// fadeIn clears the stage, which removes the overlay image before its
						// texture is disposed here.
						fadeOutDone();
						overlay.dispose();
					}
				})));
		stage.addActor(i);
	}

	public void fadeOutDone() {
		fadeIn();
	}

	/**
	 * Resets progress only; the level itself is built by the next fadeIn.
	 */
	public void restart() {
		level = 1;
		score = 0;
		game.getCallback().showAds(false);
	}

	public void win() {
		game.appl.play();
		ending = true;
		// The whole seconds left become the bonus that render counts into the score over
		// addTimer's three seconds.
		addPoints = (int) time;
		addTimer = 3f;
		game.getCallback().showAds(true);
		stage.addAction(Actions.sequence(
				Actions.delay(3.0f),
				Actions.run(new Runnable() {
					// level is raised right after fadeOut starts; fadeIn runs two seconds later,
					// so initLevel sees the new level.
					public void run() {
						fadeOut();
						level++;
					}
				})));
		Image window = new Image(game.win);
		window.setPosition(110, 200);
		window.setOrigin(window.getWidth() / 2, window.getHeight() / 2);
		// The win window grows from nothing to full size, then pulses forever until fadeIn clears
		// the stage.
		window.setScale(0f);
		window.addAction(Actions.sequence(
				Actions.scaleTo(1.0f, 1.0f, 0.6f),
				Actions.forever(Actions.sequence(
						Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sineOut),
						Actions.scaleTo(0.8f, 0.8f, 0.4f, Interpolation.sine),
						Actions.scaleTo(1.0f, 1.0f, 0.2f, Interpolation.sineIn)
						))
				));
		stage.addActor(window);
	}

}
