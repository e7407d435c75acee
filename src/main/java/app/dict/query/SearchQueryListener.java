package app.dict.query;

import androidx.appcompat.widget.SearchView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Passes every query text of a SearchView on to queryStream.
 */
public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final PublishSubject<String> queryStream;

    public SearchQueryListener(PublishSubject<String> queryStream) {
        this.queryStream = queryStream;
    }

    /** The query text of the search view, as it is typed or submitted. */
    public static Observable<String> fromView(SearchView searchView) {
        PublishSubject<String> subject = PublishSubject.create();
        searchView.setOnQueryTextListener(new SearchQueryListener(subject));
        return subject;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        queryStream.onNext(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        queryStream.onNext(newText);
        return true;
    }
}
