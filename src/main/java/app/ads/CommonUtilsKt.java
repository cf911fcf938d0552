package app.ads;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.download2.MediaInfo;

import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.gson.Gson;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;

import h.b.c.i_2;

import java.util.ArrayList;
import java.util.List;

import n.o.b.Function1;
import n.o.c.Intrinsics;

import s.b.b.j.a;

public final class CommonUtilsKt {

	/**
	 * Adds a full-width, wrap-height banner. It returns without adding anything when the layout
	 * has no context.
	 */
	public static final void loadBannerAd(FrameLayout frameLayout, String unitId) {
		Intrinsics.e(frameLayout, "<this>");
		Intrinsics.e(unitId, "unitId");
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
		AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(MoPubAdapter.class, new MoPubAdapter.BundleBuilder().build()).build();
		Context context = frameLayout.getContext();
		if (context == null) {
			return;
		}
		BaseAdView adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(unitId);
		adView.loadAd(adRequest);
		// Index 0 puts the banner before existing children, so it is drawn beneath them.
		frameLayout.addView(adView, 0, params);
	}

	public static final a fragmentArguments(Fragment fragment) {
		Intrinsics.e(fragment, "<this>");
		Object[] objArr = new Object[1];
		Bundle arguments = fragment.getArguments();
		if (arguments == null) {
			// Bundle.EMPTY replaces missing arguments, so the wrapped value is never null.
			arguments = Bundle.EMPTY;
		}
		objArr[0] = arguments;
		return k.a.k.a.P(objArr);
	}

	/**
	 * The order must be strictly increasing. Equal values are rejected, so a minimum of 1 and a
	 * medium of 1 throws.
	 */
	public static void checkZoomLevels(float minimumZoom, float mediumZoom, float maximumZoom) {
		if (minimumZoom >= mediumZoom) {
			throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
		}
		if (mediumZoom >= maximumZoom) {
			throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
		}
	}

	// Fast floor for values greater than -16384.
	public static int floorToInt(float value) {
		// Shifting by 16384 keeps the sum positive, so truncation acts as floor. For -2.5: 16381.5
		// truncates to 16381, minus 16384 gives -3. At or below -16384 the sum turns negative and
		// the result is off.
		return (int) (value + 16384.0) - 16384;
	}

	public static final a activityExtras(i_2 activity) {
		Intrinsics.e(activity, "<this>");
		Object[] objArr = new Object[1];
		Bundle extras = activity.getIntent().getExtras();
		if (extras == null) {
			// Missing extras become Bundle.EMPTY, so callers always get a bundle.
			extras = Bundle.EMPTY;
		}
		objArr[0] = extras;
		return k.a.k.a.P(objArr);
	}

	public static String stripSpecialChars(String str) {
		// Only these four characters are removed. All others, including other punctuation, are
		// kept.
		return str.replace("!", "").replace("'", "").replace("*", "").replace("~", "");
	}

	public static final Drawable getDrawable(Context context, int resId) {
		Intrinsics.e(context, "<this>");
		return h.b.d.a.a.b(context, resId);
	}

	public static final SpannableStringBuilder bulletList(String str, Context context) {
		Intrinsics.e(str, "<this>");
		Intrinsics.e(context, "context");
		// Splitting an empty string yields one empty line, so the result is a single empty bullet.
		List<String> lines = n.u.f.m(str, new String[]{"\n"}, false, 0, 6);
		// The gap is 10 dp in pixels: a density of 2.0 gives 20 px.
		float indent = context.getResources().getDisplayMetrics().density * 10;
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		int lastIndex = lines.size() - 1;
		if (lastIndex >= 0) {
			int index = 0;
			while (true) {
				int next = index + 1;
				String line = lines.get(index);
				SpannableString spannableString = new SpannableString(line);
				// 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either edge of a line does
				// not inherit its bullet.
				spannableString.setSpan(new BulletSpan((int) indent), 0, line.length(), 33);
				spannableStringBuilder.append((CharSequence) spannableString);
				// The newline separates lines only. No trailing newline follows the last line.
				if (next < lines.size()) {
					spannableStringBuilder.append((CharSequence) "\n");
				}
				if (index == lastIndex) {
					break;
				}
				index = next;
			}
		}
		return spannableStringBuilder;
	}

	// Returns a short code for the site a URL belongs to; other valid URLs give "other", anything else is returned unchanged.
	public static final String classifySource(String str) {
		String url;
		Intrinsics.e(str, "<this>");
		if (n.u.f.a(str, "xvideos.com", false, 2) || n.u.f.a(str, "xnxx.com", false, 2) || n.u.f.a(str, "pornhub.com", false, 2) || n.u.f.a(str, "xvideos2.com", false, 2) || n.u.f.a(str, "txxx.com", false, 2) || n.u.f.a(str, "anybunny.tv", false, 2) || n.u.f.a(str, "redtube.com", false, 2) || n.u.f.a(str, "xnxx.tv", false, 2) || n.u.f.a(str, "pornhubpremium.com", false, 2) || n.u.f.a(str, "youporn.com", false, 2) || n.u.f.a(str, "xhamster.com", false, 2) || n.u.f.a(str, "spankbang.com", false, 2) || n.u.f.a(str, "iporntv.net", false, 2)) {
			url = "xxx";
		} else if (n.u.f.a(str, "google.", false, 2) || n.u.f.a(str, "yandex.", false, 2) || n.u.f.a(str, "bing.", false, 2)) {
			url = "se";
		} else if (n.u.f.a(str, "dailymotion.", false, 2) || n.u.f.a(str, "dai.ly", false, 2)) {
			url = "da";
		} else if (n.u.f.a(str, "youtu.", false, 2) || n.u.f.a(str, "youtube.", false, 2)) {
			url = "101";
		} else if (n.u.f.a(str, "facebook.", false, 2) || n.u.f.a(str, "fb.", false, 2)) {
			url = "fa";
		} else if (n.u.f.a(str, "twitter.", false, 2) || n.u.f.a(str, "t.co", false, 2)) {
			url = "tw";
		} else if (n.u.f.a(str, "soundcloud.", false, 2)) {
			url = "so";
		} else if (n.u.f.a(str, "instagram.", false, 2)) {
			url = "in";
		} else if (n.u.f.a(str, "savefrom.", false, 2)) {
			url = "sf";
		} else if (n.u.f.a(str, "hotstar.", false, 2)) {
			url = "ho";
		} else if (n.u.f.a(str, "tiktok.", false, 2)) {
			url = "ti";
		} else if (n.u.f.a(str, "vimeo.", false, 2)) {
			url = "vi";
		} else if (n.u.f.a(str, "bit.", false, 2)) {
			url = "ls";
		} else if (n.u.f.a(str, "vk.", false, 2)) {
			url = "vk";
		} else if (n.u.f.a(str, "ok.", false, 2)) {
			url = "ok";
		} else {
			Intrinsics.e(str, "<this>");
			// Text that is not a valid URL is returned unchanged rather than mapped to a code.
			url = URLUtil.isValidUrl(str) ? "other" : str;
		}
		return url;
	}

	/**
	 * Every entry shares the top-level URL and meta title. Null names, subnames and title become
	 * "", a missing noAudio becomes false, and isMp3 is always false. The list is wrapped as the
	 * only element of the outer list.
	 */
	public static ArrayList<ArrayList<DownloadObject>> parseDownloads(String data, Gson gson) {
		Intrinsics.e(data, "data");
		Intrinsics.e(gson, "gson");
		MediaInfo info = gson.fromJson(data, MediaInfo.class);
		MediaInfo.MediaMeta meta = info.getMeta();
		String title = meta == null ? null : meta.getTitle();
		Iterable<MediaInfo.MediaUrl> urls = info.getUrls();
		ArrayList arrayList = new ArrayList(k.a.k.a.k(urls, 10));
		for (MediaInfo.MediaUrl mediaUrl : urls) {
			String parentUrl = info.getUrl();
			if (parentUrl == null) {
				parentUrl = "";
			}
			String name = mediaUrl.getName();
			if (name == null) {
				name = "";
			}
			String subname = mediaUrl.getSubname();
			if (subname == null) {
				subname = "";
			}
			Boolean noAudio = mediaUrl.getNoAudio();
			boolean isNoAudio = false;
			if (noAudio != null) {
				isNoAudio = noAudio.booleanValue();
			}
			Boolean isMp3 = Boolean.FALSE;
			if (title == null) {
				title = "";
			}
			arrayList.add(new DownloadObject(mediaUrl.getUrl(), parentUrl, name, subname, Boolean.valueOf(isNoAudio), isMp3, title, "", 0L, "", false, 0, false, 6144));
		}
		ArrayList<DownloadObject>[] lists = new ArrayList[1];
		lists[0] = new ArrayList<>(arrayList);
		return n.l.c_2.a(lists);
	}

	public static String stripQuotes(String str) {
		// Drops the first and last characters without checking that they are quotes. An empty
		// string is returned as is.
		return !str.equals("") ? str.substring(1, str.length() - 1) : str;
	}

	/**
	 * moveToFirst makes the result independent of the cursor's current position. An empty cursor
	 * gives an empty list. The cursor is left open for the caller.
	 */
	public static final <T> List<T> queryList(Cursor cursor, Function1<? super Cursor, ? extends T> block) {
		Intrinsics.e(cursor, "<this>");
		Intrinsics.e(block, "block");
		ArrayList arrayList = new ArrayList();
		if (cursor.moveToFirst()) {
			do {
				arrayList.add(block.invoke(cursor));
			} while (cursor.moveToNext());
		}
		return arrayList;
	}

	// Fast ceil for values greater than -16384.
	public static int ceilToInt(float value) {
		// Adding just under 1 turns truncation into ceil. 2.1 gives 16387.1, which becomes 3. 2.0
		// gives 16386.999…, which becomes 2.
		return (int) (value + 16384.999999999996) - 16384;
	}

	public static float minFloat(float first, float second) {
		if (first > second) {
			return second;
		}
		return first;
	}
}
