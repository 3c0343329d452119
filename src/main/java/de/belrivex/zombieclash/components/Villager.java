/*
 * Scene2d image for a villager or a zombie that wanders around the screen. Each act call moves it
 * by its speed times 10 pixels per second and counts timer down. When the timer passes zero, it
 * picks a new heading and resets the timer to 5 seconds; a dying villager is respawned by
 * initialize instead, while a dying zombie stays where it is. idlePic keeps an index 0 to 7 for
 * the last movement direction, which callers read. setDying stops motion, enlarges and shifts the
 * bounds, and fades the image out.
 */
package de.belrivex.zombieclash.components;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import de.belrivex.zombieclash.ZombieClash;

import java.util.Random;

public class Villager extends Image {
	
	/**
	 * Seconds until the next heading change or respawn. act lets it go negative; getTimer clamps
	 * what it returns to 0.
	 */
	protected float timer = 0.0f;
	protected boolean idle = false;
	protected float speedX;
	protected float speedY;
	private boolean zombie = false;
	private boolean dying;

	/**
	 * Leaves the villager at the origin with an empty drawable; the caller must call initialize
	 * and assign a region.
	 */
	public Villager() {
		super(new TextureRegionDrawable());
		setWidth(91);
		setHeight(163);
		setScale(0.25f);
	}

	/**
	 * A zombie is placed and aimed immediately; a villager, like with the no-argument constructor,
	 * waits for the caller to initialize it.
	 */
	public Villager(boolean isZombie) {
		super(new TextureRegionDrawable());
		setWidth(91);
		setHeight(163);
		setScale(0.25f);
		zombie = isZombie;
		if (zombie) {
			initialize();
		}
	}
	
	public boolean isDying() {
		return dying;
	}

	public boolean isIdle() {
		return idle;
	}

	public void setIdle(boolean idle) {
		this.idle = idle;
	}

	public float getSpeedX() {
		return speedX;
	}

	public void setSpeedX(float speedX) {
		this.speedX = speedX;
	}

	public float getSpeedY() {
		return speedY;
	}

	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}

	public float getTimer() {
		if (timer < 0.0f)
		{
			timer = 0.0f;
		}
		return timer;
	}

	public void setTimer(float timer) {
		this.timer = timer;
	}
	
	
	
	@Override
	public void act(float delta) {
		super.act(delta);
		// The timer is decremented before the check, so the first expiry happens on the frame
		// where the remaining time drops below zero.
		timer -= delta;
		if (timer < 0)
		{
			if (dying)
			{
				if (!zombie)
				{
					initialize();
				}
			}
			else
			{
				if (!idle)
				{
					// Maps the heading that just ended to an index: (1,-1)→1, (1,0)→2, (1,1)→3,
					// (0,1)→4, (-1,1)→5, (-1,0)→6, (-1,-1)→7, and both (0,0) and (0,-1)→0. An idle
					// villager keeps the index of its last movement.
					if (speedX < 0)
					{
						if (speedY > 0)
						{
							idlePic = 5;
						}
						else if (speedY < 0)
						{
							idlePic = 7;
						}
						else
						{
							idlePic = 6;
						}
					}
					else if (speedX > 0)
					{
						if (speedY > 0)
						{
							idlePic = 3;
						}
						else if (speedY < 0)
						{
							idlePic = 1;
						}
						else
						{
							idlePic = 2;
						}
					}
					else if (speedY > 0)
					{
						idlePic = 4;
					}
					else
					{
						idlePic = 0;
					}
				}
				idle = false;
				Random random = new Random();
				// Half the time it heads diagonally toward (240,400); for example, at (100,500)
				// this gives speed (1,-1).
				if (random.nextBoolean())
				{
					setSpeedX(getX() < 240f ? 1 : -1);
					setSpeedY(getY() < 400f ? 1 : -1);
				}
				else
				{
					// Otherwise each axis gets -1, 0 or 1. Axes that would push further past x 40
					// or 480, or y -60 or 800, are zeroed, and zero on both axes marks the
					// villager idle.
					speedX = random.nextInt(3) - 1;
					speedY = random.nextInt(3) - 1;
					if ((getX() < 40) && (speedX < 0))
					{
						speedX = 0;
					}
					if ((getX() > 480) && (speedX > 0))
					{
						speedX = 0;
					}
					if ((getY() < -60) && (speedY < 1))
					{
						speedY = 0;
					}
					if ((getY() > 800) && (speedY > 0))
					{
						speedY = 0;
					}
					if ((speedX == 0) & (speedY == 0))
					{
						idle = true;
					}
				}
				// Every new heading lasts 5 seconds, whether the villager is idle or not.
				timer = 5;
			}
		}
		// Speeds are -1, 0 or 1, so each axis moves 10 pixels per second.
		setX(getX() + speedX * delta * 10);
		setY(getY() + speedY * delta * 10);
	}
	
	public boolean hasRegion()
	{
		// The cast relies on the TextureRegionDrawable that both constructors set; a null region
		// means no frame has been assigned yet.
		return ((TextureRegionDrawable)getDrawable()).getRegion() != null;
	}

	private int idlePic;

	public int getIdlePic() {
		return idlePic;
	}

	public void initialize() {
		Random random = new Random();
		if (zombie)
		{
			// Zombies start on a circle of radius 400 around (240,400). For example, x=240 gives
			// y=sqrt(160000-57600)=320; with positive signs that is (480,720), and the speed
			// becomes (-1,-1), aiming back toward the centre.
			int x = random.nextInt(400);
			int y = (int)Math.sqrt(Math.pow(400, 2) - Math.pow(x, 2));
			if (random.nextBoolean()) x *= -1;
			if (random.nextBoolean()) y *= -1;
			setX(x + 240);
			setY(y + 400);
			setSpeedX(getX() < 240f ? 1 : -1);
			setSpeedY(getY() < 400f ? 1 : -1);
		}
		else
		{
			int x = 0;
			int y = 0;
			try
			{
				// Villagers snap to a 20-pixel grid: x in 0..440 and y in 0..720, for example
				// 459→440.
				x = random.nextInt(460);
				x = x / 20 * 20;
				y = random.nextInt(740);
				y = y / 20 * 20;
			}
			catch (Exception e) {
                Gdx.app.log(ZombieClash.TAG, e.getMessage(), e);
            }
			setX(x);
			setY(y);
			setSpeedX(random.nextInt(3) - 1);
			setSpeedY(random.nextInt(3) - 1);
		}
		// Timer is 0.0 to 4.9 seconds in tenths, so new actors do not all change heading on the
		// same frame.
		setTimer(random.nextInt(50) / 10f);
		dying = false;
		setWidth(91);
		setHeight(163);
		setScale(0.25f);
		// Resetting alpha to 0 also undoes setDying's fade-out, so a respawned villager fades in
		// again over one second.
		Color color = getColor();
		color.a = 0;
		setColor(color);
		addAction(Actions.alpha(1, 1));
	}

	/**
	 * The fade starts after 3 seconds and ends after 4, one second before act's 5-second timer
	 * respawns a villager.
	 */
	public void setDying() {
		dying = true;
		timer = 5;
		if (!isIdle()) {
			if (speedX < 0)
			{
				if (speedY > 0)
				{
					idlePic = 5;
				}
				else if (speedY < 0)
				{
					idlePic = 7;
				}
				else
				{
					idlePic = 6;
				}
			}
			else if (speedX > 0)
			{
				if (speedY > 0)
				{
					idlePic = 3;
				}
				else if (speedY < 0)
				{
					idlePic = 1;
				}
				else
				{
					idlePic = 2;
				}
			}
			else if (speedY > 0)
			{
				idlePic = 4;
			}
			else
			{
				idlePic = 0;
			}
		}
		idle = false;
		// The x shift depends on the horizontal speed before it is cleared: 14 when stationary, 16
		// when moving left, 18 when moving right, plus speedX*10 below. Moving right thus ends 8
		// pixels left; moving left ends 26 pixels left.
		if (((speedX == 0) || (idle && (((idlePic == 0) || ((idlePic == 4))))))) {
			setX(getX() - 14);
		}
		else if (!((speedX > 0) || (idle && ((idlePic == 3) || (idlePic == 1) || (idlePic == 2))))) {
			setX(getX() - 16);
		}
		else {
			setX(getX() - 18);
		}
		setX(getX() + speedX * 10);
		setY(getY() - 8);
		// Speeds are zeroed only after the offsets above have used them, so act no longer moves
		// the dying actor.
		speedY = 0;
		speedX = 0;
		// These larger bounds stay until initialize restores 91×163.
		setWidth(225);
		setHeight(198);
		setScale(0.25f);
		addAction(Actions.sequence(Actions.delay(3), Actions.alpha(0, 1)));
	}

}
