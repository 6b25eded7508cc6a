package app.settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import kairo.android.io.RecordStore;

/** 記録。マップごとの最高点 (高分榜) を record store 1 に保存する。 */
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
			for (int i = 0; i < GameState.highScores.length; i++) {
				GameState.highScores[i] = in.readLong();
				GameState.highScoreNames[i] = in.readUTF();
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
			out.writeUTF(GameState.highScoreNames[i] == null ? "" : GameState.highScoreNames[i]);
		}
		try {
			RecordStore store = RecordStore.open(1);
			if (store.getNumRecords() == 0) {
				store.addRecord();
			}
			store.setRecord(0, bytes.toByteArray());
		} finally {
			RecordStore.close();
		}
	}
}
