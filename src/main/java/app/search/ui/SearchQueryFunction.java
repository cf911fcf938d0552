package app.search.ui;

import app.gallery.model.MediaType;

/**
 * Maps each query text to an asynchronous search for the fragment's media type.
 */
public final class SearchQueryFunction implements k.a.h.d {
    public final SearchFragment fragment;
    public final MediaType mediaType;

    public SearchQueryFunction(SearchFragment searchFragment, MediaType mediaType2) {
        this.fragment = searchFragment;
        this.mediaType = mediaType2;
    }

    @Override
    public final Object a(Object obj) {
        k.a.b bVar;
        SearchFragment searchFragment = this.fragment;
        MediaType mediaType2 = this.mediaType;
        CharSequence charSequence = (CharSequence) obj;
        SearchFragment.Companion companion = SearchFragment.companion;
        // Queries of one character or less give an empty result without searching
        if (charSequence.length() > 1) {
            bVar = k.a.b.c(new SearchCallable(searchFragment, mediaType2, charSequence));
        } else {
            n.l.f emptyList = n.l.f.o;
            // Empty and single-character queries emit an empty list right away.
            bVar = k.a.k.a.M(new k.a.i.e.a.i_2<>(emptyList));
        }
        return bVar;
    }
}
