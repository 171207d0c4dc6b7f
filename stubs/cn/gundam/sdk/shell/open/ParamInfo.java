package cn.gundam.sdk.shell.open;

/** Stand-in for the UC game SDK: the game's parameters for init. */
public class ParamInfo {
	private int gameId;
	
	public int getGameId() {
		return gameId;
	}
	
	public void setGameId(int gameId) {
		this.gameId = gameId;
	}
	
	/** The stand-in shows nothing that turns with it. */
	public void setOrientation(UCOrientation orientation) {
	}
}
