/*
 * Lets the form show uploaded pictures and pictures not yet uploaded in one list;
 * ReviewDraft.images builds that list.
 */
package app.draft

import app.model2.Photo

/** A picture of the review form: one already uploaded (when editing, or after a submit) or one picked and not yet sent. */
sealed class DraftImage {

    data class Uploaded(val image: Photo) : DraftImage()

    /** A picked (and cropped) image, as the string form of its content URI. */
    data class Pending(val uri: String) : DraftImage()
}
