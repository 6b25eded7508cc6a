/*
 * Keeps the best score and holder name of each map, and the founder passed to the next new game,
 * in record 0 of record store 1. save writes every GameState field into one byte array with
 * DataOutputStream; load reads them back in the same order, so the two field sequences must stay
 * identical. The founder fields come after the records, which lets a store holding only records
 * still load. Both methods close the store in finally, even when reading or writing throws.
 */
package app.settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import kairo.android.io.RecordStore;

/** 記録。マップごとの最高点 (高分榜) と、セーブしたゲームの第一转入者 (keepFounder) を record store 1 に保存する。 */
public final class Achievements {
	private Achievements() {
	}

	/** Reads the records; with none saved yet, they stay empty. */
	public static void load() throws IOException {
		try {
			RecordStore store = RecordStore.open(1);
			if (store.getNumRecords() == 0) {
				return;
			}
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(0)));
			// Reads as many score/name pairs as highScores holds, so its length must equal the
			// count the store was written with.
			for (int i = 0; i < GameState.highScores.length; i++) {
				GameState.highScores[i] = in.readLong();
				GameState.highScoreNames[i] = in.readUTF();
			}
			// A store written before the founder was kept holds only the records.
			if (in.available() == 0) {
				return;
			}
			GameState.inheritedName = in.readUTF();
			GameState.inheritedSpriteRow = in.readInt();
			GameState.inheritedSpriteColumn = in.readInt();
			GameState.inheritedJob = in.readInt();
			for (int i = 0; i < GameState.inheritedStats.length; i++) {
				GameState.inheritedStats[i] = in.readInt();
			}
			for (int k = 0; k < GameState.inheritedRides.length; k++) {
				GameState.inheritedRides[k] = in.readInt();
			}
		} finally {
			RecordStore.close();
		}
	}

	public static void save() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		for (int i = 0; i < GameState.highScores.length; i++) {
			out.writeLong(GameState.highScores[i]);
			// writeUTF throws on null, so a map without a record is stored as an empty name.
			out.writeUTF(GameState.highScoreNames[i] == null ? "" : GameState.highScoreNames[i]);
		}
		out.writeUTF(GameState.inheritedName);
		out.writeInt(GameState.inheritedSpriteRow);
		out.writeInt(GameState.inheritedSpriteColumn);
		out.writeInt(GameState.inheritedJob);
		for (int i = 0; i < GameState.inheritedStats.length; i++) {
			out.writeInt(GameState.inheritedStats[i]);
		}
		for (int k = 0; k < GameState.inheritedRides.length; k++) {
			out.writeInt(GameState.inheritedRides[k]);
		}
		try {
			RecordStore store = RecordStore.open(1);
			// The first save finds no record yet; adding one gives setRecord a record 0 to
			// replace.
			if (store.getNumRecords() == 0) {
				store.addRecord();
			}
			store.setRecord(0, bytes.toByteArray());
		} finally {
			RecordStore.close();
		}
	}
}
