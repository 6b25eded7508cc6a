/*
 * Gets the shared loop, opens its surface, starts on BootForm, then runs the loop.
 */
package app.settings;

/** 起動。ループと画面を作り、フレームを回す。 */
public final class Main {
	public static void main(String[] args) {
		GameLoop loop = GameLoop.getInstance();
		loop.getSurface().open("Town");
		loop.changeScreen(null, new BootForm());
		loop.run();
	}
}
