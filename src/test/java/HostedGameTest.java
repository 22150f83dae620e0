import java.io.File;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;

import org.junit.After;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs GoldenBoot in MicroEmulator's headless host, with the file record store under the
 * user.home that the build points at target/home, and drives its canvases through keyPressed.
 */
public abstract class HostedGameTest {
	/**
	 * Raw key codes sent to keyPressed as the left and right soft keys.
	 */
	static final int LEFT_SOFT = -6;
	static final int RIGHT_SOFT = -7;

	GoldenBoot midlet;

	/* Starts the MIDlet and waits for the menu that follows the splash */
	GoldenBoot start(boolean freshStore) throws Exception {
		// A MIDlet from an earlier start is halted first, so two never run at once.
		if (this.midlet != null) {
			halt();
		}
		if (freshStore) {
			// Removing .microemulator under user.home empties the file record store, so the next
			// start runs as a first run.
			delete(new File(System.getProperty("user.home"), ".microemulator"));
		}
		Headless.main(new String[] { "--rms", "file", "--appclassloader", "system", "GoldenBoot" });
		this.midlet = (GoldenBoot) MIDletBridge.getCurrentMIDlet();
		// The splash comes first, which is why this wait is longer than the others.
		waitFor(() -> this.midlet.menu != null && this.midlet.display.getCurrent() == this.midlet.menu, 15000);
		return this.midlet;
	}

	/* Selects New Game on the main menu and waits for the match screen */
	PenaltyCanvas newGame() throws Exception {
		ListCanvas menu = this.midlet.menu;
		while (!"New Game".equals(menu.items[menu.getSelectedIndex()].text)) {
			press(menu, Canvas.DOWN);
		}
		press(menu, Canvas.FIRE);
		waitForScreen(this.midlet.game);
		return this.midlet.game;
	}

	/* Waits until the display has made the screen current (setCurrent takes effect later) */
	void waitForScreen(Displayable screen) throws Exception {
		waitFor(() -> this.midlet.display.getCurrent() == screen, 5000);
	}

	/* Waits until the kick under way is resolved and the next one may start */
	static void waitForNextKick(PenaltyCanvas game, short[] marks, int slot) throws Exception {
		// All four must hold: the slot is marked, no result is shown, no ball is in play, and
		// phase is 0.
		waitFor(() -> marks[slot] != 0 && !game.showingResult && !game.ballVisible && game.phase == 0, 20000);
	}

	/* Each sends the key of a game action (Canvas.UP, Canvas.FIRE, ...) */
	static void press(ListCanvas canvas, int gameAction) {
		// getKeyCode maps the game action to the device's key, so the tests do not depend on key
		// numbers.
		canvas.keyPressed(canvas.getKeyCode(gameAction));
	}

	static void press(TextScreen canvas, int gameAction) {
		canvas.keyPressed(canvas.getKeyCode(gameAction));
	}

	static void press(PenaltyCanvas canvas, int gameAction) {
		canvas.keyPressed(canvas.getKeyCode(gameAction));
	}

	static void waitFor(BooleanSupplier condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				// An AssertionError makes JUnit report a timeout as a failure.
				throw new AssertionError("timed out");
			}
			Thread.sleep(10);
		}
	}

	/* Ends the game's threads and closes the MIDlet, so that nothing of it runs into the next test */
	@After
	public void halt() {
		if (this.midlet == null) {
			return;
		}
		PenaltyCanvas game = this.midlet.game;
		game.gameThread = null;
		game.countdownThread = null;
		game.aiThread.worker = null;
		// A MIDlet that has already exited, for example through Exit, is not destroyed a second
		// time.
		if (MIDletBridge.getCurrentMIDlet() == this.midlet) {
			this.midlet.notifyDestroyed();
		}
		this.midlet = null;
	}

	static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				// Children go first because File.delete does not remove a directory that is not
				// empty.
				delete(children[i]);
			}
		}
		file.delete();
	}
}
