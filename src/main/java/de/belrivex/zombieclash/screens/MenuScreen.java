/*
 * Shows a menu stage on a fixed 480 by 800 virtual area stretched to the window. The constructor
 * leaves the stage empty, so fadeIn must run before anything is visible or receives touches. After
 * that, render clears to black and steps and draws the stage each frame.
 */
package de.belrivex.zombieclash.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import de.belrivex.zombieclash.ZombieClash;

public class MenuScreen extends StagedScreen
{
	private final ZombieClash game;

	protected Stage stage;

	public MenuScreen(final ZombieClash game)
	{
		this.game = game;

		// StretchViewport maps the 480 by 800 coordinates onto any window size, stretching rather
		// than letterboxing.
		stage = new Stage(new StretchViewport(480, 800));
	}

	@Override
	public Stage getStage()
	{
		return stage;
	}

	public void fadeIn()
	{
		// Clearing first lets fadeIn run again without adding a second copy of the shared
		// background actor.
		stage.clear();
		stage.addActor(game.getSandback());

		Gdx.input.setInputProcessor(stage);
	}

	@Override
	public void render(float delta)
	{
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.act(delta);
		stage.draw();
	}

	private Actor createImage(Texture texture, float scale)
	{
		Image result = new Image(texture);

		result.setScale(scale);

		return result;
	}

	@SuppressWarnings("unused")
	private Actor createImage(Texture texture, float scaleX, float scaleY)
	{
		Image result = new Image(texture);

		result.setScale(scaleX, scaleY);

		return result;
	}
}
