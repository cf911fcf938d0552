/*
 * Shows a confirmation dialog for one file. onViewCreated sets click listeners on the preview
 * layout and on the cancel and share buttons, then fills the preview image, name and info line
 * according to previewType. Types 1 and 3 have Glide load the file itself, while 2 and 4 show a
 * fixed icon with a duration or size line. getInstance must set fileManagerItem and file before
 * the view is built, because both are lateinit and read there.
 */
package app.files.menu

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import app.ads.CommonUtilsKt
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.example.savefromNew.R
import com.example.savefromNew.common.model.FileManagerItem
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import java.io.File
import java.util.Locale

/**
 * Shows a preview of one file and lets the user open, share or cancel; fields are set by
 * getInstance, not by arguments, and kept in the saved state when the system recreates the dialog.
 */
class SharingConfirmationDialog : DialogFragment() {
    /**
     * Read in onViewCreated for the audio duration and written in onSaveInstanceState; reading it
     * before getInstance or a restore throws UninitializedPropertyAccessException.
     */
    lateinit var fileManagerItem: FileManagerItem
    /**
     * Selects the branch in onViewCreated; the default 0 matches no branch, so the image, name and
     * info keep whatever the layout defines.
     */
    @JvmField var previewType: Int = defaultPreviewType

    /**
     * Both places that set fileManagerItem also rebuild this from its path, keeping the two in
     * step.
     */
    lateinit var file: File

    /**
     * Assigned in onViewCreated; hidden for types 1 and 3, and filled with a duration or a size
     * for 2 and 4.
     */
    lateinit var tvInfo: TextView
    lateinit var ivPreview: ImageView
    lateinit var tvName: TextView

    companion object {
        /**
         * The item, file and preview type live in fields; onSaveInstanceState keeps the item and
         * preview type for a dialog recreated by the system.
         */
        @JvmStatic @JvmName("newInstance")
        fun getInstance(fileManagerItem: FileManagerItem, previewType: Int): SharingConfirmationDialog {
            val instance = SharingConfirmationDialog()
            instance.fileManagerItem = fileManagerItem
            instance.file = File(fileManagerItem.path)
            instance.previewType = previewType
            return instance
        }

        const val defaultPreviewType = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State is restored only when the bundle holds the item; on first creation
        // savedInstanceState is null and the getInstance values stay.
        savedInstanceState?.getParcelable<FileManagerItem>("file_manager_item")?.let {
            fileManagerItem = it
            file = File(it.path)
            // Read only together with the item, since onSaveInstanceState writes both keys
            // together.
            previewType = savedInstanceState.getInt("preview_type")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Throws if fileManagerItem was never set, as with a dialog built by the plain constructor
        // instead of getInstance.
        outState.putParcelable("file_manager_item", fileManagerItem)
        outState.putInt("preview_type", previewType)
    }

    fun getFileUri(file: File, context: Context): Uri {
        // The file must lie under a path that this authority's FileProvider configuration exposes,
        // otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, "com.example.savefromNew.provider", file)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_dialog_sharing_confirmation, container)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listeners are set before the preview branch, so they are wired even when previewType
        // matches no branch.
        view.findViewById<ConstraintLayout>(R.id.cl_preview)
                .setOnClickListener(OpenClickListener(this))
        view.findViewById<TextView>(R.id.text_view_cancel)
                .setOnClickListener(DismissClickListener(this))
        view.findViewById<TextView>(R.id.text_view_share)
                .setOnClickListener(ShareClickListener(this))

        // Preview types 1 and 3 load the file itself, 2 is audio and 4 is a document.
        tvInfo = view.findViewById(R.id.text_view_info)
        if (previewType == 1 || previewType == 3) {
            tvInfo.visibility = View.GONE
        }

        ivPreview = view.findViewById(R.id.image_view_preview)
        tvName = view.findViewById(R.id.text_view_name)
        // One radius serves both transforms: types 1 and 3 round only the top corners, icons round
        // all four; CenterCrop runs first, so corners are cut from the cropped image.
        val cornerRadius = resources.getDimensionPixelOffset(R.dimen.shared_confirmation_corner)
        val topRoundedCornerWith = MultiTransformation(CenterCrop(),
                RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP))
        val roundedCornerWith = MultiTransformation(CenterCrop(),
                RoundedCornersTransformation(cornerRadius, 0))
        when (previewType) {
            1, 3 -> {
                // context is null once the fragment is detached; the image load is then skipped,
                // but the name and info are still set.
                context?.let {
                    Glide.with(it).asDrawable()
                            .load(file)
                            .apply(RequestOptions().transform(topRoundedCornerWith))
                            .into(ivPreview)
                }
                tvName.text = file.name
            }

            2 -> {
                context?.let {
                    val drawable = CommonUtilsKt.getDrawable(it, R.drawable.ic_audio)
                    // The disk cache option and the transform come from two RequestOptions, which
                    // Glide merges in turn.
                    Glide.with(it).asDrawable()
                            .load(drawable)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .apply(RequestOptions().transform(roundedCornerWith))
                            .into(ivPreview)
                }
                tvName.text = file.name
                // Dividing by 1000 treats duration as milliseconds; integer division drops the
                // rest, e.g. 125700 gives 125 s, then 2 minutes and 5 seconds, shown as 2:05.
                var seconds = fileManagerItem.duration / 1000
                val minutes = seconds / 60
                seconds %= 60
                // Minutes are not capped at 60, so 3725 s shows 62:05; seconds are zero-padded to
                // two digits.
                tvInfo.text = String.format(Locale.getDefault(), "%d:%02d", minutes, seconds)
            }

            4 -> {
                context?.let {
                    val drawable = CommonUtilsKt.getDrawable(it, R.drawable.ic_pdf)
                    Glide.with(it).asDrawable()
                            .load(drawable)
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .apply(RequestOptions().transform(roundedCornerWith))
                            .into(ivPreview)
                }
                tvName.text = file.name
                // 1048576 is 1024 × 1024 bytes; integer division truncates, so 5767168 bytes (5.5
                // MiB) shows 5 MB and anything under one MiB gives 0.
                val megabyte: Int = (file.length() / 1048576).toInt()
                // A missing file has length 0, so it also reads "<1 MB".
                tvInfo.text = if (megabyte == 0) "<1 MB" else "$megabyte MB"
            }
        }
    }
}
