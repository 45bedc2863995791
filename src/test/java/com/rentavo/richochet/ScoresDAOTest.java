/*
 * Exercises ScoresDAO against a fresh "DB" database. It covers one row per level, ordered reads, a
 * zero score for a level without a row, and clearing, dropping and creating the table.
 * freshDatabase deletes the file before each test, so no rows survive from one test to the next.
 */
package com.rentavo.richochet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.rentavo.richochet.Stuff.Score;
import com.rentavo.richochet.Stuff.ScoresDAO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScoresDAOTest {
    private ScoresDAO dao;

    @Before
    public void freshDatabase() {
        Context context = RuntimeEnvironment.getApplication();
        context.deleteDatabase("DB");
        dao = new ScoresDAO(context);
    }

    /**
     * Level 2 is written twice, and the later 120 replaces the earlier 250, so the row keeps the
     * last score rather than the higher one. getAll returns levels 1, 2, 3, 10 even though they
     * were inserted as 10, 3, 1, 2. getBest(2) returns two rows, and getBest(10) only the four
     * that exist. After dropTable and createTable, the row added before the drop is gone.
     */
    @Test
    public void oneScoreRowPerLevelWithOrderedReadsClearDropAndCreate() {
        dao.tryNewScore(new Score(0, 10, 900));
        dao.tryNewScore(new Score(0, 3, 300));
        dao.tryNewScore(new Score(0, 1, 100));
        dao.tryNewScore(new Score(0, 2, 250));
        dao.tryNewScore(new Score(0, 2, 120));

        assertArrayEquals(new int[] {1, 100, 2, 120, 3, 300, 10, 900}, levelsAndScores(dao.getAll()));
        assertArrayEquals(new int[] {1, 100, 2, 120}, levelsAndScores(dao.getBest(2)));
        assertEquals(4, dao.getBest(10).length);
        Score two = dao.getLevelScore(2);
        assertEquals(2, two.lvl);
        assertEquals(120, two.score);

        dao.clearTable();
        assertEquals(0, dao.getAll().length);
        dao.tryNewScore(new Score(0, 1, 40));
        dao.dropTable();
        dao.createTable();
        assertEquals(0, dao.getAll().length);
        dao.tryNewScore(new Score(0, 5, 70));
        assertArrayEquals(new int[] {5, 70}, levelsAndScores(dao.getAll()));
    }

    /**
     * A level with no row yields a Score carrying that level and a score of 0, not null. Once the
     * table is dropped, getAll throws SQLiteException.
     */
    @Test
    public void levelWithoutRowScoresZeroAndDroppedTableThrows() {
        dao.tryNewScore(new Score(0, 1, 10));
        Score none = dao.getLevelScore(7);
        assertEquals(7, none.lvl);
        assertEquals(0, none.score);
        dao.dropTable();
        assertThrows(SQLiteException.class, () -> dao.getAll());
    }

    /**
     * Flattens each Score into a level, score pair, so scores for levels 1 and 2 of 100 and 120
     * give {1, 100, 2, 120}.
     */
    private static int[] levelsAndScores(Score[] scores) {
        int[] out = new int[scores.length * 2];
        for (int i = 0; i < scores.length; i++) {
            out[2 * i] = scores[i].lvl;
            out[2 * i + 1] = scores[i].score;
        }
        return out;
    }
}
