package inputinfo

/** What answers for committed keyboard content, under the name the content receivers use. */
typealias InputContentImpl = app.input.InputContentSource
