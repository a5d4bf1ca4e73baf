/*
 * Searches for users by a typed key. The search action or Enter sends the key to the search_user
 * endpoint, and the results replace the list. The cancel view closes the screen and the delete
 * icon clears the text. Tapping a result opens SubHomeActivity with that PuberInfo.
 */
package com.renlania.app.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renlania.app.R;
import com.renlania.app.adapter.PuberAdapter;
import com.renlania.app.entity.PuberInfo;
import com.renlania.app.net.HttpMethod;
import com.renlania.app.net.PuberPageRequest;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.et_search)
    EditText etSearch;
    @Bind(R.id.tv_cancel)
    TextView tvCancel;
    @Bind(R.id.iv_delete)
    ImageView ivDelete;
    @Bind(R.id.listView)
    ListView listView;
    private PuberAdapter puberAdapter;
    private List<PuberInfo> puberList = new ArrayList<>();

    @Override
    public void initLayout() {
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        puberAdapter = new PuberAdapter(context);
        listView.setAdapter(puberAdapter);
        listView.setOnItemClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Keyboard action events have no key event, so the null check lets the search
                // action through. Hardware Enter also triggers a search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchPubers(etSearch.getText().toString());
                    // Returning true consumes the action. Other actions return false and are left
                    // to the default handling.
                    return true;
                }
                return false;
            }
        });
    }

    private void searchPubers(String key) {
        // Each search passes true to the adapter as a refresh. The returned cursors are ignored,
        // so only the first page is shown.
        new PuberPageRequest("https://api.app.example/pubapi1/search_user", HttpMethod.GET, "key", key) {
            @Override
            public void onLoaded(List<PuberInfo> pubers, String[] cursors) {
                puberAdapter.refresh(true, pubers);
            }
        };
    }

    @OnClick({R.id.tv_cancel, R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_delete:
                // Only the text is cleared. The current results stay in the list.
                etSearch.setText("");
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Intent intent = new Intent(context, SubHomeActivity.class);
        intent.putExtra("puberInfo", (PuberInfo) puberAdapter.getItem(i + 1));
        startActivity(intent);
    }
}
