import java.util.Random;

/**
 * Random whole numbers for the game's choices; both ends of a range can come up.
 */
public final class Randomizer {
	Random random = new Random();

	/* Returns a number from min to max, both included */
	public final int nextInRange(int min, int max) {
		// nextInt(4) gives 0 to 3, so (2, 5) yields 2 to 5; a max below min makes nextInt throw.
		return min + random.nextInt(max - min + 1);
	}
}
