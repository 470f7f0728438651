package app.descriptors

/**
 * A declaration a DescriptorBuilder produces.
 */
interface Descriptor
