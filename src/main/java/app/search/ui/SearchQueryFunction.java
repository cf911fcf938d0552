/*
 * Maps each query text to an Observable of search results for the fixed media type. Longer queries
 * produce a deferred SearchCallable, so the search runs only when the observable is subscribed, on
 * whatever scheduler that subscription uses.
 */
package app.search.ui;

import app.gallery.model.MediaType;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.plugins.RxJavaPlugins;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class SearchQueryFunction implements Function<CharSequence, Observable<Object>> {
    public final SearchFragment fragment;
    public final MediaType mediaType;

    public SearchQueryFunction(SearchFragment fragment, MediaType mediaType) {
        this.fragment = fragment;
        this.mediaType = mediaType;
    }

    @Override
    public final Observable<Object> apply(CharSequence query) {
        Observable<Object> results;
        // Queries of one character or less give an empty result without searching
        if (query.length() > 1) {
            // fromCallable emits the callable's single return value, or an error if it throws.
            results = Observable.fromCallable(new SearchCallable(fragment, mediaType, query));
        } else {
            List emptyList = CollectionsKt.emptyList();
            // Wrapping ObservableJust in onAssembly matches what Observable.just builds, so any
            // RxJava assembly hooks still apply.
            results = RxJavaPlugins.onAssembly(new ObservableJust<>(emptyList));
        }
        return results;
    }
}
