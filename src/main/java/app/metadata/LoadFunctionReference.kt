/*
 * Represents MemberDeserializer.loadFunction as a singleton two-argument callable that takes a
 * deserializer and a ProtoBuf.Function. The name, signature and owner overrides describe the
 * target for reflection, and invoke performs the call. The JVM signature declares a
 * SimpleFunctionDescriptor result, while invoke is typed Any?.
 */
package app.metadata

import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer
import kotlin.jvm.functions.Function2
import kotlin.reflect.KDeclarationContainer

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

/**
 * Two-argument callable reference whose invoke forwards to p0.loadFunction(p1).
 */
object LoadFunctionReference : FunctionReference(2), Function2<MemberDeserializer, ProtoBuf.Function, Any?> {
    override val name get() = "loadFunction"

    override fun getSignature(): String =
        "loadFunction(Lorg/jetbrains/kotlin/metadata/ProtoBuf\$Function;)Lorg/jetbrains/kotlin/descriptors/SimpleFunctionDescriptor;"

    /**
     * Reports MemberDeserializer's class as the reference owner.
     */
    override fun getOwner(): KDeclarationContainer = Reflection.getOrCreateKotlinClass(MemberDeserializer::class.java)

    /**
     * The receiver arrives as p0, so argument order matters: the deserializer comes first and the
     * function proto second.
     */
    override operator fun invoke(p0: MemberDeserializer, p1: ProtoBuf.Function): Any? {
        return p0.loadFunction(p1)
    }
}
