package app.descriptorimpl

import app.descriptors.Descriptor

/** The descriptor of a plain function. */
interface SimpleDescriptor : Descriptor
