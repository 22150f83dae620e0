/*
 * Runs a penalty shoot-out on a fixed 128x160 canvas: the player aims with left/right, times a
 * swinging power arrow and kicks, then keeps goal against computer kicks by picking a dive on the
 * keypad. Three threads share this object's fields and coordinate through wait/notify. The game
 * thread in run swings the arrow, flies the ball and hands each landed shot to resolveShot,
 * AiWorker animates the outcome for ten 150 ms frames and resumes the game thread, and
 * CountdownCanvas rolls the computer's aim and power and fires its kick. paint also drives state:
 * the kick animation starts the ball, and drawResult calls advanceRound, which switches sides
 * after five kicks and ends the game after round 6. saveState and loadState map the whole state to
 * a 46-byte record.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Also the Runnable of gameThread; its run loop paces the game by frameDelay.
 */
public final class PenaltyCanvas extends Canvas implements Runnable {

	/**
	 * Every coordinate in this class assumes this fixed 128x160 layout, except the end-of-game
	 * banners, which center with getWidth.
	 */
	int screenWidth = 128;
	int screenHeight = 160;
	GoldenBoot midlet;
	Image backgroundImage = null;
	Image boardImage = null;
	Image mark1Image = null;
	Image arrowImage = null;
	Image mark2Image = null;
	Image powerImage = null, scoreImage = null, winnerImage = null, looserImage = null, numbersImage = null, net1Image = null, net2Image = null, net3Image = null, drawImage = null;
	/**
	 * True while the player, keeping goal on the computer's kick, may pick a dive; set by
	 * updateBall when kickStep wraps and cleared by the first dive key.
	 */
	boolean awaitingKick;
	Image goalImage = null, missedImage = null;
	Image[] playerKickImages = new Image[4];
	Image[] cpKickImages = new Image[4];
	/**
	 * Ball sprites 0..4, chosen by height band in drawBall.
	 */
	Image[] ballImages = new Image[5];
	Image[] playerImages = new Image[8], cpImages = new Image[8];

	/**
	 * Each run loop ends once its field refers to another thread.
	 */
	Thread gameThread, countdownThread;
	Randomizer randomizer;
	Font font;
	/**
	 * turn is 0 while the player kicks and 1 while the computer kicks; kickFrame steps through the
	 * kicker animation in drawKicker, one frame per paint.
	 */
	byte turn, kickFrame;
	/**
	 * Game-thread pause between steps in ms: 150 while aiming, 1 once the ball flies; drawPause
	 * tells the two apart by comparing with 150.
	 */
	int frameDelay = 150;
	/**
	 * shooting runs from the kick command until kick frame 7; the game thread steps only while
	 * running is true; aimRolled marks that the countdown already picked the computer's aim for
	 * this kick.
	 */
	boolean shooting, running, aimRolled;
	boolean ballVisible;
	boolean ballMoving;
	boolean pauseShown;
	boolean playerFrameToggle;
	boolean gameOver;
	boolean roundStarted;
	/**
	 * Set by updateBall when the ball reaches the landing height that its power gives.
	 */
	boolean ballLanded;
	/**
	 * Set by resolveShot so the game thread does not resolve the same shot again while AiWorker
	 * animates it.
	 */
	boolean resultPending;
	/**
	 * Per-kick marks of the current set of five: 0 none, 1 goal, 2 saved or wide. Cleared when
	 * rounds 3 and 5 begin.
	 */
	short[] playerRounds = new short[5], cpRounds = new short[5];
	/**
	 * Y of the five mark rows drawn by drawMarks, one row per kick.
	 */
	int[] markY = { 99, 108, 116,125, 134 };
	/**
	 * arrowY is the power image top and is kept at screenHeight - 5 * arrowLevel; arrowLevel,
	 * 0..10, is the shot power used for the landing height and the keeper's choice.
	 */
	int arrowY = screenHeight, arrowLevel;
	/**
	 * slope is the aim line's dy/dx times 100; aimOriginY is where that line meets x 0, and
	 * aimBaseY, 77 here, is the row at which aimX places the aim arrow.
	 */
	int ballX, ballY, slope, aimBaseY = (screenHeight - 5) / 2, aimX,
			aimOriginY, kickStep, aimIndex, playerScore, cpScore;

	/**
	 * Counts paints between toggles of the in-flight pause label.
	 */
	byte pauseBlink = 0;
	/**
	 * Net animation step on a goal: 1..8 draw net frames, advanced once per paint.
	 */
	byte hitFrame = 0;
	/**
	 * 1..6 while playing; 7 means the game is over.
	 */
	byte round;
	/**
	 * 0 aiming or in flight, 1 goal, 2 saved, 3 wide.
	 */
	byte phase;
	/**
	 * Keeper sprite offsets, indexed by keeperPose 0..7. They line up with playerImages and
	 * cpImages, so all three arrays must stay eight long.
	 */
	short[] playerXs = { 55, 57, 13, 19, 19, 65, 66, 69 };
	short[] playerYs = { 6, -2, 36, 9, -2, 36, 9, -1 };

	/**
	 * Ball box used by the wide test and hitsTarget.
	 */
	byte ballWidth = 8, ballHeight = 8;

	/**
	 * Keeper hit box, set by setTarget from keeperPose.
	 */
	short targetWidth,targetHeight,targetX,  targetY;
	/**
	 * Direction of moveArrow: false while power rises, true while it falls.
	 */
	boolean arrowAtTop;
	/**
	 * Outcome banner is up: paint calls drawResult, and the game thread holds it 1500 ms.
	 */
	boolean showingResult;
	/**
	 * Kicks left in this side's five; it drops when a kick starts, so a kick's mark index is 5 -
	 * (shotsLeft + 1).
	 */
	byte shotsLeft;

	/**
	 * Index into the keeper sprite and offset arrays and into setTarget's cases.
	 */
	byte keeperPose;
	AiWorker aiThread;
	CountdownCanvas countdown;
	/**
	 * AiWorker's frame counter for an outcome, run from 0 to 10; resetRound sets it to 0.
	 */
	int frameCount = 0;
	/**
	 * AiWorker animates only while this is true.
	 */
	boolean aiPending;

	/**
	 * True while the computer's countdown runs.
	 */
	boolean countdownActive;
	/**
	 * Makes only the first left shot in rounds 5 and 6 get a random keeper pose.
	 */
	boolean keeperGuessed;
	/**
	 * Makes the end-of-game sound play on the first paint only.
	 */
	boolean resultShown;

	/**
	 * Puts a fresh game in place: player kicks first in round 1 with five shots, scores and marks
	 * at zero, aim straight. It sets running but does not notify, so a game thread already waiting
	 * needs resume to start.
	 */
	public final void resetGame() {
		this.turn = 0;
		this.frameCount = 0;
		this.arrowY = this.screenHeight;
		this.gameOver = false;
		this.showingResult = false;
		this.roundStarted = false;
		this.awaitingKick = false;
		this.phase = 0;
		this.resultPending = false;
		this.playerScore = 0;
		this.cpScore = 0;
		this.keeperPose = 0;
		this.round = 1;
		this.shotsLeft = 5;
		this.frameDelay = 150;
		this.kickFrame = 0;
		this.ballX = 55;
		this.ballY = 115;
		// (128 - 5) / 2 = 61, the same x that aimRight and aimLeft use for a straight shot.
		this.aimX = (this.screenWidth - 5) / 2;
		this.slope = 0;
		this.aimOriginY = 0;
		this.arrowLevel = 0;
		this.aimIndex = 0;
		this.kickStep = 0;
		this.running = true;
		this.ballMoving = false;
		this.ballLanded = false;
		this.ballVisible = false;
		this.shooting = false;
		byte i = 0;
		while (i <= 4) {
			this.playerRounds[i] = 0;
			this.cpRounds[i] = 0;
			i = (byte) (i + 1);
		}
		this.aiPending = false;
		this.countdownActive = false;
	}

	/**
	 * Rebuilds the state from the 46-byte layout of saveState, then restarts whichever helper
	 * thread was mid-way.
	 */
	public final void loadState() {
		byte[] stored = ScoreStore.readBytes(5);
		this.turn = stored[0];
		this.frameCount = stored[1];
		if (stored[2] == 0) {
			this.aiPending = false;

		} else {
			this.aiPending = true;
		}
		this.phase = stored[3];
		this.playerScore = stored[4];
		this.cpScore = stored[5];
		this.keeperPose = stored[6];
		this.round = stored[7];
		this.shotsLeft = stored[8];
		this.kickFrame = stored[9];
		// Two-byte values come back as high * 100 + low; slope -225 was stored as -2 and -25,
		// giving -200 + -25 = -225, so negative values survive too.
		this.ballX = stored[10] * 100;
		this.ballX += stored[11];
		this.ballY = stored[12] * 100;
		this.ballY += stored[13];
		this.slope = stored[14] * 100;
		this.slope += stored[15];
		this.aimOriginY = stored[16] * 100;
		this.aimOriginY += stored[17];
		this.aimIndex = stored[18];
		this.arrowLevel = stored[19];
		this.kickStep = stored[20];
		if (stored[21] == 0) {
			this.gameOver = false;

		} else {
			this.gameOver = true;
		}
		if (stored[22] == 0) {
			this.showingResult = false;

		} else {
			this.showingResult = true;
		}
		if (stored[23] == 0) {
			this.roundStarted = false;

		} else {
			this.roundStarted = true;
		}
		if (stored[24] == 0) {
			this.awaitingKick = false;

		} else {
			this.awaitingKick = true;
		}
		if (stored[25] == 0) {
			this.resultPending = false;

		} else {
			this.resultPending = true;
		}
		if (stored[26] == 0) {
			this.running = false;

		} else {
			this.running = true;
		}
		if (stored[27] == 0) {
			this.ballMoving = false;

		} else {
			this.ballMoving = true;
		}
		if (stored[28] == 0) {
			this.ballLanded = false;

		} else {
			this.ballLanded = true;
		}
		if (stored[29] == 0) {
			this.ballVisible = false;

		} else {
			this.ballVisible = true;
		}
		if (stored[30] == 0) {
			this.shooting = false;

		} else {
			this.shooting = true;
		}
		byte i = 0;
		while (i <= 4) {
			this.playerRounds[i] = stored[31 + i];
			i = (byte) (i + 1);
		}
		i = 0;
		while (i <= 4) {
			this.cpRounds[i] = stored[36 + i];
			i = (byte) (i + 1);
		}
		this.aimX = stored[41] * 100;
		this.aimX += stored[42];
		if (stored[43] == 0) {
			this.countdownActive = false;

		} else {
			this.countdownActive = true;
		}
		if (stored[44] == 0) {
			this.keeperGuessed = false;

		} else {
			this.keeperGuessed = true;
		}
		if (stored[45] == 0) {
			this.aimRolled = false;

		} else {
			this.aimRolled = true;
		}

		// arrowY is not stored, so it is rebuilt from arrowLevel; level 4 gives 160 - 20 = 140.
		this.arrowY = this.screenHeight - this.arrowLevel * 5;

		// Once read, the record in slot 5 is replaced by a single zero byte.
		ScoreStore.writeBytes(new byte[1], 5, false);

		// An outcome animation was under way: hold the game thread and let AiWorker finish it;
		// AiWorker resumes the game thread after frame 10.
		if (this.aiPending) {
			this.running = false;
			this.aiThread.signal();
		}

		// The computer was counting down: start restarts the count at 2 ticks, and aimRolled as
		// loaded keeps an aim already rolled.
		if (this.countdownActive) {
			this.running = false;
			this.countdown.start();
		}

	}

	/**
	 * The game thread starts before the images load; running is false by default, so run parks it
	 * in its untimed wait until it is resumed.
	 */
	public PenaltyCanvas(GoldenBoot midlet) {
		this.midlet = midlet;
		this.midlet.enableFullScreen(this);
		this.randomizer = new Randomizer();
		this.gameThread = new Thread(this);
		// Building CountdownCanvas also points midlet.game at this canvas; advanceRound, AiWorker
		// and the countdown resume the game through that field.
		this.countdown = new CountdownCanvas(this);
		this.gameThread.start();
		this.aiThread = new AiWorker();

		this.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_LARGE);

		// One try covers every load, so the first image that fails leaves itself and all later
		// images null; paint catches the exceptions that follow.
		try {
			this.backgroundImage = Image.createImage("/bg.jpg");
			this.numbersImage = Image.createImage("/numbers.png");
			this.scoreImage = Image.createImage("/score.png");
			this.boardImage = Image.createImage("/board.png");
			this.mark1Image = Image.createImage("/mark1.png");
			this.mark2Image = Image.createImage("/mark2.png");
			this.powerImage = Image.createImage("/power.png");
			this.arrowImage = Image.createImage("/arrow.png");
			this.net1Image = Image.createImage("/net1.png");
			this.net2Image = Image.createImage("/net2.png");
			this.net3Image = Image.createImage("/net3.png");
			this.goalImage = Image.createImage("/goal.png");
			this.missedImage = Image.createImage("/missed.png");
			this.drawImage= Image.createImage("/draw.png");
			this.winnerImage = Image.createImage("/winner.png");
			this.looserImage = Image.createImage("/looser.png");

			// i runs 0..7: kick frames kick1..kick4 load for 0..3, ball sprites ball1..ball5 for
			// 0..4, and both keeper sets for all eight poses.
			int i = 0;
			while (i <= 7) {
				if (i <= 3) {
					this.playerKickImages[i] = Image.createImage("/p1/kick"
							+ (i + 1) + ".png");
					this.cpKickImages[i] = Image.createImage("/cp/kick"
							+ (i + 1) + ".png");
				}
				if (i <= 4) {
					this.ballImages[i] = Image
							.createImage("/ball/ball" + (i + 1) + ".png");
				}
				this.cpImages[i] = Image.createImage("/cp/" + i + ".png");
				this.playerImages[i] = Image.createImage("/p1/" + i + ".png");
				i = i + 1;
			}
		} catch (Exception ex) {
			System.out.println("here");
			ex.printStackTrace();
		}
	}

	/**
	 * Draws back to front: pitch, scores, board, aim arrow, power bar on the player's turn, kick
	 * marks, keeper and ball, kicker, pause label, then the result panel. Any exception ends the
	 * frame where it happened.
	 */
	public final void paint(Graphics graphics) {
		try{
		 
		graphics.setFont(this.font);
		graphics.setColor(255, 255, 255);
		graphics.drawImage(this.backgroundImage, 0, 0, 0);
		// Two digits each, so a score above 99 shows only its last two digits.
		this.drawNumber(graphics, 7,18, this.playerScore, 2, this.numbersImage);
		this.drawNumber(graphics, 105, 18, this.cpScore, 2, this.numbersImage);

		graphics.drawImage(this.boardImage, 0, this.screenHeight
				- this.boardImage.getHeight() - 15, 0);
		graphics.drawImage(this.arrowImage, this.aimX, this.aimBaseY, 0);

		if (this.turn == 0) {
			this.drawPowerBar(graphics);
		}

		this.drawMarks(graphics);

		// On a save the keeper is drawn first and the ball over him; on a goal the ball goes first
		// so the keeper covers it; otherwise keeper then ball.
		if (this.phase == 2) {

			this.drawPlayer(graphics);
			this.drawBall(graphics);

		} else {
			if (this.phase == 1) {
				// resolveShot sets hitFrame to 1 on a goal: net1, net1, net2, net2, net3, net3,
				// net2, net1, and from 9 on no net is drawn until resetRound sets it to 0.
				switch (this.hitFrame) {
				case 1:
				case 2:
					graphics.drawImage(this.net1Image, 0, 0, 0);
					this.hitFrame += 1;
					break;
				case 3:
				case 4:
					graphics.drawImage(this.net2Image, 0, 0, 0);
					this.hitFrame += 1;
					break;
				case 5:
				case 6:
					graphics.drawImage(this.net3Image, 0, 0, 0);
					this.hitFrame += 1;
					break;
				case 7:
					graphics.drawImage(this.net2Image, 0, 0, 0);
					this.hitFrame += 1;
					break;
				case 8:
					graphics.drawImage(this.net1Image, 0, 0, 0);
					this.hitFrame += 1;
					break;

				}
				this.drawBall(graphics);
				this.drawPlayer(graphics);

			} else {
				this.drawPlayer(graphics);
				this.drawBall(graphics);
			}
		}
		
		this.drawKicker(graphics);

		graphics.setColor(255, 255, 255);
		this.drawPause(graphics);

		// drawResult ends with advanceRound, so drawing the result also moves the match on.
		if (this.showingResult | this.gameOver) {
			this.drawResult(graphics);
		}
		}catch (Exception e) {
			
		}
	}

	/**
	 * Lets the game thread step again and wakes it from any wait in run, the untimed ones
	 * included.
	 */
	public final void resume() {
		this.running = true;
		synchronized (this) {
			notify();
		}
	}

	public final void showNotify() {
		// Setting the game current while it is already shown also calls this; the game thread was
		// resumed by the caller, and waking it again would cut short the hold after a result.
		if (this.midlet.display.getCurrent() == this) {
			return;
		}
		this.resume();
	}

	/**
	 * When the game really leaves the screen, stops sound players 1 to 4 and stops the game thread
	 * stepping.
	 */
	public final void hideNotify() {
		// Setting the game current while it is already shown also hides it; it was not left, so
		// nothing stops.
		if (this.midlet.display.getCurrent() == this) {
			return;
		}
		this.midlet.stopPlayer(1);
		this.midlet.stopPlayer(2);
		this.midlet.stopPlayer(3);
		this.midlet.stopPlayer(4);
		this.running = false;
		try {
			wait();
		} catch (Exception ex) {
		}

	}

	/**
	 * Each step waits frameDelay ms, then does one of: hold a shown result 1500 ms and reset the
	 * round, wait while a resolved shot is animated, resolve a landed shot, fly the ball, or swing
	 * the power arrow. It repaints after every step.
	 */
	public final void run() {
		Thread thread = Thread.currentThread();
		while (thread == this.gameThread) {
			if (this.running) {

				try {
					synchronized (this) {
						wait(this.frameDelay);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				if (this.showingResult) {
					try {
						synchronized (this) {
							wait(1500);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

					// resetRound runs before showingResult drops, so paint never shows the banner
					// over a cleared shot.
					this.resetRound();
					this.showingResult = false;
				} else {

					// resolveShot's own running = false normally sends the thread to the idle wait
					// below; the untimed wait here covers a landed, resolved shot while running is
					// still true.
					if (this.ballLanded) {
						if (this.resultPending) {
							try {
								synchronized (this) {
									wait();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}

						} else {
							this.resolveShot();
						}
					} else if (this.ballMoving) {
						this.updateBall();
					} else {
						this.moveArrow();
					}
				}
				this.repaint();

			} else {
				try {
					synchronized (this) {
						wait();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Clears per-shot state for the next kick but keeps turn, round, shotsLeft, scores, marks, the
	 * aim, arrowLevel and kickStep, so the next kick starts from the previous aim.
	 */
	public final void resetRound() {
		this.showingResult = false;
		this.keeperPose = 0;
		this.ballX = 55;
		this.ballY = 115;
		this.hitFrame = 0;
		this.phase = 0;
		this.frameCount = 0;
		this.frameDelay = 150;
		this.kickFrame = 0;
		this.ballMoving = false;
		this.awaitingKick = false;
		this.resultPending = false;
		this.ballLanded = false;
		this.ballVisible = false;
		this.shooting= false;
	}

	/**
	 * Soft-label keys first, then aim, kick and dive keys.
	 */
	public final void keyPressed(int key) {
		int gameAction = getGameAction(key);
		// This group acts as the left label: on a finished game it exits; otherwise it saves the
		// game to slot 5 and the score, idles all three threads and shows the menu.
		if (key == -6 || key == -21 || key == 21) {

			if (this.gameOver) {
				ScoreStore.initStore("GoldenBoot", 0, this.playerScore);
				this.midlet.destroyApp(true);
				this.midlet.notifyDestroyed();

			} else {

				ScoreStore.writeBytes(this.saveState(), 5, false);
				ScoreStore.initStore("GoldenBoot", 0, this.playerScore);
				this.midlet.gameRunning = false;
				this.showingResult = false;
				this.aiPending = false;
				this.countdownActive = false;
				this.running = false;
				this.midlet.showMenu(1);

			}
		} else if (key == -7 || key == -22 || key == 22) {
			// The other group acts only after game over, as Menu.
			if (this.gameOver) {
				ScoreStore.initStore("GoldenBoot", 0, this.playerScore);
				this.midlet.showMenu(1);

			}
		}

		// Keys move play only up to round 6; round 7 is the finished game.
		if (this.round <= 6) {
			if (this.turn == 0) {

				// Aim can change only while the ball rests on its spot.
				if ((!this.ballVisible) && (!this.ballMoving)) {
					if (gameAction == Canvas.LEFT || key == KEY_NUM4) {
						this.aimLeft();

					} else if (gameAction == Canvas.RIGHT || key == KEY_NUM6) {
						this.aimRight();

					}

				}

				// A kick starts only with shots left and the ball at rest; shotsLeft drops now, so
				// the first kick leaves 4 and records at index 0.
				if (gameAction == Canvas.FIRE || key == KEY_NUM5) {
					if ((this.shotsLeft > 0) & (!this.shooting)
							& (!this.ballVisible)&(!this.ballMoving)) {
						this.shooting = true;
						this.shotsLeft = (byte) (this.shotsLeft - 1);
						synchronized (this) {
							this.resume();
						}

					}

				}
			} else if (this.turn == 1) {
				// The keypad is laid out as the goal: 1, 4, 7 give poses 4, 3, 2, the poses
				// resolveShot uses for shots to the left; 3, 6, 9 give 7, 6, 5 for the right; 2
				// gives pose 1 in the middle. The first key closes the window and restarts
				// kickStep.
				if (this.awaitingKick) {
					if (key == KEY_NUM2) {
						this.keeperPose = 1;
						this.awaitingKick = false;
						this.kickStep = 0;
					} else if (key == KEY_NUM3) {
						this.keeperPose = 7;
						this.awaitingKick = false;
						this.kickStep = 0;
					} else if (key == KEY_NUM6) {
						this.keeperPose = 6;
						this.awaitingKick = false;
						this.kickStep = 0;
					} else if (key == KEY_NUM9) {
						this.keeperPose = 5;
						this.awaitingKick = false;
						this.kickStep = 0;
					} else if (key == KEY_NUM1) {
						this.keeperPose = 4;
						this.awaitingKick = false;
						this.kickStep = 0;
					} else if (key == KEY_NUM4) {
						this.keeperPose = 3;
						this.awaitingKick = false;
						this.kickStep = 0;
					} else if (key == KEY_NUM7) {
						this.keeperPose = 2;
						this.awaitingKick = false;
						this.kickStep = 0;
					}

				}
			}

		}
	}

	

	/**
	 * Flags go in as 0 or 1, small values as single bytes, and ints that can pass 127 (ball
	 * position, slope, aim origin, aimX) as value / 100 and value % 100; ballY 115 becomes 1 and
	 * 15. value / 100 must fit a byte for that form to come back whole.
	 */
	public final byte[] saveState() {
		byte[] stored = new byte[46];
		try {
			stored[0] = this.turn;
			stored[1] = (byte) this.frameCount;
			if (!this.aiPending) {
				stored[2] = 0;

			} else {
				stored[2] = 1;
			}
			stored[3] = this.phase;
			stored[4] = (byte) this.playerScore;
			stored[5] = (byte) this.cpScore;
			stored[6] = this.keeperPose;
			stored[7] = this.round;
			stored[8] = this.shotsLeft;
			stored[9] = this.kickFrame;
			stored[10] = (byte) (this.ballX / 100);
			stored[11] = (byte) (this.ballX % 100);
			stored[12] = (byte) (this.ballY / 100);
			stored[13] = (byte) (this.ballY % 100);
			stored[14] = (byte) (this.slope / 100);
			stored[15] = (byte) (this.slope % 100);
			stored[16] = (byte) (this.aimOriginY / 100);
			stored[17] = (byte) (this.aimOriginY % 100);
			stored[18] = (byte) (this.aimIndex);
			stored[19] = (byte) (this.arrowLevel);
			stored[20] = (byte) (this.kickStep);
			if (!this.gameOver) {
				stored[21] = 0;

			} else {
				stored[21] = 1;
			}

			if (!this.showingResult) {
				stored[22] = 0;

			} else {
				stored[22] = 1;
			}

			if (!this.roundStarted) {
				stored[23] = 0;

			} else {
				stored[23] = 1;
			}
			if (!this.awaitingKick) {
				stored[24] = 0;

			} else {
				stored[24] = 1;
			}
			if (!this.resultPending) {
				stored[25] = 0;

			} else {
				stored[25] = 1;
			}
			if (!this.running) {
				stored[26] = 0;

			} else {
				stored[26] = 1;
			}
			if (!this.ballMoving) {
				stored[27] = 0;

			} else {
				stored[27] = 1;
			}
			if (!this.ballLanded) {
				stored[28] = 0;

			} else {
				stored[28] = 1;
			}
			if (!this.ballVisible) {
				stored[29] = 0;

			} else {
				stored[29] = 1;
			}
			if (!this.shooting) {
				stored[30] = 0;

			} else {
				stored[30] = 1;
			}
			int i = 0;
			while (i <= 4) {
				stored[31 + i] = (byte) this.playerRounds[i];
				i = i + 1;
			}
			i = 0;
			while (i <= 4) {
				stored[36 + i] = (byte) this.cpRounds[i];
				i = i + 1;
			}
			stored[41] = (byte) (this.aimX / 100);
			stored[42] = (byte) (this.aimX % 100);
			if (!this.countdownActive) {
				stored[43] = 0;

			} else {
				stored[43] = 1;
			}
			if (!this.keeperGuessed) {
				stored[44] = 0;

			} else {
				stored[44] = 1;
			}
			if (!this.aimRolled) {
				stored[45] = 0;

			} else {
				stored[45] = 1;
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return stored;
	}

	/**
	 * Called by the game thread once the ball has landed. Decides wide, saved or goal, records the
	 * kick mark, updates the score, plays a sound, then stops the game thread and signals AiWorker
	 * to animate the outcome.
	 */
	public final void resolveShot() {

		byte pose = 0;
		// Wide when the ball box lies wholly left of x 28 or starts right of x 106; ballX 15 gives
		// a right edge of 23, so that shot is wide.
		if ((this.ballX + ballWidth < 28) || (this.ballX > 106)) {
			this.phase = 3;

			if (this.turn == 0) {
				this.playerRounds[5 - (this.shotsLeft + 1)] = 2;

				this.midlet.stopPlayer(1);
				this.midlet.stopPlayer(2);
				this.midlet.stopPlayer(3);
				this.midlet.playSound(4);
			} else {
				this.cpRounds[5 - (this.shotsLeft + 1)] = 2;
				this.midlet.stopPlayer(1);
				this.midlet.stopPlayer(4);
				this.midlet.stopPlayer(3);
				this.midlet.playSound(2);
			}

			this.running = false;

			this.aiThread.signal();
		} else {
			// On the player's kick the keeper pose follows the shot: slope above 0, a shot to the
			// left, picks from 2..4, below 0 from 5..7, straight 0 or 1. Rounds 1 and 2 pick at
			// random, later rounds mainly by power.
			if (this.turn == 0)  {
				if (this.slope > 0) {
					if (this.round < 3) {

						pose = (byte) this.randomizer.nextInRange(2, 5);

						// A draw of 5 is folded back to 4 so the pose stays in the left set.
						if (pose == 5) {
							pose = 4;
						}

					} else if ((this.round >= 3) && (this.round < 5)) {

						// Power 6 or less picks from the lower two left poses, above 6 from the
						// upper two.
						if (this.arrowLevel <= 6) {
							pose = (byte) this.randomizer.nextInRange(2, 3);
						} else {
							pose = (byte) this.randomizer.nextInRange(3, 4);
						}

					} else if (!this.keeperGuessed) {
						this.keeperGuessed = true;
						pose = (byte) this.randomizer.nextInRange(2, 3);
					}

					else {

						// Power bands: 0..4 low dive, 5..6 middle, 7..10 high; arrowLevel 6 gives
						// pose 3.
						if (this.arrowLevel <= 4) {
							pose = 2;

						} else if ((this.arrowLevel >= 5)
								&& (this.arrowLevel < 7)) {
							pose = 3;

						} else {
							pose = 4;
						}
					}
				} else if (this.slope < 0) {
					if (this.round < 3) {

						pose = (byte) this.randomizer.nextInRange(5, 8);

						if (pose == 8) {
							pose = 7;
						}

					} else if ((this.round >= 3) && (this.round < 5)) {

						if (this.arrowLevel <= 6) {
							pose = (byte) this.randomizer.nextInRange(5, 6);
						} else {
							pose = (byte) this.randomizer.nextInRange(6, 7);
						}

					} else {

						if (this.arrowLevel <= 4) {
							pose = 5;

						} else if ((this.arrowLevel >= 5)
								&& (this.arrowLevel < 7)) {
							pose = 6;

						} else {
							pose = 7;
						}
					}
				} else if (this.slope == 0) {
					// Straight shots: random in rounds 1 and 2, then standing pose 0 up to power 5
					// and pose 1 above it.
					if (this.round < 3) {

						pose = (byte) this.randomizer.nextInRange(0, 1);

					} else if (this.arrowLevel <= 5) {
						pose = 0;

					} else {
						pose = 1;
					}
				}
			}
			if (this.turn == 0) {
				this.keeperPose = pose;
			}
			// On the computer's turn, keeperPose already holds the pose chosen from the keypad.
			this.setTarget();
			// A save when the ball box touches the keeper box.
			if (this.hitsTarget()) {

				this.midlet.stopPlayer(1);
				this.midlet.stopPlayer(2);
				this.midlet.stopPlayer(3);
				this.midlet.playSound(4);
				this.phase = 2;
				if (this.turn == 0) {
					this.playerRounds[5 - (this.shotsLeft + 1)] = 2;
				} else {
					this.cpRounds[5 - (this.shotsLeft + 1)] = 2;
				}
				this.running = false;
				this.aiThread.signal();

			} else {
				// hitFrame 1 starts the net animation in paint.
				this.phase = 1;
				this.hitFrame = 1;

				if (this.turn == 0) {
					this.midlet.stopPlayer(1);
					this.midlet.stopPlayer(4);
					this.midlet.stopPlayer(3);
					this.midlet.playSound(2);

					this.playerScore += 1;
					this.playerRounds[5 - (this.shotsLeft + 1)] = 1;

				} else {
					this.midlet.stopPlayer(1);
					this.midlet.stopPlayer(2);
					this.midlet.stopPlayer(3);
					this.midlet.playSound(4);

					this.cpScore += 1;
					this.cpRounds[5 - (this.shotsLeft + 1)] = 1;
				}
				this.running = false;
				this.aiThread.signal();
			}

		}
		
		// Set for every outcome, so the game thread does not resolve this shot again before
		// resetRound.
		this.resultPending = true;

	}

	

	/**
	 * Inclusive overlap test between the 8x8 ball box and the keeper box: in x either the ball's
	 * left edge lies within the keeper's span or the keeper's left edge within the ball's, and the
	 * same in y. Pose 0 covers x 60..78, y 22..70; a ball at (55, 40) reaches 55 + 8 = 63 and lies
	 * in 22..70, so it is saved.
	 */
	public final boolean hitsTarget() {
		if (((this.targetX <= this.ballX) & (this.targetX + this.targetWidth >= this.ballX))
				&&(((this.targetY <= this.ballY) & (this.targetY + this.targetHeight >= this.ballY))||((this.targetY >= this.ballY) & (this.ballY + this.ballHeight >= this.targetY)))) {
			return true;
		}
		if (((this.targetX >= this.ballX) & (this.ballX + this.ballWidth >= this.targetX))
				&&(((this.targetY <= this.ballY) & (this.targetY + this.targetHeight >= this.ballY))||((this.targetY >= this.ballY) & (this.ballY + this.ballHeight >= this.targetY)))) {
				return true;
		

		} else{
		return false;

		}
	}

	/**
	 * Sets the keeper box for keeperPose; several poses move the box for certain aims or powers,
	 * as the branches show. A pose outside 0..7 leaves the previous box.
	 */
	public final void setTarget() {
		switch (this.keeperPose) {
		case 0:
			this.targetX = 60;
			this.targetY = 22;
			this.targetWidth = 18;
			this.targetHeight = 48;
			break;
		case 1:
			this.targetX = 60;
			this.targetY = 2;
			this.targetWidth = 15;
			this.targetHeight = 50;
			break;
		case 2:
			if ((this.aimIndex == -4) & (this.arrowLevel >= 3)) {
				this.targetY = 40;
				this.targetX = 32;
			} else {
				this.targetX = 34;
				this.targetY = 43;
			}
			this.targetWidth = 50;
			this.targetHeight = 55;
			break;
		case 3:
			if ((this.aimIndex == -4) & (this.arrowLevel >= 5)) {
				this.targetX = 20;
				this.targetY = 10;
				this.targetWidth = 25;
				this.targetHeight = 46;
			} else {
				if (this.arrowLevel <= 6) {
					this.targetX = 48;
				} else {
					this.targetX = 43;
				}
				this.targetY = 17;
				this.targetWidth = 22;
				this.targetHeight = 46;

			}

			break;
		case 4:
			if ((this.aimIndex == -4) & (this.arrowLevel >= 7)) {
				this.targetX = 29;
				this.targetY = 2;
				this.targetWidth = 32;
				this.targetHeight = 47;
			} else {
				if (this.aimIndex == -3) {
					this.targetX = 32;
				} else {
					this.targetX = 38;
				}
				this.targetY = 3;
				this.targetWidth = 32;
				this.targetHeight = 47;
			}

			break;
		case 5:
			if (this.aimIndex == 1) {
				this.targetX = 72;
			} else {
				this.targetX = 80;
			}
			this.targetY = 43;
			this.targetWidth = 50;
			this.targetHeight = 55;
			break;
		case 6:
			if ((this.aimIndex == 3) & (this.arrowLevel >= 5)) {
				this.targetX = 85;
				this.targetY = 17;
				this.targetWidth = 41;
				this.targetHeight = 46;

			} else {
				if (this.arrowLevel <= 6) {
					this.targetX = 86;
				} else {
					if (this.aimIndex == 1) {
						this.targetX = 85;
					} else {
						this.targetX = 95;
					}
				}
				this.targetY = 17;
				this.targetWidth = 25;
				this.targetHeight = 46;
			}

			break;
		case 7:
			if (this.aimIndex == 1) {
				this.targetX = 80;
			} else {
				this.targetX = 96;
			}
			this.targetY = 3;
			this.targetWidth = 32;
			this.targetHeight = 47;

			break;

		}
	}

	/**
	 * Steps the aim one index right, up to 8, and recomputes the line and the arrow x. With
	 * aimOriginY = 115 - 55 * slope / 100 the line passes the ball spot (55, 115). Index 3: slope
	 * -225, aimOriginY = 115 + 123 = 238, aimX = (77 - 238) * 100 / -225 = 71, right of the centre
	 * 61.
	 */
	public final void aimRight() {

		if ((this.round <= 6) & (this.turn == 0) & (this.aimIndex < 8)) {
			this.aimIndex += 1;
			this.slope = this.slopeForAim(this.aimIndex);

			if (this.slope != 0) {
				this.aimOriginY = 115 - ((55 * this.slope) / 100);
				this.aimX = ((this.aimBaseY - this.aimOriginY) * 100)
						/ this.slope;
			} else {
				this.aimX = (this.screenWidth - 5) / 2;
			}
		}

	}

	/**
	 * As aimRight, to the left, down to -10. Index -4: slope 270, aimOriginY = 115 - 148 = -33,
	 * aimX = (77 + 33) * 100 / 270 = 40.
	 */
	public final void aimLeft() {
		if ((this.round <= 6) & (this.turn == 0) & this.aimIndex > -10) {
			this.aimIndex -= 1;
			this.slope = this.slopeForAim(this.aimIndex);

			if (this.slope != 0) {
				this.aimOriginY = 115 - ((55 * this.slope) / 100);
				this.aimX = ((this.aimBaseY - this.aimOriginY) * 100)
						/ this.slope;
			} else {
				this.aimX = (this.screenWidth - 5) / 2;
			}
		}

	}

	/**
	 * Maps an aim index to the slope times 100. Negative indexes give positive slopes, leftward
	 * lines, falling from 1200 at -1 to 98 at -10, so further out means more sideways; positive
	 * indexes give -500 down to -80. Index 0 and any index outside -10..10 give 0, which callers
	 * treat as straight.
	 */
	public final int slopeForAim(int index) {
		switch (index) {
		case -10:
			return 98;
		case -9:
			return 110;
		case -8:
			return 122;
		case -7:
			return 135;
		case -6:
			return 160;
		case -5:
			return 190;
		case -4:
			return 270;
		case -3:
			return 370;
		case -2:
			return 700;
		case -1:
			return 1200;
		case 0:
			return 0;
		case 1:
			return -500;
		case 2:
			return -300;
		case 3:
			return -225;
		case 4:
			return -155;
		case 5:
			return -140;
		case 6:
			return -120;
		case 7:
			return -105;
		case 8:
			return -100;
		case 9:
			return -90;
		case 10:
			return -80;

		default:
			return 0;
		}
	}

	/**
	 * Called from drawResult on each paint that shows a result. Once the kicking side has used its
	 * five shots, the other side gets five and round moves on; round 7 ends the game. Rounds 3 and
	 * 5 clear the marks, making three sets of five kicks a side. If the computer kicks next, it
	 * halts the game thread and starts the countdown.
	 */
	public final void advanceRound() {
		if (this.round <= 6) {
			if (this.shotsLeft <= 0) {
				if (this.turn == 0) {

					this.shotsLeft = 5;
					this.turn = 1;

				} else if (this.turn == 1) {
					this.shotsLeft = 5;
					this.turn = 0;
					// The player's power arrow restarts at the bottom for the new set.
					this.arrowY = this.screenHeight;
					this.arrowLevel = 0;
				}

				this.round += 1;

				if (this.round == 7) {
					this.gameOver = true;
					this.running = true;
					// midlet.game is this canvas, so this wakes the game thread to draw the final
					// result.
					this.midlet.game.resume();
				} else {
					this.roundStarted = false;

					if (((this.round == 3) || (this.round == 5))
							& (!this.roundStarted)) {
						this.roundStarted = true;

						byte i = 0;
						while (i <= 4) {
							this.playerRounds[i] = 0;
							this.cpRounds[i] = 0;
							i = (byte) (i + 1);
						}

					}

				}
			}
			// Each call while a result is shown restarts the count at 2 ticks, so the count runs
			// from the last such call.
			if (this.round != 7) {
				if (this.turn == 1) {
					if (this.shotsLeft > 0) {
						this.running = false;
						this.countdown.start();
						return;
					}

				}
			}
		} else {
			this.gameOver = true;
			this.running = true;
			this.midlet.game.resume();
		}

	}

	/**
	 * Swings power between 0 and 10, one level or 5 px per step; at each end one step only flips
	 * the direction, so the arrow rests there for a step. Stops once the game is over.
	 */
	public final void moveArrow() {
		if (!this.gameOver) {
			if (this.arrowAtTop == false) {
				if (this.arrowLevel < 10) {
					this.arrowY -= 5;
					this.arrowLevel += 1;

				} else {
					this.arrowAtTop = true;
				}

			} else {
				if (this.arrowLevel > 0) {
					this.arrowY += 5;
					this.arrowLevel -= 1;

				} else {
					this.arrowAtTop = false;
				}

			}
		}

	}

	/**
	 * Frames a 16x50 bar at the right edge and draws the power image with its top at arrowY: y 110
	 * at level 10, y 160 at level 0.
	 */
	public final void drawPowerBar(Graphics graphics) {
		graphics.setColor(0, 0, 0);

		graphics.drawRect(this.screenWidth - 17,
				(this.screenHeight - 51), 16, 50);
		graphics.drawImage(this.powerImage, (this.screenWidth - 16),
				this.arrowY, 0);

	}

	/**
	 * While shooting, one frame per paint: frames 0..3 show kick images 0..3, frame 3 also sets
	 * ballMoving so the game thread starts updateBall, frames 4..7 hold the last image, and frame
	 * 7 ends the kick. The increment after the switch leaves kickFrame at 1; resetRound puts it
	 * back to 0.
	 */
	public final void drawKicker(Graphics graphics) {

		if (this.shooting) {
			switch (this.kickFrame) {
			case 0:
				if (this.turn == 0) {
					graphics.drawImage(this.playerKickImages[0], 24, 58, 0);
				} else {
					graphics.drawImage(this.cpKickImages[0], 24, 58, 0);
				}

				break;
			case 1:
				if (this.turn == 0) {
					graphics.drawImage(this.playerKickImages[1], 26, 57, 0);
				} else {
					graphics.drawImage(this.cpKickImages[1], 26, 57, 0);
				}
				break;
			case 2:
				if (this.turn == 0) {
					graphics.drawImage(this.playerKickImages[2], 34, 51, 0);
				} else {
					graphics.drawImage(this.cpKickImages[2], 34, 51, 0);
				}
				break;
			case 3:
				if (this.turn == 0) {
					graphics.drawImage(this.playerKickImages[3], 45, 49, 0);
				} else {
					graphics.drawImage(this.cpKickImages[3], 45, 49, 0);
				}
				this.ballMoving = true;
				this.midlet.stopPlayer(1);
				this.midlet.stopPlayer(2);
				this.midlet.stopPlayer(4);
				this.midlet.playSound(3);
				break;
			case 4:
			case 5:
			case 6:
				if (this.turn == 0) {
					graphics.drawImage(this.playerKickImages[3], 45, 49, 0);
				} else {
					graphics.drawImage(this.cpKickImages[3], 45, 49, 0);
				}

				break;
			case 7:
				if (this.turn == 0) {
					graphics.drawImage(this.playerKickImages[3], 45, 49, 0);
				} else {
					graphics.drawImage(this.cpKickImages[3], 45, 49, 0);
				}
				this.shooting = false;
				this.kickFrame = 0;
				break;

			}
			this.kickFrame += 1;
		} else {
			if (this.turn == 0) {
				graphics.drawImage(this.playerKickImages[0], 26, 58, 0);
			} else {
				graphics.drawImage(this.cpKickImages[0], 26, 58, 0);
			}
		}

	}

	/**
	 * Picks the ball sprite by height band: y 94..115 sprite 0, 72..93 sprite 1, 50..71 sprite 2,
	 * 26..49 sprite 3, anything else 4. A saved ball uses sprite 4; a ball not yet kicked uses
	 * sprite 0.
	 */
	public final void drawBall(Graphics graphics) {
		if (this.ballVisible) {

			if (this.phase != 2) {
				if ((this.ballY <= 115) && (this.ballY > 93)) {
					graphics.drawImage(this.ballImages[0], this.ballX,
							this.ballY, 0);
				} else if ((this.ballY <= 93) && (this.ballY > 71)) {
					graphics.drawImage(this.ballImages[1], this.ballX,
							this.ballY, 0);
				} else if (this.ballY <= 71 && this.ballY > 49) {
					graphics.drawImage(this.ballImages[2], this.ballX,
							this.ballY, 0);
				} else if (this.ballY <= 49 && this.ballY > 25) {
					graphics.drawImage(this.ballImages[3], this.ballX,
							this.ballY, 0);
				} else {
					graphics.drawImage(this.ballImages[4], this.ballX,
							this.ballY, 0);
				}

			} else {
				graphics.drawImage(this.ballImages[4], this.ballX, this.ballY,
						0);
			}
		} else {
			graphics.drawImage(this.ballImages[0], this.ballX, this.ballY, 0);
		}

	}

	/**
	 * One flight step per game-thread step: 2 px up along the aim line, with frameDelay 1 for
	 * quick steps. ballX is recomputed from the line, so a straight shot stays at x 55.
	 */
	public final void updateBall() {
		if (!this.ballLanded) {
			this.ballVisible = true;
			this.frameDelay = 1;

			// kickStep counts steps across shots until a dive key resets it; each time it reaches
			// 45 it wraps to 0 and, on the computer's kick, opens the dive window.
			if (this.kickStep == 45) {

				this.kickStep = 0;
				if (this.turn == 1) {
					this.awaitingKick = true;
				}
			}
			this.kickStep += 1;
			// Landing height follows power: at arrowLevel 3 the ball lands once y is 39 or less,
			// at 8 once y is 14 or less. The test runs before the move, so the ball rises one more
			// 2 px step after it is flagged.
			if (this.arrowLevel > 6) {
				if (this.ballY <= 30 - 2 * this.arrowLevel) {
					this.ballLanded = true;
				}
			} else {
				if (this.ballY <= 45 - 2 * this.arrowLevel) {
					this.ballLanded = true;
				}
			}
			this.ballY -= 2;
			if (this.slope != 0) {
				this.ballX = ((this.ballY - this.aimOriginY) * 100)
						/ this.slope;
			} else {
				this.ballX = 55;
			}

		}
	}

	/**
	 * Shows the computer's keeper while the player kicks and the player's keeper while the
	 * computer kicks. Before the kick the keeper sways 2 px left on every other paint.
	 */
	public final void drawPlayer(Graphics graphics) {
		if ((!this.ballLanded) & (!this.gameOver) & (!this.ballVisible)) {
			if (!this.playerFrameToggle) {
				this.playerFrameToggle = true;

				if (this.turn == 0) {
					graphics.drawImage(this.cpImages[this.keeperPose],
							this.playerXs[this.keeperPose],
							this.playerYs[this.keeperPose], 0);
				} else {
					graphics.drawImage(this.playerImages[this.keeperPose],
							this.playerXs[this.keeperPose],
							this.playerYs[this.keeperPose], 0);
				}
			} else {
				this.playerFrameToggle = false;

				if (this.turn == 0) {
					graphics
							.drawImage(this.cpImages[this.keeperPose],
									this.playerXs[this.keeperPose] - 2,
									this.playerYs[this.keeperPose], 0);
				} else {
					graphics.drawImage(this.playerImages[this.keeperPose],
							this.playerXs[this.keeperPose] - 2,
							this.playerYs[this.keeperPose], 0);
				}
			}
		} else {
			if (this.turn == 0) {
				graphics.drawImage(this.cpImages[this.keeperPose],
						this.playerXs[this.keeperPose],
						this.playerYs[this.keeperPose], 0);
			} else {
				graphics.drawImage(this.playerImages[this.keeperPose],
						this.playerXs[this.keeperPose],
						this.playerYs[this.keeperPose], 0);
			}
		}

	}

	/**
	 * While frameDelay is 150 the label sits bottom-left and toggles on every paint. In flight it
	 * sits bottom-right; pauseBlink counts paints and pauseShown flips on every sixteenth, so the
	 * label shows for one stretch and hides for the next.
	 */
	public final void drawPause(Graphics graphics) {
		if (!this.gameOver) {
			if (this.frameDelay == 150) {
				if (!this.pauseShown) {
					graphics.drawString("Pause", 1, this.screenHeight
							- graphics.getFont().getHeight(), 0);

					
					this.pauseShown = true;
				} else {
					
					this.pauseShown = false;
				}
			} else {
				if (this.pauseBlink <=14) {
					this.pauseBlink += 1;
					if (!this.pauseShown) {

						graphics.drawString("Pause", this.screenWidth
								- graphics.getFont().stringWidth("Pause"),
								this.screenHeight - graphics.getFont().getHeight(), 0);
					}
				} else {
					this.pauseBlink = 0;
					if (!this.pauseShown) {

						graphics.drawString("Pause", this.screenWidth
								- graphics.getFont().stringWidth("Pause"),
								this.screenHeight - graphics.getFont().getHeight(), 0);
						this.pauseShown = true;
					} else {
						this.pauseShown = false;
					}
				}
			}
					
		}
	}

	/**
	 * Player marks in the column at x 2, computer marks at x 14, one row per kick; 1 draws mark1,
	 * 2 mark2, 0 nothing.
	 */
	public final void drawMarks(Graphics graphics) {
		int i = 0;
		while (i <= 4) {
			if (this.playerRounds[i] == 1) {
				graphics.drawImage(this.mark1Image, 2, this.markY[i], 0);
			} else if (this.playerRounds[i] == 2) {
				graphics.drawImage(this.mark2Image, 2, this.markY[i], 0);
			}

			if (this.cpRounds[i] == 1) {
				graphics.drawImage(this.mark1Image, 14, this.markY[i], 0);
			} else if (this.cpRounds[i] == 2) {
				graphics.drawImage(this.mark2Image, 14, this.markY[i], 0);
			}

			i = i + 1;
		}
	}

	/**
	 * After the game it lists both scores, the Exit and Menu labels and the winner, loser or draw
	 * banner; resultShown limits the sound to the first such paint. During play it shows the miss
	 * banner for a save or wide shot and the goal banner for a goal. Every call stores the
	 * player's score under GoldenBoot and ends with advanceRound.
	 */
	public final void drawResult(Graphics graphics) {
		graphics.drawImage(this.scoreImage, 11, 49, 0);

		if (this.gameOver) {
			ScoreStore.initStore("GoldenBoot", 0, this.playerScore);
			graphics.setColor(255, 255, 255);
			graphics.drawString("Exit", 1, this.screenHeight
					- this.font.getHeight(), 0);
			graphics.drawString("Menu", this.screenWidth
					- this.font.stringWidth("Menu"), this.screenHeight
					- this.font.getHeight(), 0);

			graphics.drawString("P1 : " +this.playerScore, 48, 75, 0);
			graphics.drawString("CP : " +this.cpScore, 48,98, 0);
			if (this.cpScore > this.playerScore) {

				if (!this.resultShown) {
					this.resultShown = true;
					this.midlet.stopPlayer(1);
					this.midlet.stopPlayer(2);
					this.midlet.stopPlayer(3);
					this.midlet.playSound(4);

				}
				graphics.drawImage(this.looserImage,(getWidth() - this.looserImage.getWidth())/ 2,56, 0);

			} else if (this.cpScore < this.playerScore) {

				if (!this.resultShown) {
					this.resultShown = true;
					this.midlet.stopPlayer(4);
					this.midlet.stopPlayer(2);
					this.midlet.stopPlayer(3);
					this.midlet.playSound(1);

				}
				graphics.drawImage(this.winnerImage,(getWidth() - this.winnerImage.getWidth())/ 2,56, 0);

			} else {

				if (!this.resultShown) {
					this.resultShown = true;
					this.midlet.stopPlayer(1);
					this.midlet.stopPlayer(4);
					this.midlet.stopPlayer(3);
					this.midlet.playSound(2);

				}
				graphics.drawImage(this.drawImage,(getWidth() - this.drawImage.getWidth())/ 2,56, 0);			
				
			}
		} else {
			ScoreStore.initStore("GoldenBoot", 0, this.playerScore);

			if ((this.phase == 2) || (this.phase == 3)) {

				graphics.drawImage(this.missedImage, 11, 74, 0);

			} else if (this.phase == 1) {
				graphics.drawImage(this.goalImage, 27, 74, 0);

			}

		}

		this.advanceRound();
	}

	// Draws the digits right to left, clipping each one out of the digit strip image.
	public final void drawNumber(Graphics graphics, int x, int y,
			int value, int digits, Image image) {
		// Starts at the rightmost cell, x 15 for x 7 and two digits. Digit d is the 8x13 cell at
		// offset d * 8 in the strip, so 37 puts 7 at x 15 and 3 at x 7; digits beyond the count
		// are dropped.
		int originX = x + 8 * (digits - 1);
		for (int index = 0; index < digits; index++) {
			int digit = value % 10;

			graphics.setClip(originX, y, 8, 13);
			graphics.drawImage(image, originX - digit * 8, y,
					Graphics.TOP | Graphics.LEFT);
			value = value / 10;
			originX -= 8;
		}

		// Restores the full-screen clip so later drawing is not cut to the last digit cell.
		graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
	}

	/**
	 * Animates a resolved shot on its own thread, one frame per 150 ms while aiPending, for ten
	 * frames counted by frameCount. At frame 10 it raises showingResult, makes the game current,
	 * resumes the game thread and waits for the next signal.
	 */
	final class AiWorker implements Runnable {

		public Thread worker;
		boolean bouncing;

		AiWorker() {
			this.worker = new Thread(this);
			this.worker.start();
		}

		/**
		 * Marks work pending and wakes run; resolveShot and loadState call it.
		 */
		public final void signal() {
			aiPending = true;
			synchronized (this) {
				notify();
			}
		}

		public final void run() {
			try {
				Thread thread = Thread.currentThread();
				while (thread == this.worker) {
					if (aiPending) {
						try {

							// A straight, low-powered shot at a keeper in standing pose 0 is held
							// at (55, 33) as caught; any other save drops the ball 5 px per frame,
							// and bouncing keeps it dropping to the end.
							if (phase == 2) {
								if (frameCount < 10) {
									if ((keeperPose == 0)
											& (aimIndex == 0)
											& (!this.bouncing)
											& (arrowLevel >= 0)
											& (arrowLevel <= 6)) {
										ballX = 55;
										ballY = 33;
									} else {
										ballY = ballY + 5;

										this.bouncing = true;
									}
								} else {
									showingResult = true;
									this.bouncing = false;
									running = true;
									aiPending = false;

									midlet.display.setCurrent(midlet.game);
									midlet.game.resume();

									synchronized (this) {
										wait();
									}
								}
							} else if (phase == 1) {
								// On a goal the ball drifts 2 px per frame toward its aimed side,
								// rising 2 px on frames 0 and 1 and set to y 43 on frame 3; a
								// straight goal is set to y 43 on frame 1, then rises 1 px per
								// frame.
								if (frameCount < 10) {
									if (slope < 0) {
										if (frameCount < 2) {
										ballY = ballY - 2;

										} else if (frameCount == 3) {
											ballY=43 ;
										}

										ballX = ballX -2;
										repaint();

									} else if (slope > 0) {
										if (frameCount < 2) {
											ballY = ballY - 2;

											} else if (frameCount == 3) {
												ballY=43 ;
											}
										ballX = ballX +2 ;
										repaint();
									} else {

										if (frameCount == 1) {
											ballY=43 ;
										}
										ballY = ballY - 1;
										
										
										repaint();
									}
								} else {
									showingResult = true;
									running = true;
									aiPending = false;
									this.bouncing = false;
									midlet.display.setCurrent(midlet.game);
									midlet.game.resume();
									synchronized (this) {
										wait();
									}
								}
							} else if (phase == 3) {
								// A wide shot keeps flying along its aim line.
								if (frameCount < 10) {

									ballY = ballY - 2;
									if (slope != 0) {
										ballX = ((ballY - aimOriginY) * 100)
												/ slope;
									} else {
										ballX = 55;
									}

									repaint();
								} else {
									showingResult = true;
									running = true;
									aiPending = false;
									this.bouncing = false;
									midlet.display.setCurrent(midlet.game);
									midlet.game.resume();
									synchronized (this) {
										wait();
									}
								}
							}
							// After frame 3 a diving keeper lands: poses 4 and 7 drop to 2 and 5,
							// and 1, 3 and 6 go back to standing pose 0.
							if (frameCount > 3) {
								if (keeperPose == 4) {
									keeperPose = 2;
								} else if (keeperPose == 7) {
									keeperPose = 5;
								} else if (keeperPose == 1) {
									keeperPose = 0;
								} else if (keeperPose == 3) {
									keeperPose = 0;
								} else if (keeperPose == 6) {
									keeperPose = 0;
								}

							}
							frameCount++;
							synchronized (this) {
								wait(150);
							}
							repaint();
						} catch (Exception ex) {

						}

					} else {
						try {

							synchronized (this) {
								// signal may have run since the check above.
								if (!aiPending) {
									wait();
								}
							}
						} catch (Exception ex) {

						}

					}
				}

			} catch (Exception ex) {

			}
		}

	}

	/**
	 * Runs the computer's kick on its own thread: start sets two ticks, run rolls aim and power as
	 * the count reaches 1 and fires the kick at 0, then idles until the next start. Its paint
	 * draws nothing.
	 */
	public final class CountdownCanvas extends Canvas implements Runnable {
		public int ticks;
		private final PenaltyCanvas owner;

		/**
		 * The canvas argument becomes midlet.game; owner is the enclosing canvas, which for new
		 * CountdownCanvas(this) is the same object.
		 */
		public CountdownCanvas(PenaltyCanvas canvas) {
			this.owner = PenaltyCanvas.this;
			this.ticks = -1;
			PenaltyCanvas.this.countdownThread = new Thread(this);
			PenaltyCanvas.this.countdownThread.start();
			PenaltyCanvas.this.midlet.game = canvas;
		}

		public final void start() {
			// Two ticks of 1 s. The aim and power are chosen when the count reaches 1, and the
			// kick fires at 0. Set under the lock, so that run cannot see the old values and then
			// wait past this notify.
			synchronized (this) {
				this.ticks = 2;
				PenaltyCanvas.this.countdownActive = true;
				notify();
			}
		}

		public final void paint(Graphics graphics) {
			
		}

		/**
		 * Cancels a count in progress; run then drops into its idle wait.
		 */
		public final void hideNotify() {
			this.ticks = -1;
			PenaltyCanvas.this.countdownActive = false;

		}

		public final void run() {
			Thread thread = Thread.currentThread();
			while (thread == this.owner.countdownThread) {
				if (this.owner.countdownActive) {
					try {

						synchronized (this) {
							if (this.ticks < 0) {
								this.owner.countdownActive = false;

								wait();
							}
						}

					} catch (InterruptedException ex) {
					}

					// Each positive tick costs one second.
					if (this.ticks > 0) {
						this.ticks--;

						// The aim is rolled once per kick; aimRolled stays set until the kick
						// fires, so a restarted count keeps it. A draw of 2 gives index -2 and
						// slope 700. arrowY is left alone, since paint draws the power bar only on
						// the player's turn.
						if ((this.ticks == 1) & (!owner.aimRolled)) {
							this.owner.aimRolled = true;

							this.owner.aimIndex = this.owner.randomizer
									.nextInRange(1, 7);
							this.owner.aimIndex = this.owner.aimIndex - 4;
							this.owner.slope = this.owner
									.slopeForAim(this.owner.aimIndex);

							if (this.owner.slope != 0) {
								this.owner.aimOriginY = 115 - ((55 * this.owner.slope) / 100);
								this.owner.aimX = ((this.owner.aimBaseY - this.owner.aimOriginY) * 100)
										/ this.owner.slope;
							} else {
								this.owner.aimX = (this.owner.screenWidth - 5) / 2;
							}
							owner.arrowLevel = owner.randomizer.nextInRange(0, 10);
							owner.midlet.game.repaint();

						}

						try {

							synchronized (this) {

								wait(1000);
							}

						} catch (InterruptedException ex) {
						}
					} else {
						// Count finished: clear the shot, start the kick and use a shot, then hand
						// control to the game thread, which steps the kicker animation from here.
						// ticks ends at -1, so run idles until the next start.
						this.owner.countdownActive = false;
						this.owner.resetRound();
						this.owner.aimRolled = false;
						this.owner.shooting = true;

						this.owner.running = true;
						this.owner.aiPending = false;

						this.owner.shotsLeft = (byte)(this.owner.shotsLeft - 1) ;
						this.owner.midlet.game.repaint();
						this.owner.midlet.game.resume();

						this.owner.midlet.display
								.setCurrent(this.owner.midlet.game);
						this.ticks -= 1;

					}
				} else {

					try {
						synchronized (this) {
							// start may have run since the check above.
							if (!this.owner.countdownActive) {
								wait();
							}
						}
					} catch (Exception ex) {

					}
				}
			}
		}
	}

}
