package tormelor;

/**
 * One row of table game: both final scores, the target score and both win tallies.
 */
public class ScoreRow {
	/**
	 * Plain public fields that stay zero until they are filled.
	 */
	public int playerScore, enemyScore, targetScore, playerWin, enemyWin;
}
