/*
 * Logs in as reader wx_1005, types a keyword into SearchActivity and presses the search action.
 * The test checks that the keyword reaches search_user, that the single match is listed and that
 * tapping it opens SubHomeActivity for publisher 1002. It then checks that the delete icon empties
 * the box and that cancel finishes the activity.
 */
package com.renlania.app.discover;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.renlania.app.AppHarness;
import com.renlania.app.R;
import com.renlania.app.activity.SearchActivity;
import com.renlania.app.activity.SubHomeActivity;
import com.renlania.app.entity.PuberInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** J10: search publishers by keyword. */
public class SearchTest extends AppHarness {

    @Test
    public void searchListsMatchesAndOpensTheChosenOne() {
        login("wx_1005");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText box = (EditText) search.findViewById(R.id.et_search);
        box.setText("财经");
        // Sends the keyboard's search action to the box; no search button is clicked.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitForCall("/pubapi1/search_user");
        // The typed text is sent unchanged as the key parameter.
        assertEquals("财经", server.last("/pubapi1/search_user").params().get("key"));
        ListView list = (ListView) search.findViewById(R.id.listView);
        assertEquals(1, list.getCount());
        assertTrue(texts(list).contains("老王说财经"));
        // a plain ListView: its first row is position 0
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent home = shadowOf(search).getNextStartedActivity();
        assertEquals(SubHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1002", ((PuberInfo) home.getSerializableExtra("puberInfo")).getId());

        // Delete empties the box but leaves the activity open; only cancel finishes it.
        click(search, R.id.iv_delete);
        assertEquals("", box.getText().toString());
        click(search, R.id.tv_cancel);
        assertTrue(search.isFinishing());
    }
}
