/*
 * Plays each job of the game end to end through a running GoldenBoot, sending key codes to its
 * menu, match and text canvases. setCurrent and the game loop act on other threads, so most checks
 * after a key first wait for a screen or field through the inherited waitFor helpers. Soft keys
 * are sent as raw codes, since they map to no game action. Each test starts with a wiped store,
 * except where a start(false) must find what the previous run saved.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

/**
 * One test for each job the game offers, played through GoldenBoot as MicroEmulator runs it.
 */
public class GoldenBootTest extends HostedGameTest {

	/**
	 * Joins the item texts with commas, so a single assertEquals checks the whole list and its
	 * order.
	 */
	static void assertItems(String expected, ListCanvas menu) {
		StringBuffer texts = new StringBuffer();
		for (int i = 0; i < menu.getCount(); i++) {
			texts.append(i > 0 ? "," : "").append(menu.items[i].text);
		}
		assertEquals(expected, texts.toString());
	}

	@Test
	public void launchShowsTheSplashThenTheMainMenu() throws Exception {
		GoldenBoot midlet = start(true);
		// The splash's frame counter must be past 50 by the time the menu is current.
		assertTrue(midlet.splash.frame > 50);
		assertEquals("Menu", midlet.menu.title);
		assertItems("New Game,Info,Settings,About Us", midlet.menu);
	}

	@Test
	public void menuWrapsSelectsGoesBackAndExits() throws Exception {
		GoldenBoot midlet = start(true);
		ListCanvas menu = midlet.menu;
		// UP from the first of four items wraps to index 3, and DOWN from there wraps back to 0.
		press(menu, Canvas.UP);
		assertEquals(3, menu.getSelectedIndex());
		press(menu, Canvas.DOWN);
		assertEquals(0, menu.getSelectedIndex());

		// Index 1 is Info, whose submenu replaces the items in the same ListCanvas; LEFT_SOFT
		// restores the main items.
		press(menu, Canvas.DOWN);
		press(menu, Canvas.FIRE);
		assertItems("High Score,Help,Disclaimer", menu);
		menu.keyPressed(LEFT_SOFT); // Back
		assertItems("New Game,Info,Settings,About Us", menu);

		press(menu, Canvas.DOWN);
		press(menu, Canvas.DOWN);
		// RIGHT_SOFT selects like FIRE, and index 2 opens Settings, which shows as the title.
		menu.keyPressed(RIGHT_SOFT); // Select
		assertEquals("Settings", menu.title);
		menu.keyPressed(LEFT_SOFT);
		assertEquals("Menu", menu.title);

		// On the main menu LEFT_SOFT exits, which shows as the emulator no longer having this
		// MIDlet current.
		menu.keyPressed(LEFT_SOFT); // Exit
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
	}

	@Test
	public void aimKeysMoveTheAimAndFireKicks() throws Exception {
		start(true);
		PenaltyCanvas game = newGame();
		// RIGHT and KEY_NUM6 each move the aim one step, to 2. LEFT and two presses of KEY_NUM4
		// then bring it to -1, whose slope is 1200.
		press(game, Canvas.RIGHT);
		game.keyPressed(Canvas.KEY_NUM6);
		assertEquals(2, game.aimIndex);
		press(game, Canvas.LEFT);
		game.keyPressed(Canvas.KEY_NUM4);
		game.keyPressed(Canvas.KEY_NUM4);
		assertEquals(-1, game.aimIndex);
		assertEquals(1200, game.slope);

		// FIRE takes the first of five kicks. waitForNextKick holds until that kick is marked and
		// cleared, and then KEY_NUM5 also fires.
		press(game, Canvas.FIRE);
		assertEquals(4, game.shotsLeft);
		waitForNextKick(game, game.playerRounds, 0);
		game.keyPressed(Canvas.KEY_NUM5);
		assertEquals(3, game.shotsLeft);
		waitForNextKick(game, game.playerRounds, 1);

		// The outcome is random, so the test checks only consistency: each mark is 1 or 2, and the
		// score equals the number of 1s.
		int goals = 0;
		for (int i = 0; i < 2; i++) {
			assertTrue(game.playerRounds[i] == 1 || game.playerRounds[i] == 2);
			goals += game.playerRounds[i] == 1 ? 1 : 0;
		}
		assertEquals(goals, game.playerScore);
	}

	@Test
	public void aimAndFireAlonePlayAWholeMatch() throws Exception {
		start(true);
		PenaltyCanvas game = newGame();
		// Marks are cleared at rounds 3 and 5, so they are counted for each pair of rounds.
		int[][] marked = new int[2][3];
		int[][] goals = new int[2][3];
		// The match gets five minutes, and the failure message names the round, turn and shots
		// where it stalled.
		long end = System.currentTimeMillis() + 300000;
		while (!game.gameOver) {
			assertTrue("match stopped in round " + game.round + ", turn " + game.turn + ", shots left " + game.shotsLeft,
					System.currentTimeMillis() < end);
			// Only the player's turn needs FIRE; the computer kicks without a key.
			if (game.turn == 0) {
				press(game, Canvas.FIRE);
			}
			// Rounds 1-2, 3-4 and 5-6 map to blocks 0, 1 and 2. Round 7, reached when the match
			// ends, gives block 3 and is skipped.
			int block = (game.round - 1) / 2;
			short[][] marks = { game.playerRounds, game.cpRounds };
			for (int side = 0; side < 2 && block < 3; side++) {
				int taken = 0, scored = 0;
				for (int i = 0; i < 5; i++) {
					taken += marks[side][i] != 0 ? 1 : 0;
					scored += marks[side][i] == 1 ? 1 : 0;
				}
				// Taking the maximum keeps the highest count seen in a block, before the marks are
				// cleared at the start of the next one.
				marked[side][block] = Math.max(marked[side][block], taken);
				goals[side][block] = Math.max(goals[side][block], scored);
			}
			Thread.sleep(20);
		}
		assertEquals(7, game.round);
		// In every block, both sides must have filled all five slots, and each side's score must
		// equal its goals summed over the three blocks.
		for (int block = 0; block < 3; block++) {
			assertEquals(5, marked[0][block]);
			assertEquals(5, marked[1][block]);
		}
		assertEquals(goals[0][0] + goals[0][1] + goals[0][2], game.playerScore);
		assertEquals(goals[1][0] + goals[1][1] + goals[1][2], game.cpScore);
	}

	@Test
	public void diveKeysPickTheKeeperPoseThatDecidesTheSave() throws Exception {
		GoldenBoot midlet = start(true);
		PenaltyCanvas game = midlet.game;
		game.resetGame();
		// Turn 1 makes the computer the kicker, so the number keys choose the keeper's dive
		// instead of aiming.
		game.turn = 1;
		int[] keys = { Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM4,
				Canvas.KEY_NUM6, Canvas.KEY_NUM7, Canvas.KEY_NUM9 };
		// Keys and poses pair by index: 1→4, 2→1, 3→7, 4→3, 6→6, 7→2, 9→5.
		int[] poses = { 4, 1, 7, 3, 6, 2, 5 };
		for (int i = 0; i < keys.length; i++) {
			game.resetRound();
			// Setting kickStep to 45 and calling updateBall once brings the kick to the point
			// where awaitingKick is set and one dive key is taken.
			game.kickStep = 45;
			game.updateBall();
			assertTrue(game.awaitingKick);
			game.keyPressed(keys[i]);
			assertEquals(poses[i], game.keeperPose);
			assertFalse(game.awaitingKick);
		}
		game.keyPressed(Canvas.KEY_NUM1); // the dive is taken: no second choice
		assertEquals(5, game.keeperPose);

		// A ball high in the middle-left: the bottom-right dive (9) lets it in, the top-left (1)
		// saves it.
		game.shotsLeft = 4;
		// The keeper is still in pose 5 from KEY_NUM9, so this ball goes in: phase 1 and mark 1 in
		// slot 0.
		game.ballY = 20;
		game.resolveShot();
		assertEquals(1, game.phase);
		assertEquals(1, game.cpRounds[0]);
		game.resetRound();
		game.kickStep = 45;
		game.updateBall();
		// KEY_NUM1 sets pose 4, which saves the same ball: phase 2, mark 2 in slot 1, and cpScore
		// stays at the one earlier goal.
		game.keyPressed(Canvas.KEY_NUM1);
		game.shotsLeft = 3;
		game.ballY = 20;
		game.resolveShot();
		assertEquals(2, game.phase);
		assertEquals(2, game.cpRounds[1]);
		assertEquals(1, game.cpScore);
	}

	@Test
	public void pauseSavesTheMatchAndResumeRestoresIt() throws Exception {
		GoldenBoot midlet = start(true);
		PenaltyCanvas game = newGame();
		press(game, Canvas.RIGHT);
		press(game, Canvas.RIGHT);
		press(game, Canvas.FIRE);
		waitForNextKick(game, game.playerRounds, 0);

		// LEFT_SOFT during a match pauses it: the state is written to record 5 as 46 bytes, and
		// Resume is put at the top of the menu.
		game.keyPressed(LEFT_SOFT); // Pause
		waitForScreen(midlet.menu);
		assertEquals(46, ScoreStore.readBytes(5).length);
		assertItems("Resume,New Game,Info,Settings,About Us", midlet.menu);
		// arrowLevel is read after 300 ms and again 500 ms later. An unchanged value and running
		// false show that the game loop stopped while paused.
		Thread.sleep(300);
		int level = game.arrowLevel;
		Thread.sleep(500);
		assertFalse(game.running);
		assertEquals(level, game.arrowLevel);

		short mark = game.playerRounds[0];
		int score = game.playerScore;
		int aimX = game.aimX;
		// resetGame wipes the fields, so the turn, round, mark, score and aim seen after Resume
		// can only come from record 5.
		game.resetGame();
		press(midlet.menu, Canvas.FIRE); // Resume
		waitForScreen(game);
		assertEquals(0, game.turn);
		assertEquals(1, game.round);
		assertEquals(4, game.shotsLeft);
		assertEquals(mark, game.playerRounds[0]);
		assertEquals(score, game.playerScore);
		assertEquals(2, game.aimIndex);
		assertEquals(aimX, game.aimX);
		// Once the match is resumed, record 5 is back to a single byte.
		assertEquals(1, ScoreStore.readBytes(5).length);
	}

	@Test
	public void quittingMidMatchOffersResumeOnTheNextStart() throws Exception {
		GoldenBoot midlet = start(true);
		PenaltyCanvas game = newGame();
		press(game, Canvas.RIGHT);
		// The MIDlet is ended with the aim moved. start(false) keeps the store, so the next
		// instance offers Resume, and FIRE on it restores aimIndex 1.
		midlet.destroyApp(true);
		midlet.notifyDestroyed();

		GoldenBoot next = start(false);
		assertItems("Resume,New Game,Info,Settings,About Us", next.menu);
		press(next.menu, Canvas.FIRE);
		assertEquals(1, next.game.aimIndex);
	}

	@Test
	public void highScoreKeepsTheBestMatch() throws Exception {
		GoldenBoot midlet = start(true);
		PenaltyCanvas game = newGame();
		// Two matches are paused with scores 3 and then 1. Record 2 stays at 3, so the later,
		// lower score does not replace the best.
		game.playerScore = 3;
		game.keyPressed(LEFT_SOFT);
		waitForScreen(midlet.menu);
		newGame();
		game.playerScore = 1;
		game.keyPressed(LEFT_SOFT);
		waitForScreen(midlet.menu);
		assertEquals("3", ScoreStore.readString(2));

		ListCanvas menu = midlet.menu;
		menu.setSelectedIndex(2, true); // Resume, New Game, Info
		press(menu, Canvas.FIRE);
		// The first FIRE opens Info; the second picks its first item, High Score.
		press(menu, Canvas.FIRE); // High Score
		waitForScreen(midlet.textScreen);
		assertEquals("3 Goal(s).", midlet.textScreen.lines[0].trim());
	}

	@Test
	public void helpAndDisclaimerWrapScrollAndGoBack() throws Exception {
		GoldenBoot midlet = start(true);
		ListCanvas menu = midlet.menu;
		TextScreen text = midlet.textScreen;
		String[] titles = { "Help", "Disclaimer" };
		// Entries 1 and 2 of the Info submenu are Help and Disclaimer.
		for (int entry = 1; entry <= 2; entry++) {
			menu.setSelectedIndex(1, true);
			press(menu, Canvas.FIRE); // Info
			menu.setSelectedIndex(entry, true);
			text.lastVisibleLine = 0; // set by the next paint
			press(menu, Canvas.FIRE);
			assertEquals(titles[entry - 1], text.title);
			// Waiting for lastVisibleLine above 0 makes sure a paint has run. More lines than fit
			// on screen are then required, so scrolling has room to move.
			waitFor(() -> midlet.display.getCurrent() == text && text.lastVisibleLine > 0, 5000);
			assertTrue(text.lineCount > text.lastVisibleLine);
			for (int i = 0; i < text.lineCount; i++) {
				// Each wrapped line's width plus 15 pixels must fit in the 128-pixel screen.
				assertTrue(text.lines[i], 15 + text.font.stringWidth(text.lines[i].trim()) <= 128);
			}
			press(text, Canvas.DOWN);
			assertEquals(1, text.scrollOffset);
			// Two presses of UP from offset 1 must stop at 0, not go below it.
			press(text, Canvas.UP);
			press(text, Canvas.UP);
			assertEquals(0, text.scrollOffset);

			text.keyPressed(LEFT_SOFT); // Back
			waitForScreen(menu);
			assertEquals("Info", menu.title);
			menu.keyPressed(LEFT_SOFT);
		}
	}

	@Test
	public void soundSettingTurnsThePlayersOffAndOn() throws Exception {
		GoldenBoot midlet = start(true);
		ListCanvas menu = midlet.menu;
		menu.setSelectedIndex(2, true);
		press(menu, Canvas.FIRE); // Settings
		// Sound is the first Settings item; its choices On and Off replace the items, with On
		// selected.
		press(menu, Canvas.FIRE); // Sound
		assertItems("On,Off", menu);
		assertEquals(0, menu.getSelectedIndex());
		press(menu, Canvas.DOWN);
		// Choosing Off stores "1" in record 3; choosing On later stores "0".
		press(menu, Canvas.FIRE);
		assertEquals("1", ScoreStore.readString(3));
		// A paint of the splash that comes after it was hidden may have started the welcome tune.
		midlet.stopPlayer(1);
		// With sound off, playSound(1) must not create welcomePlayer.
		midlet.playSound(1);
		assertNull(midlet.welcomePlayer);

		// FIRE reopens the sound choices, which now start on Off, index 1, matching the stored
		// setting.
		press(menu, Canvas.FIRE);
		assertEquals(1, menu.getSelectedIndex());
		press(menu, Canvas.UP);
		press(menu, Canvas.FIRE);
		assertEquals("0", ScoreStore.readString(3));
		midlet.playSound(1);
		assertNotNull(midlet.welcomePlayer);
		assertEquals(Player.STARTED, midlet.welcomePlayer.getState());
		// Leaving the match releases every sound, the goal sound too.
		midlet.playSound(4);
		// hideNotify on the match canvas must set both welcomePlayer and goalPlayer to null.
		midlet.game.hideNotify();
		assertNull(midlet.welcomePlayer);
		assertNull(midlet.goalPlayer);
	}

	@Test
	public void aboutUsShowsItsText() throws Exception {
		GoldenBoot midlet = start(true);
		midlet.menu.setSelectedIndex(3, true);
		press(midlet.menu, Canvas.FIRE);
		waitForScreen(midlet.textScreen);
		assertEquals("About Us", midlet.textScreen.title);
		// The lines are joined and trimmed, so the check does not depend on where the text
		// wrapped.
		String shown = "";
		for (int i = 0; i < midlet.textScreen.lineCount; i++) {
			shown += midlet.textScreen.lines[i];
		}
		assertEquals("Copyright 2004. Northwind Games Co.", shown.trim());

		// With no background image the text takes textColor over the white fill.
		midlet.textScreen.setImage(null);
		Image shot = Image.createImage(128, 160);
		midlet.textScreen.paint(shot.getGraphics());
		int[] firstLine = new int[128 * midlet.textScreen.lineHeight];
		// Reads the rows of the first text line, starting at y 36 and 128 pixels wide, and looks
		// for any pixel that is not white.
		shot.getRGB(firstLine, 0, 128, 0, 36, 128, midlet.textScreen.lineHeight);
		boolean inked = false;
		for (int i = 0; i < firstLine.length; i++) {
			inked |= (firstLine[i] & 0xffffff) != 0xffffff;
		}
		assertTrue(inked);
	}

	@Test
	public void gameOverKeysShowTheMenuOrExit() throws Exception {
		GoldenBoot midlet = start(true);
		int[] keys = { RIGHT_SOFT, LEFT_SOFT }; // under "Menu", then under "Exit"
		for (int i = 0; i < keys.length; i++) {
			PenaltyCanvas game = newGame();
			game.turn = 1;
			game.round = 6;
			game.shotsLeft = 0;
			game.advanceRound(); // the computer's last kick of round 6 is over
			assertTrue(game.gameOver);
			game.keyPressed(keys[i]);
			// RIGHT_SOFT must bring the menu back, so the second pass can start a new match.
			// LEFT_SOFT then exits, which is checked after the loop.
			if (i == 0) {
				waitForScreen(midlet.menu);
			}
		}
		waitFor(() -> MIDletBridge.getCurrentMIDlet() != midlet, 5000);
	}
}
