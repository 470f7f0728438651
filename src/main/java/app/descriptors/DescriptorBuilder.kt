/*
 * Contract of an object that produces a Descriptor on request.
 */
package app.descriptors

interface DescriptorBuilder {
    fun buildDescriptor(): Descriptor
}
