/*
 * Activity with the no-homebar layout that reads an int "TYPE" extra. Type 3 calls onTypeThree and
 * type 5 calls onTypeFive, both empty hooks for subclasses; every other value does nothing, and
 * the action-bar home button acts as back.
 */
package com.norrevik.customerfacing.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.norrevik.customerfacing.R;

public class CateActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fragment_no_homebar;
    }

    public int type;

    public CateActivity() {
        this.type = 0;
    }

    protected void onTypeFive() {
    }

    protected void onTypeThree() {
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(this.getLayoutId());
        // A missing extra gives 0, which lands in a no-op case; values outside 0 to 5 match no
        // case.
        this.type = this.getIntent().getIntExtra("TYPE", 0);
        switch (this.type) {
            case 0: {
                break;
            }
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            case 3: {
                this.onTypeThree();
                break;
            }
            case 4: {
                break;
            }
            case 5: {
                this.onTypeFive();
                break;
            }
        }
    }

    public boolean onOptionsItemSelected(final MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            // The item is still passed on to super after the back press.
            this.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
