package de.belrivex.zombieclash.screens;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * A screen that draws through its own stage; resizing it updates the stage's viewport.
 */
public abstract class StagedScreen extends ScreenAdapter
{
	public abstract Stage getStage();

	@Override
	public void resize(int width, int height)
	{
		getStage().getViewport().update(width, height, true);
	}
}
