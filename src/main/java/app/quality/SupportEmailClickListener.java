/*
 * Opens an email draft to the support address when tapped in the quality dialog. The subject comes
 * from a format string filled with the app name, Android release, device maker and model, and a
 * version name and code. If no app can take the intent, a short toast is shown instead.
 */
package app.quality;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.example.savefromNew.R;

import kotlin.jvm.internal.Intrinsics;

public final class SupportEmailClickListener implements View.OnClickListener {
    public final QualityDialogFragment fragment;

    public SupportEmailClickListener(QualityDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        QualityDialogFragment qualityDialogFragment = this.fragment;
        Intrinsics.checkNotNullParameter(qualityDialogFragment, "this$0");
        Context context = qualityDialogFragment.getContext();
        // getContext is null once the fragment is detached; the tap then does nothing.
        if (context != null) {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // ACTION_SENDTO with a bare mailto: URI matches only apps that handle mailto:, and the
            // address travels separately in EXTRA_EMAIL.
            intent.setData(Uri.parse("mailto:"));
            // EXTRA_EMAIL takes a String array, so the single address is wrapped in one.
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{qualityDialogFragment.getString(R.string.settings_support_email)});
            // stringPlus joins maker and model with no space, so maker "A" and model "B" appear as
            // "AB". The version name and code are passed as literals.
            String subject = context.getString(R.string.settings_support_subject, context.getString(R.string.app_name), Build.VERSION.RELEASE, Intrinsics.stringPlus(Build.MANUFACTURER, Build.MODEL), "2.0.17", 485);
            Intrinsics.checkNotNullExpressionValue(subject, "getString(\n        R.string.settings_support_subject,\n        getString(R.string.app_name),\n        Build.VERSION.RELEASE,\n        Build.MANUFACTURER + Build.MODEL,\n        BuildConfig.VERSION_NAME,\n        BuildConfig.VERSION_CODE\n    )");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            // The mail app opens as its own task in recents.
            Intent flaggedIntent = intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            Intrinsics.checkNotNullExpressionValue(flaggedIntent, "with(Intent(Intent.ACTION_SENDTO)) {\n                    data = Uri.parse(\"mailto:\")\n                    putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.settings_support_email)))\n                    putExtra(Intent.EXTRA_SUBJECT, it.getSubject())\n                    addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)\n                }");
            // Without an email app a message is shown instead of a crash.
            try {
                qualityDialogFragment.startActivity(flaggedIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(context, R.string.no_application, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
