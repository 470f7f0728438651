/*
 * A fluent builder contract: every setter and marker returns a CopyBuilder, so calls chain in any
 * order. Setters give new values for the copy. The mark methods take no argument, and the
 * interface has no method to undo them.
 */
package app.descriptors

import app.annotations.Annotations
import app.names.Name
import app.substitution.TypeSubstitution
import app.types.KotlinType
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor.Kind
import kotlin.reflect.jvm.internal.impl.descriptors.Modality

/**
 * Collects the changes for a copy of a function declaration; each call returns the builder.
 */
interface CopyBuilder {
    /**
     * Only the substitution and the modality accept null among these setters.
     */
    fun setSubstitution(substitution: TypeSubstitution?): CopyBuilder
    fun setAdditionalAnnotations(additionalAnnotations: Annotations): CopyBuilder
    fun markPreserveSource(): CopyBuilder
    fun markDropOriginal(): CopyBuilder
    fun markHidden(): CopyBuilder
    fun markHiddenForResolution(): CopyBuilder
    fun markSignatureChange(): CopyBuilder
    fun setModality(modality: Modality?): CopyBuilder
    fun setKind(kind: Kind): CopyBuilder
    fun setOwner(owner: DeclarationOwner): CopyBuilder
    fun markCopyOverrides(): CopyBuilder
    fun setReturnType(type: KotlinType): CopyBuilder
    /**
     * Both parameter lists are untyped, so their elements are not checked at compile time.
     */
    fun setValueParameters(parameters: List<*>): CopyBuilder
    fun setTypeParameters(parameters: List<*>): CopyBuilder
    fun setVisibility(visibility: Visibility): CopyBuilder
    fun setName(name: Name): CopyBuilder
}
