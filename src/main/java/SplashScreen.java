/*
 * A splash canvas animated by its own thread: every 100 ms the frame count rises and a repaint is
 * requested. Up to frame 25, paint centres the logo on black; after that it draws the home image
 * with a ball that cycles through four images. Once the frame count passes 50 the thread clears
 * animThread, which ends its loop, and calls showMenu(1). Each paint asks the owner to play the
 * welcome tune, and hideNotify stops tunes 1 to 4 when the splash leaves the screen.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/****************************************************************************
 * This SplashScreen class shows the splash on game start
 ****************************************************************************/

final class SplashScreen extends Canvas implements Runnable {


	private Thread animThread;
	Image homeImage = null;
	byte frame = 0;
	Image ballImages[] = new Image[4];
	byte ballIndex = 0;
	GoldenBoot owner;
	Image logoImage;


	public SplashScreen(GoldenBoot MIDletPtr) {
		owner = MIDletPtr;
		owner.enableFullScreen(this);
		
		try {
			homeImage = Image.createImage("/home.jpg"); 
			logoImage=Image.createImage("/logo.png");
			for (int i = 0; i <= 3; i++) {
				ballImages[i] = Image.createImage("/ball" + (i + 1) + ".png");
			}

			if (animThread == null) {
				animThread = new Thread(this);
				animThread.start();
			}// if
		} catch (Exception e) {
		}
	}

	public final void hideNotify() {
		owner.stopPlayer(1);
		owner.stopPlayer(2);
		owner.stopPlayer(3);
		owner.stopPlayer(4);
	}// hideNotify

	
	public final void paint(Graphics g){
		try {
		if (frame > 25) {
			g.drawImage(homeImage, 0, 0,  Graphics.TOP | Graphics.LEFT);
			g.drawImage(ballImages[ballIndex], 90, 97, Graphics.TOP
					| Graphics.LEFT);
			// ballIndex wraps from 3 back to 0, so the ball images cycle 1, 2, 3, 4.
			if (ballIndex >= 3) {
				ballIndex = 0;
			} else {
				ballIndex++;
			}// if/else
			} else {
			g.setColor(0,0,0);
			g.fillRect(0,0,128,160);
			// Centred on a 128x160 screen; for example, a 64-wide logo is drawn at x = 32.
			g.drawImage(logoImage, ( 128 - logoImage.getWidth() ) / 2, ( 160 - logoImage.getHeight() ) / 2, Graphics.TOP | Graphics.LEFT);
			}
			
			owner.playSound(1);
		}// try
		catch (Exception e) {
		    System.out.println("err in wel-paint");
            e.printStackTrace();	
		}
		
	}
	
	public final void run() {
		Thread myThread = Thread.currentThread();
		// The loop runs only while animThread still refers to this thread; setting it to null
		// after frame 51 ends it.
		while (myThread == animThread) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			if (frame <= 50) {
								frame++;
								repaint();
			} else {
				animThread = null;
				homeImage = null;
				System.gc();
				owner.showMenu(1);
							}
						}
					}// End run()	

	// End SplashScreen
}
