package inputcontent

/** Committed keyboard content, under the name the content receivers use. */
typealias InputContent = app.compat.ContentInfoWrapper
