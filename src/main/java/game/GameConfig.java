package game;

/**
 * 共通データ。
 * The one core singleton: BootForm, TitleForm and TownScreen read and write the same store here.
 */
public final class GameConfig {
	private static GameConfig instance;

	public static GameConfig getInstance() {
		if (instance == null) {
			instance = new GameConfig();
		}
		return instance;
	}
}
