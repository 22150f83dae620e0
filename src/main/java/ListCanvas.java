/*
 * Shows a full-screen list drawn by hand on a Canvas. Items are appended into a fixed array, and
 * the up and down game actions move a selection that wraps around. Paint draws a background, a
 * centered title, the visible rows with a marker beside the selected one, and soft-key labels
 * along the bottom. Commands sit in two slots, and FIRE and soft-key presses are forwarded to the
 * registered CommandListener.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class ListCanvas extends Canvas {
	public int width = 128;
	public int height = 160;
	public int maxItems = 20;
	/**
	 * These are derived once from the initial width and height, so later changes to width or
	 * height do not move them: 160/5+15 = 47, 128/7 = 18 and 160/21 = 7.
	 */
	public int firstRowY = height / 5 + 15;
	public int textX = width / 7;
	public int rowGap = height / 21;

	CommandListener listener;

	String title;

	Image background;

	Image marker;
	int count = 0; //total items
	int selectedIndex = 0;
	
	int anchor = Graphics.TOP | Graphics.LEFT;

	/**
	 * Capacity is fixed at maxItems when the object is built, and only the first count slots hold
	 * live items.
	 */
	ListItem[] items = new ListItem[maxItems];
	Command leftCommand;
	Command rightCommand;

	Command selectCommand = List.SELECT_COMMAND;
	GoldenBoot boot;

	static class ListItem {
		public String text;
	}

	public final void keyPressed(int i) {
		switch (getGameAction(i)) {
		case Canvas.UP:
			if (count > 0) {
				// Java's % keeps the dividend's sign, so with 5 items going up from 0 gives -1,
				// which the next line turns into 4, wrapping to the last item.
				selectedIndex = (selectedIndex - 1) % count;
				if (selectedIndex < 0)
					selectedIndex = count + selectedIndex;
				repaint();
			}
			break;
		case Canvas.DOWN:
			if (count > 0) {
				// Going down from the last of 5 items gives 5 % 5 = 0, wrapping to the first.
				selectedIndex = (selectedIndex + 1) % count;
				repaint();
			}
			break;
		case Canvas.FIRE:
			// The listener must already be set, since it is called without a null check.
			listener.commandAction(List.SELECT_COMMAND, this);
			break;
		}
		// raw soft key codes, which differ between handsets
		switch (i) {
		case -21:
		case -6:
		case 21:
			// Both switches run for every key, so a key code matching a game action and a soft-key
			// code fires both.
			if (leftCommand != null) {				
				listener.commandAction(leftCommand, this);
			}
			break;
		case -22:
		case -7:
		case 22:
			if (rightCommand != null) {
				listener.commandAction(rightCommand, this);
			}
			break;			
		}
		
	}

	public ListCanvas(CommandListener listener, String title,
			Image background, String marker, GoldenBoot boot) {

		this.boot = boot;
		this.boot.enableFullScreen(this);

		this.listener = listener;
		this.title = title;

		try {
			if (background != null) {
				this.background = Image.createImage(background);
			}
			this.marker = Image.createImage(marker);
		} catch (Exception e) {
		}
	}

	public final void paint(Graphics g) {
		int row = 0;
		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
				Font.SIZE_SMALL));
		int FH = g.getFont().getHeight();
		g.setColor(0, 0, 0);

		if (background != null) {
			g.drawImage(background, 0, 0, anchor);
		}

		if (title != null) {
			g.drawString(title, ((width - g.getFont().stringWidth(title)) / 2)
					+ 1, 14, 0);
		}
		
		if (count <= 0) { //no data				 
			g.drawString("No Data",
					((width - g.getFont().stringWidth("No Data")) / 2) + 1,
					((height - FH) / 2) + 1, anchor);

		} else {
			int inicio;
			int fin;
			// scroll the visible window when not all items fit
			if ((width - FH - FH - 5) / (count * (FH + rowGap)) <= 0) {
				int filas = count - ((width - FH - 5) / (FH + rowGap));
				inicio = filas < 0 ? 0 : filas;
				if (inicio > selectedIndex) {
					inicio = selectedIndex;
				}
				fin = inicio + (width - FH - 5) / (FH + rowGap);
			} else {
				inicio = 0;
				fin = count;
			}

			// row counts on-screen rows from 0, while i is the item index, so the first visible
			// item is always drawn at firstRowY.
			for (int i = inicio; i < fin; i++, row++) {
				if (selectedIndex == i) {
					if (marker != null) {
						g.drawImage(marker, textX - marker.getWidth() - 3,
								firstRowY + (row * (FH + rowGap)), anchor);
					}
					g.setColor(255, 255, 255);
				} else {
					g.setColor(255, 255, 255);
				}
				g.drawString(items[i].text, textX
						+ 10, firstRowY + (row * (FH + rowGap)), anchor);
			}

		}

		g.setColor(0, 0, 0);
		
		if (leftCommand != null) {
			g.drawString(leftCommand.getLabel(), 0, this.height - FH, anchor);
		}
		
		if (rightCommand != null) {
			
			// Subtracting the label's pixel width right-aligns it at the screen edge.
			g.drawString(rightCommand.getLabel(), width - g.getFont().stringWidth(rightCommand.getLabel()),
							this.height - FH, anchor);
		}
	}

	public final void removeCommand(Command c) {
		try {
			// Matching is by reference, and a command in neither slot is ignored.
			if (c == leftCommand) {
				leftCommand = null;
			} else if (c == rightCommand) {
				rightCommand = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void addCommand(Command command, int position) {
		try {
			int type = command.getCommandType();
			// Cancel, back and exit commands go to the right soft key and all others to the left,
			// each replacing any command already in that slot.
			if (type == Command.CANCEL ||
				type == Command.BACK ||
				type == Command.EXIT ) {
				rightCommand = command;
			} else {
				leftCommand = command;
			}
		} catch (Exception e) {

		}
	}

	public final void setCommandListener(CommandListener listener) {
		try {
			this.listener = listener;
		} catch (Exception e) {

		}
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final void addItem(String text, Image img) {
		// The new item is written at index count.
		items[count] = new ListItem();
		items[count].text = text;
		count++;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void setSelectedIndex(int selection, boolean selected) {
		selectedIndex = selection;
	}

	public final int getCount() {
		return count;
	}

	public final void removeItem(int index) {
		if (index >= count) {
			return;
		}
		// Later items shift down one slot to keep the live prefix contiguous.
		for (int i = index; i < count - 1; i++) {
			items[i] = items[i + 1];
		}
		count--;
		// A selection on the removed last item moves to the new last item.
		if (selectedIndex >= count && count > 0) {
			selectedIndex = count - 1;
		}
		repaint();
	}

}
