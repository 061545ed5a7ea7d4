/*
 * List screen whose layout holds a progress bar and a text view that stand in for an empty list.
 * On creation it shows the spinner and the loading text until the list has content.
 */
package com.rennozo.nurseryrhyme.childtongyao.activity;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennozo.nurseryrhyme.baishoutongyao.R;

public class LoadableListActivity extends ListActivity {
    private int emptyMessageRes = R.string.no_search_results;
    private TextView emptyText;
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.loadable_list_activity);

        this.progressBar = ((ProgressBar) findViewById(R.id.emptyProgress));
        this.emptyText = ((TextView) findViewById(R.id.emptyText));

        this.progressBar.setVisibility(View.VISIBLE);

        this.emptyText.setText(R.string.loading);
    }
}
