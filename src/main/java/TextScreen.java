import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This TextScreen class shows a text and renders it on a Canvas.
 */
public final class TextScreen extends Canvas {
	String message = " ";
	/** lines: for saving the lines **/
	String[] lines = { null, null, null, null, null }; 
	GoldenBoot owner;

	int lineCount, // number of lines
	scrollOffset, // first line shown
	lineTotal, // total number of lines
	lastVisibleLine, // line after the last one drawn
	panelWidth = 128, // width of the screen
	panelHeight = 160, // height of the screen
	lineHeight, // height of one line including padding
	padding = 6; // space around the text

	boolean showTitle, showBack, showExit;
	/**
	 * backgroundColor: background color, [0]-red [1]-green [2]-blue
	 */
	/**
	 * textColor: text color, [0]-red [1]-green [2]-blue
	 */
	int[] backgroundColor = { 255, 255, 255 }, textColor = { 0, 0, 0 };
	Font font, titleFont;
	Image image;

	String title;
	Image arrowUpImageTXT, arrowDownImageTXT;

	/** Creates a new instance of TextScreen **/
	public TextScreen(String title, GoldenBoot parent) {
		/** font: default font for text screen **/
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL); 
		/** titleFont: default font for the title **/
		titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, 
				Font.SIZE_SMALL); 

		/** parent: For setting the previous Canvas **/
		owner = parent;
		owner.enableFullScreen(this);

		// The layout assumes a fixed 128x160 panel whatever the real screen size.
		panelWidth = 128;
		panelHeight = 160;
		lineHeight = font.getHeight() + padding;

		try {
			// These two images are loaded and discarded; only the arrow images are kept, and a
			// load failure leaves the arrows null.
			Image.createImage("/back.png");
			Image.createImage("/ok.png");
			arrowUpImageTXT = Image.createImage("/up.png");
			arrowDownImageTXT = Image.createImage("/down.png");
		} catch (Exception e) {
		} // tryCatch
	}// constructor

	/**
	 * setImage(): to set an Image for the Screen 
	 * @param img: resulted image
	 */	
	public final void setImage(Image img) { 
		image = img;
	}

	/**
	 * setTitle(): to set a TextScreen title
	 * 
	 * @param title:
	 *            Heading for the text screen
	 */
	public final void setTitle(String title, boolean show) {
		this.title = title;
		this.showTitle = show;
	}

	/****************************************************
	 * This is overridden method of Canvas paint() for drawing the state.
	 * 
	 * @param g
	 *            Graphics' ref.
	 ****************************************************/
	public final void paint(Graphics g) {
		// Background;
		int _yPos = 0;
		g.setFont(font);
		_yPos = 36;
		if (image != null) {
			g.drawImage(image, 0, 0, Graphics.LEFT | Graphics.TOP);
		} else {
			g.setColor(backgroundColor[0], backgroundColor[1], backgroundColor[2]);
			g.fillRect(0, _yPos, panelWidth, panelHeight);
		}// if/else

		g.setFont(titleFont);
		if ((title != null) && (showTitle)) {
			g.setColor(0x00, 0x00, 0x00);
			g.drawString(title, (panelWidth - g.getFont().stringWidth(title))
					/ 2 + 1, 14, Graphics.TOP | Graphics.LEFT);
		}// if
		// Draw the softkey for close
		g.setFont(font);
		g.setColor(0, 0, 0);
		if (showExit) {
			g.drawString("Exit", panelWidth - g.getFont().stringWidth("Exit"),
					panelHeight - g.getFont().getHeight(), Graphics.TOP
							| Graphics.LEFT);
		}


		// With no wrapped lines the single message is shown centred; after setText at least one
		// line always exists.
		if (lineCount == 0) {
			g.setColor(textColor[0], textColor[1], textColor[2]);
			g.drawString(message, (panelWidth - font.stringWidth(message)) / 2,
					_yPos + padding / 2, Graphics.TOP | Graphics.LEFT);
		} else {
			// White on the background image; with no image the lines take textColor over the
			// backgroundColor fill.
			if (image != null) {
				g.setColor(0xff, 0xff, 0xff);
			} else {
				g.setColor(textColor[0], textColor[1], textColor[2]);
			}
			int i;
			// Draws from scrollOffset until the text runs out or the next line would pass the
			// bottom edge; the index is advanced inside the body.
			for (i = scrollOffset; i < lineCount && _yPos + lineHeight < panelHeight; _yPos += lineHeight) {
				g.drawString(lines[i], 15, _yPos, Graphics.TOP
						| Graphics.LEFT);
				i++;
			}
			// Recorded so keyPressed can tell whether more lines remain below.
			lastVisibleLine = i;
		}

		// Draw the softkey for close
		g.setColor(0, 0, 0);
		if (showBack) {
			g.drawString("Back", 1, panelHeight - font.getHeight(),
					Graphics.TOP | Graphics.LEFT);
		}
		// if
		// TEXT SCROLLING ARROWS-- UPPER ARROW
		if (scrollOffset > 0) {
			g.drawImage(arrowUpImageTXT, panelWidth / 2 - 6, panelHeight - 7
					- 8, Graphics.BOTTOM | Graphics.LEFT);
		}

		// if
		// TEXT SCROLLING ARROWS-- LOWER ARROW
		if (lastVisibleLine < lineCount) {
			g.drawImage(arrowDownImageTXT, panelWidth / 2 - 6, panelHeight + 2
					- 8, Graphics.BOTTOM | Graphics.LEFT);
		}
	}// paint();

	/**
	 * setText(): to set a TextScreen text
	 * 
	 * @param text:
	 *            message to set
	 */
	public final void setText(String text) {
		int textWidth = 0;
		int maxWidth = 0;
		int wordWidth = 0;
		int start = 0;
		// Keeps a margin of one "M" width plus 10 pixels, e.g. 128 - 8 - 10 = 110 when "M" is 8
		// pixels wide.
		maxWidth = panelWidth - font.stringWidth("M") - 10;
		scrollOffset = 0;
		lineCount = 0;
		lines[lineCount] = "";
		// The appended space makes the final word close through the space branch, so the last word
		// is not lost.
		char textArray[] = (text + " ").toCharArray();
		for (int i = 0; i < textArray.length; i++) {
			textWidth += font.charWidth(textArray[i]);
			// A line break closes the current line and resets both width counters, so an empty
			// line like "\n\n" gives an empty entry.
			if ((textArray[i] == '\r') || (textArray[i] == '\n')) {
				lines[lineCount] = lines[lineCount]
						+ new String(textArray, start, i - start);
				lineCount++;
				growLines(lineCount);
				lines[lineCount] = "";
				wordWidth = 0;
				textWidth = 0;
				start = i + 1;

				continue;
			}// if

			// At a space the finished word joins the line and wordWidth becomes the line's pixel
			// width, which later characters add to.
			if (textArray[i] == ' ') {
				lines[lineCount] = lines[lineCount]
						+ new String(textArray, start, i - start) + " ";
				textWidth = 0;
				wordWidth = font.stringWidth(lines[lineCount]);
				start = i + 1;
			} else if (textWidth + wordWidth > maxWidth) {
				lineCount++;
				growLines(lineCount);
				lines[lineCount] = new String(textArray, start, i - start);
				textWidth = font.charWidth(textArray[i]);
				wordWidth = font.stringWidth(lines[lineCount]);
				start = i;
			}// if
		}// for

		// Counts the last, still-open line; growLines keeps the array one slot ahead of lineCount.
		lineCount++;
		growLines(lineCount);
		lineTotal = lineCount;
	}

	/**
	 * growLines(): grows the lines array by 5 when the given line is past its end
	 * 
	 * @param line:
	 *            index of the line about to be written
	 */
	public final void growLines(int line) {
		// Called whenever lineCount grows by one, so equality is enough to know the next slot is
		// missing.
		if (line == lines.length) {
			String[] tmp = new String[lines.length + 5];
			System.arraycopy(lines, 0, tmp, 0, lines.length);
			lines = null;
			lines = tmp;
			System.gc();
		}// if
	}

	/**
	 * keyPressed(): This method is called when a key is pressed
	 * 
	 * @param keyCode:
	 *            Code of the key pressed
	 */
	public final void keyPressed(int keyCode) {

		if (getGameAction(keyCode) == Canvas.DOWN) {
			if (lineTotal > lastVisibleLine) {
				scrollOffset += 1;
			}// if
		} else if (getGameAction(keyCode) == Canvas.UP) {
			if (scrollOffset > 0) {
				scrollOffset -= 1;
			}// if

		} else if (keyCode == -6 || keyCode == -21 || keyCode == 21) {
			owner.display.setCurrent(owner.menu);
			owner.menu.setSelectedIndex(0, true);
		} // if

		repaint();
	}// keyPressed()

	public final void showNotify() {
		repaint();
	} 

}
