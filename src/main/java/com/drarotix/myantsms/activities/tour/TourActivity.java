/*
 * Steps through matching arrays of tour titles and texts, one page per press of the next button.
 * page starts at 0 and indexes both arrays. On the last page the button reads done and finishes
 * the activity, as skip does at any time.
 */
package com.drarotix.myantsms.activities.tour;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.drarotix.myantsms.R;

/**
 * A short walk-through of what the app does, one page at a time. Skip or the last page's button
 * finishes it, back on LandingActivity.
 */
public class TourActivity extends AppCompatActivity {

    private String[] titles;
    private String[] texts;
    private int page;

    private TextView _title;
    private TextView _text;
    private Button _next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour);

        titles = getResources().getStringArray(R.array.tour_titles);
        // texts is read with the same index as titles, so it needs at least as many entries.
        texts = getResources().getStringArray(R.array.tour_texts);
        _title = findViewById(R.id.txt_tour_title);
        _text = findViewById(R.id.txt_tour_text);
        _next = findViewById(R.id.btn_tour_next);

        _next.setOnClickListener(v -> {
            // With three titles, pages 0 and 1 advance, and a press on page 2 finishes.
            if (page == titles.length - 1) {
                finish();
            } else {
                page++;
                showPage();
            }
        });
        findViewById(R.id.btn_tour_skip).setOnClickListener(v -> finish());
        showPage();
    }

    private void showPage() {
        _title.setText(titles[page]);
        _text.setText(texts[page]);
        _next.setText(page == titles.length - 1 ? R.string.tour_done : R.string.tour_next);
    }
}
