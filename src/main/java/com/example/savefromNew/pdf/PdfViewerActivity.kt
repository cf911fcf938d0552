/*
 * Shows a PDF document, taken either from the URI of a send or view intent or from a file path
 * passed in extras, and sets the header title and buttons. When the intent has a MIME type, the
 * title is the content provider's display name or the file name. Otherwise the path comes from the
 * "fileKey" extra and the title from the "fileName" extra. Both branches produce one PDFView
 * configurator, which gets its page-change listener before load() so the listener is in place when
 * rendering starts.
 */
package com.example.savefromNew.pdf

import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.OpenableColumns
import androidx.appcompat.app.AppCompatActivity
import androidx.core.net.toFile
import app.pdf.PdfBackListener
import app.pdf.PdfEditListener
import app.pdf.PdfPageListener
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.savefromNew.R
import com.example.savefromNew.databinding.ActivityPdfViewerBinding
import com.github.barteksc.pdfviewer.PDFView
import java.io.File

class PdfViewerActivity : AppCompatActivity() {

    val binding by viewBinding(ActivityPdfViewerBinding::bind)
    private var filePath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_viewer)

        val configurator: PDFView.Configurator
        // A non-null type marks an external intent. An intent without a type must carry "fileKey",
        // since the !! below throws on null.
        if (intent.type != null) {
            var fileUri: Uri? = null
            if (Intent.ACTION_SEND == intent.action) {
                fileUri = intent.getParcelableExtra<Parcelable>(Intent.EXTRA_STREAM) as Uri
            } else if (Intent.ACTION_VIEW == intent.action) {
                fileUri = intent.data as Uri
            }
            // For content URIs the name is the DISPLAY_NAME column of the first row, or "" when
            // the query returns no cursor. Other URIs are read as files, whose name is the last
            // path segment. A null URI gives an empty title through orEmpty.
            binding.tvTitle.text = fileUri?.let { uri ->
                if ("content" == uri.scheme) {
                    val cursor: Cursor? = contentResolver.query(uri, null, null, null, null)
                    cursor?.moveToFirst()
                    val displayName: String = if (cursor != null) {
                        cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                    } else ""
                    cursor?.close()
                    displayName
                } else {
                    uri.toFile().name
                }
            }.orEmpty()
            configurator = binding.pdfView.fromUri(fileUri)
        } else {
            filePath = intent.getStringExtra("fileKey")!!
            binding.tvTitle.text = intent.getStringExtra("fileName")
            configurator = binding.pdfView.fromFile(File(filePath))
        }

        // Listeners are handed this activity so they can act on it.
        configurator.onPageChange(PdfPageListener(this))
        configurator.load()

        binding.ivArrowBack.setOnClickListener(PdfBackListener(this))

        binding.ivEdit.setOnClickListener(PdfEditListener(this))
    }
}
