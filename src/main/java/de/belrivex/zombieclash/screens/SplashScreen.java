/*
 * Plays an animated intro on a 480 by 800 stage, then turns it into a title screen. One action
 * chain attached to the logo image drives the whole sequence in order: pop-in and shake,
 * game.initialize, the background fade via showWaitingImage, the logo shrinking away, showUrland
 * building the score, letters and play button, and finally the running flag that starts the
 * villagers. render draws the background and villagers through its own SpriteBatch under the stage
 * camera, then draws the stage on top. Pressing play fades to black through fadeOut, after which
 * game.startGame takes over.
 */
package de.belrivex.zombieclash.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import de.belrivex.zombieclash.ZombieClash;
import de.belrivex.zombieclash.components.Villager;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class SplashScreen extends ScreenAdapter
{
	/**
	 * While true, the logo is recentred every frame as its scale changes. It is cleared once the
	 * pop-in ends so the later moveBy and moveTo steps are not undone.
	 */
	boolean repos = true;

	/**
	 * Set by the last step of the intro chain; once true, render creates, animates and draws the
	 * villagers.
	 */
	public boolean running = false;

	/**
	 * Set by showWaitingImage, so the background is drawn only after the chain has called
	 * game.initialize.
	 */
	private boolean initialized = false;

	/**
	 * Background opacity, raised by frame time in render from 0 and capped at 1, giving a
	 * one-second fade-in.
	 */
	protected float alpha = 0f;

	ZombieClash game;
	private Stage stage;
	private final Texture img;

	Label label;
	Image main;

	private final SpriteBatch batch;

	private List<Villager> villagers;

	private TextButton playButton;

	// urland header
	private Image letterZ;
	private Image letterO;
	private Image letterM;
	private Image letterB;
	private Image letterI;
	private Image letterE;
	private Image letterC;
	private Image letterL;
	private Image letterA;
	private Image letterS;
	private Image letterH;

	private Image urland;

	public SplashScreen(final ZombieClash game)
	{
		this.game = game;
		stage = new Stage(new StretchViewport(480, 800));

		img = new Texture(Gdx.files.internal("data/belrivex.png"));
		img.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);

		label = new Label(game.msg.get("loading"), new Label.LabelStyle(game.font, new Color(1, 1, 1, 1)));
		label.setPosition(150, 40);

		main = new Image(img);
		// scaleBy(-1) takes the default scale of 1 to 0, so the logo starts invisible until the
		// first action sets 0.01.
		main.scaleBy(-1f);
		// The stage centre is (240, 400); subtracting half the scaled size centres the image
		// there.
		main.setPosition(240 - (main.getWidth() * main.getScaleX()) / 2, 400 - (main.getHeight() * main.getScaleY()) / 2);

		// Two branches run side by side: a per-frame recentring runnable and the one-shot intro
		// sequence. The forever branch never ends, so this action stays on the logo for the life
		// of the screen.
		Action actions = Actions.parallel(
				Actions.forever(Actions.run(new Runnable()
				{
					@Override
					public void run()
					{
						// Scale grows from 0.01 to 1.5 over 0.5 s around the bottom-left corner;
						// recentring keeps the growing logo in the middle.
						if (repos)
						{
							main.setPosition(240 - (main.getWidth() * main.getScaleX()) / 2, 400 - (main.getHeight() * main.getScaleY()) / 2);
						}
					}
				})),
				Actions.sequence(Actions.scaleTo(0.01f, 0.01f), Actions.scaleTo(1.5f, 1.5f, 0.5f), Actions.delay(0.5f),
						Actions.run(new Runnable()
						{
							@Override
							public void run()
							{
								// Stops recentring before the origin changes below, otherwise the
								// next frame would reposition the logo with the old formula.
								repos = false;
								stage.addActor(label);
								main.setOrigin(main.getWidth() / 2, main.getHeight() / 2);
								// Moving the origin to the centre changes where a 1.5 scale is
								// drawn from. The left edge shifts by (w/2)(1 - 1.5) = -w/4, so
								// moving by a quarter of the size keeps the logo where it was
								// while the rotations pivot around its middle.
								main.moveBy(main.getWidth() / 4, main.getHeight() / 4);
							}
						}),
						Actions.rotateTo(20.0f, 0.05f), Actions.rotateTo(-20.0f, 0.1f), Actions.rotateTo(20.0f, 0.1f), Actions.rotateTo(-20.0f, 0.1f),
						Actions.rotateTo(0.0f, 0.05f),
						Actions.run(new Runnable()
						{
							@Override
							public void run()
							{
								// Runs game.initialize once, right after the shake, while the logo
								// is still on screen.
								initialize();
							}
						}),
						Actions.delay(1.0f),
						Actions.run(new Runnable()
						{
							@Override
							public void run()
							{
								// One second later the background fade starts and render begins
								// drawing it.
								showWaitingImage();
							}
						}),
						Actions.parallel(
								Actions.moveTo(-100.0f, 625.f, 1.0f, Interpolation.sine),
								Actions.scaleTo(0.2f, 0.2f, 1)),
						Actions.run(new Runnable()
						{
							@Override
							public void run()
							{
								// Runs after the logo has moved toward (-100, 625) and shrunk to
								// 0.2 scale, so the title builds around it.
								showUrland();
							}
						}),

						Actions.delay(1.5f),

						Actions.run(new Runnable()
						{
							@Override
							public void run()
							{
								// After 1.5 s more the loading label is dropped and villagers
								// switch on; this is the last step of the chain.
								stage.getActors().removeValue(label, true);
								running = true;
							}
						})
		)
		);

		main.addAction(actions);

		stage.addActor(main);

		batch = new SpriteBatch();

		// Input goes to this stage so the play button added later in showUrland receives touches.
		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void render(float delta)
	{
		super.render(delta);
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Using the stage camera puts the background and villagers in the same 480 by 800
		// coordinates as the stage actors.
		batch.setProjectionMatrix(stage.getCamera().combined);
		batch.begin();

		if (initialized)
		{
			// Example: at 60 fps delta is about 0.0167, so alpha reaches 1 after about 60 frames
			// and then stays clamped.
			alpha += delta;
			if (alpha > 1)
			{
				alpha = 1.0f;
			}
			game.getSandback().draw(batch, alpha);
		}

		if (running)
		{
			/* render all Villagers */
			List<Image> objects = new LinkedList<Image>();

			// Villagers are created on the first running frame rather than in the constructor.
			if (villagers == null)
			{
				initVillagers();
			}

			for (Villager v : villagers)
			{
				// act advances the villager; its state then selects which frame region is copied
				// into its drawable.
				v.act(delta);

				// Idle villagers show a still picture indexed by getIdlePic. The dying branch
				// reuses that index to pick one of eight death animations, and any value outside 1
				// to 7 falls to getDie0.
				if (v.isIdle())
				{
					((TextureRegionDrawable) v.getDrawable()).setRegion(game.getIdles().get(v.getIdlePic()));
				}
				else if (v.isDying())
				{
					// Key-frame time is 5 minus the villager's timer; death animations pass
					// looping false, so they hold their last frame.
					if (v.getIdlePic() == 1)
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie1().getKeyFrame(5 - v.getTimer(), false));
					}
					else if (v.getIdlePic() == 2)
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie2().getKeyFrame(5 - v.getTimer(), false));
					}
					else if (v.getIdlePic() == 3)
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie3().getKeyFrame(5 - v.getTimer(), false));
					}
					else if (v.getIdlePic() == 4)
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie4().getKeyFrame(5 - v.getTimer(), false));
					}
					else if (v.getIdlePic() == 5)
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie5().getKeyFrame(5 - v.getTimer(), false));
					}
					else if (v.getIdlePic() == 6)
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie6().getKeyFrame(5 - v.getTimer(), false));
					}
					else if (v.getIdlePic() == 7)
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie7().getKeyFrame(5 - v.getTimer(), false));
					}
					else
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getDie0().getKeyFrame(5 - v.getTimer(), false));
					}
				}
				else
				{
					// Walking picks one of eight looping animations from the signs of the speed.
					// For example, speedX > 0 with speedY < 0 gives walk1, and the cases go round
					// to walk7. The remaining case, speedX zero with speedY not positive, uses
					// walk0.
					if ((v.getSpeedX() > 0) && (v.getSpeedY() < 0))
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk1().getKeyFrame(5 - v.getTimer(), true));
					}
					else if ((v.getSpeedX() > 0) && (v.getSpeedY() == 0))
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk2().getKeyFrame(5 - v.getTimer(), true));
					}
					else if ((v.getSpeedX() > 0) && (v.getSpeedY() > 0))
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk3().getKeyFrame(5 - v.getTimer(), true));
					}
					else if ((v.getSpeedX() == 0) && (v.getSpeedY() > 0))
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk4().getKeyFrame(5 - v.getTimer(), true));
					}
					else if ((v.getSpeedX() < 0) && (v.getSpeedY() > 0))
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk5().getKeyFrame(5 - v.getTimer(), true));
					}
					else if ((v.getSpeedX() < 0) && (v.getSpeedY() == 0))
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk6().getKeyFrame(5 - v.getTimer(), true));
					}
					else if ((v.getSpeedX() < 0) && (v.getSpeedY() < 0))
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk7().getKeyFrame(5 - v.getTimer(), true));
					}
					else
					{
						((TextureRegionDrawable) v.getDrawable()).setRegion(game.getWalk0().getKeyFrame(5 - v.getTimer(), true));
					}
				}
			}
			// Sorting a separate list leaves the order of the villagers list unchanged.
			objects.addAll(villagers);

			// sort by Y and x Position
			Collections.sort(objects, new Comparator<Image>()
			{
				// Higher Y sorts first, so objects further up are drawn first and lower ones
				// overlap them. Equal Y falls back to smaller X first, and identical positions
				// compare as 0.
				public int compare(Image o1, Image o2)
				{
					int result = 0;
					if (o1.getY() > o2.getY())
					{
						result = -1;
					}
					else if (o2.getY() > o1.getY())
					{
						result = 1;
					}
					else if (o1.getX() < o2.getX())
					{
						result = -1;
					}
					else if (o2.getX() < o1.getX())
					{
						result = 1;
					}

					return result;
				}
			});

			// render all objects
			for (Image i : objects)
			{
				// Non-villagers always draw; villagers draw only once hasRegion is true, at parent
				// alpha 1.
				if (!(i instanceof Villager) || (((Villager) i).hasRegion()))
				{
					i.draw(batch, 1);
				}
			}
		}

		batch.end();

		// The stage draws after batch.end, so the logo, letters, score and button sit above the
		// background and villagers.
		stage.act(delta);
		stage.draw();

	}

	protected void initialize()
	{
		// Invoked once by the intro action chain.
		game.initialize();
	}

	public void showWaitingImage()
	{
		// Resetting alpha restarts the background fade from fully transparent.
		alpha = 0;
		initialized = true;
		game.getCallback().showAds(true);
	}

	/**
	 * Places one digit at offsetX inside its group, bottom-aligned at y 0.
	 */
	private Image createImageX(TextureRegion texture, int offsetX)
	{
		Image result = new Image(texture);

		result.setPosition(offsetX, 0);

		return result;
	}

	/**
	 * Recursive: adds the first digit at x, then recurses on the rest 50 units further right,
	 * stopping at the empty string. Example: "305" puts l3 at 0, l0 at 50 and l5 at 100. A
	 * non-digit character adds nothing but still advances x.
	 */
	private void addNumber(Group g, int x, String s)
	{
		if (!"".equals(s))
		{
			char c = s.charAt(0);

			switch (c)
			{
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

	public void showUrland()
	{
		/* Scoretext */
		Image scorei = new Image(game.scoret);
		scorei.setPosition(20, 100);
		scorei.addAction(Actions.sequence(
				Actions.delay(1),
				Actions.moveTo(240 - scorei.getWidth() / 2, 160, 0.5f, Interpolation.sineOut)));
		stage.addActor(scorei);

		/* Score */
		Group scoreg = new Group();
		scoreg.setHeight(60);
		int score = game.getCallback().loadScore();
		// Width is 50 per digit plus 10, matching the 50-unit step in addNumber. One digit gives
		// 60 and two give 110, and five or more digits all get 260.
		if (score < 10)
		{
			scoreg.setWidth(60);
		}
		else if (score < 100)
		{
			scoreg.setWidth(110);
		}
		else if (score < 1000)
		{
			scoreg.setWidth(160);
		}
		else if (score < 10000)
		{
			scoreg.setWidth(210);
		}
		else
		{
			scoreg.setWidth(260);
		}

		addNumber(scoreg, 0, Integer.toString(score));
		// The group starts just off the left edge by its own width. After 1 s it slides to the
		// centre, at 240 minus half its width.
		scoreg.setPosition(0 - scoreg.getWidth(), 100);

		scoreg.addAction(Actions.sequence(
				Actions.delay(1),
				Actions.moveTo(240 - scoreg.getWidth() / 2, 100, 0.5f, Interpolation.sineOut)));
		stage.addActor(scoreg);

		/* Zombie */
		letterZ = createImage(game.z, 1);
		// The ZOMBIE letters drop from the top edge (y 800) with 0.1 s staggered delays. They then
		// bob 100 units forever, one second per cycle; B bobs down to 450 instead of up.
		letterZ.setPosition(40, 800);
		letterZ.addAction(Actions.sequence(
				Actions.moveTo(40, 500, 1, Interpolation.sineOut),
				Actions.forever(
						Actions.sequence(Actions.moveTo(40, 600, 0.5f, Interpolation.sine),
								Actions.moveTo(40, 500, 0.5f, Interpolation.sine)))));
		stage.addActor(letterZ);

		letterO = createImage(game.o, 1);
		letterO.setPosition(100, 800);
		letterO.addAction(Actions.sequence(
				Actions.delay(0.1f),
				Actions.moveTo(100, 530, 1, Interpolation.sineOut),
				Actions.forever(
						Actions.sequence(Actions.moveTo(100, 630, 0.5f, Interpolation.sine),
								Actions.moveTo(100, 530, 0.5f, Interpolation.sine)))));
		stage.addActor(letterO);

		letterM = createImage(game.m, 1);
		letterM.setPosition(160, 800);
		letterM.addAction(Actions.sequence(
				Actions.delay(0.2f),
				Actions.moveTo(160, 490, 1, Interpolation.sineOut),
				Actions.forever(
						Actions.sequence(Actions.moveTo(160, 590, 0.5f, Interpolation.sine),
								Actions.moveTo(160, 490, 0.5f, Interpolation.sine)))));
		stage.addActor(letterM);

		letterB = createImage(game.b, 1);
		letterB.setPosition(220, 800);
		letterB.addAction(Actions.sequence(
				Actions.delay(0.3f),
				Actions.moveTo(220, 550, 1, Interpolation.sineOut),
				Actions.forever(
						Actions.sequence(Actions.moveTo(220, 450, 0.5f, Interpolation.sine),
								Actions.moveTo(220, 550, 0.5f, Interpolation.sine)))));
		stage.addActor(letterB);

		letterI = createImage(game.i, 1);
		letterI.setPosition(280, 800);
		letterI.addAction(Actions.sequence(
				Actions.delay(0.4f),
				Actions.moveTo(280, 490, 1, Interpolation.sineOut),
				Actions.forever(
						Actions.sequence(Actions.moveTo(280, 590, 0.5f, Interpolation.sine),
								Actions.moveTo(280, 490, 0.5f, Interpolation.sine)))));
		stage.addActor(letterI);

		letterE = createImage(game.e, 1);
		letterE.setPosition(340, 800);
		letterE.addAction(Actions.sequence(
				Actions.delay(0.5f),
				Actions.moveTo(340, 490, 1, Interpolation.sineOut),
				Actions.forever(
						Actions.sequence(Actions.moveTo(340, 590, 0.5f, Interpolation.sine),
								Actions.moveTo(340, 490, 0.5f, Interpolation.sine)))));
		stage.addActor(letterE);

		/* Clash */
		letterC = createImage(game.c, 1);
		// The CLASH letters rise from below the stage (y -100) with the same stagger, then bob 100
		// units downward from their landing height.
		letterC.setPosition(50, -100);
		letterC.addAction(Actions.sequence(
				Actions.moveTo(50, 300, 1, Interpolation.sineOut),
				Actions.forever(
						Actions.sequence(Actions.moveTo(50, 200, 0.5f, Interpolation.sine),
								Actions.moveTo(50, 300, 0.5f, Interpolation.sine)))));
		stage.addActor(letterC);

		letterL = createImage(game.l, 1);
		letterL.setPosition(130, -100);
		letterL.addAction(Actions.sequence(
				Actions.delay(0.1f),
				Actions.moveTo(130, 300, 1, Interpolation.sineOut),
				Actions.forever(
						Actions.sequence(Actions.moveTo(130, 200, 0.5f, Interpolation.sine),
								Actions.moveTo(130, 300, 0.5f, Interpolation.sine)))));
		stage.addActor(letterL);

		letterA = createImage(game.a, 1);
		letterA.setPosition(200, -100);
		letterA.addAction(Actions.sequence(
				Actions.delay(0.2f),
				Actions.moveTo(200, 270, 1, Interpolation.sineOut),
				Actions.forever(
						Actions.sequence(Actions.moveTo(200, 170, 0.5f, Interpolation.sine),
								Actions.moveTo(200, 270, 0.5f, Interpolation.sine)))));
		stage.addActor(letterA);

		letterS = createImage(game.s, 1);
		letterS.setPosition(290, -100);
		letterS.addAction(Actions.sequence(
				Actions.delay(0.3f),
				Actions.moveTo(290, 300, 1, Interpolation.sineOut),
				Actions.forever(
						Actions.sequence(Actions.moveTo(290, 200, 0.5f, Interpolation.sine),
								Actions.moveTo(290, 300, 0.5f, Interpolation.sine)))));
		stage.addActor(letterS);

		letterH = createImage(game.h, 1);
		letterH.setPosition(360, -100);
		letterH.addAction(Actions.sequence(
				Actions.delay(0.4f),
				Actions.moveTo(360, 300, 1, Interpolation.sineOut),
				Actions.forever(
						Actions.sequence(Actions.moveTo(360, 200, 0.5f, Interpolation.sine),
								Actions.moveTo(360, 300, 0.5f, Interpolation.sine)))));
		stage.addActor(letterH);

		/* Play button */
		playButton = new TextButton(game.msg.get("play"), game.skin, "bluebuttonStyle");
		// A TextButton is a Table, so transform must be on for the scale actions to show. The
		// origin is centred so it grows from the middle.
		playButton.setTransform(true);
		playButton.setOriginX(playButton.getWidth() / 2);
		playButton.setOriginY(playButton.getHeight() / 2);
		playButton.setPosition(240 - playButton.getWidth() / 2, 60);
		playButton.clearActions();
		// Starts at 0.01 scale, then after 0.4 s runs the game's shared button action.
		playButton.addAction(Actions.sequence(Actions.scaleTo(0.01f, 0.01f), Actions.delay(0.4f), game.buttonAction()));
		// This also drops the button's default click listener, so only the touchDown handler below
		// reacts.
		playButton.clearListeners();
		playButton.addListener(new InputListener()
		{
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button)
			{
				// Returning true claims the touch, so the fade starts on press rather than on
				// release.
				fadeOut();
				return true;
			}
		});
		stage.addActor(playButton);

		game.getCallback().showAds(true);
	}

	private Image createImage(Texture texture, float scale)
	{
		Image result = new Image(texture);

		result.setScale(scale);

		return result;
	}

	@SuppressWarnings("unused")
	private Image createImage(Texture texture, float scaleX, float scaleY)
	{
		Image result = new Image(texture);

		result.setScale(scaleX, scaleY);

		return result;
	}

	public void initVillagers()
	{
		try
		{
			List<Villager> result = new LinkedList<Villager>();
			// Twenty villagers are built. An exception in any constructor or initialize call
			// leaves villagers null.
			int max = 20;

			for (int i = 0; i < max; i++)
			{
				Villager v = new Villager();
				v.initialize();

				result.add(v);
			}

			villagers = result;
		}
		catch (Exception e)
		{
			// ok, no Villagers
			villagers = null;
		}
	}

	public void fadeOut()
	{
		// A full-stage image from the game's pixmap starts at alpha 0 and fades to opaque over 1
		// s, then calls fadeOutDone. It is added last, so it covers every other actor.
		Image i = new Image(new Texture(game.pixmap));
		i.setWidth(stage.getWidth());
		i.setHeight(stage.getHeight());
		Color c = i.getColor();
		c.a = 0;
		i.setColor(c);
		i.addAction(Actions.sequence(Actions.alpha(1, 1), Actions.run(new Runnable()
		{
			@Override
			public void run()
			{
				fadeOutDone();
			}
		})));
		stage.addActor(i);

		game.getCallback().showAds(false);
	}

	public void fadeOutDone()
	{
		// Runs once the fade image is fully opaque.
		game.startGame();
	}
}
