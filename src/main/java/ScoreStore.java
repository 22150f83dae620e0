import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Static access to the single "GoldenBoot" record store; record ids are fixed: 1 goals, 2 points,
 * 3 sound, 4 vibration, 5 saved game.
 */
public final class ScoreStore {
	/* database values */
	static RecordStore rs;

	/*----------------------------------------------------*/
	/* Database functions */

	// HIGHSCORE TO DB
	public static final void initStore(String gameName, int noGoals,
			int gamePoints) {
		try {
			rs = RecordStore.openRecordStore(gameName, true);
			// if records are new
			if (rs.getNumRecords() <= 0) {
				// goals, points, sound, vibration, saved game
				ScoreStore.writeString(String.valueOf(noGoals), 1, true);
				ScoreStore.writeString(String.valueOf(gamePoints), 2, true);
				ScoreStore.writeString("0", 3, true); // sound
				ScoreStore.writeString("0", 4, true); // vibration
				ScoreStore.writeBytes(new byte[] {0}, 5, true); /* empty saved game position */ 				
			} else {
				// Only a higher value replaces the stored one, so these records always keep the
				// best result.
				if (noGoals > Integer.parseInt(ScoreStore.readString(1))) {
					ScoreStore.writeString(String.valueOf(noGoals), 1,
							false);
				}
				if (gamePoints > Integer
						.parseInt(ScoreStore.readString(2))) {
					ScoreStore.writeString(String.valueOf(gamePoints), 2,
							false);
				}
			}
			rs.closeRecordStore();
		} catch (Exception e) {
			try {
				rs.closeRecordStore();
			} catch (Exception ex) {
			}
			return;
		}
	}

	/**
	 * to read values from a data-store
	 * 
	 * @param recId
	 *            : record to read
	 * @return String
	 */
	public static final String readString(int recId) {
		// Any failure, including a missing record, returns the empty string, which makes a later
		// parseInt throw.
		String value = "";
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("GoldenBoot", true);
			store.getRecordSize(recId);
			byte[] buff = store.getRecord(recId);
			ByteArrayInputStream bin = new ByteArrayInputStream(buff);
			DataInputStream din = new DataInputStream(bin);

			value = din.readUTF();
			store.closeRecordStore();
			din.close();
			bin.close();
		} catch (Exception e) {
			try {
				store.closeRecordStore();
			} catch (Exception ex) {
			}
		}
		return value;
	}

	/**
	 * to write values to datastore
	 * 
	 * @param value
	 * @param recId
	 * @param store
	 */
	public static final void writeString(String value, int recId, boolean store) {
		RecordStore recStore = null;
		try {
			// For storing game data
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream dOut = new DataOutputStream(bout);
			dOut.writeUTF(value);
			dOut.flush();
			recStore = RecordStore.openRecordStore("GoldenBoot", true);
			byte[] dat = bout.toByteArray();
			// When store is true, addRecord appends and recId is ignored; the new id comes from
			// the store.
			if (store) {
				recStore.addRecord(dat, 0, dat.length);
			} else
				recStore.setRecord(recId, dat, 0, dat.length);
			recStore.closeRecordStore();
			dOut.flush();
			dOut.close();
			bout.close();
		} catch (Exception ex) {
			try {
				recStore.closeRecordStore();
			} catch (Exception e) {
			}
			return;
		}
	}

	/**
	 * just gets the top score
	 * 
	 * @return int, -1 if there is none
	 */
	public static final int readScore(String gamename) {
		try {
			rs = RecordStore.openRecordStore(gamename, true);
			// Requires at least two records, since the points record is id 2; otherwise returns
			// -1.
			if (rs.getNumRecords() > 1) {
				String score = ScoreStore.readString(2);
				rs.closeRecordStore();
				return Integer.parseInt(score);
			}
			rs.closeRecordStore();
			return -1;
		} catch (Exception ex) {
			return -1;
		}
	}// readScore

	/**
	 * to write bytes to store
	 * 
	 * @param data
	 * @param recId
	 * @param store
	 */
	public static final void writeBytes(byte[] data, int recId, boolean store) {
		try {
			rs = RecordStore.openRecordStore("GoldenBoot", true);
			if (store) { /* adding new */
				rs.addRecord(data, 0, data.length);
			} else { /* editing */
				rs.setRecord(recId, data, 0, data.length);
			}
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception e) {
			}
			return;
		}
	}

	/**
	 * toRead bytes form a store
	 * 
	 * @param recId
	 *            : id of the record
	 * @return byte[] from the database
	 */

	public static final byte[] readBytes(int recId) {
		byte data[] = null;
		try {
			// Opens without creating, so before initStore this returns null rather than making an
			// empty store.
			rs = RecordStore.openRecordStore("GoldenBoot", false);

			data = new byte[rs.getRecordSize(recId)];
			data = rs.getRecord(recId);
			rs.closeRecordStore();
		} catch (Exception ex) {
			try {
				rs.closeRecordStore();
			} catch (Exception e) {
			}
			return data;
		}
		return data;
	}

}
