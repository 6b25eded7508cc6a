// Stand-in for the maker's kairo framework (not available): the main loop and its stack of forms.
// The forms are updated (the top one) and drawn (all, bottom first) once a frame into the Surface.
package kairo.android.app;

import java.util.ArrayList;
import java.util.List;

import kairo.android.form.Form;
import kairo.android.ui.Dialog;
import kairo.android.ui.Graphics;
import kairo.android.ui.KeyInput;
import kairo.android.ui.Surface;
import kairo.android.ui.UiManager;

public class MainLoop {
	private final List<Form> forms = new ArrayList<Form>();
	private final List<Form> started = new ArrayList<Form>();
	private volatile boolean running = true;

	protected MainLoop() {
	}

	public Surface getSurface() {
		return Surface.getInstance();
	}

	/** Runs frames until quit. */
	public void run() {
		while (running && !UiManager.isFinished()) {
			beginFrame();
			runFrame();
			endFrame();
		}
		getSurface().close();
	}

	protected void beginFrame() {
		KeyInput.getInstance().poll();
	}

	/** Updates the top form and draws the stack. */
	protected void runFrame() {
		Form top = forms.isEmpty() ? null : forms.get(forms.size() - 1);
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
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Graphics g = getSurface().getGraphics();
		g.reset();
		for (Form form : new ArrayList<Form>(forms)) {
			if (started.contains(form)) {
				form.draw(g);
			}
		}
		String message = Dialog.shownMessage();
		if (message != null) {
			g.reset();
			g.setColor(255, 255, 255);
			g.fillRect(10, 90, 220, 60);
			g.setColor(0, 0, 0);
			g.drawRect(10, 90, 220, 60);
			g.drawString(message, 120, 112, 2);
		}
		getSurface().present();
	}

	protected void endFrame() {
		KeyInput.getInstance().endFrame();
	}

	public void pause() {
	}

	public boolean isRunning() {
		return running;
	}

	/** Ends the run loop after this frame. */
	public boolean quit() {
		running = false;
		return false;
	}

	/** Replaces every form on the stack with the given one. */
	public boolean changeScreen(Form from, Form to) {
		for (Form form : new ArrayList<Form>(forms)) {
			remove(form);
		}
		forms.add(to);
		return true;
	}

	/** Replaces the stack with the given screen. */
	public boolean setScreen(Form form) {
		return changeScreen(null, form);
	}

	/** One step of the framework's own work (its dialogs); false once the loop is ending. */
	public boolean step() {
		return running && !UiManager.isFinished();
	}

	/** Puts a form on top of the stack. */
	public boolean push(Form form) {
		forms.add(form);
		return true;
	}

	/** Takes a form off the stack. */
	public boolean remove(Form form) {
		if (forms.remove(form)) {
			started.remove(form);
			form.dispose();
		}
		return true;
	}

	public Form get(int index) {
		return forms.get(index);
	}

	public int indexOf(Form form) {
		return forms.indexOf(form);
	}

	public int size() {
		return forms.size();
	}
}
