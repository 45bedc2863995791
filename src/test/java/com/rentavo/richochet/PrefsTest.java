/*
 * Checks that Prefs loads music, effects volume and detail level from the "MyPrefs" shared
 * preferences, using defaults when nothing is stored. It also checks that each setter stores its
 * value at once. freshPrefs empties that file and nulls the static settings and editor fields by
 * reflection, so each test starts as if Prefs had never been opened.
 */
package com.rentavo.richochet;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.rentavo.richochet.Stuff.Prefs;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
    private Context context;
    private SharedPreferences stored;

    @Before
    public void freshPrefs() throws ReflectiveOperationException {
        context = RuntimeEnvironment.getApplication();
        stored = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // commit writes synchronously, so the clear is finished before Prefs reads the file.
        stored.edit().clear().commit();
        for (String name : new String[] {"settings", "editor"}) {
            Field f = Prefs.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /**
     * The defaults are 0.5, 0.5 and 3. After the statics are zeroed, a second LoadPrefs restores
     * the stored 0.2, 0.7 and 1.
     */
    @Test
    public void loadPrefsReadsDefaultsThenStoredValuesAndSettersWriteThrough() {
        Prefs.LoadPrefs(context);
        assertEquals(0.5f, Prefs.music, 0);
        assertEquals(0.5f, Prefs.effects, 0);
        assertEquals(3, Prefs.detailLevel);

        Prefs.setMusic(0.2f);
        assertEquals(0.2f, stored.getFloat("music", -1), 0);
        Prefs.setEffects(0.7f);
        assertEquals(0.7f, stored.getFloat("effects", -1), 0);
        Prefs.setdetailLevel(1);
        assertEquals(1, stored.getInt("detailLevel", -1));

        Prefs.music = Prefs.effects = 0;
        Prefs.detailLevel = 0;
        Prefs.LoadPrefs(context);
        assertEquals(0.2f, Prefs.music, 0);
        assertEquals(0.7f, Prefs.effects, 0);
        assertEquals(1, Prefs.detailLevel);
    }

    /**
     * updateContext alone lets the setters write without a LoadPrefs call, and setdetailLevel also
     * updates the static field.
     */
    @Test
    public void setterBeforeLoadPrefsOpensStorageFromUpdateContext() {
        Prefs.updateContext(context);
        Prefs.setdetailLevel(2);
        Prefs.setEffects(0.1f);
        assertEquals(2, stored.getInt("detailLevel", -1));
        assertEquals(0.1f, stored.getFloat("effects", -1), 0);
        assertEquals(2, Prefs.detailLevel);
    }
}
