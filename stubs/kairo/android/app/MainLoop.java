// Stand-in for the maker's kairo framework (not available): the main loop and its stack of forms
// (kairo.android.app.MainLoop). Once a frame it takes the keys and the touches, updates the top
// form, and draws every form, bottom first, into the Surface.
package kairo.android.app;

import java.util.ArrayList;
import java.util.List;

import kairo.android.form.Form;
import kairo.android.input.Control;
import kairo.android.input.TouchEvent;
import kairo.android.ui.Dialog;
import kairo.android.ui.Graphics;
import kairo.android.ui.KeyInput;
import kairo.android.ui.Surface;
import kairo.android.ui.TextBox;
import kairo.android.ui.UiManager;

public class MainLoop {
	/** A touch that moves this far (on either axis) is a drag, not a click. */
	private static final int CLICK_SLOP = 2;

	/** Index 0 is the bottom (root) form. */
	private final List<Form> forms = new ArrayList<Form>();
	private final List<Form> started = new ArrayList<Form>();
	private volatile boolean running = true;
	/** The touch in progress: the area it went down on (null: none), and its last point. */
	private Control touched;
	private int touchX;
	private int touchY;
	private int lastX;
	private int lastY;
	private boolean moved;

	protected MainLoop() {
	}

	public Surface getSurface() {
		return Surface.getInstance();
	}

	/** Runs frames until quit() or UiManager.finish(), then closes the surface. */
	public void run() {
		while (running && !UiManager.isFinished()) {
			beginFrame();
			runFrame();
			endFrame();
		}
		getSurface().close();
	}

	/** Takes the keys, then the touches, so that taps press keys before this frame's update. */
	protected void beginFrame() {
		KeyInput.getInstance().poll();
		for (int[] p : getSurface().takePointer()) {
			pointer(p[0], p[1], p[2]);
		}
	}

	/** Updates the top form and draws the stack. */
	protected void runFrame() {
		Form top = getCurrentScene();
		try {
			if (top != null) {
				if (!started.contains(top)) {
					started.add(top);
					top.init();
				}
				top.update();
				if (top.isFinished()) {
					remove(top);
				}
				// When the last form has closed, the application has nothing left to show.
				if (forms.isEmpty()) {
					quit();
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// The areas of the last frame were for this frame's touches; the drawing registers anew.
		Control.clearAll();
		Surface surface = getSurface();
		Graphics g = surface.getGraphics();
		g.reset();
		g.setColor(UiManager.getInstance().getClearColor());
		g.fillRect(0, 0, surface.getWidth(), surface.getHeight());
		for (Form form : new ArrayList<Form>(forms)) {
			// A form pushed during the update is drawn once it has been started.
			if (started.contains(form)) {
				Control.setDrawingForm(form);
				form.draw(g);
			}
		}
		Control.setDrawingForm(null);
		String message = Dialog.shownMessage();
		if (message != null) {
			g.reset();
			g.setColor(255, 255, 255);
			g.fillRect(10, 80, 220, 80);
			g.setColor(0, 0, 0);
			g.drawRect(10, 80, 220, 80);
			TextBox.drawWrapped(g, message, 16, 86, 208, 68, Graphics.rgb(0, 0, 0));
		}
		surface.present();
	}

	protected void endFrame() {
		KeyInput.getInstance().endFrame();
	}

	public void pause() {
	}

	/** Ends the run after this frame; false is what callers hand back as their update result. */
	public boolean quit() {
		running = false;
		return false;
	}

	/** Replaces every form on the stack with the given one (from is ignored: callers pass null). */
	public boolean changeScreen(Form from, Form to) {
		for (Form form : new ArrayList<Form>(forms)) {
			remove(form);
		}
		Dialog.dismiss();
		forms.add(to);
		return true;
	}

	/** Puts a form on top of the stack; it is started (init) on its first frame. */
	public boolean openForm(Form f) {
		forms.add(f);
		return true;
	}

	/** Takes a form off the stack and disposes of it. */
	public boolean remove(Form f) {
		if (forms.remove(f)) {
			started.remove(f);
			f.dispose();
		}
		return true;
	}

	public Form get(int i) {
		return forms.get(i);
	}

	public int indexOf(Form f) {
		return forms.indexOf(f);
	}

	public int size() {
		return forms.size();
	}

	/** The top form, or null. */
	public Form getCurrentScene() {
		return forms.isEmpty() ? null : forms.get(forms.size() - 1);
	}

	/** One step of the framework's own work (its dialogs); false once the loop is ending. */
	public boolean step() {
		return running && !UiManager.isFinished();
	}

	/** A repaint request: every frame is drawn anyway. */
	public void refresh() {
	}

	/** Called before a form sets its drawing origin; nothing to prepare here. */
	public void beginDraw() {
	}

	/**
	 * Turns a pointer event into touches for the top form. A press that hits none of its areas
	 * starts no touch. Later events carry the area that was pressed: a drag on each move, then up
	 * on release, and a click when the point is still over the area and never moved.
	 */
	private void pointer(int what, int x, int y) {
		Form top = getCurrentScene();
		if (what == Surface.POINTER_DOWN) {
			touched = top == null ? null : Control.at(x, y, top);
			if (touched != null) {
				touchX = x;
				touchY = y;
				lastX = x;
				lastY = y;
				moved = false;
				touch(top, TouchEvent.DOWN, x, y);
			}
		} else if (touched != null) {
			if (Math.abs(x - touchX) >= CLICK_SLOP || Math.abs(y - touchY) >= CLICK_SLOP) {
				moved = true;
			}
			if (what == Surface.POINTER_MOVE) {
				touch(top, TouchEvent.DRAG, x, y);
			} else {
				Control pressed = touched;
				touch(top, TouchEvent.UP, x, y);
				if (!moved && pressed.contains(x, y)) {
					touch(top, TouchEvent.CLICK, x, y);
				}
				touched = null;
			}
		}
	}

	/** Hands one touch to the form; when it lets it through, the area's default action runs. */
	private void touch(Form top, int action, int x, int y) {
		TouchEvent e = new TouchEvent(touched, action, x, y, x - lastX, y - lastY);
		lastX = x;
		lastY = y;
		if (top != null && top.handleEvent(e)) {
			touched.act(top, e);
		}
	}
}
