/*
 * The MIDlet builds the splash screen, the game canvas and a shared text screen, seeds the
 * "GoldenBoot" record store, and shows the splash, which later calls showMenu(1). One
 * commandAction drives a menu state machine: state 1 is the main menu, 2 is Info, 3 is Settings
 * and 4 is the On/Off choice for one setting. refreshMenu rebuilds the items for the current
 * menuState, so the state must be set before it is called. In the store, record 2 holds the best
 * score, 3 sound, 4 vibration and 5 the saved game. Sound players are created lazily by playSound
 * and released by stopPlayer, both keyed by the same indexes.
 */
import java.io.DataInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class GoldenBoot extends MIDlet implements CommandListener {

	public Display display;

	SplashScreen splash;
	/**
	 * One text screen serves About Us, High Score, Help and Disclaimer; each branch sets its
	 * image, title and text before showing it.
	 */
	TextScreen textScreen = new TextScreen("Information", this);

	ListCanvas menu;
	Image menuImage = null;
	/**
	 * Index picked in the list; in the main menu it is shifted by one when there is no Resume
	 * entry, so the switch cases always match fixed actions.
	 */
	int selection;
	/**
	 * Record id being edited while in state 4, chosen in state 3.
	 */
	byte recordIndex;
	int menuState;
	/**
	 * Set only when a game is started from the menu; destroyApp saves the game state only while it
	 * is true.
	 */
	boolean gameRunning =false;

	PenaltyCanvas game;

	/**
	 * Set by refreshMenu when record 5 holds a saved game, and cleared by the first main-menu
	 * selection after that.
	 */
	boolean resumeAvailable;
	boolean soundEnabled;

	Command selectCommand = new Command("Select", Command.EXIT, 1);
	Command exitCommand = new Command("Exit", Command.OK, 2);
	Command backCommand = new Command("Back", Command.OK, 3);

	public GoldenBoot() {
		display = Display.getDisplay(this);

		try {
			menuImage = Image.createImage("/menu.jpg");
		} catch (Exception e) {
		}

		// On the first run this creates the five default records; later, zero never beats a stored
		// value, so nothing is rewritten.
		ScoreStore.initStore("GoldenBoot",0,0);

		splash = new SplashScreen(this);
		game = new PenaltyCanvas(this);
		display.setCurrent(splash);
	}

	public final void startApp() {
	}

	public final void destroyApp(boolean unconditional) {
	// save the high score
     if(game!=null){
// Passing the score as the points argument writes it to record 2 only when it beats the stored
// best.
ScoreStore.initStore("GoldenBoot",0,game.playerScore);	
	     }
	// store the game state if the user quits before the game is over
	if(game!=null){
				 // Only an unfinished game that was started from the menu is saved to record 5;
				 // otherwise the record keeps its previous content.
				 if(!game.gameOver)
					 if(gameRunning)
					ScoreStore.writeBytes(game.saveState(),5,false);
				}
		}

	public final void pauseApp() {
	}

	/*------------- Command Action---------------*/

	/* Called when a command button is pressed; the action depends on the present menu state */

	public final void commandAction(Command c, Displayable d) {
		// The list canvas's own select command is accepted as well as this class's.
		if (c == selectCommand || c == menu.selectCommand) {
			selection = menu.getSelectedIndex();
			
			switch (menuState){
			case 1: // main menu
				if (!resumeAvailable) {
					// Example: without Resume the list is New Game(0), Info(1), Settings(2), About
					// Us(3), so picking index 0 becomes 1 and reaches the New Game case.
					selection++; // no "Resume" entry, so indexes start at "New Game"
				} else
					resumeAvailable = false;
				
				switch (selection) {
				case 0:
					gameRunning=true;
					// The game restores its state from the store before it is shown.
					game.loadState();
				
					display.setCurrent(game);
					break;
	
				case 1:
					gameRunning=true;
					game.resetGame();
					// The one-byte marker makes refreshMenu's length test fail, so Resume is
					// hidden until a real game is saved.
					ScoreStore.writeBytes(new byte[] {0},5,false); // clear the saved game state
					display.setCurrent(game);
					break;
	
				case 2:
					// Display infoMenu
					menuState = 2;
					// The selection is reset before the rebuild, so the new list starts at its
					// first entry.
					menu.setSelectedIndex(0, true);
					refreshMenu();
					break;
	
				case 3:
					// Display settingsmenu
					menuState = 3;
					menu.setSelectedIndex(0, true);
					refreshMenu();
					break;
	
				case 4:
					// Display textbox - AboutUsInfo
					textScreen.setImage(menuImage);
					textScreen.setTitle("About Us", true);
					textScreen.setText ("Copyright 2004. Northwind Games Co. ");
					textScreen.showBack = true;
					display.setCurrent(textScreen);
					// The text screen's back keys return the display to this menu.
					refreshMenu();
					break;
				}
				break;
			case 2:
				switch (selection) {
				case 0:
					// High score
					textScreen.setImage(menuImage);
					textScreen.setTitle("High Score", true);
					// readScore gives -1 when the store has fewer than two records or cannot be
					// read, and that value is shown as it is.
					textScreen.setText(ScoreStore.readScore("GoldenBoot")
							+ " Goal(s).");				
					textScreen.showBack = true;
					display.setCurrent(textScreen);
					break;
	
				case 1:
					// Help
					textScreen.setImage(menuImage);
					textScreen.setTitle("Help", true);
					textScreen.setText(
					"Theme:\n"
				    +"Competition between you & opponent (mobile) to make as many goals within 15 chances.\n"
					+"\n"
					+"To play:\n" 
					+"There are 3 rounds & for each, player gets 5 penalty shoots. You have to make as many goals within these shoots. In every round, the opponent tries to save your goal. Once your shoots are over, the opponent gets the chance of making the goal.\n"
					+"\n"
					+"Keys:\n"
					+"While goal making- Press\u2026\n"
					+"\n"
					+"Right arrow key/ 6: Direction of ball towards right\n"
					+"\n"
					+"Left arrow key/ 4: Direction of ball towards left\n"
					+"\n"
					+"OK key/ 5: Throw the ball towards goal.\n"
					+"\n"
					+"While goal saving- Press\u2026.\n"
					+"\n"
					+"1: Jump Top-left\n"
					+"\n"
					+"2: Jump Middle\n"
					+"\n"
					+"3: Jump Top-right\n"
					+"\n"
					+"4: Move-left\n"
					+"\n"
					+"6: Move-right\n"
					+"\n"
					+"7: Jump Bottom-left\n"
					+"\n"
					+"9: Jump Bottom-right."					
					);				
					textScreen.showBack = true;
					display.setCurrent(textScreen);
					break;

				case 2:
					// Disclaimer
					textScreen.setImage(menuImage);
					textScreen.setTitle("Disclaimer", true);
					textScreen.setText(
					"By running this application, you do acknowledge that you have read and accepted this disclaimer. "+
					"Based on traditional games, we have made these games with the best of our knowledge and belief. "+
					"With mere aim to entertain and make them more interesting, we've given them a new look. "+
					"This is in no way an interference with the format of original traditional games. "+
					"Any resemblance with our applications may be purely coincidental."
						);		
					textScreen.showBack = true;
					display.setCurrent(textScreen);
					break;
				}
				break;
			case 3:
				switch (selection) {
				case 0:
					menuState = 4;
					// Selection 0 maps to record 3, the sound setting.
					recordIndex = (byte) (3 + selection); // record 3 holds the sound setting
					menu.setTitle("Sound");
					refreshMenu();
					// The stored string is the list index of On(0) or Off(1), so the matching
					// entry is preselected after the list is rebuilt.
					menu.setSelectedIndex(Integer.parseInt(ScoreStore
							.readString(recordIndex)), true);
					break;
	
				case 1:
					menuState = 4;
					recordIndex = (byte) (3 + selection); // record 4 holds the vibration setting
					menu.setTitle("Vibration");
					refreshMenu();
					menu.setSelectedIndex(Integer.parseInt(ScoreStore
							.readString(recordIndex)), true);
					break;
				}
				break;
	
			case 4:
					// The chosen index is stored as text, so On stores "0", which loadSoundSetting
					// treats as enabled, and Off stores "1".
					ScoreStore.writeString(String.valueOf(selection),recordIndex, false);
				menuState = 3;
				menu.setSelectedIndex(0, true);
				refreshMenu();
				break;
			}
		} else if (c == exitCommand) {
			// destroyApp saves the score and any unfinished game before the MIDlet ends.
			destroyApp(true);
			notifyDestroyed();
		} else if (c == backCommand) {
			// Back from Info or Settings rebuilds the main menu through showMenu, which adds Exit
			// again.
			if (menuState == 2 || menuState == 3) {
				showMenu(1);
			} else if (menuState == 4) {
				menuState = 3;
				refreshMenu();
				menu.setSelectedIndex(0, true);
			}
		}
	}

	/*-----------Sound Operations-----------------------------------------*/
	Player goalPlayer = null;
	Player welcome1Player = null;
	Player kickPlayer = null;
	Player welcomePlayer = null;
	Player idlePlayer = null;
	
	/* Reads the sound setting from the store */
	public final void loadSoundSetting() {
		// Only a stored "0" enables sound; any other number disables it.
		if (Byte.parseByte(ScoreStore.readString(3))==0)
		{
			soundEnabled=true;
		}
	else
	{
		soundEnabled=false;
	}
		// the vibration setting is read but not used
		Byte.parseByte(ScoreStore.readString(4));

	}

	/* Stops and releases the player with the given index */
	
	public final void stopPlayer(int i) {
		// Each case stops, closes and drops one player so playSound creates a new one next time;
		// the indexes are playSound's, 1 welcome, 2 welcome1, 3 kick, 4 goal, and 0 is idle.
		try{
					switch (i) {
						case 4:
							if (goalPlayer != null) {
								goalPlayer.stop();
								goalPlayer.close();
								goalPlayer = null;
								// The field is cleared so the next playSound creates a fresh
								// player; gc then asks for the released memory to be reclaimed.
								System.gc();
							}
							break;
						case 2:
							if (welcome1Player != null) {
								welcome1Player.stop();
								welcome1Player.close();
								welcome1Player = null;
								System.gc();
							}
							break;
						case 3:
							if (kickPlayer != null) {
								kickPlayer.stop();
								kickPlayer.close();
								kickPlayer = null;
								System.gc();
							}
							break;
						case 1:
							if (welcomePlayer != null) {
								welcomePlayer.stop();
								welcomePlayer.close();
								welcomePlayer = null;
								System.gc();
							}
							break;
						case 0:
							if (idlePlayer != null) {
								idlePlayer.stop();
								idlePlayer.close();
								idlePlayer = null;
								System.gc();
							}
							break;
					
					}
			
				}
			catch(Exception e) 
			{
				// If stop or close throws, the later steps are skipped and the field stays set.
				System.out.println("e in stopsound");
			}
		}
		
/*To play the sounds*/
		public final void playSound(int i) 
		{
		try {
			// The setting is read from the store on every call, so a change in Settings applies to
			// the next sound played.
			loadSoundSetting();
			if (soundEnabled) {
				switch (i) {
					case 1: 
						try {
									// The player is created once and reused; later calls only
									// start it again.
									if (welcomePlayer == null) {
										welcomePlayer =Manager.createPlayer(
											new DataInputStream(
												this.getClass()
														.getResourceAsStream(
														"/sound/welcome.mid")),
												"audio/midi");
									}
									System.out.println("welcome");
									// A player that is already playing is left alone, so repeated
									// calls, such as one per splash repaint, do not restart the
									// tune.
									if (welcomePlayer.getState() != Player.STARTED) {
										welcomePlayer.start();
									}
								}
						catch (Exception e) {
													System.out.println("333333");
												}
										
										break;				
												
					case 2 :
						try {
							if (welcome1Player == null) {
								welcome1Player = Manager.createPlayer(
									new DataInputStream(
										this.getClass()
											.getResourceAsStream(
											"/sound/welcome1.mid")),
											"audio/midi");
								}
							System.out.println("welcome1");
							// Before welcome1 plays, a goal player that is not REALIZED is
							// deallocated, which stops it and frees its resources; case 4 does the
							// same to welcome1.
							if (goalPlayer != null)
							{ if (goalPlayer.getState() != Player.REALIZED) {
								goalPlayer.deallocate();
							}
							}
							if (welcome1Player.getState() != Player.STARTED) {
								welcome1Player.start();
							}
						}
						catch (Exception e) {
													System.out.println("11111");
												}
										
										break;
										
					case 3:
						try {
							if (kickPlayer == null) {
								kickPlayer = Manager.createPlayer(
									new DataInputStream(
										this.getClass()
											.getResourceAsStream(
											"/sound/kick.mid")),
											"audio/midi");
								}
							
									// The kick sound starts only when it is not already playing.
									if (kickPlayer.getState() != Player.STARTED) {
										System.out.println("kick");
										kickPlayer.start();	
									}
										
								}
						catch (Exception e) {
													System.out.println("222");
													
												}
										
										break;
				case 4:
						try {
									if (goalPlayer == null) {
										goalPlayer = Manager.createPlayer(
											new DataInputStream(
												this.getClass()
													.getResourceAsStream(
													"/sound/goal.mid")),
													"audio/midi");
										}
										System.out.println("goal");
										if (welcome1Player != null)
										{
											// This mirrors case 2: a non-REALIZED welcome1 player
											// is deallocated before the goal tune starts.
											if (welcome1Player.getState() != Player.REALIZED) {
											welcome1Player.deallocate();
										}	
										}
										if (goalPlayer.getState() != Player.STARTED) {
											goalPlayer.start();
										}
									}
									catch (Exception e) {
														System.out.println("0000000");
													}
													break;
									}
								}
							}
							catch(Throwable e) 
							{
							// A failure anywhere, including a setting that cannot be parsed, ends
							// the call with no sound.
							System.out.println("e in Playsound");
							}
						// This runs after every call, whether or not a sound played.
						System.gc();
			}
		
			public final void enableFullScreen(Canvas c) {
				// Used by the splash and text screens in their constructors.
				c.setFullScreenMode(true);
			}
/*----------------Menu Display-----------------------------*/

	/*This method shows the menu on the screen*/

	public final void showMenu(int event) {
		// Only event 1, the main menu, is handled.
		switch (event) {
		case 1:
			// The list canvas is built once and reused by later calls.
			if (menu == null) {
				menu = new ListCanvas(this, null, menuImage, "/icon.png", this);
			}
			menu.addCommand(selectCommand, 0);
			menu.addCommand(exitCommand, 1);
			menu.setCommandListener(this);
			
			menuState = 1;
			
			// The items are rebuilt before the selection is set, so index 0 exists.
			refreshMenu();
			menu.setSelectedIndex(0, true);
			display.setCurrent(menu);
			break;
		}
	}

	public final void refreshMenu() {
		// All old items go first, so each state shows only its own entries.
		clearMenuItems();
		if (menuState == 1) {
			menu.setTitle("Menu");
			try {
				 // Record 5 holds a one-byte marker when empty, so only a longer record counts as
				 // a saved game; a missing record makes readBytes return null and the catch skips
				 // every main menu item.
				 if (ScoreStore.readBytes(5).length>1) // a saved game is present
				 {
				 menu.addItem("Resume", null);
				 resumeAvailable = true;
				}
	
				menu.addItem("New Game", null);
				menu.addItem("Info", null);
				menu.addItem("Settings", null);
				menu.addItem("About Us", null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (menuState == 2) {
			menu.setTitle("Info");
			// show the back button
			menu.addCommand(backCommand, 1);
			menu.removeCommand(exitCommand);
			try {
				menu.addItem("High Score", null);
				menu.addItem("Help", null);
				menu.addItem("Disclaimer", null);
			} catch (Exception e) {
			}
	
		} else if (menuState == 3) {
			menu.setTitle("Settings");
			// show the back button
			menu.addCommand(backCommand, 1);
			menu.removeCommand(exitCommand);
	
			try {
						menu.addItem("Sound", null);
					}
					catch (Exception e) {
					}
				} else if (menuState == 4) {
					// On is index 0 and Off is index 1; state 4 stores these indexes as the
					// setting.
					menu.addCommand(backCommand, 1);
					menu.removeCommand(exitCommand);
					try {
						menu.addItem("On",null);
						menu.addItem("Off",null);
						}
						catch (Exception e) {
						}
				}
			}

			public final void clearMenuItems() {
				// The count is read once, because getCount shrinks as items are removed.
				int count = menu.getCount();
				for (int i = 0; i< count; i++) {
					// Index 0 is removed each time, because the remaining items shift down;
					// removing index i would skip every other item.
					menu.removeItem(0);
				}
			}	}
