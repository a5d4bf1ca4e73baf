/*
 * Result of route dispatch: a noMatch flag, false by default, and an Intent that stays null until
 * set; the two are never checked against each other.
 */
package com.renlania.app.entity;

import android.content.Intent;

/**
 * 路由分发的结果
 */

public class SchemaResult {
    private boolean noMatch;

    private Intent intent;

    public Intent getIntent() {
        return intent;
    }

    public boolean isNoMatch() {
        return noMatch;
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public void setNoMatch(boolean noMatch) {
        this.noMatch = noMatch;
    }
}
