/*
 * Shows a grenade texture as a scene2d image that starts fully transparent and fades to opaque
 * over one second after it is created.
 */
package de.belrivex.zombieclash.components;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class Grenade extends Image {

	public Grenade(Texture grenade) {
		super(grenade);
		Color color = getColor();
		color.a = 0;
		setColor(color);
		addAction(Actions.alpha(1, 1));
	}
}
