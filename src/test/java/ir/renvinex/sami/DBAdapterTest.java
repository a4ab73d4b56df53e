/*
 * Robolectric tests of DBAdapter against a real SQLite database in the test application. Each test
 * opens a fresh adapter before it runs and closes it after. The counts asserted rely on the table
 * holding only the rows the test itself adds. The row id returned by insertContact is used to
 * check that every read method finds the same row.
 */
package ir.renvinex.sami;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBAdapterTest {

    DBAdapter db;

    @Before
    public void open() {
        db = new DBAdapter(RuntimeEnvironment.getApplication()).open();
    }

    @After
    public void close() {
        db.close();
    }

    /** Puts a row of another subject straight into the table, as the shipped rows are. */
    static void putRow(DBAdapter db, String title, String subject, String more2) {
        // Writes straight through the adapter's database with bound arguments. fav is left out,
        // and subjectAndFavouriteFiltersKeepOthersOut shows such a row is not a favourite.
        db.db.execSQL("INSERT INTO main (title, content, more1, more2, subject) VALUES (?, 'c', 'http://localhost/x', ?, ?)",
                new Object[]{title, more2, subject});
    }

    @Test
    public void storedChannelIsFoundByEveryRead() {
        // The returned long row id is narrowed to int, the type that getItm and getId use.
        int id = (int) db.insertContact("Sport HD", "http://localhost/sport.m3u8", 1);

        assertEquals("Sport HD", db.getAllItms().get(0).getTitle());
        assertEquals(id, db.getAllItms(DBAdapter.SUB_s4).get(0).getId());
        assertEquals(id, db.getFavItms().get(0).getId());
        assertEquals(id, db.findSh_Flower("sport").get(0).getId());
        assertEquals(id, db.findSh_Flower("HD", "s4").get(0).getId());
        Sh_Flower row = db.getItm(id);
        assertEquals("Sport HD", row.getTitle());
        assertEquals("my Channel", row.getContent());
        assertEquals("http://localhost/sport.m3u8", row.getMore1());
        assertEquals(1, row.getfav());
    }

    @Test
    public void subjectAndFavouriteFiltersKeepOthersOut() {
        db.insertContact("Mine", "http://localhost/a", 1);
        putRow(db, "News One", "s1", null);

        List<Sh_Flower> s1 = db.getAllItms("s1");
        assertEquals(1, s1.size());
        assertEquals("News One", s1.get(0).getTitle());
        // "n" matches Mine in s4. News One also contains an "n", but it is in s1, so the subject
        // filter leaves it out.
        assertEquals(1, db.findSh_Flower("n", "s4").size());
        assertEquals(0, db.findSh_Flower("News", "s4").size());
        assertEquals(1, db.getFavItms().size());
        assertEquals("Mine", db.getFavItms().get(0).getTitle());
        // The getAllItms overload with no argument spans every subject.
        assertEquals(2, db.getAllItms().size());
    }

    @Test
    public void searchMatchesPartOfTitleInAnyAsciiCase() {
        db.insertContact("Sport HD", "http://localhost/a", 1);
        db.insertContact("Music", "http://localhost/b", 1);

        // "PORT h" is found inside "Sport HD" regardless of case, while "Sports" is not part of
        // either title.
        assertEquals(1, db.findSh_Flower("PORT h").size());
        assertEquals(0, db.findSh_Flower("Sports").size());
    }

    @Test
    public void deleteAndFavouriteUpdateAnswerWhetherTheRowExists() {
        int id = (int) db.insertContact("Mine", "http://localhost/a", 1);
        Sh_Flower row = db.getItm(id);
        row.setfav(0);
        assertTrue(db.updateFavItem(row));
        assertEquals(0, db.getItm(id).getfav());
        assertEquals(0, db.getFavItms().size());

        assertTrue(db.deleteContact(id));
        // The second delete finds no row and returns false, and updateFavItem then also returns
        // false for the deleted id.
        assertFalse(db.deleteContact(id));
        assertFalse(db.updateFavItem(row));
        assertEquals(0, db.getAllItms().size());
        // getItm on a missing id returns an object with unset fields, not null.
        assertEquals(null, db.getItm(id).getTitle());
    }

    @Test
    public void customizrItmsOnlyPastTenRows() {
        for (int i = 1; i <= 10; i++) db.insertContact("ch" + i, "http://localhost/" + i, 1);
        // Ten rows are not enough for getCustomizrItm to return anything. The eleventh makes it
        // return all eleven in insert order, and those rows carry no stream URL.
        assertEquals(0, db.getCustomizrItm().size());

        int id = (int) db.insertContact("ch11", "http://localhost/11", 1);
        List<Sh_Flower> rows = db.getCustomizrItm();
        assertEquals(11, rows.size());
        assertEquals(id, rows.get(10).getId());
        assertEquals("ch11", rows.get(10).getTitle());
        assertEquals(null, rows.get(10).getMore1());
    }
}
