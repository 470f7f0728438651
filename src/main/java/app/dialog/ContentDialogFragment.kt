package app.dialog

/** Base of dialogs that show a content page. */
abstract class ContentDialogFragment : BaseDialogFragment()
