/*
 * Describes one annotation entry by qualified name and argument map, with no source position. Its
 * type is looked up in the registry only on first access. Under PUBLICATION mode, concurrent first
 * reads may each call getType, but all of them see one published value.
 */
package app.descriptors

import app.builtins.BuiltInRegistry
import app.model.SourceMarker
import app.names.QualifiedName
import app.types.KotlinType
import kotlin.LazyThreadSafetyMode

class LazyAnnotations(
    val owner: BuiltInRegistry,
    private val fqName: QualifiedName,
    private val arguments: Map<*, *>
) : AnnotationEntry {
    private val lazyType: Lazy<KotlinType> =
            lazy(
                LazyThreadSafetyMode.PUBLICATION,
                { owner.getType(fqName) }
            )

    override val type: KotlinType
        get() {
            return lazyType.value
        }

    override fun qualifiedName(): QualifiedName {
        return fqName
    }

    override fun arguments(): Map<*, *> {
        return arguments
    }

    override fun source(): SourceMarker {
        return SourceMarker.NONE
    }
}
