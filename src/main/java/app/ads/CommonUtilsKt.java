/*
 * Standalone helpers for ads, Koin parameters, drawing, text, URLs, download parsing and cursors,
 * each taking all its input as arguments and sharing no state. loadBannerAd builds a banner AdView
 * and places it in a container. fragmentArguments and activityExtras wrap a Bundle into Koin
 * parameters. parseDownloads turns a Gson-parsed server reply into DownloadObject rows whose
 * defaults suit DownloadDaoImpl.insert. The remaining helpers are pure functions on numbers,
 * strings, spans and cursors.
 */
package app.ads;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.webkit.URLUtil;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.fragment.app.Fragment;

import app.download.CommonSuccess;

import com.example.savefromNew.common.db.downloads.DownloadObject;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.gson.Gson;
import com.mopub.mobileads.dfp.adapters.MoPubAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.parameter.ParametersHolderKt;

public final class CommonUtilsKt {

	public static final void loadBannerAd(FrameLayout frameLayout, String unitId) {
		Intrinsics.checkNotNullParameter(frameLayout, "<this>");
		Intrinsics.checkNotNullParameter(unitId, "unitId");
		// The banner fills the container's width and takes only the height it needs.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// The request carries an empty MoPub extras bundle so the MoPub mediation adapter can take
		// part in serving it.
		AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(MoPubAdapter.class, new MoPubAdapter.BundleBuilder().build()).build();
		Context context = frameLayout.getContext();
		// Without a context no AdView can be built, so the container is left untouched.
		if (context == null) {
			return;
		}
		BaseAdView adView = new AdView(context);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId(unitId);
		adView.loadAd(adRequest);
		// Index 0 makes the banner the first child, so in a FrameLayout it is drawn beneath any
		// children added later.
		frameLayout.addView(adView, 0, params);
	}

	public static final ParametersHolder fragmentArguments(Fragment fragment) {
		Intrinsics.checkNotNullParameter(fragment, "<this>");
		Object[] parameters = new Object[1];
		Bundle arguments = fragment.getArguments();
		// Bundle.EMPTY stands in for missing arguments, so whatever reads parameter 0 always gets
		// a non-null Bundle.
		if (arguments == null) {
			arguments = Bundle.EMPTY;
		}
		parameters[0] = arguments;
		return ParametersHolderKt.parametersOf(parameters);
	}

	public static void checkZoomLevels(float minimumZoom, float mediumZoom, float maximumZoom) {
		// Both checks are strict, so the levels must rise: 1, 2, 3 passes, while 1, 1, 3 throws on
		// the first check.
		if (minimumZoom >= mediumZoom) {
			throw new IllegalArgumentException("Minimum zoom has to be less than Medium zoom. Call setMinimumZoom() with a more appropriate value");
		}
		if (mediumZoom >= maximumZoom) {
			throw new IllegalArgumentException("Medium zoom has to be less than Maximum zoom. Call setMaximumZoom() with a more appropriate value");
		}
	}

	// Fast floor for values greater than -16384.
	public static int floorToInt(float value) {
		// Adding 16384 makes the sum non-negative, so the int cast, which truncates toward zero,
		// acts as floor. Example: -2.5 gives 16381.5, truncated to 16381, minus 16384 gives -3.
		return (int) (value + 16384.0) - 16384;
	}

	public static final ParametersHolder activityExtras(AppCompatActivity activity) {
		Intrinsics.checkNotNullParameter(activity, "<this>");
		Object[] parameters = new Object[1];
		Bundle extras = activity.getIntent().getExtras();
		// Same fallback as fragmentArguments: an intent without extras yields Bundle.EMPTY, not
		// null.
		if (extras == null) {
			extras = Bundle.EMPTY;
		}
		parameters[0] = extras;
		return ParametersHolderKt.parametersOf(parameters);
	}

	public static String stripSpecialChars(String str) {
		// Each of the four characters is removed wherever it appears; all other characters are
		// kept.
		return str.replace("!", "").replace("'", "").replace("*", "").replace("~", "");
	}

	public static final Drawable getDrawable(Context context, int resId) {
		Intrinsics.checkNotNullParameter(context, "<this>");
		// May return null when the resource cannot be resolved into a drawable.
		return AppCompatResources.getDrawable(context, resId);
	}

	public static final SpannableStringBuilder bulletList(String text, Context context) {
		Intrinsics.checkNotNullParameter(text, "<this>");
		Intrinsics.checkNotNullParameter(context, "context");
		// Each newline starts a new bullet, so a trailing newline produces a final empty line.
		List<String> lines = StringsKt.split(text, new String[]{"\n"}, false, 0);
		// The bullet gap is 10 density-independent pixels converted to pixels. At density 2.0 this
		// is 20 px.
		float indent = context.getResources().getDisplayMetrics().density * 10;
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		int lastIndex = lines.size() - 1;
		if (lastIndex >= 0) {
			int index = 0;
			while (true) {
				int next = index + 1;
				String line = lines.get(index);
				SpannableString spannableString = new SpannableString(line);
				// Exclusive at both ends, so text inserted at either edge of a line does not
				// inherit its bullet.
				spannableString.setSpan(new BulletSpan((int) indent), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				spannableStringBuilder.append(spannableString);
				// The newline goes between lines but not after the last one. "a\nb" becomes "a",
				// newline, "b", each with its own bullet.
				if (next < lines.size()) {
					spannableStringBuilder.append("\n");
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
	public static final String classifySource(String url) {
		String code;
		Intrinsics.checkNotNullParameter(url, "<this>");
		if (StringsKt.contains(url, "xvideos.com", false) || StringsKt.contains(url, "xnxx.com", false) || StringsKt.contains(url, "pornhub.com", false) || StringsKt.contains(url, "xvideos2.com", false) || StringsKt.contains(url, "txxx.com", false) || StringsKt.contains(url, "anybunny.tv", false) || StringsKt.contains(url, "redtube.com", false) || StringsKt.contains(url, "xnxx.tv", false) || StringsKt.contains(url, "pornhubpremium.com", false) || StringsKt.contains(url, "youporn.com", false) || StringsKt.contains(url, "xhamster.com", false) || StringsKt.contains(url, "spankbang.com", false) || StringsKt.contains(url, "iporntv.net", false)) {
			code = "xxx";
		} else if (StringsKt.contains(url, "google.", false) || StringsKt.contains(url, "yandex.", false) || StringsKt.contains(url, "bing.", false)) {
			code = "se";
		} else if (StringsKt.contains(url, "dailymotion.", false) || StringsKt.contains(url, "dai.ly", false)) {
			code = "da";
		} else if (StringsKt.contains(url, "youtu.", false) || StringsKt.contains(url, "youtube.", false)) {
			code = "101";
		} else if (StringsKt.contains(url, "facebook.", false) || StringsKt.contains(url, "fb.", false)) {
			code = "fa";
		} else if (StringsKt.contains(url, "twitter.", false) || StringsKt.contains(url, "t.co", false)) {
			code = "tw";
		} else if (StringsKt.contains(url, "soundcloud.", false)) {
			code = "so";
		} else if (StringsKt.contains(url, "instagram.", false)) {
			code = "in";
		} else if (StringsKt.contains(url, "savefrom.", false)) {
			code = "sf";
		} else if (StringsKt.contains(url, "hotstar.", false)) {
			code = "ho";
		} else if (StringsKt.contains(url, "tiktok.", false)) {
			code = "ti";
		} else if (StringsKt.contains(url, "vimeo.", false)) {
			code = "vi";
		} else if (StringsKt.contains(url, "bit.", false)) {
			// Short fragments such as "bit.", "vk." and "ok." match any text that contains them,
			// so they are checked after the longer site names.
			code = "ls";
		} else if (StringsKt.contains(url, "vk.", false)) {
			code = "vk";
		} else if (StringsKt.contains(url, "ok.", false)) {
			code = "ok";
		} else {
			Intrinsics.checkNotNullParameter(url, "<this>");
			code = URLUtil.isValidUrl(url) ? "other" : url;
		}
		return code;
	}

	public static ArrayList<ArrayList<DownloadObject>> parseDownloads(String data, Gson gson) {
		Intrinsics.checkNotNullParameter(data, "data");
		Intrinsics.checkNotNullParameter(gson, "gson");
		// Gson maps the JSON text onto CommonSuccess. The reply's meta title and host are applied
		// to every media entry.
		CommonSuccess info = gson.fromJson(data, CommonSuccess.class);
		CommonSuccess.MediaMeta meta = info.getMeta();
		String title = meta == null ? null : meta.getTitle();
		Iterable<CommonSuccess.MediaUrl> urls = info.getUrls();
		// The list is presized to the collection size, or 10 when the size is not known up front.
		ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(urls, 10));
		for (CommonSuccess.MediaUrl mediaUrl : urls) {
			String parentUrl = info.getHost();
			// Null strings and a null noAudio flag become "" and false, so the stored rows have no
			// nulls in these fields.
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
			// Constructor order is url, parentUrl, name, subname, isNoAudio, isMp3, title, image,
			// fileSize, duration, isCanceled, id, isDeleted. id 0 matters because
			// DownloadDaoImpl's insert sends 0 as NULL through nullif.
			arrayList.add(new DownloadObject(mediaUrl.getUrl(), parentUrl, name, subname, Boolean.valueOf(isNoAudio), isMp3, title, "", 0L, "", false, 0, false));
		}
		ArrayList<DownloadObject>[] lists = new ArrayList[1];
		lists[0] = new ArrayList<>(arrayList);
		// The result is a list holding exactly one inner list, which contains every parsed entry.
		return CollectionsKt.arrayListOf(lists);
	}

	public static String stripQuotes(String str) {
		// A non-empty string loses its first and last character, so "\"abc\"" becomes "abc". A
		// one-character string makes substring(1, 0) throw StringIndexOutOfBoundsException.
		return !str.equals("") ? str.substring(1, str.length() - 1) : str;
	}

	public static final <T> List<T> queryList(Cursor cursor, Function1<? super Cursor, ? extends T> block) {
		Intrinsics.checkNotNullParameter(cursor, "<this>");
		Intrinsics.checkNotNullParameter(block, "block");
		ArrayList arrayList = new ArrayList();
		// The block runs once per row with the cursor on that row, so it should read the row
		// without moving the cursor. The caller still owns the cursor and must close it.
		if (cursor.moveToFirst()) {
			do {
				arrayList.add(block.invoke(cursor));
			} while (cursor.moveToNext());
		}
		return arrayList;
	}

	// Fast ceil for values greater than -16384.
	public static int ceilToInt(float value) {
		// The offset is just below 16385, so any fractional part pushes the cast up by one.
		// Example: 2.3 gives 16387.29..., so 3. An exact 2.0 gives 16386.99..., so 2.
		return (int) (value + 16384.999999999996) - 16384;
	}

	public static float minFloat(float first, float second) {
		// On a tie, first is returned.
		if (first > second) {
			return second;
		}
		return first;
	}
}
