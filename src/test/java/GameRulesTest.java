/*
 * Checks the match rules and helpers directly on the fields and methods of a started GoldenBoot's
 * canvases, record store and random source, without playing through the match screen. Each test
 * builds a position by assigning fields by hand and calls one rule method. It then asserts the
 * fields that method changed. start(true) wipes the record store first, and most match tests call
 * resetGame so that values left from the splash and menu do not leak in.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * The rules the jobs rest on, checked on the canvases and store of a started GoldenBoot while
 * the match screen is not shown, so that its game loop stays idle.
 */
public class GameRulesTest extends HostedGameTest {

	@Test
	public void savedStateLoadsBackWithNegativeSlopeScoresAndMarks() throws Exception {
		PenaltyCanvas game = start(true).game;
		game.resetGame();
		// Three steps right give aimIndex 3 and, as asserted below, a slope of -225, so the round
		// trip also covers a negative slope in the saved bytes.
		game.aimRight();
		game.aimRight();
		game.aimRight();
		game.turn = 1;
		game.round = 4;
		game.shotsLeft = 2;
		game.playerScore = 9;
		game.cpScore = 7;
		game.arrowLevel = 4;
		game.playerRounds = new short[] { 1, 2, 1, 2, 1 };
		game.cpRounds = new short[] { 2, 1, 1, 0, 0 };
		// The aim values derived from aimIndex are captured before saving, because resetGame
		// overwrites them and loadState has to bring back the same numbers.
		int slope = game.slope, originY = game.aimOriginY, aimX = game.aimX;
		assertEquals(-225, slope);
		// The state goes into record 5, the record that holds a saved match; resetGame then wipes
		// the fields so every value checked below can only come from that record.
		ScoreStore.writeBytes(game.saveState(), 5, false);

		game.resetGame();
		game.loadState();
		assertEquals(1, game.turn);
		assertEquals(4, game.round);
		assertEquals(2, game.shotsLeft);
		assertEquals(9, game.playerScore);
		assertEquals(7, game.cpScore);
		assertEquals(3, game.aimIndex);
		assertEquals(slope, game.slope);
		assertEquals(originY, game.aimOriginY);
		assertEquals(aimX, game.aimX);
		// arrowLevel is not compared after loading; the arrow's screen position is checked instead
		// and must come out as 140.
		assertEquals(140, game.arrowY);
		assertArrayEquals(new short[] { 1, 2, 1, 2, 1 }, game.playerRounds);
		assertArrayEquals(new short[] { 2, 1, 1, 0, 0 }, game.cpRounds);
	}

	@Test
	public void ballTouchingTheKeeperBoxIsAHit() throws Exception {
		PenaltyCanvas game = start(true).game;
		game.keeperPose = 0; // box x 60..78, y 22..70; the ball is 8 by 8
		game.setTarget();
		// Each pair puts one edge of the 8-pixel ball exactly on an edge of the box: 52 + 8 = 60
		// and 14 + 8 = 22 meet the near edges, and 78 and 70 are the far edges themselves, so
		// edges that only meet count as a hit.
		int[][] touching = { { 52, 14 }, { 78, 70 }, { 52, 70 }, { 78, 14 } };
		for (int i = 0; i < touching.length; i++) {
			game.ballX = touching[i][0];
			game.ballY = touching[i][1];
			assertTrue(game.hitsTarget());
		}
		// Each point is one pixel past a touching one: 51 + 8 = 59 falls short of 60, 79 is beyond
		// 78, 13 + 8 = 21 is above 22 and 71 is below 70.
		int[][] apart = { { 51, 30 }, { 79, 30 }, { 65, 13 }, { 65, 71 } };
		for (int i = 0; i < apart.length; i++) {
			game.ballX = apart[i][0];
			game.ballY = apart[i][1];
			assertFalse(game.hitsTarget());
		}
	}

	@Test
	public void shotIsWideSavedOrGoalAndMarksItsSlot() throws Exception {
		PenaltyCanvas game = start(true).game;
		game.resetGame();
		game.shotsLeft = 4; // the first kick
		// x 0 is far left of the goal, so this is expected to be the wide case, phase 3. The mark
		// goes to slot 4 - shotsLeft, here 4 - 4 = 0.
		game.ballX = 0;
		game.ballY = 30;
		game.resolveShot();
		assertEquals(3, game.phase);
		assertEquals(2, game.playerRounds[0]);

		// From round 3 a straight low-power shot meets the standing keeper.
		game.resetRound();
		game.round = 3;
		game.arrowLevel = 3;
		game.shotsLeft = 3;
		game.ballX = 55;
		game.ballY = 39;
		game.resolveShot();
		// resolveShot leaves the keeper in pose 0, whose box x 60..78, y 22..70 the ball at
		// 55..63, 39..47 overlaps. The save is phase 2 and marks slot 4 - 3 = 1 with 2, like a
		// miss, without scoring.
		assertEquals(0, game.keeperPose);
		assertEquals(2, game.phase);
		assertEquals(2, game.playerRounds[1]);
		assertEquals(0, game.playerScore);

		// Over the same keeper's head.
		game.resetRound();
		game.shotsLeft = 0; // the fifth kick
		// ballX stays 55 while the ball now spans y 10..18, above the box's top at 22, so it is a
		// goal: phase 1, mark 1 in slot 4 - 0 = 4, and one point.
		game.ballY = 10;
		game.resolveShot();
		assertEquals(1, game.phase);
		assertEquals(1, game.playerRounds[4]);
		assertEquals(1, game.playerScore);
		// After the fifth kick of the turn, resultPending must be set.
		assertTrue(game.resultPending);
	}

	@Test
	public void roundsChangeTurnClearMarksAndEndAtSeven() throws Exception {
		PenaltyCanvas game = start(true).game;
		game.resetGame();
		game.turn = 1;
		game.round = 2;
		// shotsLeft 0 means the kicking side has used its five kicks, the state in which
		// advanceRound moves on.
		game.shotsLeft = 0;
		game.arrowLevel = 6;
		game.playerRounds[0] = 1;
		game.cpRounds[4] = 2;
		// Going from round 2 to 3, the turn passes back to the player, shotsLeft refills to 5,
		// arrowLevel returns to 0 and both mark arrays are zeroed.
		game.advanceRound();
		assertEquals(0, game.turn);
		assertEquals(3, game.round);
		assertEquals(5, game.shotsLeft);
		assertEquals(0, game.arrowLevel);
		assertArrayEquals(new short[5], game.playerRounds);
		assertArrayEquals(new short[5], game.cpRounds);

		game.playerRounds[0] = 1;
		game.shotsLeft = 0;
		// Going from 3 to 4, the player's mark must survive, and the computer's turn must start
		// its countdown.
		game.advanceRound();
		assertEquals(1, game.turn);
		assertEquals(4, game.round);
		assertEquals(1, game.playerRounds[0]);
		assertTrue(game.countdownActive); // the computer's first kick is coming
		game.countdownActive = false;

		// Advancing from round 6 must reach round 7 and set gameOver.
		game.round = 6;
		game.shotsLeft = 0;
		assertFalse(game.gameOver);
		game.advanceRound();
		assertEquals(7, game.round);
		assertTrue(game.gameOver);
	}

	@Test
	public void aimStopsAtMinusTenAndEight() throws Exception {
		PenaltyCanvas game = start(true).game;
		game.resetGame();
		// Twelve presses left overshoot the lower stop, so aimIndex has to hold at -10. Twenty
		// presses right then cross the whole range and hold at 8, with slope -100 and aimX 93.
		for (int i = 0; i < 12; i++) {
			game.aimLeft();
		}
		assertEquals(-10, game.aimIndex);
		assertEquals(98, game.slope);
		for (int i = 0; i < 20; i++) {
			game.aimRight();
		}
		assertEquals(8, game.aimIndex);
		assertEquals(-100, game.slope);
		assertEquals(93, game.aimX);
	}

	@Test
	public void listRemovesItemsAndWrapsOnOne() throws Exception {
		ListCanvas menu = start(true).menu;
		// Removing index 1 from New Game, Info, Settings, About Us drops Info, so index 1 becomes
		// Settings and the count becomes 3.
		menu.removeItem(1);
		menu.removeItem(3); // past the end: ignored
		assertEquals(3, menu.getCount());
		assertEquals("Settings", menu.items[1].text);
		menu.setSelectedIndex(2, true);
		menu.removeItem(2); // the selected last item: the selection moves to the new last
		assertEquals(1, menu.getSelectedIndex());
		menu.removeItem(0);
		assertEquals("Settings", menu.items[0].text);
		// With only one item left, UP and DOWN both wrap onto index 0.
		press(menu, Canvas.UP);
		assertEquals(0, menu.getSelectedIndex());
		press(menu, Canvas.DOWN);
		assertEquals(0, menu.getSelectedIndex());
	}

	@Test
	public void textPastFiveLinesGrowsTheLines() throws Exception {
		TextScreen text = start(true).textScreen;
		// Seven lines go past five. All seven must be counted and stored in order, each trimmed
		// back to its digit.
		text.setText("1\n2\n3\n4\n5\n6\n7");
		assertEquals(7, text.lineCount);
		assertEquals(7, text.lineTotal);
		for (int i = 0; i < 7; i++) {
			assertEquals(String.valueOf(i + 1), text.lines[i].trim());
		}
	}

	@Test
	public void firstRunSeedsTheFiveRecords() throws Exception {
		start(true);
		// A fresh store gets records 1 to 4 holding "0", record 5 a single zero byte, and a score
		// of 0 under the name GoldenBoot.
		for (int record = 1; record <= 4; record++) {
			assertEquals("0", ScoreStore.readString(record));
		}
		assertArrayEquals(new byte[] { 0 }, ScoreStore.readBytes(5));
		assertEquals(0, ScoreStore.readScore("GoldenBoot"));
	}

	@Test
	public void randomRangeReachesBothEnds() {
		Randomizer randomizer = new Randomizer();
		boolean[] seen = new boolean[4];
		// A thousand draws from 2 to 5 must stay in range and hit all four values, which proves
		// both ends are included. value - 2 maps 2..5 onto indexes 0..3.
		for (int i = 0; i < 1000; i++) {
			int value = randomizer.nextInRange(2, 5);
			assertTrue(value >= 2 && value <= 5);
			seen[value - 2] = true;
		}
		assertArrayEquals(new boolean[] { true, true, true, true }, seen);
	}
}
