package app.search.ui;

import app.gallery.model.MediaType;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.observable.ObservableJust;
import io.reactivex.plugins.RxJavaPlugins;

import kotlin.collections.CollectionsKt;

import java.util.List;

/**
 * Maps each query text to an asynchronous search for the fragment's media type.
 */
public final class SearchQueryFunction implements Function<CharSequence, Observable<Object>> {
    public final SearchFragment fragment;
    public final MediaType mediaType;

    public SearchQueryFunction(SearchFragment searchFragment, MediaType mediaType2) {
        this.fragment = searchFragment;
        this.mediaType = mediaType2;
    }

    @Override
    public final Observable<Object> apply(CharSequence obj) {
        Observable<Object> bVar;
        SearchFragment searchFragment = this.fragment;
        MediaType mediaType2 = this.mediaType;
        CharSequence charSequence = (CharSequence) obj;
        SearchFragment.Companion companion = SearchFragment.Companion;
        // Queries of one character or less give an empty result without searching
        if (charSequence.length() > 1) {
            bVar = Observable.fromCallable(new SearchCallable(searchFragment, mediaType2, charSequence));
        } else {
            List emptyList = CollectionsKt.emptyList();
            // Empty and single-character queries emit an empty list right away.
            bVar = RxJavaPlugins.onAssembly(new ObservableJust<>(emptyList));
        }
        return bVar;
    }
}
