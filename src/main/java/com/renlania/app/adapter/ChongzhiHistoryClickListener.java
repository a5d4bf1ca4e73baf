/*
 * A single shared click listener that forwards every click, with the clicked view, to
 * ChongzhiHistoryAdapter.showTodoNotice.
 */
package com.renlania.app.adapter;

import android.view.View;

final class ChongzhiHistoryClickListener implements View.OnClickListener {

    /**
     * The listener holds no state, so one eagerly created instance can serve every row.
     */
    private static final ChongzhiHistoryClickListener instance = new ChongzhiHistoryClickListener();

    private ChongzhiHistoryClickListener() {
    }

    public static View.OnClickListener getInstance() {
        return instance;
    }

    @Override
    public void onClick(final View v) {
        ChongzhiHistoryAdapter.showTodoNotice(v);
    }
}
