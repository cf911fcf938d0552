package app.gallery.model

import com.example.savefromNew.common.model.FileManagerItem

/**
 * Pairs a date string with a replaceable FileManagerItem.
 */
data class DocumentModel(val date: String, var document: FileManagerItem)
