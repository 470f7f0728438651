package app.content

/** Binding slot of the agreement dialog (its views are looked up directly). */
class ContentInfoWrapper
