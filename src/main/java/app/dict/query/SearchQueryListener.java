package app.dict.query;

import androidx.appcompat.widget.SearchView;

import e.a.x.a_2;

/**
 * Only stores queryStream. This class defines no method of its own.
 */
public final class SearchQueryListener implements SearchView.l_2 {
    public final a_2 queryStream;

    public SearchQueryListener(a_2 queryStream) {
        this.queryStream = queryStream;
    }
}
