/*
 * Holds one stored score row: row id, level, score.
 */
package com.rentavo.richochet.Stuff;

public class Score {
	public int id, lvl, score;

	public Score(int id, int lvl, int score) {
		this.id = id;
		this.lvl = lvl;
		this.score = score;
	}

	public Score() {
	}
}
