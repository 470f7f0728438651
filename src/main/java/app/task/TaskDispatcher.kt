package app.task

/** The dispatcher a kind-1 TaggedDelegate keeps from API 24 on. */
class TaskDispatcher
