package app.ui.files

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.example.savefromNew.R
import com.example.savefromNew.storage.dialog.RemoveDialog
import com.github.chrisbanes.photoview.PhotoView

class ImagePageFragment : Fragment() {
    private var imageUri: String? = null
    @JvmField var listener: RemoveListener? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The value is a path or uri string passed to the image loader, despite the argument key;
        // null if no arguments were set.
        imageUri = arguments?.getString(ARG_IMAGE_URI)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_view_pager_images, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Delete asks through RemoveDialog first; the activity does the removal.
        listener = object : RemoveListener {
            override fun remove() = RemoveDialog().show(parentFragmentManager, RemoveDialog.TAG)
        }
        // The delete button is wired before the image load so it works even if loading fails.
        view.findViewById< View>(R.id.delete).setOnClickListener(DeleteButtonListener(this))
        // Any error while finding or loading the image is swallowed, leaving the page blank.
        try {
            val image = view.findViewById<View>(R.id.image_view_image) as PhotoView
            Glide.with(this).load(imageUri).into(image)
        } catch (ignore: Exception) {
        }
    }

    companion object {
        // The argument key for the image this fragment shows.
        private const val ARG_IMAGE_URI = "argument_page_number"

        fun newInstance(uri: String): ImagePageFragment = ImagePageFragment().apply {
            arguments = Bundle().apply { putString(ARG_IMAGE_URI, uri) }
        }
    }

    interface RemoveListener {
        fun remove()
    }
}
