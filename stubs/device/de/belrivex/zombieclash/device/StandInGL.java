package de.belrivex.zombieclash.device;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for the device's renderer: libGDX's GL20 and the GL10 that the backend reads its
 * version from. It draws nothing. Shaders report compiled, programs linked, ids are handed out and
 * every other call answers 0, false or null.
 */
public final class StandInGL implements InvocationHandler {

	private int nextId = 1;

	private StandInGL() {
	}

	public static GL20 create() {
		return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class, GL10.class},
				new StandInGL());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		String name = method.getName();
		Class<?> type = method.getReturnType();
		if (name.equals("glGetString")) {
			return "OpenGL ES 2.0";
		}
		if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
			int pname = (Integer) args[1];
			if (pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS) {
				((IntBuffer) args[2]).put(0, 1);
			}
			return null;
		}
		if (type == int.class && (name.startsWith("glGen") || name.startsWith("glCreate"))) {
			return nextId++;
		}
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}
}
