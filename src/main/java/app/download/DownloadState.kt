/*
 * The four states of a download; DownloadTask.cancel sets CANCEL.
 */
package app.download

enum class DownloadState { WAIT, RUN, END, CANCEL }
