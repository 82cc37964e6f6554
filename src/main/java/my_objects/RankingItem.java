/*
 * A mutable bean whose six private fields are each set and read through a paired accessor. With no
 * constructor, unset values stay 0, null or false.
 */
package my_objects;

/**
 * One row of a competition ranking.
 */
public class RankingItem {
	private int playerId;
	private String userName;
	private int rank;
	private int score;
	/**
	 * Stored on its own and never compared with playerId here, so the caller must set it for the
	 * player's own row.
	 */
	private boolean isMyRank;
	private int distance;

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public int getRank() {
		return rank;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getScore() {
		return score;
	}

	public void setIsMyRank(boolean isMyRank) {
		this.isMyRank = isMyRank;
	}

	public boolean getIsMyRank() {
		return isMyRank;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public int getDistance() {
		return distance;
	}
}
